/*
 * Shows courses as expandable groups, one per knowledge tag, and turns taps on courses into
 * purchase, download or detail navigation. onStart gives the list an adapter with an empty group
 * list once; onMyCourseInfosResults later groups courses through CourseSortUtils and hands the
 * data to that adapter, so it must not run before onStart. The notification handlers, registered
 * in onCreate and cleared in onDestroy, pass each download notification to the adapter with code
 * 2, 4 or 0, the same values the child-click switch branches on. Opening a group closes the
 * others, and fresh results reset expansion to the first group unless the keep flag is set.
 */
package com.up366.mobile.activity.vcourse.select;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;
import com.up366.mobile.BaseFragment;
import com.up366.mobile.R;
import com.up366.mobile.activity.vcourse.coursedetail.BuyCourseDetailActivity;
import com.up366.mobile.activity.vcourse.coursedetail.CourseDetailActivity;
import com.up366.mobile.activity.vcourse.select.subjectlist.CourseExListData;
import com.up366.mobile.activity.vcourse.select.subjectlist.CourseTreeViewAdapter;
import com.up366.common.utils.NetworkStatus;
import com.up366.common.StringUtils;
import com.up366.mobile.common.download.DownloadInfo;
import com.up366.common.log.Logger;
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

public class CourseListFragment extends BaseFragment {

	@ViewInject(R.id.course_list_content)
	private ExpandableListView listView;
	@ViewInject(R.id.select_course_no_course_tip)
	private View noCourseTip;
	
	private IVCourseMgr courseMgr;
	private CourseTreeViewAdapter courseAdapter;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Registers the NotificationHandler methods below; paired with clearHandlers in onDestroy.
		NotificationCenter.scanHandlers(this);
		super.onCreate(savedInstanceState);
		this.courseMgr = ServiceMgr.getService(IVCourseMgr.class);
	}
	
	@Override
	public void onResume()  
    {  
	    super.onResume();  
	    // UMeng 统计页面Start
	    MobclickAgent.onPageStart(getClass().getSimpleName());
    }
	
	@Override
	public void onPause() {
		super.onPause();
		// UMeng 统计页面End
		MobclickAgent.onPageEnd(getClass().getSimpleName());
	}
	
	@Override
	public void onDestroy() {
		NotificationCenter.clearHandlers(this);
		super.onDestroy();
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// The adapter is made once and kept across stop and start, starting with no groups until
		// results arrive.
		if (courseAdapter==null) {
			CourseExListData exListData=new CourseExListData();
			exListData.setCourseGroupList(new ArrayList<CourseExListData.CourseGroupItem>());
			courseAdapter=new CourseTreeViewAdapter(getActivity(), exListData);
		}
		// The list view is recreated in onCreateView while the adapter survives, so a new list has
		// to be given the adapter again.
		if (listView.getExpandableListAdapter()!=courseAdapter) {
			listView.setAdapter(courseAdapter);
		}
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v_course = inflater.inflate(R.layout.select_course_fragment_course_list_fragment_layout, null);
		ViewUtils.inject(this, v_course);
		initView();
		return v_course;
	}
	
	private void initView() {
		listView.setOnGroupClickListener(onGroupClickListener);
		listView.setOnChildClickListener(onChildClickListener);
		// Removes the default group arrow.
		listView.setGroupIndicator(null);
	}

	/**
	 * Returns false so the list still expands or collapses the tapped group; the posted task then
	 * collapses every other group, e.g. tapping group 2 of 4 closes 0, 1 and 3.
	 */
	private ExpandableListView.OnGroupClickListener onGroupClickListener=new ExpandableListView.OnGroupClickListener() {
		@Override
		public boolean onGroupClick(ExpandableListView parent, View v, final int groupPosition, long id) {
			TaskUtils.getMainExecutor().post(new Task() {
				@Override
				public void run() throws Exception {
					int count = courseAdapter.getGroupCount();
					for (int i=0; i<count; i++) {
						if (groupPosition!=i) {
							listView.collapseGroup(i);
						}
					}
				}
			});
			return false;
		}
	};
	
	//是否保持组展开状态
	private boolean keepCollapseGroup=false;
	private ExpandableListView.OnChildClickListener onChildClickListener=new ExpandableListView.OnChildClickListener() {
		@Override
		public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
			Logger.debug("CourseListFragment.onChildClickListener.new OnChildClickListener() {...}.onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id)");
			// Child views carry their CourseItem as tag; without one the tap is consumed and
			// nothing happens.
			CourseTreeViewAdapter.CourseItem courseItem=(CourseTreeViewAdapter.CourseItem)v.getTag();
			if (courseItem==null) {
				return true;
			}
			
			final VCourseInfo courseInfo = courseItem.courseInfo;
			// Values other than 0, 2 and 4 do nothing, and the tap is still consumed.
			switch (courseInfo.getDownState()) {
				case 0:
					// Not bought opens the purchase page; bought queues the download after
					// checking the URL and network.
					if(courseInfo.getHasBuy() != 1) {
						Intent intent = new Intent(getActivity(), BuyCourseDetailActivity.class);
						intent.putExtra("VCourseInfo", courseInfo);
						getActivity().startActivity(intent);

						// A course with isNew 0 is switched to 1 once opened, stored through
						// courseMgr and the list redrawn.
						if (courseInfo.getIsNew() == 0) {
							courseInfo.setIsNew(1);
							courseMgr.updateNewCourse(courseInfo);
							courseAdapter.notifyDataSetChanged();
						}
						//Umeng统计
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("vcourseId", courseInfo.getUclassId());
						map.put("vcourseName", courseInfo.getClassName());
						UMeng.newEvent("click_view_course", map);
					} else {
						String courseDownUrl = courseInfo.getSourceUrl();
						// Each failed check only shows a toast and leaves the state at 0, so the
						// tap can be retried.
						if (StringUtils.isEmptyOrNull(courseDownUrl)) {
							showToastMessage("视频地址为空，暂时不能下载");
						} else if(!NetworkStatus.getInstance().isConnected()) {
							showToastMessage("请连接网络...");
						} else {
							//Umeng统计
							HashMap<String, String> map = new HashMap<String, String>();
							map.put("vcourseId", courseInfo.getUclassId());
							map.put("vcourseName", courseInfo.getClassName());
							UMeng.newEvent("click_download_course", map);

							// Sets state 1 and hasDelete 1 on the course, stores both fields, then
							// starts the download.
							courseInfo.setDownState(1);
							courseInfo.setHasDelete(1);
							ServiceMgr.getService(IStorageMgr.class).getVCourseStorage().updateHasDelete(courseInfo);
							ServiceMgr.getService(IStorageMgr.class).getVCourseStorage().saveVCourseInfo(courseInfo);
							ServiceMgr.getService(IVCourseMgr.class).toDownloadCourseVideo(courseInfo);
							
							showToastMessage("加入下载队列中");
						}
						
					}
					break;
				case 2:
					showToastMessage("下载中");
					ServiceMgr.getService(IVCourseMgr.class).toDownloadCourseVideo(courseInfo);
					break;
				case 4:{//跳转到课程详情界面
					//Umeng统计
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("vcourseId", courseInfo.getUclassId());
					map.put("vcourseName", courseInfo.getClassName());
					UMeng.newEvent("click_course_item", map);

					Intent intent = new Intent(getActivity(), CourseDetailActivity.class);
					intent.putExtra("VCourseInfo", courseInfo);
					getActivity().startActivity(intent);
					
					if (courseInfo.getIsNew() == 0) {
						courseInfo.setIsNew(1);
						courseMgr.updateNewCourse(courseInfo);
						courseAdapter.notifyDataSetChanged();
					}
				}
					break;
			}
			return true;
		}
	};
	
	/**
	 * Replaces the adapter's data at once, then posts the list work to the main executor: with
	 * groups present, group 0 alone is expanded unless the keep flag is set, and the empty tip
	 * shows only for zero groups.
	 */
	public void onMyCourseInfosResults(List<VCourseInfo> courseInfos,List<SubjectTagInfo> subjectTagInfos) {
		CourseExListData courseExListData=CourseSortUtils.sortSelectCourseExList(courseInfos, subjectTagInfos);
		courseAdapter.setExListData(courseExListData);
		TaskUtils.getMainExecutor().post(new Task() {
			@Override
			public void run() throws Exception {
				int count=courseAdapter.getGroupCount();
				if (count>0) {
					//注意:不改变组展开状态
					if (keepCollapseGroup) {
						keepCollapseGroup=false;
						noCourseTip.setVisibility(View.GONE);
					}else {
						for(int i=0;i<count;i++){  
				              listView.collapseGroup(i);  
				          }  
						//默认展开第一组
				         listView.expandGroup(0);
				         noCourseTip.setVisibility(View.GONE);
					}
				}else {
					noCourseTip.setVisibility(View.VISIBLE);
				}
	        }
		});
	}
	
	@NotificationHandler(name= "noti_download_course_download")
	public void onDowningProgress(Intent notification) {
		
		// A null adapter means onStart has not run yet, and the notification is dropped.
		DownloadInfo downloadInfo = (DownloadInfo) notification.getSerializableExtra("downloadInfo");
		if (courseAdapter!=null) {
			courseAdapter.notifyNotBookDownProgress(downloadInfo,2);
		}
	}
	
	@NotificationHandler(name= "noti_download_course_complete")
	public void onUncompressed(Intent notification) {
		
		DownloadInfo downloadInfo = (DownloadInfo) notification.getSerializableExtra("downloadInfo");
		
		if (courseAdapter!=null) {
			courseAdapter.notifyNotBookDownProgress(downloadInfo, 4);
		}
	}
	
	@NotificationHandler(name= "noti_download_course_failed")
	public void onDownloadFailed(Intent notification) {
		DownloadInfo downloadInfo = (DownloadInfo) notification.getSerializableExtra("downloadInfo");
		
		if (courseAdapter!=null) {
			courseAdapter.notifyNotBookDownProgress(downloadInfo, 0);
		}
	}

	/**
	 * Takes effect on the next call to onMyCourseInfosResults that yields groups.
	 */
	public void setKeepCollapseGroup() {
		this.keepCollapseGroup = true;	
	}
	
}
