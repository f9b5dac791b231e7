/*
 * Declares the message-center operations: reading the message list from the network or the local
 * store, deleting messages, marking them read and refreshing the unread count. Results come back
 * through the nested callback interfaces rather than as return values.
 */
package com.up366.mobile.logic.message;

import com.up366.mobile.db.model.mine.Messages;

import java.util.ArrayList;

import org.json.JSONException;

public interface IMessageMgr {
    //由网络获取的新消息
    void onNewMsgJsonResponse(MessagesListResult successResult, String jsonContent) throws JSONException;

    //从网络刷新消息列表
	void refreshMessagesList(MessagesListResult successResult, ErrorMessageResult errorResult);

	//删除消息
	void deleteMessages(ArrayList<Messages> messages, ErrorMessageResult result);

	//更新消息为已读状态
	void updateMarkRead(ArrayList<Messages> messages, ErrorMessageResult result);

	//从本地获取消息列表,联网时会从网络刷新
	void getLocalMyMessageList(int page, int pageSize, MessagesListResult result);

    //更新未读消息数量
	void refreshMessagesCount();

	//消息列表返回结果
	interface MessagesListResult {
		void onResult(ArrayList<Messages> list);
	}
	//返回结果码及信息
	interface ErrorMessageResult {
		/**
		 * Carries an outcome as a numeric code plus info text; refresh, delete and mark-read
		 * report through it.
		 */
		void onResult(int code, String info);
	}
	//未读消息数量返回
	interface UnreadCountResult {
		void onResult(int count);
	}

}
