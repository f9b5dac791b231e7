/*
 * Builds a dialog from one shared layout through chained setters. init() hides every optional part
 * and each setter makes its own part visible, so the dialog shows only what the caller configured.
 * Button setters route through setOnClickListener, which runs the caller's listener and then
 * dismisses unless setAutoDismiss(false) was called. After layout, show() checks whether the
 * scrolling content overflows and, if so, sets the window height to a share of the screen.
 */
package com.up366.mobile.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.up366.mobile.R;
import com.up366.mobile.common.utils.ViewUtil;
import com.up366.mobile.databinding.AppDialogLayoutBinding;

public class AppDialog {
    private final Dialog dialog;
    /**
     * Public so callers can reach views that the chained setters don't cover.
     */
    public final AppDialogLayoutBinding b;
    /**
     * Read when a button is tapped rather than when it is bound, so setAutoDismiss may be called
     * before or after left(), right() and the other button setters.
     */
    private boolean autoDismiss = true;

    private AppDialog(Context activity) {
        dialog = new BaseDialog(activity, R.style.AppDialogTheme);
        b = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.app_dialog_layout, null, false);
        dialog.setContentView(b.getRoot());
        // Not cancelable by default: back presses and outside taps don't close it unless
        // setCancelable(true) is called.
        dialog.setCancelable(false);
        init();
    }

    private AppDialog(Context context, int themeResId) {
        dialog = new BaseDialog(context, themeResId);
        b = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.app_dialog_layout, null, false);
        dialog.setContentView(b.getRoot());
        dialog.setCancelable(false);
        init();
    }

    public static AppDialog create(Context context) {
        return new AppDialog(context);
    }

    public static AppDialog create(Context context, int themeResId) {
        return new AppDialog(context, themeResId);
    }

    private void init() {
        b.headImg.setVisibility(View.GONE);
        b.title.setVisibility(View.GONE);
        b.message.setVisibility(View.GONE);
        b.btnLeft.setVisibility(View.GONE);
        b.btnRight.setVisibility(View.GONE);
        b.btnOne.setVisibility(View.GONE);
        b.btnBig.setVisibility(View.GONE);
        b.tip.setVisibility(View.GONE);
        b.clickTip.setVisibility(View.GONE);
        // Default close action; btnClose(listener) replaces it with one that also runs the
        // caller's listener.
        b.btnClose.setOnClickListener(v -> dismiss());
    }

    public AppDialog title(CharSequence title) {
        b.title.setVisibility(View.VISIBLE);
        b.title.setText(title);
        return this;
    }

    public AppDialog title(CharSequence title, int textColor, int textSize) {
        b.title.setVisibility(View.VISIBLE);
        b.title.setText(title);
        b.title.setTextColor(textColor);
        // TextView.setTextSize(float) reads the value as sp, so passing 16 gives 16sp text.
        b.title.setTextSize(textSize);
        return this;
    }

    public AppDialog message(CharSequence message) {
        b.message.setVisibility(View.VISIBLE);
        b.message.setText(message);
        return this;
    }

    public AppDialog message(CharSequence title, int textColor, int textSize) {
        b.message.setVisibility(View.VISIBLE);
        b.message.setText(title);
        b.message.setTextColor(textColor);
        b.message.setTextSize(textSize);
        return this;
    }

    public AppDialog left(CharSequence text, View.OnClickListener listener) {
        setOnClickListener(text, listener, b.btnLeft);
        return this;
    }

    public AppDialog right(CharSequence text, View.OnClickListener listener) {
        setOnClickListener(text, listener, b.btnRight);
        return this;
    }

    public AppDialog btnOne(CharSequence text, View.OnClickListener listener) {
        setOnClickListener(text, listener, b.btnOne);
        return this;
    }

    public AppDialog btnBig(CharSequence text, View.OnClickListener listener) {
        setOnClickListener(text, listener, b.btnBig);
        return this;
    }

    public AppDialog tip(CharSequence text) {
        b.tip.setVisibility(View.VISIBLE);
        b.tip.setText(text);
        return this;
    }

    public AppDialog clickTip(CharSequence text, View.OnClickListener listener) {
        setOnClickListener(text, listener, b.clickTip);
        return this;
    }

    public AppDialog setAutoDismiss(boolean autoDismiss) {
        this.autoDismiss = autoDismiss;
        return this;
    }

    /**
     * The listener is called unconditionally, so it must be non-null. The view stays hidden, as
     * init() left it, until this call makes it visible.
     */
    private void setOnClickListener(CharSequence text, View.OnClickListener listener, TextView textView) {
        textView.setVisibility(View.VISIBLE);
        textView.setText(text);
        ViewUtil.bindOnClickListener(textView, v -> {
            listener.onClick(v);
            if (autoDismiss)
                dismiss();
        });
    }

    public AppDialog headImage(int resId) {
        b.headImg.setVisibility(View.VISIBLE);
        b.headImg.setImageResource(resId);
        return this;
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public AppDialog show() {
        if (!dialog.isShowing()) {
            dialog.show();
        }
        // Posted so the check runs after layout, when the heights are known.
        ScrollView scrollView = b.contentScrollView;
        scrollView.post(() -> {
            int mHeight = scrollView.getHeight();
            // Fires only when the scroll view is taller than 100px yet shorter than its content,
            // meaning the content overflows. For example, on a 2000px-tall screen the window
            // height becomes 1800px, 90 percent of the screen, and the current width is kept.
            if (mHeight > 100 && mHeight < scrollView.getChildAt(0).getHeight()) {
                WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
                float mCurrentViewHeight = Resources.getSystem().getDisplayMetrics().heightPixels * 0.9f;
                dialog.getWindow().setLayout(attributes.width, (int) mCurrentViewHeight);
            }
        });
        return this;
    }

    public AppDialog setOnDissmissListener(DialogInterface.OnDismissListener listener) {
        dialog.setOnDismissListener(listener);
        return this;
    }

    public AppDialog setBtnCloseVisibility(int visibility) {
        b.btnClose.setVisibility(visibility);
        return this;
    }

    public AppDialog setCancelable(boolean flag) {
        dialog.setCancelable(flag);
        return this;
    }

    public AppDialog btnClose(View.OnClickListener listener) {
        b.btnClose.setOnClickListener(v -> {
            listener.onClick(v);
            // Dismisses whatever setAutoDismiss says, and the listener must be non-null.
            dismiss();
        });
        return this;
    }
}
