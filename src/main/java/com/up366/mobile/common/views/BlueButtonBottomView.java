/*
 * Shows a single bottom button whose label comes from the killType attribute. The view redirects
 * setEnabled and setOnClickListener to that button rather than to the frame.
 */
package com.up366.mobile.common.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.up366.mobile.R;
import com.up366.mobile.databinding.CourseWrongDetailBottomViewBinding;

public class BlueButtonBottomView extends FrameLayout {
    /**
     * Assigned in init, which every constructor calls right after its super call.
     */
    private CourseWrongDetailBottomViewBinding b;

    public BlueButtonBottomView(@NonNull Context context) {
        super(context);
        init(null);
    }

    public BlueButtonBottomView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public BlueButtonBottomView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    /**
     * killType values are 1 wrong questions, 2 words and 4 resubmit; any other value, including 3,
     * keeps the default label.
     */
    private static final int KILL_TYPE_WORD = 2;
    private static final int REPLAY_AGAIN = 4;

    private static final int KILL_TYPE_WRONG = 1;
    private int killType = KILL_TYPE_WRONG;

    private void init(@Nullable AttributeSet attrs) {
        b = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.course_wrong_detail_bottom_view, this, true);
        // Without attributes, the button keeps whatever label the layout gives it.
        if (attrs == null) return;
        TypedArray mTypedArray = getContext().obtainStyledAttributes(attrs, R.styleable.BlueButtonBottomView);
        killType = mTypedArray.getInt(R.styleable.BlueButtonBottomView_killType, KILL_TYPE_WRONG);
        mTypedArray.recycle();
        String titleTxt = "消灭错题";
        // Example: killType 2 selects the word label, and killType 5 matches no case, so the label
        // for 1 stays.
        switch (killType) {
            case KILL_TYPE_WORD:
                titleTxt = "消灭生词";
                break;
            case REPLAY_AGAIN:
                titleTxt = "重新提交";
                break;
        }
        b.killQuestion.setText(titleTxt);
    }

    /**
     * super is not called, so only the inner button's enabled state changes and the frame itself
     * stays enabled.
     */
    @Override
    public void setEnabled(boolean enabled) {
        b.killQuestion.setEnabled(enabled);
    }

    /**
     * The listener goes to the inner button, so clicks on the frame outside the button are not
     * delivered to it.
     */
    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        b.killQuestion.setOnClickListener(l);
    }
}
