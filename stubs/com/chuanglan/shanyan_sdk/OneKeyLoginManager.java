// Stand-in for the ShanYan one-tap sign-in SDK (com.chuanglan.shanyan_sdk, a carrier sign-in service): there is no carrier here, so init, phone info and the sign-in page all report failure and the app takes its SMS path.
package com.chuanglan.shanyan_sdk;

import android.content.Context;

import com.chuanglan.shanyan_sdk.listener.ResultListener;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;

public class OneKeyLoginManager {
    /** The one code this stand-in answers with; the app's success codes (1000, 1022) never come. */
    public static final int CODE_UNAVAILABLE = 1023;
    private static final String UNAVAILABLE = "{\"message\":\"one-tap sign-in is not available\"}";
    private static final OneKeyLoginManager INSTANCE = new OneKeyLoginManager();

    public static OneKeyLoginManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId, ResultListener listener) {
        listener.onResult(CODE_UNAVAILABLE, UNAVAILABLE);
    }

    public void getPhoneInfo(ResultListener listener) {
        listener.onResult(CODE_UNAVAILABLE, UNAVAILABLE);
    }

    public void setAuthThemeConfig(ShanYanUIConfig portrait, ShanYanUIConfig landscape) {
    }

    /** Never opens a page: the open listener hears the failure and the sign-in listener nothing. */
    public void openLoginAuth(boolean finishOnTouch, ResultListener openListener, ResultListener loginListener) {
        openListener.onResult(CODE_UNAVAILABLE, UNAVAILABLE);
    }

    public void finishAuthActivity() {
    }
}
