/*
 * Declares the single entry point that takes a pushed message's raw JSON text.
 */
package com.up366.mobile.logic.push;

/**
 * <p/>
 * 消息推送
 */
public interface IMessagePushMgr {
    void addMeaagePush(String msg);
}
