/*
 * Watches the device's call state and rebroadcasts each change as a PhoneState event on the app's
 * event bus, logging hang-up, answer and ringing along the way. The static TelephonyManager also
 * serves as the registered-once flag, so only the first register call attaches a listener and
 * later calls return at once.
 */
package com.up366.mobile.common.utils;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.up366.common.EventBusUtilsUp;
import com.up366.common.log.Logger;
import com.up366.mobile.common.event.PhoneState;

/**
 * 电话状态检测
 */
public class PhoneStateUtil {

    private static TelephonyManager tm = null;

    public static void register(Context context) {
        if (tm != null) {
            return;
        }
        tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Only LISTEN_CALL_STATE is requested, so onCallStateChanged is the only callback this
        // listener receives.
        tm.listen(new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                super.onCallStateChanged(state, incomingNumber);
                switch (state){
                    case TelephonyManager.CALL_STATE_IDLE:
                        Logger.info("挂断");
                        break;
                    case TelephonyManager.CALL_STATE_OFFHOOK:
                        Logger.info("接听");
                        break;
                    case TelephonyManager.CALL_STATE_RINGING:
                        Logger.info("响铃:来电号码:"+incomingNumber);
                        break;
                }
                // Posted for every state, including values the switch does not match, so
                // subscribers always get the raw state int.
                EventBusUtilsUp.post(new PhoneState(state));
            }
        }, PhoneStateListener.LISTEN_CALL_STATE);
    }


}
