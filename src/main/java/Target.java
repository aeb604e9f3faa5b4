/**
 * 目標物件
 */

class Target
{
	//屬性
	int m_intX = 0;
	int m_intY = 0;
	int m_intLength = 0;
	int m_intHit = 0;
	/**
	 * Power alone starts at 1; every other field starts at zero.
	 */
	int m_intPower = 1;
	int m_intOrig = 0;
	int m_intMiss = 0;
	int m_intTrace = 0;
	int m_intLock = 0;

	//建構
	public Target(){}
}
