/*
 * Runs the main menu as a full-screen GameCanvas driven by its own loop thread. Each frame it
 * renders the current entry label into a small offscreen image, then composites that image with a
 * scrolling background, the title and two arrows, and then polls the keys. Left and right start a
 * short horizontal slide to the neighbouring entry. Fire opens the entry's screen and the right
 * soft key opens the exit screen; either of these clears m_booLoop, so the thread ends.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.Sprite;

/**
 * 主選單畫面
 */

public class MenuScreen extends GameCanvas
	implements Runnable  
{
	private GameMIDlet m_midlet;
	
	private boolean m_booLoop;

	//圖檔物件	
	private Image m_imgBG;
	private Image m_imgTitle;
	private Image m_imgWord;
	private Image m_imgLefts[];
	private Image m_imgRights[];

	private int m_intBGX;
	private int m_intBGY;

	/**
	 * Slide progress: m_intFrame counts from 0 up to m_intFrameTtl-1 while m_intMenuDir is -1 or
	 * 1, and a dir of 0 means no slide.
	 */
	private int m_intFrame = 0;
	private int m_intFrameTtl = 5;

	private link m_lnkMenus[];

	private int m_intMenu = 0;
	private int m_intMenuDir = 0;
	private int m_intLang;

	private int m_intLeft = 0;
	private int m_intRight = 0;

	private Graphics m_gMain;
	private Graphics m_gWord;

	//建構
	public MenuScreen(GameMIDlet midlet)
	{		
		// Passing false keeps key events flowing, so keyPressed still sees the soft key while
		// getKeyStates drives the arrows.
		super(false);

		setFullScreenMode(true);

		m_midlet = midlet;		
		m_intLang = m_midlet.m_intLang;
       
        //圖檔
        m_imgBG = Utility.createImage("menu_bg.png");
		m_imgTitle = Utility.createImage("game_title.png");
		m_imgWord = Utility.createImage(64, 16);

		m_imgLefts = Utility.createImage("menu_arrow.png", 16, 16, Sprite.TRANS_NONE);
		m_imgRights = Utility.createImage("menu_arrow.png", 16, 16, Sprite.TRANS_MIRROR);

		m_lnkMenus = new link[4];
		
		// The first entry always leads to the game screen; only its label changes when a game is paused.
		if (!m_midlet.m_booPause)
			m_lnkMenus[0] = new link(StringTable.strNewGame[m_intLang], GameMIDlet.GAME_SCREEN);
		else
			m_lnkMenus[0] = new link(StringTable.strContinue[m_intLang], GameMIDlet.GAME_SCREEN);

		m_lnkMenus[1] = new link(StringTable.strAbout[m_intLang], GameMIDlet.ABOUT_SCREEN);
		m_lnkMenus[2] = new link(StringTable.strHelp[m_intLang], GameMIDlet.HELP_SCREEN);
		m_lnkMenus[3] = new link(StringTable.strSetting[m_intLang], GameMIDlet.SETTING_SCREEN);
	
		start();
	}

	//開始
	public void start()
	{
		Debug.p("start:menu");
		m_booLoop = true;

		new Thread(this).start();
	}

	//執行
	public void run()
	{
		// Both Graphics are fetched here on the loop thread before the first draw, and draw
		// depends on them being set.
		m_gWord = m_imgWord.getGraphics();
		m_gMain = getGraphics();

		while (m_booLoop)
		{
			long lngTime = System.currentTimeMillis();
			
			draw();
			input();				

			Utility.sleep(System.currentTimeMillis() - lngTime, GameMIDlet.FRAME_DELAY);
		}
	}

	//停止
	public void stop()
	{
		// Only logs; the loop ends only when input or keyPressed clears m_booLoop.
		Debug.p("stop:menu");
	}

	//繪圖
	public void draw()
	{
		//字樣
		Graphics gg = m_gWord;
		gg.setColor(m_midlet.m_intMenuColor);
		Utility.fillRect(gg, 0, 0, m_imgWord.getWidth(), m_imgWord.getHeight());
		gg.setColor(m_midlet.m_intMenuFontColor);

		if (m_intMenuDir == 0)
		{
			Utility.drawString(gg, m_lnkMenus[m_intMenu].text, 32, 0, Graphics.TOP | Graphics.HCENTER);
		}
		else
		{
			//字樣捲動寬度
			int intWidth = 64;

			// Worked case: frame 2 with dir 1 gives 64*2/5 = 25, so intX1 = 7 and intX2 = 71. With
			// dir -1 the same frame gives intX1 = 57 and intX2 = -7, so the next label enters from
			// the left.
			int intX1 = intWidth/2 - intWidth * m_intFrame / m_intFrameTtl * m_intMenuDir;
			int intX2 = intX1 + intWidth * m_intMenuDir;

			// Adding the length keeps the sum non-negative before %, so entry 0 with dir -1 wraps
			// to 3.
			int intNext = (m_intMenu + m_lnkMenus.length + m_intMenuDir) % m_lnkMenus.length;

			Utility.drawString(gg, m_lnkMenus[m_intMenu].text, intX1, 0, Graphics.TOP | Graphics.HCENTER);
			Utility.drawString(gg, m_lnkMenus[intNext].text, intX2, 0, Graphics.TOP | Graphics.HCENTER);

			// After the fifth frame the slide ends and the neighbour becomes current; it is drawn
			// centred from the next frame on.
			if  (++m_intFrame >= m_intFrameTtl)
			{
				m_intFrame = 0;
				m_intMenuDir = 0;
				m_intMenu = intNext;
			}
		}

		//繪主圖
		gg = m_gMain;

		m_midlet.setTranslate(gg);

		int intArrowMar = 28;

		int intWordY = m_midlet.m_intMenuY;
        
		//背景/Logo/文字
		m_intBGX +=m_midlet.m_intBGMovX;
		m_intBGY +=m_midlet.m_intBGMovY;
        
		Utility.fillBG(gg, m_imgBG, Utility.MODE_W, Utility.MODE_H, m_intBGX, m_intBGY);
		Utility.drawImage(gg, m_imgTitle, 60, 0, Graphics.TOP | Graphics.HCENTER);
		Utility.drawImage(gg, m_imgWord, 60, intWordY, Graphics.TOP | Graphics.HCENTER);

		//箭頭
		Utility.drawImage(gg, m_imgLefts[m_intLeft], intArrowMar, intWordY, Graphics.RIGHT | Graphics.TOP);
		Utility.drawImage(gg, m_imgRights[m_intRight], Utility.MODE_W-intArrowMar, intWordY, Graphics.LEFT | Graphics.TOP);

		m_midlet.resetTranslate(gg);

		//外框
		m_midlet.drawBorder(gg);

		flushGraphics();
	}

	//輸入
	public void input()
	{
		//取得鍵態
		int intKey = getKeyStates();

		//預設
		m_intLeft = 0;
		m_intRight = 0;

		//方向鍵
		if ((intKey & GameCanvas.LEFT_PRESSED) != 0)
		{
			m_intMenuDir = -1;
			m_intLeft = 1;
		}
		// Right is checked after left, so holding both keys slides right.
		if ((intKey & GameCanvas.RIGHT_PRESSED) != 0)
		{
			m_intMenuDir = 1;
			m_intRight = 1;
		}
		// The screen switch is requested first; the loop still finishes this iteration, including
		// its sleep, before the thread exits.
		if ((intKey & GameCanvas.FIRE_PRESSED) != 0)
		{
			m_midlet.gotoScreen(m_lnkMenus[m_intMenu].screen);              
			m_booLoop = false;
		}
	}

	//鍵盤按下
	public void keyPressed(int keyCode)
	{
		//右軟鍵
		if (keyCode == GameMIDlet.RIGHT_SOFTKEY) 
		{
			m_midlet.gotoScreen(GameMIDlet.EXIT_SCREEN);
			m_booLoop = false;
		}
	}

	//連結資料	
	private class link
	{		
		//屬性
		public String text;
		public int screen;

		//建構
		public link(String text, int screen)
		{
			this.text = text;
			this.screen = screen;		
		}
	}

}
