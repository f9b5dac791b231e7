// Stand-in for the Getui push SDK (com.igexin.sdk): no push service here; it registers nothing and has no client id.
package com.igexin.sdk;

import android.content.Context;

public class PushManager {
    private static final PushManager instance = new PushManager();

    public static PushManager getInstance() {
        return instance;
    }

    public void initialize(Context context, Class<?> pushService) {
    }

    public void initialize(Context context) {
    }

    public void registerPushIntentService(Context context, Class<?> intentService) {
    }

    /**
     * Null: the device has no push client id.
     */
    public String getClientid(Context context) {
        return null;
    }

    public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        return false;
    }
}
