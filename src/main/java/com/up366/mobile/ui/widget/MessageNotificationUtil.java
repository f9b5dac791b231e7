/*
 * Static helpers for message notifications. startRefreshMesage runs one shared Timer that
 * refreshes the message count at once and then every KEY_MESSAGE_REFRESH_TIME seconds (default
 * 90), and stops it when offline or not logged in. showGTNotification stores an incoming title and
 * text as an unread message, then posts it. Every notification uses id 0, so each replaces the
 * last. msgId records which message is shown, so clearNotification(Messages) removes it only for
 * that message.
 */
package com.up366.mobile.ui.widget;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;

import com.up366.common.log.Logger;
import com.up366.common.utils.NetworkStatus;
import com.up366.common.utils.TimeUtils;
import com.up366.mobile.R;
import com.up366.mobile.Up366Application;
import com.up366.mobile.common.config.LoadConfig;
import com.up366.mobile.db.model.mine.Messages;
import com.up366.mobile.logic.mine.authlogin.IAuthMgr;
import com.up366.mobile.logic.mine.messages.IMessageMgr;
import com.up366.mobile.logic.service.ContextMgr;
import com.up366.mobile.ui.mine.user.message.MessageActivity;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

public class MessageNotificationUtil {

	/**
	 * Null when no refresh runs. Start and cancel both check and reset it, so repeated starts
	 * never create a second timer.
	 */
	private static Timer mesTimer = null;
	private static TimerTask mesTask = null;
	private static String msgId = "";

	public static void startRefreshMesage() {
		if (mesTimer == null) {
			mesTimer = new Timer();
			mesTask = new TimerTask() {
				@Override
				public void run() {
					Logger.debug("refreshMessagesCount :"
							+ TimeUtils.getCurrentTimeInSeconds());
					ContextMgr.getService(IMessageMgr.class).refreshMessagesCount();
				}
			};
			// Read in seconds. For example 90 gives a period of 90000 ms.
			int refreshTime = LoadConfig.getInstance().loadDataFromConfigForInt(
					"KEY_MESSAGE_REFRESH_TIME", 90);
			mesTimer.schedule(mesTask, 0, refreshTime * 1000);
		}
		// Checked on every call, even right after starting. Calling this while offline or logged
		// out stops any running refresh, and a later call restarts it.
		if (!NetworkStatus.isConnected()
				|| !ContextMgr.getService(IAuthMgr.class).getAuthInfo()
						.isAuthed()) {
			cancel();
		}
	}

	private static void cancel() {
		Logger.debug("refreshMessagesCount cancel:"
				+ TimeUtils.getCurrentTimeInSeconds());
		if (mesTask != null) {
			mesTask.cancel();
			mesTask = null;
		}
		if (mesTimer != null) {
			mesTimer.cancel();
			mesTimer = null;
		}
	}

	public static void showGTNotification(String contentTitle, String contentText) {
		ArrayList<Messages> messagesList = new ArrayList<Messages>();
		Messages m = new Messages();
		// A random UUID becomes the pkid. showNotification also keeps it in msgId for later
		// clearing.
		m.setPkid(UUID.randomUUID().toString());
		m.setSubject(contentTitle);
		m.setBody(contentText);
		m.setReadtime("");
		m.setSendtime(TimeUtils.getCurrentDateTimeStringInMinute());
		m.setMessagetype(0);
		m.setReadflag(Messages.NO_READ);
		m.setSendaccount("admin");
		messagesList.add(m);
		ContextMgr.getService(IMessageMgr.class).saveAllMessages(messagesList);
		MessageNotificationUtil.showNotification(m.getPkid(), contentTitle, contentText);
	}

	public static void clearNotification(Messages msg){
		// Compares with the id of the last posted notification; other messages leave it in place.
		if (msgId != null && msgId.equals(msg.getPkid())) {
			MessageNotificationUtil.clearNotification();
		}
	}

	public static void showNotification(String pkid, String contentTitle, String contentText) {
		// Overwritten on each call, so only the newest message can be cleared by id.
		MessageNotificationUtil.msgId = pkid;
		Intent notificationIntent = new Intent(Up366Application.getGlobalContext(), MessageActivity.class);
		notificationIntent.putExtra("openMethod", "NotificationBar");
		showNotification(contentTitle, contentText, notificationIntent);
	}

	private static void showNotification(String contentTitle,
			String contentText, Intent notificationIntent) {
		NotificationManager notificationManager = (NotificationManager) Up366Application.getGlobalContext().getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification(R.drawable.ic_launcher,
				Up366Application.getGlobalContext().getString(R.string.app_name),
				System.currentTimeMillis());
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.flags |= Notification.FLAG_ONGOING_EVENT;
		notification.flags |= Notification.FLAG_SHOW_LIGHTS;
		notification.defaults = Notification.DEFAULT_LIGHTS;
		notification.ledARGB = Color.BLUE;
		notification.ledOnMS = 5000;
		// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its extras
		// each time.
		PendingIntent contentItent = PendingIntent.getActivity(Up366Application.getGlobalContext(), 0,
						notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		// strip HTML markup from the message body for the notification text
		String content = contentText.replaceAll("(?s)<script\\b.*?(/>|/script>)", " ")
				.replaceAll("<link .*?(/>|/link>)", " ")
				.replaceAll("(?s)<style\\b.*?(/>|/style>)", " ")
				.replaceAll("<.*?>", " ").replaceAll(" +", " ");
		// Script, link and style blocks are dropped with their content, other tags become spaces,
		// and runs of spaces collapse. For example "<p>Hi <b>all</b></p>" becomes " Hi all ".
		notification.setLatestEventInfo(Up366Application.getGlobalContext(), contentTitle,
				content, contentItent);
		// Fixed id 0 makes each new notification replace the previous one and lets
		// clearNotification cancel it.
		notificationManager.notify(0, notification);
	}

	public static void clearNotification() {
		NotificationManager notificationManager = (NotificationManager) Up366Application.getGlobalContext()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancel(0);
	}
}
