/*
 * A fluent wrapper around one BaseDialog, built with the default layout in the constructor. Each
 * setter changes that dialog's views and returns this, so calls can be chained and ended with
 * show(). The button handlers close the dialog themselves. Confirm posts a dismissal 80 ms later
 * on the main thread and then runs the listener. Cancel runs the listener and then dismisses at
 * once. The label-only setters still install these handlers with a null listener, so a click
 * closes the dialog even when nothing else is wanted.
 */
package com.up366.mobile.common.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.up366.common.task.TaskUtils;
import com.up366.mobile.R;

public class DialogOkCancleV2 {
    /**
     * Created once per wrapper, and every method acts on this same instance.
     */
    private BaseDialog dialog;

    public DialogOkCancleV2(Context context) {
        dialog = new BaseDialog(context).defaultCreate();
    }

    public static DialogOkCancleV2 create(Context context) {
        return new DialogOkCancleV2(context);
    }

    public DialogOkCancleV2 show() {
        dialog.showIfNot();
        return this;
    }

    public DialogOkCancleV2 dismiss() {
        dialog.dismiss();
        return this;
    }

    public DialogOkCancleV2 title(String title) {
        dialog.setText(R.id.dialog_common_title, title);
        return this;
    }

    public DialogOkCancleV2 message(CharSequence message) {
        dialog.setText(R.id.dialog_common_msg, message);
        return this;
    }

    /**
     * Passes a null listener, so a confirm click only closes the dialog.
     */
    public DialogOkCancleV2 ok(String ok) {
        ok(ok, null);
        return this;
    }

    public DialogOkCancleV2 cancle(String cancle) {
        cancle(cancle, null);
        return this;
    }

    /**
     * Replaces any earlier confirm handler, so the last call wins. Because the dismissal is only
     * posted, the listener runs while the dialog is still on screen.
     */
    public DialogOkCancleV2 ok(final View.OnClickListener listener) {
        dialog.getView(R.id.dialog_common_confirm).setOnClickListener(v -> {
            // 延时关闭dialog
            TaskUtils.postMainTaskDelay(80, () -> dialog.dismiss());
            if (listener != null) {
                listener.onClick(v);
            }
        });
        return this;
    }

    /**
     * Here the listener runs first and the dialog is dismissed right away, with no delay as on
     * confirm.
     */
    public DialogOkCancleV2 cancle(final View.OnClickListener listener) {
        dialog.getView(R.id.dialog_common_cancel).setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(v);
            }
            dialog.dismiss();
        });
        return this;
    }

    public DialogOkCancleV2 ok(String ok, final View.OnClickListener listener) {
        dialog.setText(R.id.dialog_common_confirm, ok);
        ok(listener);
        return this;
    }

    /**
     * color is a color int applied directly to the TextView, not a resource id.
     */
    public DialogOkCancleV2 ok(String ok, int color, final View.OnClickListener listener) {
        TextView view = dialog.getView(R.id.dialog_common_confirm);
        view.setText(ok);
        view.setTextColor(color);
        ok(listener);
        return this;
    }

    public DialogOkCancleV2 cancle(String cancle, final View.OnClickListener listener) {
        dialog.setText(R.id.dialog_common_cancel, cancle);
        cancle(listener);
        return this;
    }

    public DialogOkCancleV2 cancle(String cancle, int color, final View.OnClickListener listener) {
        TextView view = dialog.getView(R.id.dialog_common_cancel);
        view.setText(cancle);
        view.setTextColor(color);
        cancle(listener);
        return this;
    }

    /**
     * Hides the cancel button along with the divider between the two buttons. hideConfirm hides
     * the same divider.
     */
    public DialogOkCancleV2 hideCancel(){
        TextView cancel = dialog.getView(R.id.dialog_common_cancel);
        View split = dialog.getView(R.id.btn_hor_spilt);
        cancel.setVisibility(View.GONE);
        split.setVisibility(View.GONE);
          return  this;
    }
    public DialogOkCancleV2 hideConfirm(){
        TextView confirm = dialog.getView(R.id.dialog_common_confirm);
        View split = dialog.getView(R.id.btn_hor_spilt);
        confirm.setVisibility(View.GONE);
        split.setVisibility(View.GONE);
        return  this;
    }

    public boolean isShowing(){
        return dialog.isShowing();
    }

    /**
     * Hands the listener to BaseDialog, which decides how back presses are treated.
     */
    public DialogOkCancleV2 onBackPress(BaseDialog.BackPressedListener onBackListener){
        dialog.setBackListener(onBackListener);
        return this;
    }

    public DialogOkCancleV2 setCancelable(boolean cancelable){
        dialog.setCancelable(cancelable);
        return this;
    }

    public DialogOkCancleV2 setCanceledOnTouchOutside(boolean canceled){
        dialog.setCanceledOnTouchOutside(canceled);
        return this;
    }
}
