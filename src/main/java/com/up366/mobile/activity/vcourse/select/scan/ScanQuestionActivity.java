/*
 * Shows courses one at a time in a swipeable pager, filtered by subject tab, sub-tag and
 * difficulty. Subjects come from SelectCourseFragment's shared data. Checking a subject tab builds
 * or reuses that subject's tag rows in TagRadioGroupCache and shows them in a collapsible list.
 * After the first time, it also loads the local course list for the checked tag. That list is kept
 * in currCourseList so the difficulty group can filter it without reloading, and each list change
 * refills the pager, header, collect icon and switch buttons. Orientation is either locked to
 * portrait or left to the sensor, the choice is stored in preferences, and the layout is reshaped
 * in onConfigurationChanged.
 */
package com.up366.mobile.activity.vcourse.select.scan;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnRadioGroupCheckedChange;
import com.umeng.analytics.MobclickAgent;
import com.up366.mobile.BaseActivity;
import com.up366.mobile.R;
import com.up366.mobile.activity.vcourse.coursedetail.BuyCourseDetailActivity;
import com.up366.mobile.activity.vcourse.coursedetail.CourseDetailActivity;
import com.up366.mobile.activity.vcourse.custom_views.FlowViewPager;
import com.up366.mobile.activity.vcourse.custom_views.PictureView;
import com.up366.mobile.activity.vcourse.custom_views.TagRadioGroupView;
import com.up366.mobile.activity.vcourse.select.CourseSubjectAndTags;
import com.up366.mobile.activity.vcourse.select.SelectCourseFragment;
import com.up366.mobile.common.utils.AnimUtils;
import com.up366.common.utils.DeviceUtils;
import com.up366.mobile.common.utils.PreferenceUtils;
import com.up366.common.StringUtils;
import com.up366.mobile.common.download.IDownloadMgr;
import com.up366.common.log.Logger;
import com.up366.mobile.common.notification.NotificationCenter;
import com.up366.mobile.common.notification.NotificationHandler;
import com.up366.mobile.logic.ServiceMgr;
import com.up366.mobile.logic.auth.IAuthMgr;
import com.up366.mobile.logic.buy.ProductInfo;
import com.up366.mobile.logic.course.IVCourseMgr;
import com.up366.mobile.logic.course.SubjectInfo;
import com.up366.mobile.logic.course.SubjectTagInfo;
import com.up366.mobile.logic.course.VCourseFileUtils;
import com.up366.mobile.logic.course.VCourseInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 刷题页面
 * 
 */
@ContentView(R.layout.scan_question)
public class ScanQuestionActivity extends BaseActivity {
	/**
	 * 主分类数据集合
	 */
	private List<SubjectInfo> subjectInfos = new ArrayList<SubjectInfo>();
	/**
	 * title布局中的子标签listview
	 */
	@ViewInject(R.id.sub_subject_listview)
	private ListView sub_subject_listview;
	/**
	 * 主标签
	 */
	@ViewInject(R.id.subject_nav)
	private RadioGroup scanGroup;
	/**
	 * Shows the current course's class name, or an empty string when there is no course.
	 */
	@ViewInject(R.id.scan_course_title)
	private TextView scan_course_title;
	/**
	 * 难度等级
	 */
	@ViewInject(R.id.scan_hard_level)
	private TextView scan_hard_level;
	/**
	 * Holds either the loading text or the empty-category message, and each load path rewrites it.
	 */
	@ViewInject(R.id.no_course_tip)
	private TextView no_course_tip;
	/**
	 * 切换课程的Pager
	 */
	@ViewInject(R.id.scan_course_pager)
	private FlowViewPager scanPager;

	/**
	 * Expand arrow, shown only while collapsed and only when the tag list has two or more rows.
	 */
	@ViewInject(R.id.scan_expandView)
	private View downView;

	/**
	 * Collapse arrow, shown only while the tag list is expanded.
	 */
	@ViewInject(R.id.scan_upView)
	private View upView;

	/**
	 * 收藏
	 */
	@ViewInject(R.id.scan_collect)
	private ImageView scan_collect;

	/**
	 * Hidden in landscape and shown again in portrait, together with the upper layout.
	 */
	@ViewInject(R.id.scan_quention_bottom_layout)
	private View portrait_bottom_layout;

	@ViewInject(R.id.scan_quention_up_layout)
	private View portrait_up_layout;

	@ViewInject(R.id.scan_hor_ver)
	private ImageView screenChange;

	/**
	 * Holds the page switch buttons used in portrait.
	 */
	@ViewInject(R.id.scan_outter_button_content)
	private View portrait_switch_button_outter_layout;

	/**
	 * Holds the page switch buttons used in landscape, and is also what tapping a picture hands to
	 * AnimUtils.delay2sHide.
	 */
	@ViewInject(R.id.scan_inner_button_content)
	private View portrait_switch_button_inner_layout;

	/**
	 * Difficulty group whose checked id picks the hard level that currCourseList is filtered by.
	 */
	@ViewInject(R.id.subject_hard)
	private RadioGroup subject_hard;

	/**
	 * Keeps the built tag row views and their heights per subject key, so switching back to a
	 * subject reuses its rows.
	 */
	private TagRadioGroupCache radioGroupCache;

	private SubTagsAdapter adapter;

	/**
	 * Course on the current page, or null when the list is empty; the go-watch button opens it.
	 */
	private VCourseInfo vCourseInfo;

	/**
	 * True until the first delayed resetData run after creation, which only clears it and skips
	 * the course query that later runs make.
	 */
	private boolean oncreate = true;

	private IVCourseMgr courseMgr;

	/**
	 * 主标签的点击监听
	 */
	private final CompoundButton.OnCheckedChangeListener onSubjectCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
		// Fires for both the unchecked and the newly checked button, so only the checked one does
		// any work.
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (isChecked) {
				SubjectInfo subjectInfo = (SubjectInfo) buttonView.getTag();
				radioGroupCache.setCurKey(subjectInfo.getKeyId());
				List<TagRadioGroupCache.ViewData> datas = radioGroupCache.getViewDataListFromCache();
				// A null result means this subject has no cached data yet, so the view data is
				// built from the subject's tag list in the shared subject map.
				if (datas == null) {
					datas = new ArrayList<TagRadioGroupCache.ViewData>();
					List<SubjectTagInfo> tagList = ((CourseSubjectAndTags.SubjectAllInfo) SelectCourseFragment.getSubjectAndTags().getSubjects().get(subjectInfo)).getSubjectTagList();
					for (SubjectTagInfo subjectTagInfo : tagList) {
						datas.add(new TagRadioGroupCache.ViewData(subjectTagInfo));
					}
				}
				resetData(datas, subjectInfo.getKeyId());
			}
		}
	};

	/**
	 * Tapping a pager picture passes the inner switch button layout to AnimUtils.delay2sHide, the
	 * same as the previous and next buttons.
	 */
	private final PictureView.OnClickListener clickListener = new PictureView.OnClickListener() {

		@Override
		public void onClick() {
			AnimUtils.delay2sHide(portrait_switch_button_inner_layout);
		}
	};

	/**
	 * Unfiltered course list for the checked tag; difficulty filtering always starts from this
	 * list, so switching difficulty never reloads.
	 */
	private List<VCourseInfo> currCourseList;
	/**
	 * True when the last pager fill had no courses; it keeps the switch buttons hidden across
	 * orientation changes.
	 */
	private boolean isNoCourse = false;
	private boolean isPortrait = true;
	/**
	 * On each page change, the current course and the header and collect icon are updated from the
	 * pager.
	 */
	private final ViewPager.OnPageChangeListener callBack = new ViewPager.SimpleOnPageChangeListener() {
		public void onPageSelected(int position) {
			vCourseInfo = scanPager.getCourse(position);
			initCourseInfo(vCourseInfo);
		}
	};

	/**
	 * Injection must come before setScreenOrientation, which sets the image of the injected
	 * screenChange view. initData must fill subjectInfos before initRadioBtn builds the tabs.
	 * courseMgr can be assigned after initRadioBtn because the tab check only posts delayed work,
	 * which runs after onCreate returns.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		NotificationCenter.scanHandlers(this);
		ViewUtils.inject(this);
		setScreenOrientation(PreferenceUtils.getBoolean("ScanQuestionScreenOrientationCanChange", true));
		radioGroupCache = new TagRadioGroupCache(this);
		initData();
		initViewListView();
		initRadioBtn(subjectInfos);
		initPagerView();
		courseMgr = ServiceMgr.getService(IVCourseMgr.class);
		oncreate = true;
	}

	/**
	 * Unregisters the handlers that onCreate registered with scanHandlers.
	 */
	protected void onDestroy() {
		NotificationCenter.clearHandlers(this);
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Umeng analytics page tracking uses the class simple name as the page name; onPause ends
		// the same page.
		MobclickAgent.onPageStart(getClass().getSimpleName());
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getSimpleName());
		MobclickAgent.onPause(this);
	}

	private void initPagerView() {
		// Auto scrolling and the circle indicator are turned off, so pages change only by swipe,
		// picture tap or the switch buttons.
		scanPager.setRandom(true);
		{
			scanPager.setAutoScroll(false);
			scanPager.hideCirclePageView();
			scanPager.setScrollSpeed(150);
			scanPager.setClickListener(clickListener);
			scanPager.setCallBack(callBack);
		}

	}

	private void initViewListView() {
		adapter = new SubTagsAdapter();
		sub_subject_listview.setAdapter(adapter);
	}

	/**
	 * true leaves rotation to the sensor, and false locks the screen to portrait. The choice is
	 * saved under the same key that onCreate reads, so it survives a restart.
	 */
	private void setScreenOrientation(boolean canChange) {
		if (canChange) {
			screenChange.setImageResource(R.drawable.hor_ver_pressed);
			ScanQuestionActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		} else {
			screenChange.setImageResource(R.drawable.btn_hor_ver);
			ScanQuestionActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		PreferenceUtils.putBoolean("ScanQuestionScreenOrientationCanChange", canChange);
	}

	/**
	 * Toggles between the two orientations setScreenOrientation uses. Any requested value other
	 * than sensor, including the portrait lock, switches to sensor.
	 */
	private void changeScreenOrientation() {
		int orientation = getRequestedOrientation();
		if (orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR) {
			setScreenOrientation(false);
		} else {
			setScreenOrientation(true);
		}
	}

	/**
	 * Each tab gets zero width and weight 1, so all tabs share the group width equally. Margins
	 * are 1 on the left, top and bottom, and only the last tab also gets a right margin of 1. The
	 * listener is attached before the first tab is checked, so that check runs the subject setup.
	 * A null list adds no tabs.
	 */
	private void initRadioBtn(List<SubjectInfo> suInfos) {
		if (suInfos != null) {
			int length = suInfos.size();
			RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(0, android.view.ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
			for (int i = 0; i < length; i++) {
				SubjectInfo suInfo = suInfos.get(i);
				RadioButton radioButton = (RadioButton) LayoutInflater.from(this).inflate(R.layout.scan_nav_radio_btn, null);
				params = new RadioGroup.LayoutParams(0, android.view.ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
				params.setMargins(1, 1, 0, 1);
				if (i == length - 1) {
					params.rightMargin = 1;
				}
				radioButton.setLayoutParams(params);
				radioButton.setText(suInfo.getName());
				radioButton.setTag(suInfo);
				radioButton.setOnCheckedChangeListener(onSubjectCheckedChangeListener);
				scanGroup.addView(radioButton);
				if (i == 0) {
					radioButton.setChecked(true);
				}
			}
		}
	}

	/**
	 * Falls back to an empty list when the shared subject data is not loaded, which leaves the
	 * subject tabs empty.
	 */
	private void initData() {
		if (SelectCourseFragment.getSubjectAndTags() != null) {
			subjectInfos = SelectCourseFragment.getSubjectAndTags().getSubjectList();
		} else {
			subjectInfos = new ArrayList<SubjectInfo>();
		}
	}

	@OnClick({ 2131099974, 2131099975, 2131099988, 2131099987, 2131099989 })
	public void clickView(View v) {
		switch (v.getId()) {
			case R.id.scan_btn_last:
				scanPager.lastPage();
				AnimUtils.delay2sHide(portrait_switch_button_inner_layout);
				break;
			case R.id.scan_go_watch:
				gotoDetail(vCourseInfo);
				break;
			case R.id.scan_btn_next:
				scanPager.nextPage();
				AnimUtils.delay2sHide(portrait_switch_button_inner_layout);
				break;
			// Expanding gives the list the cache's total height and scrolls to row 0. Collapsing
			// gives it one line height and scrolls to the row index getLineNum returns.
			case R.id.scan_expandView:
				showListView(radioGroupCache.getTotalHight(), 0);
				upView.setVisibility(View.VISIBLE);
				downView.setVisibility(View.GONE);
				break;
			case R.id.scan_upView:
				upView.setVisibility(View.GONE);
				downView.setVisibility(View.VISIBLE);
				showListView(radioGroupCache.getLineHight(), radioGroupCache.getLineNum());
				break;
			case R.id.scan_back:
				finish();
				break;
			case R.id.scan_hor_ver:
				changeScreenOrientation();
				break;
			case R.id.scan_collect:
				switchCollectCourse();
				break;
		}
	}

	@OnRadioGroupCheckedChange(R.id.subject_hard)
	public void onCheckChanged(RadioGroup group, int checkedId) {
		// A checked id outside the easy and hard buttons, including the -1 that clearCheck
		// reports, filters by the medium level.
		no_course_tip.setText("加载中...");
		switchCourseLeavel(checkedId);
	}

	/**
	 * Maps the difficulty button to a hard level: easy is 3, hard is 1, and anything else is 2.
	 * For example, pressing the hard button with courses of levels 1, 2, 1 keeps the first and
	 * third. Nothing happens until currCourseList has been loaded.
	 */
	private void switchCourseLeavel(int id) {
		List<VCourseInfo> tempList = new ArrayList<VCourseInfo>();
		if (currCourseList != null) {
			int leavel = 2;// 默认为中等难度
			switch (id) {
			case R.id.yi:
				leavel = 3;
				break;

			case R.id.nan:
				leavel = 1;
				break;
			}
			for (VCourseInfo info : currCourseList) {
				if(info.getHardLevel() == leavel){
					tempList.add(info);
				}
			}
			initCoursePagerDatas(tempList);
		}
	}

	/**
	 * Requires login, then hands the current pager course to the course manager. Result codes 1
	 * and 3 show the collected icon, 2 shows the uncollected icon, and any other code only shows
	 * an error toast.
	 */
	private void switchCollectCourse() {
		if (!ServiceMgr.getService(IAuthMgr.class).getAuthInfo().isAuthed()) {
			showToastMessage("请先登录再使用收藏功能,谢谢!");
			return;
		}
		VCourseInfo currCourse = scanPager.getCurrentItem().courseInfo;
		if (currCourse == null) {
			return;
		}
		showToastMessage("后台操作中...");
		ServiceMgr.getService(IVCourseMgr.class).addCollectedCourseToWeb(currCourse, new IVCourseMgr.CallBack() {

			@Override
			public void onResult(int resultCode) {
				switch (resultCode) {
					case 1:
					case 3:
						showToastMessage("收藏成功!");
						scan_collect.setImageResource(R.drawable.collect_pressed);
						break;
					case 2:
						showToastMessage("取消收藏成功!");
						scan_collect.setImageResource(R.drawable.btn_collect);
						break;
					default:
						showToastMessage("出错了!");
						break;
				}
			}
		});
	}

	/**
	 * 更新ListView
	 * 
	 * @param hight
	 */
	private void showListView(int hight, int selection) {
		adapter.setViewList(null);
		sub_subject_listview.getLayoutParams().height = hight;
		adapter.setViewList(radioGroupCache.getRowViewsFromCache());
		sub_subject_listview.setSelection(selection);
	}

	private void resetData(final List<TagRadioGroupCache.ViewData> datas, final String key) {
		// The work is posted 50 ms later on the main looper, so the list view has usually been
		// laid out and getWidth returns the width that initRowViews wraps tags into. Row views are
		// built only when the cache has none for this key.
		new Handler(getMainLooper()).postDelayed(new Runnable() {
			public void run() {
				no_course_tip.setText("加载中...");
				radioGroupCache.setCurKey(key);
				List<View> views = radioGroupCache.getRowViewsFromCache();
				if (views == null || views.size() == 0) {
					radioGroupCache.initRowViews(datas, sub_subject_listview.getWidth(), key);
				}
				// Every subject switch starts collapsed to one line, which is why only the expand
				// arrow can show here.
				showListView(radioGroupCache.getLineHight(), 0);

				// 展开组件状态设置
				views = radioGroupCache.getRowViewsFromCache();
				upView.setVisibility(View.GONE);
				if (views != null && views.size() >= 2) {
					downView.setVisibility(View.VISIBLE);
				} else {
					downView.setVisibility(View.GONE);
				}

				// 切换到当前选中的tag
				SubjectTagInfo curTag = radioGroupCache.getCheckedTag();
				// A throwaway button carries the cache's checked tag in a ButtonHolder, because
				// onCheckedChanged reads the tag only from the button's tag.
				RadioButton button = new RadioButton(ScanQuestionActivity.this);
				TagRadioGroupView.ButtonHolder holder = radioGroupCache.getGroupView().new ButtonHolder(curTag);
				button.setTag(holder);
				if (oncreate) {
					oncreate = false;
				} else {
					onCheckedChanged(button, false);
				}
			}
		}, 50);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Landscape hides the header, footer and subject tabs, sizes the pager to the full screen
		// and sets the fullscreen window flag. Portrait restores them and sets the pager height
		// from a dimension resource. The switch buttons are touched only when courses exist.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			portrait_up_layout.setVisibility(View.GONE);
			portrait_bottom_layout.setVisibility(View.GONE);
			scanGroup.setVisibility(View.GONE);

			if (!isNoCourse) {
				portrait_switch_button_inner_layout.setVisibility(View.INVISIBLE);
				portrait_switch_button_outter_layout.setVisibility(View.GONE);
				AnimUtils.delay2sHide(portrait_switch_button_inner_layout);
			}

			final Point p = DeviceUtils.getScreenSize(this);
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(p.x, p.y);
			scanPager.setLayoutParams(params);

			setFullscreen(true);
			isPortrait = false;
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			Point p = DeviceUtils.getScreenSize(this);
			p.y = getResources().getDimensionPixelSize(R.dimen.course_scan_activity_pager_layout_height);
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(p.x, p.y);
			scanPager.setLayoutParams(params);

			portrait_up_layout.setVisibility(View.VISIBLE);
			portrait_bottom_layout.setVisibility(View.VISIBLE);
			scanGroup.setVisibility(View.VISIBLE);

			if (!isNoCourse) {
				portrait_switch_button_inner_layout.setVisibility(View.GONE);
				portrait_switch_button_outter_layout.setVisibility(View.VISIBLE);
			}
			setFullscreen(false);
			isPortrait = true;
		}
	}

	/**
	 * Sets or clears only the fullscreen bit and leaves the other window flags unchanged.
	 */
	private void setFullscreen(boolean on) {
		Window win = getWindow();

		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_FULLSCREEN;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	/**
	 * Loads the stored courses for the holder's tag and stores them unfiltered. clearCheck then
	 * fires onCheckChanged, which filters with the default medium level. The initCoursePagerDatas
	 * call that follows replaces that with the full list, so the order of these calls matters.
	 */
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		TagRadioGroupView.ButtonHolder holder = (TagRadioGroupView.ButtonHolder) buttonView.getTag();
		courseMgr.getListDataOfCourseFromLocal(holder.tagInfo, new IVCourseMgr.MyCourseInfoListener() {

			public void onMyCourseInfosResults(List<VCourseInfo> courseInfos) {
				currCourseList = courseInfos;
				subject_hard.clearCheck();
				if (courseInfos == null || courseInfos.size() < 1) {
					no_course_tip.setText("本分类下暂无课程,敬请期待!");
				}
				initCoursePagerDatas(courseInfos);
			}
		});
	}

	/**
	 * Hard level 1 shows the hard label, 3 the easy label, and any other value the medium label,
	 * each with its own background. A null course blanks the title and the level.
	 */
	private void initCourseInfo(VCourseInfo vCourseInfo) {
		changeCollectBtnState(vCourseInfo);
		if (vCourseInfo == null) {
			scan_course_title.setText("");
			scan_hard_level.setText("");
			scan_hard_level.setBackgroundResource(android.R.color.transparent);
		} else {
			scan_course_title.setText(vCourseInfo.getClassName());
			switch (vCourseInfo.getHardLevel()) {
				case 1:
					scan_hard_level.setText(getResources().getText(R.string.vcourse_hard));
					scan_hard_level.setBackgroundResource(R.drawable.course_level_hard_text_bg);
					break;
				case 3:
					scan_hard_level.setText(getResources().getText(R.string.vcourse_easy));
					scan_hard_level.setBackgroundResource(R.drawable.course_level_easy_text_bg);
					break;
				default:
					scan_hard_level.setText(getResources().getText(R.string.vcourse_mid));
					scan_hard_level.setBackgroundResource(R.drawable.course_level_medium_text_bg);
					break;
			}
		}
	}

	/**
	 * Each course also starts a picture download if its picture is not on disk yet. The pager is
	 * always given the new list, so an empty or null list clears it. The pager is moved to page 1,
	 * but the current course is read from index 1 only when there are more than two courses. For
	 * example, with 3 courses it is the second course, and with 2 courses it is the first.
	 */
	private void initCoursePagerDatas(List<VCourseInfo> courseInfos) {
		List<FlowViewPager.DataHolder> picDatas = new ArrayList<FlowViewPager.DataHolder>();
		if (courseInfos != null) {
			for (VCourseInfo vCourseInfo : courseInfos) {
				picDatas.add(scanPager.new DataHolder(vCourseInfo));
				downLoadCoursePic(vCourseInfo);
			}
		}
		scanPager.setPicDatas(picDatas);
		if (courseInfos != null && courseInfos.size() > 0) {
			scanPager.gotoPage(1);
			if(courseInfos.size() > 2){
				vCourseInfo = scanPager.getCourse(1);
			}
			else{
				vCourseInfo = scanPager.getCourse(0);
			}
			
			changeCollectBtnState(vCourseInfo);
			portrait_switch_button_outter_layout.setVisibility(isPortrait ? View.VISIBLE : View.GONE);
			portrait_switch_button_inner_layout.setVisibility(!isPortrait ? View.VISIBLE : View.GONE);
			isNoCourse = false;
		} else {
			no_course_tip.setText("本分类下暂无课程,敬请期待!");
			portrait_switch_button_outter_layout.setVisibility(View.GONE);
			portrait_switch_button_inner_layout.setVisibility(View.GONE);
			vCourseInfo = null;
			isNoCourse = true;
		}
		initCourseInfo(vCourseInfo);
	}

	/**
	 * Uses picture variant 1 for both the local path and the URL. A failed download shows a toast,
	 * and a success is only logged.
	 */
	private void downLoadCoursePic(final VCourseInfo courseInfo) {
		String courseImg = VCourseFileUtils.getCoursePicPath(courseInfo, 1);
		String courseImgUrl = VCourseFileUtils.getAttachUrl(courseInfo, 1);
		if (!VCourseFileUtils.isCoursePicExists(courseInfo, 1)) {
			ServiceMgr.getService(IDownloadMgr.class).downloadImage(courseImgUrl, courseImg, new IDownloadMgr.DownLoadPictureResult() {

				@Override
				public void onResult(String imageUrl, String filePath, boolean isSuccess) {
					if (isSuccess) {
						Logger.debug("download " + imageUrl + " success ...");
					} else {
						Logger.debug("download " + imageUrl + " error ...");
						showToastMessage("图片下载失败.....");
					}
				}
			});
		}
	}

	/**
	 * Only a collect value of 1 shows the collected icon; null and any other value show the normal
	 * icon.
	 */
	private void changeCollectBtnState(VCourseInfo course) {
		if (course != null && course.getCollect() == 1) {
			scan_collect.setImageResource(R.drawable.collect_pressed);
		} else {
			scan_collect.setImageResource(R.drawable.btn_collect);
		}
	}

	/**
	 * A course with hasBuy 1 opens the course detail page and any other value opens the purchase
	 * page, both passing the course under the "VCourseInfo" extra. A null course does nothing.
	 */
	private void gotoDetail(VCourseInfo info) {
		if (info != null) {
			Class c = null;
			if (info.getHasBuy() == 1)
				c = CourseDetailActivity.class;
			else
				c = BuyCourseDetailActivity.class;
			Intent intent = new Intent(this, c);
			intent.putExtra("VCourseInfo", info);
			startActivity(intent);
		}
	}

	/**
	 * Runs for the "buy_vcourse_success" notification. Courses whose product id, as a string,
	 * equals the bought product's id are marked as bought, so gotoDetail then opens the course
	 * detail page instead of the purchase page.
	 */
	@NotificationHandler(name = "buy_vcourse_success")
	public void handleBuySuccess(Intent intent) {
		ProductInfo pduInfo = (ProductInfo) intent.getSerializableExtra("product");
		String pduId = pduInfo.getProductId();
		if (StringUtils.isEmptyOrNull(pduId))
			return;
		for (VCourseInfo info : currCourseList) {
			Logger.debug("SSSSS - equals() pduId : " + pduId + " infoId : " + info.getProductId() + " pduId.equals(info.getProductId()) result:"
					+ pduId.equals(Integer.valueOf(info.getProductId())));
			if (pduId.equals(info.getProductId() + "")) {
				info.setHasBuy(1);
			}
		}
	}
}
