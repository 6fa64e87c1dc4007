/*
 * Version 3 conversions, where the serial is simply the type digit followed by the MAC's twelve
 * hex digits. The FID uses the same 26-digit layout as version 2, built and read in the same way.
 */
package com.ralrelia.lling.factory;

/**
 * 版本3序列号解析实现类
 * 
 */
public class SeriCodeV3Parse extends SeriCodeParse {

	/**
	 * 根据Fid生成MAC地址
	 * 
	 * @param Fidstr
	 * @return
	 */
	@Override
	String parseToMacFromFid(int type, String Fidstr) {
		// Digits 3-5 and 6-10 of the FID give the first three octets, and digits 17-25 the last
		// three.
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

	/**
	 * 根据MAC地址生成序列号
	 * 
	 * @param mac
	 * @return
	 */
	@Override
	String parseToSeriCodeFromMac(int type, String mac) {
		// Type 1 and 00:0E:0B:12:34:56 give "1000E0B123456", 13 characters.
		return type + mac.replace(":", "");
	}

	/**
	 * 根据MAC地址生成Fid
	 * 
	 * @param MacStr
	 * @return
	 */
	@Override
	String parseToFidFromMac(String MacStr, String deviceName) {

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

		// "001", octet 1 in 3 digits, octets 2-3 in 5, "0" plus the name, "0", octet 4 in 3 digits
		// and octets 5-6 in 5: 26 digits.
		return "001" + proCode + softCode + deviceName + hardCode;
	}

	/**
	 * 根据序列号生成MAC地址
	 * 
	 * @param seriCodestr
	 * @return
	 */
	@Override
	String parseToMacFromSeriCode(int type, String seriCodestr)
			throws DataFormatError {

		StringBuilder macBuilder = new StringBuilder();
		String tempStr = seriCodestr.substring(1);

		int len = tempStr.length();
		// Pairs the characters after the type digit into octets, so "000E0B123456" becomes
		// "00:0E:0B:12:34:56"; coming from parseFromSeriCode, there are always twelve of them.
		for (int i = 0; i < len; i += 2) {
			macBuilder.append(tempStr.substring(i, i + 2)).append(":");

		}

		// Removes the colon left after the last pair.
		macBuilder.deleteCharAt(macBuilder.length() - 1);

		return macBuilder.toString().toUpperCase();
	}

	@Override
	int getSeriCodeLen() {
		return 13;
	}
}
