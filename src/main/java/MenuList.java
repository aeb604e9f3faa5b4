/*
 * Builds one IMPLICIT list whose items depend on the screen id passed in: a lone Exit entry for
 * the menu, About, help and setting ids, an On/Off pair for sound and for vibration, and four
 * language choices. The constructor fills the items and preselects the current setting from the
 * midlet. commandAction then writes the choice back into the midlet's shared fields, saves through
 * m_rs, and shows a confirmation Alert followed by a new SettingScreen. Back returns to the menu
 * or to the Setting screen.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

/**
 * 清單選單介面
 */

public class MenuList extends List
	implements CommandListener
{
	private GameMIDlet m_midlet;

	/**
	 * Language index is captured once at construction. The labels, the Back command and the
	 * confirmation texts of this instance all use it, even after the language setting changes.
	 */
	private int m_intLang;
	
	private final Command cmdBack;

	private int m_intScreen;
	
	//建構
	public MenuList(GameMIDlet midlet, String strTitle, int intScreen)
	{
		// IMPLICIT makes choosing an item deliver List.SELECT_COMMAND to commandAction, so no
		// separate select command is added.
		super(strTitle, List.IMPLICIT);

		m_midlet = midlet;
		m_intLang = m_midlet.m_intLang;
		m_intScreen = intScreen;

		// The menu, About, How to play and Setting ids share a single Exit item; Sound and Vibration
		// are On/Off toggles and Language is the language choice.
		switch (m_intScreen) 
		{
			case GameMIDlet.MENU_SCREEN:
			case GameMIDlet.ABOUT_SCREEN:
			case GameMIDlet.HELP_SCREEN:
			case GameMIDlet.SETTING_SCREEN:
				Debug.p(intScreen);
				append(StringTable.strExit[m_intLang], null);
			break;

			case GameMIDlet.SOUND_SCREEN:
				append(StringTable.strOn[m_intLang], null);
				append(StringTable.strOff[m_intLang], null);

				// A new list starts with item 0 (On) selected, so only the Off case needs an
				// explicit selection.
				if (!m_midlet.m_booSound)
					setSelectedIndex(1, true);
			break;

			case GameMIDlet.VIBRATE_SCREEN:
				append(StringTable.strOn[m_intLang], null);
				append(StringTable.strOff[m_intLang], null);

				if (!m_midlet.m_booVibrate)
					setSelectedIndex(1, true);
			break;

			case GameMIDlet.LANGUAGE_SCREEN:
				append(StringTable.strAutomatic[m_intLang], null);
				append(StringTable.strEnglish[m_intLang], null);
				append(StringTable.strTraditionalChinese[m_intLang], null);
				append(StringTable.strSimplifiedChinese[m_intLang], null);

				// Item order here must match the 0 to 3 cases in commandAction, and
				// m_intLangSelect has to be in that range or setSelectedIndex throws.
				setSelectedIndex(m_midlet.m_intLangSelect, true);
			break;
		}

		//指令
		cmdBack = new Command(StringTable.strBack[m_intLang], Command.BACK, 1);
		addCommand(cmdBack);

		setCommandListener(this);
	}

	//指令動作
	public void commandAction(Command c, Displayable d)
	{ 
		if (c == List.SELECT_COMMAND)
		{
			String strTop = "";

			switch (m_intScreen)
			{
				//離開
				case GameMIDlet.MENU_SCREEN:
				case GameMIDlet.ABOUT_SCREEN:
				case GameMIDlet.HELP_SCREEN:
				case GameMIDlet.SETTING_SCREEN:
					// These screens hold only the Exit item, so any selection is an exit request.
					m_midlet.exitRequest();
				break;

				//音效
				case GameMIDlet.SOUND_SCREEN:
					if (getSelectedIndex() == 0)                        
					{
						m_midlet.m_booSound = true;   
						// Turning sound on starts playback at once, while the vibration case below
						// changes only the flag.
						m_midlet.playAllSound();
						strTop += StringTable.strOn[m_intLang];
					}
					else
					{         
						m_midlet.m_booSound = false;               
						m_midlet.stopAllSound();                           
						strTop += StringTable.strOff[m_intLang];                
					}               

					// Settings are saved before the screen changes, so the choice persists even if
					// the app exits right after. The confirmation Alert shows, then the Setting screen.
					m_midlet.m_rs.saveSetting();
					Display.getDisplay(m_midlet).setCurrent(new Alert(null, strTop, null, AlertType.CONFIRMATION), new SettingScreen(m_midlet));
				break;

				//振動
				case GameMIDlet.VIBRATE_SCREEN:
					if (getSelectedIndex() == 0)                        
					{
						m_midlet.m_booVibrate = true;               
						strTop += StringTable.strOn[m_intLang];                           
					}
					else
					{         
						m_midlet.m_booVibrate = false;               
						strTop += StringTable.strOff[m_intLang];   
					}               

					m_midlet.m_rs.saveSetting();
					Display.getDisplay(m_midlet).setCurrent(new Alert(null, strTop, null, AlertType.CONFIRMATION), new SettingScreen(m_midlet));
				break;
				//語系
				case GameMIDlet.LANGUAGE_SCREEN:
					m_midlet.m_intLangSelect = getSelectedIndex();

					switch(m_midlet.m_intLangSelect)
					{
						case 0:
							m_midlet.m_intLang = Utility.getSystemLanguageCode();
							// strTop is picked with this list's own m_intLang, captured before the
							// change, not with the new midlet value just set above.
							strTop += StringTable.strAutomatic[m_intLang];
						break;
						case 1:
							m_midlet.m_intLang = Utility.ENG;
							strTop += StringTable.strEnglish[m_intLang];
						break;
						case 2:
							m_midlet.m_intLang = Utility.TCH;
							strTop += StringTable.strTraditionalChinese[m_intLang];
						break;
						case 3:
							m_midlet.m_intLang = Utility.SCH;
							strTop += StringTable.strSimplifiedChinese[m_intLang];
						break;
					}
					
					m_midlet.m_rs.saveSetting();
					// A new SettingScreen is built rather than reused, so its labels are read with
					// the updated m_intLang.
					Display.getDisplay(m_midlet).setCurrent(new Alert(null, strTop, null, AlertType.CONFIRMATION), new SettingScreen(m_midlet));
				break;
			}
		}
		else if (c == cmdBack)
		{
			// Back from a settings toggle returns to the Setting screen; back from any other list returns
			// to the menu.
			switch (m_intScreen)
			{
				//分頁回主畫面
				case GameMIDlet.MENU_SCREEN:
				case GameMIDlet.ABOUT_SCREEN:
				case GameMIDlet.HELP_SCREEN:
				case GameMIDlet.SETTING_SCREEN:
					m_midlet.gotoScreen(GameMIDlet.MENU_SCREEN);
				break;

				//設定項目回設定畫面
				case GameMIDlet.SOUND_SCREEN:
				case GameMIDlet.VIBRATE_SCREEN:
				case GameMIDlet.LANGUAGE_SCREEN:
					m_midlet.gotoScreen(GameMIDlet.SETTING_SCREEN);
				break;
			}
		}
	}
}
