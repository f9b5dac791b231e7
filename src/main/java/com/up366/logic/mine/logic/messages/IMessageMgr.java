/*
 * Declares the message operations: unread counting, per-user local message storage, marking
 * messages read locally and on the server, and turning old multi-user rows or pushed JSON into
 * per-user rows.
 */
package com.up366.logic.mine.logic.messages;

import com.up366.logic.common.logic.service.IBaseMgr;
import com.up366.logic.mine.db.Messages;

import java.util.List;

public interface IMessageMgr extends IBaseMgr {

    int getNoReadNum();

    void saveOtherUserMessage(final List<Messages> messages);

    List<Messages> getLocalMyMessageList();

    void updateMarkRead(final Messages message);

    void updateMarkReadDB(final Messages message);

    void deleteMessagesDB(List<Messages> list);

    void refreshMessagesCount();

    void copyMessageFromOldDB();

    List<Messages> convertOldMessToNewMess(final List<Messages> oldMessageList);

    List<Messages> convertJsonStrToNewMess(final String data);
}
