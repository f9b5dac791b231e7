/*
 * Receives push-SDK callbacks. Each payload is acknowledged with feedback code 90001 and parsed as
 * Messages JSON. LocalLogTool consumes it as a log-upload request, or for a signed-in user it is
 * stored, the list refetched and a notification shown. Both online-state callbacks and
 * NetStatusChangeEvent post the same lazy task. That task resets the non-Wi-Fi download permission
 * and restarts the batch log queue when connected. The constructor registers with the event bus
 * and onDestroy unregisters.
 */
package com.up366.mobile.common.service;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.up366.common.EventBusUtilsUp;
import com.up366.common.NetworkUtilsUp;
import com.up366.common.event.NetStatusChangeEvent;
import com.up366.common.log.Logger;
import com.up366.common.task.TaskUtils;
import com.up366.mobile.common.logic.Auth;
import com.up366.mobile.common.logic.model.Messages;
import com.up366.mobile.common.onlinelog.LocalLogTool;
import com.up366.mobile.common.onlinelog.OpLog;
import com.up366.mobile.common.utils.DownloadHelper;
import com.up366.mobile.common.utils.MessageNotificationUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PushIntentService extends GTIntentService {

    public PushIntentService() {
        EventBusUtilsUp.register(this);
    }

    @Override
    public void onDestroy() {
        EventBusUtilsUp.unregister(this);
        super.onDestroy();
    }

    @Override
    public void onReceiveServicePid(Context context, int i) {
        Logger.debug("onReceiveServicePid : " + i);
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage gtTransmitMessage) {
        // Feedback is sent before parsing, so even payloads that fail to parse are acknowledged.
        boolean result = PushManager.getInstance().sendFeedbackMessage(context, gtTransmitMessage.getTaskId(), gtTransmitMessage.getMessageId(), 90001);
        Logger.debug("onReceiveMessageData : " + new String(gtTransmitMessage.getPayload()));
        Logger.debug("送达回执 ： " + result);
        String data = new String(gtTransmitMessage.getPayload());
        handleMessagePush(data);
    }

    /***
     * 处理消息推送
     */
    private void handleMessagePush(final String data) {
        // Parse errors and any exception from executeMessagePush, including a malformed extend
        // field, are only logged, and the message is dropped.
        try {
            Messages messages = JSON.parseObject(data, Messages.class);
            executeMessagePush(messages);
        } catch (Exception e) {
            Logger.error("Exception e:" + e.getMessage());
        }
    }


    @Override
    public void onReceiveClientId(Context context, String clientid) {
        Logger.debug("onReceiveClientId -> " + "clientid = " + clientid);
        // Sends the push client id into the action log.
        OpLog.report("push_client_id", clientid);
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean b) {
        Logger.debug("onReceiveOnlineState : " + b);
        NetworkUtilsUp.checkNetworkConnect();
        TaskUtils.postLazyTaskGlobal("PushIntentService#onReceiveOnlineState", () -> {
            DownloadHelper.resetAllowNonWiFiState();
            if (NetworkUtilsUp.isConnected())
                Auth.cur().logMgr().startBatchQueue();
        });
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage gtCmdMessage) {
        Logger.debug("onReceiveCommandResult" + gtCmdMessage);
    }

    /**
     * 处理接收到的消息
     */
    private void executeMessagePush(Messages msg) {
        // Checked before the sign-in test, so log-upload requests are consumed even when no user
        // is signed in.
        if (LocalLogTool.handle(msg)) { // 不显示在消息列表
            return;
        }
        if (!Auth.isAuth()) {
            Logger.error("executeMessagePush no auth :" + msg.toString());
            return;
        }
        // Only messages sent after the last client upload time are kept. For example, a send time
        // of 1000 against a last time of 1200 is logged and dropped.
        if (msg.getSendTime() > Auth.cur().info().getLastUploadClientTime()) {
            Auth.cur().info().saveUserMessage(msg);
            Auth.cur().info().fetchUserMessageList();
            MessageNotificationUtil.showNotification(msg);
        } else {
            Logger.error("msg data" + msg.toString() + "  lastUploadClientIdTime :" + Auth.cur().info().getLastUploadClientTime());
        }
    }

    /**
     * Delivered on the main thread; the work itself is posted as a global lazy task under the same
     * name as in onReceiveOnlineState.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(NetStatusChangeEvent event) {
        TaskUtils.postLazyTaskGlobal("PushIntentService#onReceiveOnlineState", () -> {
            DownloadHelper.resetAllowNonWiFiState();
            if (NetworkUtilsUp.isConnected())
                Auth.cur().logMgr().startBatchQueue();
        });
    }
}
