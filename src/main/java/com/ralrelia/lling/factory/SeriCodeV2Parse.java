/*
 * Version 2 conversions, where the serial holds the MAC's first two octets as a two-digit index
 * into a fixed prefix list. It holds the last four octets each offset by one byte of encryptKey.
 * The FID spells out all six octets in decimal after "001". parseToSeriCodeFromMac adds the key
 * bytes and parseToMacFromSeriCode subtracts them, both modulo 256, so the two undo each other.
 */
package com.ralrelia.lling.factory;

import java.util.ArrayList;

/**
 * 版本2序列号解析实现类
 * 
 */
public class SeriCodeV2Parse extends SeriCodeParse {

	/**
	 * hexStringToByte reads this as four bytes, and byte i offsets the (i+3)th MAC octet in the
	 * serial.
	 */
	private String encryptKey = "13524678";
	// MAC地址前两段，下标即序列号中的前缀编号
	private ArrayList<String> macPrefic = new ArrayList<String>();
	private int[] keys = new int[] { 0x00, 0x00, 0x00, 0x00 };

	{
		// A prefix's position in this list is what serials store, so reordering or inserting
		// entries changes how existing serials decode.
		macPrefic.add("AE:A2");
		macPrefic.add("44:33");
		macPrefic.add("46:33");
		macPrefic.add("00:0E");
		macPrefic.add("00:29");
		macPrefic.add("A0:C1");
		macPrefic.add("00:99");
		macPrefic.add("A0:01");
		macPrefic.add("B0:01");
		macPrefic.add("20:F4");
	}

	/**
	 * 根据MAC地址生成Fid
	 * 
	 * @param MacStr
	 * @return
	 */
	@Override
	String parseToFidFromMac(String MacStr, String deviceName){
		// The layout is "001", the first octet in 3 digits, the second and third in 5, "0" plus
		// the name, then "0", the fourth octet in 3 digits and the fifth and sixth in 5, 26 digits
		// in all.
		String proCode = hexToDecimalStr(MacStr.substring(0, 2), 3);
		String softCode = hexToDecimalStr(MacStr.substring(3, 8)
				.replace(":", ""), 5);
		deviceName = "0" + deviceName;
		String hardCode = "0"
				+ hexToDecimalStr(
						MacStr.substring(MacStr.length() - 8, MacStr.length() - 6), 3)
				+ hexToDecimalStr(
						MacStr.substring(MacStr.length() - 5).replace(":", ""),
						5);
		
		return "001" + proCode + softCode + deviceName + hardCode;
	}

	/**
	 * 根据Fid生成MAC地址
	 * 
	 * @param Fidstr
	 * @return
	 */
	@Override
	String parseToMacFromFid(int type, String Fidstr) {
		
		// Reads the layout that parseToFidFromMac writes: digits 3-5 and 6-10 give the first three
		// octets, and digits 17-25 the last three.
		String macSub = Fidstr.substring(17);
		StringBuilder macBuilder = new StringBuilder();
		macBuilder.append(decimalToHex(
				Integer.valueOf(Fidstr.substring(3, 6)), 2));
		macBuilder.append(":");
		macBuilder.append(decimalToHex(
				Integer.valueOf(Fidstr.substring(6, 11)), 4));
		macBuilder.insert(macBuilder.length() - 2, ":");

		macBuilder.append(":");
		macBuilder.append(decimalToHex(
				Integer.valueOf(macSub.substring(0, 4)), 2)).append(":");
		macBuilder.append(decimalToHex(Integer.valueOf(macSub.substring(4)), 4));
		macBuilder.insert(macBuilder.length() - 2, ":");

		return macBuilder.toString().toUpperCase();
	}


	@Override
	String parseToMacFromSeriCode(int type, String seriCodestr)
			throws DataFormatError {

		// Serial digits 1-2 index the prefix list; an index of 10 or more is outside its ten
		// entries and throws IndexOutOfBoundsException.
		StringBuilder macBuilder = new StringBuilder(macPrefic.get(
				Integer.valueOf(seriCodestr.substring(1, 3))));
		macBuilder.append(":");

		byte[] encryptByte = hexStringToByte(encryptKey);
		// Only the eight hex characters after the index are decoded, and hexStringToByte needs
		// them in upper case.
		byte[] seriByte = hexStringToByte(seriCodestr.substring(3));

		// Each octet is (serial byte - key byte) & 0xFF: key byte 0x10 and serial byte 0x05 give
		// 0xF5, undoing the addition in parseToSeriCodeFromMac.
		for (int i = 0; i < encryptByte.length; i++) {

			macBuilder.append(decimalToHex(
					(seriByte[i] - encryptByte[i]) & 0xFF, 2));

			macBuilder.append(":");
		}

		// Drops the colon left after the last octet.
		macBuilder.deleteCharAt(macBuilder.length() - 1);

		return macBuilder.toString().toUpperCase();
	}

	/**
	 * Writes decimal padded to specLen: (3, 2) gives "03", and -1 stays "-1".
	 */
	private String intToDecimalStr(int intNum, int specLen) {

		StringBuilder decimalBuilder = new StringBuilder(String.valueOf(intNum));

		for (int i = decimalBuilder.length(); i < specLen; i++) {
			decimalBuilder.insert(0, "0");
		}

		return decimalBuilder.toString();
	}

	/**
	 * 十六进制字符串转字节数组
	 * 
	 * @param hex
	 * @return
	 */
	private byte[] hexStringToByte(String hex) {
		// Reads two characters per byte, high nibble first, so a lone final character is ignored.
		int len = (hex.length() / 2);
		byte[] result = new byte[len];

		char[] achar = hex.toCharArray();
		for (int i = 0; i < len; i++) {
			int pos = i * 2;
			result[i] = (byte) (toByte(achar[pos]) << 4 | toByte(achar[pos + 1]));
		}

		return result;
	}

	/**
	 * 十六进制字符转数值
	 * 
	 * @param c
	 * @return
	 */
	private byte toByte(char c) {
		// Only upper-case hex digits map to 0-15; any other character gives -1.
		return (byte) "0123456789ABCDEF".indexOf(c);
	}

	@Override

	String parseToSeriCodeFromMac(int type, final String macstr) {

		// Removes the colons and the first two octets, leaving the last four octets as eight hex
		// characters.
		String tempMac = macstr.replace(":", "").substring(4);

		StringBuilder seriCodeBuilder = new StringBuilder();
		seriCodeBuilder.append(type);

		// indexOf returns -1 for a prefix not in the list, which is written as "-1".
		seriCodeBuilder.append(intToDecimalStr(
				macPrefic.indexOf(macstr.substring(0, 5)), 2));

		byte[] encryptByte = hexStringToByte(encryptKey);
		byte[] macByte = hexStringToByte(tempMac);

		// Each serial byte is (key byte + MAC octet) & 0xFF in two lower-case hex digits;
		// parseFromMac and parseFromFid upper-case the result.
		for (int i = 0; i < encryptByte.length; i++) {

			seriCodeBuilder.append(decimalToHex(
					(encryptByte[i] + macByte[i]) & 0xFF, 2));
		}

		// The type digit, the two-digit index and eight hex characters make the 11 characters that
		// getSeriCodeLen requires.
		return seriCodeBuilder.toString();
	}

	@Override
	int getSeriCodeLen() {
		return 11;
	}
}
