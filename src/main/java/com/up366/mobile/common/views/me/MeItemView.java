/*
 * A settings-style row with an icon, a title, a right-hand text and a red dot. Values come either
 * from XML attributes, read once in initAttr, or from a MeItemData passed to setData, which
 * overwrites icon, title and right text. setRightText and showRedPoint change single parts
 * afterwards.
 */
package com.up366.mobile.common.views.me;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.up366.mobile.R;
import com.up366.mobile.databinding.MeItemViewLayoutBinding;
import com.up366.mobile.me.views.MeItemData;

public class MeItemView extends FrameLayout {

    private MeItemViewLayoutBinding binding;
    private MeItemData data;

    public MeItemView(@NonNull Context context) {
        super(context);
        initAttr(context, null, 0);
    }

    public MeItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttr(context, attrs, 0);
    }

    public MeItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttr(context,attrs, defStyleAttr);
    }

    private void initAttr(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        binding = (MeItemViewLayoutBinding) DataBindingUtil.inflate(LayoutInflater.from(getContext()),R.layout.me_item_view_layout,this,true);
        // With null attrs from the code constructor, every getter below returns null.
        TypedArray mTypedArray = getContext().obtainStyledAttributes(attrs, R.styleable.MeItemView);
        Drawable image = mTypedArray.getDrawable(R.styleable.MeItemView_miv_image);
        mTypedArray.getDrawable(R.styleable.MeItemView_miv_rightImage);
        String text = mTypedArray.getString(R.styleable.MeItemView_miv_text);
        String rightText = mTypedArray.getString(R.styleable.MeItemView_miv_rightText);
        // The TypedArray is recycled before binding, so only the drawable and strings already
        // taken out of it are used below.
        mTypedArray.recycle();
        // The red dot starts hidden on every construction path.
        binding.redPoint.showRedPoint(false);
        binding.image.setImageDrawable(image);
        binding.text.setText(text);
        binding.textRight.setText(rightText);
    }

    public void setRightText(String text) {
        binding.textRight.setText(text);
    }

    public void showRedPoint(boolean show) {
        binding.redPoint.showRedPoint(show);
    }

    public void setData(MeItemData data) {
        this.data = data;
        // getLeftDrawableId must return a valid drawable resource ID, since it is passed straight
        // to setImageResource.
        binding.image.setImageResource(data.getLeftDrawableId());
        binding.text.setText(data.getTitle());
        binding.textRight.setText(data.getRightTip());
        // A colour of 0 leaves the current text colour as it is, so 0 acts as "not set". A colour
        // once applied is kept by later setData calls that pass 0.
        if(data.getRightTipColor() != 0)
            binding.textRight.setTextColor(data.getRightTipColor());
    }
}
