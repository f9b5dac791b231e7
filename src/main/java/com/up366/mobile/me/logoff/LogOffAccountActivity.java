/*
 * Shows either the account-cancellation request view or the "request sent" view, picked by an
 * intent extra. The log-off button opens a confirm dialog. Only its apply button sends the
 * cancellation request, and a successful reply switches the screen to the success view.
 */
package com.up366.mobile.me.logoff;

import android.os.Bundle;

import androidx.databinding.DataBindingUtil;

import com.up366.mobile.R;
import com.up366.mobile.common.base.BaseActivity;
import com.up366.mobile.common.dialog.BaseDialog;
import com.up366.mobile.common.logic.Auth;
import com.up366.mobile.common.utils.ToastPopupUtil;
import com.up366.mobile.common.utils.ViewUtil;
import com.up366.mobile.databinding.UserLogOffActivityLayoutBinding;
import com.up366.qmui.util.QMUIStatusBarHelper;

public class LogOffAccountActivity extends BaseActivity {
    private UserLogOffActivityLayoutBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        binding = DataBindingUtil.setContentView(this, R.layout.user_log_off_activity_layout);
        // A missing "status" reads as 0, which shows the request view; any other value shows the
        // success view.
        int status = getIntent().getIntExtra("status", 0);
        // Both views are hidden first, so exactly one is visible afterwards.
        gone(binding.askForSuccessLayout, binding.askForLayout);
        visible(status == 0 ? binding.askForLayout : binding.askForSuccessLayout);
        ViewUtil.bindOnClickListener(binding.logOffBtn, v -> {
            showTip();
        });

    }


    private void showTip(){
        BaseDialog dialog = new BaseDialog(this);
        dialog.setCanceledOnTouchOutside(false);
        dialog.create(R.layout.log_off_dialog_layout)
                .setOnClickListener(new int[]{R.id.apply_btn, R.id.think_btn, R.id.close_btn}, v -> {
            // Every one of the three buttons closes the dialog; only apply does more.
            dialog.dismiss();
            switch (v.getId()){
                case R.id.apply_btn:
                    ToastPopupUtil.showLoading(this, "加载中");
                    Auth.cur().info().applyCancelAccount((resp, result) -> {
                        // The loading toast is cleared before either outcome. On error the
                        // server's info text is appended to the message; on success the layouts
                        // swap just as a nonzero status would.
                        ToastPopupUtil.dismiss(this);
                        if(resp.isError()){
                            ToastPopupUtil.showError(this, "取消失败,失败原因："+resp.getInfo());
                        } else {
                            gone(binding.askForLayout);
                            visible(binding.askForSuccessLayout);
                        }
                    });
                    break;
                case R.id.think_btn:
                case R.id.close_btn:
                    break;
            }
        }).show();
    }

}
