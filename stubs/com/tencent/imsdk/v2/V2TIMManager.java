// Stand-in for Tencent IM (com.tencent.imsdk.v2): the IM entry point. No IM service can be had here: connecting reports
// onConnectFailed, and every request that needs the service reports onError, on the main thread as the SDK would.
package com.tencent.imsdk.v2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class V2TIMManager {
    public static final int V2TIM_STATUS_LOGINED = 1;
    public static final int V2TIM_STATUS_LOGOUT = 3;

    /** Code and text every failed request reports. */
    static final int ERR_NO_SERVICE = -1;
    static final String DESC_NO_SERVICE = "IM service unavailable";

    private static final V2TIMManager INSTANCE = new V2TIMManager();
    private static final V2TIMMessageManager MESSAGE_MANAGER = new V2TIMMessageManager();
    private static final V2TIMGroupManager GROUP_MANAGER = new V2TIMGroupManager();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private V2TIMSDKListener sdkListener;
    private V2TIMGroupListener groupListener;
    private final List<V2TIMSimpleMsgListener> simpleMsgListeners = new ArrayList<>();

    public static V2TIMManager getInstance() {
        return INSTANCE;
    }

    public static V2TIMMessageManager getMessageManager() {
        return MESSAGE_MANAGER;
    }

    public static V2TIMGroupManager getGroupManager() {
        return GROUP_MANAGER;
    }

    static void post(Runnable r) {
        MAIN.post(r);
    }

    static void fail(final V2TIMCallback callback) {
        if (callback == null) return;
        post(new Runnable() {
            @Override
            public void run() {
                callback.onError(ERR_NO_SERVICE, DESC_NO_SERVICE);
            }
        });
    }

    static void fail(final V2TIMValueCallback<?> callback) {
        if (callback == null) return;
        post(new Runnable() {
            @Override
            public void run() {
                callback.onError(ERR_NO_SERVICE, DESC_NO_SERVICE);
            }
        });
    }

    public void initSDK(Context context, int sdkAppID, V2TIMSDKConfig config, V2TIMSDKListener listener) {
        sdkListener = listener;
        post(new Runnable() {
            @Override
            public void run() {
                // The listener is read when the post runs rather than when initSDK is called, so
                // an unInitSDK call in between drops the onConnectFailed report.
                if (sdkListener != null) sdkListener.onConnectFailed(ERR_NO_SERVICE, DESC_NO_SERVICE);
            }
        });
    }

    public void unInitSDK() {
        sdkListener = null;
    }

    public void login(String userID, String userSig, V2TIMCallback callback) {
        fail(callback);
    }

    /** Nobody is ever logged in here, so there is nothing to end. */
    public void logout(final V2TIMCallback callback) {
        if (callback == null) return;
        post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess();
            }
        });
    }

    public int getLoginStatus() {
        // This stub always returns this value. The SDK reports the current state instead, which is
        // V2TIM_STATUS_LOGINED after a successful login.
        return V2TIM_STATUS_LOGOUT;
    }

    public void joinGroup(String groupID, String message, V2TIMCallback callback) {
        fail(callback);
    }

    public void setGroupListener(V2TIMGroupListener listener) {
        // This stub keeps the listener but never calls it, because no group events happen here.
        // The SDK calls it for each group event.
        groupListener = listener;
    }

    public void addSimpleMsgListener(V2TIMSimpleMsgListener listener) {
        if (!simpleMsgListeners.contains(listener)) simpleMsgListeners.add(listener);
    }

    public void removeSimpleMsgListener(V2TIMSimpleMsgListener listener) {
        simpleMsgListeners.remove(listener);
    }

    public void sendGroupTextMessage(String text, String groupID, int priority, V2TIMValueCallback<V2TIMMessage> callback) {
        fail(callback);
    }
}
