/*
 * Checkable row naming one classmate; its enabled and checked states come from the
 * AccountUserInfo. A tap flips the checked flag on that object, updates the check mark and
 * notifies the listener with code 0.
 */
package com.up366.mobile.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;

import com.up366.common.callback.ICallbackCodeInfoObj;
import com.up366.mobile.R;
import com.up366.mobile.common.logic.model.AccountUserInfo;
import com.up366.mobile.databinding.AccountFindActivityValidClassmatesItemLayoutBinding;

public class AccountValidClassmatesItemView extends FrameLayout {
    private final AccountFindActivityValidClassmatesItemLayoutBinding binding;

    public AccountValidClassmatesItemView(Context context) {
        this(context, null);
    }

    public AccountValidClassmatesItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AccountValidClassmatesItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()),
                R.layout.account_find_activity_valid_classmates_item_layout, this, true);
    }

    public void setData(AccountUserInfo info, ICallbackCodeInfoObj<AccountUserInfo> listener) {
        binding.item.setText(info.getRealname());
        // Enabled and checked are both read from info on every bind, so a reused row shows this
        // classmate's state, not the previous one's.
        binding.item.setEnabled(info.isCheckedEnable());
        binding.item.setChecked(info.isChecked());
        setOnClickListener((v) -> {
            // The flag lives on info, so the choice survives rebinding: a later setData with the
            // same object shows the toggled state.
            info.setChecked(!info.isChecked());
            binding.item.setChecked(info.isChecked());
            // The listener receives the object after the flip, so it reads the new checked value.
            listener.onResult(0, null, info);
        });
    }
}
