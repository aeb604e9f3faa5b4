/*
 * Asks whether to quit by drawing the localized question on black, with yes and no button images,
 * redrawn each frame by its own thread. The left softkey asks the midlet to end the application.
 * The right softkey returns to the previous screen and ends the loop.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

public class ExitScreen extends GameCanvas implements Runnable{
	private GameMIDlet m_midlet;
	private boolean m_booLoop;
	private Image m_imgYes;
	private Image m_imgNo;
	
	private int m_intLang;
	
	private Graphics m_gMain;
	
	public ExitScreen(GameMIDlet in_midlet) {
		super(false);
		this.setFullScreenMode(true);
		m_midlet = in_midlet;
		m_intLang = m_midlet.m_intLang;
		m_imgYes = Utility.createImage("but_yes.png");
		m_imgNo = Utility.createImage("but_no.png");
		this.start();
	}
	
	public void start(){
		Debug.p("start:exit");
		m_booLoop = true;
		new Thread(this).start();
	}
	
	public void run(){
		m_gMain = this.getGraphics();
		while(m_booLoop == true){
			long lngStart = System.currentTimeMillis();
			draw();
			input();
			Utility.sleep(System.currentTimeMillis() - lngStart, GameMIDlet.FRAME_DELAY);
		}
	}
	
	public void stop(){
		Debug.p("stop:exit");
	}
	
	public void draw(){
		Graphics g = m_gMain;		
		
		m_midlet.setTranslate(g);
		g.setColor(0);
		// Clears the whole logical area to black before drawing the white text.
		g.fillRect(0,0,GameMIDlet.MODE_W,GameMIDlet.MODE_H);
		g.setColor(0xffffff);
		Utility.drawString(g,StringTable.strIsExit[m_intLang] ,60,60,Graphics.BOTTOM | Graphics.HCENTER);
		Utility.drawImage(g, m_imgYes, 0, Utility.MODE_H, Graphics.BOTTOM | Graphics.LEFT);
		Utility.drawImage(g, m_imgNo, Utility.MODE_W, Utility.MODE_H, Graphics.BOTTOM | Graphics.RIGHT);
		m_midlet.resetTranslate(g);
		m_midlet.drawBorder(g);
		this.flushGraphics();
	}
	
	public void input(){
	}
	
	public void	 keyPressed (int keyCode){
		// The left softkey matches the yes image drawn at the bottom left.
		if(keyCode == GameMIDlet.LEFT_SOFTKEY){
			m_midlet.exitRequest();
		}
		if(keyCode == GameMIDlet.RIGHT_SOFTKEY){
			m_midlet.gotoScreen(m_midlet.m_intScreenPrev);
			// Ends the frame loop after the previous screen has been shown.
			m_booLoop = false;
		}
	}
}
