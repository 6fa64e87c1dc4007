/*
 * Version 1 conversions, where the MAC's first three octets are a fixed prefix chosen by type,
 * with types 1 and 4 sharing one and types 2 and 3 the other. Only the last three octets are
 * stored. The serial is the type digit, the last octet in three decimal digits, and the fifth and
 * fourth octets as one five-digit number. The FID carries the same three octets after a run of
 * zeros and the device name.
 */
package com.ralrelia.lling.factory;

/**
 * 版本1序列号解析实现类
 * 
 * 
 */
public class SeriCodeV1Parse extends SeriCodeParse{
	
	/**
	 * 根据FID生成MAC地址
	 *
	 * @param Fid
	 * @return
	 */
	@Override
	String parseToMacFromFid(int type, String Fid) {
			
		// The FID's last nine digits hold the fourth octet (4 digits) and the fifth and sixth
		// together (5 digits): in tail "001813398", 18 gives "12" and 13398 gives "3456".
		String macSub = Fid.substring(17);
		StringBuilder macBuilder = null;

		switch (type) {
		case 2:
		case 3:
			macBuilder  = new StringBuilder("44:33:4C:");
			break;
		case 1:
		case 4:
			macBuilder  = new StringBuilder("00:0E:0B:");
			break;
		default:
			break;
		}
		
		macBuilder.append(decimalToHex(Integer.valueOf(macSub.substring(0, 4)), 2))
				  .append(":");
		
		macBuilder.append(decimalToHex(Integer.valueOf(macSub.substring(4)), 4));
		// Splits the four hex digits into two octets, so "3456" becomes "34:56".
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
		// For type 1 and 00:0E:0B:12:34:56, 0x56 = 86 gives "086", and "34"+"12" = 0x3412 = 13330,
		// so the serial is "108613330".
		return type + hexToDecimalStr(mac.substring(mac.length() - 2), 3)
				+ hexToDecimalStr(mac.substring(mac.length() - 5, mac.length() - 3) + mac.substring(mac.length() - 8, mac.length() - 6), 5);
	}

	/**
	 * 根据序列号生成MAC地址
	 *
	 * @param seriCode
	 * @return
	 * @throws DataFormatError
	 */
	@Override
	String parseToMacFromSeriCode(int type, String seriCode)
			throws DataFormatError {
		
		StringBuilder macBuilder = null;
		
		switch (type) {
		case 1:
		case 4:
			macBuilder  = new StringBuilder("00:0E:0B:");
			break;
		case 2:
		case 3:
			macBuilder  = new StringBuilder("44:33:4C:");
			break;
		default:
			break;
		}
		
		// The last five digits go back to four hex digits, so "13330" gives "3412"; values above
		// 65535 need five hex digits and are rejected.
		String temp = decimalToHex(Integer.valueOf(seriCode.substring(seriCode.length() - 5)), 4);
		if (temp.length() > 4) {
			throw new DataFormatError("seriCode error!!!" + seriCode);
		}
		// The pair is swapped back: "12" becomes the fourth octet and "34" the fifth, and then
		// digits 1-3 ("086") give the sixth, "56".
		macBuilder.append(temp.substring(temp.length() - 2)).append(":");
		
		macBuilder.append(temp.substring(0, 2)).append(":");
		
		macBuilder.append(decimalToHex(Integer.valueOf(seriCode.substring(1, 4)), 2));
		
		return macBuilder.toString().toUpperCase();
	}
	
	/**
	 * 根据MAC地址生成Fid</br>
	 * 
	 * @param Mac
	 * @param deviceName
	 */
	@Override
	String parseToFidFromMac(String Mac, String deviceName){
		
		// Eleven zeros, "0" plus the 5-digit name, "0", the fourth octet in 3 digits and the fifth
		// and sixth in 5 make the 26 digits that parseFromFid checks for.
		deviceName = "0"+deviceName;
		
		//V1
		return "00000000000" + deviceName + "0"
				+ hexToDecimalStr(Mac.substring(Mac.length() - 8, Mac.length() - 6), 3)
						+ hexToDecimalStr(Mac.substring(Mac.length() - 5)
										.replace(":", ""), 5);
	}

	@Override
	int getSeriCodeLen() {
		return 9;
	}
}
