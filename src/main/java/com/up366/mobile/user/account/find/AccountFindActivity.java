/*
 * Hosts every step of the account-finding flow in one activity class, and the int extra "page"
 * chooses which step's page object is built into the layout's content frame. Each page object
 * wires its own views and listeners in its constructor, and the activity keeps no reference to it.
 * openPage starts a fresh instance on top of the current one from a copy of the caller's intent,
 * so values that earlier steps put on their own intent reach later steps as extras. Touches
 * anywhere on the screen also close the soft keyboard.
 */
package com.up366.mobile.user.account.find;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;

import androidx.annotation.IntDef;
import androidx.databinding.DataBindingUtil;

import com.up366.common.log.Logger;
import com.up366.mobile.R;
import com.up366.mobile.common.base.BaseActivity;
import com.up366.mobile.common.event.CustomEvent;
import com.up366.mobile.common.utils.Up366AppMonitor;
import com.up366.mobile.common.utils.ViewUtil;
import com.up366.mobile.databinding.AccountFindActivityLayoutBinding;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class AccountFindActivity extends BaseActivity {

    /**
     * SOURCE retention makes this a lint-time check on openPage arguments only; an int read back
     * from the intent is not checked at run time and is handled by the switch's default.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({PAGE_SELECT_CITY, PAGE_SEARCH_SCHOOL, PAGE_VALID_REAL_NAME, PAGE_SELECT_CLASS, PAGE_CAN_NOT_FIND_ACCOUNT, PAGE_VALID_CLASSMATES, PAGE_FIND_SUCCESS})
    @interface PageType {
    }

    public static final int PAGE_SELECT_CITY = 0;
    public static final int PAGE_SEARCH_SCHOOL = 1;
    public static final int PAGE_VALID_REAL_NAME = 2;
    public static final int PAGE_SELECT_CLASS = 3;
    public static final int PAGE_CAN_NOT_FIND_ACCOUNT = 4;
    public static final int PAGE_VALID_CLASSMATES = 5;
    public static final int PAGE_FIND_SUCCESS = 6;

    /**
     * Read once in onCreate; when the extra is absent it falls back to PAGE_SELECT_CITY, the first
     * step.
     */
    private int page;

    private AccountFindActivityLayoutBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.account_find_activity_layout);
        page = getIntent().getIntExtra("page", PAGE_SELECT_CITY);

        Logger.info("TAG - AccountFindActivity - onCreate - page : " + page);

        // A value outside the seven constants builds nothing and leaves the content frame empty.
        switch (page) {
            case PAGE_SELECT_CITY: {
                new PageSelectCity(this, binding.content, binding.toolbarLayout, binding.appBar);
                break;
            }
            case PAGE_SEARCH_SCHOOL: {
                new PageSearchSchool(this, binding.content, binding.toolbarLayout, binding.appBar, binding.pager, binding.close);
                break;
            }
            case PAGE_VALID_REAL_NAME: {
                new PageValidUserRealName(this, binding.content, binding.toolbarLayout, binding.appBar, binding.pager);
                break;
            }
            case PAGE_SELECT_CLASS: {
                new PageSelectClass(this, binding.content, binding.toolbarLayout, binding.appBar, binding.pager);
                break;
            }
            case PAGE_CAN_NOT_FIND_ACCOUNT: {
                new PageCanNotFindAccount(this, binding.content, binding.toolbarLayout, binding.appBar, binding.pager);
                break;
            }
            case PAGE_VALID_CLASSMATES: {
                new PageValidClassmates(this, binding.content, binding.toolbarLayout, binding.appBar, binding.pager);
                break;
            }
            case PAGE_FIND_SUCCESS: {
                // The success step records an analytics event each time it is opened, before its
                // page is built.
                Up366AppMonitor.onEvent(CustomEvent.登录页_如何获取_点此查找_查找成功);
                new PageFindAccountSuccess(this, binding.content, binding.toolbarLayout, binding.appBar, binding.pager, binding.back, binding.close);
                break;
            }
            default: {

                break;
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 隐藏软键盘
        ViewUtil.hideSoftInputOnTouchOutside(this, ev);
        // The keyboard helper runs first, and the event is still passed on unchanged, so the
        // tapped views receive it normally.
        return super.dispatchTouchEvent(ev);
    }

    public static void openPage(Activity activity, @PageType int page) {
        // Copying the current intent carries forward every extra gathered so far, e.g. the organId
        // and organName that PageSearchSchool writes onto its own intent before calling this;
        // setClass then retargets the copy and "page" is overwritten.
        Intent intent = new Intent(activity.getIntent());
        intent.setClass(activity, AccountFindActivity.class);
        intent.putExtra("page", page);
        activity.startActivity(intent);
    }
}
