/*
 * Keeps the push-message switch as a singleton. The value is read from preferences once, when the
 * class loads, defaulting to allowed. Switching flips the cached value and writes it back. Reads
 * return only the cached value, so a preference written elsewhere under the same key is not seen.
 */
package com.up366.mobile.user.setting;

import com.up366.mobile.common.utils.PreferenceUtils;

public class PushMessageHelper {

    //true = 允许推送消息，false 不允许推送消息
    private static boolean pushMessageState;

    private static String PUSH_MESSAGE_KEY = "pushMessageSwitch";

    private static PushMessageHelper helper = new PushMessageHelper();

    private PushMessageHelper() {
        pushMessageState = PreferenceUtils.getBoolean(PUSH_MESSAGE_KEY, true);
    }

    public static PushMessageHelper getInst() {
        return helper;
    }

    public boolean getPushMessageState() {
        return pushMessageState;
    }

    public void switchPushMessageState() {
        pushMessageState = !pushMessageState;
        PreferenceUtils.putBoolean(PUSH_MESSAGE_KEY, pushMessageState);
    }
}
