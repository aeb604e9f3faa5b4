/*
 * Runs the application. It holds the settings, language, scores and sounds that the screens read,
 * and switches screens through gotoScreen. gotoScreen builds a new canvas for every screen except
 * the game, which is created once and restarted. The first screen calls setBorder to compute a
 * centered logical area of 120 or 180 pixels. Screens draw inside it between setTranslate and
 * resetTranslate, then call drawBorder to black out the margins. Background music plays on every
 * screen but the game, and only when sound is on.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;

public class GameMIDlet extends MIDlet {
    /**
     * Logical screen size chosen by setBorder; all screen drawing fits this area.
     */
    public static int MODE_W;
    public static int MODE_H;
	public static int MODE_DISPLAY_W;
	public static int MODE_DISPLAY_H;
	/**
	 * Margin on each side that centers the logical area on the real display.
	 */
	public static int MODE_BORDER_W;
	public static int MODE_BORDER_H;	
	public static Font MODE_FONT;
	
	private Display m_display;
	private GameScreen m_gameScreen = null;
	/**
	 * Screen ids for gotoScreen. The sound, vibrate and language ids are opened as lists through
	 * gotoList instead.
	 */
	public static final int INFO_SCREEN			= 0x01;
	public static final int MENU_SCREEN			= 0x02;
	public static final int ABOUT_SCREEN		= 0x03;
	public static final int HELP_SCREEN			= 0x04;
	public static final int SETTING_SCREEN		= 0x06;
	public static final int GAME_SCREEN			= 0x07;
	public static final int EXIT_SCREEN			= 0x08;
	public static final int SOUND_SCREEN		= 0x09;
	public static final int VIBRATE_SCREEN		= 0x0a;
	public static final int LANGUAGE_SCREEN		= 0x0b;
	public int m_intScreen;
	/**
	 * Screen shown before the current one; back softkeys return here.
	 */
	public int m_intScreenPrev;
	
	/**
	 * Target frame time, in milliseconds, for the screen loops.
	 */
	public static final int FRAME_DELAY			= 80;

	/**
	 * Raw key codes compared directly against keyPressed codes to detect the softkeys.
	 */
	public static final int LEFT_SOFTKEY    	= -6;
	public static final int RIGHT_SOFTKEY   	= -7;
	public static final int SELECT_SOFTKEY  	= -5;
	
	public boolean m_booPause;
	public boolean m_booSound = false;
	public boolean m_booVibrate = false;
	public int m_intLang = 0 ;
	public int m_intLangSelect = 0;
	
	public int[] m_intScore = new int[10];
	public boolean[] m_booClear = new boolean[10];
	public int m_intBGMovX,m_intBGMovY;
	public int m_intMenuY;
	public int m_intMenuColor;
	public int m_intMenuFontColor;
	public Player m_plyBG1 = null;
	public Player m_plySnd1 = null;
	
	public RS m_rs;
	
    public GameMIDlet() {
    	// The language comes from the system setting before the saved settings load.
    	m_intLang = Utility.getSystemLanguageCode(m_intLangSelect);  
    	m_rs = new RS(this);
    	m_rs.loadSetting();
        m_display = Display.getDisplay( this );
         
		m_intBGMovX = 2;
		m_intBGMovY = 2;
		m_intMenuY = 90;
		m_intMenuColor = Integer.parseInt("FFFF00",16);
		m_intMenuFontColor = Integer.parseInt("000000",16);
		// Background music and a shot effect are loaded once; the numbers are passed straight to
		// Utility.loadSound.
		m_plyBG1 = Utility.loadSound("bg.mid",10000);
		m_plySnd1 = Utility.loadSound("shot.mid",1);
    	
    }

    public void startApp() 
    {   
        // No current displayable means a first start, so the info screen runs; otherwise the saved
        // screen resumes.
        if ( Display.getDisplay( this ).getCurrent() == null){      	
            this.gotoScreen(INFO_SCREEN);	    	
        }else{
        	this.gotoScreen(m_intScreen);
        }
        
    }
    
    public void pauseApp() {
    	userPauseApp();
    }
    
    public void userPauseApp(){
    	System.out.println("pause");		
        if (m_gameScreen != null){
			// Pauses only while a game screen exists, then shows the menu.
			m_gameScreen.pause();
			m_booPause = true;
			this.gotoScreen(MENU_SCREEN);
        }
    }
    
    public void destroyApp(boolean unconditional){
    	if (m_gameScreen != null){
			m_gameScreen.stop();
        }
    	this.unloadAllSound();
    }
    
    public void saveSetting(){
    	m_rs.saveSetting();
    }
    
    public void gameScreenQuitRequest(){
    	this.gotoScreen(MENU_SCREEN);
    }
    
    public void gotoScreen(int in_int){
    	if(m_gameScreen != null){
    		// Stopped on every switch, including a switch to the game itself, which restarts it
    		// below.
    		m_gameScreen.stop();
    	}
      	if(in_int != GAME_SCREEN){
    		this.playSound(m_plyBG1);
    	}else{
    		this.stopSound(m_plyBG1);
    	}
    	switch(in_int){
    		case INFO_SCREEN:
    		    Display.getDisplay( this ).setCurrent(new InfoScreen(this));    			
    			break;	    			
    		case MENU_SCREEN:
    		    Display.getDisplay( this ).setCurrent(new MenuScreen(this));    			
    			break;
    		case ABOUT_SCREEN:
    			Display.getDisplay( this ).setCurrent(new AboutScreen(this));
    			break;
    		case HELP_SCREEN:
    			Display.getDisplay( this ).setCurrent(new HelpScreen(this));
    			break;
    		case SETTING_SCREEN:
        		Display.getDisplay( this ).setCurrent(new SettingScreen(this));    			
    			break;	    			
    		case GAME_SCREEN:
    			// Created once and reused, so game state survives trips to the menu.
    			if(m_gameScreen == null){
    				m_gameScreen = new GameScreen(this);
    			}
    			Display.getDisplay( this ).setCurrent(m_gameScreen);    			
    			m_gameScreen.start();
    			break;
    		case EXIT_SCREEN:
        		Display.getDisplay( this ).setCurrent(new ExitScreen(this));    			
        		break;	
    	}
    	// Recorded after the switch, so the new screen's back softkey reads the screen just left.
    	this.m_intScreenPrev = this.m_intScreen;
    	this.m_intScreen = in_int;
    }
    
    public void gotoList(int in_intListID){
    	String strTitle;
    	switch(in_intListID){
    		case SOUND_SCREEN:
    			strTitle = StringTable.strSound[m_intLang];
    			break;
    		case VIBRATE_SCREEN:
    			strTitle = StringTable.strVibrate[m_intLang];
    			break;
    		case LANGUAGE_SCREEN:
    			strTitle = StringTable.strLanguage[m_intLang];
    			break;
    		default:
    			// Any other id yields an empty title.
    			strTitle = "";
    			break;
    	}
        Display.getDisplay( this ).setCurrent(new MenuList(this,strTitle,in_intListID));	    			
    }
    
    public void exitRequest(){
        destroyApp( false );
        notifyDestroyed( );
    }

    public void setBorder(GameCanvas in_canvas){    	
		// screen mode 1: 120x120, 2: 180x180
		switch(Utility.MODE_SCREEN){
			case Utility.MODE_120x120:
				MODE_W=120;
				MODE_H=120;
				MODE_FONT = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
				break;
			case Utility.MODE_180x180:
				MODE_W=180;
				MODE_H=180;				
				MODE_FONT = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
				break;			
		}
		MODE_DISPLAY_W = in_canvas.getWidth();
		MODE_DISPLAY_H = in_canvas.getHeight();
		// Halved so the logical area is centered; for example, a 240x320 display in 180 mode gives
		// margins of 30 and 70.
		MODE_BORDER_W = (MODE_DISPLAY_W - MODE_W)/2;
		MODE_BORDER_H = (MODE_DISPLAY_H - MODE_H)/2;
	}
    
    public void drawBorder(Graphics g){
    	g.setColor(0);
		// Paints the top, left, right and bottom bars in black over the margins.
		g.fillRect(0, 0, MODE_DISPLAY_W, MODE_BORDER_H);
		g.fillRect(0, 0, MODE_BORDER_W, MODE_DISPLAY_H);
		g.fillRect(MODE_DISPLAY_W - MODE_BORDER_W, 0, MODE_DISPLAY_W, MODE_DISPLAY_H);
		g.fillRect(0, MODE_DISPLAY_H-MODE_BORDER_H-1, MODE_DISPLAY_W, MODE_DISPLAY_H);
	}

    public void setTranslate(Graphics g){
    	// Moves the origin to the top left of the centered area. Every call must be paired with
    	// resetTranslate, because translate adds to the current offset.
    	g.translate(MODE_BORDER_W, MODE_BORDER_H);
    }
    
    public void resetTranslate(Graphics g){
    	g.translate(-MODE_BORDER_W, -MODE_BORDER_H);
    }

    public void setFont(Graphics g){
    	g.setFont(MODE_FONT);    	
    }
    
    public void playAllSound(){
    	this.playSound(m_plyBG1);    	
    }
   
    public void unloadAllSound(){
    	Utility.unloadSound(m_plyBG1);    	
    	Utility.unloadSound(m_plySnd1);
    }
    
    public void stopAllSound(){
    	this.stopSound(m_plyBG1);    	
    	this.stopSound(m_plySnd1);
    }
    

    public void playSound(Player in_ply){
    	try {            	
        	// Starts only when sound is on; any error is printed.
        	if(m_booSound){        		
            	in_ply.start();
        	}
        }
        catch (Exception e){
        	System.out.println("Err:"+e);
        }
    }
    
    public void stopSound(Player in_ply){
    	try {            	
            	// Errors while stopping are ignored, for example from a player that never started.
            	in_ply.stop();
        }
        catch (Exception e){
        }
    }
    
}
