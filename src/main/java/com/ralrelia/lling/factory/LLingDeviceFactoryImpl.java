/*
 * Turns a key string into a V2 or V3 LLingDevice through one shared instance. createLLingDevice
 * asks MethodUtils.isV3Key which path to take. The V3 path decodes with DesJniDeviceUtil, trims a
 * trailing field and reads SN, MD and ED. The V2 path decodes with talveLioEncryptUtils and reads
 * SN, wifiPassword, effecDate and regcode. In both paths SeriCodeFactory turns SN into the
 * SeriCodeModel held by the device, and checked errors become LLingParamsException.
 */
package com.ralrelia.lling.factory;

import android.text.TextUtils;

import com.talvelio.api.lling.exception.LLingParamsException;
import com.talvelio.api.lling.utils.JsonParseUtil;
import com.talvelio.api.lling.utils.L;
import com.talvelio.api.lling.utils.MethodUtils;
import com.ralrelia.encrypt.talveLioDecodeException;
import com.ralrelia.encrypt.talveLioEncryptUtils;
import com.ralrelia.lling.model.LLingDevice;
import com.ralrelia.lling.model.LLingV2Device;
import com.ralrelia.lling.model.LLingV3Device;
import com.ralrelia.lling.model.SeriCodeModel;
import com.smart.ssm.util.DesJniDeviceUtil;

import org.json.JSONException;

/**
 * lling设备工厂实现类
 * 
 * 
 */
public class LLingDeviceFactoryImpl implements ILLingDeviceFactory{
	
	/**
	 * effecDate, wifiPassword and regcode are read only by the V2 path, MD and ED only by V3, and
	 * SN by both.
	 */
	private static final String KEY_EFFECDATE = "effecDate";
	private static final String KEY_WIFI_PWD = "wifiPassword";
	private static final String KEY_REGCODE = "regcode";
	private static final String KEY_SN = "SN";
	private static final String KEY_MD = "MD";
	private static final String KEY_ED = "ED";
	
	/**
	 * Created when the class loads; getSingle returns this same instance, and the private
	 * constructor keeps other classes from making more.
	 */
	private static LLingDeviceFactoryImpl llingDeviceFactory = new LLingDeviceFactoryImpl();

	private JsonParseUtil parseUtil = null;
	
	private LLingDeviceFactoryImpl(){
		parseUtil = JsonParseUtil.getSingle();
	}

	public static LLingDeviceFactoryImpl getSingle(){
		return llingDeviceFactory;
	};
	
	/**
	 * 创建V3版本Device</br>
	 * 
	 * @param key 密钥
	 * @return LLingDevice
	 * @throws JSONException 
	 * @throws SeriCodeParse.DataFormatError 
	 */
	private LLingDevice createV3Device(String key) throws JSONException, SeriCodeParse.DataFormatError{
		
		// A null result, or one without any comma, is rejected here, before the substring below
		// would use index -1.
		String decodeStr = DesJniDeviceUtil.decode(key);
		L.i("decodeStr:" + decodeStr);
		//去掉最后一个逗号之后的无用字段
		if (decodeStr == null || decodeStr.lastIndexOf(",") < 0) {
			throw new LLingParamsException("密钥格式错误!");
		}
		// Keeps everything before the last comma, so "a,b,c" becomes "a,b"; what remains must
		// still pass JsonParseUtil.valid.
		decodeStr = decodeStr.substring(0,decodeStr.lastIndexOf(","));
		L.i("key length:" + key.length());
		if(!JsonParseUtil.valid(decodeStr)){
			L.i("decodeStr:" + decodeStr);
			throw new LLingParamsException("密钥格式错误!");
		}

		String SN = parseUtil.getJsonString(decodeStr, KEY_SN);
		// MD is scaled by 1000 into createTime, so MD=60 gives 60000, while ED goes into validDay
		// as read.
		long createTime = parseUtil.getJsonLong(decodeStr, KEY_MD)*1000;
		int validDay = parseUtil.getJsonInt(decodeStr, KEY_ED);

		// An SN whose length is not 9, 11 or 13 yields null here, and this method then returns
		// null instead of throwing.
		SeriCodeModel seriParse = SeriCodeFactory.getSingle().createSeriCodeModel(SN);
		if (seriParse == null) {
			return null;
		}
		return new LLingV3Device(key, seriParse, createTime, validDay);
	}
	
	/**
	 * 创建V2版本Device</br>
	 * 
	 * @param key
	 * @return LLingDevice
	 * @throws SeriCodeParse.DataFormatError 
	 * @throws JSONException 
	 * @throws talveLioDecodeException 
	 */
	private LLingDevice createV2Device(String key) throws talveLioDecodeException, JSONException, SeriCodeParse.DataFormatError{

		String decodeStr = talveLioEncryptUtils.decode(key);
		if(!JsonParseUtil.valid(decodeStr)){
			throw new LLingParamsException("密钥格式错误!");
		}
		L.i("createV2Device:decodeStr valid");

		String SN = parseUtil.getJsonString(decodeStr, KEY_SN);
		L.i("createV2Device:SN=" + SN);
		String pwd = parseUtil.getJsonString(decodeStr, KEY_WIFI_PWD);
		// effecDate arrives as a JSON string; a non-numeric value throws NumberFormatException,
		// which createLLingDevice reports as a parameter exception.
		long effecDate = Long.parseLong(parseUtil.getJsonString(decodeStr, KEY_EFFECDATE));
		String regcode = parseUtil.getJsonString(decodeStr, KEY_REGCODE);
		
		SeriCodeFactory factory = SeriCodeFactory.getSingle();
		// The model goes to LLingV2Device as returned, which is null for an SN of unsupported
		// length.
		SeriCodeModel seriCodeModel = factory.createSeriCodeModel(SN);
		
		return new LLingV2Device(seriCodeModel, key, pwd, effecDate, regcode);
	}

	/* (non-Javadoc)
	 * @see com.ralrelia.lling.factory.ILLingDeviceFactory#createLLingDevice(java.lang.String)
	 */
	@Override
	public LLingDevice createLLingDevice(String key) throws LLingParamsException {

		// A null or empty key returns null without trying either decoder.
		if(TextUtils.isEmpty(key)){
			return null;
		}

		LLingDevice device;
		try {
			L.i("createLLingDevice.key length:" + key.length());
			boolean isV3Key = MethodUtils.isV3Key(key);
			L.d("createLLingDevice.isV3Key:" + isV3Key);
			device = isV3Key ? createV3Device(key) : createV2Device(key);
		} catch (SeriCodeParse.DataFormatError e) {
			e.printStackTrace();
			throw new LLingParamsException("密钥解析错误!");
		} catch (JSONException e) {
			e.printStackTrace();
			throw new LLingParamsException("密钥解析错误!");
		} catch (talveLioDecodeException e) {
			e.printStackTrace();
			throw new LLingParamsException("密钥解析错误!");
		} catch (NumberFormatException e) {
			e.printStackTrace();
			throw new LLingParamsException("密钥解析错误!");
		}
		return device;
	
	}

}
