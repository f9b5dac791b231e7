/*
 * Picks the newest comment message that should be shown from a batch and, if the "func_notice"
 * feature gate lets it run, queues a dialog on the main activity announcing it. A static send-time
 * high-water mark filters out messages already handled; it is seeded from the last message saved
 * per user in preferences. Display goes through PageTaskManager under one task key: it is marked
 * ready when queued, started when the dialog shows, and finished when the dialog is dismissed, at
 * which point the message is saved for seeding on a later start.
 */
package com.up366.mobile.common.dialog;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.up366.common.global.GB;
import com.up366.common.task.TaskUtils;
import com.up366.mobile.R;
import com.up366.mobile.common.logic.Auth;
import com.up366.mobile.common.logic.model.Messages;
import com.up366.mobile.common.utils.AppFuncController;
import com.up366.mobile.common.utils.PreferenceUtils;
import com.up366.mobile.main.MainActivity;
import com.up366.mobile.main.PageTaskUtils;
import com.up366.mobile.user.message.UserMessageActivity;
import com.up366.organize.PageTaskManager;

import java.util.List;

public class PersonCommentDialog {
    private static final String TAG = "PersonCommentDialog";
    private static long newMessageCache = 0;

    public static void handleCommentMessage(List<Messages> messages) {
        // A mark of 0 means not yet seeded, so preferences are read only on the first call, unless
        // the stored send time is itself 0.
        newMessageCache = newMessageCache == 0 ? getNeedShowLastMessage().getSendTime() : newMessageCache;
        Messages needShowMessage = null;
        for (Messages message : messages) {
            // The mark moves forward on every match, so the last message picked is the newest one.
            // For example, with mark 100 and send times 150, 120 and 200, all shown, the loop
            // picks 150, skips 120, then picks 200. The mark moves even if no dialog ever appears.
            if (newMessageCache < message.getSendTime() && message.getExt().isNeedShow()) {
                needShowMessage = message;
                newMessageCache = message.getSendTime();
            }
        }

        if (needShowMessage == null) {
            return;
        }
        // The lambda needs an effectively final copy of the loop variable.
        Messages finalNeedShowMessage = needShowMessage;
        AppFuncController.func("func_notice").run(() -> showDialog(finalNeedShowMessage));
    }

    private static void showDialog(Messages needShowMessage) {
        TaskUtils.postMainTask(() -> {
            PageTaskUtils.addCommentTask(() -> {
                // The check runs when the queued task executes, not when it is queued; if another
                // activity is in front, the message is dropped and, since the mark has passed it,
                // it is not retried.
                if (!(GB.get().getCurrentActivity() instanceof MainActivity)) {
                    return;
                }
                show(GB.get().getCurrentActivity(), needShowMessage);
            });
            // The task is marked ready only after it has been queued, so the manager has something
            // to run.
            PageTaskManager.getInst().ready("点评");
        });
    }

    private static void show(Activity context, Messages mes) {
        PageTaskManager.getInst().startRun("点评");
        // show can be reached off the main thread; dialogs must be built on it.
        if (TaskUtils.isMainThread()) {
            showDialog(context, mes);
            return;
        }

        TaskUtils.postMainTask(() -> {
            showDialog(context, mes);
        });
    }

    private static void showDialog(Activity context, Messages mes) {
        AppDialog.create(context)
                .headImage(R.drawable.icon_head_photo_default)
                .title(String.format("%s，快去查看", mes.getSubject()))
                .btnBig("立即查看", v -> {
                    context.startActivity(new Intent(context, UserMessageActivity.class));
                }).setCancelable(false)
                .setOnDissmissListener(view -> {
                    // The message is saved on dismiss, not on show, so a dialog that is never
                    // dismissed leaves the previous record in place.
                    saveNeedShowMessage(mes);
                    PageTaskManager.getInst().finished("点评");
                }).show();
    }

    private static void saveNeedShowMessage(Messages messages) {
        PreferenceUtils.putString(Auth.UID() + TAG, JSON.toJSONString(messages));
    }

    private static Messages getNeedShowLastMessage() {
        // The key joins the user id with TAG, so each user keeps a separate record. The sentinel
        // "NO" means nothing is stored yet.
        String ms = PreferenceUtils.getString(Auth.UID() + TAG, "NO");
        if ("NO".equals(ms)) {
            return new Messages();
        } else {
            return JSON.parseObject(ms, Messages.class);
        }
    }
}
