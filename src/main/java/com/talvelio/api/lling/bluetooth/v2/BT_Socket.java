/*
 * Wraps one RFCOMM client socket to one BluetoothDevice for the door-opening exchange.
 * getClientSocket creates an insecure socket on the serial-port UUID and keeps its streams.
 * tryConnectSocket blocks until connected, writeData sends a command built by getLODPack through
 * the native protocol, and readResult gathers the reply. Later steps use m_Socket, so calls must
 * follow that order, and creating or closing sockets share the static locker across all instances.
 */
package com.talvelio.api.lling.bluetooth.v2;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.ParcelUuid;

import com.talvelio.api.lling.utils.L;
import com.talvelio.ddkm.protocol.JniOpenDoorProtocol;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

public class BT_Socket
{
	private static final String TAG = BT_Socket.class.getCanonicalName();
    public static final String	SerialPortServiceClass_UUID_DEFAULT	    = "00001101-0000-1000-8000-00805F9B34FB"; // 标准SerialPortUUID
    public static final String  SerialPortServiceClass_UUID_WX          = "e5b152ed-6b46-09e9-4678-665e9a972cbc";

    public  static              int     RESULT_SUCCESS    = 1;
    public  static              int     RESULT_FAILED     = -1;
    public  static              int     RESULT_NODOOR     = 0;
    static Object locker = new Object();
    
	private BluetoothSocket				m_Socket			= null;
	private OutputStream			    socketOutStream	    = null;
	private InputStream				    socketInputStream   = null;
	private BluetoothDevice				m_btDev;

	public BT_Socket(BluetoothDevice value)
	{
		this.m_btDev = value;
	}
	
	
	/**
	 * Any earlier socket is closed first, so each call yields a fresh unconnected socket; returns
	 * false with no device or on an exception.
	 */
	@SuppressLint("NewApi")
	public Boolean getClientSocket() {
		Boolean ret = false;
		
		// 如果已经有Socket连接
		if (m_Socket != null){
			closeSocket();
		}			
		
		if ( m_btDev == null){
			return ret;
		}
			
        synchronized (locker) {			
			try {
				if(m_Socket == null){
					// 标准SerialPortUUID
					L.e("使用SPP_UUID 创建非安全连接");
					UUID uuid = UUID.fromString(SerialPortServiceClass_UUID_DEFAULT);
					// The insecure variant does not require an authenticated link key.
					BluetoothSocket tmp = m_btDev.createInsecureRfcommSocketToServiceRecord(uuid);
					
					// May be null when no service records are cached; the list is only logged.
					ParcelUuid[] UUIDS = m_btDev.getUuids();
					if (UUIDS != null) {
						L.i("******UUIDS.len=" + UUIDS.length);
						for(ParcelUuid UUID:UUIDS)
						{
							L.i("********"+UUID.getUuid().toString());
						}
					}
					this.m_Socket =tmp;
					this.socketOutStream = m_Socket.getOutputStream();
					this.socketInputStream = m_Socket.getInputStream();
				}
				
				ret = (m_Socket != null);
				
			} catch (IllegalArgumentException e) {
				L.e("getClientSocket 失败\u3000:\u3000IllegalArgumentException :" + e.getMessage());
				e.printStackTrace();
			} catch (Exception e){
				L.e("getClientSocket 失败\u3000:\u3000Exception :" + e.getMessage());
				e.printStackTrace();
			}
		}
        return ret;
	}

	/**
	 * m_Socket is set to null even when close() throws, so getClientSocket always builds a new
	 * socket afterwards.
	 */
	public void closeSocket(){

		synchronized (locker) {
			if (m_Socket != null){
				try {
					L.e("关闭蓝牙Socket...");
					m_Socket.close();				
				} catch (IOException e) {
					L.e("关闭蓝牙Socket IOException");
					e.printStackTrace();
				}catch (Exception e) {
					L.e("关闭蓝牙Socket Exception");
					e.printStackTrace();
				}
				m_Socket = null;
			}
		}
	}
	
	//尝试连接蓝牙Socket设备
	@SuppressLint("NewApi")
	public boolean tryConnectSocket(){
		// connect() blocks until the link is up or fails; without a socket the result is false.
		boolean ret = false;
		
		if (m_Socket != null){
		   try {
			   L.e("开始连接蓝牙Socket...");
			   m_Socket.connect();
			   L.e("连接蓝牙Socket成功.");
			   ret = true;
		   
		   } catch (IOException e) {
			   L.e("连接蓝牙Socket失败 : " + e.getMessage());
			   e.printStackTrace();
		   }catch (Exception e) {
			   L.e("连接蓝牙Socket失败 : "  + e.getMessage());
			   e.printStackTrace();
		   }
		}
		return ret;
	}
	
	/**
	 * Reads until 70 bytes have arrived in total or the stream ends, collecting chunks in a
	 * 256-byte buffer: reads of 40 and then 35 bytes stop with 75 bytes returned. An immediate end
	 * of stream gives an empty array, an IOException gives null, and the input stream is closed on
	 * every exit.
	 */
	public byte[] readResult(){
		byte[] results		= null;
		int nResultLen 		= 0;
		int nReadCount		= 0;
		
		final int totalLen  	= 70;
		final int beginIndex	= 0;
		// gettinginputstream from socket    
	    InputStream in = null;
	    
		try {
			
			in = m_Socket.getInputStream();

			byte[] countBytes 	= new byte[256];
			byte[] tempBytes 	= new byte[256];
			int storeIndex = 0;
			while ((nResultLen != -1)){
				nResultLen = in.read(tempBytes);
				
				if (nResultLen >0){
					nReadCount += nResultLen;
					System.arraycopy(tempBytes, 0, countBytes, storeIndex, nResultLen);
					
					if (nReadCount >= totalLen){
						break;
					}else{
						storeIndex += nResultLen;
					}
				}
			}
			
			results = new byte[nReadCount];
			System.arraycopy(countBytes, beginIndex, results, 0, nReadCount);		        	
		
		} catch (IOException e) {
			L.e("sendOpenDoorCmd 失败\u3000：IOException:" + e.getMessage());			
		}finally{
			if (in != null){
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}					
		
		return results;
	}
	
	/**
	 * Writes the whole buffer to the stream saved by getClientSocket; true only if the write
	 * returned normally, and even a Throwable turns into false.
	 */
	public boolean writeData(byte[] buffer){
		
        boolean success = false; 		 
        L.e("开门请求");	        
		if (m_Socket != null) {
    		try {
    			if(socketOutStream != null){
        			L.e("蓝SOCKET写入数据长度:" + buffer.length);
        			socketOutStream.write(buffer);     
        			L.e("发送蓝牙开门请求成功.");	                	
                	success = true;
    			}
    					    			
    		} catch (IOException e2) {
    			L.e("sendOpenDoorCmd 失败\u3000：IOException:" + e2.getMessage());						
    			e2.printStackTrace();
    		}catch (Exception e){
    			L.e("发送蓝牙开门请求失败..." + e.getMessage());						
    		}catch (Throwable  error){
    			L.e("发送蓝牙开门请求失败..." + error.getMessage());
    		}
		}
		
		return success;
	}	
	
	/**
	 * Encodes drId with the platform default charset and lets the native builder fill up to 256
	 * bytes; a length of zero or less gives null, otherwise the pack is trimmed, so a return of 20
	 * yields a 20-byte array.
	 */
	public static byte[] getLODPack(String drId){
		
		byte[] tempPackBytes 	= new byte[256];
		byte[] packBytes 		= null;
		
		byte[] fid = drId.getBytes();
		
        int len = JniOpenDoorProtocol.BulidOpenDoorCMD(fid, fid.length, tempPackBytes);
        if(len <= 0){
        	packBytes =  null;
        } else {
			packBytes = new byte[len];
			System.arraycopy(tempPackBytes, 0, packBytes, 0, len);
        }		
		
        return packBytes;
	}
		
}
