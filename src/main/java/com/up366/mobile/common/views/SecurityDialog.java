/*
 * Static helpers that show the security reminder dialogs. Each dialog opens a PageTaskManager
 * entry by name before it is shown and closes that entry on dismiss. The weak-password dialog
 * instead cancels its entry when the 30-day snooze is still active; the snooze is stored per user
 * in preferences.
 */
package com.up366.mobile.common.views;

import com.up366.common.TimeUtils;
import com.up366.common.global.GB;
import com.up366.mobile.common.dialog.AppDialog;
import com.up366.mobile.common.logic.Auth;
import com.up366.mobile.common.utils.PreferenceUtils;
import com.up366.mobile.user.account.update.AccountUpdateActivity;
import com.up366.organize.PageTaskManager;

public class SecurityDialog {

    private static final long THIRTY_DAY = 30 * 24 * 60 * 60 * 1000L;
    private static final String SHOW_SECURITY_TIP_PASSWORD = "SHOW_SECURITY_TIP_PASSWORD_TIME";

    public static void showTip1() {
        PageTaskManager.getInst().startRun("手机号");
        AppDialog.create(GB.get().getCurrentActivity())
                .title("实名认证提醒")
                .message("亲爱的示例应用用户，根据国家《网络安全法》相关法律法规，需要绑定手机。如您还未绑定，请尽快完成，感谢您的理解及支持！")
                .btnOne("去绑定", v -> AccountUpdateActivity.openPage(GB.get().getCurrentActivity(), AccountUpdateActivity.PAGE_UPDATE_HOME))
                .setCancelable(false)
                .setOnDissmissListener(dialog -> {
                    PageTaskManager.getInst().finished("手机号");
                })
                .show();
    }

    public static boolean isNeedShowPasswordTip() {
        // 上次点了30天不再提醒之后30天之内不再提醒
        long currentTime = TimeUtils.getCurrentNtpTimeInMillisecond();
        // The key includes the user ID. Example: a snooze clicked at time T stores T +
        // 2,592,000,000 ms, so this returns false until that time passes. With nothing stored, the
        // default of 0 makes it true.
        if (currentTime - PreferenceUtils.getLong(SHOW_SECURITY_TIP_PASSWORD + Auth.UID(), 0) > 0) {
            return true;
        } else {
            return false;
        }
    }

    public static void showTip3() {

        PageTaskManager.getInst().startRun("弱密码");

        // When no dialog is shown, the entry is cancelled rather than finished, so the startRun
        // above is still closed.
        if (!isNeedShowPasswordTip()) {
            PageTaskManager.getInst().cancel("弱密码");
            return;
        }

        AppDialog.create(GB.get().getCurrentActivity())
                .title("密码等级过低")
                .message("您的密码等级过低，存在被盗号的风险，为了您的账号安全，请前往重置密码。")
                .btnOne("重置密码", v -> AccountUpdateActivity.openPage(GB.get().getCurrentActivity(), AccountUpdateActivity.PAGE_UPDATE_HOME))
                .clickTip("30日不再提醒", v -> PreferenceUtils.putLongSync(SHOW_SECURITY_TIP_PASSWORD + Auth.UID(), TimeUtils.getCurrentNtpTimeInMillisecond() + THIRTY_DAY))
                .setCancelable(false)
                .setOnDissmissListener(dialog -> {
                    PageTaskManager.getInst().finished("弱密码");
                })
                .show();
    }

}
