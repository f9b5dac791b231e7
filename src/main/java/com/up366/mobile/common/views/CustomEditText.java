/*
 * Extends CommonEditText with a character counter drawn in two paints as the current length
 * followed by '/max'. The maximum comes from the cet_maxLength attribute (default 200) and is also
 * enforced as a length filter, and onTextChanged refreshes the count string and redraws. With
 * cet_withLineBreak (default true) the counter sits near the bottom edge inside enlarged bottom
 * padding; otherwise it is centred vertically at the right.
 */
package com.up366.mobile.common.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.InputFilter;
import android.util.AttributeSet;

import com.up366.common.DpUtilsUp;
import com.up366.mobile.R;

public class CustomEditText extends CommonEditText {

    private int numLength = 200;//最多能添加的备注字数
    private Paint mPaint;
    private Paint maxPaint;

    private String numStr = "0";
    private String maxLength;

    private int numSize = DpUtilsUp.sp2px(12);
    private int maxSize = DpUtilsUp.sp2px(12);

    private int editWidth;
    private int editHeight;

    private Rect mBound;

    private boolean withLineBreak;

    public CustomEditText(Context context) {
        this(context, null);
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Field initializers run after super() and reset numStr to '0', so this line counts any
        // text the superclass constructor already set, such as text from XML.
        numStr = String.valueOf(getText().length());
        //初始化自定义属性
        TypedArray mTypedArray = getContext().obtainStyledAttributes(attrs,R.styleable.CustomEditText);
        numLength = mTypedArray.getInt(R.styleable.CustomEditText_cet_maxLength, 200);
        int textColorDeepOrange = mTypedArray.getColor(R.styleable.CustomEditText_cet_countColor, getResources().getColor(R.color.textDeepGray));
        maxLength = "/" + numLength;
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(numLength)});

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        maxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        mPaint.setColor(textColorDeepOrange);
        mPaint.setTextSize(numSize);

        int textColorGray = getResources().getColor(R.color.textGray);
        maxPaint.setColor(textColorGray);
        maxPaint.setTextSize(maxSize);
        mBound = new Rect();
        // The second call overwrites mBound, so it ends up holding the bounds of the '/max' text,
        // which onDraw uses for vertical placement.
        mPaint.getTextBounds(numStr, 0, numStr.length(), mBound);
        maxPaint.getTextBounds(maxLength, 0, maxLength.length(), mBound);

        withLineBreak = mTypedArray.getBoolean(R.styleable.CustomEditText_cet_withLineBreak,true);
        mTypedArray.recycle();
        if (withLineBreak){
            // The 35dp bottom padding keeps typed text clear of the counter drawn near the bottom.
            setPadding(DpUtilsUp.dp2px(10.0f),DpUtilsUp.dp2px(10.0f),DpUtilsUp.dp2px(10.0f),DpUtilsUp.dp2px(35.0f));
        }
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        // Undoes the scroll offset so the counter stays fixed on the view while the text scrolls.
        canvas.translate(getScrollX(), getScrollY());

        float maxLengthTextWidth = maxPaint.measureText(maxLength);
        float numTextWidth = mPaint.measureText(numStr);
        int width = getWidth();
        int height = getHeight();
        int dTop = height - mBound.height();
        if (withLineBreak){
            // Both strings are right-aligned 10dp from the right edge, with the count directly
            // left of '/max'. For example, width 600 with text widths 40 and 60 puts the count at
            // x = 500 - 10dp and '/max' at 540 - 10dp.
            canvas.drawText(numStr, width - numTextWidth - maxLengthTextWidth - DpUtilsUp.dp2px(10.0f), dTop - DpUtilsUp.dp2px(5.0f), mPaint);//绘制已输入字符数
            canvas.drawText(maxLength, width - maxLengthTextWidth - DpUtilsUp.dp2px(10.0f), dTop - DpUtilsUp.dp2px(5.0f), maxPaint);//绘制总数
        }else {
            // Putting the baseline at the vertical centre plus half the '/max' text height centres
            // the counter vertically.
            canvas.drawText(numStr, width - numTextWidth - maxLengthTextWidth - DpUtilsUp.dp2px(10.0f), getHeight() / 2f + mBound.height() / 2f, mPaint);//绘制已输入字符数
            canvas.drawText(maxLength, width - maxLengthTextWidth - DpUtilsUp.dp2px(10.0f), getHeight() / 2f + mBound.height() / 2f, maxPaint);//绘制总数
        }

        canvas.restore();
    }


    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        editHeight = getHeight();
        int s = text.length();
        numStr = s + "";
        postInvalidate();
        invalidate();
    }
}
