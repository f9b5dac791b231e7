/*
 * Gathers the string names of notifications about messages, purchases and closing screens so that
 * senders and listeners share one constant. Each value equals its field name.
 */
package com.up366.mobile.logic.message;

public class MessagesNotifications {
    public static final String MessagesCountNotification = "MessagesCountNotification";//用来更新消息数量的
    public static final String MessagesCountkey="MessagesCountkey";
    public static final String MessagesErrorNotification = "MessagesErrorNotification";

    public static final String MessagesHaveNewNotification="MessagesHaveNewNotification";

    public static final String HasBuyFinishNotification = "HasBuyFinishNotification";
    /**
     * 此通知表示是退出整个应用
     */
    public static final String FinishActivityNotification = "FinishActivityNotification";
    public static final String FinishCatalogNotification = "FinishCatalogNotification";

}
