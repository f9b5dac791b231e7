/*
 * Drives the screen for binding or changing the account's mobile number inside a host activity's
 * content frame. The constructor inflates the layout and calls initView. initView picks bind or
 * change mode from the stored number, sets up a 60-second resend countdown and wires the input
 * listeners. The right-hand button of the mobile field requests a verification code, and
 * refreshState and resetTimer keep that button, the countdown and the submit button in step with
 * the inputs. doChange submits the number and code, stores the new number on success and finishes
 * the activity.
 */
package com.up366.mobile.user.account.update;

import android.app.Activity;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;

import com.up366.common.NetworkUtilsUp;
import com.up366.common.StringUtils;
import com.up366.common.log.Logger;
import com.up366.common.task.TaskUtils;
import com.up366.mobile.R;
import com.up366.mobile.common.logic.Auth;
import com.up366.mobile.common.utils.ToastPopupUtil;
import com.up366.mobile.common.utils.ViewDataInvalidRecord;
import com.up366.mobile.common.utils.ViewUtil;
import com.up366.mobile.common.views.CollapsingToolbarLayout;
import com.up366.mobile.databinding.AccountUpdateActivityMobileLayoutBinding;

class PageAccountUpdateMobile {


    private Activity activity;
    private final CollapsingToolbarLayout toolbarLayout;

    private AccountUpdateActivityMobileLayoutBinding binding;
    /**
     * Shared by the code request, the field listeners and doChange. It is started on each code
     * request and cancelled by resetTimer or after a successful change.
     */
    private CountDownTimer timer;
    /**
     * True from a code request until resetTimer runs. While it is true, refreshState leaves the
     * request button disabled even when the number has 11 characters.
     */
    private boolean timerStart = false;

    public PageAccountUpdateMobile(AccountUpdateActivity activity, FrameLayout content, CollapsingToolbarLayout toolbarLayout) {
        this.activity = activity;
        this.toolbarLayout = toolbarLayout;
        // Provisional title; initView replaces it once it knows whether a number is on record.
        toolbarLayout.setTitle("修改手机号");

        binding = DataBindingUtil.inflate(activity.getLayoutInflater(), R.layout.account_update_activity_mobile_layout, content, true);
        // Aligns the expanded title with the left padding of the inflated content.
        toolbarLayout.setExpandedTitleMarginStart(binding.root.getPaddingLeft());
        initView(activity);
    }

    private void initView(Activity activity) {
        // An empty or null stored number selects bind mode. doChange later reads the visibility of
        // currentMobile set here to tell the two modes apart.
        String currentMobile = Auth.getUserInfo().getMobile();
        if (StringUtils.isEmptyOrNull(currentMobile)) {
            ViewUtil.gone(binding.currentMobile);
            toolbarLayout.setTitle("请绑定手机号");
            binding.btnChange.setText("立即绑定");
        } else {
            ViewUtil.visible(binding.currentMobile);
            binding.currentMobile.setText(String.format("当前手机号是：%s", currentMobile));
            toolbarLayout.setTitle("修改手机号");
            binding.btnChange.setText("立即修改");
        }

        // Counts 60 s in 1 s steps. onTick shows the whole seconds left (42,700 ms left shows 42),
        // and onFinish restores the request button through resetTimer and refreshState.
        timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                binding.mobile.setRightText(millisUntilFinished / 1000 + "s后可重发");
            }

            @Override
            public void onFinish() {
                resetTimer();
                refreshState();
            }
        };
        binding.mobile.setOnChangeListener(view -> refreshState());
        // The button is disabled and timerStart set before the request goes out, so refreshState
        // keeps it disabled while the request and countdown run.
        binding.mobile.setRightClickListener(view -> {
            binding.mobile.setRightEnable(false);
            timerStart = true;
            timer.start();
            ToastPopupUtil.showLoading(activity, "获取验证码中");
            Auth.cur().info().getVerificationCode(binding.mobile.getTrimText(),
                    (resp, result) -> {
                        Logger.info("TAG - PageAccountUpdateMobile - PageAccountUpdateMobile - " +
                                "发送验证码 result : " + !resp.isError());

                        // On failure the countdown is cancelled and the button is re-enabled if
                        // the number still has 11 characters. Server codes 3 (daily limit) and 5
                        // (number already registered) are checked before connectivity, and any
                        // other error shows the response itself.
                        if (resp.isError()) {
                            resetTimer();
                            refreshState();
                            if (resp.getCode() == 3) {
                                ToastPopupUtil.showInfo(activity, "今日获取验证码次数已达\n上限（10次）请明日再试");
                            } else if (resp.getCode() == 5) {
                                ToastPopupUtil.showInfo(activity, "该手机号已被注册");
                            } else if (!NetworkUtilsUp.isConnected()) {
                                ToastPopupUtil.showInfo(activity, "验证码获取失败:网络原因\n请稍后再试！");
                            } else {
                                ToastPopupUtil.showInfo(activity, resp);
                            }
                        } else {
                            ToastPopupUtil.showSuccess(activity, "发送成功");
                        }
                    });
        });
        binding.captcha.setOnChangeListener(view -> refreshState());
        binding.btnChange.setOnClickListener(view -> doChange(activity));
        TaskUtils.postMainTaskDelay(300, () -> binding.mobile.showSoftInput(true));
    }

    private void doChange(Activity activity) {
        Logger.info("TAG - PageAccountUpdateMobile - doChange - 修改手机号");

        // Bind mode is read from view state: initView hides currentMobile only when no stored
        // number was found.
        boolean isBindMobile = !(binding.currentMobile.getVisibility() == View.VISIBLE);
        if (isBindMobile) {
            ToastPopupUtil.showLoading(activity, "正在加载");
        } else {
            ToastPopupUtil.showLoading(activity, "修改中");
        }

        Auth.cur().info().updateUserPhone(binding.mobile.getTrimText(), binding.captcha.getTrimText(),
                (resp, result1) -> {
                    if (resp.isError()) {
                        Logger.info("TAG - PageAccountUpdateMobile - doChange - " + resp.toString());

                        // Connectivity is checked before the server code here, so an offline
                        // failure in this branch shows the network message even if code 5 came
                        // back.
                        if (isBindMobile) {
                            if (!NetworkUtilsUp.isConnected()) {
                                ToastPopupUtil.showInfo(activity, "绑定失败:网络原因，请稍\n后再试！");
                            } else if (resp.getCode() == 5) {
                                ToastPopupUtil.showInfo(activity, "手机号或验证码错误，请\n修改");
                            } else {
                                ToastPopupUtil.showInfo(activity, resp);
                            }
                        } else {
                            if (!NetworkUtilsUp.isConnected()) {
                                ToastPopupUtil.showInfo(activity, "修改失败:网络原因，请稍\n后再试！");
                            } else if (resp.getCode() == 5) {
                                ToastPopupUtil.showInfo(activity, "手机号或验证码错误，请\n修改");
                            } else {
                                ToastPopupUtil.showInfo(activity, resp);
                            }
                        }
                    } else {
                        // On success the cached user info takes the new number, and a record keyed
                        // differently for bind and for update is invalidated.
                        ToastPopupUtil.dismiss(activity);

                        Auth.getUserInfo().setMobile(binding.mobile.getTrimText());
                        Auth.getUserInfo().updateJson();
                        if (isBindMobile) {
                            // 绑定手机通知
                            ViewDataInvalidRecord.$("account_bind_mobile_success").invalid();
                        } else {
                            ViewDataInvalidRecord.$("account_update_mobile_success").invalid();
                        }
                        // Cancelling before finishing stops further onTick and onFinish callbacks
                        // from touching this page's views.
                        timer.cancel();
                        activity.finish();
                    }
                });
    }

    private void resetTimer() {
        // Also dismisses the loading popup, so the error path of the code request needs no
        // separate dismiss.
        ToastPopupUtil.dismiss(activity);
        timerStart = false;
        timer.cancel();
        binding.mobile.setRightText("获取验证码");
    }

    /**
     * Called on every edit of either field and after the countdown ends. A number that is not 11
     * characters long disables the request button and cancels any running countdown, so deleting
     * one digit mid-countdown resets it. The submit button needs an 11-character number and a
     * non-empty code.
     */
    private void refreshState() {
        if (binding.mobile.getTrimText().length() == 11) {
            if (!timerStart) {
                binding.mobile.setRightEnable(true);
            }
        } else {
            binding.mobile.setRightEnable(false);
            resetTimer();
        }
        if (binding.captcha.getTrimText().length() > 0 && binding.mobile.getTrimText().length() == 11) {
            binding.btnChange.setEnabled(true);
        } else {
            binding.btnChange.setEnabled(false);
        }
    }
}
