/*
 * Holds the notification name posted when new points are logged.
 */
package com.up366.mobile.logic.integral;

public class IntegralNotifications {

    // 获得新的积分，反馈于上层UI
    public final static String Have_new_integral = "Have_new_integral";
}
