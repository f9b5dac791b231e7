/*
 * Drives the SMS password-reset form: the user enters a mobile number, requests a code through
 * Auth, types the code and moves on to the reset-password page. A 60-second CountDownTimer and the
 * timerStart flag are shared by the code-request click, the field listeners and refreshState, so
 * the resend button stays disabled while a countdown runs. After a countdown ends or a request
 * fails, resetTimer and refreshState run together to restore the label and decide again which
 * buttons are enabled.
 */
package com.up366.mobile.user.account.reset;

import android.app.Activity;
import android.os.CountDownTimer;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;

import com.up366.common.NetworkUtilsUp;
import com.up366.common.log.Logger;
import com.up366.common.task.TaskUtils;
import com.up366.mobile.R;
import com.up366.mobile.common.logic.Auth;
import com.up366.mobile.common.utils.ToastPopupUtil;
import com.up366.mobile.common.views.CollapsingToolbarLayout;
import com.up366.mobile.databinding.AccountActivityResetBySmsLayoutBinding;
import com.up366.mobile.user.account.AccountActivity;

public class PageResetBySms {

    private final CountDownTimer timer;
    private final Activity activity;
    private final AccountActivityResetBySmsLayoutBinding binding;
    /**
     * True from a code request until resetTimer runs; refreshState reads it so typing in the
     * mobile field cannot re-enable the resend button mid-countdown.
     */
    private boolean timerStart = false;

    public PageResetBySms(Activity activity, NestedScrollView content, CollapsingToolbarLayout toolbarLayout) {
        this.activity = activity;
        toolbarLayout.setTitle("短信重置密码");
        binding = DataBindingUtil.inflate(activity.getLayoutInflater(),
                R.layout.account_activity_reset_by_sms_layout, content, true);
        toolbarLayout.setExpandedTitleMarginStart(binding.getRoot().getPaddingLeft());

        timer = new CountDownTimer(60000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 59999 ms left shows 59 and 42000 ms shows 42.
                binding.mobile.setRightText(millisUntilFinished / 1000L + "s后可重发");
            }

            @Override
            public void onFinish() {
                resetTimer();
                refreshState();
            }
        };
        binding.mobile.setOnChangeListener(view -> refreshState());
        // The button is disabled and the countdown started before the request is sent, so repeated
        // taps cannot fire a second request; an error callback undoes this through resetTimer and
        // refreshState.
        binding.mobile.setRightClickListener(v -> {
            binding.mobile.setRightEnable(false);
            timerStart = true;
            timer.start();
            ToastPopupUtil.showLoading(activity, "获取验证码中");
            Auth.mgr().getVerificationCode(binding.mobile.getTrimText(), (resp, result) -> {
                Logger.info("TAG - PageResetBySms - PageResetBySms - 发送验证码 result : " + !resp.isError());
                // 重置发送验证码按钮倒计时
                if (resp.isError()) {
                    resetTimer();
                    refreshState();
                    // Connectivity is checked first, so an offline failure gets the network
                    // message whatever code it carries; codes 8 and 3 then get their own messages,
                    // and any other error is shown from the response.
                    if (!NetworkUtilsUp.isConnected()) {
                        ToastPopupUtil.showInfo(activity, "获取验证码失败:网络原因\n请稍后再试！");
                    } else if (resp.getCode() == 8) {
                        ToastPopupUtil.showInfo(activity, "获取验证码失败:该手机号\n未被注册");
                    } else if (resp.getCode() == 3) {
                        ToastPopupUtil.showInfo(activity, "今日获取验证码次数已达\n上限（10次）请明日再试");
                    } else {
                        ToastPopupUtil.showInfo(activity, resp);
                    }
                } else {
                    ToastPopupUtil.showSuccess(activity, "发送成功");
                }
            });
        });
        binding.captcha.setOnChangeListener(view -> refreshState());
        binding.btnNext.setOnClickListener(v -> {
            Logger.info("TAG - PageResetBySms - PageResetBySms - 下一步");
            // resetTimer also dismisses any open popup before the loading popup appears.
            resetTimer();
            ToastPopupUtil.showLoading(activity, "正在加载");
            String mobile = binding.mobile.getTrimText();
            Auth.mgr().findUserInfoByThirdParty(
                    1, mobile, binding.captcha.getTrimText(), null,
                    null, null, (resp, result) -> {
                        Logger.info("TAG - PageResetBySms - PageResetBySms - 获取用户信息 : " + !resp.isError());
                        if (resp.isError()) {
                            if (!NetworkUtilsUp.isConnected()) {
                                ToastPopupUtil.showInfo(activity, "验证码校验失败:网络原因\n请稍后再试！");
                            } else if (resp.getCode() == 5) {
                                ToastPopupUtil.showInfo(activity, "验证码错误，请修改");
                            } else {
                                ToastPopupUtil.showInfo(activity, resp);
                            }
                        } else if (Auth.isAuth() && !Auth.getUserInfo().getUsername().equals(result.getUsername())) {  // 已登录并且和填写的手机号不匹配
                            ToastPopupUtil.showInfo(activity, "暂无该账号");
                        } else {
                            ToastPopupUtil.dismiss(activity);
                            // These are the intent keys that PageResetPassword reads back.
                            activity.getIntent().putExtra("mobile", result.getMobile());
                            activity.getIntent().putExtra("realName", result.getRealname());
                            activity.getIntent().putExtra("username", result.getUsername());
                            AccountActivity.openPage(activity, AccountActivity.PAGE_RESET_PASSWORD);
                            activity.finish();
                        }
                    });

        });
        // 输入框获取焦点
        TaskUtils.postMainTaskDelay(300L, () -> binding.mobile.showSoftInput(true));
    }

    private void resetTimer() {
        ToastPopupUtil.dismiss(activity);
        timerStart = false;
        timer.cancel();
        binding.mobile.setRightText("获取验证码");
    }

    private void refreshState() {
        // Eleven characters is the only length that enables the code request; any other length
        // disables it and calls resetTimer, which cancels a running countdown and dismisses any
        // popup.
        if (binding.mobile.getTrimText().length() == 11) {
            if (!timerStart)
                binding.mobile.setRightEnable(true);
        } else {
            binding.mobile.setRightEnable(false);
            resetTimer();
        }
        // Next needs a non-empty code and an 11-character number; a 10-digit number with a code
        // still leaves it disabled.
        if (binding.captcha.getTrimText().length() > 0 && binding.mobile.getTrimText().length() == 11) {
            binding.btnNext.setEnabled(true);
        } else {
            binding.btnNext.setEnabled(false);
        }
    }
}
