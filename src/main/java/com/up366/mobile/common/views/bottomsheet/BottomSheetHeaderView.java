/*
 * A bottom-sheet header with a title and a close icon. After construction the caller sets the
 * title text, and shows or hides the close icon by passing a listener or null.
 */
package com.up366.mobile.common.views.bottomsheet;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;

import com.up366.mobile.R;
import com.up366.mobile.databinding.BottomSheetHeaderViewBinding;

public class BottomSheetHeaderView extends FrameLayout {
    private BottomSheetHeaderViewBinding binding;
    public BottomSheetHeaderView(@NonNull Context context) {
        super(context);
        binding = (BottomSheetHeaderViewBinding) DataBindingUtil.inflate(LayoutInflater.from(context),R.layout.bottom_sheet_header_view,this,true);
    }
    public void setTitleText(String text){
        binding.tvTitle.setText(text);
    }
    public void setCloseClickListener(View.OnClickListener closeClickListener){
        // A null listener hides the icon with GONE, so it takes no layout space; any other
        // listener makes the icon visible and wires its click.
        if(closeClickListener == null){
            binding.ivClose.setVisibility(GONE);
        }else {
            binding.ivClose.setVisibility(VISIBLE);
            binding.ivClose.setOnClickListener(closeClickListener);
        }
    }
}
