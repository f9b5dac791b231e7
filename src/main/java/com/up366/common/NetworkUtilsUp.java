/*
 * Tracks whether the device has a usable network and of what kind, in one process-wide instance
 * refreshed by checkNetworkConnect and, while offline, by isConnected. Each check reads the active
 * connection from the connectivity service and maps it to "WIFI", "4G", "3G", "2G" or "Unknown".
 * When the result differs from the last announced state, a NetStatusChangeEvent is posted on the
 * main thread after a short delay, and a network still connecting is checked again a second later.
 */
package com.up366.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.up366.common.event.NetStatusChangeEvent;
import com.up366.common.global.GB;
import com.up366.common.task.Task;
import com.up366.common.task.TaskUtils;

public class NetworkUtilsUp {

    private static NetworkUtilsUp networkInfo = new NetworkUtilsUp();
    /**
     * "NO" until the first check; afterwards a label from getNetType or "Unknown".
     */
    private String type = "NO";
    private boolean connectState;
    /**
     * The state last announced by an event; it changes only inside the delayed task, so checks
     * made before that task runs still differ from it and schedule another update.
     */
    private boolean lastConnectState;

    private NetworkUtilsUp() {
    }

    /**
     * 当前是否已连接网络，未连接时会重新检测一次
     */
    public static boolean isConnected() {
        // A cached true is returned without a recheck, so losing the network is noticed only
        // through checkNetworkConnect.
        if (!networkInfo.connectState) {
            checkNetworkConnect();
        }
        return networkInfo.connectState;
    }

    public static void checkNetworkConnect() {
        networkInfo.checkConnected();
    }

    public static String getNetType() {
        return networkInfo.type;
    }

    /**
     * 用户是否处于wifi网络
     */
    public static boolean isWifiConnect() {
        return "WIFI".equals(networkInfo.type);
    }

    private void checkConnected() {
        ConnectivityManager cm = (ConnectivityManager) GB.get().getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without a connectivity service the device is assumed online.
        if (cm == null) {
            type = "Unknown";
            connectState = true;
        } else {
            // This local shadows the static singleton field of the same name.
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            if (networkInfo == null) {
                type = "Unknown";
                connectState = false;
            } else {
                NetworkInfo.State state = networkInfo.getState();
                if (state == NetworkInfo.State.CONNECTED) {
                    connectState = true;
                } else if (state == NetworkInfo.State.CONNECTING) {
                    connectState = false;
                    // 正在连接，稍后重新检测
                    TaskUtils.postLazyTaskMain("NetworkUtilsUp-recheck", 1000, new Task() {
                        @Override
                        public void run() {
                            checkConnected();
                        }
                    });
                } else {
                    connectState = false;
                }
                type = getNetType(networkInfo);
            }
        }

        if (lastConnectState != connectState) {
            // After 300 ms lastConnectState is updated and subscribers are told; the event is
            // built with no arguments, so listeners read the new state through the static getters.
            TaskUtils.postLazyTaskMain("NetworkUtilsUp-update", 300, new Task() {
                @Override
                public void run() {
                    lastConnectState = connectState;
                    EventBusUtilsUp.post(new NetStatusChangeEvent());
                }
            });
        }
    }

    private String getNetType(NetworkInfo activeNetwork) {
        int nType = activeNetwork.getType();
        if (nType == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }

        if (nType == ConnectivityManager.TYPE_MOBILE) {
            int networkType = activeNetwork.getSubtype();
            TelephonyManager telephonyManager = (TelephonyManager) GB.getCallBack()
                    .getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                // LTE counts as 4G, HSPAP as 3G and iDEN as 2G only when not roaming; any
                // unmatched subtype, and any type other than Wi-Fi or mobile, falls through to
                // "Unknown".
                if (networkType == TelephonyManager.NETWORK_TYPE_LTE
                        && !telephonyManager.isNetworkRoaming()) {
                    return "4G";
                }

                if (networkType == TelephonyManager.NETWORK_TYPE_HSDPA
                        || networkType == TelephonyManager.NETWORK_TYPE_HSPA
                        || networkType == TelephonyManager.NETWORK_TYPE_HSUPA
                        || networkType == TelephonyManager.NETWORK_TYPE_UMTS
                        || networkType == TelephonyManager.NETWORK_TYPE_EVDO_0
                        || networkType == TelephonyManager.NETWORK_TYPE_EVDO_A
                        || networkType == TelephonyManager.NETWORK_TYPE_EVDO_B
                        || networkType == TelephonyManager.NETWORK_TYPE_EHRPD
                        || (networkType == TelephonyManager.NETWORK_TYPE_HSPAP
                        && !telephonyManager.isNetworkRoaming())) {
                    return "3G";
                }

                if (networkType == TelephonyManager.NETWORK_TYPE_CDMA
                        || networkType == TelephonyManager.NETWORK_TYPE_EDGE
                        || networkType == TelephonyManager.NETWORK_TYPE_GPRS
                        || networkType == TelephonyManager.NETWORK_TYPE_1xRTT
                        || (networkType == TelephonyManager.NETWORK_TYPE_IDEN
                        && !telephonyManager.isNetworkRoaming())) {
                    return "2G";
                }
            }
        }

        return "Unknown";
    }
}
