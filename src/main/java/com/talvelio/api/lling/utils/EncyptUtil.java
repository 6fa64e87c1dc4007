/*
 * Reversibly masks text into lowercase hex and back. Both methods derive one mask byte from the
 * key, then XOR each byte with that mask, 0x7e and its position.
 */
package com.talvelio.api.lling.utils;

import android.annotation.SuppressLint;

@SuppressLint("SimpleDateFormat")
public class EncyptUtil {
	public static String encypt(String source,long key){
		StringBuffer encyptBuffer = new StringBuffer();
		// Only the low byte survives the cast: for key 0x01020304 the low bytes give 01^02^03^04 =
		// 04, which inverts to 0xFB.
		byte ut=(byte) ~((key)>>24 ^(key)>>16 ^(key)>>8 ^(key));
		byte[] sourceByte=source.getBytes();
	    for(int i=0;i<sourceByte.length;i++){
		   int a=sourceByte[i]^ut&0xff^0x7e^i;
           String encyptByte=Integer.toHexString(a&0xff);
		   // Padding each byte to two hex digits lets decode read fixed pairs.
		   if(encyptByte.length()==1)
			  encyptByte='0'+encyptByte;
		   encyptBuffer.append(encyptByte);
	    }
		return encyptBuffer.toString();
	}
	
    public static String decode(String content,String key)
	{
    	long keyLong = Long.parseLong(key, 16);
    	// The unsigned shift yields the same low byte as the signed shift in encypt, so both
    	// methods get the same mask.
    	byte ut=(byte) ~((keyLong)>>24 ^(keyLong)>>16 ^(keyLong)>>>8 ^(keyLong));
        int tmp=ut&0xff;
		int len = content.length();
		char[] decodeChar = new char[len / 2];
        int x=0;
		for (int i = 0; i < len; i+=2)
		{
			long d = Integer.parseInt(content.substring(i,i+2), 16);
			d=d^tmp^0x7e^x;
			decodeChar[x] = (char) d;
			x++;
		}
	   return new String(decodeChar);
	}
}
