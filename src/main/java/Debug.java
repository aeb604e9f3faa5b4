/**
 * 除錯
 */

public class Debug
{
	//輸出字串
	public static void p(String str)
	{
		System.out.println("Debug:" + str);
	}

	//輸出數值
	public static void p(int i)
	{
		// Both overloads print through this one, so every line gets the same prefix.
		p(String.valueOf(i));
	}
}
