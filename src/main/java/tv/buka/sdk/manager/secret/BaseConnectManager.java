/*
 * Holds the server session and the subscription details for this connection, and relays connection
 * events to each registered ConnectListener in list order. The constructor fills the subscription
 * with device id, operating system, SDK and version code taken from BukaSDKManager. The session
 * stays null until setSession is called, and isConnect and getSession treat null as not connected.
 * One-shot receipt listeners come from BaseReceiptManager, next to the persistent listener list
 * from Manager.
 */
package tv.buka.sdk.manager.secret;

import tv.buka.sdk.BukaSDK;
import tv.buka.sdk.BukaSDKManager;
import tv.buka.sdk.entity.Session;
import tv.buka.sdk.entity.Subscribe;
import tv.buka.sdk.listener.ConnectListener;
import tv.buka.sdk.utils.DeviceUtils;

/**
 * <p>类描述：用于管理BukaSDK连接状态的相关方法</p>
 */
public class BaseConnectManager extends BaseReceiptManager<ConnectListener> {

    private Session session;
    private Subscribe subscribe;

    protected BaseConnectManager() {
        subscribe = new Subscribe();
        subscribe.setDevice(DeviceUtils.getDeviceId(BukaSDKManager.getContext()));
        subscribe.setOs(DeviceUtils.getOperatingSystem());
        subscribe.setSdk(BukaSDKManager.getSdk());
        subscribe.setVersion_code(BukaSDKManager.getBukaSDKVersion().getVersionCode());
    }
    /*************************************** 自身属性or对外接口 **************************************************/

    /**
     * 判断当前的连接是否存在
     */
    protected boolean isConnect() {
        if (session == null) {  //检查服务器会话是否存在
            return false;
        }
        return true;
    }

    /**
     * 获取服务器会话,返回服务器给的会话对象
     *
     * @return
     */
    public Session getSession() {
        // With no session this logs an error and returns null, so callers must check for null
        // before reading session fields.
        if (!isConnect()) {
            BukaSDK.errorLog("BaseConnectManager:请先建立连接");
            return null;
        }
        return session;
    }

    /**
     * Passing null here puts the manager back in the not-connected state.
     */
    public void setSession(Session session) {
        this.session = session;
    }

    /**
     * 获取认证的用户信息
     *
     * @return
     */
    public Subscribe getSubscribe() {
        return subscribe;
    }

    /**
     * 设置认证的用户信息
     *
     * @param subscribe
     */
    public void setSubscribe(Subscribe subscribe) {
        this.subscribe = subscribe;
    }

    /*************************************** 回调 or 内部业务 **************************************************/

    /**
     * 连接断开的回调通知
     */
    protected void onSessionDisconnected() {
        // The list size is read again on each pass, so a listener added while the loop runs is
        // called in the same round.
        for (int i = 0; i < getListenerArr().size(); i++) {
            getListenerArr().get(i).onSessionDisconnected();
        }
    }

    /**
     * 连接成功的回调通知
     */
    protected void onSessionConnected() {
        for (int i = 0; i < getListenerArr().size(); i++) {
            getListenerArr().get(i).onSessionConnected();
        }
    }

    /**
     * 丢包的回调
     */
    protected void onSessionPackageLost() {
        for (int i = 0; i < getListenerArr().size(); i++) {
            getListenerArr().get(i).onSessionPackageLost();
        }
    }

    /**
     * 服务器列表发生变化的回调通知
     */
    protected void onServerArrChanged() {
        for (int i = 0; i < getListenerArr().size(); i++) {
            getListenerArr().get(i).onServerArrChanged();
        }
    }

    /**
     * 连接被挤掉的回调通知
     */
    protected void onSessionOff() {
        for (int i = 0; i < getListenerArr().size(); i++) {
            getListenerArr().get(i).onSessionOff();
        }
    }
}
