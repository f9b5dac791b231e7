/*
 * Drives the first registration step, where the user enters a mobile number and an SMS code and
 * accepts the license terms. Once the mobile field holds 11 characters, its right-hand button is
 * enabled; tapping it with the license checked starts a 60-second countdown and requests a code,
 * and any error stops the countdown. The next button is enabled when both fields qualify; it
 * checks the code with the server and, on success, stores mobile and captcha on the activity's
 * intent and opens the password step. The timer callbacks, resetTimer and refreshState all share
 * the timer, timerStart and mobileRightText.
 */
package com.up366.mobile.user.account.register;

import android.app.Activity;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.google.android.material.appbar.AppBarLayout;
import com.up366.common.NetworkUtilsUp;
import com.up366.common.global.GB;
import com.up366.common.http.Response;
import com.up366.common.log.Logger;
import com.up366.common.task.TaskUtils;
import com.up366.mobile.R;
import com.up366.mobile.common.logic.Auth;
import com.up366.mobile.common.utils.SpannableStringBuilderUtil;
import com.up366.mobile.common.utils.ToastPopupUtil;
import com.up366.mobile.common.views.CollapsingToolbarLayout;
import com.up366.mobile.commonui.CommonWebViewActivity;
import com.up366.mobile.databinding.AccountRegisterActivityPageInputMobileLayoutBinding;

public class PageInputMobile {

    private final Activity activity;
    private final AccountRegisterActivityPageInputMobileLayoutBinding binding;
    /**
     * Created in initView, so it must not be touched before the constructor has finished.
     */
    private CountDownTimer timer;
    /**
     * Set from the send tap until the countdown ends or resetTimer runs; while it is true,
     * refreshState keeps the send button disabled.
     */
    private boolean timerStart = false;
    /**
     * The label that resetTimer restores; it changes to the "get again" text at the first request,
     * so every later reset shows that wording.
     */
    private String mobileRightText = "获取验证码";

    public PageInputMobile(Activity activity, FrameLayout content, CollapsingToolbarLayout toolbarLayout, AppBarLayout appBar, TextView pager) {
        this.activity = activity;
        // The pager reads "01/02", with the current step number drawn in color c1.
        CharSequence page = new SpannableStringBuilderUtil()
                .append("01").setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.c1)))
                .append("/02").build();
        pager.setText(page);
        binding = DataBindingUtil.inflate(activity.getLayoutInflater(), R.layout.account_register_activity_page_input_mobile_layout, content, true);
        // Aligns the expanded toolbar title with the left padding of the inflated page.
        toolbarLayout.setExpandedTitleMarginStart(binding.getRoot().getPaddingLeft());
        initView(activity, appBar);
    }

    private void initView(Activity activity, AppBarLayout appBar) {
        // 60,000 ms in total with a tick every 1,000 ms; onTick shows whole seconds through
        // integer division, so 59,400 ms left displays as 59s.
        timer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                binding.mobile.setRightText((millisUntilFinished / 1000) + "s后可重发");
            }

            @Override
            public void onFinish() {
                // resetTimer clears timerStart first, so refreshState can re-enable the send
                // button if the number still has 11 characters.
                resetTimer();
                refreshState();
            }
        };

        binding.mobile.setOnChangeListener(view -> refreshState());
        binding.mobile.setRightClickListener(v -> {
            // The license check runs before any state change, so a refused tap leaves the button
            // enabled and no timer running.
            if (!binding.license.isChecked()) {
                ToastPopupUtil.show("需要阅读并同意《使用许可协议》《隐私政策》《儿童隐私保护政策》才可注册");
                return;
            }
            // The button is disabled and the countdown started before the request returns, which
            // blocks a second request during the wait.
            binding.mobile.setRightEnable(false);
            timerStart = true;
            timer.start();

            ToastPopupUtil.showLoading(activity, "获取验证码中");
            mobileRightText = "重新获取";
            Auth.mgr().getVerificationCodeForRegister(binding.mobile.getTrimText(), (resp, result) -> {
                Logger.info("TAG - PageResetBySms - PageResetBySms - 发送验证码 result : " + !resp.isError() + " code:" + resp.getCode());
                // On error the countdown is cancelled and the buttons recomputed; the messages are
                // tried in order: no connection, then server codes 5 and 3, then the response's
                // own message.
                if (resp.isError()) {
                    resetTimer();
                    refreshState();
                    if (!NetworkUtilsUp.isConnected()) {
                        ToastPopupUtil.showInfo(activity, "验证码获取失败:网络原因\n请稍后再试！");
                    } else if (resp.getCode() == 5) {
                        ToastPopupUtil.showInfo(activity, "注册失败:手机号已被注册");
                    } else if (resp.getCode() == 3) {
                        ToastPopupUtil.showInfo(activity, "今日获取验证码次数已达\n上限（10次）请明日再试");
                    } else {
                        ToastPopupUtil.showInfo(activity, resp);
                    }
                } else {
                    ToastPopupUtil.showSuccess(activity, "验证码获取成功");
                    // Waits 300 ms after the success popup before focusing the captcha field and
                    // opening the keyboard.
                    TaskUtils.postMainTaskDelay(300, () -> binding.captcha.showSoftInput(true));
                }
            });
        });
        binding.captcha.setOnChangeListener(view -> refreshState());
        // The keyboard action on the captcha field reuses the next button's handler, so the same
        // guards apply.
        binding.captcha.setOnEditActionListener(view -> binding.btnNext.callOnClick());
        binding.btnNext.setOnClickListener(v -> {
            // callOnClick runs this handler even when the button is disabled, so the enabled state
            // is checked here.
            if (!binding.btnNext.isEnabled()) return;
            if (!binding.license.isChecked()) {
                ToastPopupUtil.show("需要阅读并同意《使用许可协议》《隐私政策》《儿童隐私保护政策》才可注册");
                return;
            }
            // 判断验证码是否正确
            doValid(activity);
        });

        // Builds the consent sentence with three underlined, link-colored spans; each opens
        // CommonWebViewActivity with its address passed through GB's server URL lookup.
        CharSequence text = new SpannableStringBuilderUtil()
                .append("勾选代表已阅读并同意")
                .append("《使用许可协议》").setSpan(new ClickableSpan() {
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setColor(ds.linkColor);
                        ds.setUnderlineText(true);
                    }

                    @Override
                    public void onClick(View widget) {
                        Intent intent = new Intent(activity, CommonWebViewActivity.class);
                        intent.putExtra("url", GB.get().getServerUrl("https://www.register-app.example/privacy/v5/license.html"));
                        activity.startActivity(intent);
                    }
                })
                .append("《隐私政策》").setSpan(new ClickableSpan() {
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setColor(ds.linkColor);
                        ds.setUnderlineText(true);
                    }

                    @Override
                    public void onClick(View widget) {
                        Intent intent = new Intent(activity, CommonWebViewActivity.class);
                        intent.putExtra("url", GB.get().getServerUrl("https://www.register-app.example/privacy/v5/privacy.html"));
                        activity.startActivity(intent);
                    }
                })
                .append("《儿童隐私保护政策》").setSpan(new ClickableSpan() {
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setColor(ds.linkColor);
                        ds.setUnderlineText(true);
                    }

                    @Override
                    public void onClick(View widget) {
                        Intent intent = new Intent(activity, CommonWebViewActivity.class);
                        intent.putExtra("url", GB.get().getServerUrl("https://www.register-app.example/privacy/v5/children-privacy.html"));
                        activity.startActivity(intent);
                    }
                }).build();
        binding.licenseText.setText(text);
        // Deferred by 100 ms so the checkbox has been laid out; TextView.getLayout returns null
        // before the first layout pass.
        binding.licenseText.postDelayed(() -> {
            binding.license.setLines(binding.license.getLayout().getLineCount());
        }, 100);
        // Without LinkMovementMethod, the ClickableSpans would not receive taps.
        binding.licenseText.setMovementMethod(LinkMovementMethod.getInstance());
        binding.license.setOnClickListener(v -> {

        });
        // A tap on the text outside the links toggles the checkbox.
        binding.licenseText.setOnClickListener(v -> binding.license.toggle());
    }

    /**
     * A network failure is detected here through Response.FAIL_NETWORK_NO_CONNECT rather than a
     * connectivity check; on success the extras are written to the activity's intent before
     * openPage copies it.
     */
    private void doValid(Activity activity) {
        Logger.info("TAG - 2020/5/28 - PageInputMobile - doValid - 判断验证码是否正确");
        ToastPopupUtil.showLoading(activity, "正在加载");
        Auth.mgr().checkVerifyCode(binding.mobile.getTrimText(), binding.captcha.getTrimText(), (resp, result) -> {
            if (resp.isError()) {
                if (resp.getCode() == Response.FAIL_NETWORK_NO_CONNECT) {
                    ToastPopupUtil.showInfo(activity, "注册失败:网络原因\n请稍后再试！");
                } else if (resp.getCode() == 5) {
                    ToastPopupUtil.showInfo(activity, "验证码错误，请修改");
                } else {
                    ToastPopupUtil.showInfo(activity, resp);
                }
            } else {
                ToastPopupUtil.dismiss(activity);
                activity.getIntent().putExtra("mobile", binding.mobile.getTrimText());
                activity.getIntent().putExtra("captcha", binding.captcha.getTrimText());
                AccountRegisterActivity.openPage(activity, AccountRegisterActivity.PAGE_INPUT_PASSWORD);
            }
        });
    }

    /**
     * Called when the countdown ends, when a code request fails, and from refreshState whenever
     * the mobile length is not 11, so editing the number mid-countdown cancels it.
     */
    private void resetTimer() {
        ToastPopupUtil.dismiss(activity);
        timerStart = false;
        timer.cancel();
        binding.mobile.setRightText(mobileRightText);
    }

    /**
     * Recomputes both buttons from field lengths; for example, a 10-character mobile disables
     * send, resets the timer and disables next, whatever the captcha field holds.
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
            binding.btnNext.setEnabled(true);
        } else {
            binding.btnNext.setEnabled(false);
        }
    }
}
