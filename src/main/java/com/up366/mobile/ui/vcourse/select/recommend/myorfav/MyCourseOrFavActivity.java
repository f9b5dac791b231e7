/*
 * Shows either the user's own video courses or their collected courses, chosen by the intent's
 * "type" extra. onCreate parses a JSON "courseInfos" extra as a first list, builds the adapter,
 * then reloads from the local store through IVCourseMgr; onResume reloads again each time the
 * screen returns. The adapter is registered with the event bus while the screen lives and
 * unregistered in onDestroy. Tapping a row opens the course, and long-pressing a downloaded course
 * offers to delete its files.
 */
package com.up366.mobile.ui.vcourse.select.recommend.myorfav;

import android.app.AlertDialog;
import android.content.DialogInterface;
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
import com.up366.common.download.DownloadMgr;
import com.up366.common.utils.EventBusUtils;
import com.up366.mobile.R;
import com.up366.mobile.common.utils.file.FileHelper;
import com.up366.mobile.db.model.vkinfo.VCourseInfo;
import com.up366.mobile.logic.service.ContextMgr;
import com.up366.mobile.logic.vcourse.IVCourseMgr;
import com.up366.mobile.ui.base.BaseActivity;
import com.up366.mobile.ui.vcourse.select.CourseUtils;
import com.up366.mobile.ui.vcourse.select.recommend.CourseAdapter;

import java.util.List;

@ContentView(R.layout.course_fav_activity)
public class MyCourseOrFavActivity extends BaseActivity {

    public static final int FROM_MY_COURSE = 1;
    public static final int FROM_MY_FAV = 2;


    @ViewInject(R.id.course_listView)
    private ListView course_listView;
    @ViewInject(R.id.course_title_text)
    private TextView course_title_text;
    /**
     * Overwritten in initData; loadFromDb treats any value other than FROM_MY_COURSE as the
     * collected list, while the title checks for FROM_MY_FAV.
     */
    private int type = FROM_MY_COURSE;

    private CourseAdapter adapter;
    private List<VCourseInfo> courseInfos;
    private IVCourseMgr courseMgr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must run before initView, because the list and title views are unset until
        // then.
        ViewUtils.inject(this);
        courseMgr = ContextMgr.getService(IVCourseMgr.class);
        // Order matters: initData sets type and courseInfos for initView, and loadFromDb needs
        // courseMgr and the adapter created here.
        initData();
        initView();
        loadFromDb();
    }

    @Override
    protected void onResume() {
        // Runs on every resume, including right after onCreate, so the list always shows the
        // current local data.
        loadFromDb();
        DownloadMgr.onEventBusMode();
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in initView.
        EventBusUtils.unregister(adapter);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    private void loadFromDb() {
        if (type == FROM_MY_COURSE) {
            // Replaces the list parsed from the intent with the locally stored one.
            courseInfos = courseMgr.getMyCourseListFromLocal();
        } else {
            courseInfos = courseMgr.getMyCollectInfosFromLocal();
        }
        adapter.setCourseList(courseInfos);
    }

    private void initView() {
        adapter = new CourseAdapter(this);
        EventBusUtils.register(adapter);
        course_listView.setAdapter(adapter);
        adapter.setCourseList(courseInfos);
        course_title_text.setText(type == FROM_MY_FAV ? R.string.my_fav : R.string.my_vcourses);
    }

    private void initData() {
        // Falls back to FROM_MY_COURSE when the caller sends no "type".
        type = getIntent().getIntExtra("type", FROM_MY_COURSE);
        String jsonArray = getIntent().getStringExtra("courseInfos");
        courseInfos = JSONArray.parseArray(jsonArray, VCourseInfo.class);
    }

    @OnClick({R.id.course_title_back})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.course_title_back:
                MyCourseOrFavActivity.this.finish();
                break;
        }
    }

    @OnItemClick(R.id.course_listView)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The course comes from the row's ViewHolder tag, not from the adapter by position.
        VCourseInfo courseInfo = ((CourseAdapter.ViewHolder) view.getTag()).courseInfo;
        CourseUtils.onClickCourseListItem(this, courseInfo);
    }

    @OnItemLongClick(R.id.course_listView)
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Read through the adapter by position, so it is the same object the adapter shows.
        final VCourseInfo courseInfo = (VCourseInfo) adapter.getItem(position);
        // only fully downloaded courses (state 4) can be deleted
        if (courseInfo.getDownState() == 4) {
            new AlertDialog.Builder(this)
                    .setTitle("提示!")
                    .setMessage("确定删除《" + courseInfo.getClassName() + "》课程吗?")
                    .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Removes the course's whole local folder, keyed by its uclass id.
                            FileHelper.deleteDir(FileHelper.getVCourseRootPath(courseInfo.getUclassId()));
                            // Resets the in-memory state and then notifies the adapter, so the row
                            // redraws without a reload.
                            courseInfo.setDownState(0);
                            adapter.notifyDataSetChanged();
                        }
                    })
                    .setNegativeButton("取消", null)
                    .show();
            // Returning true marks the long press as handled. Other courses return false, and no
            // dialog is shown.
            return true;
        }
        return false;
    }
}
