/*
 * Collects and confirms a new password for the account chosen on an earlier page, whose mobile,
 * realName and username arrive as intent extras. Only the mobile and the new password go to
 * Auth.resetPassword; after success, a logged-in user's stored credentials are updated, while a
 * logged-out user is sent to the login screen with the username cached for auto-fill.
 */
package com.up366.mobile.user.account.reset;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;

import com.up366.common.NetworkUtilsUp;
import com.up366.common.ValidateUtilsUp;
import com.up366.common.digest.MD5;
import com.up366.common.log.Logger;
import com.up366.mobile.R;
import com.up366.mobile.common.event.CustomEvent;
import com.up366.mobile.common.logic.Auth;
import com.up366.mobile.common.utils.ToastPopupUtil;
import com.up366.mobile.common.utils.Up366AppMonitor;
import com.up366.mobile.common.utils.ViewDataInvalidRecord;
import com.up366.mobile.common.views.CollapsingToolbarLayout;
import com.up366.mobile.databinding.AccountActivityResetPasswordLayoutBinding;
import com.up366.mobile.user.account.login.AccountLoginActivity;

public class PageResetPassword {

    private final Activity activity;
    private final AccountActivityResetPasswordLayoutBinding binding;

    public PageResetPassword(Activity activity, NestedScrollView content, CollapsingToolbarLayout toolbarLayout, TextView usernameView) {
        this.activity = activity;
        final Intent intent = activity.getIntent();
        // Read once here; the click handler below captures these values.
        final String mobile = intent.getStringExtra("mobile");
        final String realName = intent.getStringExtra("realName");
        final String username = intent.getStringExtra("username");
        toolbarLayout.setTitle("密码重置");
        binding = DataBindingUtil.inflate(activity.getLayoutInflater(),
                R.layout.account_activity_reset_password_layout, content, true);
        toolbarLayout.setExpandedTitleMarginStart(binding.getRoot().getPaddingLeft());
        usernameView.setVisibility(View.VISIBLE);
        usernameView.setText(String.format("用户名:%s", realName));
        binding.password.setOnChangeListener(view -> refreshState());
        binding.passwordAgain.setOnChangeListener(view -> refreshState());
        binding.btnReset.setOnClickListener(v -> {
            Logger.info("TAG - PageResetPassword - PageResetPassword - 重置密码");
            String password = binding.password.getTrimText();
            // Strength is checked before the match, so a weak password is reported even when the
            // two fields differ.
            if (!ValidateUtilsUp.verifyPassword(password)) {
                ToastPopupUtil.showInfo(activity, "密码强度不够，特殊字符只能在" +
                        "\u3000-\u3000=\u3000[\u3000]\u3000\\\u3000;\u3000,\u3000.\u3000\u2018\u3000/\u3000" +
                        "~\u3000!\u3000@\u3000#\u3000$\u3000%\u3000^\u3000&\u3000*\u3000(\u3000)\u3000_\u3000+\u3000{\u3000}\u3000|\u3000:\u3000\u201c\u3000<\u3000>\u3000?中选择");
                return;
            }
            // password different
            if (!password.equals(binding.passwordAgain.getTrimText())) {
                ToastPopupUtil.showInfo(activity, "密码不一致，请修改");
                return;
            }
            ToastPopupUtil.showLoading(activity, "密码重置中");
            Auth.mgr().resetPassword(mobile, password, (resp, result) -> {
                if (resp.isError()) {
                    if (!NetworkUtilsUp.isConnected()) {
                        ToastPopupUtil.showInfo(activity, "重置失败:网络原因，请稍后\n再试！");
                    } else {
                        ToastPopupUtil.showInfo(activity, resp);
                    }
                } else {
                    ToastPopupUtil.dismiss(activity);

                    // Which branch runs depends only on whether someone is logged in at the moment
                    // the reset succeeds.
                    if (Auth.isAuth()) {
                        Up366AppMonitor.onEvent(CustomEvent.登录页_忘记密码或账号_找回密码_密码重置成功);
                        ViewDataInvalidRecord.$("account-reset-password-success").invalid();
                        // The hash is the lowercase MD5 of the lowercase MD5 of the password
                        // followed by a fixed string; Auth.updateAuthInfo receives it with the
                        // current UID and username.
                        String md5Password = MD5.md5(MD5.md5(password).toLowerCase() + "PASSWORD_SALT_PLACEHOLDER").toLowerCase();
                        Logger.info("TAG - PageResetPassword - resetPassword - update auth info");
                        Auth.updateAuthInfo(Auth.UID(), Auth.getUserInfo().getUsername(), md5Password);
                        activity.finish();
                    } else {
                        // The username goes into the in-memory cache under "auto-fill-username"
                        // before the login page opens.
                        Auth.cur().cache().putMemorySync("auto-fill-username", username, 1000L);
                        AccountLoginActivity.open(activity);
                        activity.finish();
                    }
                }

            });
        });

    }

    private void refreshState() {
        // Both fields need more than 7 trimmed characters, so 8 is the minimum: "abcdefg" keeps
        // the button disabled, "abcdefgh" enables it. Content and matching are checked only on
        // click.
        if (binding.password.getTrimText().length() > 7 && binding.passwordAgain.getTrimText().length() > 7) {
            binding.btnReset.setEnabled(true);
        } else {
            binding.btnReset.setEnabled(false);
        }
    }

}
