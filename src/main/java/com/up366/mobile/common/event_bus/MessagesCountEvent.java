/*
 * Event carrying a message count as an int; the constructor's value replaces the zero default.
 */
package com.up366.mobile.common.event_bus;

/**
 * 消息推送数量传递的消息
 */
public class MessagesCountEvent {

    private int messagesCountkey = 0;

    public MessagesCountEvent(int messagesCountkey) {
        this.messagesCountkey = messagesCountkey;
    }

    public int getMessagesCountkey() {
        return messagesCountkey;
    }
}
