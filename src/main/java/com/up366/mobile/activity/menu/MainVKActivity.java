/*
 * Hosts the main screen: a bottom menu of three tabs, each backed by a fragment shown in one
 * content container. initPage switches tabs by hiding every existing fragment and showing the
 * chosen one, adding it on first use, and keeps currTab, currFragment and the three fragment
 * references in step. onCreate opens the tab from the "requestPage" extra, starts course, book,
 * version and login requests, and holds a Wi-Fi lock until onDestroy. Annotated handlers react to
 * login, logout, points and new-version notifications, the last by launching UpdateActivity or
 * offering to install the downloaded package.
 */
package com.up366.mobile.activity.menu;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;

import com.umeng.analytics.MobclickAgent;
import com.up366.mobile.BaseFragmentActivity;
import com.up366.mobile.R;
import com.up366.mobile.activity.flipbook.bookshelf.MainFlipBookFragment;
import com.up366.mobile.activity.main.UpdateActivity;
import com.up366.mobile.activity.userinfo.UserInfoFragment;
import com.up366.mobile.activity.vcourse.select.SelectCourseFragment;
import com.up366.common.http.DataCache;
import com.up366.mobile.common.utils.DebugDialog;
import com.up366.common.utils.NetworkStatus;
import com.up366.common.log.Logger;
import com.up366.mobile.common.notification.NotificationCenter;
import com.up366.mobile.common.notification.NotificationHandler;
import com.up366.mobile.logic.ServiceMgr;
import com.up366.mobile.logic.account.IAccountMgr;
import com.up366.mobile.logic.auth.IAuthMgr;
import com.up366.mobile.logic.course.IVCourseMgr;
import com.up366.mobile.logic.integral.IIntegralRuleMgr;
import com.up366.mobile.logic.learnrecorder.ILearnRecoderMgr;
import com.up366.mobile.logic.log.UMeng;
import com.up366.mobile.logic.notbook.INotBookMgr;
import com.up366.mobile.logic.versionupgrade.IVersionUpgradeMgr;

import java.io.File;

public class MainVKActivity extends BaseFragmentActivity implements View.OnClickListener,
        IVKFragmentCallBack {

    // starts with no tab so the first initPage call always builds the page
    private int currTab = 0;
    /**
     * Tab numbers used by initPage and by the requestPage extra; 0 in currTab means no tab yet.
     */
    private final static int TAB_FLIP_BOOK = 1;
    private final static int TAB_SELECT_COURSE = 2;
    private final static int TAB_ME = 3;

    private IVCourseMgr courseMgr;

    private MainFlipBookFragment flipBookFragment;
    private SelectCourseFragment selectCourseFragment;
    private UserInfoFragment userInfoFragment;

    /**
     * Fragment last selected by initPage or switchFragmentWithBack.
     */
    private Fragment currFragment;
    /**
     * Acquired in initWifiState and released in onDestroy; stays null if creating the lock threw.
     */
    private WifiManager.WifiLock mWifiLock;

    private ImageView flipBookImg;
    private ImageView selectCourseImg;
    private ImageView meImg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NotificationCenter.scanHandlers(this);
        setContentView(R.layout.activity_main_vk_content);

        findViewById(R.id.bottom_menu_layout_select_course).setOnClickListener(this);
        findViewById(R.id.bottom_menu_layout_flipbook).setOnClickListener(this);
        findViewById(R.id.bottom_menu_layout_me).setOnClickListener(this);

        DebugDialog.showDebugDialog();

        courseMgr = ServiceMgr.getService(IVCourseMgr.class);

        flipBookImg = (ImageView) findViewById(R.id.bottom_menu_layout_flipbook_img);
        selectCourseImg = (ImageView) findViewById(R.id.bottom_menu_layout_select_course_img);
        meImg = (ImageView) findViewById(R.id.bottom_menu_layout_me_img);

        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        // A caller can open a given tab with the "requestPage" int extra; without it the flip-book
        // tab is shown.
        int page = getIntent().getIntExtra("requestPage", TAB_FLIP_BOOK);
        // After recreation the fragment manager restores the fragments it held, so they are found
        // again by the class-name tags used in initPage. Without this the fields would be null,
        // hideAllFragment could not hide the restored fragments, and a second copy would be added.
        if (savedInstanceState != null) {
            flipBookFragment = (MainFlipBookFragment) getSupportFragmentManager()
                    .findFragmentByTag(MainFlipBookFragment.class.getName());
            selectCourseFragment = (SelectCourseFragment) getSupportFragmentManager()
                    .findFragmentByTag(SelectCourseFragment.class.getName());
            userInfoFragment = (UserInfoFragment) getSupportFragmentManager()
                    .findFragmentByTag(UserInfoFragment.class.getName());
        }
        initPage(page);

        courseMgr.getDictOfSubjectFromWeb();
        courseMgr.getListDataOfMyCourseFromWeb();
        courseMgr.getAllRecommendCourseFromWeb();
        courseMgr.getListDataOfMyCollectedCourseFromWeb();

        ServiceMgr.getService(INotBookMgr.class).queryFlipBooksToStorage();
        checkAppNewVersion();
        initWifiState();

        // Voucher data is fetched only when DataCache reports the per-student key, built from the
        // student UUID, as out of date.
        String uuid = ServiceMgr.getService(IAuthMgr.class).getStudentInfo().getStudentUuid();

        //获取用户喜欢的（已保持的）课程
        ServiceMgr.getService(IVCourseMgr.class).getListDataOfMyLikedCourse();
        // 学生优惠券数据
        if (DataCache.isOutOfDate("getMyVoucherFromWeb_" + uuid)) {
            ServiceMgr.getService(IAccountMgr.class).getMyVoucherFromWeb(null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Creates and acquires a Wi-Fi lock; any failure is logged and reported to analytics instead
     * of stopping onCreate.
     */
    private void initWifiState() {
        try {
            WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
            mWifiLock = wifiManager.createWifiLock("Test");
            mWifiLock.acquire();
        } catch (Exception e) {
            Logger.error("initWifiState:" + e.getMessage());
            MobclickAgent.reportError(this, e);
        }
    }

    /**
     * Does nothing when page already equals currTab, so repeated taps or a handler asking for the
     * current tab leave the fragment as it is. Otherwise it resets all menu buttons and hides
     * every fragment created so far. It then creates the requested fragment if needed, adds it
     * only if it is not yet added, and shows it, all in a single transaction. For example, going
     * from tab 1 to tab 3 for the first time hides the flip-book fragment, then adds a
     * UserInfoFragment tagged with its class name and shows it.
     */
    private void initPage(int page) {
        Logger.debug("MMMMM - initPage : " + page + " curPage : " + currTab);
        if (currTab != page) {
            currTab = page;
            initBottomButtons();
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            hideAllFragment(ft);
            switch (currTab) {
                case TAB_FLIP_BOOK:
                    if (flipBookFragment == null) {
                        flipBookFragment = new MainFlipBookFragment();
                    }
                    currFragment = flipBookFragment;
                    if (!currFragment.isAdded()) {
                        ft.add(R.id.main_layout_fragment_content, currFragment,
                                currFragment.getClass().getName());
                        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                    }
                    // The selected tab's button is disabled, so tapping it again sends no click
                    // until another tab is chosen; initBottomButtons re-enables it.
                    findViewById(R.id.bottom_menu_layout_flipbook).setEnabled(false);
                    flipBookImg.setImageResource(R.drawable.fs_sel);
                    break;
                case TAB_SELECT_COURSE:
                    if (selectCourseFragment == null) {
                        selectCourseFragment = new SelectCourseFragment();
                    }
                    currFragment = selectCourseFragment;
                    if (!currFragment.isAdded()) {
                        ft.add(R.id.main_layout_fragment_content, currFragment,
                                currFragment.getClass().getName());
                        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                    }
                    selectCourseImg.setImageResource(R.drawable.wk_sel);
                    findViewById(R.id.bottom_menu_layout_select_course).setEnabled(false);
                    break;

                case TAB_ME:
                    if (userInfoFragment == null) {
                        userInfoFragment = new UserInfoFragment();
                    }
                    currFragment = userInfoFragment;
                    if (!currFragment.isAdded()) {
                        ft.add(R.id.main_layout_fragment_content, currFragment,
                                currFragment.getClass().getName());
                        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                    }
                    meImg.setImageResource(R.drawable.wd_sel);
                    findViewById(R.id.bottom_menu_layout_me).setEnabled(false);
                    break;

                default:
                    break;
            }
            ft.show(currFragment);
            // commitAllowingStateLoss lets the switch run from notification handlers even after
            // the activity state has been saved, where a plain commit would throw.
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * Hides only fragments that exist; fragments never opened stay null and are skipped.
     */
    private void hideAllFragment(FragmentTransaction ft) {
        if (flipBookFragment != null) {
            ft.hide(flipBookFragment);
        }

        if (selectCourseFragment != null) {
            ft.hide(selectCourseFragment);
        }

        if (userInfoFragment != null) {
            ft.hide(userInfoFragment);
        }
    }

    @Override
    protected void onDestroy() {
        NotificationCenter.clearHandlers(this);
        // Releases the lock taken in initWifiState; the null check covers a failed acquisition.
        if (mWifiLock != null) {
            mWifiLock.release();
        }
        super.onDestroy();
    }

    /**
     * Replaces the content container with the given fragment, without a tag, and puts the
     * transaction on the back stack so Back restores the previous content. Unlike initPage, it
     * changes neither currTab nor the menu buttons, and a failed commit is only logged.
     */
    private void switchFragmentWithBack(Fragment fragment) {
        try {
            currFragment = fragment;
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.main_layout_fragment_content, fragment);
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            ft.addToBackStack(null);
            ft.commit();
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bottom_menu_layout_flipbook:
                initPage(TAB_FLIP_BOOK);
                UMeng.newEvent("book");
                break;
            case R.id.bottom_menu_layout_select_course:
                initPage(TAB_SELECT_COURSE);
                UMeng.newEvent("watch_course");
                break;
            case R.id.bottom_menu_layout_me:
                initPage(TAB_ME);
                UMeng.newEvent("user_info");
                break;
            default:
                break;
        }
    }

    /**
     * Puts every tab icon back to its normal image and re-enables every tab button; initPage then
     * marks the chosen one.
     */
    private void initBottomButtons() {
        flipBookImg.setImageResource(R.drawable.fs_nor);
        selectCourseImg.setImageResource(R.drawable.wk_nor);
        meImg.setImageResource(R.drawable.wd_nor);

        findViewById(R.id.bottom_menu_layout_flipbook).setEnabled(true);
        findViewById(R.id.bottom_menu_layout_select_course).setEnabled(true);
        findViewById(R.id.bottom_menu_layout_me).setEnabled(true);
    }

    /**
     * On logout, sets the book cache flag to -1, logs out the learning recorder and returns to the
     * flip-book tab; the tab switch does nothing if that tab is already shown.
     */
    @NotificationHandler(name = "AuthLogoutNotification")
    private void handleLogout(Intent notification) {
        DataCache.addCacheFlag("queryFlipBooksToStorage", -1);
        ServiceMgr.getService(ILearnRecoderMgr.class).logOut();
        initPage(TAB_FLIP_BOOK);
    }

    /**
     * Loads the points rules and the user's points, refreshes the account and liked courses, logs
     * the learning recorder in, reloads course data and then shows the flip-book tab.
     */
    @NotificationHandler(name = "AuthResultNotification")
    private void handleLoginSuccess(Intent notification) {
        IIntegralRuleMgr ruleMgr = ServiceMgr.getService(IIntegralRuleMgr.class);
        // 下载规则
        ruleMgr.loadRuleFromWeb();
        // 加载我的积分
        ruleMgr.loadMyIntegralFromWeb();

        ServiceMgr.getService(IAccountMgr.class).getMyAccountFromWeb(null);
        ServiceMgr.getService(ILearnRecoderMgr.class).logIn();
        ServiceMgr.getService(IVCourseMgr.class).getListDataOfMyLikedCourse();
        ServiceMgr.getService(IVCourseMgr.class).initWebVCourseData();
        initPage(TAB_FLIP_BOOK);
    }
    
    @NotificationHandler(name = "Have_new_integral")
    private void handleIntegral(Intent notification){
    	// Delegates to the base class's showIntergrelMsg with the whole notification.
    	showIntergrelMsg(notification);
    } 

    @NotificationHandler(name = "NewVersionDownloadedNotification")
    private void handleNewVersionDownloaded(final Intent notification) {
        // A missing "NewVersionDownloadedKey" extra counts as a failed download.
        boolean downloaded = notification.getBooleanExtra(
                "NewVersionDownloadedKey", false);
        if (!downloaded) {
            showToastMessage(R.string.downloading_failed);
        } else {
            // On confirmation, opens the file at "NewVersionLocalApkPathKey" with the
            // package-archive MIME type so the system installer can handle it.
            AlertDialog.OnClickListener yesListener = new AlertDialog.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    UMeng.newEvent("update_click");
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    String localApkPath = notification
                            .getStringExtra("NewVersionLocalApkPathKey");
                    File file = new File(localApkPath);
                    intent.setDataAndType(Uri.fromFile(file),
                            "application/vnd.android.package-archive");
                    MainVKActivity.this.startActivity(intent);
                }
            };
            AlertDialog.Builder builder = createDialog(getString(R.string.install_confirm),
                    yesListener);
            builder.create().show();
        }
    }

    /**
     * Runs only when connected; offline it skips both the version check and the auto-login.
     */
    private void checkAppNewVersion() {
        if (NetworkStatus.getInstance().isConnected()) {
            ServiceMgr.getService(IVersionUpgradeMgr.class).checkNewVersion();
            ServiceMgr.getService(IAuthMgr.class).autoLogin();
        }
    }

    /**
     * Forwards the description, package name and download URL from the notification as
     * UpdateActivity's extras.
     */
    @NotificationHandler(name = "NewVersionNotification")
    private void handleNewVersion(final Intent notification) {
        Intent startIntent = new Intent(this, UpdateActivity.class);
        startIntent.putExtra(UpdateActivity.DESCRIPTION, notification.getStringExtra("NewVersionDescriptionKey"));
        startIntent.putExtra(UpdateActivity.APK_NAME, notification.getStringExtra("NewVersionApkNameKey"));
        startIntent.putExtra(UpdateActivity.DOWN_URL, notification.getStringExtra("NewVersionDownloadUrlKey"));
        startActivity(startIntent);
    }

    /**
     * Returns the tab number last passed to initPage that differed from the previous one; before
     * the first call it is 0.
     */
    @Override
    public int getCurrentTab() {
        return currTab;
    }

}
