/*
 * Square title-bar search icon whose color variant comes from the tvs_colorType attribute or from
 * setType. The value 1 selects the white icon and any other value the black one.
 */
package com.up366.mobile.common.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.up366.mobile.R;
import com.up366.mobile.common.utils.ViewUtil;

public class TitleSearchClassView extends AppCompatImageView {

    public TitleSearchClassView(Context context) {
        super(context);
        init(null);
    }

    public TitleSearchClassView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public TitleSearchClassView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        int blackIcon = R.drawable.title_search_black_icon;
        // A code-created view gets only the black icon; this path sets no scale type and no click
        // listener.
        if (attrs == null) {
            setImageResource(blackIcon);
        } else {
            TypedArray mTypedArray = getContext().obtainStyledAttributes(attrs, R.styleable.titleViewStyle);

            //index为属性标号，defaultVal为默认值
            int colorType = mTypedArray.getInt(R.styleable.titleViewStyle_tvs_colorType, 1);
            mTypedArray.recycle();

            setScaleType(ScaleType.CENTER);
            // tvs_colorType defaults to 1, so an XML view without the attribute shows the white
            // icon.
            setImageResource(colorType == 1 ? R.drawable.title_search_white_icon : blackIcon);
            // Click handling is delegated to ViewUtil.clickView with this view.
            setOnClickListener(view -> ViewUtil.clickView(view));
        }
    }

    public void setType(int type) {
        setImageResource(type == 1 ? R.drawable.title_search_white_icon : R.drawable.title_search_black_icon);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Replaces the measured size with a title_bar_height square; because UNSPECIFIED is mode
        // 0, the spec value is just the pixel size.
        int width = MeasureSpec.makeMeasureSpec(getContext().getResources().
                getDimensionPixelSize(R.dimen.title_bar_height), MeasureSpec.UNSPECIFIED);
        int height = MeasureSpec.makeMeasureSpec(getContext().getResources().
                getDimensionPixelSize(R.dimen.title_bar_height), MeasureSpec.UNSPECIFIED);
        setMeasuredDimension(width, height);
    }
}
