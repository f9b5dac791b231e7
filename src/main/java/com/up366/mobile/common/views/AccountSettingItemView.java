/*
 * Settings row with a title and a subtitle. Both texts, and optionally the subtitle color, are
 * read from XML attributes at inflation, and the subtitle can be changed from code afterwards.
 */
package com.up366.mobile.common.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;

import com.up366.mobile.R;
import com.up366.mobile.databinding.AccountSettingItemViewLayoutBinding;

public class AccountSettingItemView extends FrameLayout {
    private final AccountSettingItemViewLayoutBinding binding;

    public AccountSettingItemView(Context context) {
        this(context, null);
    }

    public AccountSettingItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AccountSettingItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()),
                R.layout.account_setting_item_view_layout, this, true);
        // attrs is null when the view is built through the one-argument constructor, so this step
        // is skipped and both texts keep what the layout defines.
        if (attrs != null) {
            TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.AccountSettingItemView);
            // 属性索引: 0 副标题, 1 副标题颜色, 2 标题
            String title = mTypedArray.getString(R.styleable.AccountSettingItemView_asiv_title);
            String subtitle = mTypedArray.getString(R.styleable.AccountSettingItemView_asiv_subTitle);
            // The color is applied only when the attribute is set, so the layout's own subtitle
            // color is kept otherwise.
            if (mTypedArray.hasValue(R.styleable.AccountSettingItemView_asiv_subTitleColor)) {
                int color = mTypedArray.getColor(R.styleable.AccountSettingItemView_asiv_subTitleColor, Color.BLUE);
                binding.subTitle.setTextColor(color);
            }
            // An attribute that is not set reads as null, and a TextView shows null as empty text.
            binding.title.setText(title);
            binding.subTitle.setText(subtitle);
            // The TypedArray has to be recycled after the last read from it.
            mTypedArray.recycle();
        }
    }

    public void setSubTitle(CharSequence subTitle) {
        binding.subTitle.setText(subTitle);
    }

    public void setSubTitleColor(int color) {
        binding.subTitle.setTextColor(color);
    }
}
