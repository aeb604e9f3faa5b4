/*
 * Shows a centered logo for about one second, then opens the menu. Its constructor passes this
 * canvas to setBorder, which sets the logical size and margins that the other screens draw with.
 * startApp opens this screen first.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

public class InfoScreen extends GameCanvas implements Runnable{
	private GameMIDlet m_midlet;
	private Graphics m_gMain;
	private Image m_imgLogo;
	
	public InfoScreen(GameMIDlet in_midlet) {
		super(false);
		this.setFullScreenMode(true);
		m_midlet = in_midlet;
		m_midlet.setBorder(this);
		m_imgLogo = Utility.createImage("company_logo.png");
		this.start();
	}
	
	public void start(){
		Debug.p("start:info");
		new Thread(this).start();
	}
	
	public void run(){
		m_gMain = this.getGraphics();
		long lngStart = System.currentTimeMillis();
		// Redraws each frame until 1000 ms have passed since the thread began.
		while(System.currentTimeMillis() - lngStart < 1000){
			long lngTmpStart = System.currentTimeMillis();
			m_midlet.setTranslate(m_gMain);
			m_gMain.drawImage(m_imgLogo,GameMIDlet.MODE_W/2,GameMIDlet.MODE_H/2,Graphics.VCENTER|Graphics.HCENTER);
			m_midlet.resetTranslate(m_gMain);
			m_midlet.drawBorder(m_gMain);
			this.flushGraphics();
			Utility.sleep(System.currentTimeMillis() - lngTmpStart, GameMIDlet.FRAME_DELAY);
		}
		
		// Called from this thread once the second has elapsed.
		m_midlet.gotoScreen(GameMIDlet.MENU_SCREEN);
	}
	
	public void stop(){
		Debug.p("stop:info");
	}
}
