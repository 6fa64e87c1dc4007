/*
 * Builds a full QR payload from a QRConfiguration and a device list. The first device supplies the
 * random SN for the configuration and offset sections, and the rest become offsets. The identify,
 * configuration, device and floor sections are joined in that order, padded with zeros to a
 * multiple of eight characters and encrypted with the configuration's sub-key. The sub-key is then
 * appended in clear after the cipher text.
 */
package com.ralrelia.qr.section;

import com.talvelio.api.lling.utils.L;
import com.talvelio.ddkm.LKeeloq.LKeeloqUtils;
import com.ralrelia.lling.model.LLingDevice;
import com.ralrelia.lling.model.QRConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * 二维码协议，依次由以下部分组成：
 * identifySection：标识部分，商家标识符加用户标识
 * configSection：配置部分
 * deviceAuthSection：SN码偏移量列表，长度不定
 * storeyAuthSection：楼层授权部分
 * 拼接后补零到8的整数倍再加密，末尾附上子密码
 */
public class QRSection {
	
	private IdentifySection identifySection;
	
	private ConfigSection configSection;
	
	private DeviceAuthSection deviceAuthSection;
	
	private StoreyAuthSection storeyAuthSection;
	
	private EncryptSection encryptSection;
	
	private String data;
	
	private String encryptData;

	public QRSection(QRConfiguration config,List<LLingDevice> devices) {
		this.identifySection = new IdentifySection(config.getIdentifyStr());		
		// An empty list throws here. The first device is then removed from the caller's own list,
		// so that list stays shortened after this returns.
		LLingDevice tempDevice = devices.get(0);
		//删除ConfigSection用掉的随机SN
		devices.remove(tempDevice);
		this.configSection = new ConfigSection(config,tempDevice.getSNCode());
		this.deviceAuthSection = new DeviceAuthSection(tempDevice.getSNCode(), devices);
		this.storeyAuthSection = new StoreyAuthSection(config.getAuthStorey(), config.getStoreyAuths(), config.getBaseStorey());
		// This section only serves the getter; its content is not part of the joined data.
		this.encryptSection = new EncryptSection(config.getEncryptStr());
		
		StringBuilder builder = new StringBuilder();
		builder.append(identifySection.getContent());
		builder.append(configSection.getContent());
		builder.append(deviceAuthSection.getContent());
		builder.append(storeyAuthSection.getContent());
		// Pads with "0" until the length is a multiple of 8; for example, 57 characters get seven
		// zeros, making 64.
		while (builder.toString().length() % 8 != 0) {
			builder.append("0");
		}
		this.data = builder.toString();
		
		L.i("data = " + data);
		
		byte[] tmpByte = new byte[1024];

		// The key is the sub-key's bytes. Cipher output goes into a 1024-byte buffer, and only the
		// returned number of bytes becomes the string.
		int len = LKeeloqUtils.encrypt(data.getBytes(), data.length(), config.getEncryptStr().getBytes(), tmpByte);
		
		this.encryptData = new String(tmpByte,0,len) + config.getEncryptStr();
		
	}

	public IdentifySection getIdentifySection() {
		return identifySection;
	}

	public void setIdentifySection(IdentifySection identifySection) {
		this.identifySection = identifySection;
	}

	public ConfigSection getConfigSection() {
		return configSection;
	}

	public void setConfigSection(ConfigSection configSection) {
		this.configSection = configSection;
	}

	public DeviceAuthSection getDeviceAuthSection() {
		return deviceAuthSection;
	}

	public void setDeviceAuthSection(DeviceAuthSection deviceAuthSection) {
		this.deviceAuthSection = deviceAuthSection;
	}

	public StoreyAuthSection getStoreyAuthSection() {
		return storeyAuthSection;
	}

	public void setStoreyAuthSection(StoreyAuthSection storeyAuthSection) {
		this.storeyAuthSection = storeyAuthSection;
	}

	public EncryptSection getEncryptSection() {
		return encryptSection;
	}

	public void setEncryptSection(EncryptSection encryptSection) {
		this.encryptSection = encryptSection;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
	
	public String getEncryptData() {
		// Each read of the encrypted string also logs it.
		L.i("getEncryptData=" + this.encryptData);
		return encryptData;
	}

	public void setEncryptData(String encryptData) {
		this.encryptData = encryptData;
	}

	public static void main(String[] args) {
		long beginTime = 1462453934140L;
		QRConfiguration qrConfig = new QRConfiguration();
		qrConfig.setIdentifyStr("ABCD112233");
		qrConfig.setDeviceType(1);
		qrConfig.setUserType(0);
		qrConfig.setOperatorType(1);
		qrConfig.setBeginTime(beginTime);
		qrConfig.setValidTime(20);
		qrConfig.setValidCount(0);
		qrConfig.setAuthStorey(1);
		qrConfig.setAuthLevel(1);
		
		List<String> sns = new ArrayList<String>();
		sns.add("9ABABABCDEFEB");
		sns.add("9ABABABCDEFEC");
		sns.add("9ABABABCDEFED");
		sns.add("9ABABABCDEFEE");
		qrConfig.setSns(sns);
		qrConfig.setEncryptStr("742E3A5C");
		
		List<Integer> storeyAuths = new ArrayList<Integer>();
		storeyAuths.add(2);
		storeyAuths.add(8);
		storeyAuths.add(20);
		storeyAuths.add(30);
		storeyAuths.add(40);
		storeyAuths.add(50);
		qrConfig.setStoreyAuths(storeyAuths);
		
	}
}
