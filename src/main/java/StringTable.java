/**
 * 字串表
 */

public class StringTable
{
	//英/繁中/簡中
	public static final String strMenu[]                    = new String[]{"Menu", "Menu", "Menu"};
	/**
	 * Each array is indexed by the midlet's m_intLang, so every array needs one entry per language
	 * code in use; all arrays here hold three.
	 */
	public static final String strContinue[]                = new String[]{"Continue", "\u7e7c\u7e8c", "\u7ee7\u7eed"};
	/**
	 * MenuScreen shows strNewGame or strContinue in the first menu slot, depending on the midlet's
	 * pause flag.
	 */
	public static final String strNewGame[]                 = new String[]{"New game", "\u65b0\u904a\u6232", "\u65b0\u6e38\u620f"};
	public static final String strHelp[]                    = new String[]{"How to play", "\u898f\u5247\u8aaa\u660e", "\u89c4\u5219\u8bf4\u660e"};
	public static final String strAbout[]                   = new String[]{"About", "\u95dc\u65bc", "\u5173\u4e8e"};
	/**
	 * strSetting is both the SettingScreen title and the fourth main-menu entry.
	 */
	public static final String strSetting[]                 = new String[]{"Setting", "\u8a2d\u5b9a", "\u8bbe\u7f6e"};
	/**
	 * strExit labels the single item that MenuList shows for the menu, About, help and setting
	 * screen ids.
	 */
	public static final String strExit[]                    = new String[]{"Exit", "\u9000\u51fa", "\u9000\u51fa"};

	/**
	 * final fixes only the array reference; the entries stay assignable, and writing into one
	 * would change that label on every screen.
	 */
	public static final String strHighScore[]               = new String[]{"Hi-score", "\u6700\u9ad8\u5f97\u5206", "\u6700\u9ad8\u5f97\u5206"};
	public static final String strTotalScore[] 			= new String[]{"Total Score", "\u7d2f\u7a4d\u5f97\u5206 ", "\u7d2f\u79ef\u5f97\u5206"};
	
	public static final String strSound[]                   = new String[]{"Sound", "\u904a\u6232\u97f3", "\u6e38\u620f\u97f3"};
	public static final String strVibrate[]                 = new String[]{"Vibration", "\u632f\u52d5", "\u632f\u52a8"};
	public static final String strLanguage[]                = new String[]{"Language", "\u8a9e\u8a00", "\u8bed\u8a00"};
	/**
	 * strAutomatic labels item 0 of the language list, the choice whose handling calls
	 * Utility.getSystemLanguageCode().
	 */
	public static final String strAutomatic[]               = new String[]{"Automatic", "\u81ea\u52d5", "\u81ea\u52a8"};
	
	//語系名稱
	public static final String strEnglish[]					= new String[]{"English", "English", "English"};
	public static final String strTraditionalChinese[]		= new String[]{"\u7e41\u9ad4\u4e2d\u6587", "\u7e41\u9ad4\u4e2d\u6587", "\u7e41\u9ad4\u4e2d\u6587"};
	public static final String strSimplifiedChinese[]		= new String[]{"\u7b80\u4f53\u4e2d\u6587", "\u7b80\u4f53\u4e2d\u6587", "\u7b80\u4f53\u4e2d\u6587"};
	
	/**
	 * strOn and strOff serve twice in MenuList: as the toggle item labels and as the confirmation
	 * Alert text.
	 */
	public static final String strOn[]                      = new String[]{"On", "\u958b", "\u5f00"};
	public static final String strOff[]                     = new String[]{"Off", "\u95dc", "\u5173"};
	
	/**
	 * The English entries start with a space so they can follow another word; the other slots have
	 * no leading space.
	 */
	public static final String strSoundOn[]                 = new String[]{" on", "\u5df2\u958b", "\u5df2\u5f00"};
	public static final String strSoundOff[]                = new String[]{" off", "\u5df2\u95dc", "\u5df2\u5173"};
	public static final String strSelected[]                 = new String[]{" selected", "\u5df2\u9078", "\u88ab\u9009"};
	
	public static final String strOk[] 					= new String[]{"Ok", "\u78ba\u5b9a", "\u786e\u5b9a"};
	public static final String strCancel[]  				= new String[]{"Cancel", "\u53d6\u6d88", "\u53d6\u6d88"};
	/**
	 * strBack names the BACK command on MenuList and SettingScreen.
	 */
	public static final String strBack[]  					= new String[]{"Back", "\u8fd4\u56de", "\u8fd4\u56de"};
	public static final String strSelect[]  				= new String[]{"Select", "\u9078\u64c7", "\u9009\u62e9"};
	public static final String strIsExit[]  				= new String[]{"Sure to exit?", "\u6c7a\u5b9a\u96e2\u958b?", "\u6c7a\u5b9a\u96e2\u958b?"};
	
	public static final String strStageSelect[]  		            = new String[]{"Level Select", "\u95dc\u6578\u9078\u64c7", "\u95dc\u6578\u9078\u64c7"};

	public static final String strYourScore[]  			= new String[]{"Your Score", "\u4f60\u7684\u5f97\u5206", "\u4f60\u7684\u5f97\u5206"};
	public static final String strHiScore[]  				= new String[]{"Hi Score", "\u6700\u9ad8\u5f97\u5206", "\u6700\u9ad8\u5f97\u5206"};

	public static final String strStage[]  					= new String[]{"Level", "\u95dc\u6578", "\u95dc\u6578"};
	public static final String strAccuracy[]  				= new String[]{"Accuracy", "\u6e96\u78ba\u5ea6", "\u6e96\u78ba\u5ea6"};
	public static final String strTime[]  					= new String[]{"Time", "\u6642\u9593", "\u6642\u9593"};
}
