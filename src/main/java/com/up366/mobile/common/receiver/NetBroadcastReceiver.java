/*
 * Reacts to connectivity-change broadcasts. After the cached network state is refreshed, a
 * signed-in user on Wi-Fi gets a private-cloud proxy check, and any other network type stops
 * private-cloud mode. The register and unregister calls must be paired on the same context.
 */
package com.up366.mobile.common.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.up366.common.NetworkUtilsUp;
import com.up366.mobile.common.logic.Auth;

public class NetBroadcastReceiver extends BroadcastReceiver {

    private boolean firstMessage = true;

    public void registerNetListener(Context context) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(this, intentFilter);
    }

    public void unRegisterNetListener(Context context) {
        context.unregisterReceiver(this); //解除注册
    }


    @Override
    public void onReceive(Context context, Intent intent) {

        //忽略注册后收到的第一次广播
        if (firstMessage) {
            // CONNECTIVITY_ACTION is sticky, so registering delivers the current state at once;
            // that first delivery per instance is skipped.
            firstMessage = false;
            return;
        }

        NetworkUtilsUp.checkNetworkConnect();

        //获取当前网络类型
        String netType = NetworkUtilsUp.getNetType();
        // Nothing happens when nobody is signed in. The match is case-sensitive, so any value
        // other than "WIFI" stops the private cloud.
        if (Auth.isAuth()) {
            switch (netType) {
                case "WIFI":
                    Auth.cur().getPrivateCloudMgr().checkProxy();
                    break;
                default:
                    Auth.cur().getPrivateCloudMgr().stopPrivateCloudModel(false);
            }
        }
    }
}
