/*
 * A long-running started service that, on each start, registers this object for named
 * notifications and EventBus events, starts network detection and logs an app-open statistic. Both
 * a NetStatusChangeEvent and the "NetworkStatusChangeNotification" notification lead to
 * handleNetworkChange, which reacts to the current connection state. When connected, it reloads
 * service URIs, auto-logs in once per reconnect, uploads integral data, starts or cancels the
 * message refresh timer and schedules an ad refresh. The networkStatus field carries the
 * auto-login state from one change to the next, and onDestroy undoes the registrations made in
 * onStartCommand.
 */
package com.up366.mobile.service;

import android.app.Service;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.IBinder;

import com.up366.common.event.NetStatusChangeEvent;
import com.up366.common.utils.EventBusUtils;
import com.up366.common.utils.NetworkStatus;
import com.up366.common.log.Logger;
import com.up366.mobile.common.notification.NotificationCenter;
import com.up366.mobile.common.notification.NotificationHandler;
import com.up366.mobile.common.task.Task;
import com.up366.mobile.common.task.TaskUtils;
import com.up366.mobile.logic.ServiceMgr;
import com.up366.mobile.logic.auth.IAuthMgr;
import com.up366.mobile.logic.course.IVCourseMgr;
import com.up366.mobile.logic.http.HttpMgrUtils;
import com.up366.mobile.logic.integral.IIntegralRuleMgr;
import com.up366.mobile.logic.statistic.StatisticMgr;
import com.up366.mobile.logic.statistic.TelInfo;
import com.up366.mobile.widget.MessageNotificationUtil;

public class Up366Service extends Service {

    /**
     * True means an auto-login is due at the next connected change. It is set back to true
     * whenever the network is down and cleared after autoLogin; it starts true, so the first
     * connected change logs in.
     */
    private boolean networkStatus = true;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null makes the service unbindable; it is used only through start requests.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        NotificationCenter.scanHandlers(this);
        EventBusUtils.register(this);
        Logger.info("Up366Service was started, onStartCommand() will return:" + START_STICKY);
        NetworkStatus.getInstance().detect(this);
        StatisticMgr.getInstance().logAppEnterInto(StatisticMgr.LOG_OPEN_APP, TelInfo.getPhoneInfo());
        // START_STICKY asks the system to restart the service after killing it; such a restart may
        // pass a null intent, which this method does not read.
        return Service.START_STICKY;
    }

    @Override
    public void onDestroy() {
        NotificationCenter.clearHandlers(this);
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    /**
     * NetworkStatus announces a change of the connection on EventBus.
     */
    public void onEventMainThread(NetStatusChangeEvent event) {
        // The argument is null because handleNetworkChange never reads its intent.
        handleNetworkChange(null);
    }

    @NotificationHandler(name = "NetworkStatusChangeNotification")
    private void handleNetworkChange(Intent notification) {
        // Trace: connected gives autoLogin and the flag becomes false; a further change while
        // still connected skips login; a disconnect sets it true; the next connect logs in again.
        if (!NetworkStatus.getInstance().isConnected()) {
            networkStatus = true;
        }
        if (NetworkStatus.getInstance().isConnected()) {
            HttpMgrUtils.loadServiceURIs();
            IAuthMgr mgr = ServiceMgr.getService(IAuthMgr.class);
            if (networkStatus) {
                //autologin
                mgr.autoLogin();
                networkStatus = false;
            }
            // Integral upload runs in both branches; only the message timer depends on the auth
            // state.
            if (mgr.getAuthInfo().isAuthed()) {
                ServiceMgr.getService(IIntegralRuleMgr.class).UploadIntegral();
                MessageNotificationUtil.startRefreshMesage();
            } else {
                //cancel
                MessageNotificationUtil.cancel();
                ServiceMgr.getService(IIntegralRuleMgr.class).UploadIntegral();
            }

            //刷新课程广告信息
            TaskUtils.getMainExecutor().postDelayed(new Task() {
                @Override
                public void run() throws Exception {
                    ServiceMgr.getService(IVCourseMgr.class).getRecommendAdsFromWeb(null);
                }
            }, 100);
        } else {
            //cancel
            MessageNotificationUtil.cancel();
        }
        // This check is outside the connected branch; pending statistics are sent only when the
        // connection type is Wi-Fi.
        if (NetworkStatus.getInstance().getType() == ConnectivityManager.TYPE_WIFI) {
            StatisticMgr.getInstance().trySendPendingTasks();
        }
    }
}
