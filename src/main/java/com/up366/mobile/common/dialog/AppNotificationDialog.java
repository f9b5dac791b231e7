/*
 * Asks once for the user's agreement and reports the outcome through a result code. show() first
 * reads a stored flag; if it is set, the callback gets RET_OK at once and no dialog appears.
 * Otherwise a full-screen, non-cancelable dialog is shown whose text carries four tappable spans,
 * each opening CommonWebViewActivity with its own address. Agreeing stores the flag and reports
 * RET_AGREE. Quitting reports RET_NOT_ACCEPT without storing anything, so the dialog appears again
 * on the next call.
 */
package com.up366.mobile.common.dialog;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.up366.common.callback.ICallbackCode;
import com.up366.common.global.GB;
import com.up366.mobile.R;
import com.up366.mobile.common.utils.PreferenceUtils;
import com.up366.mobile.common.utils.ViewUtil;
import com.up366.mobile.common.views.TitleBarView;
import com.up366.mobile.commonui.CommonWebViewActivity;

public class AppNotificationDialog {
    /**
     * Result codes passed to the callback; only RET_AGREE follows the flag being saved.
     */
    public static final int RET_NOT_ACCEPT = -1;
    public static final int RET_OK = 0;
    public static final int RET_AGREE = 1;

    public void show(Context context, ICallbackCode callback) {
        boolean hasAgreePermission = PreferenceUtils.getBoolean("hasAgreePermission", false);
        if (hasAgreePermission) {
            callback.onResult(RET_OK);
            return;
        }
        BaseDialog dialog = new BaseDialog(context, R.style.LargeDialog).create(R.layout.dialog_app_notification_layout);
        // Together these leave the two buttons as the only way to close the dialog.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        TitleBarView titleBar = (TitleBarView) dialog.getView(R.id.title_bar);
        titleBar.setWindow(dialog.getWindow());
        titleBar.setUpStatusBarLightMode(true);
        TextView aboutDescriptionView = (TextView) dialog.getView(R.id.agree);
        TextView ok = (TextView) dialog.getView(R.id.ok);
        TextView quit = (TextView) dialog.getView(R.id.quit);
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        ViewUtil.bindOnClickListener(ok, v -> {
            // The flag is saved only here, so later show() calls skip the dialog and answer
            // RET_OK.
            PreferenceUtils.putBoolean("hasAgreePermission", true);
            dialog.dismiss();
            callback.onResult(RET_AGREE);
        });
        ViewUtil.bindOnClickListener(quit, v -> {
            dialog.dismiss();
            callback.onResult(RET_NOT_ACCEPT);
        });
        SpannableString ss = new SpannableString(aboutDescriptionView.getText());
        // Span bounds are fixed character offsets into the text the layout supplies; setSpan
        // throws if that text is shorter than an end offset, so the text and these ranges must
        // change together.
        ss.setSpan(getClickSpan(context, GB.get().getServerUrl("https://www.edu-app.example/privacy/v5/privacy.html")), 4, 10, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        ss.setSpan(getClickSpan(context, GB.get().getServerUrl("https://www.edu-app.example/privacy/v5/license.html")), 11, 19, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        ss.setSpan(getClickSpan(context, GB.get().getServerUrl("https://www.edu-app.example/privacy/v5/children-privacy.html")), 20, 30, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        ss.setSpan(getClickSpan(context, GB.get().getServerUrl("https://www.edu-app.example/privacy/v5/authority.html")), 31, 37, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        // LinkMovementMethod is what lets taps reach the ClickableSpan handlers; without it the
        // spans would draw but not respond.
        aboutDescriptionView.setMovementMethod(LinkMovementMethod.getInstance());
        aboutDescriptionView.setText(ss);
        dialog.show();
    }

    private ClickableSpan getClickSpan(Context context, String url) {
        return new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(context, CommonWebViewActivity.class);
                // The address is passed as the "url" extra.
                intent.putExtra("url", url);
                context.startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint paint) {
                super.updateDrawState(paint);
                paint.setUnderlineText(false); //去除链接的下划线
            }
        };
    }
}
