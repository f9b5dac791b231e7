/*
 * Shows a "copy" bubble above a TextView and copies the text of one or more TextViews to the
 * clipboard. longClickCopy hooks this to a long press. show builds an ArrowTextView, measures it
 * to size a focusable PopupWindow, tints each given TextView's background while the popup is open
 * and puts the saved backgrounds back on dismiss. Tapping the bubble dismisses it and copies all
 * the texts, joined by blank lines.
 */
package com.up366.mobile.common.views;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.up366.mobile.common.utils.ViewUtil;

public class CopyPopWindow {
    public static void longClickCopy(TextView textView) {
        textView.setOnLongClickListener(v -> {
            new CopyPopWindow().show(textView);
            // Returning false leaves the long click unconsumed.
            return false;
        });
    }

    public void show(TextView... textViews) {
        // textViews must hold at least one view; the first one anchors the popup and supplies the
        // Context.
        TextView textView = textViews[0];
        final ArrowTextView popView = new ArrowTextView(textView.getContext());
        popView.setText("复制");
        // The bottom padding (20dp) is larger than the top (10dp), leaving room for the arrow
        // drawn under the bubble body.
        popView.setPadding(dp2px(textView.getContext(), 15), dp2px(textView.getContext(), 10)
                , dp2px(textView.getContext(), 15), dp2px(textView.getContext(), 20));
        popView.setTextColor(0xFFFFFFFF);
        // measure(0, 0) passes UNSPECIFIED specs, so the bubble takes its natural size, which then
        // sizes the PopupWindow.
        popView.measure(0, 0);
        final PopupWindow copyPopWindow = new PopupWindow(textView, popView.getMeasuredWidth(), popView.getMeasuredHeight(), true);
        copyPopWindow.setContentView(popView);
        ViewGroup.LayoutParams layoutParams = popView.getLayoutParams();
        if (layoutParams == null) {
            popView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // showAsDropDown places the popup below the anchor; moving it up by the anchor's height
        // plus the bubble's height puts it just above the anchor, shifted right by the bubble's
        // width.
        copyPopWindow.showAsDropDown(textView, popView.getMeasuredWidth(), -textView.getHeight() - popView.getMeasuredHeight());
        copyPopWindow.setClippingEnabled(false);
        // Original backgrounds are kept at matching indexes so the dismiss listener can put each
        // one back on its own view.
        Drawable[] drawables = new Drawable[textViews.length];
        for (int i = 0; i < textViews.length; i++) {
            TextView textView1 = textViews[i];
            drawables[i] = textView1.getBackground();
            textView1.setBackground(new ColorDrawable(0x664F73FB));
        }
        copyPopWindow.setOnDismissListener(() -> {
            for (int i = 0; i < textViews.length; i++) {
                TextView textView1 = textViews[i];
                textView1.setBackground(drawables[i]);
            }
        });
        ViewUtil.bindOnClickListener(popView, v -> {
            copyPopWindow.dismiss();
            ClipboardManager cm = (ClipboardManager) textView.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            // Each text is followed by two newlines and trim drops the trailing pair, so "a" and
            // "b" become "a\n\nb".
            String txtStr = "";
            for (TextView textView1 : textViews) {
                txtStr += textView1.getText();
                txtStr += "\n";
                txtStr += "\n";
            }
            ClipData mClipData = ClipData.newPlainText("text", txtStr.trim());
            if (cm != null) {
                cm.setPrimaryClip(mClipData);
            }
        });
    }

    private int dp2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Converts dp to px, rounding to nearest: 15dp at density 2.75 gives 41.25 + 0.5,
        // truncated to 41.
        return (int) (dpValue * scale + 0.5f);
    }

    class ArrowTextView extends AppCompatTextView {
        private Paint paint;
        private RectF rect;

        public ArrowTextView(Context context) {
            super(context);
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(0xFF333333);
            rect = new RectF();
        }

        public ArrowTextView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public ArrowTextView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Draws a dark rounded body that stops arrowLen/2 above the bottom, adds a square
            // turned 45° as a downward arrow at the bottom centre, and then lets super draw the
            // text on top.
            float arrowLen = dp2px(getContext(), 20);
            rect.set(0, 0, getWidth(), getHeight() - arrowLen / 2);
            canvas.drawRoundRect(rect, dp2px(getContext(), 5), dp2px(getContext(), 5), paint);
            canvas.save();
            // A square of side a, turned 45° about its top corner, forms a diamond centred on that
            // x whose tip is 1.41a below it. Starting a above the body's bottom, the tip lands
            // about 0.41a below the body and still inside the view.
            canvas.translate(rect.centerX(), rect.height() - arrowLen);
            canvas.rotate(45, 0, 0);
            rect.set(0, 0, arrowLen, arrowLen);
            canvas.drawRect(rect, paint);
            canvas.restore();
            super.onDraw(canvas);
        }
    }
}
