/*
 * Drives one Bluetooth door-opening attempt on Android. A single shared helper registers one
 * receiver for discovery, bond, adapter-state and pairing events. It moves from enabling the
 * adapter, through finding the target by fixed MAC or by discovery, to optional bonding, and then
 * hands the device to BT_DeviceConnector. Callers use getSingle, then initOpenConfig with the
 * device and listener, then startOpenDoor. The found flag, the waiting-for-adapter flag and the
 * chosen target are shared by the receiver, the public methods and a timeout thread that stops
 * discovery after MAX_SCANTIME and reports not-found through the listener.
 */
package com.talvelio.api.lling.bluetooth.v2;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.widget.Toast;

import com.talvelio.api.lling.OpenDoorStateListener;
import com.talvelio.api.lling.utils.Constants;
import com.talvelio.api.lling.utils.L;
import com.ralrelia.lling.model.LLingDevice;

import java.util.ArrayList;
import java.util.List;

public class BT_Helper{
	/**
	 * Set once by getSingle under the class lock, and stays null until a call supplies a non-null
	 * Context.
	 */
	private static BT_Helper 	instance			= null;
	private BluetoothAdapter 	m_btAdapt			= null;// 定义BluetoothAdapter 
	/**
	 * The timeout thread sleeps this long, 5 * 1000 = 5000 ms, before treating the scan as ended
	 * without a result.
	 */
	private static long			MAX_SCANTIME		= 5*1000;
	public static final String	ACTION_CONNECT_BT_SUCCESS	= "com.talvelio.openDoor_vBTDev.ConnectBT_Success";
	public static final String	ACTION_CONNECT_BT_FAILED	= "com.talvelio.openDoor_vBTDev.ConnectBT_Failed";
	final String				ACTION_PAIRING_REQUEST	= "android.bluetooth.device.action.PAIRING_REQUEST";
	private ScanTimeout_Thread	m_ScanTimeOutThread;
	/**
	 * Holds "name|address" strings of devices already handled in the current discovery, so
	 * repeated ACTION_FOUND broadcasts for one device are acted on once; startDiscovery clears it.
	 */
	List<String>				lstDevices			= null;
	/**
	 * True from a DISCOVERY_STARTED broadcast until the matching finish or a cancelDiscovery call;
	 * DISCOVERY_FINISHED reports not-found only while it is set.
	 */
	private boolean				m_bStartDisc;
	
	/**
	 * Set when startOpenDoor has to enable the adapter; the STATE_ON handler checks and clears it
	 * so doOnBTOpened runs once per such request.
	 */
	private boolean				m_bIsWaittingBTOpen = false;
	private boolean				m_bFoundDevice		= false;	// 是否已经发现了目标设备
	/**
	 * Raised by startOpenDoor and lowered by clear().
	 */
	public boolean				m_bIsOpening;
	/**
	 * Gate for the receiver: while false, every broadcast is ignored, and nothing in this class
	 * sets it, so callers must raise it before an attempt.
	 */
	public boolean				m_bIsShaked			= false;
	
	/**
	 * Door being opened, supplied by initOpenConfig; the receiver, onDeviceNotFound and
	 * doOnBTOpened dereference it, so initOpenConfig must run first.
	 */
	private LLingDevice			lLingDevice			= null;
	private OpenDoorStateListener	stateListener		= null;
	private BluetoothDevice		m_TargetDev			= null;	// 本次开门搜索到的目标设备
	
	//定义广播接收器 
	private BroadcastReceiver	BT_BroadcastReceiver	= new BroadcastReceiver() {
		                                                    // Runs for every action added to the filter in the
		                                                    // constructor and dispatches on the action string.
		                                                    public void onReceive(Context context, Intent intent) {
		                                                    	
		                                                    	String action = intent.getAction();
		                                                    	
		                                                    	if(m_bIsShaked){
		                                                    		
		                                                    		if (BluetoothDevice.ACTION_FOUND.equals(action)){                                      
		                                                    			
		                                                    			try {
		                                                    				BluetoothDevice btDev = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
		                                                    				if(btDev != null){
		                                                    					String szDev = btDev.getName() + "|"+ btDev.getAddress(); 
		                                                    					if (lstDevices.indexOf(szDev)==-1){
		                                                    						lstDevices.add(szDev);
		                                                    						L.e(szDev);
		                                                    						
		                                                    						// A device counts as the target when its name
		                                                    						// matches the configured device name ignoring case,
		                                                    						// or when IsDoorDevice accepts its address.
		                                                    						if(lLingDevice.getName().equalsIgnoreCase(btDev.getName()) || IsDoorDevice(btDev)){
		                                                    							// 发现目标设备  
		                                                    							doOnFoundTargetDev(btDev);
		                                                    						}
		                                                    						
		                                                    					}
		                                                    				}													
		                                                    			} catch (Exception e) {
		                                                    				// A failure while handling one found device is only
		                                                    				// printed, so discovery goes on.
		                                                    				e.printStackTrace();
		                                                    			}		                                                    			
		                                                                  
		                                                    		}else if(BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)){
		                                                    			L.e("BluetoothAdapter.ACTION_DISCOVERY_STARTED");
		                                                    			// Each discovery start restarts the timeout thread,
		                                                    			// so the MAX_SCANTIME window counts from the latest
		                                                    			// start.
		                                                    			startScanTimerThread();
		                                                    			m_bStartDisc = true;
		                                                    		}else if(BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)){
		                                                    			L.e("BluetoothAdapter.ACTION_DISCOVERY_FINISHED");	                                                    			
		                                                    			// When the target was found, cancelDiscovery has
		                                                    			// already cleared m_bStartDisc, so the finish
		                                                    			// broadcast that follows reports no failure.
		                                                    			if(m_bStartDisc){		                                                    				
		                                                    				// 是否没有发现设备
		                                                    				if(!m_bFoundDevice){
		                                                    					L.e("蓝牙搜索完成,且未发现蓝牙设备!!!");	
		                                                    					onDeviceNotFound();
		                                                    				}
		                                                    				m_bStartDisc = false;
		                                                    			}
		                                                    			
		                                                    		}else if(BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)){
		                                                    			BluetoothDevice btDev = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
		                                                    			if(btDev != null){
		                                                    				// Only reaching BOND_BONDED moves the flow on,
		                                                    				// through startOpenDoor, which connects to the
		                                                    				// remembered target or the fixed-MAC device.
		                                                    				switch (btDev.getBondState()){
		                                                    			
		                                                    			    case BluetoothDevice.BOND_BONDING:
		                                                    			    	L.e(btDev.toString() + " - 正在配对......");
		                                                    			    	break; 
		                                                    			    	
		                                                    			    case BluetoothDevice.BOND_BONDED:
		                                                    			    	L.e(btDev.toString() + " - 完成配对");		                                                    			    	
		                                                    			    	startOpenDoor();	
		                                                    			        break;
		                                                    				}				                                                    			
		                                                    			}
		                                                    			
		                                                    		}else if (BluetoothAdapter.ACTION_SCAN_MODE_CHANGED.equals(action)) {

		                                                    		}else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)){		                                                    			
		                                                    			// -1 is the fallback for a missing extra and matches
		                                                    			// none of the cases.
		                                                    			int nState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);	                                                    			
		                                                    			switch (nState) {
		                                                    			case BluetoothAdapter.STATE_OFF:
		                                                    				L.e("ACTION_STATE_CHANGED:  STATE_OFF");
		                                                    				break;
		                                                    			case BluetoothAdapter.STATE_TURNING_OFF:
		                                                    				L.e("ACTION_STATE_CHANGED:  STATE_TURNING_OFF");
		                                                    				break;
		                                                    			case BluetoothAdapter.STATE_ON:
		                                                    				L.e("ACTION_STATE_CHANGED:  STATE_ON");	
		                                                    				
		                                                    				// Reached only when startOpenDoor had to enable the
		                                                    				// adapter; the flag is cleared first so a repeated
		                                                    				// STATE_ON broadcast does not start a second
		                                                    				// connection.
		                                                    				if (m_bIsWaittingBTOpen  &&  isOpened()){
		                                                    					m_bIsWaittingBTOpen = false;
		                                                    					doOnBTOpened();
		                                                    				}
		                                                    				break;
		                                                    			case BluetoothAdapter.STATE_TURNING_ON:
		                                                    				L.e("ACTION_STATE_CHANGED:  STATE_TURNING_ON");
		                                                    				break;
		                                                    			}
		                                                    		} else if (BluetoothDevice.ACTION_PAIRING_REQUEST.equals(action)) {
		                                                    			BluetoothDevice btDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
		                                                    			if (btDevice.getBondState() != BluetoothDevice.BOND_BONDED && btDevice.equals(m_TargetDev)) {
		                                                    				try {
		                                                    					L.e("进入ACTION_PAIRING_REQUEST 处理过程");
		                                                    					// 只为本次开门发现的目标设备自动填入配对码并取消用户输入
		                                                    					BT_ClsUtils.setPin(btDevice.getClass(), btDevice, "1234");
		                                                    					BT_ClsUtils.cancelPairingUserInput(btDevice.getClass(), btDevice);
		                                                    					
		                                                    				} catch (Exception e) {
		                                                    					// A failure of the reflective PIN calls is only
		                                                    					// shown to the user as a toast.
		                                                    					Toast.makeText(context, "请求配对错误...", 1000).show();
		                                                    				}
		                                                    			}
		                                                    		}
		                                                    		
		                                                    	}
		                                                    }                                                      
		                                                };
		                                                
	/**
	 * Private so getSingle is the only way to build it; the receiver is registered on the
	 * application context, and whether the adapter was on at creation is stored in m_bOrgBTOpen.
	 */
	private BT_Helper(Context context){
		// Null on hardware without Bluetooth, which is why adapter calls below check m_btAdapt
		// first.
		m_btAdapt	= BluetoothAdapter.getDefaultAdapter();
    	lstDevices	= new ArrayList<String>();
		m_bStartDisc= false;
		
		IntentFilter intent = new IntentFilter();
		intent.addAction(BluetoothDevice.ACTION_FOUND); 						// 用BroadcastReceiver来取得搜索结果 
		intent.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);			// 绑定状态变化广播 
		intent.addAction(BluetoothAdapter.ACTION_SCAN_MODE_CHANGED);
		intent.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
		intent.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
		intent.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		intent.addAction(BluetoothDevice.ACTION_PAIRING_REQUEST);
		
		context.getApplicationContext().registerReceiver( BT_BroadcastReceiver, intent); 
		
		m_bOrgBTOpen = isOpened();
	}
	
	/**
	 * Double-checked lazy creation: a null context returns the current instance, possibly null,
	 * and once an instance exists later contexts are ignored.
	 */
	public static BT_Helper getSingle(Context context){	
		if (instance == null  &&  context != null){
			synchronized(BT_Helper.class){
				if (instance==null  &&  context != null){
					instance = new BT_Helper(context);	
				}
			}
		}
		return instance;
	}
	
	/**
	 * Only STATE_ON counts as open; turning on, turning off and a null adapter all give false.
	 */
	public boolean isOpened(){
		boolean ret = false;
		if(m_btAdapt != null){
			if (m_btAdapt.getState() == BluetoothAdapter.STATE_ON) {
				ret = true;
			}else{
				ret = false;
			}
		}
		return ret;		
	}
	
	/**
	 * Resets m_TargetDev so a target found in an earlier attempt is not reused.
	 */
	public void initOpenConfig(LLingDevice device,	OpenDoorStateListener stateListener){
		lLingDevice			= device;
		this.stateListener	= stateListener;
		m_TargetDev			= null;
	}
	
	/**
	 * Returns true at once if already on; otherwise returns what enable() reported, which only
	 * means the request was accepted, since the STATE_ON broadcast marks completion. An exception
	 * gives false.
	 */
	public boolean openBT(){
		boolean ret = false;
		
		if(!isOpened()){
			
			if (m_btAdapt != null) {
				
				try {
				    ret = m_btAdapt.enable(); // 打开蓝牙
				    
				} catch (Exception e) {
				    L.e(e.getMessage());
				}		
				
			}				
		}else{
		    ret = true;
		}		
		return ret;
	} 
	
	/**
	 * Returns what disable() reported, or false without an adapter or on an exception.
	 */
	public boolean closeBT(){			
		boolean ret = false;
		if (m_btAdapt != null){
			try {	
				L.e("关闭蓝牙");
				ret = m_btAdapt.disable(); 
			} catch (Exception e) {
				e.printStackTrace();
				L.e(e.getMessage());
			}
		}
		return ret;
	}
	
	/**
	 * Clears the found flag and the dedupe list before a new scan; cancelDiscovery first also
	 * stops any running timeout thread, and the new timeout starts only when DISCOVERY_STARTED
	 * arrives.
	 */
	public boolean startDiscovery(){
		boolean ret = false;
		m_bFoundDevice = false;
		if(m_btAdapt != null){
			try {     
				cancelDiscovery();
				lstDevices.clear();	
				ret = m_btAdapt.startDiscovery();
				
			} catch (Exception e) {
				L.e(e.getMessage());
			}
		}
		return ret;
	}
	
	/**
	 * Stops the timeout thread and clears m_bStartDisc before cancelling, so the
	 * DISCOVERY_FINISHED broadcast that follows is not treated as a failed scan.
	 */
	public boolean cancelDiscovery(){
		boolean ret = false;
		
		if(m_btAdapt != null){			
			try {
				stopScanTimerThread();
				m_bStartDisc = false;
				ret = m_btAdapt.cancelDiscovery();
			} catch (Exception e) {
				L.e(e.getMessage());
			}
		}
		return ret;
	}
	
	/**
	 * Empty string when there is no adapter or the call throws.
	 */
	public String getAddress(){
		String ret = "";
		if(m_btAdapt != null){
			try{
				ret = m_btAdapt.getAddress();
			} catch (Exception e) {
				e.printStackTrace();
				L.e(e.getMessage());
			}
		}
		return ret;
	}
	
    /**
     * Clamps the requested duration to at least 300 seconds: 120 becomes 300, while 600 stays 600.
     */
    public void makeCanDiscovery(int time){
        Intent discoverableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);                                  
        int nWaitTime = time;
        if (nWaitTime < 300){
        	nWaitTime = 300;
        }
        discoverableIntent.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, nWaitTime);    	 
    }
	
	/**
	 * Synchronized with doOnScanTimeout so a late timeout cannot interleave with this path;
	 * setting m_bFoundDevice first makes such a timeout skip onDeviceNotFound. Returns whatever
	 * doPairDev returns.
	 */
	public synchronized boolean doOnFoundTargetDev(BluetoothDevice btDev){
		
		m_bFoundDevice = true;	// 发现目标设备
		m_TargetDev = btDev;
		cancelDiscovery();		// 停止搜索							
		
		String strDevAddress = btDev.getAddress();	
		L.e("发现目标蓝牙设备 : "+btDev.getName()  + "|" + strDevAddress);
		
		return doPairDev(btDev);
	}
	
	// 搜索蓝牙设备超时处理
	public synchronized void doOnScanTimeout(){
		// Runs on the timeout thread, so when nothing was found the listener's failure callback is
		// delivered on that thread.
		L.e("搜索蓝牙设备超时");
		
		stopScanTimerThread();
		cancelDiscovery();
		
		if(!m_bFoundDevice){
			onDeviceNotFound();
		}
	}
	
	// 设备未找到
	private void onDeviceNotFound(){
		// Reports the not-found code with the device key; stateListener and lLingDevice must
		// already be set by initOpenConfig.
		stateListener.onOpenFaild(Constants.RS_CONN_NOFOUND, Constants.OPENDOOR_TYPE_BLUETOOTH, lLingDevice.getKey(), "", "设备未找到");
	}
	
	/**
	 * With AUTOBOUND off, every call goes straight to startOpenDoor; with it on, an unbonded
	 * device is bonded first and the flow resumes from the BOND_BONDED broadcast. Every branch
	 * returns true, so the result only says that a step was started.
	 */
	public boolean doPairDev(BluetoothDevice btDev){
		boolean ret = false;
		
		if(BuildCfg.AUTOBOUND){
			if (btDev.getBondState() != BluetoothDevice.BOND_BONDED){
				L.e("doPairDev - 设备未配对,进行配对处理...");
				BT_ClsUtils.createBond(btDev.getClass(), btDev);	
				ret = true;
			} else {
				L.e("doPairDev - 设备已经配对,开始连接...");
				startOpenDoor();		
				ret = true;
			}
		}else{
			L.e("doPairDev - 跳过配对,开始连接...");
			startOpenDoor();
			ret = true;
		}
		
		return ret;
	}
	
	// 开始执行开门流程
	public void startOpenDoor(){
		
		// When the adapter is off, this returns at once and the connection starts later from the
		// STATE_ON broadcast.
		m_bIsOpening = true;
				
		if (isOpened()){
			doOnBTOpened();
			
		} else {
			m_bIsWaittingBTOpen = true;
			openBT();					// 等待蓝牙打开完成
		}
	}
	
	// 蓝牙已经打开
	@SuppressLint("NewApi")
	public void doOnBTOpened(){
		
		// Does nothing while the adapter is not yet on.
		if(isOpened()){
			m_bIsWaittingBTOpen = false;									
			
			// Prefers the device found in this attempt; otherwise builds one from the configured
			// MAC, and when that is null (fixed-MAC mode off, or the MAC empty or invalid)
			// discovery starts instead.
			BluetoothDevice btDev = m_TargetDev != null ? m_TargetDev : getTargetDoor(lLingDevice.getMac());
			
			if(btDev != null ){
				// Discovery is cancelled before connecting because an ongoing inquiry slows down a
				// Bluetooth connection.
				cancelDiscovery();
				BT_DeviceConnector btDevConnector = new BT_DeviceConnector(lLingDevice, btDev, stateListener);
				btDevConnector.startConnect();
			}else{
				startDiscovery();						// 开始搜索设备					
			}			
		}		
	}
	
	// 获取目标设备
	public BluetoothDevice getTargetDoor(String StrMac){
		BluetoothDevice ret = null;	
		
		// getRemoteDevice throws IllegalArgumentException for a malformed address, which the catch
		// turns into null.
		if (BuildCfg.SCAN_Mode_FixMAC == true){
			if( !TextUtils.isEmpty(StrMac) ){
				try {					
					L.e("固定MAC地址："+ StrMac);
					ret = m_btAdapt.getRemoteDevice(StrMac);
					
				}catch (Exception e) {
					L.e("" + e.getMessage());
					ret = null;
				}
			}			
		}
		
		return ret;
	}
	
	public void clear(){
		m_bIsOpening = false;
	}
	
	/**
	 * Whether the adapter was on when the helper was created, captured once in the constructor.
	 */
	private Boolean m_bOrgBTOpen;

	/**
	 * Accepts a device whose address string contains the fixed fragment below at any position,
	 * whatever its name.
	 */
	private Boolean IsDoorDevice(BluetoothDevice dev){
		Boolean ret = false;
		
		if (dev.getAddress().contains("35:80:58:76")){
			ret = true;
		} else {
			ret = false;
		}
		
		return ret;		
	}	
	
	// 开始蓝牙扫描超时检测线程
	public void startScanTimerThread(){
		// Stopping first leaves at most one timeout thread alive, and since stopScanTimerThread
		// sets the field to null the check below passes.
		stopScanTimerThread();
		
		if (m_ScanTimeOutThread == null){
			L.e("开始蓝牙搜索超时检测线程");
			m_ScanTimeOutThread = new ScanTimeout_Thread(this);
			m_ScanTimeOutThread.start();						
		}
	}
	
	// 结束蓝牙扫描超时检测线程
	public void stopScanTimerThread(){
		// interrupt() wakes the sleeping thread, and its catch block ends it without calling
		// doOnScanTimeout.
		if (m_ScanTimeOutThread != null){
			L.e("结束蓝牙搜索超时检测线程");
			m_ScanTimeOutThread.interrupt();
			m_ScanTimeOutThread = null;
		}
	}
	
	/**
	 * One-shot timer: sleeps MAX_SCANTIME and then calls back into the helper; an interrupt during
	 * the sleep cancels it silently.
	 */
	class ScanTimeout_Thread extends Thread{
		private BT_Helper m_Helper;
		
		public ScanTimeout_Thread(BT_Helper value) {
			m_Helper = value; 
		}
		
		public void run(){
			try {
				Thread.sleep(MAX_SCANTIME);				
				m_Helper.doOnScanTimeout();
				
			} catch (InterruptedException e){
				
			}
		}
	}		
	
}
