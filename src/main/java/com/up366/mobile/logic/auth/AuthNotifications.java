/*
 * String keys for auth events posted through NotificationCenter, plus the intent extra carrying
 * the failure reason code.
 */
package com.up366.mobile.logic.auth;

/**
 * @Description save Notification key
 *
 */
public class AuthNotifications {

	public static final String AuthFailedNotification = "AuthFailedNotification";
	public static final String AuthFailedReasonKey = "AuthFailedReasonKey";

	public static final String AuthSuccessNotification = "AuthResultNotification";
	public static final String AuthLogoutNotification = "AuthLogoutNotification";
}
