/*
 * One row of a city list: setData shows the city name and makes the whole row a tap target that
 * logs the city and passes it to the listener with code 0.
 */
package com.up366.mobile.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;

import com.up366.common.callback.ICallbackCodeInfoObj;
import com.up366.common.log.Logger;
import com.up366.mobile.R;
import com.up366.mobile.common.logic.model.AccountCityInfo;
import com.up366.mobile.databinding.AccountCityItemViewLayoutBinding;

public class AccountCityItemView extends FrameLayout {
    private final AccountCityItemViewLayoutBinding binding;

    public AccountCityItemView(Context context) {
        this(context, null);
    }

    public AccountCityItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AccountCityItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()),
                R.layout.account_city_item_view_layout, this, true);
    }

    public void setData(AccountCityInfo info,
                        ICallbackCodeInfoObj<AccountCityInfo> clickListener) {
        binding.text.setText(info.getCityName());
        // Each setData call replaces the previous listener, so a reused row reports only the city
        // it was last bound to.
        setOnClickListener(v -> {
            Logger.info("TAG - AccountCityItemView - click - " + info);
            clickListener.onResult(0, null, info);
        });
    }
}
