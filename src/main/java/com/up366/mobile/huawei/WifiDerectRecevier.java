/*
 * Broadcast receiver that accepts whatever intents it receives and takes no action on them.
 */
package com.up366.mobile.huawei;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class WifiDerectRecevier extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
