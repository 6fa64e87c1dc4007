/*
 * Static helpers for the door-opening flow, sharing no state between them. They strip a prefix
 * from received packets, build command packets through the JniOpenDoorProtocol native calls and
 * check the native reply for success. They also decode open keys, read the Wi-Fi and Bluetooth
 * MACs, send broadcasts and check the V3 key format.
 */
package com.talvelio.api.lling.utils;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.talvelio.ddkm.protocol.JniOpenDoorProtocol;
import com.talvelio.ddkm.protocol.OpenDoorResult;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MethodUtils {

	/**
	 * 过滤微信的数据包
	 * 
	 * @param bytes
	 */
	public static byte[] filterWXPackage(byte[] bytes) {

		byte[] results = null;

		if (bytes == null || bytes.length == 0) {

			return null;
		}

		// 如果首字节是FE，则由第3、4字节计算需要跳过的字节数

		// 计算文本长度的跳过字节数
		int wxPackLen = 0;
		// A leading 0xFE means bytes 2 and 3 form a big-endian count of leading bytes to drop;
		// e.g. FE xx 00 05 in a 12-byte array leaves the last 7 bytes. Such arrays need at least 4
		// bytes and a count no larger than their length.
		if ("FE".equals(Integer.toHexString(bytes[0] & 0xFF).toUpperCase())) {
			wxPackLen = ((bytes[2] & 0xFF) << 8) | (bytes[3] & 0xFF);
		}

		// 对应内容长度的数组
		results = new byte[bytes.length - wxPackLen];
		System.arraycopy(bytes, wxPackLen, results, 0,
				bytes.length - wxPackLen);
		return results;

	}

	/**
	 * FID+当前时间构建开门指令包
	 * 
	 * @param fid
	 * @return
	 */
	public static byte[] getLODPack(String fid) {
		byte[] tempPackBytes = new byte[512];
		
		// 格式为FID加当前时间
		byte[] fidByte = (fid + System.currentTimeMillis()).getBytes();
		// The native builder writes into the 512-byte buffer and returns the packet length; a
		// non-positive length means failure.
		int len = JniOpenDoorProtocol.BulidOpenDoorCMD(fidByte,
				fidByte.length, tempPackBytes);
		if (len <= 0) {
			return null;
		}
		byte[] packBytes = new byte[len];
		System.arraycopy(tempPackBytes, 0, packBytes, 0, len);
		return packBytes;
	}

	/**
	 * 根据SN还原V3开门指令格式
	 * 
	 * @param sn
	 * @return
	 */
	public static byte[] getV3OpenDoorPack(String sn) {
		// Only 13-character SNs are accepted. Byte 0 is fixed and the first SN char is ignored,
		// while each SN char at index k becomes char plus k; e.g. '0' at index 1 gives 0x31 and at
		// index 12 gives 0x3C.
		if(TextUtils.isEmpty(sn)||sn.length()!=13)
			return null;
		
		byte[] value=new byte[13];
		value[0]=(byte)0x11;

		String tempStr=sn.substring(1);
		char[] tempChars=tempStr.toCharArray();
		for(int i=0;i<tempStr.length();i++){
			value[i+1]=(byte)(tempChars[i]+(i+1));
		}
		
		return value;
	}
	
	/**
	 * 判断开门结果是否成功
	 * @param openResult
	 * @return
	 */
	public static boolean isOpenSuccess(String deviceSN, byte[] openResult) {
		
		if(openResult==null) return false;
		
		for(byte b:openResult){
			L.i("isOpenSuccess:"+Integer.toHexString(b & 0xff));
		}
		
		// Success needs a non-null array, a parsed native result and a result code equal to
		// RESULT_OPENDOOR_SUCCESS.
		OpenDoorResult result = JniOpenDoorProtocol.HandlerCMD(openResult,
				openResult.length);
		if (result == null) {
			return false;
		}
		L.i("AppReceiver:fid=" + result.getfid());
		L.i("AppReceiver:result=" + result.getResult());
		if (result.getResult() != Constants.RESULT_OPENDOOR_SUCCESS) {
			return false;
		}
		return true;
	}

	/**
	 * 调用JNI解码开门KEY
	 */
	public static String decodeKey(String encryptKey) {
		
		byte[] tempKey = new byte[512];
		byte[] keyBytes = parseToByte(encryptKey);
		int len = JniOpenDoorProtocol.decodeKey(keyBytes, keyBytes.length, tempKey);
		L.i("len="+len);
		// Only a returned length of 0 is treated as failure; the decoded bytes become a String in
		// the platform default charset.
		if (len == 0) {
			return null;
		}

		byte[] decodeByte = new byte[len];
		System.arraycopy(tempKey, 0, decodeByte, 0, len);
		return new String(decodeByte);
	}
	
	/**
	 * 转为字节类型
	 * 
	 * @param str
	 * @return
	 */
	private static byte[] parseToByte(String str) {
		int len = str.length();
		byte[] bByte = new byte[len];
		for (int i = 0; i < len; i++) {
			// Keeps only the low 8 bits of each char, e.g. 'A' gives 0x41, so this is not a UTF-8
			// encoding.
			byte b1 = (byte) str.charAt(i);
			bByte[i] = b1;
		}
		return bByte;
	}
	
	/**
	 * 获取WI-FI的MAC(XX:XX:XX:XX:XX:XX)
	 * @return
	 */
	public static String getWifiMAC(Context context){
		String wifiMac = null;
		
		WifiManager wm= (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info =wm == null?null:wm.getConnectionInfo();
		wifiMac =info==null?null:info.getMacAddress();
		// An all-zero address is treated as unknown and reported as null.
		if(TextUtils.isEmpty(wifiMac)||wifiMac.equals("00:00:00:00:00:00"))
			wifiMac = null;
		return wifiMac;
	}
	
	/**
	 * 获取蓝牙MAC
	 * @param activity
	 * @return
	 */
	public static String getBluetoothMac( Activity activity ) {
        String bluetoothMac = null;
        
        BluetoothAdapter bAdapt = BluetoothAdapter.getDefaultAdapter();
        if ( bAdapt == null ) {
            return null;
        }
        // Calling this turns the adapter on as a side effect if it was off.
        if(!bAdapt.isEnabled())
        	bAdapt.enable();
        bluetoothMac = bAdapt.getAddress();
        return bluetoothMac;
    }
	
	/**
	 * 获取APP的包名
	 * @param context
	 * @return
	 */
	public static String getAppPackName(Context context){
		
		return context==null?null:context.getPackageName();
	}
	
	/**
	 * 通知广播
	 * 
	 * @param action
	 */
	public static void sendBroadcast(Context context, String action,
			Bundle bundle) {
		Intent intent = new Intent(action);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		context.sendBroadcast(intent);
	}
	
	/**
	 * 判断是否是V3开门key
	 * 
	 * @param key
	 * @return
	 */
	public static boolean isV3Key(String key) {
		L.i("isV3Key:"+key);
		if(TextUtils.isEmpty(key))
			return false;
		
		// Null and empty keys are rejected above. The '|' inside the character class is literal,
		// so it is accepted along with letters and digits; e.g. "a1B2" matches but "a-1" does not.
		Pattern pattern = Pattern.compile("^([0-9|a-z|A-Z]*)$");
		Matcher matcher = pattern.matcher(key);
		return matcher.matches();
	}

}
