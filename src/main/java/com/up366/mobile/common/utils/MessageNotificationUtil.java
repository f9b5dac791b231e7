/*
 * Posts one notification for an incoming Messages item and can cancel it again later.
 * showNotification returns early when the func_notice feature is blacklisted or the user has push
 * messages turned off. Otherwise it registers the channel on API 26 and up, strips HTML from the
 * content, builds the notification on that channel and attaches an intent that opens
 * UserMessageDetailActivity with the message. The notification id is the hash of the message id,
 * which is what lets clearNotification find the same entry. Before API 26 a throttled ringtone is
 * also played; from API 26 on, sound is left to the channel.
 */
package com.up366.mobile.common.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.up366.common.global.GB;
import com.up366.common.task.TaskUtils;
import com.up366.mobile.R;
import com.up366.mobile.common.logic.model.Messages;
import com.up366.mobile.user.message.UserMessageDetailActivity;
import com.up366.mobile.user.setting.PushMessageHelper;

public class MessageNotificationUtil {


    public static void showNotification(Messages msg) {
        // 判断功能配置项和用户推送消息状态
        if (AppFuncController.func("func_notice").isInBlackList())
            return;

        if (!PushMessageHelper.getInst().getPushMessageState())
            return;

        Context context = GB.get().getApplicationContext();
        // The channel has to exist before notify on API 26 and up. This runs for every message,
        // relying on the platform to treat a repeated channel id as an update rather than a second
        // channel.
        createChannelByMessage(context, msg);
        // 去掉 html 标签，并合并多余空格
        String content = msg.getContent()
                .replaceAll("(?s)<script\\b.*?(/>|/script>)", " ")
                .replaceAll("<link .*?(/>|/link>)", " ")
                .replaceAll("(?s)<style\\b.*?(/>|/style>)", " ")
                .replaceAll("<.*?>", " ")
                .replaceAll(" +", " ");
        // Uses the same id that createChannelByMessage registered. The content above had script,
        // link and style blocks and all other tags replaced by spaces, then runs of spaces
        // collapsed. For example, "<p>Hi</p>  there" becomes " Hi there". Only plain spaces are
        // collapsed; newlines stay.
        String[] channelIdName = getChannelIdNameByMessage(msg);
        // The lights set here only matter before API 26; from then on the channel's own light
        // settings apply.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, channelIdName[0])
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(msg.getSubject())
                .setContentText(content)
                //自动取消
                .setAutoCancel(true)
                //闪光
                .setLights(Color.GREEN, 3000, 1000);
        Intent notificationIntent = new Intent(context, UserMessageDetailActivity.class);
        notificationIntent.putExtra("message", msg);
        // A different action for each notification makes each intent distinct when PendingIntents
        // are matched. Without it, every call with request code 0 would resolve to one shared
        // PendingIntent and open a stale message.
        notificationIntent.setAction(String.valueOf(System.currentTimeMillis()));
        final PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);
        mBuilder.setContentIntent(resultPendingIntent);
        NotificationManagerCompat mNotificationManager = NotificationManagerCompat.from(context);
        // Keyed by the hashCode of msgId, so showing the same message again replaces its entry
        // instead of adding one. Messages whose ids hash alike also share an entry.
        mNotificationManager.notify(msg.getMsgId().hashCode(), mBuilder.build());
        ring();
    }

    private static void createChannelByMessage(Context context, Messages msg) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String[] channelIdName = getChannelIdNameByMessage(msg);
            String channelId = channelIdName[0];
            String channelName = channelIdName[1];
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            createNotificationChannel(context, channelId, channelName, importance);
        }
    }

    /**
     * Every message maps to the same id and name, so all notifications go to one channel.
     */
    private static String[] getChannelIdNameByMessage(Messages msg) {
        return new String[]{"notify", "消息通知"};
    }

    /**
     * Only reached from the API 26 branch of createChannelByMessage; if the system service comes
     * back null, the channel is simply not created.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private static void createNotificationChannel(Context context, String channelId, String channelName, int importance) {
        NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
        channel.enableLights(true);
        channel.setLightColor(Color.RED);
        channel.setShowBadge(true);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null)
            notificationManager.createNotificationChannel(channel);
    }

    /**
     * Cancels with the same hash-of-msgId id that showNotification used; nothing happens if that
     * entry is already gone.
     */
    public static void clearNotification(Messages msg) {
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(GB.get().getApplicationContext());
        notificationManager.cancel(msg.getMsgId().hashCode());
    }

    private static void ring() {
        //8.0后修改为使用渠道控制
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            return;
        // Gated by DataPostDelay.doIfNoCache under the key "RingtoneManager" with 5. The tone is
        // then looked up and played on a global task, not on the caller's thread.
        DataPostDelay.doIfNoCache("RingtoneManager", 5, new Runnable() {
            @Override
            public void run() {
                //播放推送音
                TaskUtils.postGlobalTask(() -> {
                    Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    Ringtone r = RingtoneManager.getRingtone(GB.get().getApplicationContext(), notification);
                    r.play();
                });
            }
        });
    }
}
