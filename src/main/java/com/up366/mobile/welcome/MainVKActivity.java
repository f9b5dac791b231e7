/*
 * Hosts three tab fragments in one container and switches between them by hiding all of them and
 * showing one. Each fragment is created lazily and is found again by its class-name tag after a
 * restore. initPage is the single switch point: tab clicks, startup, a logout event and a download
 * handoff from onCreate or onNewIntent all go through it. onCreate also schedules the static timer
 * observer. Leaving by the back button takes a second press while a short-lived cache flag is
 * still valid.
 */
package com.up366.mobile.welcome;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.up366.common.download.DownloadInfo;
import com.up366.common.http.DataCache;
import com.up366.common.utils.EventBusUtils;
import com.up366.mobile.common.event_bus.AuthLogout;
import com.up366.mobile.common.event_bus.TimerEvent;
import com.up366.logic.common.utils.ToastUtils;
import com.up366.logic.common.utils.timer.IUPTimerObserver;
import com.up366.logic.common.utils.timer.UPTimer;
import com.up366.mobile.R;
import com.up366.mobile.common.DownloadHelper;
import com.up366.mobile.common.ui.baseui.BaseFragmentActivity;
import com.up366.mobile.course.courselist.CourseFragment;
import com.up366.mobile.errorque.ErrorQueFragment;
import com.up366.mobile.market.bookshelf.MarketFragment;

/**
 * The shell of this generation: the book shelf (page 1), the courses (page 2) and the wrong
 * questions (page 3) as tabs. JumpSkipUtils and JumpSkipUtils2 come back here, and hand it a book
 * to download with the extras "please_help_me_download" and "downloadInfo". It also drives the
 * global TimerEvent that the banner and the pad title bar count.
 */
@ContentView(R.layout.welcome_main_vk)
public class MainVKActivity extends BaseFragmentActivity {
    /**
     * 0 matches no page, so the first initPage(1) after creation always builds and shows the
     * shelf.
     */
    private int currTab = 0;
    private MarketFragment marketFragment;
    private CourseFragment courseFragment;
    private ErrorQueFragment errorQueFragment;
    /** Static, so the timer thread, which outlives every shell, holds none of them. */
    private static final IUPTimerObserver TIMER_EVENT_POSTER = new IUPTimerObserver() {
        @Override
        public void onTimeout() {
            EventBusUtils.post(new TimerEvent());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        EventBusUtils.register(this);
        // After a restore the fragment manager may already hold the fragments. Picking them up by
        // the tags initPage gave them keeps initPage from adding a second copy of each.
        if (savedInstanceState != null) {
            marketFragment = (MarketFragment) getSupportFragmentManager()
                    .findFragmentByTag(MarketFragment.class.getName());
            courseFragment = (CourseFragment) getSupportFragmentManager()
                    .findFragmentByTag(CourseFragment.class.getName());
            errorQueFragment = (ErrorQueFragment) getSupportFragmentManager()
                    .findFragmentByTag(ErrorQueFragment.class.getName());
        }
        initPage(1);
        UPTimer.schedule(TIMER_EVENT_POSTER, 100);
        helpDownload(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        helpDownload(intent);
    }

    private void helpDownload(Intent intent) {
        // Only intents with the flag switch to the shelf. The book is queued only when
        // downloadInfo is present, but the shelf is shown either way.
        if (intent != null && intent.getBooleanExtra("please_help_me_download", false)) {
            DownloadInfo info = (DownloadInfo) intent.getSerializableExtra("downloadInfo");
            initPage(1);
            if (info != null) {
                DownloadHelper.addToDownload(this, info);
            }
        }
    }

    @Override
    protected void onDestroy() {
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // On the course tab the fragment may use the back press itself, and a true return ends the
        // handling here.
        if (currTab == 2 && courseFragment != null && courseFragment.onBackPress()) {
            return;
        }
        // A first press sets the press_back flag with lifetime 3 and shows a hint. Only a press
        // while that flag is still valid reaches super.onBackPressed and leaves.
        if (DataCache.isNoOutOfDate("press_back")) {
            super.onBackPressed();
        } else {
            DataCache.addCacheFlag("press_back", 3);
            ToastUtils.showToastMessage("再按一次返回键退出应用。");
        }
    }

    public void initPage(int page) {
        // Choosing the current tab again does nothing, so the logout and download paths do not
        // rebuild the shelf when it is already shown.
        if (currTab == page) {
            return;
        }
        currTab = page;
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Hides every fragment created so far, so only the chosen one is visible after the commit.
        // Fragments not yet created are null and are skipped.
        for (Fragment f : new Fragment[]{marketFragment, courseFragment, errorQueFragment}) {
            if (f != null) {
                ft.hide(f);
            }
        }
        Fragment current;
        switch (page) {
            case 1:
                if (marketFragment == null) {
                    marketFragment = new MarketFragment();
                }
                current = marketFragment;
                break;
            case 2:
                if (courseFragment == null) {
                    courseFragment = new CourseFragment();
                }
                current = courseFragment;
                break;
            case 3:
                if (errorQueFragment == null) {
                    errorQueFragment = new ErrorQueFragment();
                }
                current = errorQueFragment;
                break;
            default:
                // Only 1, 2 and 3 are pages. Any other value throws, and the transaction is never
                // committed.
                throw new IllegalArgumentException("page ∈ [1,2,3] but page = " + page);
        }
        if (!current.isAdded()) {
            // The class name is the tag onCreate looks up after a restore, so the two must stay
            // the same.
            ft.add(R.id.mvk_fragment_content, current, current.getClass().getName());
        }
        ft.show(current);
        // Allowing state loss lets a switch that happens after the activity state is saved go
        // through instead of throwing.
        ft.commitAllowingStateLoss();
        // Exactly one tab view is marked selected, and it matches the page just shown.
        findViewById(R.id.mvk_tab_book).setSelected(page == 1);
        findViewById(R.id.mvk_tab_course).setSelected(page == 2);
        findViewById(R.id.mvk_tab_errorque).setSelected(page == 3);
    }

    @OnClick({R.id.mvk_tab_book, R.id.mvk_tab_course, R.id.mvk_tab_errorque})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mvk_tab_book:
                initPage(1);
                break;
            case R.id.mvk_tab_course:
                initPage(2);
                break;
            case R.id.mvk_tab_errorque:
                initPage(3);
                break;
        }
    }

    /**
     * After a logout the shell goes back to the shelf, as the older shell did.
     */
    public void onEventMainThread(AuthLogout e) {
        initPage(1);
    }
}
