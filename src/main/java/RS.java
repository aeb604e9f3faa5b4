/*
 * Persists the midlet's settings, high scores and clear flags in a record store named after the
 * MIDlet-Name property. saveSetting writes these in order: the language selection int, the sound
 * and vibration booleans, one int per m_intScore slot, and one boolean per m_booClear slot.
 * loadSetting reads record 1 back in that same order, so the two methods and the array lengths
 * must change together.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * 紀錄
 */

public class RS
{
	private final GameMIDlet m_midlet;

	//建構
	public RS(GameMIDlet midlet)
	{
		m_midlet = midlet;
	}

	//讀取設定
	public void loadSetting()
	{
		try
		{
			//開啟記錄庫
			RecordStore rs = 
				RecordStore.openRecordStore(
					m_midlet.getAppProperty("MIDlet-Name"), true);
			
			try 
			{
				//資料檢查
				if (rs.getNumRecords() > 0) 
				{
					// Record 1 is read because saveSetting recreates the store before adding, and
					// record ids in a new store start at 1.
					ByteArrayInputStream bin = new ByteArrayInputStream(rs.getRecord(1));
					DataInputStream din = new DataInputStream(bin);

					//讀入
					m_midlet.m_intLangSelect = din.readInt();
					// Only the selection is stored; the working language is derived from it on
					// each load.
					m_midlet.m_intLang = Utility.getSystemLanguageCode(m_midlet.m_intLangSelect);

					m_midlet.m_booSound = din.readBoolean();
					m_midlet.m_booVibrate = din.readBoolean();
					
					System.out.println("lang select:"+m_midlet.m_intLangSelect);
					System.out.println("lang:"+m_midlet.m_intLang);
					System.out.println("sound:"+m_midlet.m_booSound);
					System.out.println("vibrate:"+m_midlet.m_booVibrate);

					//最高紀錄
					for (int i=0;i<m_midlet.m_intScore.length;i++)
					{
						// If the stored record is shorter than the current arrays, readInt reaches
						// the end and throws EOFException, which is caught below. Fields read
						// before that stay set and later ones are left untouched.
						m_midlet.m_intScore[i] = din.readInt();
					}

					//清除紀錄
					for (int i=0;i<m_midlet.m_booClear.length;i++)
					{
						m_midlet.m_booClear[i] = din.readBoolean();
					}
				}
			} 
			catch (IOException ie) 
			{
				System.out.println("IO Err:"+ie);
			}
			//關閉記錄庫
			rs.closeRecordStore();
		}
		catch (RecordStoreException re)
		{
			System.out.println("RS Err:"+re);
		}
	}

	//儲存設定
	public void saveSetting() 
	{
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		DataOutputStream dout = new DataOutputStream(bout);
	
		try 
		{
			// Deleting first and reopening with create set to true leaves the record added below
			// as the store's only record.
			RecordStore.deleteRecordStore(
				m_midlet.getAppProperty("MIDlet-Name"));
			
			//開啟記錄庫
			RecordStore rs = RecordStore.openRecordStore(
				m_midlet.getAppProperty("MIDlet-Name"), true);

			//儲存
			dout.writeInt(m_midlet.m_intLangSelect);

			dout.writeBoolean(m_midlet.m_booSound);
			dout.writeBoolean(m_midlet.m_booVibrate);			            				
			
			System.out.println("lang select:"+m_midlet.m_intLangSelect);
			System.out.println("lang:"+m_midlet.m_intLang);
			System.out.println("sound:"+m_midlet.m_booSound);
			System.out.println("vibrate:"+m_midlet.m_booVibrate);

			//最高紀錄
			for (int i=0;i<m_midlet.m_intScore.length;i++)
			{
				dout.writeInt(m_midlet.m_intScore[i]);
			}

			//清除紀錄
			for (int i=0;i<m_midlet.m_booClear.length;i++)
			{
				dout.writeBoolean(m_midlet.m_booClear[i]);
			}

			byte[] data = bout.toByteArray();            
			try
			{
				rs.addRecord(data, 0, data.length);            
			}
			finally
			{
				//關閉記錄庫
				rs.closeRecordStore();
			}
		} 
		catch (RecordStoreException re) 
		{
			System.out.println("Err:"+re);
		}
		catch (IOException ie) 
		{
			System.out.println("Err:"+ie);
		}
		System.out.println("save");
	}
}
