/*
 * One row of a school search list: it shows text that AccountOrganInfo builds from the current
 * search string, and a tap passes that school to the listener with code 0.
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
import com.up366.mobile.common.logic.model.AccountOrganInfo;
import com.up366.mobile.databinding.AccountColoredSchoolItemViewLayoutBinding;

public class AccountColoredSchoolItemView extends FrameLayout {
    private final AccountColoredSchoolItemViewLayoutBinding binding;

    public AccountColoredSchoolItemView(Context context) {
        this(context, null);
    }

    public AccountColoredSchoolItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AccountColoredSchoolItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()),
                R.layout.account_colored_school_item_view_layout, this, true);
    }

    public void setData(AccountOrganInfo info, String search,
                        ICallbackCodeInfoObj<AccountOrganInfo> clickListener) {
        // The search string goes to buildColorString together with the context, so the shown text
        // depends on what the user has typed.
        binding.text.setText(info.buildColorString(getContext(), search));
        // Replaced on each setData, so a reused row never reports a school from an earlier
        // binding.
        setOnClickListener(v -> {
            Logger.info("TAG - AccountCityItemView - click - " + info);
            clickListener.onResult(0, null, info);
        });
    }
}
