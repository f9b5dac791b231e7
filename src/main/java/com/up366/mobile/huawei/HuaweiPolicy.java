/*
 * Serializable holder for a set of device restriction settings: five feature flags, a reset flag
 * and three lists kept as plain strings. Every field defaults to the permissive value, true for
 * flags and an empty string for lists. The list getters map null to an empty string, so callers
 * reading a policy never get null even after a setter was given null.
 */
package com.up366.mobile.huawei;

import java.io.Serializable;

public class HuaweiPolicy implements Serializable {
	private static final long serialVersionUID = 1L;
	private boolean exstorage = true;
	private boolean usbdata = true;
	private boolean bluetooth = true;
	private boolean taskbutton = true;
	private boolean statusbar = true;
	/**
	 * Each list is held as a single string; nothing here splits or checks its format.
	 */
	private String uninstalllist = "";
	private String installlist = "";
	private String iplist = "";
	private boolean iscanreset = true;//是否可以恢复出厂设置
	
	public boolean isExstorage() {
		return exstorage;
	}
	public void setExstorage(boolean exstorage) {
		this.exstorage = exstorage;
	}
	public boolean isUsbdata() {
		return usbdata;
	}
	public void setUsbdata(boolean usbdata) {
		this.usbdata = usbdata;
	}
	public boolean isBluetooth() {
		return bluetooth;
	}
	public void setBluetooth(boolean bluetooth) {
		this.bluetooth = bluetooth;
	}
	public boolean isTaskbutton() {
		return taskbutton;
	}
	public void setTaskbutton(boolean taskbutton) {
		this.taskbutton = taskbutton;
	}
	public boolean isStatusbar() {
		return statusbar;
	}
	public void setStatusbar(boolean statusbar) {
		this.statusbar = statusbar;
	}
	public String getUninstalllist() {
		// A stored null is returned as "", so writing a policy back through these getters never
		// stores null.
		return uninstalllist == null ? "" : uninstalllist;
	}
	public void setUninstalllist(String uninstalllist) {
		this.uninstalllist = uninstalllist;
	}
	public String getInstalllist() {
		return installlist == null ? "" : installlist;
	}
	public void setInstalllist(String installlist) {
		this.installlist = installlist;
	}
	public String getIplist() {
		return iplist == null ? "" : iplist;
	}
	public void setIplist(String iplist) {
		this.iplist = iplist;
	}
	public boolean isIscanreset() {
		return iscanreset;
	}
	public void setIscanreset(boolean iscanreset) {
		this.iscanreset = iscanreset;
	}
}
