/*
 * Hosts one of two account pages, chosen by the int extra "page": the home page
 * (PageAccountUpdateHome) or the mobile-change page, each inflated into binding.content along with
 * the toolbar. openPage relaunches this activity with a copy of the caller's intent and a new page
 * value. On resume, the home instance reacts to two ViewDataInvalidRecord keys, refreshing its
 * rows after a mobile change or bind.
 */
package com.up366.mobile.user.account.update;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;

import androidx.databinding.DataBindingUtil;

import com.up366.common.global.GB;
import com.up366.common.log.Logger;
import com.up366.common.task.TaskUtils;
import com.up366.mobile.R;
import com.up366.mobile.common.base.BaseActivity;
import com.up366.mobile.common.utils.ToastPopupUtil;
import com.up366.mobile.common.utils.ViewDataInvalidRecord;
import com.up366.mobile.common.utils.ViewUtil;
import com.up366.mobile.databinding.AccountUpdateActivityLayoutBinding;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 修改密码或者手机号首页面
 */
public class AccountUpdateActivity extends BaseActivity {

    public static final int PAGE_UPDATE_HOME = 0;
    public static final int PAGE_UPDATE_MOBILE = 1;


    private int page;
    private PageAccountUpdateHome pageAccountUpdateHome;
    private AccountUpdateActivityLayoutBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.account_update_activity_layout);
        // A missing extra falls back to the home page; any value other than 0 or 1 matches no case
        // and leaves the content empty.
        this.page = getIntent().getIntExtra("page", PAGE_UPDATE_HOME);
        Logger.info("TAG - AccountActivity - onCreate - " + "page : " + page);
        switch (page) {
            case PAGE_UPDATE_HOME:
                // Only the home page is kept in a field, because onResume calls update() on it;
                // the mobile page instance is not stored here.
                pageAccountUpdateHome = new PageAccountUpdateHome(this, binding.content, binding.toolbarLayout);
                break;
            case PAGE_UPDATE_MOBILE:
                new PageAccountUpdateMobile(this, binding.content, binding.toolbarLayout);
                break;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        ViewUtil.hideSoftInputOnTouchOutside(this, ev);
        return super.dispatchTouchEvent(ev);
    }

    @Retention(RetentionPolicy.SOURCE)
    @interface PageType {
    }

    public static void openPage(Activity activity, @PageType int page) {
        // Copying the caller's intent carries its extras along; setClass and the page extra then
        // override the target and the page.
        Intent intent = new Intent(activity.getIntent());
        intent.setClass(activity, AccountUpdateActivity.class);
        intent.putExtra("page", page);
        activity.startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // pageAccountUpdateHome is only set for the home page, so other pages return here before
        // it is used.
        if (page != PAGE_UPDATE_HOME) return;
        ViewDataInvalidRecord.$("account_update_mobile_success").run(() -> {
            ToastPopupUtil.showSuccess(this, "修改手机号成功");
            pageAccountUpdateHome.update();
        });
        ViewDataInvalidRecord.$("account_bind_mobile_success").run(() -> {
            pageAccountUpdateHome.update();
            finish();
            // This activity has just been finished, so the success toast is shown 100 ms later on
            // the activity GB reports as current.
            TaskUtils.postMainTaskDelay(100, () -> {
                ToastPopupUtil.showSuccess(GB.get().getCurrentActivity(), "绑定手机号成功");
            });
        });
    }
}
