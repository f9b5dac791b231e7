/*
 * Manages the signaling connection. connect starts the native SignalJNI service and asks
 * NetManager to load a server. loadServerListener then registers the socket ip and port as service
 * 1 and creates that service. Native status changes reach onSecretConnectStatusChanged, which
 * forwards them to connectStatusListener while it is current. When the native side reports a
 * session, onSecretConnectSuccess posts a subscribe request. Only after that request succeeds is
 * the session set, isConnectingValue cleared and the pending receipt listener completed.
 * changeServer shares the connection flags, sets and pending ip with these callbacks, and some
 * updates happen inside synchronized(this).
 */
package tv.buka.sdk.v3.manager;

import android.os.Handler;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import tv.buka.sdk.BukaSDK;
import tv.buka.sdk.BukaSDKManager;
import tv.buka.sdk.jni.entity.Server;
import tv.buka.sdk.jni.signal.SignalJNI;
import tv.buka.sdk.listener.NetWorkListener;
import tv.buka.sdk.listener.ReceiptListener;
import tv.buka.sdk.listener.manager.ConnectManagerListener;
import tv.buka.sdk.listener.secret.SecretConnectManagerListener;
import tv.buka.sdk.manager.secret.BaseConnectManager;
import tv.buka.sdk.utils.HttpUtils;
import tv.buka.sdk.utils.JsonUtils;
import tv.buka.sdk.utils.ResponseUtils;
import tv.buka.sdk.v3.config.Url;
import tv.buka.sdk.v3.entity.pkg.SessionBean;
import tv.buka.sdk.v3.listener.ConnectStatusListener;
import tv.buka.sdk.v3.listener.LoadServerListener;
import tv.buka.sdk.v3.manager.secret.NetManager;

/**
 * Description:信令-连接管理类
 */

public class ConnectManager extends BaseConnectManager implements ConnectManagerListener, SecretConnectManagerListener {
    /**
     * Socket ip of the current attempt; onSecretConnectSuccess reuses it as the host for the
     * subscribe request.
     */
    private String connectIp;
    /**
     * Native status is forwarded only while this is set. checkConnect and disconnect null it so
     * that status from a service they close on purpose is dropped.
     */
    private ConnectStatusListener currentConnectStatusListener;

    /**
     * True from connect until the subscribe finishes or fails. It refuses a second connect and
     * tells checkConnect to defer an ip change.
     */
    private boolean isConnectingValue = false;

    /**
     * These sets record service id 1 when it is created and when it is subscribed. A subscribe
     * completes the connection only when both sets have the same size, for example connectSet {1}
     * and subscribeSet {1}.
     */
    private Set<Integer> connectSet = new HashSet<Integer>();
    private Set<Integer> subscribeSet = new HashSet<Integer>();

    /**
     * Holds an ip requested by changeServer during a connection attempt; it is applied once the
     * subscribe succeeds.
     */
    private String shouldChangedIp = null;

    //加载服务
    private LoadServerListener loadServerListener = new LoadServerListener() {
        @Override
        public void onLoadServerSuccess() {
            // A null socket ip ends the attempt: the flag is cleared and the pending receipt gets
            // onError.
            if (NetManager.getInstance().getSocketIp() != null) {

                isConnectingValue = true;

                ArrayList<Server> serverList = new ArrayList<Server>();
                Server s = new Server();
                connectIp = NetManager.getInstance().getSocketIp();
                s.setIp(connectIp);
                s.setPort(NetManager.getInstance().getSocketPort());
                serverList.add(s);
                // The list holds only this one server, under service id 1, which every other
                // SignalJNI call in this class also uses.
                SignalJNI.getInstance().SetServerList(serverList, 1);

                // Set before CreateService so the first native status callback already finds a
                // listener.
                currentConnectStatusListener = connectStatusListener;
                connectSet.add(1);
                SignalJNI.getInstance().CreateService(1);

            } else {
                BukaSDK.errorLog("socket ip 为空");
                isConnectingValue = false;
                onSecretExecuteReceiptListenerOnError();
            }
        }
    };

    private ConnectStatusListener connectStatusListener = new ConnectStatusListener() {

        // -1 means not connected, and onConnected sets it to 0. This lets onDisConnected notify
        // the session and user managers only for a drop after a real connection, not for a failed
        // attempt.
        private int serviceStatus = -1;

        @Override
        public void onDisConnected(final String ip, int port) {
            if (-1 != serviceStatus) {
                onSessionDisconnected();
                //自己的参会状态
                BukaSDKManager.getSecretUserManagerListener().onSecretSelfDisconnect();
            }
            serviceStatus = -1;
            // Tears down service 1 and its bookkeeping before the delayed NetManager call, so a
            // later CreateService starts from empty sets.
            SignalJNI.getInstance().CloseService(1);
            subscribeSet.remove(1);
            connectSet.remove(1);
            setSession(null);
            // Handler() with no argument binds to the calling thread's Looper, so this callback
            // must run on a thread that has one. removeIp receives the dropped ip and
            // loadServerListener one second later.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    NetManager.getInstance().removeIp(ip, loadServerListener);
                }
            }, 1000);
        }

        @Override
        public void onConnected(String ip, int port) {
            serviceStatus = 0;
        }
    };

    @Override
    public boolean isConnect() {
        return super.isConnect();
    }

    @Override
    public boolean isConnecting() {
        return isConnectingValue;
    }

    /**
     * 连接信令服务器，为发送接受消息做准备
     * userId用户id，保证唯一即可
     * sessionExtend用户自定义字符串
     */
    @Override
    public void connect(String userId, String sessionExtend, final ReceiptListener<?> receiptListener) {
        // Sets the media user id to the organization cipher, userId and SDK value joined by single
        // spaces. This happens before the duplicate check, so it changes even when the connect is
        // refused.
        MediaManager mediaManager = (MediaManager) (BukaSDKManager.getMediaManager());
        mediaManager.setUserId(BukaSDKManager.getOrganizationCipher() + " " + userId + " " + BukaSDKManager.getSdk());

        BukaSDK.errorLog("ConnectManager-info:" + "connect");

        // The check and the flag set happen together under the lock, so two concurrent calls
        // cannot both pass.
        synchronized (this) {
            if (isConnectingValue || isConnect()) {
                BukaSDK.errorLog("ConnectManager:不能重复连接");
                if (receiptListener != null) {
                    receiptListener.onError();
                }
                return;
            }
            isConnectingValue = true;
        }

        // Kept until a server-load or subscribe callback completes it through
        // onSecretExecuteReceiptListenerOnSuccess or OnError.
        secretAddReceiptListener(receiptListener);

        SignalJNI.getInstance().StartService();
        // Native timeout, buffer size (100 * 1024 = 102400) and keep-alive interval are set before
        // any server is created.
        SignalJNI.getInstance().SetConnectOverTime(2);
        SignalJNI.getInstance().SetMaxMagBufSize(100 * 1024);
        SignalJNI.getInstance().SetKeepAliveTime(8);//发送心跳包的间隔

        // Stored on the subscribe object that onSecretConnectSuccess later serializes as the
        // subscribe body.
        getSubscribe().setSession_extend(sessionExtend);
        getSubscribe().setUse_id(userId);
        getSubscribe().setOrganization_cipher(BukaSDKManager.getOrganizationCipher());

        // Asynchronous: the flow continues in loadServerListener.onLoadServerSuccess.
        NetManager.getInstance().loadServer(loadServerListener);
    }

    @Override
    public void onSecretConnectStatusChanged(int status, String connectIp, int connectPort) {
        if (currentConnectStatusListener != null) {
            // Only status 0 and -1 are handled; any other value is ignored.
            if (status == 0) {
                currentConnectStatusListener.onConnected(connectIp, connectPort);
            }
            if (status == -1) {
                currentConnectStatusListener.onDisConnected(connectIp, connectPort);
            }
        }
    }

    @Override
    public void onSecretPackageLost() {
        super.onSessionPackageLost();
    }

    @Override
    public void onSecretSessionOff() {
        // Notifies the base listeners first, then disconnects fully, which also cancels the login
        // status.
        super.onSessionOff();
        disconnect();
    }

    @Override
    public void onSecretConnectSuccess(Object _sessionBean) {
        // The session id from the native reply goes into the subscribe body, and the server port
        // from the same reply sets the subscribe port.
        final SessionBean sessionBean = (SessionBean) _sessionBean;
        getSubscribe().setSession_id(sessionBean.getSession_id());
        HttpUtils.startPostAsyncRequest(Url.getInstance().sessionSubscribe(connectIp, sessionBean.getServer_port())
                , JsonUtils.toJson(getSubscribe()).toString(), 1, new NetWorkListener() {

                    @Override
                    public void requestDidSuccess(String response, int tag) {
                        // A rejected reply clears the connecting flag and errors the receipt, and
                        // the session stays unset.
                        if (!ResponseUtils.isSuccessStr(response)) {
                            isConnectingValue = false;
                            onSecretExecuteReceiptListenerOnError();
                            BukaSDK.errorLog("ConnectManager:订阅失败");
                            return;
                        }
                        subscribeSet.add(1);
                        // With the single service 1, both sets hold {1}, so this is true on the
                        // first successful subscribe.
                        if (subscribeSet.size() == connectSet.size()) {
                            synchronized (ConnectManager.this) {
                                setSession(sessionBean.toSession());
                                isConnectingValue = false;
                                // Replays a deferred ip change after the session is set. The
                                // pending value is copied and cleared first, so it runs only once.
                                if (shouldChangedIp != null) {
                                    String changedIp = shouldChangedIp;
                                    shouldChangedIp = null;
                                    checkConnect(changedIp);
                                }
                            }
                            onSecretExecuteReceiptListenerOnSuccess(null);
                            onSessionConnected();
                            BukaSDKManager.getSecretUserManagerListener().onSecretSelfConnect();
                        }
                    }

                    @Override
                    public void requestDidFailed(int tag) {
                        isConnectingValue = false;
                        onSecretExecuteReceiptListenerOnError();
                        BukaSDK.errorLog("ConnectManager:订阅失败");
                    }
                });
    }

    @Override
    public void onServerArrChanged() {
        super.onServerArrChanged();
    }

    @Override
    public List<String> getServerArr() {
        // Returned directly from NetManager.
        return NetManager.getInstance().getCurrentIpArr();
    }

    /**
     * 切换连接ip
     *
     * @param ip
     */
    @Override
    public void changeServer(String ip) {
        // A null ip is ignored. Otherwise NetManager records the ip before checkConnect may start
        // a reload.
        if (ip == null) return;
        NetManager.getInstance().setIp(ip);
        checkConnect(ip);
    }

    private void checkConnect(String ip) {
        synchronized (this) {
            // If connected to a different ip, the listener is cleared before CloseService so the
            // resulting status is not forwarded, and then a fresh server load begins. If the
            // session's ip already matches, nothing happens.
            if (isConnect() && !getSession().getServer_ip().equals(ip)) {
                currentConnectStatusListener = null;
                SignalJNI.getInstance().CloseService(1);
                connectSet.remove(1);
                subscribeSet.remove(1);
                super.setSession(null);
                isConnectingValue = true;
                NetManager.getInstance().loadServer(loadServerListener);
            } else if (isConnecting()) {
                shouldChangedIp = ip;
            }
        }
    }

    @Override
    public void disconnect() {
        // State is cleared before StopService, so native status raised during shutdown is not
        // forwarded.
        isConnectingValue = false;
        currentConnectStatusListener = null;
        setSession(null);

        ((UserManager) BukaSDKManager.getUserManager()).cancelLoginStatus();

        SignalJNI.getInstance().StopService();
    }
}
