/*
 * Encodes a string with substitution tables read from a resource, adds a seed byte and a 16-bit
 * checksum, and writes the result as hex. decodeString reverses this and returns null when the
 * seed or the checksum does not match. getContent appends the encoded text to a URL as its query,
 * fetches it over HTTP and returns the body as a string. It returns an empty string on a non-OK
 * response or an IO error.
 */
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

public class HTTP {
	public static String encodeString(String in_strPlain, int in_intSeed){
		// 640 bytes, read as five tables of 128 entries.
		byte[] bytHash = new byte[256*5/2];
		byte[] bytPlain, bytCipher;
		StringBuffer strbufRet = new StringBuffer();
	    DataInputStream dis;
	    
	    try{
	    	Class cl = Runtime.getRuntime().getClass();
			dis = new DataInputStream(cl.getResourceAsStream("/hash.txt"));
			dis.read(bytHash);
	    }catch (EOFException e) {
	    }catch (IOException e) {
	    }
	    
	    
		bytPlain = in_strPlain.getBytes();
		// Three header bytes (seed, checksum low byte, checksum high byte) followed by one code
		// byte per input byte.
		bytCipher = new byte[3 + bytPlain.length];
		
		int intLength = bytPlain.length;
		int intSum = 0;
		int intCode;
		int i;
		
		
		bytCipher[0] = (byte)in_intSeed;
		int intHashSeed = in_intSeed % 128;
		for(i=0;i<intLength;i++){
			intCode = bytPlain[i]&0xff;
			intSum += intCode;
			// The table row cycles with position modulo 5, and the column is the byte shifted by
			// position modulo 128. The same character therefore encodes differently at each place.
			bytCipher[i+3] = bytHash[128*(intHashSeed%5) + (intHashSeed+intCode)%128];
			intHashSeed = (intHashSeed+1)%128;
		}
		// Stores the byte sum little endian, keeping only its low 16 bits.
		bytCipher[1] = (byte)(intSum & 0xff);
		bytCipher[2] = (byte)((intSum>>8) & 0xff);
		
		//string形式に変換
		for(i=0;i<bytCipher.length;i++){
			String strCode = Integer.toHexString(bytCipher[i]&0xff);
			if(strCode.length() < 2){
				// Pads to two hex digits so each byte takes two characters; for example, 10
				// becomes "0a".
				strCode = "0"+strCode;
			}
			strbufRet.append(strCode);
		}
		
		return (strbufRet.toString());
	}
	
	public static String decodeString(String in_strCipher, int in_intSeed){
		byte[] bytHash = new byte[256*5/2];
		byte[] bytPlain, bytCipher;
	    DataInputStream dis;
	    
	    try{
	    	Class cl = Runtime.getRuntime().getClass();
			dis = new DataInputStream(cl.getResourceAsStream("/hash.txt"));
			dis.read(bytHash);
	    }catch (EOFException e) {
	    }catch (IOException e) {
	    }
	    	    
	    String[] strHash = new String[5];
	    int i,j;
	    for(i=0;i<5;i++){
	    	// Turns each table row into a string so indexOf can find a code's column.
	    	strHash[i] = new String(bytHash,128*i,128);	    	
	    }
		
		// Two hex characters give one byte.
		bytCipher = new byte[in_strCipher.length()/2];
		for(i=0;i<bytCipher.length;i++){
			String strCode = in_strCipher.substring(i*2,i*2+2);						
			bytCipher[i] = (byte)(Integer.valueOf(strCode,16).intValue());
		}		
		
		bytPlain = new byte[bytCipher.length - 3];
	
		int intLength = bytCipher.length;
		int intSum = 0;
		int intSeed = bytCipher[0]&0xff;
		int intCheck =(bytCipher[1]&0xff) | ((bytCipher[2]&0xff)<<8);
		int intHashSeed = intSeed % 128;
		for(i=3;i<intLength;i++){
			j = strHash[intHashSeed%5].indexOf((char)bytCipher[i]);
			// Undoes the shift by subtracting the position offset from column j, modulo 128.
			bytPlain[i-3] = (byte)((j + 128 - intHashSeed)%128);
			intSum += (bytPlain[i-3]&0xff);
			intHashSeed = (intHashSeed+1)%128;
		}
		
		if(intSeed != in_intSeed || intSum != intCheck){
			return null;
		}
		
		return (new String(bytPlain));
	}
	
	public static String getContent(String in_strURL, String in_strContent, int in_intSeed){
		String strRet = "";
		try {
			if(in_strContent != null){
				in_strContent = encodeString(in_strContent,in_intSeed);
				in_strURL = in_strURL + "?" + in_strContent;
			}
			Debug.p(in_strURL);
			HttpConnection httpConn = (HttpConnection) Connector.open(in_strURL);
			int rc = httpConn.getResponseCode();
		
			if ( rc == HttpConnection.HTTP_OK ) {
				
				InputStream in = httpConn.openInputStream();
				// A positive length reads exactly that many bytes; otherwise the body is read byte
				// by byte until the stream ends.
				int length = (int) httpConn.getLength();
	
				if ( length > 0 ) {
				  byte[] data = new byte[length];
				  int intRead = 0;
				  while ( intRead < length ) {
					  int n = in.read(data, intRead, length - intRead);
					  if ( n < 0 ) { break; }
					  intRead += n;
				  }
				  strRet = new String(data, 0, intRead);
				}
				else {
					StringBuffer sb = new StringBuffer();
					int ch;
					while ( (ch = in.read()) != -1 ) { sb.append ((char)ch); }
					strRet = sb.toString();
				}
				if ( in != null ) {
					in.close ();
				}
			}
			else {
				Debug.p( "HTTP response code:" + rc);
			}
			if(httpConn != null) { httpConn.close();}			
			} catch (IOException ioe){
			}
			return strRet;			 
		}
	}
