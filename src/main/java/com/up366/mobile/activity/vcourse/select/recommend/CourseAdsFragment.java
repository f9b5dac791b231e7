/*
 * Header of the recommend page: a flow pager of recommendation pictures plus up to three rows from
 * either the user's courses or their favorites, chosen with a radio group. onCreateView injects
 * views, builds the adapter and loads the ads once, while onResume reloads both course lists from
 * local storage each time, but only for a signed-in user. Rows are made by calling
 * CourseAdapter.getView directly and adding the views to a LinearLayout, and download
 * notifications go back through the adapter so those rows update in place. The type field picks
 * which list is shown, passed to the "more" screen and redrawn after a delete.
 */
package com.up366.mobile.activity.vcourse.select.recommend;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.up366.mobile.BaseFragment;
import com.up366.mobile.R;
import com.up366.mobile.activity.message.MessageDetailActivity;
import com.up366.mobile.activity.vcourse.coursedetail.BuyCourseDetailActivity;
import com.up366.mobile.activity.vcourse.coursedetail.CourseDetailActivity;
import com.up366.mobile.activity.vcourse.custom_views.FlowViewPager;
import com.up366.mobile.activity.vcourse.custom_views.PictureView;
import com.up366.mobile.activity.vcourse.select.recommend.myorfav.MyCourseOrFavActivity;
import com.up366.mobile.activity.vcourse.select.scan.ScanQuestionActivity;
import com.up366.mobile.common.utils.file.FileHelper;
import com.up366.common.utils.NetworkStatus;
import com.up366.common.StringUtils;
import com.up366.mobile.common.download.DownloadInfo;
import com.up366.mobile.common.download.IDownloadMgr;
import com.up366.mobile.common.notification.NotificationCenter;
import com.up366.mobile.common.notification.NotificationHandler;
import com.up366.mobile.logic.ServiceMgr;
import com.up366.mobile.logic.auth.IAuthMgr;
import com.up366.mobile.logic.course.IVCourseMgr;
import com.up366.mobile.logic.course.Recommend;
import com.up366.mobile.logic.course.VCourseInfo;
import com.up366.mobile.logic.log.UMeng;
import com.up366.mobile.logic.storage.IStorageMgr;
import com.up366.mobile.widget.SpicalRadioGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 精品推荐头部Fragment
 */
public class CourseAdsFragment extends BaseFragment {
    @ViewInject(R.id.ads_flow_pager)
    private FlowViewPager adsPager;
    @ViewInject(R.id.course_fav_nav)
    private SpicalRadioGroup radioGroup;

    @ViewInject(R.id.my_couser_list)
    private LinearLayout course_layout;

    @ViewInject(R.id.course_ads_fragment_more_button)
    private View more_button;

    private List<Recommend> rList;
    /**
     * Class name of the placeholder course used when a list is empty; the adapter and showListView
     * check for it to hide the row's actions and the more button.
     */
    public static final String BLANK_NAME = "无";

    private List<VCourseInfo> myList = new ArrayList<VCourseInfo>();
    private List<VCourseInfo> myCollectList = new ArrayList<VCourseInfo>();
    private CourseAdapter adapter;
    /**
     * 1 means my courses and 2 means favorites; set by onRadioChecked and read by the asynchronous
     * list callbacks so that only the visible tab is redrawn.
     */
    private int type = 1;
    @ViewInject(R.id.my_or_fav)
    private View my_or_fav;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        adsPager.stopTimer();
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Handler scanning here pairs with clearHandlers in onDestroyView, so the download and
        // logout handlers below are tied to the lifetime of this view.
        NotificationCenter.scanHandlers(this);
        View v = inflater.inflate(R.layout.course_fragment_head_ads, null);
        ViewUtils.inject(this, v); // 注入view和事件
        // initView runs after injection so the radio listener is already in place when initView
        // checks the first option.
        initView();
        initOnceData();
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        NotificationCenter.clearHandlers(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Signed-out users don't see the course area, and initData then skips loading, so any
        // lists loaded earlier stay in memory but hidden.
        if (!ServiceMgr.getService(IAuthMgr.class).getAuthInfo().isAuthed()) {
            my_or_fav.setVisibility(View.GONE);
        } else {
            my_or_fav.setVisibility(View.VISIBLE);
        }
        initData();
    }

    private void initView() {
        // The adapter must exist before the first radio button is checked below, because checking
        // it fires onRadioChecked, which shows the list through this adapter.
        adapter = new CourseAdapter(getActivity());

        adsPager.setClickListener(new PictureView.OnClickListener() {

            @Override
            public void onClick() {
                if (rList == null || rList.size() < 0) {
                    return;
                }
                // The pager item's id is the list index given to each DataHolder in
                // showRecommends, so it selects the matching Recommend; only URLs starting with
                // "http" open the detail page, and offline users just get a toast.
                Recommend re = rList.get(adsPager.getCurrentItem().id);
                if (re == null) {
                    return;
                }

                if (NetworkStatus.getInstance().isConnected()) {
                    if (!StringUtils.isEmptyOrNull(re.getUrl()) && re.getUrl().startsWith("http")) {
                        Intent intent = new Intent(getActivity(), MessageDetailActivity.class);
                        intent.putExtra("fromType", 2);
                        intent.putExtra("recommend", re);
                        startActivity(intent);
                    }
                } else {
                    showToastMessage("推荐信息仅支持在线浏览");
                }
            }
        });

        // 默认选中第一个选项
        ((RadioButton) radioGroup.getChildAt(0)).setChecked(true);
    }

    private void initOnceData() {
        ServiceMgr.getService(IVCourseMgr.class).getRecommendAds(new IVCourseMgr.RecommendAdInterface() {
            @Override
            public void onRecommendResults(List<Recommend> list) {
                rList = list;
                // Cached ads are used unless there are none and the device is online, in which
                // case they are fetched from the web; offline with nothing cached still reaches
                // showRecommends, which puts in a placeholder.
                if (((list == null || list.size() < 1) && NetworkStatus.getInstance().isConnected())) {
                    // 无推荐信息
                    loadFromWeb();
                } else {
                    showRecommends();
                }
            }
        });
    }

    private void initData() {
        // 如果没有登录, 不加载列表数据
        if (ServiceMgr.getService(IAuthMgr.class).getAuthInfo().isAuthed()) {
            IVCourseMgr mgr = ServiceMgr.getService(IVCourseMgr.class);
            // The two loads are independent callbacks; each stores its list and redraws only if
            // its tab is the current type, so a result for the hidden tab waits until that tab is
            // selected.
            mgr.getMyCourseListFromLocal(new IVCourseMgr.MyCourseInfoListener() {
                @Override
                public void onMyCourseInfosResults(List<VCourseInfo> courseInfos) {
                    myList = courseInfos;
                    if (type == 1) {
                        hanleListAndShow(myList);
                    }
                }
            });

            mgr.getMyCollectInfosFromLocal(new IVCourseMgr.MyCourseInfoListener() {
                @Override
                public void onMyCourseInfosResults(List<VCourseInfo> courseInfos) {
                    myCollectList = courseInfos;
                    if (type == 2) {
                        hanleListAndShow(myCollectList);
                    }
                }
            });
        }
    }

    /**
     * 处理list数据, 为空时添加空白课程
     */
    private void hanleListAndShow(List<VCourseInfo> courseInfos) {
        // A null list is replaced by a new empty one, and an empty list gets one blank course
        // added to it in place, so when myList or myCollectList is passed in empty, that stored
        // list itself now holds the placeholder.
        if (courseInfos == null) {
            courseInfos = new ArrayList<VCourseInfo>();
        }

        int size = courseInfos.size();
        if (size == 0) {
            courseInfos.add(createBlankCourse());
        }
        showListView(courseInfos);
    }

    /**
     * 构建一个空白的course, 目前只设置课程名称 课程名称显示为"无"
     */
    private VCourseInfo createBlankCourse() {
        VCourseInfo vCourseInfo = new VCourseInfo();
        vCourseInfo.setClassName(BLANK_NAME);
        return vCourseInfo;
    }

    private void loadFromWeb() {
        ServiceMgr.getService(IVCourseMgr.class).getRecommendAdsFromWeb(new IVCourseMgr.RecommendAdInterface() {
            @Override
            public void onRecommendResults(List<Recommend> list) {
                rList = list;
                showRecommends();
            }
        });
    }

    private void showRecommends() {
        // With no recommendations a single "nopic" Recommend is used, so the pager always has at
        // least one page, and auto-scroll is on only when there are two or more pictures.
        if (rList == null || rList.size() < 1) {
            rList = new ArrayList<Recommend>();
            Recommend re = new Recommend("nopic");
            rList.add(re);
        }
        List<FlowViewPager.DataHolder> picDatas = new ArrayList<FlowViewPager.DataHolder>();
        int count = rList.size();
        for (int i = 0; i < count; i++) {
            picDatas.add(adsPager.new DataHolder(i, rList.get(i).getPicLocalPath()));
        }
        adsPager.setAutoScroll(count > 1);
        adsPager.setPicDatas(picDatas);
        if (count > 0) {
            adsPager.gotoPage(1);
        }
        checkPic();
    }

    private void checkPic() {
        // A picture whose local path is set but whose file is missing is downloaded from
        // getPicPath to that path; no callback is given, so the pager isn't refreshed from here.
        for (Recommend re : rList) {
            String filePath = re.getPicLocalPath();
            if (!StringUtils.isEmptyOrNull(filePath) && (!FileHelper.isFileExists(filePath))) {
                ServiceMgr.getService(IDownloadMgr.class).downloadImage(re.getPicPath(), filePath, null);
            }
        }
    }

    @OnClick({ R.id.ads_explorer_questions_button, R.id.course_ads_fragment_more_button,
            R.id.ads_explorer_questions_button })
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ads_explorer_questions_button: // 扫描、显示答案
                Intent intent = new Intent(getActivity(), ScanQuestionActivity.class);
                startActivity(intent);
                break;
            case R.id.course_ads_fragment_more_button: // 显示全部课程
                // The full current list, not just the three rows shown, goes to the next screen as
                // a fastjson JSON string together with the current type.
                Intent intent2 = new Intent(getActivity(), MyCourseOrFavActivity.class);
                intent2.putExtra("type", type);
                intent2.putExtra("courseInfos", JSONArray.toJSONString(type == 2 ? myCollectList : myList));
                startActivity(intent2);
                break;
        }
    }

    @OnRadioGroupCheckedChange(value = R.id.course_fav_nav)
    public void onRadioChecked(RadioGroup group, int checkedId) {
        // Switching tabs redraws from the lists already loaded and doesn't reload them.
        switch (checkedId) {
            case R.id.my_course_radio:
                type = 1;
                hanleListAndShow(myList);
                break;
            case R.id.my_fav_radio:
                type = 2;
                hanleListAndShow(myCollectList);
                break;
        }
    }

    private void showListView(List<VCourseInfo> courseInfos) {
        adapter.setCourseList(courseInfos);

        // Rows are rebuilt on every call from at most the first three courses, e.g. five courses
        // give three rows. Each getView call also refreshes the adapter's ctrlMap, which the
        // download handlers below depend on.
        course_layout.removeAllViews();
        more_button.setVisibility(View.VISIBLE);
        int size = courseInfos.size() > 3 ? 3 : courseInfos.size();
        // A lone placeholder course gets one row with no click handlers, and the more button is
        // hidden.
        if (size == 1 && BLANK_NAME.equals(courseInfos.get(0).getClassName())) {
            more_button.setVisibility(View.GONE);
            View view = adapter.getView(0, null, null);
            course_layout.addView(view);
        } else {
            for (int i = 0; i < size; i++) {
                View view = adapter.getView(i, null, null);
                view.setClickable(true);
                // The course replaces the ViewHolder tag set by getView; this works because these
                // views are never passed back to getView as convertView, and both listeners read
                // the course from the tag.
                view.setTag(courseInfos.get(i));
                view.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        VCourseInfo course = (VCourseInfo) v.getTag();
                        checkVcourse(course);
                    }
                });
                view.setOnLongClickListener(listener);
                course_layout.addView(view);
            }
        }
    }

    private void checkVcourse(VCourseInfo courseInfo) {
        // Click action by download state: 0 opens the buy page for an unbought course, or else
        // starts a download; 2 requests the download again; 4 logs the click and opens the course
        // detail page. Any other state, including 1, does nothing.
        switch (courseInfo.getDownState()) {
            case 0: /* NO_DOWN 未下载 */
                if (courseInfo.getHasBuy() != 1) {
                    Intent intent = new Intent(getActivity(), BuyCourseDetailActivity.class);
                    intent.putExtra("VCourseInfo", courseInfo);
                    getActivity().startActivity(intent);

                    Map<String, String> map = new HashMap<String, String>();
                    map.put("vcourseId", courseInfo.getUclassId());
                    map.put("vcourseName", courseInfo.getClassName());
                    UMeng.newEvent("click_view_course", map);
                    break;
                }

                // A download needs a non-empty source URL and a network connection; either failure
                // only shows a toast and leaves the state at 0.
                if (StringUtils.isEmptyOrNull(courseInfo.getSourceUrl())) {
                    showToastMessage("视频地址为空，暂时不能下载");
                    break;
                }
                if (!NetworkStatus.getInstance().isConnected()) {
                    showToastMessage("请连接网络...");
                    break;
                }

                Map<String, String> map = new HashMap<String, String>();
                map.put("vcourseId", courseInfo.getUclassId());
                map.put("vcourseName", courseInfo.getClassName());
                UMeng.newEvent("click_download_course", map);

                // The downloading state is set and saved before the download is requested; the row
                // itself isn't redrawn here and changes when the first progress notification
                // reaches the adapter.
                courseInfo.setDownState(1);
                courseInfo.setHasDelete(1);
                ServiceMgr.getService(IStorageMgr.class).getVCourseStorage().updateHasDelete(courseInfo);
                ServiceMgr.getService(IStorageMgr.class).getVCourseStorage().saveVCourseInfo(courseInfo);
                ServiceMgr.getService(IVCourseMgr.class).toDownloadCourseVideo(courseInfo);
                showToastMessage("加入下载队列中");
                break;
            case 2:
                showToastMessage("下载中");
                ServiceMgr.getService(IVCourseMgr.class).toDownloadCourseVideo(courseInfo);
                break;
            case 4: /* 看视频 */
                Map<String, String> map1 = new HashMap<String, String>();
                map1.put("vcourseId", courseInfo.getUclassId());
                map1.put("vcourseName", courseInfo.getClassName());
                UMeng.newEvent("click_course_item", map1);

                Intent intent1 = new Intent(getActivity(), CourseDetailActivity.class);
                intent1.putExtra("VCourseInfo", courseInfo);
                getActivity().startActivity(intent1);
                break;
        }
    }

    final View.OnLongClickListener listener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            final VCourseInfo courseInfo = (VCourseInfo) v.getTag();
            boolean isEdit = false;
            // Only a downloaded course (state 4) can be deleted: after confirmation its course
            // directory is removed, its state reset to 0 and the current tab redrawn. Returning
            // true consumes the long press; other states return false.
            if (courseInfo.getDownState() == 4) {
                isEdit = true;
                new AlertDialog.Builder(getActivity()).setTitle("提示!")
                        .setMessage("确定删除《" + courseInfo.getClassName() + "》课程吗?")
                        .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                FileHelper.deleteDir(FileHelper.getVCourseRootPath(courseInfo.getUclassId()));
                                courseInfo.setDownState(0);
                                hanleListAndShow(type == 2 ? myCollectList : myList);
                            }
                        })
                        .setNegativeButton("取消", null)
                        .show();
            }
            return isEdit;
        }
    };

    /**
     * 注销后更新数据<br/>
     * 控制列表显示
     */
    @NotificationHandler(name = "AuthLogoutNotification")
    private void handleLogout(Intent notification) {
        // onResume is reused so logout hides the course area and rechecks sign-in in one place.
        this.onResume();
    }

    /**
     * 进度条展示<br/>
     */
    @NotificationHandler(name = "noti_download_course_download")
    public void onDowningProgress(Intent notification) {
        // Progress, completion and failure notifications set states 2, 4 and 0 through the
        // adapter; adapter is null until initView runs, which happens after the handlers are
        // scanned.
        DownloadInfo info = (DownloadInfo) notification.getSerializableExtra("downloadInfo");
        if (adapter != null) {
            adapter.notifyDownProgress(info, 2);
        }
    }

    /**
     * 解压成功
     */
    @NotificationHandler(name = "noti_download_course_complete")
    public void onUncompressed(Intent notification) {
        DownloadInfo info = (DownloadInfo) notification.getSerializableExtra("downloadInfo");
        if (adapter != null) {
            adapter.notifyDownProgress(info, 4);
        }
    }

    /**
     * 下载失败
     */
    @NotificationHandler(name = "noti_download_course_failed")
    public void onDownloadFailed(Intent notification) {
        DownloadInfo info = (DownloadInfo) notification.getSerializableExtra("downloadInfo");
        if (adapter != null) {
            adapter.notifyDownProgress(info, 0);
        }
    }

}
