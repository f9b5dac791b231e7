/*
 * Sends and receives room data packets. The HTTP send methods build a JSON body from the packet
 * body, an optional list of excluded session ids or a target session id, and the session token.
 * They post it through HttpUtils and report to an optional ReceiptListener: onSuccess only for a
 * reply that passes ResponseUtils.isSuccessStr, and onError otherwise. The socket variants build
 * the same body without the token, wrap it in a PackageBean with type char 'U' or 'V', and write
 * it to native service 1. Broadcasts require a room login, while unicasts need only a connection.
 * Incoming packets are stored and then passed to the base listeners.
 */
package tv.buka.sdk.v3.manager;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import tv.buka.sdk.BukaSDK;
import tv.buka.sdk.BukaSDKManager;
import tv.buka.sdk.entity.Pkg;
import tv.buka.sdk.entity.secret.PackageBean;
import tv.buka.sdk.jni.signal.SignalJNI;
import tv.buka.sdk.listener.NetWorkListener;
import tv.buka.sdk.listener.ReceiptListener;
import tv.buka.sdk.listener.manager.PkgManagerListener;
import tv.buka.sdk.listener.secret.SecretPkgManagerListener;
import tv.buka.sdk.manager.secret.BasePkgManager;
import tv.buka.sdk.utils.HttpUtils;
import tv.buka.sdk.utils.JsonUtils;
import tv.buka.sdk.utils.ResponseUtils;
import tv.buka.sdk.v3.config.Url;
import tv.buka.sdk.v3.entity.pkg.PkgReceiveBean;

/**
 * Description:信令-消息包管理类
 */

public class PkgManager extends BasePkgManager implements PkgManagerListener, SecretPkgManagerListener {
    @Override
    public void onSecretPkgReceive(Object _pkgReceiveBean) {
        // Expects a PkgReceiveBean; any other type fails the cast. toPkg is called once for
        // storing and once for notifying.
        PkgReceiveBean pkgReceiveBean = (PkgReceiveBean) _pkgReceiveBean;
        addPkg(pkgReceiveBean.toPkg());
        super.onPkgReceive(pkgReceiveBean.toPkg());
    }

    @Override
    public void sendBroadcastPkg(String body) {
        // Sends with no exclusion list and no receipt.
        sendBroadcastPkg(body, null, null);
    }

    /**
     * 发送房间（广播）内包
     *
     * @param body
     * @param otherThanSessionIdList
     * @param receiptListener
     */
    @Override
    public void sendBroadcastPkg(String body, List<String> otherThanSessionIdList, final ReceiptListener<?> receiptListener) {
        if (!BukaSDKManager.getUserManager().isLogin()) {
            BukaSDK.errorLog("PkgManager:请先登录房间");
            if (receiptListener != null) {
                receiptListener.onError();
            }
            return;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("body", body);
            // The key is absent when the list is null; otherwise JsonUtils serializes the list.
            if (otherThanSessionIdList != null) {
                jsonObject.put("other_than_session_ids", JsonUtils.toJson(otherThanSessionIdList));
            }
            // Needs a live session on the ConnectManager, which the login check above is relied on
            // to imply.
            jsonObject.put("session_token", BukaSDKManager.getConnectManager().getSession().getSession_token());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A JSONException above is only printed, so the post still goes out with the fields put
        // before it.
        HttpUtils.startPostAsyncRequest(Url.getInstance().roomPkgBroadcast(), jsonObject.toString(), 1, new NetWorkListener() {
            @Override
            public void requestDidSuccess(String response, int tag) {
                if (!ResponseUtils.isSuccessStr(response)) {
                    BukaSDK.errorLog("PkgManager:发送广播PKG失败");
                    if (receiptListener != null) {
                        receiptListener.onError();
                    }
                    return;
                }
                if (receiptListener != null) {
                    receiptListener.onSuccess(null);
                }
            }

            @Override
            public void requestDidFailed(int tag) {
                BukaSDK.errorLog("PkgManager:发送广播PKG失败");
                if (receiptListener != null) {
                    receiptListener.onError();
                }
            }
        });
    }


    @Override
    public void sendUnicastPkg(String body, String toSessionId) {
        sendUnicastPkg(body, toSessionId, null);
    }

    /**
     * 向指定用户发送包（已登录房间时走房间单播，否则走会话单播）
     *
     * @param body
     * @param toSessionId
     * @param receiptListener
     */
    @Override
    public void sendUnicastPkg(String body, String toSessionId, final ReceiptListener<?> receiptListener) {
        // Only a connection is required here, not a login; the login state picks the endpoint
        // below.
        if (!BukaSDKManager.getConnectManager().isConnect()) {
            BukaSDK.errorLog("RpcManager:请先建立连接");
            if (receiptListener != null) {
                receiptListener.onError();
            }
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("body", body);
            jsonObject.put("to_session_id", toSessionId);
            jsonObject.put("session_token", BukaSDKManager.getConnectManager().getSession().getSession_token());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // When logged in, the packet goes to the room unicast endpoint; otherwise it goes to the
        // session unicast endpoint, so a connected session outside a room can still send.
        HttpUtils.startPostAsyncRequest(BukaSDKManager.getUserManager().isLogin() ? Url.getInstance().roomPkgUnicast() : Url.getInstance().sessionPkgUnicast(), jsonObject.toString(), 1, new NetWorkListener() {
            @Override
            public void requestDidSuccess(String response, int tag) {
                if (!ResponseUtils.isSuccessStr(response)) {
                    BukaSDK.errorLog("PkgManager:向指定用户发送PKG失败");
                    if (receiptListener != null) {
                        receiptListener.onError();
                    }
                    return;
                }
                if (receiptListener != null) {
                    receiptListener.onSuccess(null);
                }
            }

            @Override
            public void requestDidFailed(int tag) {
                BukaSDK.errorLog("PkgManager:向指定用户发送PKG失败");
                if (receiptListener != null) {
                    receiptListener.onError();
                }
            }
        });
    }

    @Override
    public List<Pkg> getPkgArr() {
        return super.getPkgArr();
    }


    @Override
    public void sendBroadcastPkgWithSocket(String body, List<String> otherThanSessionIdList, final ReceiptListener<?> receiptListener) {
        // Uses the same login guard as the HTTP broadcast.
        if (!BukaSDKManager.getUserManager().isLogin()) {
            BukaSDK.errorLog("PkgManager:请先登录房间");
            if (receiptListener != null) {
                receiptListener.onError();
            }
            return;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("body", body);
            if (otherThanSessionIdList != null) {
                jsonObject.put("other_than_session_ids", JsonUtils.toJson(otherThanSessionIdList));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Wrapped with type char 'U'. Unlike the HTTP variant, the body carries no session token.
        PackageBean pkb = new PackageBean('U', jsonObject.toString());
        // Written to service 1, the id ConnectManager creates. getBuf is called once for the data
        // and once for its length.
        SignalJNI.getInstance().SendMsg(pkb.getBuf(), pkb.getBuf().length, 1);

        // Success is reported as soon as SendMsg returns; nothing waits for a server reply.
        if (receiptListener != null) {
            receiptListener.onSuccess(null);
        }
    }

    @Override
    public void sendUnicastPkgWithSocket(String body, String toSessionId, final ReceiptListener<?> receiptListener) {
        // Requires only a connection, as in the HTTP unicast.
        if (!BukaSDKManager.getConnectManager().isConnect()) {
            BukaSDK.errorLog("RpcManager:请先建立连接");
            if (receiptListener != null) {
                receiptListener.onError();
            }
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("body", body);
            jsonObject.put("to_session_id", toSessionId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Wrapped with type char 'V' and sent through the same service 1 path as the broadcast.
        PackageBean pkb = new PackageBean('V', jsonObject.toString());
        SignalJNI.getInstance().SendMsg(pkb.getBuf(), pkb.getBuf().length, 1);

        // As with the broadcast, success is reported right after the write.
        if (receiptListener != null) {
            receiptListener.onSuccess(null);
        }
    }
}
