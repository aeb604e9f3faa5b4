/**
 * 火星物件
 */
class Spark
{
	//屬性
	public int m_intX = 0;
	public int m_intY = 0;
	public int m_intSpeed = 0;
	public int m_intDirect = 0;
	public int m_intFrame = 0;
	public int m_intFrameBurn = 0;	//燃燒時間
	public int m_intFrameGone = 10;	//熄滅時間
	public int m_intDelay = 0;
	public int m_intColorID = 0;
	public int m_intShapeID = 0;
	public int m_intColor;
	public int m_intLength;
	public int m_intLengthMax = 1;

	//建構
	public Spark(){}
	
	//延遲中
	public boolean IsHold()
	{
		// Each call made while the delay is positive uses up one tick and returns true. For
		// example, a delay of 3 returns true three times, then false.
		if (m_intDelay <= 0) return false;

		//遞減延遲
		m_intDelay--;

		return true;
	}

	//燃燒期
	public boolean IsBurn()
	{
		return m_intFrame < m_intFrameBurn;
	}

	//熄滅期
	public boolean IsGone()
	{
		return m_intFrame - m_intFrameBurn < m_intFrameGone;
	}

	//取得顯示長度
	public int GetLength()
	{
		if (m_intFrame < m_intFrameBurn)
		{
			// Example with burn 4 and max 8: frame 2 gives 2*8/4+1 = 5. Later, with gone 10, frame
			// 6 gives 8 - 2*8/10 = 7.
			return m_intFrame * m_intLengthMax / m_intFrameBurn + 1;
		}
		else
		{
			return m_intLengthMax - (m_intFrame - m_intFrameBurn) * m_intLengthMax / m_intFrameGone;
		}
	}
}
