/*
 * Shows a one-button alert on the main thread for a locked account or a locked device, built from
 * the response's info text. A static hasShow flag allows only one alert at a time. The flag is
 * cleared when the alert closes, or right away for a type that isn't handled. LoginLockDialogModel
 * is a plain holder of dialog fields with two static view helpers.
 */
package com.up366.mobile.common.dialog;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;

import com.up366.common.global.GB;
import com.up366.common.http.Response;
import com.up366.common.log.Logger;
import com.up366.common.task.TaskUtils;

public class LoginAccountLockDialog {
    /**
     * Set before the task is posted, so repeat calls made before the main-thread task runs are
     * ignored as well.
     */
    private static boolean hasShow = false;
    public static void show(final String type, final Response resp, final String password) {
        if (hasShow) {
            return;
        }
        hasShow = true;

        TaskUtils.postMainTask(() -> {
            // Both locked types show the same title and button and differ only in the advice added
            // after the server message.
            if ("lock-account".equals(type)) {
                AppDialog.create(GB.get().getCurrentActivity()).title("账号异常")
                        .message(resp.getInfo() + "\n为了您的账号安全，请找回密码")
                        .btnOne("我知道了", v -> {
                        }).setOnDissmissListener(d -> hasShow = false).show();
            } else if ("lock-device".equals(type)) {
                AppDialog.create(GB.get().getCurrentActivity()).title("账号异常")
                        .message(resp.getInfo() + "\n为了您的账号安全，请重置密码")
                        .btnOne("我知道了", v -> {
                        }).setOnDissmissListener(d -> hasShow = false).show();
            } else {
                // Unknown types are only logged. Clearing the flag lets a later call still show an
                // alert.
                Logger.error("TAG - LoginAccountLockDialog - no handle type : " + type);
                hasShow = false;
            }
        });
    }

    public static class LoginLockDialogModel {
        public Dialog dialog;
        public String tip;
        public String tip2;
        public int icon;
        public String btnText;
        public View.OnClickListener event;

        public static void setImageViewResource(ImageView imageView, int resource) {
            imageView.setImageResource(resource);
        }

        public static void setOnClickListener(View view, View.OnClickListener event) {
            view.setOnClickListener(event);
        }
    }
}
