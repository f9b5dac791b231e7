/*
 * Top row of a city list showing the located city and a re-locate control. Tapping the control
 * swaps it for a spinning icon and notifies the caller. Tapping the row resolves the located city
 * against the given list, by id and then by name, and passes the match to the listener with code
 * 1; when nothing matches, a toast appears instead.
 */
package com.up366.mobile.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;

import com.up366.common.callback.ICallbackCode;
import com.up366.common.callback.ICallbackCodeInfoObj;
import com.up366.mobile.R;
import com.up366.mobile.common.logic.model.AccountCityInfo;
import com.up366.mobile.common.utils.ToastPopupUtil;
import com.up366.mobile.databinding.AccountCityLocationItemViewLayoutBinding;

import java.util.List;

public class AccountLocationItemView extends FrameLayout {
    private final AccountCityLocationItemViewLayoutBinding binding;

    public AccountLocationItemView(Context context) {
        this(context, null);
    }

    public AccountLocationItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AccountLocationItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()),
                R.layout.account_city_location_item_view_layout, this, true);
    }

    /**
     * Returns the list entry whose id equals current's, else the first whose name equals it, else
     * null; e.g. a located city whose id is not in the list but whose name is still resolves, and
     * the listener gets the list's own object.
     */
    private AccountCityInfo getCityInfoFromList(List<AccountCityInfo> list, AccountCityInfo current) {
        if (current == null) return null;
        // 根据ID查找
        for (AccountCityInfo info : list) {
            if (info.getCityId().equals(current.getCityId())) {
                return info;
            }
        }
        // 根据名称查找
        for (AccountCityInfo info : list) {
            if (info.getCityName().equals(current.getCityName())) {
                return info;
            }
        }
        return null;
    }

    public void setData(List<AccountCityInfo> dataList, AccountCityInfo current,
                        ICallbackCodeInfoObj<AccountCityInfo> clickListener, ICallbackCode reLocationClickListener) {
        // Each setData shows the control again and hides the icon, so rebinding after a re-locate
        // returns the row to its idle look.
        binding.reLocation.setVisibility(VISIBLE);
        binding.reLocationIv.setVisibility(GONE);
        binding.reLocation.setOnClickListener(v -> {
            binding.reLocation.setVisibility(GONE);
            binding.reLocationIv.setVisibility(VISIBLE);
            // 3600 * 360 degrees over 3600 * 1000 ms is one turn per second for an hour, kept at
            // an even speed by the linear interpolator.
            binding.reLocationIv.animate()
                    .setInterpolator(new LinearInterpolator())
                    .rotationBy(3600 * 360)
                    .setDuration(3600 * 1000)
                    .start();
            reLocationClickListener.onResult(0);
        });
        if (current == null) {
            binding.text.setText("未获取到位置");
            // Clearing the listener keeps a tap from reporting a city from an earlier setData.
            setOnClickListener(null);
        } else {
            binding.text.setText(current.getCityName());
            setOnClickListener(v -> {
                // The lookup runs on each tap against the list passed to this setData call.
                AccountCityInfo cityInfo = getCityInfoFromList(dataList, current);
                if (cityInfo == null) {
                    ToastPopupUtil.showInfo(this, "当前城市暂时无法使用找回\n账号功能");
                    return;
                }
                clickListener.onResult(1, null, cityInfo);
            });
        }
    }
}
