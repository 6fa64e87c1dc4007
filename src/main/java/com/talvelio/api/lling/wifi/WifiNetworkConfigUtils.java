/*
 * Static helpers for configuring a static Wi-Fi IP and testing reachability. setV3UpStaticIp edits
 * a WifiConfiguration through reflection: it sets the ipAssignment enum, then replaces the
 * address, route and DNS lists inside its linkProperties object. Each of those helpers fetches
 * that object anew and returns quietly if it is null. setV3DownStaticIp writes the same values
 * into system settings keys instead, and ping runs the system ping command.
 */
package com.talvelio.api.lling.wifi;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.provider.Settings;
import android.text.TextUtils;

import com.talvelio.api.lling.utils.L;
import com.talvelio.api.lling.utils.ReflectUtils;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;

public class WifiNetworkConfigUtils {

	/**
	 * The class has only static members; the private constructor blocks instances.
	 */
	private WifiNetworkConfigUtils() {
	}

	public static void setV3UpStaticIp(WifiConfiguration config, String ipAddr, String mask, String gateWay, String dns) {
		// An empty or null ipAddr leaves config untouched. Only the passed object is changed;
		// nothing here saves it to the system.
		if (!TextUtils.isEmpty(ipAddr)) {
			try {
				setIpAssignment("STATIC", config); // "STATIC" or "DHCP" for dynamic setting
				// The prefix length counts the mask's set bits: 255.255.255.0 gives 24.
				int prefixLength = 0;
				for (byte b : InetAddress.getByName(mask).getAddress()) {
					prefixLength += Integer.bitCount(b & 0xFF);
				}
				// The steps run in order, and an exception stops the rest. A failure from here on
				// leaves ipAssignment already set to STATIC while the later lists keep their old
				// contents.
				setIpAddress(InetAddress.getByName(ipAddr), prefixLength, config);
				setGateway(InetAddress.getByName(gateWay), config);
				setDNS(InetAddress.getByName(dns), config);
			} catch (SecurityException e) {
				L.e("" + e.getMessage());
			} catch (IllegalArgumentException e) {
				L.e("" + e.getMessage());
			} catch (NoSuchFieldException e) {
				L.e("" + e.getMessage());
			} catch (IllegalAccessException e) {
				L.e("" + e.getMessage());
			} catch (UnknownHostException e) {
				L.e("" + e.getMessage());
			} catch (NoSuchMethodException e) {
				L.e("" + e.getMessage());
			} catch (ClassNotFoundException e) {
				L.e("" + e.getMessage());
			} catch (InstantiationException e) {
				L.e("" + e.getMessage());
			} catch (InvocationTargetException e) {
				L.e("" + e.getMessage());
			}
		}
	}

	/**
	 * Writes the legacy Settings.System keys through the application context's resolver, in the
	 * order shown. ipAddr, dns, gateway and mask are stored exactly as passed.
	 */
	public static void setV3DownStaticIp(Context context, String ipAddr, String mask, String gateWay, String dns) {
		Settings.System.putString(context.getApplicationContext().getContentResolver(), "wifi_use_static_ip", "1");
		Settings.System.putString(context.getApplicationContext().getContentResolver(), "wifi_static_dns1", dns);
		Settings.System.putString(context.getApplicationContext().getContentResolver(), "wifi_static_gateway", gateWay);
		Settings.System.putString(context.getApplicationContext().getContentResolver(), "wifi_static_netmask", mask);
		Settings.System.putString(context.getApplicationContext().getContentResolver(), "wifi_static_ip", ipAddr);
	}

	private static void setIpAssignment(String assign, WifiConfiguration wifiConf)
			throws SecurityException, IllegalArgumentException, NoSuchFieldException, IllegalAccessException {
		ReflectUtils.setEnumField(wifiConf, assign, "ipAssignment");

	}

	private static void setIpAddress(InetAddress addr, int prefixLength, WifiConfiguration wifiConf)
			throws SecurityException, IllegalArgumentException, NoSuchFieldException, IllegalAccessException,
			NoSuchMethodException, ClassNotFoundException, InstantiationException, InvocationTargetException {
		Object linkProperties = ReflectUtils.getField(wifiConf, "linkProperties");
		if (linkProperties == null)
			return;
		// LinkAddress is loaded by name and built with its (InetAddress, int) constructor, the int
		// being the prefix length.
		Class laClass = Class.forName("android.net.LinkAddress");
		Constructor laConstructor = laClass.getConstructor(new Class[] { InetAddress.class, int.class });
		Object linkAddress = laConstructor.newInstance(new Object[] { addr, prefixLength });

		ArrayList mLinkAddresses = (ArrayList) ReflectUtils.getDeclaredField(linkProperties, "mLinkAddresses");
		// Clearing first replaces every existing address with exactly this one.
		mLinkAddresses.clear();
		mLinkAddresses.add(linkAddress);
	}

	private static void setGateway(InetAddress gateway, WifiConfiguration wifiConf) throws SecurityException,
			IllegalArgumentException, NoSuchFieldException, IllegalAccessException, ClassNotFoundException,
			NoSuchMethodException, InstantiationException, InvocationTargetException {
		Object linkProperties = ReflectUtils.getField(wifiConf, "linkProperties");
		if (linkProperties == null)
			return;

		Class routeInfoClass = Class.forName("android.net.RouteInfo");
		// RouteInfo is built from the gateway alone, and mRoutes is then reduced to that one
		// route.
		Constructor routeInfoConstructor = routeInfoClass.getConstructor(new Class[] { InetAddress.class });
		Object routeInfo = routeInfoConstructor.newInstance(gateway);
		ArrayList mRoutes = (ArrayList) ReflectUtils.getDeclaredField(linkProperties, "mRoutes");
		mRoutes.clear();
		mRoutes.add(routeInfo);
	}

	private static void setDNS(InetAddress dns, WifiConfiguration wifiConf)
			throws SecurityException, IllegalArgumentException, NoSuchFieldException, IllegalAccessException {
		Object linkProperties = ReflectUtils.getField(wifiConf, "linkProperties");
		if (linkProperties == null) {
			return;
		}
		ArrayList<InetAddress> mDnses = (ArrayList<InetAddress>) ReflectUtils.getDeclaredField(linkProperties,
				"mDnses");
		// Only one DNS server is kept; any others are cleared.
		mDnses.clear();
		mDnses.add(dns);
	}

	public static boolean ping(String ipAddr) {
		try {
			// host passed as a single argument so it cannot add options to the command
			String[] cmd = { "ping", "-c", "3", "-w", "5", ipAddr };
			// Sends three echo requests and gives up after five seconds in total. waitFor blocks
			// the calling thread until ping exits, so it belongs off the main thread.
			Process p = Runtime.getRuntime().exec(cmd);

			int status = p.waitFor();
			p.destroy();

			// Exit status 0 means a reply arrived; any other status or any exception returns
			// false.
			if (status == 0) {
				return true;
			}
		} catch (UnknownHostException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return false;
	}
}
