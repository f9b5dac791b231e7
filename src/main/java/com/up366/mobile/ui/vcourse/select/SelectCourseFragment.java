/*
 * Builds a course-selection screen: a row of subject buttons headed by a fixed "推荐" entry, a
 * fading table of tags for the chosen subject, and a child-fragment area that switches between a
 * recommendation page and a course list. initData reads subjects and tags from local storage on a
 * DbTask background thread into a static CourseSubjectAndTags, then rebuilds the subject row and
 * hands the data to the recommendation page. Clicking a subject fills and shows the tag table, and
 * clicking a tag switches to the course-list tab and loads that tag's courses in the background.
 * Event-bus handlers reload data after login, logout or new tag data, open a course list requested
 * elsewhere, and encrypt finished downloads.
 */
package com.up366.mobile.ui.vcourse.select;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TableLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnTouch;
import com.umeng.analytics.MobclickAgent;
import com.up366.common.bus.DownloadEvent;
import com.up366.common.download.DownloadInfo;
import com.up366.common.log.Logger;
import com.up366.common.task.DbTask;
import com.up366.common.utils.EventBusUtils;
import com.up366.mobile.R;
import com.up366.mobile.common.event_bus.AuthLoginSuccess;
import com.up366.mobile.common.event_bus.AuthLogout;
import com.up366.mobile.common.event_bus.CourseNewSubjectAndTags;
import com.up366.mobile.common.event_bus.CourseSubjectMore;
import com.up366.mobile.common.event_bus.LikeCourse;
import com.up366.mobile.common.utils.AnimUtils;
import com.up366.mobile.common.utils.PreferenceUtils;
import com.up366.mobile.common.utils.file.EncryptFile;
import com.up366.mobile.db.model.vkinfo.SubjectInfo;
import com.up366.mobile.db.model.vkinfo.SubjectTagInfo;
import com.up366.mobile.db.model.vkinfo.VCourseInfo;
import com.up366.mobile.logic.service.ContextMgr;
import com.up366.mobile.logic.vcourse.IVCourseMgr;
import com.up366.mobile.ui.base.BaseFragment;
import com.up366.mobile.ui.vcourse.custom_views.SubjectView;
import com.up366.mobile.ui.vcourse.select.subjectlist.CourseExListData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectCourseFragment extends BaseFragment {

	@ViewInject(R.id.course_layout_top_subject)
	private RadioGroup subjectItemContent;

	@ViewInject(R.id.select_course_fragment_layout_table)
	private TableLayout unitsLayout;

	@ViewInject(R.id.select_course_fragment_layout_table_scroll_view)
	private View scrollLayout;

	private IVCourseMgr vcourseMgr;
	private View rootView;

	private CourseListFragment courseListFragment;
	private RecommendFragment recommendFragment;

	/**
	 * currSubject is the subject whose tag table is open and is cleared whenever the table hides;
	 * curSubject keeps the last chosen subject so the course lookup in getListDataCourseByTagInfo
	 * still finds it after the table closes.
	 */
	public Object currSubject,curSubject;
	/**
	 * Static so other classes can read it through getSubjectAndTags; it is null before the first
	 * load finishes and again after onDestroy.
	 */
	private static CourseSubjectAndTags subjectAndTags;

	/**
	 * An unspecified width spec lets a row measure to its natural width, which initUnits compares
	 * with the table width to decide when to wrap.
	 */
	private int measure = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
	private LayoutInflater inflater;
	private boolean firstStart = true;
	/**
	 * 0 means no tab shown yet, so the first initTab(1) is not skipped; 1 is the recommendation
	 * page, 2 the course list.
	 */
	private int currTab = 0;
	private SubjectTagInfo curTagInfo;

	private Map<SubjectTagInfo, FrameLayout> tagViewCache = new HashMap<SubjectTagInfo, FrameLayout>();


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		firstStart = true;
		initData();
		EventBusUtils.register(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(this.getClass().getSimpleName()); // 统计页面
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getSimpleName());
	}

	@Override
	public void onDestroy() {
		// Clearing the shared static data keeps a later instance from reading subjects loaded for
		// this one; it is rebuilt by the next initData.
		subjectAndTags = null;
		firstStart = true;
		EventBusUtils.unregister(this);
		super.onDestroy();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Opens the recommendation tab only on the first start after creation, so returning from
		// another screen keeps the current tab.
		if (firstStart) {
			firstStart = false;
			initTab(1);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Kept for building subject buttons and tag cells later, outside this callback.
		this.inflater = inflater;
		rootView = inflater.inflate(R.layout.select_course_fragment_layout_new,
				null);
		ViewUtils.inject(this, rootView);
		// May build only the head entry if the background load has not finished yet; onPostExecute
		// calls initView again with the loaded data.
		initView();
		return rootView;
	}

	private void initData() {
		Logger.debug("SSSSS - SelectCourseFragment_new.initData() begin");
		vcourseMgr = ContextMgr.getService(IVCourseMgr.class);
		DbTask.handle(new DbTask.DBNoParamHandler<Void>(getClass().getName()) {
			@Override
			protected Void doInBackground(Void... params) {
				CourseSubjectAndTags data = new CourseSubjectAndTags();
				List<SubjectInfo> infos=vcourseMgr.getDictOfSubjectFromLocal();
				// With no local subjects an empty CourseSubjectAndTags is still published, so
				// readers get an empty list rather than stale data.
				if (infos!=null) {
					for (SubjectInfo info : infos) {
						data.getSubjects().put(info, data.new SubjectAllInfo());
					}
					List<SubjectTagInfo> tags = vcourseMgr.getDictOfKnowtagFromLocal();
					CourseUtils.fillSubjectAndTags(data, tags);
					Logger.debug("SSSSS - common data load over ...");
					tagViewCache.clear();
				}
				subjectAndTags = data;
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				initView();
				Logger.debug("SSSSS - SelectCourseFragment_new.initData() end");
			}
		});
	}

	private void initView() {
		initSubject();
		if (recommendFragment != null) {
			recommendFragment.initRecomSubject(subjectAndTags);
		}
	}

	private View.OnClickListener subjectOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			SubjectView sbView = (SubjectView) v;
			// The head entry returns to the recommendation page and closes the tag table.
			if (sbView.isHead()) {
				initTab(1);
				setUnitLayoutVisible(false);
			} else {
				// Tapping the open subject again closes its table; the reference check works
				// because each button's tag is the same SubjectInfo object stored in the map.
				if (currSubject == sbView.getTag()) {
					setUnitLayoutVisible(false);
				} else {
					currSubject = sbView.getTag();
					curSubject = currSubject;
					showSubTagsList(subjectAndTags.getSubjects()
							.get(sbView.getTag()).getSubjectTagList());

					// The preference holds a comma-joined list of key-id hash codes, so each
					// subject's tags are fetched from the web once; e.g. with ",123" stored and
					// hash 12, ",123," does not contain ",12," so it fetches and stores ",123,12",
					// and the trailing comma keeps 12 from matching 123.
					String refreshRecorder = PreferenceUtils.getString("vk_refresh_recorder", "");
					String hashStr = ((SubjectInfo) currSubject).getKeyId().hashCode() + "";
					if (!(refreshRecorder + ",").contains("," + hashStr + ",")) {
						PreferenceUtils.putString("vk_refresh_recorder", refreshRecorder + "," + hashStr);
						vcourseMgr.getDictOfKnowtagFromWeb((SubjectInfo) currSubject);
					}
				}
			}
		}
	};

	private View.OnClickListener subjectTagItemClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Switching to tab 2 first creates courseListFragment, which the load's onPostExecute
			// calls into.
			initTab(2);
			SubjectTagInfo tagInfo = (SubjectTagInfo) v.getTag();
			curTagInfo = tagInfo;
			setUnitLayoutVisible(false);
			getListDataCourseByTagInfo(tagInfo);
		}
	};

	private void initSubject() {
		// The head entry is always child 0, so subject i sits at child i+1, which
		// setUnitLayoutVisible relies on when re-checking a button.
		subjectItemContent.removeAllViews();
		SubjectView subject = (SubjectView) inflater.inflate(R.layout.course_top_subject, null);
		subject.setText("推荐");
		subject.setHead(true);
		subject.setOnClickListener(subjectOnClickListener);
		subjectItemContent.addView(subject);
		subject.setChecked(true);

		if(subjectAndTags != null) {
			List<SubjectInfo> subjectList = subjectAndTags.getSubjectList();
			for (SubjectInfo subjectInfo : subjectList) {
				SubjectView subject1 = (SubjectView) inflater.inflate(R.layout.course_top_subject, null);
				subject1.setText(subjectInfo.getName());
				subject1.setTag(subjectInfo);
				subject1.setOnClickListener(subjectOnClickListener);
				subjectItemContent.addView(subject1);
			}
		}
	}

	private void hideAllFragment(FragmentTransaction ft) {
		if (recommendFragment != null) {
			ft.hide(recommendFragment);
		}
		if (courseListFragment != null) {
			ft.hide(courseListFragment);
		}
	}

	private void initTab(int page) {
		// Repeated requests for the shown page are ignored; otherwise both pages are hidden and
		// the target is added to the shared container on first use, then shown.
		if (currTab == page) {
			return;
		}
		currTab = page;
		FragmentTransaction ft = getChildFragmentManager()
				.beginTransaction();
		hideAllFragment(ft);
		Fragment currFragment = null;
		switch (page) {
			case 1:
				if (recommendFragment == null) {
					recommendFragment = new RecommendFragment();
				}
				currFragment = recommendFragment;
				if (!currFragment.isAdded()) {
					ft.add(R.id.course_recommend_layout_content, currFragment);
					ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
				}
				break;
			case 2:
				if (courseListFragment == null) {
					courseListFragment = new CourseListFragment();
				}
				currFragment = courseListFragment;
				if (!currFragment.isAdded()) {
					ft.add(R.id.course_recommend_layout_content, currFragment);
					ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
				}
				break;
		}
		ft.show(currFragment);
		// Allows the switch to commit even after state is saved, since event handlers may call it
		// at any time.
		ft.commitAllowingStateLoss();
	}

	@OnTouch(R.id.select_course_fragment_layout_table)
	private boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			setUnitLayoutVisible(false);
		}
		// Returning false lets the touch continue to the tag cells so their clicks still fire.
		return false;
	}

	private void initUnits(List<SubjectTagInfo> subjectTagList) {
		unitsLayout.removeAllViews();
		if (subjectTagList == null || subjectTagList.size() < 1) {
			return;
		}
		// Tags fill a row until it is wider than the table, then the last tag starts a new row;
		// e.g. width 720, three tags measure 600, a fourth makes 780, so the fourth is moved to a
		// fresh row.
		LinearLayout row = new LinearLayout((getActivity()));
		for (SubjectTagInfo info : subjectTagList) {
			FrameLayout f = tagViewCache.get(info);
			if (f == null) {
				f = (FrameLayout) inflater.inflate(R.layout.select_course_top_second_text_item_layout, null);
				TextView v = (TextView) f.findViewById(R.id.select_course_top_second_text_item_layout_subject);
				v.setText(info.getName());
				v.setTag(info);
				v.setOnClickListener(subjectTagItemClickListener);
			}
			row.addView(f);
			// The height spec 0 is an unspecified spec, so only the width matters here.
			row.measure(measure, 0);
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) f.getLayoutParams();
			// Weight 1 makes the tags in a row share its width evenly once laid out.
			params.weight = 1;
			// Wrap to a new row once the tags no longer fit the table width
			if (row.getMeasuredWidth() > unitsLayout.getWidth()) {
				row.removeView(f);
				unitsLayout.addView(row);
				// Each finished row is followed by a one-pixel grey divider added by addNewLine.
				addNewLine(row);
				row = new LinearLayout(getActivity());
				row.addView(f);
			}
		}
		unitsLayout.addView(row);
		addNewLine(row);
	}

	private void addNewLine(LinearLayout row) {
		LinearLayout row1 = new LinearLayout((getActivity()));
		row1.setBackgroundColor(0xffc4c4c4);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 1);
		row1.setLayoutParams(params);
		unitsLayout.addView(row1);
	}

	private void setUnitLayoutVisible(boolean visible) {
		if (visible) {
			// The fade runs only when visibility actually changes, so repeated calls do not replay
			// it.
			if (scrollLayout.getVisibility() == View.INVISIBLE) {
				AnimUtils.fadeIn(scrollLayout);
			}
			scrollLayout.setVisibility(View.VISIBLE);
		} else {
			currSubject = null;
			if (scrollLayout.getVisibility() == View.VISIBLE) {
				AnimUtils.fadeOut(scrollLayout);
			}
			scrollLayout.setVisibility(View.INVISIBLE);
			// Index 0 checks the head entry; on the course-list tab, the subject of curTagInfo is
			// found and its button at i+1 is checked, e.g. a subject at list position 2 checks
			// child 3.
			int index = 0;
			if (curTagInfo != null) {
				int curSbId = curTagInfo.getSubjectId();
				List<SubjectInfo> sbList = subjectAndTags.getSubjectList();
				if (currTab != 1) {
					for (int i = 0; i < sbList.size(); i++) {
						if (curSbId == sbList.get(i).getId()) {
							index = i + 1;
							break;
						}
					}
				}
			}
			SubjectView sv = (SubjectView) subjectItemContent.getChildAt(index);
			sv.setChecked(true);
		}
	}

	protected void getListDataCourseByTagInfo(final SubjectTagInfo tagInfo) {
		DbTask.handle(new DbTask.DBNoParamHandler<CourseExListData>(getClass().getName()) {
			@Override
			protected CourseExListData doInBackground(Void... params) {
				List<VCourseInfo> courseInfos = vcourseMgr.getListDataOfCourseFromLocal(tagInfo);
				List<SubjectTagInfo> tags = null;
				// The chain throws if curSubject or curTagInfo is missing from the maps; the
				// exception is logged and tags stay null, so nothing reaches the course list.
				try {
					// Looks up by curTagInfo rather than the tagInfo parameter; callers set
					// curTagInfo to the same tag before calling.
					tags = subjectAndTags.getSubjects()
							.get(curSubject).getpTags()
							.get(curTagInfo).getTagInfos();
				} catch (Exception e) {
					Logger.warn("subjectAndTags : "+e.getMessage());
				}
				return tags == null ? null : CourseUtils.sortSelectCourseExList(courseInfos, tags);
			}

			@Override
			protected void onPostExecute(CourseExListData listData) {
				if (listData != null) {
					courseListFragment.onMyCourseInfosResults(listData);
				}
			}
		});
	}

	private void showSubTagsList(List<SubjectTagInfo> subjectTagList) {
		initUnits(subjectTagList);
		setUnitLayoutVisible(true);
	}

	public interface FragmentCallBack {
		public void moreCourseList(SubjectTagInfo tagInfo);
	}

	public static CourseSubjectAndTags getSubjectAndTags() {
		return subjectAndTags;
	}

	/**
	 * Opens the course list for a subject and tag chosen on another page: checks the matching
	 * subject button, switches to tab 2 and loads that tag's courses.
	 */
	public void onEventMainThread(CourseSubjectMore e) {
		SubjectInfo subjectInfo = e.getSubjectInfo();
		SubjectTagInfo tagInfo = e.getTagInfo();
		curSubject = subjectInfo;
		curTagInfo = tagInfo;
		for (int i = 0; i < subjectItemContent.getChildCount(); i++) {
			SubjectView sb = (SubjectView) subjectItemContent.getChildAt(i);
			if(subjectInfo.equals(sb.getTag())) {
				sb.setChecked(true);
				break;
			}
		}
		initTab(2);
		getListDataCourseByTagInfo(tagInfo);
	}

	/**
	 * Runs on a background thread and encrypts the downloaded file only when the info reports
	 * state 4 with download type 0.
	 */
	public void onEventAsync(DownloadEvent e) {
		DownloadInfo dinfo = e.getDownloadInfo();
		if (dinfo.getState() == 4 && dinfo.getDowntype() == 0) {
			Logger.info("DOWN SUCCESS - encrypt : " + dinfo.getFilePath());
			EncryptFile.encrypt(dinfo.getFilePath());
		}
	}

	/**
	 * Login, logout and new tag data all reload subjects and tags so the row and tables match the
	 * current data.
	 */
	public void onEventAsync(AuthLoginSuccess e) {
		initData();

	}

	public void onEventAsync(AuthLogout e) {
		initData();
	}

	public void onEventAsync(CourseNewSubjectAndTags e) {
		initData();
	}

	/**
	 * A liked course has its detail refetched from the web by its uclass id.
	 */
	public void onEventMainThread(LikeCourse e) {
		VCourseInfo info = e.getInfo();
		vcourseMgr.getDetailOfOneCourseFromWeb(info.getUclassId());
	}

}
