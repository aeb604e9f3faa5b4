/*
 * Shows three setting entries in the current language and passes the chosen one to the midlet's
 * gotoList as a screen id; Back leads to the main menu.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

/**
 * 設定介面
 */

public class SettingScreen extends List
	implements CommandListener
{
	/**
	 * Top settings menu; entries open the Language, Sound and Vibration lists.
	 */
	private GameMIDlet m_midlet;

	private int m_intLang;

	private Command cmdBack;

	//建構
	public SettingScreen(GameMIDlet midlet)
	{		
		// The title reads midlet.m_intLang directly, because instance fields cannot be used before
		// super returns.
		super(StringTable.strSetting[midlet.m_intLang], List.IMPLICIT);

		m_midlet = midlet;		
		m_intLang = midlet.m_intLang;

		append(StringTable.strLanguage[m_intLang], null);
		append(StringTable.strSound[m_intLang], null);
		append(StringTable.strVibrate[m_intLang], null);
				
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
			// Index order follows the append order above, and any index other than 0 or 1 falls to
			// the vibration list.
			if (this.getSelectedIndex() == 0)
			{
				m_midlet.gotoList(GameMIDlet.LANGUAGE_SCREEN);
			}
			else if (this.getSelectedIndex() == 1)
			{
				m_midlet.gotoList(GameMIDlet.SOUND_SCREEN);
			}
			else
			{
				m_midlet.gotoList(GameMIDlet.VIBRATE_SCREEN);
			}
		}
		else if (c == cmdBack)
		{
			m_midlet.gotoScreen(GameMIDlet.MENU_SCREEN);
		}
	}
}
