/*
 * Shows a Material bottom sheet with a title, a message, a close button and an unbind button that
 * runs a caller's callback before dismissing. The constructor builds and wires everything, so
 * title(), message() and onClick() can be chained in any order before show(). The listener is read
 * only at tap time.
 */
package com.up366.mobile.common.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.up366.mobile.R;
import com.up366.mobile.databinding.AccountUnbindBottomSheetDialogLayoutBinding;

public class AccountUnbindBottomSheetDialog {
    private final Activity activity;
    private final AccountUnbindBottomSheetDialogLayoutBinding binding;
    private final BottomSheetDialog dialog;
    private IOnClickListener listener;

    public AccountUnbindBottomSheetDialog(Activity activity) {
        this.activity = activity;
        dialog = new BottomSheetDialog(activity);
        binding = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.account_unbind_bottom_sheet_dialog_layout, null, false);
        // setContentView places the root inside the sheet's container, so the parent lookup below
        // only works after this call; if that parent is missing or not a ViewGroup, the exception
        // is printed and the sheet keeps its default background.
        dialog.setContentView(binding.getRoot());
        try {
            // 让底部弹框容器的背景透明
            ((ViewGroup) binding.getRoot().getParent()).setBackgroundResource(android.R.color.transparent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        binding.btnClose.setOnClickListener(v -> dialog.dismiss());
        binding.btnUnbind.setOnClickListener(v -> {
            // The listener is optional; with none set, the tap only dismisses.
            if (listener != null) listener.onClick();
            dialog.dismiss();
        });
    }

    public void show() {
        dialog.show();
    }

    public AccountUnbindBottomSheetDialog title(CharSequence title) {
        binding.title.setText(title);
        return this;
    }

    public AccountUnbindBottomSheetDialog message(CharSequence message) {
        binding.message.setText(message);
        return this;
    }

    public AccountUnbindBottomSheetDialog onClick(IOnClickListener listener) {
        this.listener = listener;
        return this;
    }

    public interface IOnClickListener {
        void onClick();
    }
}
