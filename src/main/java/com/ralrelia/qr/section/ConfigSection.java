/*
 * Packs the configuration part of a QR payload into a fixed-width hexadecimal string held in the
 * inherited content field, and reads such a string back into its fields. The numeric constructor
 * formats each value to a set width and concatenates the results. The string constructor cuts the
 * same widths back out, so the two must change together.
 */
package com.ralrelia.qr.section;

import com.talvelio.api.lling.utils.L;
import com.ralrelia.lling.model.QRConfiguration;
import com.ralrelia.qr.utils.ClockHandler;
import com.ralrelia.qr.utils.MethodUtils;

/**
 * 二维码配置字段类
 */
public class ConfigSection extends LLingSection{

	private String DEFAULT_FILL = "FFFFFF";
	
	/**
	 * Four-character tail added after the time identifier; the parsing constructor reads it back
	 * from offsets 38 to 42.
	 */
	private String headspace = "FFFF";
	
	private int deviceType;
	
	private int userType;
	
	private int operatorType;
	//随机SN码
	private String randomSN;
	//生效时间
	private String beginTime;
	//有效时间 
	private String validTime;
	//有效次数 
	private String validCount;
	//时间者唯一标识
	private String timeIdentify;
	//授权类型
	private String authType;
	//楼层数
	private String authLevel;
	
	private int DEVICE_TYPE_DOOR = 0;
	
	private int DEVICE_TYPE_STOREY = 1;
	
	/**
	 * 
	 * @param deviceType：设备类型（门禁：0,电梯：1）
	 * @param userType：用户类型
	 * @param operatorType：操作器类型
	 * @param randomSN：从设备列表中选出的SN码，取后12位
	 * @param beginTime：生效时间（毫秒），按分钟编码为7位十六进制
	 * @param validTime：有效时间（分钟），12位bits, 最大FFF
	 * @param validCount：有效次数（8位bits）
	 * @param authType：授权类型
	 * @param authLevel：授权楼层范围
	 */
	public ConfigSection(int deviceType,int userType,int operatorType,String randomSN,long beginTime,int validTime,int validCount,int authType, int authLevel) {
		this.deviceType = deviceType;
		this.userType = userType;
		this.operatorType = operatorType;
		this.randomSN = randomSN;
		// Milliseconds are cut to whole minutes before being written as seven characters:
		// 1462453934140 ms gives 24374232 minutes, which is hex 173EBD8.
		this.beginTime = MethodUtils.parseToSpecLenHEX(beginTime / 60000, 7);
		this.validTime = MethodUtils.parseToSpecLenHEX(validTime,3);
		this.validCount = MethodUtils.parseToSpecLenHEX(validCount,2);
		// This identifier comes from ClockHandler when the section is built, not from the
		// arguments.
		this.timeIdentify = MethodUtils.parseToSpecLenHEX(ClockHandler.getSingle().getBeiJingTime(),11);
		this.authType = MethodUtils.parseToSpecLenHEX(authType, 1);
		this.authLevel = MethodUtils.parseToSpecLenHEX(authLevel, 1);
		
		// The three type flags become bits behind a leading zero and are read in base 2, so each
		// must be 0 or 1 or Integer.valueOf throws. For example, device 1, user 0 and operator 1
		// give "0101", which is 5, or one hex digit.
		String typeStr = "0" + this.deviceType + this.userType + this.operatorType;
		typeStr = MethodUtils.parseToSpecLenHEX(Integer.valueOf(typeStr, 2), 1);
		
		// The requested widths are 1+12+7+3+2+1+1+11+4, which is 42 characters and matches the
		// parsing offsets. A randomSN shorter than 12 characters throws
		// StringIndexOutOfBoundsException.
		this.content = typeStr + this.randomSN.substring(this.randomSN.length() - 12) + this.beginTime
				+ this.validTime + this.validCount + this.authType + this.authLevel + this.timeIdentify + this.headspace;
		
		L.i("ConfigSection.content=" + this.content);
		L.i("ConfigSection.len=" + this.len);
		
		this.len = this.content.length();
	}

	public ConfigSection(String contentStr) {
		this.content = contentStr;
		this.len = this.content.length();
		// The first character is expanded to four bits: bit 0 is the padding zero, and bits 1 to 3
		// are the device, user and operator types. Input shorter than 42 characters throws on the
		// cuts below.
		String stateStr = MethodUtils.parseToSpecLenBinary(contentStr.substring(0, 1),4);
		if (stateStr != null) {
			deviceType = Integer.valueOf(stateStr.substring(1,2));
			userType = Integer.valueOf(stateStr.substring(2,3));
			operatorType = Integer.valueOf(stateStr.substring(3));
		}
		
		//sn截取后12位
		randomSN = contentStr.substring(1, 13);
		beginTime = contentStr.substring(13, 20);
		validTime = contentStr.substring(20, 23);
		validCount = contentStr.substring(23, 25);
		authType = contentStr.substring(25, 26);
		authLevel = contentStr.substring(26, 27);
		timeIdentify = contentStr.substring(27, 38);
		headspace = contentStr.substring(38,42);
	}
	
	public ConfigSection(QRConfiguration qrModel,String randomSN) {
		// Passes authType as 0 and uses the given SN as the random SN.
		this(qrModel.getDeviceType(), qrModel.getUserType(), 
				qrModel.getOperatorType(), randomSN, qrModel.getBeginTime(), 
				qrModel.getValidTime(), qrModel.getValidCount(), 0, qrModel.getAuthLevel());
	}

	public int getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(int deviceType) {
		this.deviceType = deviceType;
	}

	public int getUserType() {
		return userType;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}

	public int getOperatorType() {
		return operatorType;
	}

	public void setOperatorType(int operatorType) {
		this.operatorType = operatorType;
	}

	public String getRandomSN() {
		return randomSN;
	}

	public void setRandomSN(String randomSN) {
		this.randomSN = randomSN;
	}

	public String getBeginTime() {
		return beginTime;
	}

	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}

	public String getValidTime() {
		return validTime;
	}

	public void setValidTime(String validTime) {
		this.validTime = validTime;
	}

	public String getValidCount() {
		return validCount;
	}

	public void setValidCount(String validCount) {
		this.validCount = validCount;
	}

	public String getAuthType() {
		return authType;
	}

	public void setAuthType(String authType) {
		this.authType = authType;
	}

	public String getAuthLevel() {
		return authLevel;
	}

	public void setAuthLevel(String authLevel) {
		this.authLevel = authLevel;
	}
	
}
