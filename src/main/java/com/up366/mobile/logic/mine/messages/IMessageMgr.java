/*
 * Declares the message service: reading stored messages, saving server responses, refreshing the
 * unread count, deleting messages, and marking them read locally with a queued upload that
 * uploadMarkReadTask drains; UnreadCountResult carries an unread count.
 */
package com.up366.mobile.logic.mine.messages;

import com.up366.mobile.db.model.mine.Messages;
import com.up366.mobile.logic.callback.CommonCallBack;
import com.up366.mobile.logic.service.IBaseMgr;

import java.util.ArrayList;
import java.util.List;

public interface IMessageMgr extends IBaseMgr {
    List<Messages> getLocalMyMessageList(int page,int pageSize);
    void onNewMsgJsonResponse(String content);
    void refreshMessagesCount();
    void deleteMessages(ArrayList<Messages> jsonAdaData, CommonCallBack<String> callBack);
    void updateMarkRead(ArrayList<Messages> updateMarkReadData);
    interface UnreadCountResult{
        void onResult(int unreadCount);
    }
    void uploadMarkReadTask();
    void saveAllMessages(List<Messages> list);
}
