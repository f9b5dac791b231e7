/*
 * A singleton that shows a toast-like dialog at the bottom of the current activity for about two
 * seconds. A new call first dismisses the previous dialog if it is still showing, so only one
 * stays on screen. The window is not focusable and has no dim, so it doesn't take input focus or
 * darken the screen behind it.
 */
package com.up366.mobile.common.dialog;

import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.up366.common.global.GB;
import com.up366.common.task.TaskUtils;
import com.up366.mobile.R;

public class DialogToast {
    private static DialogToast dialogToast = new DialogToast();
    /**
     * Holds the most recently shown dialog and is replaced on each call.
     */
    private BaseDialog dialog;

    private DialogToast() {
    }

    public static DialogToast getInst() {
        return dialogToast;
    }

    public void showDialog(String msg) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        dialog = new BaseDialog(GB.get().getCurrentActivity());
        dialog.create(R.layout.dialog_toast_layout)
                .setText(R.id.dialog_common_msg, msg)
                .showIfNot();
        dialog.setCanceledOnTouchOutside(false);

        Window w = dialog.getWindow();
        if (w != null) {
            WindowManager.LayoutParams lp = w.getAttributes();
            // Assigning flags overwrites every existing window flag with FLAG_NOT_FOCUSABLE alone.
            // On Android this also lets touches outside the dialog reach the window behind it.
            lp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            w.setAttributes(lp);
            w.setDimAmount(0);
            w.setGravity(Gravity.BOTTOM);
        }

        // The lambda reads the dialog field when it runs, so it closes whichever dialog is current
        // at that moment, not necessarily the one this call created.
        TaskUtils.postLazyTaskMain("DialogToast", 2000, () -> {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        });
    }
}
