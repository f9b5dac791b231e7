/*
 * Title-bar image button that shows a back arrow and, when created from XML, sends a back press to
 * the hosting Activity. The tvs_colorType attribute (default 1) picks icon_return for 1 and
 * icon_return_white for any other value, and setType applies the same rule later. The view is
 * always measured as a square with the title bar height as its side.
 */
package com.up366.mobile.common.views;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.AppCompatImageView;

import com.up366.common.global.GB;
import com.up366.common.log.Logger;
import com.up366.mobile.R;

/**
 * @Description The app use this for title back
 */

public class TitleBackView extends AppCompatImageView {

    public TitleBackView(final Context context) {
        super(context);
        init(null);
    }

    public TitleBackView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public TitleBackView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs){
        // A view created in code gets only the icon: no click handler, scale type or ripple
        // background.
        if (attrs == null) {
            setImageResource(R.drawable.icon_return);
        }else{
            TypedArray mTypedArray = getContext().obtainStyledAttributes(attrs, R.styleable.titleViewStyle);
            final int colorType  = mTypedArray.getInt(R.styleable.titleViewStyle_tvs_colorType, 1);
            mTypedArray.recycle();

            setScaleType(ScaleType.CENTER);
            setImageResource(colorType == 1 ? R.drawable.icon_return : R.drawable.icon_return_white);
            setOnClickListener(view -> {
                // A plain Activity gets the back press directly. Otherwise one ContextWrapper
                // level is unwrapped, and if that base is an appcompat ContextThemeWrapper it is
                // unwrapped once more before the cast to Activity.
                if(getContext() instanceof Activity)
                    ((Activity) getContext()).onBackPressed();
                else if(getContext() instanceof ContextWrapper) {
                    Context context = ((ContextWrapper) getContext()).getBaseContext();
                    if (context instanceof ContextThemeWrapper) {
                        ((Activity)((ContextThemeWrapper) context).getBaseContext()).onBackPressed();
                    } else {
                        ((Activity) context).onBackPressed();
                    }
                } else {
                    // Last resort when the context is no wrapper: the current activity known to GB
                    // receives the back press.
                    GB.get().getCurrentActivity().onBackPressed();
                    Logger.error("TAG - 2018/5/17 - TitleBackView - onClick - ");
                }
            });

            // The borderless selectable background is read from the style so that taps show
            // feedback.
            TypedArray array = getContext().obtainStyledAttributes(R.style.selectableItemBackgroundBorderless, new int[]{android.R.attr.background});
            setBackground(array.getDrawable(0));
            array.recycle();
        }
    }

    public void setType(int colorType) {
        if (colorType == 1)
            setImageResource(R.drawable.icon_return);
        else
            setImageResource(R.drawable.icon_return_white);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both sides use title_bar_height, which makes the button square.
        int width = getContext().getResources().getDimensionPixelSize(R.dimen.title_bar_height);
        int height = getContext().getResources().getDimensionPixelSize(R.dimen.title_bar_height);
        width = MeasureSpec.makeMeasureSpec(width, MeasureSpec.UNSPECIFIED);
        height = MeasureSpec.makeMeasureSpec(height, MeasureSpec.UNSPECIFIED);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }
}
