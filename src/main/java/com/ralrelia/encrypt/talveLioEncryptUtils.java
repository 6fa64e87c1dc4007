/*
 * Reversible character-offset encoding: each input character is shifted by a character of a random
 * hex key, and the key plus a trailing hex length digit is appended so decode can recover it from
 * the tail. The public String encrypt and decode are inverses of each other. The byte[] variant
 * uses a time-based key, writes each sum as decimal text, and has no matching decode here.
 */
package com.ralrelia.encrypt;

/**
 * 字符偏移加密解密算法
 */
public class talveLioEncryptUtils {

	private talveLioEncryptUtils(){
		
	}
	
	/**
	 * 加密
	 */
	private static String getEncrypt(String input) throws talveLioEncryptException{
		StringBuilder encrypt = new StringBuilder();
		try {
			String encryptStr = getEncryptKey();
			// The last key character is the key's length as one hex digit. Example: key "5c2"
			// means two digits 5 and c, so "AB" becomes 'A'+'5'=118 'v' and 'B'+'c'=165, followed
			// by "5c2".
			int lenth = Integer.parseInt(encryptStr.substring(encryptStr.length()-1), 16);
			for(int i = 0; i < input.length(); i++){
				char inChar = input.charAt(i);
				char encryptChar = encryptStr.charAt(i%lenth);
				// The char cast wraps the sum modulo 65536, and decode's subtraction wraps back
				// the same way, so the round trip still holds.
				encrypt.append((char)(inChar + encryptChar));
			}
			// The output length is the input length plus the key digits plus one length digit.
			encrypt.append(encryptStr);
		} catch (Exception e) {
			e.printStackTrace();
			throw new talveLioEncryptException();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return encrypt.toString();
	}
	
	/**
	 * 加密
	 */
	private static String getEncrypt(byte[] input) throws talveLioEncryptException{
		StringBuilder encrypt = new StringBuilder();
		try {
			byte[] encryptStr = getEncryptByteKey();
			// The key is the ASCII digits of the current epoch milliseconds.
			int lenth = encryptStr.length;
			for(int i = 0; i < input.length; i++){
				byte inChar = input[i];
				byte encryptChar = encryptStr[i%lenth];
				// Adding two bytes gives an int, so each sum is appended as decimal text, not as a
				// character.
				encrypt.append(inChar + encryptChar);
			}
			encrypt.append(encryptStr);
		} catch (Exception e) {
			e.printStackTrace();
			throw new talveLioEncryptException();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return encrypt.toString();
	}
	
	/**
	 * 加密算法
	 * 
	 * @param url
	 * @return 密文
	 * @throws talveLioEncryptException
	 */
	public static String encrypt(String url) throws talveLioEncryptException{
		return getEncrypt(url);
	}
	
	/**
	 * 加密算法
	 * @param macAddr
	 * @return
	 * @throws talveLioEncryptException
	 */
	public static String encrypt(byte[] macAddr) throws talveLioEncryptException{
		return getEncrypt(macAddr);
	}
	
	
	/**
	 * 获得加密密钥
	 * 
	 * @return 密钥
	 */
	private static String getEncryptKey() {
		//获得长度
		int lenth = (int)(Math.random()*15+1);
		// Length and every digit come from random*15+1 in [1,16), so they range from 1 to 15, are
		// never 0, and each fits in one hex digit.
		StringBuilder sb = new StringBuilder();
		for(int i = 0; i < lenth; i++){
			sb.append(Integer.toHexString((int)(Math.random()*15+1)));
		}
		sb.append(Integer.toHexString(lenth));
		return sb.toString();
	}
	
	/**
	 * 获得加密密钥
	 * @return
	 */
	private static byte[] getEncryptByteKey() {
		return String.valueOf(System.currentTimeMillis()).getBytes();
	}
	
	/**
	 * 解密算法
	 * 
	 * @param encrypt 密文
	 * @return 解密后原文
	 */
	private static String getDecodeStr(String encrypt) throws talveLioDecodeException{
		StringBuilder decode = new StringBuilder();
		try {
			// An empty string or a non-hex last character throws, and that is rethrown as
			// talveLioDecodeException.
			int lenth = Integer.parseInt(encrypt.substring(encrypt.length()-1),16);
			// The key tail is lenth+1 characters including the length digit, but i%lenth only ever
			// indexes the first lenth of them. For "v¥5c2" the tail is "5c2", real is "v¥", and
			// 'v'-'5' gives 'A'.
			String encryptStr = encrypt.substring(encrypt.length()-lenth-1);
			String real = encrypt.substring(0, encrypt.length()-lenth-1);
			for(int i = 0; i < real.length(); i++){
				char encryptC = real.charAt(i);
				char realC = encryptStr.charAt(i%lenth);
				decode.append((char)(encryptC - realC));
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new talveLioDecodeException();
		}
		return decode.toString();
	}
	
	/**
	 * 解码
	 * @param encrypt
	 * @return
	 * @throws talveLioDecodeException
	 */
	public static String decode(String encrypt) throws talveLioDecodeException{
		// The class lock serializes decode calls; getDecodeStr itself works only on local
		// variables.
		synchronized (talveLioEncryptUtils.class) {
			return getDecodeStr(encrypt);
		}
	}
	
}
