/*
 * Queues the dialogs for the main screen after login as named, levelled tasks in the shared
 * PageTaskManager. addShowDialogTask adds the resource, guide, weak-password and missing-phone
 * tasks in that order, and does so only for a logged-in user. Each add step skips itself when its
 * condition is already settled. The two security tasks share LEVEL_SAFE and one group label,
 * differ by a sub-level, and are marked ready as soon as they are added. Their listeners show a
 * dialog only when MainActivity is the current activity.
 */
package com.up366.mobile.main;

import com.up366.common.StringUtils;
import com.up366.common.digest.MD5;
import com.up366.common.global.GB;
import com.up366.mobile.common.helper.GuideDialogHelper;
import com.up366.mobile.common.logic.Auth;
import com.up366.mobile.common.utils.PreferenceUtils;
import com.up366.mobile.common.views.SecurityDialog;
import com.up366.organize.PageTask;
import com.up366.organize.PageTaskManager;
import com.up366.organize.inter.PageTaskRunListener;

public class PageTaskUtils {
    public static final String NAME_COMMENT = "点评";
    /**
     * Level numbers are passed to createTask with each name; the phone and password tasks both use
     * LEVEL_SAFE and differ only by their second level, 0 for the phone task and 1 for the
     * password task.
     */
    private static final int LEVEL_COMMENT = 2;

    public static final String NAME_GUIDE = "引导图";
    private static final int LEVEL_GUIDE = 3;

    public static final String NAME_RESOURCE = "资源升级";
    private static final int LEVEL_RESOURCE = 4;

    public static final String NAME_SAFE_PHONE = "手机号";
    private static final int LEVEL_SAFE = 1;
    private static final int LEVEL_SAFE_PHONE = 0;

    public static final String NAME_SAFE_PASSWORD = "弱密码";
    private static final int LEVEL_SAFE_PASSWORD = 1;

    /**
     * The caller's listener is attached by task id; unlike the security tasks, this method does
     * not call ready.
     */
    public static void addCommentTask(PageTaskRunListener listener) {
        PageTask task = PageTaskManager.getBuilder().createTask(NAME_COMMENT, LEVEL_COMMENT);
        PageTaskManager.getInst().addTask(task).addPageTaskRunListener(task.getTaskId(), listener);
    }

    public static void addShowDialogTask() {
        if (!Auth.isAuth()) {
            return;
        }
        addResourceTask();
        addGuideTask();
        addPlainPassword();
        addNoPhoneTask();
    }

    private static void addNoPhoneTask() {
        // A null or empty mobile number queues the phone task; any non-empty number skips it.
        if (!StringUtils.isEmptyOrNull(Auth.getUserInfo().getMobile())) {
            return;
        }
        PageTask task = PageTaskManager.getBuilder().createTask(NAME_SAFE_PHONE, LEVEL_SAFE, "安全", LEVEL_SAFE_PHONE);
        PageTaskManager.getInst().addTask(task).addPageTaskRunListener(task.getTaskId(), () -> {
            // If the user is on another screen when the task runs, nothing is shown.
            if (!(GB.get().getCurrentActivity() instanceof MainActivity)) {
                return;
            }
            SecurityDialog.showTip1();
        });
        PageTaskManager.getInst().ready(NAME_SAFE_PHONE);
    }

    private static void addPlainPassword() {
        if (!isPlainPassword()) {
            return;
        }
        PageTask pageTask = PageTaskManager.getBuilder().createTask(NAME_SAFE_PASSWORD, LEVEL_SAFE, "安全", LEVEL_SAFE_PASSWORD);
        PageTaskManager.getInst().addTask(pageTask).addPageTaskRunListener(pageTask.getTaskId(), () -> {
            if (!(GB.get().getCurrentActivity() instanceof MainActivity)) {
                return;
            }
            SecurityDialog.showTip3();
        });
        PageTaskManager.getInst().ready(NAME_SAFE_PASSWORD);
    }

    private static void addGuideTask() {
        // Once the guide has been shown, no guide task is queued again.
        if (GuideDialogHelper.getInst().isHasShow()) {
            return;
        }
        PageTask task = PageTaskManager.getBuilder().createTask(NAME_GUIDE, LEVEL_GUIDE);
        PageTaskManager.getInst().addTask(task).addPageTaskRunListener(task.getTaskId(), () -> {
            GuideDialogHelper.getInst().showTip();
        });
    }

    private static void addResourceTask() {
        // Added without a listener and without a ready call.
        PageTask task = PageTaskManager.getBuilder().createTask(NAME_RESOURCE, LEVEL_RESOURCE);
        PageTaskManager.getInst().addTask(task);
    }

    private static boolean isPlainPassword() {
        // Expects the stored auth info to have at least three newline-separated lines, the third
        // holding the stored password hash.
        String authInfo = PreferenceUtils.getText("auth-info", "");
        String pswInfo = authInfo.split("\n")[2];
        // Recomputed on each call as the lowercase MD5 of the lowercase MD5 of a fixed weak
        // password plus a fixed suffix; a match with the stored line means the account uses that
        // weak password.
        String md5Psw = MD5.md5(MD5.md5("123456").toLowerCase() + "fa&s*l%$k!fq$k!ld@fjlk").toLowerCase();
        return (md5Psw.equals(pswInfo));
    }
}
