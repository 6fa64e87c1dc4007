/*
 * Encodes which devices a QR code may open as offsets from a random SN, and decodes such offsets
 * back into 12-digit SNs. Each SN is cut to its last 12 hex characters. Its difference from the
 * random SN is written as a one-character length followed by the digits, and a three-character
 * total length comes first.
 */
package com.ralrelia.qr.section;

import com.talvelio.api.lling.utils.L;
import com.ralrelia.lling.model.LLingDevice;
import com.ralrelia.qr.utils.MethodUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 二维码能开的LLing设备SN码授权列表
 */
public class DeviceAuthSection extends LLingSection {
	/** 
	 * 随机SN码 ,取SN码最后面的12位 
	 * */
	private String randomSN;
	/** 
	 * 数据长度	 12位 
	 */
	private String dataLen;
	/** 偏移量列表*/
	private StringBuilder deviceAuth;
	/** 未减去随机SN的SN列表*/
	private List<String> sns;

	/**
	 * 格式：3位数据长度，然后是各SN码相对随机SN码的偏移量，16进制
	 * @param ranSN： 随机SN码
	 * @param devices：二维码配置列表设备
	 */
	public DeviceAuthSection(String ranSN,List<LLingDevice> devices) {
		L.i("DeviceAuthSection devices.size=" + devices.size());
		this.randomSN = ranSN.substring(ranSN.length() - 12);
		this.sns = new ArrayList<String>();
		for (LLingDevice device : devices) {
			String tmpStr = device.getSNCode();
			sns.add(tmpStr.substring(tmpStr.length() - 12));
		}
		
		this.deviceAuth = new StringBuilder();
		
		//偏移量字符串
		String tempStr = "";
		//保存已经算过的偏移量,解决重复偏移量的问题
		List<Long> hisLists = new ArrayList<Long>();
		L.i("Random SN=" + this.randomSN);
		for (String sn : sns) {
			L.i("** SN=" + sn);
			//偏移量Long值
			long tempLong = Long.parseLong(sn, 16) - Long.parseLong(this.randomSN, 16);
			if (tempLong == 0) {
				continue;
			}
			// A negative offset is stored as its absolute value behind a "0" marker. With random
			// ...DEFEB, SN ...DEFEA gives -1 and entry "201", while SN ...DEFED gives +2 and entry
			// "12"; a repeated offset is written once.
			if (tempLong < 0) {
				tempStr = "0";
			}
			if (!hisLists.contains(tempLong)) {
				hisLists.add(tempLong);
				tempStr += MethodUtils.parseLongToHEX(Math.abs(tempLong));
				//1字节数据长度+数据
				deviceAuth.append(MethodUtils.parseToSpecLenHEX(tempStr.length(),1) + tempStr);
			}
			tempStr = "";
		}
		
		this.dataLen = MethodUtils.parseToSpecLenHEX(deviceAuth.toString().length(),3);
		this.content = this.dataLen + this.deviceAuth.toString();
		
		L.i("DeviceAuthSection.content=" + this.content);

	}

	public DeviceAuthSection(String randomSN,String contentStr) {
		this.sns = new ArrayList<String>();
		String tempStr;
		String tempSN;
		// Skips the three-character total, then reads each entry by its one-digit length, negates
		// it when it starts with "0" and adds it to the random SN.
		for (int i = 3; i < contentStr.length(); ) {
			//1位数据长度+数据
			int itemLen = Integer.parseInt(contentStr.substring(i, i + 1),16);
			tempStr = contentStr.substring(i + 1, i + 1 + itemLen);
			long tempLong = Long.parseLong(tempStr, 16);
			if (tempStr.substring(0, 1).equals("0")) {
				tempLong *= -1;
			}
			tempSN = MethodUtils.parseToSpecLenHEX(Long.parseLong(randomSN, 16) + tempLong, 12);
			sns.add(tempSN);
			i += itemLen + 1;
		}
		
		this.content = contentStr;
		this.len = this.content.length();
		
	}
	
	public String getRandomSN() {
		return randomSN;
	}

	public void setRandomSN(String randomSN) {
		this.randomSN = randomSN;
	}

	public String getDataLen() {
		return dataLen;
	}

	public void setDataLen(String dataLen) {
		this.dataLen = dataLen;
	}

	public StringBuilder getDeviceAuth() {
		return deviceAuth;
	}

	public void setDeviceAuth(StringBuilder deviceAuth) {
		this.deviceAuth = deviceAuth;
	}

	public List<String> getSns() {
		return sns;
	}

	public void setSns(List<String> sns) {
		this.sns = sns;
	}
	
}
