/*
 * Hosts the main screen, showing either the course fragment or the personal fragment in one
 * container in response to OnBottomTabSelected events on the event bus. It also reacts to login,
 * guide and task-jump events. onCreate registers for events, loads the splash mask, shows the
 * course fragment and queues the post-login dialog tasks; onDestroy unregisters. Several handlers
 * switch tabs by posting a course-tab event instead of calling showFragment directly, so every tab
 * change runs through the single tab handler. Each resume wakes the shared page task queue and,
 * while no user is authenticated, opens the login screen.
 */
package com.up366.mobile.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.up366.common.EventBusUtilsUp;
import com.up366.common.task.TaskUtils;
import com.up366.mobile.R;
import com.up366.mobile.common.base.BaseActivity;
import com.up366.mobile.common.compat.CountHelper;
import com.up366.mobile.common.event.AddGuideTipMaskEvent;
import com.up366.mobile.common.event.AuthLoginFailed;
import com.up366.mobile.common.event.AuthLoginSuccess;
import com.up366.mobile.common.event.AuthLoginout;
import com.up366.mobile.common.event.CommonUploadLogEvent;
import com.up366.mobile.common.event.FinishGuideEvent;
import com.up366.mobile.common.event.OnBottomTabSelected;
import com.up366.mobile.common.event.ShowJumpErrorInfoEvent;
import com.up366.mobile.common.event.SkipTaskActivityEvent;
import com.up366.mobile.common.logic.Auth;
import com.up366.mobile.common.utils.DataPostDelay;
import com.up366.mobile.common.utils.PlatformUtils;
import com.up366.mobile.common.utils.SkipBitmapBackGroundUtil;
import com.up366.mobile.common.utils.ToastPopupUtil;
import com.up366.mobile.course.CourseFragment;
import com.up366.mobile.course.task.TaskActivity;
import com.up366.mobile.databinding.ActivityMainBinding;
import com.up366.mobile.me.MeFragment;
import com.up366.mobile.user.account.login.AccountLoginActivity;
import com.up366.organize.PageTaskManager;
import com.up366.qmui.util.QMUIDeviceHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity {
    private ActivityMainBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // binding must be assigned before anything else runs, because the splash, guide-mask and
        // hide-splash code all read views from it.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_main);
        // Paired with the unregister in onDestroy, so the subscriber methods below receive events
        // only while this activity exists.
        EventBusUtilsUp.register(this);
        SkipBitmapBackGroundUtil.loadBitmap(binding.splashMask, 4);
        showFragment(R.id.content, CourseFragment.class);
        // The course fragment is already shown directly above; the event posted 50 ms later lets
        // every subscriber to tab events, this activity included, see the course tab as selected.
        TaskUtils.postMainTaskDelay(50, () -> EventBusUtilsUp.post(new OnBottomTabSelected(OnBottomTabSelected.COURSE)));
        // Returns at once when nobody is logged in; the login-success handler calls it again.
        PageTaskUtils.addShowDialogTask();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A missing extra defaults to 0 and changes nothing; only homeIndex 2 selects the course
        // tab.
        int page = intent.getIntExtra("homeIndex", 0);
        if (page == 2) EventBusUtilsUp.post(new OnBottomTabSelected(OnBottomTabSelected.COURSE));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, before the auth check, so the page task queue is woken even when
        // the login screen is about to open.
        PageTaskManager.getInst().wakeUpStart();
        if (!Auth.isAuth()) {
            // Because this check repeats on every resume, coming back from the login screen
            // without logging in opens it again.
            AccountLoginActivity.open(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtilsUp.unregister(this);
    }

    @Override
    public void onBackPressed() {
        // Double-press exit: the first press stores a "press_back" flag with the value 3 and shows
        // a toast; a later press while isNoOutOfDate still reports that flag current exits. On
        // tablets System.exit(0) ends the whole process; elsewhere finishAffinity finishes this
        // activity and those below it in the task.
        if (DataPostDelay.isNoOutOfDate("press_back")) {
            if (QMUIDeviceHelper.isTablet(this)) {
                System.exit(0);
            } else {
                finishAffinity();
            }
        } else {
            DataPostDelay.addCacheFlag("press_back", 3);
            ToastPopupUtil.showInfo(this, "再按一次返回键退出应用。");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AuthLoginSuccess event) {
        // Posting the course tab resets the screen to its default tab for the newly logged-in
        // user.
        CountHelper.count(this);
        EventBusUtilsUp.post(new OnBottomTabSelected(OnBottomTabSelected.COURSE));
        // onCreate queued nothing while logged out.
        PageTaskUtils.addShowDialogTask();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AuthLoginout logoutEvent) {
        EventBusUtilsUp.post(new OnBottomTabSelected(OnBottomTabSelected.COURSE));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AuthLoginFailed event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CommonUploadLogEvent event) {
    }

    /**
     * Any type other than COURSE or USER throws on the main thread, so a new tab constant needs
     * its own case here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(OnBottomTabSelected event) {
        switch (event.getType()) {
            case OnBottomTabSelected.COURSE:
            {
                showFragment(R.id.content, CourseFragment.class);
                break;
            }
            case OnBottomTabSelected.USER: {
                showFragment(R.id.content, MeFragment.class);
                break;
            }
            default: {
                throw new IllegalStateException("unknown type " + event.getType());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AddGuideTipMaskEvent event) {
        binding.maskView.setVisibility(View.VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FinishGuideEvent event) {
        // Hides the overlay shown by AddGuideTipMaskEvent, then returns to the course tab.
        binding.maskView.setVisibility(View.GONE);
        EventBusUtilsUp.post(new OnBottomTabSelected(OnBottomTabSelected.COURSE));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ShowJumpErrorInfoEvent event) {
        ToastPopupUtil.show(this, event.errorInfo);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SkipTaskActivityEvent event) {
        // When isNeedClose is true, the task screen opens at once; otherwise it opens only in the
        // callback that SkipBitmapBackGroundUtil.skip invokes. In both branches isCurrent chooses
        // between the current task list and the history view.
        if (PlatformUtils.isNeedClose()) {
            if (event.isCurrent()) {
                TaskActivity.startTaskActivity(this);
            } else {
                TaskActivity.startTaskActivityShowHistory(this);
            }
        } else {
            SkipBitmapBackGroundUtil.skip(this, () -> {
                if (event.isCurrent()) {
                    TaskActivity.startTaskActivity(this);
                } else {
                    TaskActivity.startTaskActivityShowHistory(this);
                }
            });
        }
    }

    public void hideSplashBackground() {
        // Uses the same splashMask view and argument 4 as loadBitmap in onCreate.
        SkipBitmapBackGroundUtil.hideBackground(binding.splashMask, 4);
    }
}
