/*
 * One row of a class list that shows the class name; a tap logs the class and passes it to the
 * listener with code 0.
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
import com.up366.mobile.common.logic.model.AccountClassInfo;
import com.up366.mobile.databinding.AccountSelectClassItemViewLayoutBinding;

public class AccountSelectClassItemView extends FrameLayout {
    private final AccountSelectClassItemViewLayoutBinding binding;

    public AccountSelectClassItemView(Context context) {
        this(context, null);
    }

    public AccountSelectClassItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AccountSelectClassItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()),
                R.layout.account_select_class_item_view_layout, this, true);
    }

    public void setData(AccountClassInfo info, ICallbackCodeInfoObj<AccountClassInfo> clickListener) {
        binding.text.setText(info.getClassName());
        // Set again on each setData, so the listener and info are always those of the latest call.
        setOnClickListener(v -> {
            Logger.info("TAG - AccountSelectClassItemView - click - " + info);
            clickListener.onResult(0, null, info);
        });
    }
}
