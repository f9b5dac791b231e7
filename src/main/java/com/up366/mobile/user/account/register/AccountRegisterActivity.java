/*
 * Runs a two-step registration flow in a single activity, which shows either the mobile-and-code
 * step or the password step depending on the "page" intent extra. The static open method starts a
 * one-key authorization screen through ShanYanHelper and sends each result code either to the
 * manual mobile page or, after the server validates the returned object, straight to the password
 * step. openPage copies the caller's intent, so extras written into it before the call reach the
 * new instance. Each instance registers on the event bus in onCreate and finishes when a
 * RegisterSuccess event is posted.
 */
package com.up366.mobile.user.account.register;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.IntDef;
import androidx.databinding.DataBindingUtil;

import com.up366.common.EventBusUtilsUp;
import com.up366.common.NetworkUtilsUp;
import com.up366.common.log.Logger;
import com.up366.mobile.R;
import com.up366.mobile.common.base.BaseActivity;
import com.up366.mobile.common.event.RegisterSuccess;
import com.up366.mobile.common.helper.ShanYanHelper;
import com.up366.mobile.common.logic.Auth;
import com.up366.mobile.common.utils.ToastPopupUtil;
import com.up366.mobile.common.utils.ViewUtil;
import com.up366.mobile.databinding.AccountRegisterActivityLayoutBinding;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AccountRegisterActivity extends BaseActivity {

    /**
     * Limits page arguments to the two constants when the code is compiled; with SOURCE retention,
     * nothing about the annotation is kept at runtime.
     */
    @IntDef({PAGE_INPUT_MOBILE, PAGE_INPUT_PASSWORD})
    @Retention(RetentionPolicy.SOURCE)
    @interface PageType {
    }

    public static final int PAGE_INPUT_MOBILE = 0;
    public static final int PAGE_INPUT_PASSWORD = 1;

    /**
     * Read once from the "page" extra and defaults to PAGE_INPUT_MOBILE when that extra is absent;
     * a value matching neither constant leaves the content frame empty.
     */
    @PageType
    private int page;
    private AccountRegisterActivityLayoutBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering before the page is built means a RegisterSuccess posted later still reaches
        // this instance; onDestroy undoes it.
        EventBusUtilsUp.register(this);
        binding = DataBindingUtil.setContentView(this, R.layout.account_register_activity_layout);
        page = getIntent().getIntExtra("page", PAGE_INPUT_MOBILE);
        Logger.info("TAG - AccountRegisterActivity - onCreate - page : " + page);
        switch (page) {
            case PAGE_INPUT_MOBILE:
                // The page object is not stored anywhere; it stays alive only through the
                // listeners it attaches to the inflated views.
                new PageInputMobile(this, binding.content, binding.toolbarLayout, binding.appBar, binding.pager);
                break;
            case PAGE_INPUT_PASSWORD:
                new PageInputPassword(this, binding.content, binding.toolbarLayout, binding.appBar, binding.pager);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        EventBusUtilsUp.unregister(this);
        super.onDestroy();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Hides the soft keyboard when the user touches outside an input, then lets normal
        // dispatch go on.
        ViewUtil.hideSoftInputOnTouchOutside(this, ev);
        return super.dispatchTouchEvent(ev);
    }

    public static void openPage(Activity activity, @PageType int page) {
        // Copying the caller's intent instead of building a new one carries every extra forward,
        // such as the mobile and captcha that the previous step writes before calling this.
        Intent intent = new Intent(activity.getIntent());
        intent.setClass(activity, AccountRegisterActivity.class);
        intent.putExtra("page", page);
        activity.startActivity(intent);
    }

    public static void open(Activity activity) {
        // A detached FrameLayout serves only as the anchor for the popups shown from the result
        // callback below.
        ViewGroup loading = new FrameLayout(activity);
        ShanYanHelper.getInstance().openLoginAuth(activity, loading, "注册账号", "一键注册", "换个手机号注册", (code, info, obj) -> {
            Logger.info("TAG - AccountRegisterActivity - onResult - code = [" + code + "], info = [" + info + "], obj = [" + obj + "]");
            // Code 0 only logs, -1 and 2 fall back to the manual mobile page, 3 finishes the
            // calling activity, -2 shows a message that depends on connectivity, and 1 goes on to
            // validate the token.
            switch (code) {
                case -2:
                    Logger.info("TAG - AccountRegisterActivity - 获取token失败");
                    if (NetworkUtilsUp.isConnected()) {
                        ToastPopupUtil.showInfo(loading, "服务器异常，请稍后重试");
                    } else {
                        ToastPopupUtil.showInfo(loading, "注册失败:网络原因\n请稍后再试！");
                    }
                    break;
                case 0:
                    Logger.info("TAG - AccountRegisterActivity - openPage - 打开闪验成功");
                    break;
                case -1:
                    Logger.info("TAG - AccountRegisterActivity - 打开闪验失败，使用手动输入手机号页面");
                    openPage(activity, PAGE_INPUT_MOBILE);
                    break;
                case 1:
                    ToastPopupUtil.showLoading(loading, "正在加载");
                    // 进入下一步
                    Auth.mgr().flashTokenValidate(obj, (resp, result) -> {
                        Logger.info("TAG - 2020/5/28 - AccountRegisterActivity - open - " + resp.toString());
                        if (resp.isError()) {
                            if (!NetworkUtilsUp.isConnected()) {
                                ToastPopupUtil.showInfo(loading, "注册失败:网络原因\n请稍后再试！");
                            } else if (resp.getCode() == 4) {
                                ToastPopupUtil.showInfo(loading, "注册失败:手机号已被注册");
                            } else {
                                ToastPopupUtil.showInfo(loading, resp);
                            }
                        } else {
                            ToastPopupUtil.clean(loading);
                            // fromOneKey makes PageInputPassword hide its step counter, because
                            // the one-key path skips step one.
                            activity.getIntent().putExtra("fromOneKey", true);
                            activity.getIntent().putExtra("mobile", result.getMobile());
                            activity.getIntent().putExtra("captcha", result.getCode());
                            ShanYanHelper.getInstance().finishAuthActivity();
                            openPage(activity, PAGE_INPUT_PASSWORD);
                            // Removed only after openPage has copied the intent, so the flag lives
                            // on in the new activity's intent and not in the caller's.
                            activity.getIntent().removeExtra("fromOneKey");
                        }
                    });
                    break;
                case 2:
                    Logger.info("TAG - AccountRegisterActivity - 换个手机号，使用手动输入手机号页面");
                    openPage(activity, PAGE_INPUT_MOBILE);
                    break;
                case 3:
                    activity.finish();
                    break;
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RegisterSuccess event) {
        finish();
    }
}
