/*
 * Queues pushed messages parsed from JSON and handles them one at a time in arrival order. Code
 * 101 refreshes the message count through IMessageMgr, code 102 shows a system notification, and
 * other codes are dropped.
 */
package com.up366.mobile.logic.push;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.up366.common.log.Logger;
import com.up366.mobile.logic.mine.messages.IMessageMgr;
import com.up366.mobile.logic.service.BaseMgr;
import com.up366.mobile.logic.service.ContextMgr;
import com.up366.mobile.logic.service.MgrFactory;
import com.up366.mobile.ui.widget.MessageNotificationUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * <p/>
 * 消息推送
 */
public class MessagePushMgr extends BaseMgr implements IMessagePushMgr {

    // 消息队列
    private List<MessagePushInfo> messageList = new ArrayList<MessagePushInfo>();

    public MessagePushMgr(MgrFactory mgrFactory) {
        super(mgrFactory);
    }

    /**
     * 添加消息
     *
     * @param data
     */
    @Override
    public void addMeaagePush(String data) {

        // 解析消息JSON串
        JSONObject jsonObject = JSON.parseObject(data);
        Logger.debug("message data:" + data);

        MessagePushInfo info = new MessagePushInfo(jsonObject);
        messageList.add(info);

        // A drain starts only when the new message is the only one queued. A message added while a
        // drain is running, for example from inside a handler, waits in the list and is picked up
        // by that drain.
        if (messageList.size() <= 1) {
            executeMessagePush();
        }
    }

    /**
     * 执行消息
     */
    private void executeMessagePush() {
        if (messageList.isEmpty()) {
            return;
        }

        MessagePushInfo info = messageList.get(0);
        try {
        switch (info.getCode()) {
            case 101://消息数量通知
                ContextMgr.getService(IMessageMgr.class).refreshMessagesCount();

                break;
            case 102://系统消息
                MessageNotificationUtil.showGTNotification("系统消息", (String) info.getData());
                break;

            default:
                break;
        }
        } catch (Exception e) {
            Logger.debug("message push handling failed:" + e);
        }

        // Removal comes after the try, so a message whose handler throws is still dropped and the
        // drain moves on to the next. Each message adds one level of recursion.
        messageList.remove(0);
        executeMessagePush();
    }
}
