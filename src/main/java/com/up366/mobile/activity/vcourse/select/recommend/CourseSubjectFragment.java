/*
 * Shows one subject's name, its tags as a radio group, and up to two courses for the checked tag,
 * loaded from local storage. setSubject stores the subject and, as onResume does, calls initData.
 * initData builds a ButtonHolder per tag and, 500 ms later, fills the group, checks the first tag
 * and loads that tag's courses. Each load builds a fresh CourseListAdapter and adds its first two
 * rows directly to a LinearLayout. Row clicks route by download state to the purchase, download or
 * detail path, and download notifications go to the current adapter so the matching row's control
 * redraws.
 */
package com.up366.mobile.activity.vcourse.select.recommend;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.up366.mobile.BaseFragment;
import com.up366.mobile.R;
import com.up366.mobile.activity.vcourse.coursedetail.BuyCourseDetailActivity;
import com.up366.mobile.activity.vcourse.coursedetail.CourseDetailActivity;
import com.up366.mobile.activity.vcourse.custom_views.TagRadioGroupView;
import com.up366.mobile.activity.vcourse.select.CourseSubjectAndTags;
import com.up366.common.utils.NetworkStatus;
import com.up366.common.StringUtils;
import com.up366.mobile.common.download.DownloadInfo;
import com.up366.mobile.common.notification.NotificationCenter;
import com.up366.mobile.common.notification.NotificationHandler;
import com.up366.mobile.common.task.Task;
import com.up366.mobile.common.task.TaskUtils;
import com.up366.mobile.logic.ServiceMgr;
import com.up366.mobile.logic.course.IVCourseMgr;
import com.up366.mobile.logic.course.SubjectTagInfo;
import com.up366.mobile.logic.course.VCourseInfo;
import com.up366.mobile.logic.log.UMeng;
import com.up366.mobile.logic.storage.IStorageMgr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CourseSubjectFragment extends BaseFragment {
	private View rootView;
	@ViewInject(R.id.course_fragment_subject_tag_group)
	private TagRadioGroupView groupView;
	@ViewInject(R.id.course_fragment_some_list)
	private LinearLayout courseList;
	@ViewInject(R.id.course_fragment_subject_name)
	private TextView subjectName;
	private CourseSubjectAndTags.SubjectAllInfo subjectAll;
	/**
	 * Tag of the courses most recently requested; it is sent with the more-button notification.
	 */
	private SubjectTagInfo curSubjectTag;
	private List<TagRadioGroupView.ButtonHolder> tags;
	/**
	 * Replaced on every load; it stays null until the first result arrives, which the notification
	 * handlers check.
	 */
	private CourseListAdapter adapter;
	private IVCourseMgr courseMgr;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers the @NotificationHandler methods below; they are removed again in onDestroy.
		NotificationCenter.scanHandlers(this);
		courseMgr = ServiceMgr.getService(IVCourseMgr.class);
	}

	@Override
	public void onResume() {
		super.onResume();
		initData();
	}

	@Override
	public void onDestroy() {
		NotificationCenter.clearHandlers(this);
		super.onDestroy();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.course_fragment_of_subject, null);
		ViewUtils.inject(this, rootView);
		return rootView;
	}
	
	private void initData() {
		// tags is rebuilt on each call, so repeated onResume or setSubject calls do not add
		// duplicate buttons. Nothing is shown while subjectAll or its tag list is null.
		tags = new ArrayList<TagRadioGroupView.ButtonHolder>();
		if(subjectAll != null) {
			List<SubjectTagInfo> tagList = subjectAll.getSubjectTagList();
			if(tagList != null) {
				for(SubjectTagInfo tag : tagList) {
					tags.add(groupView.new ButtonHolder(tag));
				}
				initView();
			}
		}
	}
	
	private void initView() {
		subjectName.setText(subjectAll.getSubjectInfo().getName());
		// Runs 500 ms later on the main executor, and the group width is read from rootView only
		// at that time; getWidth() reports 0 until the view has been laid out.
		TaskUtils.getMainExecutor().postDelayed(new Task() {
			@Override
			public void run() throws Exception {
				groupView.setGroupWidth(rootView.getWidth());
				groupView.setTags(tags);
				groupView.setOnCheckedChangeListener(onTagCheckedChangeListener);
				groupView.checkFirst();
				getTwoCourseFromDB(subjectAll.getSubjectTagList().get(0));
			}
		}, 500);
	}
	
	private final CompoundButton.OnCheckedChangeListener onTagCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			// Each button's tag is its ButtonHolder, which carries the SubjectTagInfo to load.
			getTwoCourseFromDB(((TagRadioGroupView.ButtonHolder)buttonView.getTag()).tagInfo);
		}
	};
	
	private void getTwoCourseFromDB(SubjectTagInfo tagInfo) {
		// Stored before the load starts, so the more button sends the chosen tag even if the
		// result has not arrived yet.
		curSubjectTag = tagInfo;
		ServiceMgr.getService(IVCourseMgr.class).getListDataOfCourseFromLocal(tagInfo, new IVCourseMgr.MyCourseInfoListener() {
			
			@Override
			public void onMyCourseInfosResults(final List<VCourseInfo> list) {
				// The result is posted to the main executor because this step replaces the adapter
				// and rebuilds the row views.
				TaskUtils.getMainExecutor().post(new Task() {
					
					@Override
					public void run() throws Exception {
						adapter = new CourseListAdapter();
						adapter.setCourseList(list);
						courseList.removeAllViews();
						// getView returns null past the end of the list, so a one-course list adds
						// one row and an empty list adds none. Each call passes no convertView, so
						// every row is newly inflated.
						for(int i = 0; i < 2; ++i) {
							View view = adapter.getView(i, null, null);
							if(view == null) {
								break;
							}
							courseList.addView(view);
							// The row's tag is the CourseItem that getView set, and the click
							// listener reads it.
							view.setOnClickListener(courseItemClickListener);
						}
					}
				});
			}
		});
	}
	
	@OnClick({R.id.course_fragment_more_button})
	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.course_fragment_more_button:
				final Intent intent = new Intent();
				// Any handler registered for this name receives the subject and the current tag;
				// curSubjectTag is null until the first load has been requested.
				intent.putExtra("SubjectInfo", subjectAll.getSubjectInfo());
				intent.putExtra("SubjectTagInfo", curSubjectTag);
				NotificationCenter.post("moreCourseList(SubjectTagInfo tagInfo)" , intent);
				break;
			default:
				break;
		}
	}
	
	private final android.view.View.OnClickListener courseItemClickListener = new android.view.View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The CourseItem comes from the row's view tag, and a row without one is ignored.
			CourseListAdapter.CourseItem item = (CourseListAdapter.CourseItem)v.getTag();
			if(item == null) {
				return ;
			}
			final VCourseInfo cInfo = item.courseInfo;
			// State 0 means not downloaded: a course that is not bought opens the purchase screen,
			// and a bought one starts a download. State 2 repeats the download request, 4 opens
			// the detail screen, and any other state, including 1, does nothing.
			switch(cInfo.getDownState()) {
				case 0:
					if(cInfo.getHasBuy() != 1){
						final Intent intent = new Intent(getActivity(), BuyCourseDetailActivity.class);
						intent.putExtra("VCourseInfo", cInfo);
						getActivity().startActivity(intent);
						// A course with isNew 0 is switched to 1 and saved through courseMgr
						// before the adapter is notified.
						if(cInfo.getIsNew() == 0) {
							cInfo.setIsNew(1);
							courseMgr.updateNewCourse(cInfo);
							adapter.notifyDataSetChanged();
						}
	                    final HashMap<String, String> params = new HashMap<String, String>();
	                    params.put("vcourseId", cInfo.getUclassId());
	                    params.put("vcourseName", cInfo.getClassName());
	                    UMeng.newEvent("click_view_course", params);
					}
					else{
						if(StringUtils.isEmptyOrNull(cInfo.getSourceUrl())){
							showToastMessage("视频地址为空，暂时不能下载");
							return ;
						}
						if(!NetworkStatus.getInstance().isConnected()){
							showToastMessage("请连接网络...");
							return ;
						}
						final HashMap<String, String> params = new HashMap<String, String>();
	                    params.put("vcourseId", cInfo.getUclassId());
	                    params.put("vcourseName", cInfo.getClassName());
	                    UMeng.newEvent("click_download_course", params);
						cInfo.setDownState(1);
						cInfo.setHasDelete(1);
						ServiceMgr.getService(IStorageMgr.class).getVCourseStorage().updateHasDelete(cInfo);
						ServiceMgr.getService(IStorageMgr.class).getVCourseStorage().saveVCourseInfo(cInfo);
						ServiceMgr.getService(IVCourseMgr.class).toDownloadCourseVideo(cInfo);
						showToastMessage("加入下载队列中");
					}
					break;
				case 2:
					showToastMessage("下载中");
					ServiceMgr.getService(IVCourseMgr.class).toDownloadCourseVideo(cInfo);
					break;
				case 4:
					final HashMap<String, String> params = new HashMap<String, String>();
                    params.put("vcourseId", cInfo.getUclassId());
                    params.put("vcourseName", cInfo.getClassName());
                    UMeng.newEvent("click_course_item", params);
					final Intent intent = new Intent(getActivity(), CourseDetailActivity.class);
					intent.putExtra("VCourseInfo", cInfo);
					getActivity().startActivity(intent);
					if(cInfo.getIsNew() == 0) {
						cInfo.setIsNew(1);
						courseMgr.updateNewCourse(cInfo);
						adapter.notifyDataSetChanged();
					}
					break;
			}
		}
	};

	public void setSubject(CourseSubjectAndTags.SubjectAllInfo info) {
		this.subjectAll = info;
		// initData runs 500 ms later on the main executor, so the new subject's tags appear only
		// after that delay.
		TaskUtils.getMainExecutor().postDelayed(new Task() {
			
			@Override
			public void run() throws Exception {
				initData();
			}
		}, 500);
	}
	
	@NotificationHandler(name = "AuthLogoutNotification")
	private void handleLogout(Intent notification) {
		// Calling onResume reruns initData, so tags and courses reload after sign-out; handleLogIn
		// does the same after sign-in.
		onResume();
	}

	@NotificationHandler(name = "AuthResultNotification")
	private void handleLogIn(Intent notification) {
		onResume();
	}
	
	/**
	 * 下载中 进度信息
	 * @param notification
	 */
	@NotificationHandler(name = "noti_download_course_download")
	public void onDowningProgress(Intent notification) {
		// State 2 is passed on here, 4 on completion and 0 on failure; these are the states that
		// initCtrlLayout and the click listener handle.
		DownloadInfo info = (DownloadInfo)notification.getSerializableExtra("downloadInfo");
		if(adapter != null){
			adapter.notifyNotBookDownProgress(info, 2);
		}
	}

	/**
	 * 解压完成，下载完成
	 * @param notification
	 */
	@NotificationHandler(name = "noti_download_course_complete")
	public void onUncompressed(Intent notification) {
		DownloadInfo info = (DownloadInfo)notification.getSerializableExtra("downloadInfo");
		if(adapter != null){
			adapter.notifyNotBookDownProgress(info, 4);
		}
	}

	/**
	 * 下载失败
	 * @param notification
	 */
	@NotificationHandler(name = "noti_download_course_failed")
	public void onDownloadFailed(Intent notification) {
		DownloadInfo info = (DownloadInfo)notification.getSerializableExtra("downloadInfo");
		if(adapter != null){
			adapter.notifyNotBookDownProgress(info, 0);
		}
	}
}
