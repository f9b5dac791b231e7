package com.up366.mobile.logic.mine.register;

/**
 * <p/>
 * 消息通知
 */
public class RegisterNotification {
}
