/*
 * Handles the final registration step: the user enters a password twice and the account is
 * created. Mobile, captcha and fromOneKey are read from the activity's intent, where the previous
 * step or the one-key path left them before openPage copied it. Tapping register checks strength,
 * then that the two entries match, then calls registerUser. On success it records an event, caches
 * the mobile, opens the login screen and posts RegisterSuccess, which finishes every register
 * activity.
 */
package com.up366.mobile.user.account.register;

import android.app.Activity;
import android.content.Intent;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.google.android.material.appbar.AppBarLayout;
import com.up366.common.EventBusUtilsUp;
import com.up366.common.NetworkUtilsUp;
import com.up366.common.ValidateUtilsUp;
import com.up366.common.log.Logger;
import com.up366.mobile.R;
import com.up366.mobile.common.event.CustomEvent;
import com.up366.mobile.common.event.RegisterSuccess;
import com.up366.mobile.common.logic.Auth;
import com.up366.mobile.common.utils.SpannableStringBuilderUtil;
import com.up366.mobile.common.utils.ToastPopupUtil;
import com.up366.mobile.common.utils.Up366AppMonitor;
import com.up366.mobile.common.utils.ViewDataInvalidRecord;
import com.up366.mobile.common.views.CollapsingToolbarLayout;
import com.up366.mobile.databinding.AccountRegisterActivityPageInputPasswordLayoutBinding;
import com.up366.mobile.user.account.login.AccountLoginActivity;

public class PageInputPassword {

    private final Activity activity;
    private final AccountRegisterActivityPageInputPasswordLayoutBinding binding;
    /**
     * Read once in the constructor; null if the previous step did not set the extra.
     */
    private final String mobile;
    private final String captcha;
    /**
     * Defaults to false, so the manual path shows the step counter.
     */
    private final boolean fromOneKey;

    public PageInputPassword(Activity activity, FrameLayout content, CollapsingToolbarLayout toolbarLayout, AppBarLayout appBar, TextView pager) {
        this.activity = activity;
        Intent intent = activity.getIntent();
        fromOneKey = intent.getBooleanExtra("fromOneKey", false);
        mobile = intent.getStringExtra("mobile");
        captcha = intent.getStringExtra("captcha");
        CharSequence page = new SpannableStringBuilderUtil()
                .append("02").setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.c1)))
                .append("/02").build();
        pager.setText(page);
        if (fromOneKey) {
            // INVISIBLE rather than GONE keeps the counter's space, so the layout does not shift.
            pager.setVisibility(View.INVISIBLE);
        }
        binding = DataBindingUtil.inflate(activity.getLayoutInflater(), R.layout.account_register_activity_page_input_password_layout, content, true);
        toolbarLayout.setExpandedTitleMarginStart(binding.getRoot().getPaddingLeft());
        initView(activity, appBar);
    }

    private void initView(Activity activity, AppBarLayout appBar) {
        binding.password.setOnChangeListener(view -> refreshState());
        binding.passwordAgain.setOnChangeListener(view -> refreshState());
        // The keyboard action on the second field reuses the register handler; because callOnClick
        // ignores the enabled state, the guard below is needed.
        binding.passwordAgain.setOnEditActionListener(view -> binding.btnRegister.callOnClick());
        binding.btnRegister.setOnClickListener(v -> {
            if (!binding.btnRegister.isEnabled()) return;
            // 注册逻辑
            Logger.info("TAG - PageInputPassword - PageInputPassword - 注册");
            String password = binding.password.getTrimText();
            // Strength is checked before the two entries are compared, so a weak password gets the
            // strength message even when the entries differ.
            if (!ValidateUtilsUp.verifyPassword(password)) {
                ToastPopupUtil.showInfo(activity, "密码强度不够，特殊字符只能在　-　=　[　]　\\　;　,　.　‘　/　~　!　@　#　$　%　^　&　*　(　)　_　+　{　}　|　:　“　<　>　?中选择");
                return;
            }
            if (!password.equals(binding.passwordAgain.getTrimText())) {
                ToastPopupUtil.showInfo(activity, "密码不一致，请修改");
                return;
            }
            ToastPopupUtil.showLoading(activity, "注册中");
            // The captcha is either the code checked in step one or the code returned by one-key
            // validation.
            Auth.mgr().registerUser(mobile, captcha, password, mobile, (resp, result) -> {
                Logger.info("TAG - PageInputPassword - initView - " + resp.toString());
                if (resp.isError()) {
                    if (!NetworkUtilsUp.isConnected()) {
                        ToastPopupUtil.showInfo(activity, "注册失败:网络原因，请稍\n后再试！");
                    } else {
                        ToastPopupUtil.showInfo(activity, resp);
                    }
                } else {
                    Up366AppMonitor.onEvent(CustomEvent.登录页_手机号注册_注册成功);
                    Logger.info("TAG - PageInputPassword - 注册成功");
                    ToastPopupUtil.dismiss(activity);
                    ViewDataInvalidRecord.$("account-register-success").invalid();
                    // Stored before AccountLoginActivity.open runs, so the value is in place when
                    // the login screen starts.
                    Auth.cur().cache().putMemorySync("auto-fill-username", mobile, 1000);
                    AccountLoginActivity.open(activity);
                    // Posted last; each AccountRegisterActivity's subscriber finishes it, so both
                    // registration steps close after the login screen opens.
                    EventBusUtilsUp.post(new RegisterSuccess());
                }
            });
        });
    }

    private void refreshState() {
        // More than 7 means at least 8 characters in each field; lengths of 8 and 7 leave the
        // button disabled. Strength and matching are checked only on tap.
        if (binding.password.getTrimText().length() > 7 && binding.passwordAgain.getTrimText().length() > 7) {
            binding.btnRegister.setEnabled(true);
        } else {
            binding.btnRegister.setEnabled(false);
        }
    }
}
