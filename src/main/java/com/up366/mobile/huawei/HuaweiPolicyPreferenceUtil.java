/*
 * Loads, saves and resets a HuaweiPolicy in one private SharedPreferences file, one key per policy
 * field. Loading builds a fresh HuaweiPolicy from stored values, and any missing key falls back to
 * a default. Flags default to true, while the two app lists default to this package name and the
 * IP list defaults to DEFAULT_IP. Resetting clears the file and then writes those defaults back.
 */
package com.up366.mobile.huawei;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.up366.mobile.Up366Application;

public class HuaweiPolicyPreferenceUtil {
	
	/**
	 * Fallback for the IP list whenever no value has been stored under P_IPLIST.
	 */
	public static final String DEFAULT_IP = "203.0.113.98";
	public static final String DEFAULT_PAKAGENAME = "com.up366.mobile";

	public static final String P_EXSTORAGE = "P_EXSTORAGE";
	public static final String P_USBDATA = "P_USBDATA";
	public static final String P_BLUETOOTH = "P_BLUETOOTH";
	public static final String P_TASKBUTTON = "P_TASKBUTTON";
	public static final String P_STATUS_BAR = "P_STATUS_BAR";
	public static final String P_UNINSTALLLIST = "P_UNINSTALLLIST";
	public static final String P_INSTALLLIST = "P_INSTALLLIST";
	public static final String P_IPLIST = "P_IPLIST";
	public static final String P_IS_CAN_RESET = "P_IS_CAN_RESET";
	
	private static final String POLICY_SECTION = "huawei.policy";

	/**
	 * 从preference中加载策略
	 */
	public static HuaweiPolicy loadPolicy() {
		// A fresh object is built on each call, so changing it does not touch storage until
		// savePolicy is called.
		HuaweiPolicy policy = new HuaweiPolicy();
		SharedPreferences pSetting = Up366Application.getGlobalContext().getSharedPreferences(POLICY_SECTION, Context.MODE_PRIVATE);
		policy.setExstorage(pSetting.getBoolean(P_EXSTORAGE, true));
		policy.setUsbdata(pSetting.getBoolean(P_USBDATA, true));
		policy.setBluetooth(pSetting.getBoolean(P_BLUETOOTH, true));
		policy.setTaskbutton(pSetting.getBoolean(P_TASKBUTTON, true));    
		policy.setStatusbar(pSetting.getBoolean(P_STATUS_BAR, true));
		policy.setIscanreset(pSetting.getBoolean(P_IS_CAN_RESET, true));
		// These defaults differ from HuaweiPolicy's own empty strings: a never-saved policy loads
		// with the package name in both app lists and DEFAULT_IP as the IP list.
		String paList = DEFAULT_PAKAGENAME;
		String ipList = DEFAULT_IP;
		policy.setUninstalllist(pSetting.getString(P_UNINSTALLLIST, paList));
		policy.setInstalllist(pSetting.getString(P_INSTALLLIST, paList));
		policy.setIplist(pSetting.getString(P_IPLIST, ipList));
		return policy;
	}
	/*
	 * 获取ip列表
	 */
	public static String loadIpList(){
		SharedPreferences pSetting = Up366Application.getGlobalContext().getSharedPreferences(POLICY_SECTION, Context.MODE_PRIVATE);
		String ipList = DEFAULT_IP;
		// Reads only the IP key, with the same default as loadPolicy, so both return the same IP
		// list.
		return pSetting.getString(P_IPLIST, ipList);
	}
	/**
	 * 将策略存储到preference
	 */
	public static void savePolicy(HuaweiPolicy policy) {
		SharedPreferences policySetting = Up366Application.getGlobalContext()
				.getSharedPreferences(POLICY_SECTION, Context.MODE_PRIVATE);
		
		Editor editor = policySetting.edit();
		editor.putBoolean(P_EXSTORAGE, policy.isExstorage());
		editor.putBoolean(P_USBDATA, policy.isUsbdata());
		editor.putBoolean(P_BLUETOOTH, policy.isBluetooth());
		editor.putBoolean(P_TASKBUTTON, policy.isTaskbutton());
		editor.putBoolean(P_STATUS_BAR, policy.isStatusbar());
		editor.putString(P_UNINSTALLLIST, policy.getUninstalllist());
		editor.putString(P_INSTALLLIST, policy.getInstalllist());
		editor.putString(P_IPLIST, policy.getIplist());
		editor.putBoolean(P_IS_CAN_RESET, policy.isIscanreset());
		// commit writes synchronously and blocks the calling thread until the file is written.
		editor.commit();
	}
	/**
	 * 清空并重置策略数据
	 */
	public static void reSetPolicy() {
		SharedPreferences pSetting = Up366Application.getGlobalContext().getSharedPreferences(POLICY_SECTION, Context.MODE_PRIVATE);
		Editor ed = pSetting.edit();
		// Clearing drops every key in the section, including any not written by this class.
		ed.clear();
		ed.commit();
		// With all keys gone, loadPolicy returns only defaults, and saving them writes each key
		// back explicitly, e.g. P_IPLIST ends up holding DEFAULT_IP.
		savePolicy(loadPolicy());
	}
	
	
}
