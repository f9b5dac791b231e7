/*
 * Shows a list of video courses that is either the user's own courses or their favourites, chosen
 * by the integer "type" intent extra. Each row can be opened, downloaded or have its files
 * removed. The list starts from a JSON array passed in the "courseInfos" extra, and loadFromDb
 * replaces it from local storage on every resume. A tap is routed by the course's download state,
 * and download notifications from NotificationCenter push progress into the shared CourseAdapter.
 * courseInfos and adapter are the state these paths share, so initData must run before initView,
 * which reads both type and courseInfos.
 */
package com.up366.mobile.activity.vcourse.select.recommend.myorfav;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.lidroid.xutils.view.annotation.event.OnItemLongClick;
import com.umeng.analytics.MobclickAgent;
import com.up366.mobile.BaseActivity;
import com.up366.mobile.R;
import com.up366.mobile.activity.vcourse.coursedetail.BuyCourseDetailActivity;
import com.up366.mobile.activity.vcourse.coursedetail.CourseDetailActivity;
import com.up366.mobile.activity.vcourse.select.recommend.CourseAdapter;
import com.up366.mobile.common.utils.file.FileHelper;
import com.up366.common.utils.NetworkStatus;
import com.up366.common.StringUtils;
import com.up366.mobile.common.download.DownloadInfo;
import com.up366.mobile.common.notification.NotificationCenter;
import com.up366.mobile.common.notification.NotificationHandler;
import com.up366.mobile.logic.ServiceMgr;
import com.up366.mobile.logic.course.IVCourseMgr;
import com.up366.mobile.logic.course.VCourseInfo;
import com.up366.mobile.logic.log.UMeng;
import com.up366.mobile.logic.storage.IStorageMgr;

import java.util.HashMap;
import java.util.List;

@ContentView(R.layout.course_fav_activity)
public class MyCourseOrFavActivity extends BaseActivity {

    @ViewInject(R.id.course_listView)
    private ListView course_listView;
    @ViewInject(R.id.course_title_text)
    private TextView course_title_text;

    /**
     * Holds the list last handed to the adapter; initData and each local-storage result replace it
     * as a whole rather than merging into it.
     */
    private List<VCourseInfo> courseInfos;
    private CourseAdapter adapter;
    /**
     * Selects which list is loaded and which title is shown; loadFromDb treats any value other
     * than FROM_MY_COURSE as favourites, while initView picks the favourites title only for
     * exactly FROM_MY_FAV.
     */
    private int type = FROM_MY_COURSE;
    public static final int FROM_MY_COURSE = 1;
    public static final int FROM_MY_FAV = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this activity's @NotificationHandler methods so the download notifications
        // below reach it; onDestroy clears them again.
        NotificationCenter.scanHandlers(this);
        ViewUtils.inject(this);
        // Order matters: initView reads type and courseInfos, so the intent must be parsed first.
        initData(); // 初始化intent数据
        initView(); // 初始化view数据
    }

    @Override
    protected void onResume() {
        // Reloads from local storage each time the page becomes visible, so download or deletion
        // changes show up; the adapter already exists because onCreate ran first.
        loadFromDb();
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        NotificationCenter.clearHandlers(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    /**
     * 从数据库加载
     */
    private void loadFromDb() {
        // 我的课程
        IVCourseMgr mgr = ServiceMgr.getService(IVCourseMgr.class);
        if (type == FROM_MY_COURSE) {
            mgr.getMyCourseListFromLocal(new IVCourseMgr.MyCourseInfoListener() {
                @Override
                public void onMyCourseInfosResults(List<VCourseInfo> courses) {
                    // The result replaces both the field and the adapter's list.
                    courseInfos = courses;
                    adapter.setCourseList(courseInfos);
                }
            });
        } else {  // 我的收藏
            mgr.getMyCollectInfosFromLocal(new IVCourseMgr.MyCourseInfoListener() {
                @Override
                public void onMyCourseInfosResults(List<VCourseInfo> courses) {
                    courseInfos = courses;
                    adapter.setCourseList(courseInfos);
                }
            });
        }
    }

    /**
     * 初始化view数据
     */
    private void initView() {
        adapter = new CourseAdapter(this);
        course_listView.setAdapter(adapter);
        adapter.setCourseList(courseInfos);
        // Example: type 2 shows R.string.my_fav; 1 or any other value shows R.string.my_vcourses.
        course_title_text.setText(type == FROM_MY_FAV ? R.string.my_fav : R.string.my_vcourses);
    }

    /**
     * 初始化intent数据
     */
    private void initData() {
        // Defaults to FROM_MY_COURSE when the caller sets no "type" extra.
        type = getIntent().getIntExtra("type", FROM_MY_COURSE);
        String jsonArray = getIntent().getStringExtra("courseInfos");
        // fastjson builds VCourseInfo objects from the passed JSON text; this is only the initial
        // list until loadFromDb replaces it in onResume.
        courseInfos = JSONArray.parseArray(jsonArray, VCourseInfo.class);
    }

    @OnClick(R.id.course_title_back)
    public void click(View v) {
        switch (v.getId()) {
            // 返回按钮
            case R.id.course_title_back:
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * 点击事件处理
     */
    @OnItemClick(R.id.course_listView)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter item at the tapped position is the same object that checkVcourse reads and
        // may change in place.
        final VCourseInfo courseInfo = (VCourseInfo)adapter.getItem(position);
        checkVcourse(courseInfo);
    }

    /**
     * 长按事件处理
     */
    @OnItemLongClick(R.id.course_listView)
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        final VCourseInfo courseInfo = (VCourseInfo)adapter.getItem(position);
        boolean result = false;
        // 删除
        if (courseInfo.getDownState() == 4) {  // 下载完毕
            // Only a fully downloaded course (state 4) offers deletion; confirming deletes the
            // course's folder under the video root path and sets the in-memory state back to 0 so
            // the row shows as not downloaded.
            new AlertDialog.Builder(this)
                    .setTitle("提示!")
                    .setMessage("确定删除《" + courseInfo.getClassName() + "》课程吗?")
                    .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // 删除文件
                            FileHelper.deleteDir(FileHelper.getVCourseRootPath(courseInfo.getUclassId()));
                            // 更新文件下载状态
                            courseInfo.setDownState(0);
                            adapter.notifyDataSetChanged();
                        }
                    }).setNegativeButton("取消", null).show();
            // Returning true consumes the long press when the dialog is shown; for any other
            // state, false leaves the event unconsumed.
            result = true;
        }else{
            result = false;
        }
        return result;
    }

    private void checkVcourse(VCourseInfo courseInfo){
        // Download states handled here: 0 not downloaded, 2 downloading, 4 finished; other values
        // such as 1 (queued) match no case and do nothing.
        switch (courseInfo.getDownState()){
            case 0:
                // 如果购买
                if (courseInfo.getHasBuy() == 1) {
                    // A bought course with no source URL cannot be queued, so the tap stops here
                    // with a message.
                    if (StringUtils.isEmptyOrNull(courseInfo.getSourceUrl())) {
                        showToastMessage("视频地址为空，暂时不能下载");
                        return;
                    }
                    if (NetworkStatus.getInstance().isConnected()) {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("vcourseId", courseInfo.getUclassId());
                        map.put("vcourseName", courseInfo.getClassName());
                        UMeng.newEvent("click_download_course", map);
                        // 修改下载状态为正在下载, 表示正在添加到下载队列中
                        courseInfo.setDownState(1);
                        // 修改己删除为未删除
                        courseInfo.setHasDelete(1);
                        // 修改课程信息
                        ServiceMgr.getService(IStorageMgr.class).getVCourseStorage().updateHasDelete(courseInfo);
                        // State 1 and the delete flag are written to storage before the download
                        // is requested, so a later reload from storage sees the course as queued.
                        ServiceMgr.getService(IStorageMgr.class).getVCourseStorage().saveVCourseInfo(courseInfo);
                        ServiceMgr.getService(IVCourseMgr.class).toDownloadCourseVideo(courseInfo);
                        showToastMessage("加入下载队列中");
                    } else {
                        showToastMessage("请连接网络...");
                    }
                } else {
                    // 跳转到购买详情页
                    Intent intent = new Intent(this, BuyCourseDetailActivity.class);
                    // A course not bought (hasBuy other than 1) opens the purchase detail page,
                    // passing the course object under the class's simple name as the key.
                    intent.putExtra(VCourseInfo.class.getSimpleName(), courseInfo);
                    startActivity(intent);

                    // 友盟统计
                    HashMap<String, String> map = new HashMap<>();
                    map.put("vcourseId", courseInfo.getUclassId());
                    map.put("vcourseName", courseInfo.getClassName());
                    UMeng.newEvent("click_view_course", map);
                }
                break;
            case 2:
                showToastMessage("下载中");
                ServiceMgr.getService(IVCourseMgr.class).toDownloadCourseVideo(courseInfo);
                break;
            case 4:
                HashMap<String, String> map = new HashMap<>();
                map.put("vcourseId", courseInfo.getUclassId());
                map.put("vcourseName", courseInfo.getClassName());
                UMeng.newEvent("click_course_item", map);

                // A finished course opens the detail page, using the same extra key as the
                // purchase page.
                Intent intent = new Intent(this, CourseDetailActivity.class);
                intent.putExtra(VCourseInfo.class.getSimpleName(), courseInfo);
                startActivity(intent);
                break;
        }
    }


    /**
     * 下载中
     */
    @NotificationHandler(name = "noti_download_course_download")
    public void onDowningProgress(Intent notification) {
        // Each handler reads the DownloadInfo extra and passes it to the adapter with the state to
        // show: 2 while downloading, 4 once downloaded and unpacked, and 0 after a failure.
        DownloadInfo info = (DownloadInfo) notification
                .getSerializableExtra("downloadInfo");
        // The adapter is null only before initView has run, so notifications that arrive earlier
        // are dropped.
        if(adapter != null){
            adapter.notifyDownProgress(info, 2);
        }
    }

    /**
     * 下载完成并解压完成
     */
    @NotificationHandler(name = "noti_download_course_complete")
    public void onUncompressed(Intent notification) {
        DownloadInfo info = (DownloadInfo) notification
                .getSerializableExtra("downloadInfo");
        if(adapter != null){
            adapter.notifyDownProgress(info, 4);
        }
    }

    /**
     * 下载失败
     */
    @NotificationHandler(name = "noti_download_course_failed")
    public void onDownloadFailed(Intent notification) {
        DownloadInfo info = (DownloadInfo) notification
                .getSerializableExtra("downloadInfo");
        if(adapter != null){
            adapter.notifyDownProgress(info, 0);
        }
    }
}
