/*
 * Builds its two children in code: the text first, then a plain colored view sized to fill the
 * frame. Showing or hiding that view with setMaskVisibility is the whole reveal mechanism; the
 * text itself never changes visibility.
 */
package com.up366.mobile.common.ui.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A text with a mask over it: the word notebook hides a word or its meaning under the mask until
 * the learner turns the mask off.
 */
public class MaskLayout extends FrameLayout {
    private final TextView textView;
    private final View mask;

    public MaskLayout(Context context) {
        this(context, null);
    }

    public MaskLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setTextColor(0xff333333);
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mask = new View(context);
        mask.setBackgroundColor(0xffd8e8f8);
        // Added after the text, so FrameLayout draws it on top, and MATCH_PARENT in both
        // directions covers the text's full area.
        addView(mask, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setText(CharSequence text) {
        textView.setText(text);
    }

    public CharSequence getText() {
        return textView.getText();
    }

    /**
     * Reads the value as scaled pixels, so 16 means 16sp whatever the screen density.
     */
    public void setTextSize(float sp) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }

    public void setTextStyleBold() {
        textView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
    }

    public void setMaskVisibility(int visibility) {
        mask.setVisibility(visibility);
    }

    public int getMaskVisibility() {
        return mask.getVisibility();
    }
}
