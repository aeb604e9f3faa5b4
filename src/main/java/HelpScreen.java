/*
 * Shows the localized help text one page at a time. The constructor loads the images and text,
 * counts the pages and starts a frame thread. That thread fills m_strLines for the current page
 * and then repeatedly draws the moving background, the lines, a page counter and the arrows. Left
 * and right keys change the page and refill the lines. The right softkey goes back to the previous
 * screen and stops the loop.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.Sprite;

public class HelpScreen extends GameCanvas implements Runnable{
	private GameMIDlet m_midlet;
	private boolean m_booLoop;
	private Image m_imgBG;
	private Image m_imgTitle;
	private Image m_imgBack;
	/**
	 * Two frames per arrow: 0 for released and 1 for held, selected in input().
	 */
	private Image[] m_imgLefts;
	private Image[] m_imgRights;
	
	private int m_intBGX;
	private int m_intBGY;
	
	private int m_intLang;
	
	private int m_intLeft = 0;
	private int m_intRight = 0;
	private int m_intPage = 0;
	private int m_intPageDir = 0;
	private int m_intPageTtl;
	
	private String m_strContent;
	/**
	 * Lines of the current page; null entries are not drawn, so ten rows at most.
	 */
	private String[] m_strLines = new String[10];
	private int m_intLineTtl;
	
	private Graphics m_gMain;
	
	/**
	 * Area size given to the layout that wraps text into page lines.
	 */
	private int m_intContentW = 156;
	private int m_intContentH =120;
	
	public HelpScreen(GameMIDlet in_midlet) {
		super(false);
		this.setFullScreenMode(true);
		m_midlet = in_midlet;
		m_intLang = m_midlet.m_intLang;
		this.m_imgBG = Utility.createImage("text_bg.png");
		this.m_imgBack = Utility.createImage("but_back.png");
		m_imgTitle = Utility.createImage("help_title.png");
		m_imgLefts = Utility.createImage("text_arrow.png", 16, 16, Sprite.TRANS_NONE);
		m_imgRights = Utility.createImage("text_arrow.png", 16, 16, Sprite.TRANS_MIRROR);
		
		m_strContent = Utility.readTextFile("help.txt", m_intLang);
		m_intPageTtl = Utility.getTextPageTtl(m_strContent);
		this.start();
	}
	
	public void start(){
		Debug.p("start:help");
		m_booLoop = true;
		new Thread(this).start();
	}
	
	public void run(){
		m_gMain = this.getGraphics();
		// Done before the first frame so page one appears at once.
		m_intLineTtl = Utility.getLinePageTtl(m_strLines, m_gMain, m_strContent, m_intPage,m_intContentW,m_intContentH );		 		
		while(m_booLoop == true){
			long lngStart = System.currentTimeMillis();
			draw();
			input();			
			// Waits out the rest of the 80 ms frame, given the time already spent.
			Utility.sleep(System.currentTimeMillis() - lngStart, GameMIDlet.FRAME_DELAY);
		}
	}
	
	public void stop(){
		Debug.p("stop:help");
	}
	
	public void draw(){
		Graphics g = m_gMain;		
		
		// Adds the midlet's per-frame step, scrolling the background tile diagonally.
		m_intBGX += m_midlet.m_intBGMovX;
		m_intBGY += m_midlet.m_intBGMovY;
		m_midlet.setTranslate(g);		
		Utility.fillBG(g,m_imgBG, Utility.MODE_W,Utility.MODE_H,m_intBGX, m_intBGY);
		Utility.drawImage(g,m_imgTitle,60,0,Graphics.TOP | Graphics.HCENTER);
		g.setColor(0x000000);
		for(int i=0;i<m_strLines.length;i++){
			if(m_strLines[i] != null){
				// Each row sits 13 pixels below the previous one, starting 16 pixels from the top.
				Utility.drawString(g, m_strLines[i], 60, 13+3+i*13, Graphics.TOP | Graphics.HCENTER);
			}
		}
		
		// Counter is one-based; index 1 of 4 pages shows "2/4".
		Utility.drawString(g, ""+(m_intPage+1)+"/"+m_intPageTtl, 30, Utility.MODE_H, Graphics.BOTTOM | Graphics.HCENTER);
		Utility.drawImage(g,m_imgLefts[m_intLeft],0,Utility.MODE_H,Graphics.BOTTOM | Graphics.LEFT);
		Utility.drawImage(g,m_imgRights[m_intRight],60,Utility.MODE_H,Graphics.BOTTOM | Graphics.RIGHT);		
		Utility.drawImage(g, m_imgBack, Utility.MODE_W, Utility.MODE_H, Graphics.BOTTOM| Graphics.RIGHT);
		
		m_midlet.resetTranslate(g);
		m_midlet.drawBorder(g);
		this.flushGraphics();
	}
	
	public void input(){
		int keyState = this.getKeyStates();
		// Cleared each frame so the pressed arrow only shows while the key is down.
		m_intLeft = 0;
		m_intRight = 0;
		if( (keyState & GameCanvas.LEFT_PRESSED) != 0){
			m_intPageDir = -1;
			m_intLeft =  1;
		}
		if( (keyState & GameCanvas.RIGHT_PRESSED) != 0){
			m_intPageDir = +1;
			m_intRight = 1;
		}
	}
	
	public void	 keyPressed (int keyCode){
		if(keyCode == GameMIDlet.RIGHT_SOFTKEY){
			m_midlet.gotoScreen(m_midlet.m_intScreenPrev);
			// Stops the frame thread after the previous screen is set.
			m_booLoop = false;
		}
		switch (getGameAction(keyCode)) {
		case LEFT:
			// Adding the total first avoids a negative remainder; with 4 pages, page 0 becomes 3.
			// The total must be at least one because it is the modulus.
			m_intPage = (m_intPage+m_intPageTtl-1)%m_intPageTtl;			
			m_intLineTtl = Utility.getLinePageTtl(m_strLines, m_gMain, m_strContent, m_intPage,m_intContentW,m_intContentH );			
			break;
		case RIGHT:
			// Moves forward and wraps; with 4 pages, page 3 becomes 0.
			m_intPage = (m_intPage+1)%m_intPageTtl;
			m_intLineTtl = Utility.getLinePageTtl(m_strLines, m_gMain, m_strContent, m_intPage,m_intContentW,m_intContentH );			
			break;
		default:
		}
	}
}
