/*
 * One activity hosts the account-recovery screens. It reads a page number from its launch intent,
 * sets the title buttons, and hands its content container and toolbar to the page object for that
 * number; for the forget-account chooser it builds the page itself. openPage relaunches this
 * activity with a new page number while carrying over the caller's intent extras. On resume, the
 * reset-method page runs a success toast through the record keyed account-reset-password-success,
 * and touches outside an input hide the soft keyboard.
 */
package com.up366.mobile.user.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.IntDef;
import androidx.databinding.DataBindingUtil;

import com.up366.common.log.Logger;
import com.up366.mobile.R;
import com.up366.mobile.common.base.BaseActivity;
import com.up366.mobile.common.event.CustomEvent;
import com.up366.mobile.common.utils.ToastPopupUtil;
import com.up366.mobile.common.utils.Up366AppMonitor;
import com.up366.mobile.common.utils.ViewDataInvalidRecord;
import com.up366.mobile.common.utils.ViewUtil;
import com.up366.mobile.databinding.AccountActivityForgetSelectLayoutBinding;
import com.up366.mobile.databinding.AccountActivityLayoutBinding;
import com.up366.mobile.user.account.find.AccountFindActivity;
import com.up366.mobile.user.account.reset.PageResetBySms;
import com.up366.mobile.user.account.reset.PageResetPassword;
import com.up366.mobile.user.account.reset.PageSelectReset;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class AccountActivity extends BaseActivity {

    public static final int PAGE_FORGET_SELECT = 0; // 0 忘记登录账号和密码
    public static final int PAGE_SELECT_RESET_METHOD = 1; // 1 ，找回密码，选择验证方式
    public static final int PAGE_RESET_BY_SMS = 2; // 2 通过手机验证码
    public static final int PAGE_RESET_PASSWORD = 3; // 3 重置密码
    public static final int PAGE_GET_ACCOUNT = 4;

    /**
     * This source-retention IntDef lets lint check that openPage gets one of the five page
     * constants. It has no effect at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({PAGE_FORGET_SELECT, PAGE_SELECT_RESET_METHOD, PAGE_RESET_BY_SMS, PAGE_RESET_PASSWORD, PAGE_GET_ACCOUNT})
    @interface PageType {}

    private AccountActivityLayoutBinding binding;
    private int page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = (AccountActivityLayoutBinding) DataBindingUtil.setContentView(this, R.layout.account_activity_layout);

        // When the extra is missing, the page falls back to reset-method selection. A number
        // outside the five constants matches no case, so no page is attached.
        page = getIntent().getIntExtra("page", PAGE_SELECT_RESET_METHOD);
        Logger.info("TAG - AccountActivity - onCreate - page : " + page);
        switch (page) {
            case PAGE_GET_ACCOUNT:
                // Only this page swaps the back button for a close button. Other pages leave both
                // buttons as inflated.
                binding.titleBack.setVisibility(View.GONE);
                binding.titleClose.setVisibility(View.VISIBLE);
                // The page instance is not stored; it does all its setup in its constructor.
                new PageGetAccount(this, binding.content, binding.toolbarLayout);
                break;
            case PAGE_RESET_PASSWORD:
                // Only the reset-password page also receives the username view from the activity
                // layout.
                new PageResetPassword(this, binding.content, binding.toolbarLayout, binding.username);
                break;
            case PAGE_RESET_BY_SMS:
                new PageResetBySms(this, binding.content, binding.toolbarLayout);
                break;
            case PAGE_SELECT_RESET_METHOD:
                new PageSelectReset(this, binding.content, binding.toolbarLayout);
                break;
            case PAGE_FORGET_SELECT:
                initPageForgetSelect();
                break;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // This runs before normal dispatch, so the keyboard check sees every touch, including
        // touches that children later consume.
        ViewUtil.hideSoftInputOnTouchOutside(this, ev);
        return super.dispatchTouchEvent(ev);
    }

    private void initPageForgetSelect() {
        binding.toolbarLayout.setTitle("忘记账号和密码");
        AccountActivityForgetSelectLayoutBinding b = DataBindingUtil.inflate(getLayoutInflater(), R.layout.account_activity_forget_select_layout, binding.content, true);
        // Each button logs an analytics event before it navigates.
        b.btnFindAccount.setOnClickListener(v -> {
            Up366AppMonitor.onEvent(CustomEvent.登录页_如何获取_点此查找);
            AccountFindActivity.openPage(this, AccountFindActivity.PAGE_SELECT_CITY);
        });
        b.btnFindPassword.setOnClickListener(v -> {
            Up366AppMonitor.onEvent(CustomEvent.登录页_忘记密码或账号_找回密码);
            // This starts a new instance of this activity instead of switching pages in place, so
            // pressing back returns to this chooser.
            openPage(this, PAGE_SELECT_RESET_METHOD);
        });
    }

    public static void openPage(Activity activity, @PageType int page) {
        // Copying the current intent keeps its extras and overrides only page. setClass then
        // points the copy at this activity.
        Intent intent = new Intent(activity.getIntent());
        intent.setClass(activity, AccountActivity.class);
        intent.putExtra("page", page);
        activity.startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This is checked on every resume, so returning to the method-selection page after a reset
        // can show the toast.
        if (page == AccountActivity.PAGE_SELECT_RESET_METHOD) {
            ViewDataInvalidRecord.$("account-reset-password-success").run(() -> ToastPopupUtil.showSuccess(this, "密码重置成功"));
        }
    }
}
