/*
 * Converts between a device's MAC address, serial code and 26-digit FID, and fills a SeriCodeModel
 * with all three plus a five-digit device name. parseFromSeriCode, parseFromMac and parseFromFid
 * each check their input, get the MAC first and then derive the name from it. They then derive the
 * remaining forms through the abstract conversions that each version subclass supplies. All three
 * write into the one model made with the parser and return that same object.
 */
package com.ralrelia.lling.factory;

import com.ralrelia.lling.model.SeriCodeModel;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 系列号解析抽象类
 * 
 *
 */
public abstract class SeriCodeParse {

	/**
	 * Made once per parser and overwritten by each parse call, so two calls on one parser return
	 * the same object.
	 */
	private SeriCodeModel seriCodeModel = null;

	public SeriCodeParse() {

		seriCodeModel = new SeriCodeModel();
	}

	/**
	 * 根据MAC地址生成DeviceName</br>
	 * 衍生函数(V1,V2,V3通用)
	 * 
	 * @param mac
	 * @return
	 */
	private String parseToDeviceNameFromMac(String mac) {

		// The last octet, then the fifth, read as one hex number and written in decimal: for
		// 00:0E:0B:12:34:56, "5634" is 22068, giving "22068".
		StringBuilder seriCodeBuilder = new StringBuilder();
		seriCodeBuilder.append(mac.substring(mac.length() - 2)).append(
				mac.substring(mac.length() - 5, mac.length() - 3));

		return hexToDecimalStr(seriCodeBuilder.toString(), 5);

	}

	abstract String parseToSeriCodeFromMac(int type, String mac);

	abstract String parseToFidFromMac(String macStr, String deviceName);

	abstract String parseToMacFromFid(int type, String fid);

	abstract String parseToMacFromSeriCode(int type, String seriCode)
			throws DataFormatError;

	abstract int getSeriCodeLen();

	/**
	 * Lower-case hex, left-padded with zeros to specLen but never cut: (10, 2) gives "0a" and
	 * (300, 2) gives "12c".
	 */
	protected String decimalToHex(int value, int specLen) {

		StringBuilder hexStr = new StringBuilder(Integer.toHexString(value));
		for (int i = hexStr.length(); i < specLen; i++) {

			hexStr.insert(0, "0");
		}

		return hexStr.toString();
	}

	/**
	 * Reads hexStr as hex and writes it in decimal, left-padded: ("0A", 3) gives "010"; a non-hex
	 * string throws NumberFormatException.
	 */
	protected String hexToDecimalStr(String hexStr, int specLen) {

		StringBuilder decimalBuilder = new StringBuilder(
				String.valueOf(Integer.parseInt(hexStr, 16)));

		for (int i = decimalBuilder.length(); i < specLen; i++) {

			decimalBuilder.insert(0, "0");
		}

		return decimalBuilder.toString();
	}
	
	/**
	 * Only a 26-character FID passes; the MAC is set before the name and serial because both are
	 * derived from getMac.
	 */
	public SeriCodeModel parseFromFid(int type, String fid) throws DataFormatError{
		if (fid != null && fid.length() == 26) {
			this.seriCodeModel.setType(type);
			this.seriCodeModel.setFid(fid);
		}else {
			throw new DataFormatError(fid + " format error!");
		}
		
		this.seriCodeModel.setMac(parseToMacFromFid(type, fid));
		
		this.seriCodeModel.setDeviceName(parseToDeviceNameFromMac(seriCodeModel.getMac()));
		
		this.seriCodeModel.setSeriCode(parseToSeriCodeFromMac(type, seriCodeModel.getMac()).toUpperCase());
		
		return this.seriCodeModel;
	}
	
	/**
	 * 根据MAC生成seriCodeModel</br>
	 * 衍生函数(V1,V2,V3通用)
	 * 
	 * @param type
	 * @param mac
	 * @return
	 * @throws DataFormatError
	 */
	public SeriCodeModel parseFromMac(int type, String mac) throws DataFormatError{
		
		// Only upper-case, colon-separated six-octet MACs match, so "00:0e:0b:12:34:56" is
		// rejected.
		Pattern pattern = Pattern.compile("^[A-F0-9]{2}(:[A-F0-9]{2}){5}$");
		Matcher matcher =  pattern.matcher(mac);
		
		if (!matcher.matches()) {
			throw new DataFormatError("MAC:" + mac + " format error!");
		}
		
		seriCodeModel.setType(type);
		seriCodeModel.setMac(mac);
		seriCodeModel.setDeviceName(parseToDeviceNameFromMac(mac));
		// The device name is set first because parseToFidFromMac embeds it.
		seriCodeModel.setFid(parseToFidFromMac(mac, seriCodeModel.getDeviceName()));
		seriCodeModel.setSeriCode(parseToSeriCodeFromMac(type, mac).toUpperCase());
		
		return seriCodeModel;
	}
	
	/**
	 * 根据序列号生成并填充FID</br>
	 * 衍生函数(V1,V2,V3通用)
	 * 
	 * @param seriCode
	 * @return
	 * @throws DataFormatError
	 */
	public SeriCodeModel parseFromSeriCode(String seriCode)
			throws DataFormatError {

		// The required length comes from the subclass: 9, 11 or 13.
		if (seriCode == null || seriCode.length() != getSeriCodeLen()) {
			throw new DataFormatError("seriCode:" + seriCode
					+ " format error!");
		}
		
		// The first character is read as one hex digit, so "1…" gives type 1 and "A…" type 10; a
		// non-hex character throws NumberFormatException.
		seriCodeModel.setType(Integer.valueOf(seriCode.substring(0, 1), 16));
		seriCodeModel
				.setMac(parseToMacFromSeriCode(seriCodeModel.getType(), seriCode));
		seriCodeModel.setDeviceName(parseToDeviceNameFromMac(seriCodeModel
				.getMac()));
		seriCodeModel.setFid(parseToFidFromMac(seriCodeModel.getMac(),
				seriCodeModel.getDeviceName()));
		// The serial is stored as given, whereas parseFromMac and parseFromFid store an
		// upper-cased one.
		seriCodeModel.setSeriCode(seriCode);

		return seriCodeModel;

	}
	
	/**
	 * 序列号错误
	 * 
	 *
	 */
	public class DataFormatError extends IOException {

		public DataFormatError(String detailMessage) {
			super(detailMessage);
		}
	}
}
