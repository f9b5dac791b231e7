/*
 * Holds three string constants, each equal to its own field name.
 */
package com.up366.mobile.logic.wrongnote;

public class WrongnoteNotifications {
    public final static String NewWrongnoteNotification = "NewWrongnoteNotification";
    public final static String NewWrongnoteNumKey = "NewWrongnoteNumKey";
    public final static String GradePopupWindow = "GradePopupWindow";
}
