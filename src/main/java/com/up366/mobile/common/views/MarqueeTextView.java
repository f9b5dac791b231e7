package com.up366.mobile.common.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A one-line text view that scrolls its text when it does not fit, without needing focus. A
 * listener hears each change of the text.
 */
public class MarqueeTextView extends AppCompatTextView {

    public interface OnTextChangedListener {
        void onTextChanged();
    }

    private OnTextChangedListener onTextChangedListener;

    public MarqueeTextView(Context context) {
        this(context, null);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(-1);
    }

    public void setOnTextChangedListener(OnTextChangedListener listener) {
        this.onTextChangedListener = listener;
    }

    /** The marquee runs only on a focused view. */
    @Override
    public boolean isFocused() {
        return true;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // The super constructor sets the text before the listener field exists.
        if (onTextChangedListener != null) {
            onTextChangedListener.onTextChanged();
        }
    }
}
