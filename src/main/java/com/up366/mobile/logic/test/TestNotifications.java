/*
 * Holds two string constants, each equal to its own field name.
 */
package com.up366.mobile.logic.test;

public class TestNotifications {
    public final static String NewTestNotification = "NewTestNotification";
    public final static String NewTestNumKey = "NewTestNumKey";
}
