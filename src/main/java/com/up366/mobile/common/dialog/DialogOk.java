/*
 * Static helpers that show a one-button message dialog built on BaseDialog and its shared common
 * layout. The showDialog overloads fill in defaults (a title, button text, a listener that only
 * logs, cancelable true, no colour) and all end in the Context version. That version fills the
 * views, hides the cancel button and its divider, and shows the dialog. Two further helpers build
 * the same dialog as non-cancelable, or as one that dismisses itself after a delay.
 */
package com.up366.mobile.common.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.up366.common.StringUtils;
import com.up366.common.global.GB;
import com.up366.common.log.Logger;
import com.up366.common.task.TaskUtils;
import com.up366.mobile.R;

public class DialogOk {
    public static void showDialog(String msg) {
        // Overloads without a Context take the context and resources from getCurrentActivity().
        showDialog(GB.get().getCurrentActivity().getResources().getString(R.string.tip_common_tip), msg);
    }

    public static void showDialog(String title, String msg) {
        showDialog(title, msg, GB.get().getCurrentActivity().getResources().getString(R.string.confirm));
    }

    public static void showDialog(String title, String msg, String confirmBtn) {
        showDialog(title, msg, confirmBtn, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Logger.info("点击的确定按钮!");
            }
        });
    }

    public static void showDialog(String msg, String confirmBtn, View.OnClickListener listener) {
        showDialog("提 示", msg, confirmBtn, listener);
    }

    public static void showDialog(String title, CharSequence msg, String confirmBtn, View.OnClickListener listener) {
        showDialog(title, msg, confirmBtn, 0, listener, null, true);
    }

    public static void showDialog(Context context, String title, CharSequence msg, String confirmBtn, View.OnClickListener listener) {
        showDialog(context, title, msg, confirmBtn, 0, listener, null, true);
    }

    public static void showDialog(String title, CharSequence msg, String confirmBtn, View.OnClickListener listener, boolean cancelable) {
        showDialog(title, msg, confirmBtn, 0, listener, null, cancelable);
    }

    public static void showDialog(String title, CharSequence msg, String confirmBtn, View.OnClickListener listener, DialogInterface.OnDismissListener dismissListener) {
        showDialog(title, msg, confirmBtn, 0, listener, dismissListener, true);
    }

    public static void showDialog(String title, CharSequence msg, String confirmBtn, int colorResId, View.OnClickListener listener) {
        showDialog(title, msg, confirmBtn, colorResId, listener, null, true);
    }

    /**
     * colorResId 0 keeps the layout's confirm colour. A non-zero value is a colour resource, whose
     * colour the confirm text takes. cancelable defaults to true in the shorter overloads.
     */
    public static void showDialog(String title, CharSequence msg, String confirmBtn, int colorResId, View.OnClickListener listener, DialogInterface.OnDismissListener dismissListener, boolean cancelable) {
        showDialog(GB.get().getCurrentActivity(), title, msg, confirmBtn, colorResId, listener, dismissListener, cancelable);
    }

    public static void showDialog(Context context, String title, CharSequence msg, String confirmBtn, int colorResId, View.OnClickListener listener, DialogInterface.OnDismissListener dismissListener, boolean cancelable) {
        // No noDismissIds are set, so tapping confirm dismisses first and then runs the listener.
        BaseDialog dialog = new BaseDialog(context);
        // When msg, title or confirmBtn is null, setText logs it and leaves the layout's own text
        // in that view.
        dialog
                .defaultCreate()
                .setText(R.id.dialog_common_msg, msg)
                .setText(R.id.dialog_common_title, title)
                .setText(R.id.dialog_common_confirm, confirmBtn)
                .setVisible(new int[]{R.id.btn_hor_spilt, R.id.dialog_common_cancel}, View.GONE)
                .setOnClickListener(new int[]{R.id.dialog_common_confirm}, listener)
                .setCancelable(cancelable);
        if (colorResId != 0) {
            dialog.setTextColor(R.id.dialog_common_confirm, context.getResources().getColor(colorResId));
        }
        // Example: a null title skips setText above and is hidden here, so only the message and
        // the button remain; an empty title is set and then hidden the same way.
        if (StringUtils.isEmptyOrNull(title)) {
            dialog.findViewById(R.id.dialog_common_title).setVisibility(View.GONE);
        }
        // Null is allowed; BaseDialog's proxy still unregisters the dialog from its activity.
        dialog.setOnDissmissListener(dismissListener);
        // Does nothing when the owning BaseActivity has finished, since BaseDialog.show() checks
        // that.
        dialog.showIfNot();
    }

    public static void showSyncTimeErrorDialog(String title, CharSequence msg, String confirmBtn, View.OnClickListener listener) {
        BaseDialog dialog = new BaseDialog(GB.get().getCurrentActivity());
        dialog
                .defaultCreate()
                .setText(R.id.dialog_common_msg, msg)
                .setText(R.id.dialog_common_title, title)
                .setText(R.id.dialog_common_confirm, confirmBtn)
                .setVisible(new int[]{R.id.btn_hor_spilt, R.id.dialog_common_cancel}, View.GONE)
                .setOnClickListener(new int[]{R.id.dialog_common_confirm}, listener)
                .setCancelable(false);
        dialog.setCancelable(false);
        dialog.showIfNot();
    }

    public static void showDialogWithAutoDismiss(String title, String content, String confirmBtn, int delayDissmissTimeInMS) {
        BaseDialog dialog = new BaseDialog(GB.get().getCurrentActivity());
        dialog
                .defaultCreate()
                .setText(R.id.dialog_common_msg, content)
                .setText(R.id.dialog_common_title, title)
                .setText(R.id.dialog_common_confirm, confirmBtn)
                .setVisible(new int[]{R.id.btn_hor_spilt, R.id.dialog_common_cancel}, View.GONE)
                .setOnClickListener(new int[]{R.id.dialog_common_confirm}, (v) -> {
                    // BaseDialog's own click handler has already dismissed before this lambda
                    // runs; this second dismiss finds the dialog not showing and does nothing.
                    dialog.dismiss();
                })
                .setCancelable(false);
        dialog.showIfNot();
        // The delay is in milliseconds; if the user has already closed the dialog, the timed
        // dismiss does nothing.
        TaskUtils.postMainTaskDelay(delayDissmissTimeInMS, dialog::dismiss);
    }
}
