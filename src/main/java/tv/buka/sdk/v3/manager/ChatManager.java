/*
 * Sends chat messages in a room over HTTP and records incoming ones. Both send paths require a
 * room login. They put the message and the current session token into a JSON body and post it
 * asynchronously to the broadcast or unicast endpoint from Url. The optional ReceiptListener gets
 * onSuccess only when the reply passes ResponseUtils.isSuccessStr. It gets onError for a missing
 * login, a rejected reply or a transport failure. Incoming chats arrive through
 * onSecretChatReceive, which stores each message before notifying the base class listeners.
 */
package tv.buka.sdk.v3.manager;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import tv.buka.sdk.BukaSDK;
import tv.buka.sdk.BukaSDKManager;
import tv.buka.sdk.entity.Chat;
import tv.buka.sdk.listener.NetWorkListener;
import tv.buka.sdk.listener.ReceiptListener;
import tv.buka.sdk.listener.manager.ChatManagerListener;
import tv.buka.sdk.listener.secret.SecretChatManagerListener;
import tv.buka.sdk.manager.secret.BaseChatManager;
import tv.buka.sdk.utils.HttpUtils;
import tv.buka.sdk.utils.ResponseUtils;
import tv.buka.sdk.v3.config.Url;
import tv.buka.sdk.v3.entity.pkg.ChatReceiveBean;

/**
 * Description:信令-消息管理类
 */

public class ChatManager extends BaseChatManager implements ChatManagerListener, SecretChatManagerListener {
    /**
     * Expects a ChatReceiveBean; any other type fails the cast with ClassCastException. toChat is
     * called twice: once for the stored copy and once for the notification.
     */
    @Override
    public void onSecretChatReceive(Object _chatReceiveBean) {
        ChatReceiveBean chatReceiveBean = (ChatReceiveBean) _chatReceiveBean;
        addChat(chatReceiveBean.toChat());
        super.onChatReceive(chatReceiveBean.toChat());
    }

    @Override
    public void sendBroadcastChat(String message) {
        // Shorthand with no receipt, so failures reach only the error log.
        sendBroadcastChat(message, null);
    }

    /**
     * 发送房间（广播）内消息
     *
     * @param message
     */
    @Override
    public void sendBroadcastChat(String message, final ReceiptListener<?> receiptListener) {
        // This login check comes before the token read below. Without a login, no request is sent
        // and the listener is told at once.
        if (!BukaSDKManager.getUserManager().isLogin()) {
            BukaSDK.errorLog("ChatManager:请先登录房间");
            if (receiptListener != null) {
                receiptListener.onError();
            }
            return;
        }
        JSONObject jsonObject = new JSONObject();
        // A JSONException is only printed. The request still goes out with whatever fields were
        // put before the failure.
        try {
            jsonObject.put("message", message);
            // Reads the token from the ConnectManager's current session, so a session must exist
            // when this runs.
            jsonObject.put("session_token", BukaSDKManager.getConnectManager().getSession().getSession_token());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The tag 1 is handed back to both callbacks, which do not use it.
        HttpUtils.startPostAsyncRequest(Url.getInstance().roomChatBroadcast(), jsonObject.toString(), 1, new NetWorkListener() {
            @Override
            public void requestDidSuccess(String response, int tag) {
                // A reply that arrives but fails the success check still counts as an error for
                // the listener.
                if (!ResponseUtils.isSuccessStr(response)) {
                    if (receiptListener != null) {
                        receiptListener.onError();
                        BukaSDK.errorLog("ChatManager:发送广播消息失败");
                    }
                    return;
                }
                if (receiptListener != null) {
                    receiptListener.onSuccess(null);
                }
            }

            @Override
            public void requestDidFailed(int tag) {
                BukaSDK.errorLog("ChatManager:发送广播消息失败");
                if (receiptListener != null) {
                    receiptListener.onError();
                }
            }
        });
    }

    @Override
    public void sendUnicastChat(String message, String toSessionId) {
        // Shorthand with no receipt; toSessionId picks the single recipient.
        sendUnicastChat(message, toSessionId, null);
    }

    /**
     * 向指定用户发送
     *
     * @param message
     * @param toSessionId
     */
    @Override
    public void sendUnicastChat(String message, String toSessionId, final ReceiptListener<?> receiptListener) {
        if (!BukaSDKManager.getUserManager().isLogin()) {
            BukaSDK.errorLog("ChatManager:请先登录房间");
            if (receiptListener != null) {
                receiptListener.onError();
            }
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("message", message);
            // With a null toSessionId, org.json's put leaves the to_session_id key out of the
            // body.
            jsonObject.put("to_session_id", toSessionId);
            jsonObject.put("session_token", BukaSDKManager.getConnectManager().getSession().getSession_token());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtils.startPostAsyncRequest(Url.getInstance().roomChatUnicast(), jsonObject.toString(), 1, new NetWorkListener() {
            @Override
            public void requestDidSuccess(String response, int tag) {
                if (!ResponseUtils.isSuccessStr(response)) {
                    BukaSDK.errorLog("ChatManager:向指定用户发送消息失败");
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
                BukaSDK.errorLog("ChatManager:向指定用户发送消息失败");
                if (receiptListener != null) {
                    receiptListener.onError();
                }
            }
        });
    }

    @Override
    public List<Chat> getChatArr() {
        // Returns the base class list, which includes every chat added by onSecretChatReceive.
        return super.getChatArr();
    }
}
