/*
 * A footer strip for a bottom sheet. The constructor inflates its layout straight into this frame,
 * and setButton then puts the caller's label and click handler on its single button.
 */
package com.up366.mobile.common.views.bottomsheet;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;

import com.up366.mobile.R;
import com.up366.mobile.databinding.BottomSheetFooterViewBinding;

public class BottomSheetFooterView extends FrameLayout {
    private BottomSheetFooterViewBinding binding;

    public BottomSheetFooterView(@NonNull Context context) {
        super(context);
        binding = DataBindingUtil.inflate(LayoutInflater.from(context),R.layout.bottom_sheet_footer_view,this,true);
    }

    /**
     * Calling this again replaces both the label and the listener.
     */
    public void setButton(String text, View.OnClickListener clickListener){
        binding.footerBtn.setText(text);
        binding.footerBtn.setOnClickListener(clickListener);
    }
}
