/*
 * Contract for a local message store: save messages, mark read or delete by taskId, page through
 * messages and count unread ones. Reads answer through IMessageMgr callbacks.
 */
package com.up366.mobile.logic.storage;

import com.up366.mobile.logic.message.IMessageMgr;
import com.up366.mobile.db.model.mine.Messages;

import java.util.List;

public interface IMessageStorage {
    void saveMyMessage(List<Messages> messages); //存储我的消息
    void updateMarkRead(String taskId); //刷新阅读状态
    void getMyMessageList(int pageNo, int count, IMessageMgr.MessagesListResult myMessagesListResult);       //获取我的消息
    void deleteMeg(String taskId);
    void getUnreadCount(IMessageMgr.UnreadCountResult result);

}
