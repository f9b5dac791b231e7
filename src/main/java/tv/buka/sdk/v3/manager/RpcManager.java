/*
 * Sends and receives RPC messages for a room session. Incoming beans reach onSecretRpcReceive,
 * which drops execute-level ones, restarts playback for type 1033, and otherwise stores the Rpc
 * and hands it to the base-class receive callback. Outgoing RPCs are JSON bodies carrying the
 * session token. They go out either by async HTTP POST, with the outcome reported to an optional
 * ReceiptListener, or over the signal socket as a package tagged 'S' for broadcast or 'T' for
 * unicast. The short overloads fill a missing snapshot, level or listener with null and delegate
 * to the fullest form.
 */
package tv.buka.sdk.v3.manager;

import com.minerel.StreamStatus;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import tv.buka.sdk.BukaSDK;
import tv.buka.sdk.BukaSDKManager;
import tv.buka.sdk.config.Type;
import tv.buka.sdk.entity.Rpc;
import tv.buka.sdk.entity.secret.PackageBean;
import tv.buka.sdk.jni.signal.SignalJNI;
import tv.buka.sdk.listener.NetWorkListener;
import tv.buka.sdk.listener.ReceiptListener;
import tv.buka.sdk.listener.RpcLevel;
import tv.buka.sdk.listener.manager.RpcManagerListener;
import tv.buka.sdk.listener.secret.SecretRpcManagerListener;
import tv.buka.sdk.manager.secret.BaseRpcManager;
import tv.buka.sdk.utils.HttpUtils;
import tv.buka.sdk.utils.ResponseUtils;
import tv.buka.sdk.v3.config.Url;
import tv.buka.sdk.v3.entity.pkg.RpcReceiveBean;

public class RpcManager extends BaseRpcManager implements RpcManagerListener, SecretRpcManagerListener {
    @Override
    public void onSecretRpcReceive(Object bean) {
        // Throws ClassCastException if the pushed bean is not an RpcReceiveBean.
        RpcReceiveBean secretBean = (RpcReceiveBean) bean;

        //执行级别的RPC不分发
        if (secretBean.getLevel() == Type.EXECUTE_RPC_LEVEL.getValue()) {
            return;
        }

        //重新准备播放
        if (secretBean.getType() == 1033) {
            // The message is used as the stream key. Type 1033 never reaches addRpc or the
            // listeners, even when no stream matches.
            String msg = secretBean.getMessage();
            // The cast requires the registered media manager to be the v3 MediaManager; any other
            // implementation throws ClassCastException.
            tv.buka.sdk.v3.manager.MediaManager mediaManager = (MediaManager) BukaSDKManager.getMediaManager();
            StreamStatus streamStatus = mediaManager.getPlayStreamStatus(msg);
            // An unknown stream is ignored silently.
            if (streamStatus == null) {
                return;
            }

            mediaManager.rePlay(streamStatus.play_aid_loc, streamStatus.play_vid_loc);
            return;
        }

        // Stored first, then dispatched to the base class's receive callback.
        addRpc(secretBean.toRpc());
        super.onRpcReceive(secretBean.toRpc());
    }

    @Override
    public void sendBroadcastRpc(String message, long type, int delay) {
        // With no listener, the caller learns nothing; failures only reach the error log.
        sendBroadcastRpc(message, null, type, delay, null);
    }

    @Override
    public void sendBroadcastRpc(String message, String snapshot, long type, int delay) {
        sendBroadcastRpc(message, snapshot, type, delay, null);
    }

    @Override
    public void sendBroadcastRpc(String message, long type, int delay, ReceiptListener<?> receiptListener) {
        sendBroadcastRpc(message, null, type, delay, receiptListener);
    }

    @Override
    public void sendBroadcastRpc(final String message, final String snapshot, final long type, final int delay, final ReceiptListener<?> receiptListener) {
        // A null level means the request body has no "level" key.
        sendBroadcastRpc(message,snapshot,type,delay,null,receiptListener);
    }

    @Override
    public void sendBroadcastRpc(final String message, final String snapshot, final long type, final int delay, final RpcLevel rpcLevel, final ReceiptListener<?> receiptListener) {
        // Broadcasting needs a logged-in room. On failure, onError is called synchronously and no
        // request is made.
        if (!BukaSDKManager.getUserManager().isLogin()) {
            BukaSDK.errorLog("RpcManager:请先登录房间");
            if (receiptListener != null) {
                receiptListener.onError();
            }
            return;
        }

        final JSONObject obj = new JSONObject();
        // A JSONException is only printed, and the request is still sent with whatever keys were
        // added before it.
        try {
            obj.put("message", message);
            obj.put("type", type);
            // Snapshot and level are optional and added only when non-null. The other keys are
            // always put.
            if (snapshot != null) {
                obj.put("snapshot", snapshot);
            }
            if (rpcLevel != null) {
                obj.put("level", rpcLevel.getValue());
            }

            obj.put("delay", delay);
            obj.put("session_token", BukaSDKManager.getConnectManager().getSession().getSession_token());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The response body must also pass ResponseUtils.isSuccessStr. A transport-level success
        // with a failed body still ends in onError. The request tag 1 is not read by either
        // callback.
        HttpUtils.startPostAsyncRequest(Url.getInstance().roomRpcBroadcast(), obj.toString(), 1, new NetWorkListener() {
            @Override
            public void requestDidSuccess(String response, int tag) {
                if (!ResponseUtils.isSuccessStr(response)) {
                    BukaSDK.errorLog("RpcManager:发送广播RPC失败");
                    if (receiptListener != null) {
                        receiptListener.onError();
                    }
                    return;
                }
                if (receiptListener != null) {
                    // Success carries no payload, so listeners receive null.
                    receiptListener.onSuccess(null);
                }
            }

            @Override
            public void requestDidFailed(int tag) {
                // Transport failure and a rejected response both produce the same log line and
                // onError.
                BukaSDK.errorLog("RpcManager:发送广播RPC失败");
                if (receiptListener != null) {
                    receiptListener.onError();
                }
            }
        });
    }

    @Override
    public void sendUnicastRpc(String message, long type, int delay, String toSessionId) {
        sendUnicastRpc(message, null, type, delay, toSessionId, null);
    }

    @Override
    public void sendUnicastRpc(String message, String snapshot, long type, int delay, String toSessionId) {
        sendUnicastRpc(message, snapshot, type, delay, toSessionId, null);
    }

    @Override
    public void sendUnicastRpc(String message, long type, int delay, String toSessionId, ReceiptListener<?> receiptListener) {
        sendUnicastRpc(message, null, type, delay, toSessionId, receiptListener);
    }

    @Override
    public void sendUnicastRpc(String message, String snapshot, long type, int delay, String toSessionId, ReceiptListener<?> receiptListener) {
        sendUnicastRpc(message, snapshot, type, delay, toSessionId, null, receiptListener);
    }

    @Override
    public void sendUnicastRpc(final String message, final String snapshot, final long type, final int delay, final String toSessionId, final RpcLevel rpcLevel, final ReceiptListener<?> receiptListener) {
        // Unicast only needs a live connection, not a room login, unlike broadcast.
        if (!BukaSDKManager.getConnectManager().isConnect()) {
            BukaSDK.errorLog("RpcManager:请先建立连接");
            if (receiptListener != null) {
                receiptListener.onError();
            }
            return;
        }

        final JSONObject obj = new JSONObject();

        try {
            obj.put("message", message);
            obj.put("type", type);
            obj.put("delay", delay);
            if (snapshot != null) {
                obj.put("snapshot", snapshot);
            }
            if (rpcLevel != null) {

                obj.put("level", rpcLevel.getValue());
            }
            obj.put("to_session_id", toSessionId);
            obj.put("session_token", BukaSDKManager.getConnectManager().getSession().getSession_token());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The endpoint depends on login state. Room unicast is used inside a room, session unicast
        // otherwise, so a message can reach another session before joining a room.
        HttpUtils.startPostAsyncRequest(BukaSDKManager.getUserManager().isLogin() ? Url.getInstance().roomRpcUnicast() : Url.getInstance().sessionRpcUnicast(), obj.toString(), 1, new NetWorkListener() {
            @Override
            public void requestDidSuccess(String response, int tag) {
                if (!ResponseUtils.isSuccessStr(response)) {
                    BukaSDK.errorLog("RpcManager:向指定用户发送RPC失败");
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
                BukaSDK.errorLog("RpcManager:向指定用户发送RPC失败");
                if (receiptListener != null) {
                    receiptListener.onError();
                }
            }
        });
    }

    @Override
    public List<Rpc> getRpcArr() {
        return super.getRpcArr();
    }

    @Override
    public void sendBroadcastRpcWithSocket(String message, final long type, int delay, final ReceiptListener<?> receiptListener) {
        if (!BukaSDKManager.getUserManager().isLogin()) {
            BukaSDK.errorLog("RpcManager:请先登录房间");
            if (receiptListener != null) {
                receiptListener.onError();
            }
            return;
        }


        final JSONObject obj = new JSONObject();

        try {
            obj.put("message", message);
            obj.put("type", type);
            obj.put("delay", delay);
            obj.put("session_token", BukaSDKManager.getConnectManager().getSession().getSession_token());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The 'S' package type marks this payload as a broadcast on the signal channel.
        PackageBean pkb = new PackageBean('S', obj.toString());
        // The buffer is passed together with its own length. Any JSONException above still leaves
        // a partial body that gets sent.
        SignalJNI.getInstance().SendMsg(pkb.getBuf(), pkb.getBuf().length, 1);

        // onSuccess fires right after SendMsg returns, without any server reply, so it only means
        // the send was attempted.
        if (receiptListener != null) {
            receiptListener.onSuccess(null);
        }
    }

    @Override
    public void sendUnicastRpcWithSocket(String message, final long type, int delay, String toSessionId, final ReceiptListener<?> receiptListener) {
        // Like the HTTP unicast, this needs only a connection.
        if (!BukaSDKManager.getConnectManager().isConnect()) {
            BukaSDK.errorLog("RpcManager:请先建立连接");
            if (receiptListener != null) {
                receiptListener.onError();
            }
            return;
        }


        final JSONObject obj = new JSONObject();

        try {
            obj.put("message", message);
            obj.put("type", type);
            obj.put("delay", delay);
            obj.put("to_session_id", toSessionId);
            obj.put("session_token", BukaSDKManager.getConnectManager().getSession().getSession_token());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The 'T' package type marks a unicast. The target session travels inside the JSON body as
        // to_session_id.
        PackageBean pkb = new PackageBean('T', obj.toString());
        SignalJNI.getInstance().SendMsg(pkb.getBuf(), pkb.getBuf().length, 1);

        // As with the socket broadcast, success is reported without waiting for any
        // acknowledgement.
        if (receiptListener != null) {
            receiptListener.onSuccess(null);
        }
    }

    @Override
    public void deleteSnapshot(String snapshot, final ReceiptListener<?> receiptListener) {
        if (!BukaSDKManager.getUserManager().isLogin()) {
            BukaSDK.errorLog("RpcManager:请先登录房间");
            if (receiptListener != null) {
                receiptListener.onError();
            }
            return;
        }

        if (snapshot == null) {
            BukaSDK.errorLog("RpcManager:快照标记不能为空");
            if (receiptListener != null) {
                receiptListener.onError();
            }
            return;
        }

        final JSONObject obj = new JSONObject();
        try {
            obj.put("snapshot", snapshot);
            obj.put("session_token", BukaSDKManager.getConnectManager().getSession().getSession_token());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Outcome handling mirrors the broadcast request: both a failed body check and a transport
        // failure end in onError, and success passes null.
        HttpUtils.startPostAsyncRequest(Url.getInstance().roomSnapshotDelete(), obj.toString(), 1, new NetWorkListener() {
            @Override
            public void requestDidSuccess(String response, int tag) {
                if (!ResponseUtils.isSuccessStr(response)) {
                    BukaSDK.errorLog("RpcManager:删除快照标记失败");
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
                BukaSDK.errorLog("RpcManager:删除快照标记失败");
                if (receiptListener != null) {
                    receiptListener.onError();
                }
            }
        });
    }
}
