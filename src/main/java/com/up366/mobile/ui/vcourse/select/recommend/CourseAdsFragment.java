/*
 * Builds the first course-selection page: a rolling picture pager of recommendations above a short
 * list of the user's own or collected courses. onCreateView injects the views, creates the
 * CourseAdapter and loads the ads once. onResume and the login, logout, purchase and collect
 * events reload both course lists from local storage on a DbTask, and the radio group picks which
 * list is shown. At most three rows are inflated through the adapter into a LinearLayout, and a
 * more button opens the full list. The fragment, adapter and pager each register on the event bus
 * and are unregistered in onDestroyView or onDestroy.
 */
package com.up366.mobile.ui.vcourse.select.recommend;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSONArray;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnRadioGroupCheckedChange;
import com.up366.common.download.DownloadMgr;
import com.up366.common.task.DbTask;
import com.up366.common.utils.DeviceUtils;
import com.up366.common.utils.EventBusUtils;
import com.up366.common.utils.NetworkStatus;
import com.up366.common.StringUtils;
import com.up366.mobile.R;
import com.up366.mobile.common.event_bus.AuthLoginSuccess;
import com.up366.mobile.common.event_bus.AuthLogout;
import com.up366.mobile.common.event_bus.CourseWebCollect;
import com.up366.mobile.common.event_bus.CourseWebHasBuy;
import com.up366.mobile.common.event_bus.RecommendRollingPic;
import com.up366.mobile.common.utils.file.FileHelper;
import com.up366.mobile.db.model.vkinfo.VCourseInfo;
import com.up366.mobile.logic.mine.authlogin.IAuthMgr;
import com.up366.mobile.logic.service.ContextMgr;
import com.up366.mobile.logic.vcourse.IVCourseMgr;
import com.up366.mobile.logic.vcourse.bean.Recommend;
import com.up366.mobile.ui.base.BaseFragment;
import com.up366.mobile.ui.mine.user.message.MessageDetailActivity;
import com.up366.mobile.ui.vcourse.custom_views.FlowViewPager;
import com.up366.mobile.ui.vcourse.custom_views.PictureView;
import com.up366.mobile.ui.vcourse.select.CourseUtils;
import com.up366.mobile.ui.vcourse.select.recommend.myorfav.MyCourseOrFavActivity;
import com.up366.mobile.ui.vcourse.select.scan.ScanQuestionActivity;
import com.up366.mobile.widget.SpicalRadioGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 选课截面第一个Fragment，
 */
public class CourseAdsFragment extends BaseFragment {
    @ViewInject(R.id.my_couser_list)
	private LinearLayout course_layout; 
	@ViewInject(R.id.ads_flow_pager)
	private FlowViewPager adsPager;
	@ViewInject(R.id.course_ads_fragment_more_button)
	private View more_button;
	@ViewInject(R.id.my_or_fav)
	private View my_or_fav;

	@ViewInject(R.id.course_fav_nav)
	private SpicalRadioGroup radioGroup;
	private CourseAdapter adapter;
	private IVCourseMgr courseMgr;
	private List<Recommend> rList;
	private boolean adsFetched = false;
	/**
	 * Width-to-height ratio of the ad pager; onCreateView sets the pager height to the screen
	 * width divided by this.
	 */
	private float w_h = 16f / 9f;
	/**
	 * Class name that marks the placeholder row. CourseAdapter and showListView both check it to
	 * draw the empty state.
	 */
	public static final String BLANK_NAME = "无";
	/**
	 * Both lists are filled from local storage on a background DbTask in initData and read on the
	 * main thread when shown or passed on by the more button.
	 */
	private List<VCourseInfo> myList = new ArrayList<VCourseInfo>();
	private List<VCourseInfo> myCollectList = new ArrayList<VCourseInfo>();
	
	// 当前用哪个 1-我的课程；2-我的收藏
    private int type = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBusUtils.register(this);
	}
	
	@Override
	public void onDestroy() {
		// Unregisters this from onCreate; the adapter from initView and adsPager from
		// onCreateView are unregistered in onDestroyView.
		adsPager.stopTimer();
		
		EventBusUtils.unregister(this);
		super.onDestroy();
	}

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
		View v = inflater.inflate(R.layout.course_fragment_head_ads, null);
		ViewUtils.inject(this, v);
		// adsPager exists only after ViewUtils.inject, so it is registered here and unregistered
		// in onDestroyView, once for each created view.
		EventBusUtils.register(adsPager);
		// initView runs before initOnceData because it configures the pager and creates the
		// adapter that any later list display needs.
		initView();
		initOnceData();
		//adsPager高度设置
		Point p = DeviceUtils.getScreenSize(getActivity());
		LinearLayout.LayoutParams  params = (LinearLayout.LayoutParams)adsPager.getLayoutParams();
		// Example: a 1080-pixel-wide screen gives 1080 / 1.777… = 607 after the int cast.
		params.height = (int)(p.x/w_h);
		adsPager.requestLayout();
		return v;
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		EventBusUtils.unregister(adapter);
		EventBusUtils.unregister(adsPager);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		//初始化下载模块，允许使用EventBus
		DownloadMgr.onEventBusMode();
		//刷新我的和我的收藏数据
		initData();
	}
	
	private void initView(){
		// A new adapter is made for each created view, which is why onDestroyView unregisters the
		// current one.
		adapter = new CourseAdapter(getActivity());
		//注册EventBus
		EventBusUtils.register(adapter);
		
		//广告设置
		adsPager.setFullHeight(true);
		// Maps the pager's current DataHolder id back into rList, because showRecommends builds
		// each holder with its list index. Offline taps only show a toast. Online taps open
		// MessageDetailActivity with fromType 2 only when the url starts with http; other urls do
		// nothing.
		adsPager.setClickListener(new PictureView.OnClickListener() {
			
			@Override
			public void onClick() {
				if(rList==null||rList.size()<1){
					return;
				}
				Recommend re = rList.get(adsPager.getCurrentItem().id);
				if(re==null) return;
				if(!NetworkStatus.isConnected()) {
					CourseAdsFragment.this.showToastMessage("推荐信息仅支持在线浏览");
				}else if(!StringUtils.isEmptyOrNull(re.getUrl()) && re.getUrl().startsWith("http")){
					Intent intent = new Intent(getActivity(), MessageDetailActivity.class);
					intent.putExtra("fromType", 2);
					intent.putExtra("recommend", re);
					startActivity(intent);
				} 
			}
		});
		//选中“我的课程”
		((RadioButton)radioGroup.getChildAt(0)).setChecked(true);
	}
	
	private void initOnceData(){
		courseMgr = ContextMgr.getService(IVCourseMgr.class);
		rList = new ArrayList<Recommend>();
		List<Recommend> list = courseMgr.getRecommendAds();
		// Only type 1 recommendations go to the pager. If none are cached and no fetch result has
		// arrived yet, a web fetch is started, and its RecommendRollingPic event reruns this method.
		for (Recommend r : list) {
			if(r.getType()==1)
				rList.add(r);
		}
		// Once adsFetched is set, an empty result goes to showRecommends and its placeholder
		// picture instead of starting another fetch.
		if((rList == null || rList.size() < 1) && !adsFetched) {
			courseMgr.getRecommendAdsFromWeb();
		} else {
			showRecommends();
		}
	}
	
	/*
	 * 设置我的课程和我的收藏list数据
	 */
	private void initData(){
		courseMgr = ContextMgr.getService(IVCourseMgr.class);
		IAuthMgr am = ContextMgr.getService(IAuthMgr.class);
		// Logged-out users have the whole my-courses section hidden, and the lists are not
		// reloaded.
		if(!am.getAuthInfo().isAuthed()){
			my_or_fav.setVisibility(View.GONE);
		} else {
			my_or_fav.setVisibility(View.VISIBLE);
			DbTask.handle(new DbTask.DBNoParamHandler<Void>("initData"){
				@Override
				protected Void doInBackground(final Void... params) {
					myList = courseMgr.getMyCourseListFromLocal();
					myCollectList = courseMgr.getMyCollectInfosFromLocal();
					return null;
				}

				@Override
				protected void onPostExecute(Void result) {
					// type is read after loading, so a tab switched during the load still shows
					// the matching list.
					if (type == 1) {
						hanleListAndShow(myList);
					}
					if (type == 2) {
						hanleListAndShow(myCollectList);
					}
				}
			}, new Void[0]);
		}
	}
	
	//处理list如果为空，则添加一个“无”
	private void hanleListAndShow(List<VCourseInfo> courseInfos) {
		// A null list becomes a new empty one. An empty list gets the BLANK_NAME placeholder added
		// to it directly, so that same list object then holds one entry.
		if(courseInfos == null) courseInfos = new ArrayList<VCourseInfo>();
		int size = courseInfos.size();
		if(size == 0){
			courseInfos.add(createBlankCourse());
		}
		showListView(courseInfos);
	}
	//生成一个初始空VcourseInfo对象
	private VCourseInfo createBlankCourse(){
		// Only the class name is set; all other fields keep the defaults of a new VCourseInfo.
		VCourseInfo vCourseInfo = new VCourseInfo();
		vCourseInfo.setClassName(CourseAdsFragment.BLANK_NAME);
		return vCourseInfo;
	}
	
	private void showRecommends(){
		// An empty rList is replaced by one Recommend built with "nopic", so the pager always gets
		// at least one page.
		if(rList==null||rList.size()<1){
			rList = new ArrayList<Recommend>();
			Recommend re = new Recommend("nopic");
            rList.add(re);
		}
		List<FlowViewPager.DataHolder> picDatas = new ArrayList<FlowViewPager.DataHolder>();
        int count = rList.size();
        for (int i = 0; i<count; i++) {
            // Each holder's id is its index in rList, which the ad click listener uses to find the
            // Recommend.
            picDatas.add(adsPager.new DataHolder(i, rList.get(i).getPicPath()));
        }
        //一张图片时不自动转动
        adsPager.setAutoScroll(count > 1);
        adsPager.setPicDatas(picDatas);
        //若证明有数据，开始滚动
        if(count > 0){
        	// count is at least 1 here because of the placeholder, so this call always runs.
        	adsPager.gotoPage(1);
        }
	}
	
	/**
	 * The more button passes the current type and the shown list, serialized to a JSON string with
	 * fastjson, to MyCourseOrFavActivity.
	 */
	@OnClick({R.id.course_ads_fragment_more_button,
		R.id.ads_explorer_questions_button,
		R.id.course_ads_fragment_more_button})
	public void onClick(View v){
		switch (v.getId()) {
		case R.id.course_ads_fragment_more_button: {
			Intent itnent = new Intent(getActivity(), MyCourseOrFavActivity.class);
			itnent.putExtra("type", type);
			String courseInfos = JSONArray.toJSONString(type == 2 ? myCollectList : myList);
			itnent.putExtra("courseInfos", courseInfos);
			startActivity(itnent);
		} break;
		case R.id.ads_explorer_questions_button:
			Intent intent = new Intent(getActivity(), ScanQuestionActivity.class);
			startActivity(intent);
			break;
		}
	}

	@OnRadioGroupCheckedChange(R.id.course_fav_nav)
	public void onRadioChecked(RadioGroup group, final int checkedId) {
		switch (checkedId) {
			case R.id.my_course_radio: {
				type = 1;
				hanleListAndShow(myList);
			}
			break;
			case R.id.my_fav_radio: {
				type = 2;
				hanleListAndShow(myCollectList);
			}
			break;
		}
	}
	
	//课程长按事件：已下载的课程可删除
	View.OnLongClickListener listener = new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View view) {
			// Only downloaded courses (state 4) can be deleted. For any other state, false is
			// returned and the long press is not consumed.
			CourseAdapter.ViewHolder holder = (CourseAdapter.ViewHolder) view.getTag();
			final VCourseInfo courseInfo = holder.courseInfo;
			if (courseInfo.getDownState() != 4) {
				return false;
			}
			new AlertDialog.Builder(getActivity()).setTitle("提示!").setMessage("确定删除《" + courseInfo.getClassName() + "》课程吗?")
					.setPositiveButton("删除", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Deletes the course folder, resets the state to 0 and has the adapter redraw
					// that row, which then shows its button label again.
					FileHelper.deleteDir(FileHelper.getVCourseRootPath(courseInfo.getUclassId()));
					courseInfo.setDownState(0);
					adapter.notifyDeleteCourse(courseInfo);//删除后状态更新
				}
			}).setNegativeButton("取消", null).show();
			return true;
		}
	};

	private void showListView(List<VCourseInfo> courseInfos) {
		// The adapter keeps this list, so getView below reads the rows straight from it.
		adapter.setCourseList(courseInfos);
		course_layout.removeAllViews();
		more_button.setVisibility(View.VISIBLE);
		// Shows at most three rows. For example, five courses give three rows plus the visible
		// more button.
		int size = courseInfos.size() <= 3 ? courseInfos.size() : 3;
		// A lone placeholder row hides the more button and gets no click handlers.
		if (size == 1 && CourseAdsFragment.BLANK_NAME.equals(courseInfos.get(0).getClassName())) {
			more_button.setVisibility(View.GONE);
			View view = adapter.getView(0, null, null);
			course_layout.addView(view);
		} else {
			for (int i=0; i<size ; i++) {
				// A null convertView makes getView inflate a fresh row every time, and getView
				// also records the row's holder in ctrlMap for later download updates.
				View view = adapter.getView(i, null, null);
				view.setClickable(true);
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						CourseAdapter.ViewHolder holder = (CourseAdapter.ViewHolder) view.getTag();
						VCourseInfo course = holder.courseInfo;
						CourseUtils.onClickCourseListItem(getActivity(), course);
					}
				});
				view.setOnLongClickListener(listener);
				course_layout.addView(view);// listview item 的view
			}
		}
	}
	
	/**
	 * adsFetched is set before initOnceData runs again, so an empty result does not start another
	 * fetch.
	 */
	public void onEventMainThread(RecommendRollingPic e){
		adsFetched = true;
		initOnceData();
	}
	/**
	 * Login, logout, purchase and collect changes all reload the lists; after logout, initData
	 * hides the section instead.
	 */
	public void onEventMainThread(AuthLoginSuccess e){
		initData();
	}
	public void onEventMainThread(AuthLogout e){
		initData();
	}
	public void onEventMainThread(CourseWebHasBuy e){
		initData();
	}
	public void onEventMainThread(CourseWebCollect e){
		initData();
	}
}
