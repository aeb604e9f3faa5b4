/*
 * Runs a shooting game polled frame by frame: each pass of run() draws, then reads keys, then
 * sleeps. m_intState decides what draw() and input() do. The select state leads to newRound(),
 * which builds the targets and resets the counters, and the play state moves the crosshair, shoots
 * and runs the clock. Both the last destroyed target and an expired clock end the round through
 * endRound(), which writes the best score and the clear flag into the MIDlet's arrays that the
 * select and result states read. Sparks from burst() sit in m_vecSparks, which only draw()
 * advances and prunes, and pause() keeps every field so start() can resume the same round.
 */
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

/**
 * 遊戲畫面
 */

public class GameScreen extends GameCanvas
	implements Runnable
{
	/**
	 * Target-shooting game: the stage select, a timed round whose destroyed targets burst into
	 * sparks, and the result. The loop runs while its thread is m_thread, so stop() ends it.
	 */
	private GameMIDlet m_midlet;

	/**
	 * Replaced on each start() and cleared by stop(); a loop whose thread no longer matches ends
	 * after its current frame.
	 */
	private Thread m_thread;

	//狀態
	private static final int STATE_SELECT = 0;
	private static final int STATE_PLAY = 1;
	private static final int STATE_RESULT = 2;
	private int m_intState = STATE_SELECT;

	//場地: 上方 12 留給時間與得分
	private static final int FIELD_TOP = 12;
	private static final int TARGET_SIZE = 12;
	private static final int MOVE = 4;

	//火星方向 (x100) 與顏色
	private static final int DIR_X[] = {100, 71, 0, -71, -100, -71, 0, 71};
	private static final int DIR_Y[] = {0, 71, 100, 71, 0, -71, -100, -71};
	private static final int COLORS[] = {0xff0000, 0xffff00, 0x00ff00, 0x00ffff, 0xff00ff, 0xffffff};

	private int m_intLang;
	/**
	 * Zero-based; neither start() nor newRound() resets it, so the select reopens on the last
	 * stage played.
	 */
	private int m_intStage = 0;

	/**
	 * A target counts as destroyed once m_intHit reaches m_intPower; it stays in the array, and
	 * shoot() and draw() skip it.
	 */
	private Target m_tgts[];
	private int m_intTgtLeft;
	private Vector m_vecSparks = new Vector();

	//準心
	private int m_intX;
	private int m_intY;

	//剩餘時間 (毫秒) / 得分 / 射擊數 / 命中數
	private int m_intTime;
	private int m_intScore;
	private int m_intShot;
	private int m_intHitTtl;

	private int m_intKeyPrev;

	private Graphics m_gMain;

	//建構
	public GameScreen(GameMIDlet midlet)
	{
		// false keeps key events coming, so keyPressed() still receives the soft key, which
		// getKeyStates() does not report.
		super(false);
		setFullScreenMode(true);
		m_midlet = midlet;
	}

	//開始
	public void start()
	{
		Debug.p("start:game");
		m_intLang = m_midlet.m_intLang;

		// A paused round goes on where it stopped; otherwise the stage select opens.
		if (m_midlet.m_booPause)
			m_midlet.m_booPause = false;
		else
			m_intState = STATE_SELECT;

		// A key still down when the loop last stopped must not hide the next press.
		m_intKeyPrev = 0;

		m_thread = new Thread(this);
		m_thread.start();
	}

	//執行
	public void run()
	{
		m_gMain = getGraphics();
		m_midlet.setFont(m_gMain);

		while (m_thread == Thread.currentThread())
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
		Debug.p("stop:game");
		m_thread = null;
	}

	//暫停: 局面保留, 迴圈結束
	public void pause()
	{
		stop();
	}

	//開局
	private void newRound()
	{
		// One rule for every stage: a target more, a hit more every third stage, 3 s less each.
		m_tgts = new Target[3 + m_intStage];
		for (int i = 0; i < m_tgts.length; i++)
		{
			Target t = new Target();
			t.m_intLength = TARGET_SIZE;
			// nextInt(MODE_W - TARGET_SIZE) yields 0 to MODE_W - 13, which keeps the whole square
			// on screen; the vertical range likewise starts at FIELD_TOP. Targets are placed
			// independently and may overlap.
			t.m_intX = Utility.ran.nextInt(Utility.MODE_W - TARGET_SIZE);
			t.m_intY = FIELD_TOP + Utility.ran.nextInt(Utility.MODE_H - FIELD_TOP - TARGET_SIZE);
			t.m_intPower = 1 + m_intStage / 3;
			m_tgts[i] = t;
		}
		m_intTgtLeft = m_tgts.length;
		// Example: stage index 4 gives 7 targets of power 2 and (60 - 12) * 1000 = 48000 ms.
		m_intTime = (60 - m_intStage * 3) * 1000;
		m_intScore = 0;
		m_intShot = 0;
		m_intHitTtl = 0;
		m_intX = 60;
		m_intY = (Utility.MODE_H + FIELD_TOP) / 2;
		m_vecSparks.removeAllElements();
		m_intState = STATE_PLAY;
	}

	//射擊
	private void shoot()
	{
		m_midlet.playSound(m_midlet.m_plySnd1);
		m_intShot++;

		for (int i = 0; i < m_tgts.length; i++)
		{
			Target t = m_tgts[i];
			// Half-open hit box: a target at x 20 with length 12 takes crosshair x 20 to 31. The
			// return after the first hit means one shot damages at most one target, even where
			// targets overlap.
			if (t.m_intHit < t.m_intPower
				&& m_intX >= t.m_intX && m_intX < t.m_intX + t.m_intLength
				&& m_intY >= t.m_intY && m_intY < t.m_intY + t.m_intLength)
			{
				t.m_intHit++;
				m_intHitTtl++;
				m_intScore += 10;
				if (m_midlet.m_booVibrate)
					Display.getDisplay(m_midlet).vibrate(100);
				if (t.m_intHit == t.m_intPower)
				{
					burst(t);
					if (--m_intTgtLeft == 0)
						endRound(true);
				}
				return;
			}
		}
	}

	//煙火: 兩圈火星, 第二圈延遲且較慢
	private void burst(Target t)
	{
		int intColorID = Utility.ran.nextInt(COLORS.length);
		for (int i = 0; i < 16; i++)
		{
			Spark sp = new Spark();
			sp.m_intX = t.m_intX + t.m_intLength / 2;
			sp.m_intY = t.m_intY + t.m_intLength / 2;
			// Sparks 0 to 7 form a ring at speed 3 with no delay; sparks 8 to 15 repeat the same
			// eight directions at speed 2, delayed by 3.
			sp.m_intDirect = i % 8;
			sp.m_intSpeed = 3 - i / 8;
			sp.m_intDelay = i / 8 * 3;
			sp.m_intColorID = intColorID;
			sp.m_intColor = COLORS[intColorID];
			sp.m_intFrameBurn = 4;
			sp.m_intFrameGone = 6;
			sp.m_intLengthMax = 6;
			m_vecSparks.addElement(sp);
		}
	}

	//結束: 較高分與過關存檔, 清完加剩餘秒數 x10
	private void endRound(boolean booClear)
	{
		if (booClear)
		{
			// Partial seconds are dropped: 23450 ms left gives 23 * 10 = 230 bonus points.
			m_intScore += m_intTime / 1000 * 10;
			m_midlet.m_booClear[m_intStage] = true;
		}
		// The record only rises, but saveSetting() runs either way, so a clear is stored even
		// without a new best.
		if (m_intScore > m_midlet.m_intScore[m_intStage])
			m_midlet.m_intScore[m_intStage] = m_intScore;
		m_midlet.saveSetting();
		m_intState = STATE_RESULT;
	}

	//繪圖
	public void draw()
	{
		Graphics g = m_gMain;
		m_midlet.setTranslate(g);

		//背景
		g.setColor(0);
		Utility.fillRect(g, 0, 0, Utility.MODE_W, Utility.MODE_H);

		//火星
		for (int i = m_vecSparks.size() - 1; i >= 0; i--)
		{
			// The loop walks backward so removeElementAt(i) never shifts an unvisited spark into a
			// visited index. Sparks are drawn in every state, so they carry on onto the result
			// screen.
			Spark sp = (Spark) m_vecSparks.elementAt(i);
			if (sp.IsHold())
				continue;
			if (!sp.IsGone())
			{
				m_vecSparks.removeElementAt(i);
				continue;
			}
			// The line runs from the head, intDist pixels out, back to intBack. Example: direction
			// 1, speed 3, frame 4 gives intDist 12 and 71 * 12 / 100 = 8 pixels on each axis.
			int intDist = sp.m_intSpeed * sp.m_intFrame;
			int intBack = intDist - sp.GetLength();
			g.setColor(sp.m_intColor);
			Utility.drawLine(g, sp.m_intX + DIR_X[sp.m_intDirect] * intDist / 100, sp.m_intY + DIR_Y[sp.m_intDirect] * intDist / 100,
				sp.m_intX + DIR_X[sp.m_intDirect] * intBack / 100, sp.m_intY + DIR_Y[sp.m_intDirect] * intBack / 100);
			sp.m_intFrame++;
		}

		int intAnchor = Graphics.TOP | Graphics.HCENTER;
		g.setColor(0xffffff);
		switch (m_intState)
		{
			//關數選擇
			case STATE_SELECT:
				int intTotal = 0;
				for (int i = 0; i < m_midlet.m_intScore.length; i++)
				{
					intTotal += m_midlet.m_intScore[i];
				}
				Utility.drawString(g, StringTable.strStageSelect[m_intLang], 60, 10, intAnchor);
				Utility.drawString(g, "< " + StringTable.strStage[m_intLang] + " " + Utility.toNString(m_intStage + 1, 2) + " >", 60, 40, intAnchor);
				Utility.drawString(g, StringTable.strHighScore[m_intLang] + " " + Utility.toNString(m_midlet.m_intScore[m_intStage], 4), 60, 60, intAnchor);
				Utility.drawString(g, StringTable.strTotalScore[m_intLang] + " " + Utility.toNString(intTotal, 5), 60, 80, intAnchor);
			break;

			//遊戲中
			case STATE_PLAY:
				for (int i = 0; i < m_tgts.length; i++)
				{
					Target t = m_tgts[i];
					if (t.m_intHit < t.m_intPower)
					{
						// Orange until the first hit, red while damaged but not yet destroyed.
						g.setColor(t.m_intHit == 0 ? 0xff8000 : 0xff0000);
						Utility.fillRect(g, t.m_intX, t.m_intY, t.m_intLength, t.m_intLength);
						g.setColor(0xffffff);
						Utility.drawRect(g, t.m_intX, t.m_intY, t.m_intLength, t.m_intLength);
					}
				}
				g.setColor(0x00ff00);
				Utility.drawLine(g, m_intX - 5, m_intY, m_intX + 5, m_intY);
				Utility.drawLine(g, m_intX, m_intY - 5, m_intX, m_intY + 5);
				g.setColor(0xffffff);
				Utility.drawString(g, StringTable.strTime[m_intLang] + " " + Utility.toNString(m_intTime / 1000, 2), 0, 0, Graphics.TOP | Graphics.LEFT);
				Utility.drawString(g, Utility.toNString(m_intScore, 4), Utility.MODE_W, 0, Graphics.TOP | Graphics.RIGHT);
			break;

			//結果
			case STATE_RESULT:
				Utility.drawString(g, StringTable.strYourScore[m_intLang] + " " + Utility.toNString(m_intScore, 4), 60, 30, intAnchor);
				Utility.drawString(g, StringTable.strHiScore[m_intLang] + " " + Utility.toNString(m_midlet.m_intScore[m_intStage], 4), 60, 50, intAnchor);
				Utility.drawString(g, StringTable.strAccuracy[m_intLang] + " " + getAccuracy() + "%", 60, 70, intAnchor);
			break;
		}

		m_midlet.resetTranslate(g);
		m_midlet.drawBorder(g);
		flushGraphics();
	}

	//命中率
	private int getAccuracy()
	{
		// Zero shots gives 0 instead of dividing by zero; the division truncates, so 1 hit in 3
		// shots gives 33.
		return m_intShot == 0 ? 0 : m_intHitTtl * 100 / m_intShot;
	}

	//輸入
	public void input()
	{
		//取得鍵態, 開火與選關只認新按下的鍵
		int intKey = getKeyStates();
		// A key held over several frames shows in intPress on its first frame only, so holding
		// FIRE fires once.
		int intPress = intKey & ~m_intKeyPrev;
		m_intKeyPrev = intKey;

		switch (m_intState)
		{
			case STATE_SELECT:
				// Stage 1 is always open, each next one once the one before is cleared.
				if ((intPress & LEFT_PRESSED) != 0 && m_intStage > 0)
					m_intStage--;
				if ((intPress & RIGHT_PRESSED) != 0 && m_intStage < m_midlet.m_intScore.length - 1 && m_midlet.m_booClear[m_intStage])
					m_intStage++;
				if ((intPress & FIRE_PRESSED) != 0)
					newRound();
			break;

			case STATE_PLAY:
				// Movement reads the held keys, so a held arrow moves the crosshair 4 pixels a
				// frame; the clamps keep it below the top band.
				if ((intKey & LEFT_PRESSED) != 0)
					m_intX = Math.max(m_intX - MOVE, 0);
				if ((intKey & RIGHT_PRESSED) != 0)
					m_intX = Math.min(m_intX + MOVE, Utility.MODE_W - 1);
				if ((intKey & UP_PRESSED) != 0)
					m_intY = Math.max(m_intY - MOVE, FIELD_TOP);
				if ((intKey & DOWN_PRESSED) != 0)
					m_intY = Math.min(m_intY + MOVE, Utility.MODE_H - 1);
				if ((intPress & FIRE_PRESSED) != 0)
					shoot();
				// The state check skips the clock when shoot() has cleared the round in this
				// frame, which would otherwise call endRound() again with false. The clock drops
				// by FRAME_DELAY a frame, not by measured time.
				if (m_intState == STATE_PLAY && (m_intTime -= GameMIDlet.FRAME_DELAY) <= 0)
				{
					m_intTime = 0;
					endRound(false);
				}
			break;

			case STATE_RESULT:
				if ((intPress & FIRE_PRESSED) != 0)
					m_intState = STATE_SELECT;
			break;
		}
	}

	//鍵盤按下
	public void keyPressed(int keyCode)
	{
		//右軟鍵: 遊戲中暫停, 其他離開
		if (keyCode == GameMIDlet.RIGHT_SOFTKEY)
		{
			if (m_intState == STATE_PLAY)
				m_midlet.userPauseApp();
			else
				m_midlet.gameScreenQuitRequest();
		}
	}
}
