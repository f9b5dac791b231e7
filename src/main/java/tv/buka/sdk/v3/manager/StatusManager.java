/*
 * Keeps the local store of room statuses in line with server pushes and lets the user add or
 * delete statuses. Pushed beans for add, delete and change arrive in the onSecret callbacks, which
 * update the BaseStatusManager store and then fire its matching listener callback. pushStatus and
 * deleteStatus only send HTTP requests and do not touch the local store themselves. Both require a
 * room login and report through an optional ReceiptListener. pushStatus also returns the new
 * status id parsed from the response.
 */
package tv.buka.sdk.v3.manager;

import android.util.Log;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import tv.buka.sdk.BukaSDK;
import tv.buka.sdk.BukaSDKManager;
import tv.buka.sdk.entity.Status;
import tv.buka.sdk.listener.NetWorkListener;
import tv.buka.sdk.listener.ReceiptListener;
import tv.buka.sdk.listener.manager.StatusManagerListener;
import tv.buka.sdk.listener.secret.SecretStatusManagerListener;
import tv.buka.sdk.manager.secret.BaseStatusManager;
import tv.buka.sdk.utils.HttpUtils;
import tv.buka.sdk.utils.JsonUtils;
import tv.buka.sdk.utils.ResponseUtils;
import tv.buka.sdk.v3.config.Url;
import tv.buka.sdk.v3.entity.api.StatusAddResBean;
import tv.buka.sdk.v3.entity.pkg.StatusAddBean;
import tv.buka.sdk.v3.entity.pkg.StatusDeleteBean;
import tv.buka.sdk.v3.entity.pkg.StatusUpdateBean;

public class StatusManager extends BaseStatusManager implements SecretStatusManagerListener, StatusManagerListener {
    @Override
    public void onSecretStatusAdd(Object bean) {
        // The cast throws ClassCastException for any other bean type.
        StatusAddBean secretBean = (StatusAddBean) bean;

        addStatus(secretBean.toStatus());
        super.onStatusAdd(secretBean.toStatus());
    }

    @Override
    public void onSecretStatusDelete(Object bean) {
        StatusDeleteBean secretBean = (StatusDeleteBean) bean;

        // The delete callback fires only when removeStatus returns a non-null Status, and
        // listeners get that returned object rather than the bean's copy. A delete for an unknown
        // status is therefore silent.
        Status status = removeStatus(secretBean.toStatus());
        if (status != null) {
            super.onStatusDelete(status);
        }
    }

    @Override
    public void onSecretStatusChanged(Object bean) {
        StatusUpdateBean secretBean = (StatusUpdateBean) bean;
        // The stored status for this id is dereferenced directly, so the id must already be in the
        // store. The update is applied to a clone, and changeStatus returns the previously stored
        // instance. Listeners therefore receive the old and new values as separate objects.
        Status newStatus = secretBean.changeStatus(getStatus(secretBean.getStatus_id()).clone());
        Status oldStatus = super.changeStatus(newStatus);
        super.onStatusChanged(oldStatus, newStatus);
    }

    @Override
    public List<Status> getStatusArr(String tag) {
        return super.getStatusArr(tag);
    }

    @Override
    public void pushStatus(String tag, String statusExtend) {
        // With a null listener, the new status id from the server is discarded.
        pushStatus(tag, statusExtend, null);
    }

    @Override
    public void pushStatus(final String tag, final String statusExtend, final ReceiptListener<String> receiptListener) {
        // On failure, onError is called synchronously and no request is sent.
        if (!BukaSDKManager.getUserManager().isLogin()) {
            BukaSDK.errorLog("StatusManager:请先登录房间");
            if (receiptListener != null) {
                receiptListener.onError();
            }
            return;
        }

        final JSONObject obj = new JSONObject();
        try {
            obj.put("tag", tag);
            obj.put("status_extend", statusExtend);
            obj.put("session_token", BukaSDKManager.getConnectManager().getSession().getSession_token());
        } catch (JSONException e) {
            // The exception is logged and printed, but the request still goes out with the keys
            // added so far.
            Log.e("bukasdk", e.getMessage());
            e.printStackTrace();
        }

        HttpUtils.startPostAsyncRequest(Url.getInstance().roomStatusAdd(), obj.toString(), 1, new NetWorkListener() {
            @Override
            public void requestDidSuccess(String response, int tag) {
                if (!ResponseUtils.isSuccessStr(response)) {
                    BukaSDK.errorLog("StatusManager:添加状态失败");
                    if (receiptListener != null) {
                        receiptListener.onError();
                    }
                    return;
                }
                if (receiptListener != null) {
                    // The response is parsed again as StatusAddResBean, and its status_id goes to
                    // the listener as the String result.
                    receiptListener.onSuccess(JsonUtils.getBean(response, StatusAddResBean.class).getStatus_id());
                }
            }

            @Override
            public void requestDidFailed(int tag) {
                BukaSDK.errorLog("StatusManager:添加状态失败");
                if (receiptListener != null) {
                    receiptListener.onError();
                }
            }
        });
    }

    @Override
    public void removeStatusBySessionId(String sessionId) {
        // Passes straight through to BaseStatusManager.
        super.removeStatusBySessionId(sessionId);
    }

    @Override
    public void deleteStatus(String statusId) {
        // Deletion without a listener reports failures only through the error log.
        deleteStatus(statusId, null);
    }

    @Override
    public void deleteStatus(final String statusId, final ReceiptListener<?> receiptListener) {
        if (!BukaSDKManager.getUserManager().isLogin()) {
            BukaSDK.errorLog("StatusManager:请先登录房间");
            if (receiptListener != null) {
                receiptListener.onError();
            }
            return;
        }

        final JSONObject obj = new JSONObject();
        try {
            obj.put("status_id", statusId);
            obj.put("session_token", BukaSDKManager.getConnectManager().getSession().getSession_token());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A rejected body and a transport failure both lead to onError. Success passes null.
        HttpUtils.startPostAsyncRequest(Url.getInstance().roomStatusDelete(), obj.toString(), 1, new NetWorkListener() {
            @Override
            public void requestDidSuccess(String response, int tag) {
                if (!ResponseUtils.isSuccessStr(response)) {
                    BukaSDK.errorLog("StatusManager:删除状态失败");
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
                BukaSDK.errorLog("StatusManager:删除状态失败");
                if (receiptListener != null) {
                    receiptListener.onError();
                }
            }
        });
    }

    @Override
    public void addStatus(Status status) {
        // Passes straight through to BaseStatusManager. The push callbacks above use the same
        // method.
        super.addStatus(status);
    }

    @Override
    public void clearStatusArr() {
        // Passes straight through to BaseStatusManager.
        super.clearStatusArr();
    }
}
