/*
 * Square title-bar image button that centers its icon and falls back to a dark message icon when
 * created from code without attributes.
 */
package com.up366.mobile.common.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.up366.mobile.R;

public class TitleRightView extends AppCompatImageView {

    public TitleRightView(Context context) {
        super(context);
        init(null);
    }

    public TitleRightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public TitleRightView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        // With attributes, the icon comes from XML through the superclass constructor, so only
        // code-created views get the default.
        setScaleType(ScaleType.CENTER);
        if(attrs == null){
            setImageResource(R.drawable.title_message_black_icon);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.makeMeasureSpec(getContext().getResources().
                getDimensionPixelSize(R.dimen.title_bar_height), MeasureSpec.UNSPECIFIED);
        int height = MeasureSpec.makeMeasureSpec(getContext().getResources().
                getDimensionPixelSize(R.dimen.title_bar_height), MeasureSpec.UNSPECIFIED);
        // super runs first so its measure pass completes. The size is then replaced by a
        // title_bar_height square; UNSPECIFIED is mode 0, so each spec equals the pixel size
        // itself.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }
}
