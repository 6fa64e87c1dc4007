/*
 * Static switches that steer the Bluetooth open flow, with Release and LoopTest resetting them to
 * preset combinations; BT_Helper reads SCAN_Mode_FixMAC to build the target from the configured
 * MAC and AUTOBOUND to bond before connecting.
 */
package com.talvelio.api.lling.bluetooth.v2;

public class BuildCfg {
	public static boolean DEBUG_DIAL	= false;
	
	/**
	 * true表示通过MAC地址直接创建配对，从而加快连接过程
	 */
	public static boolean	SCAN_Mode_FixMAC		= true;
	
	/**
	 * true表示开启用于测试打开蓝牙时间的调试处理
	 */
	public static boolean	TEST_FIXTime			= false;
	
	/**
	 * true表示开启自动配对处理，否则每次需要手动进行配对（首次）
	 */
	public static boolean	AUTOBOUND				= false;
	
	public static boolean	CHECK_BOUNDED_DEV		= false;	
	
	public static boolean	TEST_LOOP;
	
	public static boolean	RETRY_OPENDOOR			= true;	// 开门失败重试
	
	public static boolean	Wifi_OPENDOOR			= false;
	
	// 开门相关
	public static void Release(){
		
		// Neither preset touches DEBUG_DIAL or Wifi_OPENDOOR.
		SCAN_Mode_FixMAC		= true;
		TEST_FIXTime			= false;
		AUTOBOUND				= false;
		CHECK_BOUNDED_DEV		= false;
		TEST_LOOP				= false;
		RETRY_OPENDOOR			= true;
	}
	
	/**
	 * Same values as Release except that TEST_LOOP is true.
	 */
	public static void LoopTest(){
		TEST_FIXTime			= false;
		AUTOBOUND				= false;
		CHECK_BOUNDED_DEV		= false;
		SCAN_Mode_FixMAC		= true;
		TEST_LOOP				= true;
		RETRY_OPENDOOR			= true;
	}

}
