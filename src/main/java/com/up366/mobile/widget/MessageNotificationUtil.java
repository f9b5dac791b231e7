/*
 * Static helpers for user messages: a shared Timer that periodically asks the message manager to
 * refresh the message count while on Wi-Fi, and methods that post or clear one status-bar
 * notification. The static mesTimer and mesTask are shared between startRefreshMesage and cancel.
 * cancel nulls them so that a later start creates new ones. showGTNotification also stores the
 * pushed text as an unread message, and its notification opens that message's detail screen.
 */
package com.up366.mobile.widget;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.up366.mobile.R;
import com.up366.mobile.Up366Application;
import com.up366.mobile.ui.mine.user.message.MessageActivity;
import com.up366.mobile.ui.mine.user.message.MessageDetailActivity;
import com.up366.common.utils.NetworkStatus;
import com.up366.common.utils.TimeUtils;
import com.up366.common.log.Logger;
import com.up366.mobile.common.config.LoadConfig;
import com.up366.mobile.logic.ServiceMgr;
import com.up366.mobile.logic.message.IMessageMgr;
import com.up366.mobile.db.model.mine.Messages;
import com.up366.mobile.logic.storage.IStorageMgr;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

public class MessageNotificationUtil {

    /**
     * Non-null only between startRefreshMesage and cancel; startRefreshMesage checks it, so
     * repeated calls do not stack timers.
     */
    private static Timer mesTimer = null;
    private static TimerTask mesTask = null;

    public static void startRefreshMesage() {

        if (mesTimer == null) {
            mesTimer = new Timer();
            mesTask = new TimerTask() {
                @Override
                public void run() {
                    Logger.debug("refreshMessagesCount :"
                            + TimeUtils.getCurrentTimeInSeconds());
                    if (NetworkStatus.getInstance().getType() == ConnectivityManager.TYPE_WIFI) {
                        ServiceMgr.getService(IMessageMgr.class).refreshMessagesCount();
                    } else {
                        // This unqualified call resolves to the TimerTask's own cancel, which
                        // stops further runs of this task; the static fields are left as they are.
                        cancel();
                    }
                }
            };
            // The first run is immediate, then one run per configured number of seconds; the
            // default of 90 gives a period of 90000 ms.
            mesTimer.schedule(mesTask, 0, 1000 * LoadConfig.getInstance().loadDataFromConfigForInt("KEY_MESSAGE_REFRESH_TIME", 90));
        }
    }

    public static void cancel() {
        Logger.debug("refreshMessagesCount cancel:"
                + TimeUtils.getCurrentTimeInSeconds());
        // Both references are nulled because a cancelled Timer cannot be scheduled again.
        if (mesTask != null) {
            mesTask.cancel();
            mesTask = null;
        }
        if (mesTimer != null) {
            mesTimer.cancel();
            mesTimer = null;
        }
    }

    public static void showNotification(String contentTitle, String contentText) {
        Intent notificationIntent = new Intent(Up366Application.getGlobalContext(),
                MessageActivity.class);
        // Tapping this notification opens the message list.
        showNotification(contentTitle, contentText, notificationIntent);
    }

    /**
     * Saves one unread message with a random id, sender "admin" and the current time before
     * posting the notification. The notification opens the detail screen with that record as the
     * "message" extra.
     */
    public static void showGTNotification(String contentTitle, String contentText) {

        ArrayList<Messages> messagesList = new ArrayList<Messages>();
        Messages message = new Messages();
        message.setPkid(UUID.randomUUID().toString()); //guid
        message.setSubject(contentTitle); //主题
        message.setBody(contentText); //消息内容
        message.setReadtime("");//已读时间
        message.setSendtime(TimeUtils.getCurrentDateTimeStringInMinute()); //发送时间
        message.setMessagetype(0);
        message.setReadflag(Messages.NO_READ);
        message.setSendaccount("admin");//发送者
        messagesList.add(message);
        ServiceMgr.getService(IStorageMgr.class).getMessageStorage().saveMyMessage(messagesList);

        Intent notificationIntent = new Intent(Up366Application.getGlobalContext(),
                MessageDetailActivity.class);
        notificationIntent.putExtra("message", message);

        showNotification(contentTitle, contentText, notificationIntent);
    }

    @SuppressWarnings("static-access")
    private static void showNotification(String contentTitle, String contentText,
                                         Intent notificationIntent) {
        NotificationManager notificationManager = (NotificationManager) Up366Application
                .getGlobalContext().getSystemService(
                        Up366Application.getGlobalContext().NOTIFICATION_SERVICE);

        // Icon, ticker text (the app name) and timestamp come from this constructor; title, text
        // and intent are added later through the builder.
        Notification notification = new Notification(R.drawable.ic_launcher,
                (Up366Application.getGlobalContext().getString(R.string.app_name)),
                System.currentTimeMillis());
        // Ongoing keeps the notification from being swiped away, while auto-cancel removes it when
        // it is tapped.
        notification.flags |= Notification.FLAG_ONGOING_EVENT;
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.flags |= Notification.FLAG_SHOW_LIGHTS;
        notification.defaults = Notification.DEFAULT_LIGHTS;
        notification.ledARGB = 0xFF0000FF;
        notification.ledOnMS = 5000; // 闪光时间，毫秒

        // With request code 0 and the update flag, an existing PendingIntent for an equal intent is reused
        // with its extras replaced by the new ones. Extras are not compared.
        PendingIntent contentItent = PendingIntent.getActivity(
                Up366Application.getGlobalContext(), 0, notificationIntent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        // 正则去掉HTML标记
        String content = contentText;
        // Script and style elements are matched across lines (DOTALL); for the other tags '.' does
        // not cross newlines, so tags spanning lines are not matched. For example, "<p>Hi</p>  there"
        // becomes " Hi there".
        content = content.replaceAll("(?s)<script\\b.*?(/>|/script>)", " ");//<script>
        content = content.replaceAll("<link .*?(/>|/link>)", " ");//<link>
        content = content.replaceAll("(?s)<style\\b.*?(/>|/style>)", " ");//<style>
        content = content.replaceAll("<.*?>", " ");//除去<div>等标记
        // Only spaces are collapsed; newlines and tabs stay.
        content = content.replaceAll(" +", " ");//过滤掉多余的空格不考虑\n

        // The platform no longer has setLatestEventInfo; its builder sets the same title, text and
        // intent on this notification.
        notification = Notification.Builder.recoverBuilder(Up366Application.getGlobalContext(), notification)
                .setContentTitle(contentTitle).setContentText(content).setContentIntent(contentItent).build();
        // Every notification uses id 0, so a new one replaces the shown one, and clearNotification
        // cancels the same id.
        notificationManager.notify(0, notification);
    }

    @SuppressWarnings("static-access")
    public static void clearNotification() {
        NotificationManager notificationManager = (NotificationManager) Up366Application
                .getGlobalContext().getSystemService(
                        Up366Application.getGlobalContext().NOTIFICATION_SERVICE);
        notificationManager.cancel(0);
    }
}
