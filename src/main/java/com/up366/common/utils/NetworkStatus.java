/*
 * Keeps the device's network state in one lazily shared instance: a static connected flag and a
 * type code taken from the active network. detect() queries the ConnectivityManager, maps the
 * active network to a type code with getNetType, and records both values. A missing active network
 * counts as disconnected. Whenever setConnected flips the flag, a NetStatusChangeEvent is posted
 * on the main task queue after one second. isConnected() only queries the system again while the
 * flag is false, using the context supplied through GB.
 */
package com.up366.common.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.up366.common.event.NetStatusChangeEvent;
import com.up366.common.global.GB;
import com.up366.common.StringUtils;
import com.up366.common.log.Logger;
import com.up366.common.task.Task;
import com.up366.common.task.TaskUtils;

import java.util.Locale;

public class NetworkStatus {

    /**
     * Type codes returned by getType(); 0 also covers a connected network that getNetType does not
     * recognise.
     */
    public static final int NO_CONNET = 0;
    public static final int NETTYPE_WIFI = 1;
    public static final int NETTYPE_CMWAP = 2;
    public static final int NETTYPE_CMNET = 3;
    public static final String SP_NET_STATUS_WIFI_TO_DOWNLOAD = "sp_wifi_to_download";

    /**
     * Static but written only through the single instance's synchronized setter.
     */
    private static boolean connected;
    private int type;

    /**
     * Static entry points delegate to the single instance created when the class loads.
     */
    public static boolean isConnected() {
        return networkInfo.isConnect();
    }

    public static int getType() {
        return networkInfo._getType();
    }

    public synchronized int _getType() {
        return type;
    }

    public synchronized void setType(int type) {
        this.type = type;
    }

    /**
     * A true flag is trusted without checking again, so it drops back to false only when detect()
     * or checkConnected() sees a disconnected network.
     */
    public synchronized boolean isConnect() {
        if (!connected)
            checkConnected();
        return connected;
    }

    private boolean changed=false;
    /**
     * An event is posted only on a real change: false to true posts once, and a second true posts
     * nothing.
     */
    private synchronized void setConnected(boolean connected) {
        changed = false;
        if(NetworkStatus.connected != connected) {
            changed = true;
        }
        NetworkStatus.connected = connected;

        if(changed) {
            //网络状态变更时延迟1秒发布事件
            TaskUtils.postMainTaskDelay(new Task(){
                @Override
                public void run() throws Exception {
                    EventBusUtils.post(new NetStatusChangeEvent());
                }
            }, 1000);
        }
    }

    @SuppressLint("MissingPermission")
    private void checkConnected() {
        Context ctx = GB.getCallBack().getContext();
        ConnectivityManager cm = (ConnectivityManager) ctx
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info != null) {
            boolean isNetConnected = info.isConnected();
            if (!isNetConnected && !info.isConnectedOrConnecting())
                isNetConnected = false;
            int net_type = getNetType(info, isNetConnected);
            setType(net_type);
            setConnected(isNetConnected);
        }
    }

    private static final NetworkStatus networkInfo = new NetworkStatus();

    private NetworkStatus() {
    }

    public static NetworkStatus getInstance() {
        return networkInfo;
    }

    /**
     * Any exception, such as a missing system service, is logged with its message only.
     */
    public static void detect(Context ctx) {
        try {
            networkInfo._detect(ctx);
        } catch (Exception ex) {
            Logger.error("detect error: " + ex.getMessage());
        }
    }

    /**
     * The manager is looked up once and cached, so the context only matters on the first call.
     */
    ConnectivityManager cm = null;
    @SuppressLint("MissingPermission")
    private void _detect(Context ctx) {
        if (cm == null)
            cm = (ConnectivityManager) ctx
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null) {
            Logger.info("active network is null, current network status is disconnected.");
            setConnected(false);
            setType(NO_CONNET);
            return;
        }

        boolean isNetConnected = info.isConnected();
        if (!isNetConnected && !info.isConnectedOrConnecting())
            isNetConnected = false;
        int net_type = getNetType(info, isNetConnected);
        setType(net_type);
        setConnected(isNetConnected);

    }

    /**
     * Mapping: any disconnected network gives 0; WIFI gives 1; MOBILE with extra info "CMNET"
     * gives 3 after lower-casing, and with "cmwap" or any other non-empty text gives 2.
     */
    private int getNetType(NetworkInfo info, boolean isNetConnected) {
        int ret = NO_CONNET;
        if (!isNetConnected)
            return ret;
        switch (info.getType()) {
            case android.net.ConnectivityManager.TYPE_WIFI:
                ret = NETTYPE_WIFI;
                break;
            case android.net.ConnectivityManager.TYPE_MOBILE:
                // A mobile network whose extra info is null or empty stays at NO_CONNET even when
                // it is connected.
                if (StringUtils.isEmptyOrNull(info.getExtraInfo()))
                    break;
                else if (info.getExtraInfo().toLowerCase(Locale.getDefault())
                        .equals("cmnet"))
                    ret = NETTYPE_CMNET;
                else
                    ret = NETTYPE_CMWAP;
                break;
            default:
                break;
        }
        return ret;
    }
}
