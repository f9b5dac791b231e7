/*
 * Section header for a city list that inflates its layout into itself and shows the given initial
 * letter in upper case.
 */
package com.up366.mobile.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;

import com.up366.mobile.R;
import com.up366.mobile.databinding.AccountCityItemTitleViewLayoutBinding;

public class AccountCityItemTitleView extends FrameLayout {
    private final AccountCityItemTitleViewLayoutBinding binding;

    public AccountCityItemTitleView(Context context) {
        this(context, null);
    }

    public AccountCityItemTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AccountCityItemTitleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // attachToRoot is true, so the inflated layout becomes a child of this FrameLayout.
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()),
                R.layout.account_city_item_title_view_layout, this, true);
    }

    public void setData(String cityInitialLetter) {
        // e.g. "b" shows "B"; a null letter throws NullPointerException.
        binding.text.setText(cityInitialLetter.toUpperCase());
    }
}
