/*
 * A RadioGroup that gives its first child a left background, its last child a right one and the
 * children in between a middle one. Backgrounds are reapplied after inflation, after each
 * single-argument addView and after each check. The XML attribute radioAll sets one drawable for
 * all positions; otherwise left, middle and right are read separately, each with a built-in
 * default.
 */
package com.up366.mobile.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioGroup;

import com.up366.mobile.R;

public class SpicalRadioGroup extends RadioGroup {

    private int leftDrawableId;
    private int middleDrawableId;
    private int rightDrawableId;

    /**
     * A group built in code gets the default drawables but no group background.
     */
    public SpicalRadioGroup(Context context) {
        super(context, null);
        leftDrawableId = R.drawable.btn_radio_left;
        middleDrawableId = R.drawable.btn_radio_middle;
        rightDrawableId = R.drawable.btn_radio_right;
    }

    public SpicalRadioGroup(Context context,AttributeSet attrs) {
        super(context, attrs);

        /*设置Radiogroup的背景及左中右的图片*/
        if(attrs != null){
            TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.spicalRadioGroup);
            if (mTypedArray.hasValue(R.styleable.spicalRadioGroup_radioAll)){
                 // The chained assignment gives all three positions the same drawable.
                 rightDrawableId = leftDrawableId = middleDrawableId = mTypedArray.getResourceId(R.styleable.spicalRadioGroup_radioAll, R.drawable.btn_radio_middle);
            } else {
                leftDrawableId = mTypedArray.getResourceId(R.styleable.spicalRadioGroup_radioLeft, R.drawable.btn_radio_left);
                middleDrawableId = mTypedArray.getResourceId(R.styleable.spicalRadioGroup_radioMiddle, R.drawable.btn_radio_middle);
                rightDrawableId = mTypedArray.getResourceId(R.styleable.spicalRadioGroup_radioRight, R.drawable.btn_radio_right);
            }
            mTypedArray.recycle();

            // The default group background is used only when the layout has not set one.
            if (this.getBackground() == null){
                this.setBackgroundResource(R.drawable.btn_radio_groupbg);
            }
        }
    }



    @Override
    public void check(int id) {
        super.check(id);
        changeButtonsImages();
    }


    @Override
    public void addView(View child) {
        super.addView(child);
        changeButtonsImages();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        changeButtonsImages();
    }

    /**
     * 更改每个按钮都背景图片
     */
    private void changeButtonsImages() {
        int count = super.getChildCount();
        if(count > 0){
            // One child gets the right drawable. For example, four children get left, middle,
            // middle and right, and two children get left and right.
            if (count == 1){//只有一个按钮时使用右侧图片
                super.getChildAt(0).setBackgroundResource(rightDrawableId);
            } else {
                for (int i = 0; i < count; i++) {
                    View v = super.getChildAt(i);
                    if (i == 0) {
                        setViewBG(v, leftDrawableId);
                    } else if (i == (count - 1)) {
                        setViewBG(v, rightDrawableId);
                    } else {
                        setViewBG(v, middleDrawableId);
                    }
                }
            }


        }
    }

    private void setViewBG(View v,int drawableId){
        v.setBackgroundResource(drawableId);
    }
}
