/*
 * Holds one static reference to the main Activity, set through setMainActivity, and reports it
 * dead when it is unset or finishing, logging which case applied.
 */
package com.up366.mobile.common.utils;

import android.app.Activity;

import com.up366.common.log.Logger;

public class ActivityUtil {

	private static Activity mainActivity;

	public static boolean isMainActivityDied() {
		if (mainActivity == null) {
			Logger.error("AAAAA - mainActivity == null");
			return true;
		} else if (mainActivity.isFinishing()) {
			Logger.error("AAAAA - mainActivity.isFinishing()");
			return true;
		}
		return false;
	}

	public static void setMainActivity(Activity mainActivity) {
		ActivityUtil.mainActivity = mainActivity;
	}
}
