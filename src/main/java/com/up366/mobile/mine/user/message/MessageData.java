package com.up366.mobile.mine.user.message;

import com.up366.logic.mine.db.Messages;

import java.io.Serializable;

/**
 * What the message page shows: a message of the learner's (msgInfo), or a link of its own (url),
 * as a banner opens it (msgId 0). The message page keeps its saved data under the message's id.
 */
public class MessageData implements Serializable {
    public Messages msgInfo;
    private final int msgId;
    private final String url;

    public MessageData(int msgId, String url) {
        this.msgId = msgId;
        this.url = url;
    }

    public String getMsgId() {
        return String.valueOf(msgId);
    }

    public String getUrl() {
        return url;
    }
}
