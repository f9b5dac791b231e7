/*
 * Hosts the app's main screen: three bottom tabs (books, course selection, personal info), each
 * showing one fragment, with initPage swapping between them by hiding every cached fragment and
 * showing the chosen one. onCreate injects views, registers for bus events, restores or builds the
 * first tab, starts a shared repeating timer and asks for a version check. Event handlers then
 * react to login changes by reloading web data, to points gains with a toast, and to upgrade
 * events with download and install dialogs. onResume shows a no-class tip at most once for each
 * onCreate.
 */
package com.up366.mobile.ui;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;

import com.igexin.sdk.PushManager;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import com.up366.common.bus.SDCardNoSpace;
import com.up366.common.http.DataCache;
import com.up366.common.log.Logger;
import com.up366.common.task.Task;
import com.up366.common.task.TaskExecutor;
import com.up366.common.task.TaskUtils;
import com.up366.common.utils.EventBusUtils;
import com.up366.common.utils.FileUtils;
import com.up366.common.utils.NetworkStatus;
import com.up366.common.StringUtils;
import com.up366.mobile.R;
import com.up366.mobile.common.event_bus.AuthLoginFailed;
import com.up366.mobile.common.event_bus.AuthLoginSuccess;
import com.up366.mobile.common.event_bus.AuthLogout;
import com.up366.mobile.common.event_bus.IntegralIncrease;
import com.up366.mobile.common.event_bus.TimerEvent;
import com.up366.mobile.common.event_bus.UpgradeDownloadOver;
import com.up366.mobile.common.event_bus.UpgradeNewVersionFound;
import com.up366.mobile.common.event_bus.UpgradeNotFoundNewVersion;
import com.up366.mobile.common.utils.ActivityUtil;
import com.up366.mobile.common.utils.PreferenceUtils;
import com.up366.mobile.logic.account.IAccountMgr;
import com.up366.logic.common.logic.log.UMeng;
import com.up366.mobile.logic.mine.authlogin.IAuthMgr;
import com.up366.mobile.logic.mine.interal.IIntegralRuleMgr;
import com.up366.mobile.logic.service.ContextMgr;
import com.up366.mobile.logic.utils.IUPTimerObserver;
import com.up366.mobile.logic.utils.UPTimer;
import com.up366.mobile.logic.vcourse.IVCourseMgr;
import com.up366.mobile.logic.versionupgrade.IVersionUpgradeMgr;
import com.up366.mobile.BaseFragmentActivity;
import com.up366.mobile.ui.flipbook.bookshelf.MainFlipBookFragment;
import com.up366.mobile.ui.mine.UserInfoFragment;
import com.up366.mobile.ui.vcourse.select.SelectCourseFragment;
import com.up366.mobile.ui.widget.CustomDialog;
import com.up366.mobile.ui.widget.EmptyActivity;

import java.io.File;

@ContentView(R.layout.activity_main_vk_content)
public class MainVKActivity extends BaseFragmentActivity implements
		IVKFragmentCallBack {
	/**
	 * Set true at the end of onCreate and false in onDestroy; it is static, so other code can read
	 * it without an instance.
	 */
	public static boolean isAlive = false;
	/**
	 * currTab starts at 0 so the first initPage(page) call passes its currTab != page check and
	 * builds tab 1.
	 */
	private int page = 1;
	private int currTab = 0;

	/**
	 * The tab fragments are created lazily and reused; after recreation they are looked up again
	 * by class-name tag in onCreate.
	 */
	private SelectCourseFragment selectCourseFragment;
	private MainFlipBookFragment flipBookFragment;
	private UserInfoFragment userInfoFragment;

	@ViewInject(R.id.bottom_menu_layout_flipbook_img)
	private ImageView flipBookImage;
	@ViewInject(R.id.bottom_menu_layout_select_course_img)
	private ImageView selectCourseImage;
	@ViewInject(R.id.bottom_menu_layout_me_img)
	private ImageView meImage;

	private IVCourseMgr courseMgr;

	/**
	 * Static, so it is shared across instances; initTimer creates it and onDestroy cancels it and
	 * sets it to null.
	 */
	private static UPTimer globleTimer;
	/**
	 * A serial executor posts the TimerEvents, so they go out one at a time rather than from the
	 * timer callback itself.
	 */
	private static TaskExecutor gbExecutor = TaskUtils
			.createSerialExecutor("globleTimerExecutor");

	private Fragment currFragment;

	/**
	 * Keeps the new-version dialog from being shown twice; onResume resets it, and so does
	 * choosing install.
	 */
	private boolean hasShowUpgradeNewVersionFoundDialog = false;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PushManager.getInstance().initialize(this.getApplicationContext());

		// Injection must come before initPage, because initPage and initBottomButtons use the
		// injected ImageViews.
		ViewUtils.inject(this);
		// Registration lets the onEventMainThread handlers below receive bus events on the main
		// thread; onDestroy unregisters.
		EventBusUtils.register(this);

		overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);
		// After recreation the fragment manager already holds the fragments under their class-name
		// tags, so they are fetched here; otherwise initPage would add second copies over the
		// restored ones.
		if (savedInstanceState != null) {
			flipBookFragment = (MainFlipBookFragment) getSupportFragmentManager()
					.findFragmentByTag(MainFlipBookFragment.class.getName());
			selectCourseFragment = (SelectCourseFragment) getSupportFragmentManager()
					.findFragmentByTag(SelectCourseFragment.class.getName());
			userInfoFragment = (UserInfoFragment) getSupportFragmentManager()
					.findFragmentByTag(UserInfoFragment.class.getName());
		}
		initPage(page);

		String uuid = ContextMgr.getService(IAuthMgr.class).getStudentInfo()
				.getStudentUuid();
		// Arms the per-student flag that onResume reads to show the no-class tip once.
		PreferenceUtils.putBoolean(uuid + "AuthSuccessForNoClassTip", true);

		isAlive = true;

		initTimer();
		ActivityUtil.setMainActivity(this);

		// The result of the check arrives later as an UpgradeNewVersionFound or
		// UpgradeNotFoundNewVersion event.
		if (NetworkStatus.isConnected()) {
			ContextMgr.getService(IVersionUpgradeMgr.class).checkNewVersion();
		}
	}

	@Override
	public void onBackPressed() {
		// The first press sets the "press_back" cache flag and shows a toast; a second press while
		// that flag is still not out of date falls through to super and leaves.
		if (DataCache.isNoOutOfDate("press_back")) {
			super.onBackPressed();
		} else {
			DataCache.addCacheFlag("press_back", 3);
			showToastMessage("再按一次返回键退出应用。");
		}
	}

	private void back() {
		try {
			PackageManager pm = this.getPackageManager();
			// Resolves the activity that handles the home category and starts it in a new task,
			// which sends the user to the launcher without finishing this activity.
			final ResolveInfo homeInfo = pm.resolveActivity(
					new Intent(Intent.ACTION_MAIN).addCategory(
							Intent.CATEGORY_HOME), 0);
			ActivityInfo ai = homeInfo.activityInfo;
			Intent startIntent = new Intent(Intent.ACTION_MAIN);
			startIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			startIntent.setComponent(new ComponentName(ai.packageName, ai.name));
			startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(startIntent);
		} catch (Throwable e) {
			Logger.debug("start Activity error = " + e.getMessage());
			finish();
		}
	}

	/**
	 * 当没有班级时，显示提示窗
	 */
	private void showTipNoClassDialog() {
		IAuthMgr authMgr = ContextMgr.getService(IAuthMgr.class);
		// The tip is only shown to authenticated students.
		if (authMgr.getAuthInfo().isAuthed()) {
			int classId = authMgr.getStudentInfo().getClassId();
			// 没有班级就提示
			if (classId == 911 || classId == -1) {
				String mes = "　　为了不影响您的学习，请向老师询问班级码，并在“我->更换班级”中输入，加入自己的班级。";
				CustomDialog dialog = createStateDialog("请加入班级", mes);
				dialog.show();
			}

		}
	}

	private CustomDialog createStateDialog(String title, String mes) {
		final CustomDialog stateDialog = new CustomDialog(this);
		stateDialog.setMesAlign(3);
		stateDialog.disLeftBtn().setBigTitleText(title).setMsgText(mes)
				.setRightBtnText("我知道了")
				.setRightBtnListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						stateDialog.dismiss();

					}
				});
		return stateDialog;
	}

	@Override
	protected void onDestroy() {
		// The activity reference is cleared first, so other code stops reaching this instance
		// while it is being destroyed.
		ActivityUtil.setMainActivity(null);
		super.onDestroy();
		EventBusUtils.unregister(this);
		isAlive = false;
		globleTimer.cancel();
		globleTimer = null;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Lets a version found after returning to the screen show its dialog again.
		hasShowUpgradeNewVersionFoundDialog = false;
		MobclickAgent.onResume(this);

		String uuid = ContextMgr.getService(IAuthMgr.class).getStudentInfo()
				.getStudentUuid();
		PreferenceUtils.putString("vk_refresh_recorder", "");
		// The flag defaults to true and is cleared before the dialog is shown, so the tip appears
		// at most once until onCreate sets the flag again.
		if (PreferenceUtils.getBoolean(uuid + "AuthSuccessForNoClassTip", true)) {
			PreferenceUtils
					.putBoolean(uuid + "AuthSuccessForNoClassTip", false);
			showTipNoClassDialog();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Does nothing when page equals currTab. Otherwise it resets the buttons, hides every cached
	 * fragment, adds the target fragment with its class-name tag if needed, marks its button
	 * selected and disables it, then shows the fragment. For example, tapping tab 2 while on tab 1
	 * hides the book fragment and shows the course fragment.
	 */
	private void initPage(int page) {
		Logger.debug("MMMMM - initPage : " + page + " curPage : " + currTab);
		if (currTab != page) {
			currTab = page;

			initBottomButtons();

			FragmentTransaction ft = getSupportFragmentManager()
					.beginTransaction();

			// Every existing fragment is hidden first so that only the one shown below stays
			// visible.
			hideAllFragment(ft);

			switch (page) {
			case 1:// 电子书
				if (flipBookFragment == null) {
					flipBookFragment = new MainFlipBookFragment();
				}

				currFragment = flipBookFragment;
				if (!currFragment.isAdded()) {
					ft.add(R.id.main_layout_fragment_content, currFragment,
							MainFlipBookFragment.class.getName());
					ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
				}

				// Disabling the current tab's button ignores taps on it until another tab is
				// chosen.
				findViewById(R.id.bottom_menu_layout_flipbook).setEnabled(false);

				flipBookImage.setImageResource(R.drawable.fs_sel);

				break;
			case 2:// 选课程
				if (selectCourseFragment == null) {
					selectCourseFragment = new SelectCourseFragment();
				}

				currFragment = selectCourseFragment;
				if (!currFragment.isAdded()) {
					ft.add(R.id.main_layout_fragment_content, currFragment,
							SelectCourseFragment.class.getName());
					ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
				}

				selectCourseImage.setImageResource(R.drawable.wk_sel);
				findViewById(R.id.bottom_menu_layout_select_course).setEnabled(
						false);
				break;
			case 3:

				if (userInfoFragment == null) {
					userInfoFragment = new UserInfoFragment();
				}
				currFragment = userInfoFragment;
				if (!currFragment.isAdded()) {
					ft.add(R.id.main_layout_fragment_content, currFragment,
							UserInfoFragment.class.getName());
					ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
				}

				meImage.setImageResource(R.drawable.wd_sel);
				findViewById(R.id.bottom_menu_layout_me).setEnabled(false);

				break;

			// Only 1, 2 and 3 are valid; any other value throws before the transaction is
			// committed.
			default:
				throw new IllegalArgumentException(
						"page ∈ [1,2,3] but page = " + page);
			}

			ft.show(currFragment);
			// commitAllowingStateLoss lets the switch run even after state has been saved, for
			// example when an AuthLogout event triggers initPage(1).
			ft.commitAllowingStateLoss();
		}
	}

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

	/**
	 * Each button switches the tab and records an analytics event named after that tab.
	 */
	@OnClick({ R.id.bottom_menu_layout_flipbook,
			R.id.bottom_menu_layout_select_course, R.id.bottom_menu_layout_me })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bottom_menu_layout_flipbook:
			initPage(1);
			UMeng.newEvent("book");
			break;
		case R.id.bottom_menu_layout_select_course:
			initPage(2);
			UMeng.newEvent("watch_course");
			break;
		case R.id.bottom_menu_layout_me:
			initPage(3);
			UMeng.newEvent("user_info");
			break;

		default:
			break;
		}
	}

	/**
	 * Puts all three icons in their unselected state and re-enables all three buttons; initPage
	 * then marks the chosen one.
	 */
	private void initBottomButtons() {
		flipBookImage.setImageResource(R.drawable.fs_nor);
		selectCourseImage.setImageResource(R.drawable.wk_nor);
		meImage.setImageResource(R.drawable.wd_nor);

		findViewById(R.id.bottom_menu_layout_flipbook).setEnabled(true);
		findViewById(R.id.bottom_menu_layout_select_course).setEnabled(true);
		findViewById(R.id.bottom_menu_layout_me).setEnabled(true);
	}

	@Override
	public int getCurrentTab() {
		return currTab;
	}

	/**
	 * Does nothing while offline. The subject dictionary and recommended courses are always
	 * fetched, while liked, collected and own courses, points rules and totals, account and
	 * vouchers are fetched only for an authenticated student.
	 */
	private void initWebData() {
		courseMgr = ContextMgr.getService(IVCourseMgr.class);
		if (NetworkStatus.isConnected()) {

			courseMgr.getDictOfSubjectFromWeb();
			courseMgr.getAllRecommendCourseFromWeb();

			if (ContextMgr.getService(IAuthMgr.class).getAuthInfo().isAuthed()) {

				courseMgr.getListDataOfMyLikedCourseFromWeb();
				courseMgr.getListDataOfMyCollectedCourseFromWeb();

				courseMgr.getListDataOfMyCourseFromWeb();

				IIntegralRuleMgr ruleMgr = ContextMgr
						.getService(IIntegralRuleMgr.class);
				ruleMgr.loadRuleFromWeb();

				ruleMgr.loadMyIntegralFromWeb();

				IAccountMgr accountMgr = ContextMgr
						.getService(IAccountMgr.class);
				accountMgr.getMyAccountFromWeb(null);
				accountMgr.getMyVoucherFromWeb(null);

			}

		}
	}

	/**
	 * On each timeout a task is posted to the serial executor that sends a TimerEvent on the bus
	 * for any subscriber.
	 */
	private void initTimer() {
		globleTimer = new UPTimer();
		globleTimer.schedule(new IUPTimerObserver() {
			@Override
			public void onTimeout(UPTimer timer) {
				gbExecutor.post(new Task() {
					@Override
					public void run() throws Exception {
						EventBusUtils.post(new TimerEvent());
					}
				});
			}
		}, 100, 100);
	}

	/**
	 * Login success and login failure both refresh web data, so the lists match the current auth
	 * state either way.
	 */
	public void onEventMainThread(AuthLoginSuccess e) {
		initWebData();
	}

	public void onEventMainThread(AuthLoginFailed e) {
		initWebData();
	}

	/**
	 * Logout also returns the user to the book tab.
	 */
	public void onEventMainThread(AuthLogout e) {
		initWebData();
		initPage(1);
	}

	/**
	 * 积分增加事件处理
	 */
	public void onEventMainThread(IntegralIncrease e) {
		// The toast text comes from the preference "rule_desc_" + ruleId; a null rule id, a zero
		// score or an empty stored description shows nothing.
		String ruleId = e.getRuleId();
		int score = e.getScore();
		if (ruleId != null && score != 0) {
			String tip = PreferenceUtils.getString("rule_desc_" + ruleId, "");
			if (!StringUtils.isEmptyOrNull(tip)) {
				showToastMessage(tip + "，获得积分：" + score + "分");
			}
		}
	}

	public void onEventMainThread(UpgradeNotFoundNewVersion e) {
		Logger.debug("UpgradeNotFoundNewVersion...");
	}

	public void onEventMainThread(final UpgradeNewVersionFound e) {
		String description = e.getDescription() + "\n请进行更新...";
		// If storage is not writable the activity finishes, because the download has nowhere to
		// go.
		if (!FileUtils.storageIsWritable()) {
			finish();
		} else if (!hasShowUpgradeNewVersionFoundDialog) {
			hasShowUpgradeNewVersionFoundDialog = true;

			DialogInterface.OnClickListener yesListener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					showToastMessage(R.string.turn_background);

					IVersionUpgradeMgr mgr = ContextMgr
							.getService(IVersionUpgradeMgr.class);

					// The download is saved as "up366mobile.apk"; its result comes back as an
					// UpgradeDownloadOver event.
					mgr.downloadNewVersion("up366mobile.apk", e.getDownUrl());

					UMeng.newEvent("update_download");
				}
			};
			AlertDialog.Builder builder = createDialog(description, yesListener);
			builder.create().show();

			UMeng.newEvent("update_tip");
		}
	}

	public void onEventMainThread(final UpgradeDownloadOver e) {
		// A failed download only shows a toast; a successful one asks the user to confirm the
		// install.
		if (!e.isDownloadSuccess()) {
			showToastMessage(R.string.downloading_failed);
		} else {
			DialogInterface.OnClickListener yesListener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();

					UMeng.newEvent("update_click");

					// Opens the downloaded file with the package-archive MIME type so the system
					// installer handles it.
					Intent intent = new Intent(Intent.ACTION_VIEW);
					String localApkPath = e.getApkPath();
					File file = new File(localApkPath);
					intent.setDataAndType(Uri.fromFile(file),
							"application/vnd.android.package-archive");
					startActivity(intent);
					// Clearing the flag lets a later version check show its dialog again.
					hasShowUpgradeNewVersionFoundDialog = false;
				}
			};
			AlertDialog.Builder builder = createDialog(
					getString(R.string.install_confirm), yesListener);
			builder.create().show();

			UMeng.newEvent("update_tip");
		}
	}

	public void onEventMainThread(SDCardNoSpace e) {
		// When storage runs out, EmptyActivity is started on top of this screen.
		startActivity(new Intent(getApplicationContext(), EmptyActivity.class));
	}
}
