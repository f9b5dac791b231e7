/*
 * Course list for one state, 1 (current) or 2 (past), as set by the parent page. Database reads
 * run in a background task, store the rows in courseList, and then push them into the adapter
 * through initViewData. Web fetches are requested only for logged-in users, and a matching
 * CourseRefreshEvent with code 0 triggers a new database read. The fragment stays on the event bus
 * from onCreate to onDestroy, so login, logout, join, reload and statistics events can arrive
 * before the view exists. Tapping a course opens its detail page, and a long press offers to quit
 * the course.
 */
package com.up366.mobile.course.courselist;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;
import com.up366.common.recyclerview.RecycleViewDivider;
import com.up366.common.recyclerview.RecyclerCommonAdpter;
import com.up366.common.task.DbTask;
import com.up366.common.DpUtilsUp;
import com.up366.common.utils.EventBusUtils;
import com.up366.mobile.common.event_bus.AuthLoginSuccess;
import com.up366.mobile.common.event_bus.AuthLogout;
import com.up366.logic.common.event_bus.CourseRefreshEvent;
import com.up366.logic.common.event_bus.CourseStaticsUpdate;
import com.up366.logic.common.event_bus.JoinCourseEvent;
import com.up366.logic.common.event_bus.NotifityRefreshBookShelf;
import com.up366.logic.common.event_bus.ReloadCourseEvent;
import com.up366.logic.common.logic.callback.CommonCallBack;
import com.up366.logic.common.logic.service.ContextMgr;
import com.up366.logic.course.db.CourseInfo;
import com.up366.logic.course.logic.course.ICourseMgr;
import com.up366.logic.mine.logic.authlogin.AuthInfo;
import com.up366.logic.mine.logic.authlogin.IAuthMgr;
import com.up366.mobile.R;
import com.up366.mobile.common.ui.RefreshViewUtil;
import com.up366.mobile.common.ui.baseui.BaseFragment;
import com.up366.mobile.common.utils.CuDialog;
import com.up366.mobile.course.detail.DetailCourseMainActivity;
import com.ylw.pullrefreshlibrary.PullRefreshLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 课程列表
 */
public class CourseListFragment extends BaseFragment {

    @ViewInject(R.id.is_course_pull_layout)
    private PullRefreshLayout pullRefreshLayout;
    @ViewInject(R.id.is_course_pull_refresh_list)
    private RecyclerView listView;
    private CourseListAdapter adapter;
    /**
     * Replaced as a whole by each background read and read on the main thread by initViewData.
     */
    private List<CourseInfo> courseList = new ArrayList<>();

    /**
     * 1 for current courses and 2 for past ones, matching the parent page's menu items.
     */
    private int curCourseState = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens before any view exists, so handlers that touch the adapter first
        // check that it is not null.
        EventBusUtils.register(this);
        // This first read can finish before onCreateView; in that case onPostExecute skips the
        // display and initView shows courseList itself.
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.is_course_main_list, null);
        ViewUtils.inject(this, view);
        initView();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
        // Every resume asks the web for fresh rows for the current state.
        getCourseListFromWeb();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        RefreshViewUtil.completeOnlyPullDown(pullRefreshLayout);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void initData() {
        DbTask.handle(new DbTask.DBNoParamHandler<String>() {
            @Override
            protected String doInBackground(Void... params) {
                // Runs off the main thread and reads the state when it runs, so a state changed in
                // the meantime is the one that gets loaded.
                courseList = ContextMgr.getService(ICourseMgr.class).getCourseListFromDB(getCourseStatus());
                return null;
            }

            @Override
            protected void onPostExecute(String s) {
                // A null adapter means the view is not built yet; initView will display
                // courseList.
                if (adapter != null) {
                    initViewData();
                }
            }
        }, new Void[0]);
    }

    private int getCourseStatus() {
        return curCourseState;
    }

    /**
     * The rows shown right away are the last ones read from the database. Rows for the new state
     * arrive from a database reread, and again after the web refresh posts a matching
     * CourseRefreshEvent with code 0.
     */
    public void setCurCourseState(int status) {
        this.curCourseState = status;
        initViewData();
        initData();
        getCourseListFromWeb();
    }

    private void getCourseListFromWeb() {
        // Users who are not logged in get no request. The label ties the request to the pull
        // refresh view set up under the same name in initView.
        if (ContextMgr.getService(IAuthMgr.class).getAuthInfo().isAuthed())
            ContextMgr.getService(ICourseMgr.class).
                    getStudentCourseListFromWeb(RefreshViewUtil.getLabelName("CourseListFragment"), getCourseStatus());
    }

    private void initView() {
        adapter = new CourseListAdapter(getActivity());
        listView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // A 1 dp divider in opaque light grey, 0xfff0f0f0 in ARGB.
        listView.addItemDecoration(new RecycleViewDivider(getActivity())
                .height(DpUtilsUp.dp2px(1)).color(0xfff0f0f0));
        listView.setAdapter(adapter);
        RefreshViewUtil.initRefreshView("CourseListFragment", pullRefreshLayout, null, new RefreshViewUtil.OnRefresh() {
            @Override
            public void onRefresh(String labelName) {
                getCourseListFromWeb();
            }
        });

        // Shows whatever rows are already cached, or the placeholder, before the web request below
        // is sent.
        initViewData();
        getCourseListFromWeb();

        adapter.setOnItemClickListener(new RecyclerCommonAdpter.OnItemClickListener() {
            @Override
            public void onClick(View view, Object data, int position) {
                CourseInfo course = (CourseInfo) data;
                // Taps on the type 3 placeholder do nothing; course rows open the detail page on
                // its book tab.
                if (course.getViewType() == 1) {
                    Intent intent = new Intent(getActivity(), DetailCourseMainActivity.class);
                    intent.putExtra("page", R.id.d_c_btn_book);
                    intent.putExtra("course", course);
                    startActivity(intent);
                }
            }
        });

        adapter.setOnItemLongClickListener(new RecyclerCommonAdpter.OnItemLongClickListener() {
            @Override
            public void onLongClick(View view, Object data, int position) {
                final CourseInfo info = (CourseInfo) data;
                if (info.getViewType() == 1) {
                    // The confirm callback ignores its result code; it shows progress and asks to
                    // quit the course by id.
                    CuDialog.showDialog(getActivity(), "确定退出课程吗?", new CommonCallBack<String>() {
                        @Override
                        public void onResult(int result) {
                            showProgressDialog();
                            ContextMgr.getService(ICourseMgr.class).quitCourse(info.getCourseId(),
                                    new CommonCallBack<String>() {
                                        @Override
                                        public void onResult(final int result, String data) {
                                            // The bookshelf refresh event is posted whatever the
                                            // outcome. On 0 the message becomes the success text
                                            // and the row is removed from the adapter's list; on
                                            // other results the returned text is shown.
                                            EventBusUtils.post(new NotifityRefreshBookShelf());
                                            if (result == 0) {
                                                data = "退出课程成功。";
                                                adapter.getDatas().remove(info);
                                                adapter.notifyDataSetChanged();
                                            }
                                            dismissProgressDialog();
                                            CuDialog.showOkDialog(getActivity(), data);
                                        }
                                    });
                        }


                    });
                }
            }
        });
    }

    /**
     * Null or empty data goes in as an empty list, which setDatas turns into the single
     * placeholder row.
     */
    private void initViewData() {
        if (courseList == null || courseList.size() == 0) {
            adapter.setDatas(Collections.<CourseInfo>emptyList());
        } else {
            adapter.setDatas(courseList);
        }
    }

    /**
     * On login: start a web fetch, start a database reread, and show the cached rows at once.
     */
    public void onEventMainThread(AuthLoginSuccess e) {
        getCourseListFromWeb();
        initData();
        if (adapter != null) initViewData();
    }

    /**
     * Logout does not fetch from the web; it only rereads the database and shows the cached rows.
     */
    public void onEventMainThread(AuthLogout e) {
        initData();
        if (adapter != null) initViewData();
    }

    public void onEventMainThread(CourseRefreshEvent e) {
        // Results for another state are dropped. For example, a state 2 result that arrives after
        // the user switches back to 1 is ignored.
        if (e.getStatus() != getCourseStatus()) return;
        RefreshViewUtil.completeOnlyPullDown(pullRefreshLayout);
        if (e.getCode() == 0) {
            initData();
        } else if (AuthInfo.isAuth() && isVisible()) {
            showToastMessage("刷新失败！" + e.getInfo());
        }
    }

    /**
     * Rereads only while the list is visible; a hidden list catches up on its next database read.
     */
    public void onEventMainThread(CourseStaticsUpdate e) {
        if (isVisible()) {
            initData();
        }
    }

    /**
     * Only a successful join, code 0, triggers a web fetch.
     */
    public void onEventMainThread(JoinCourseEvent e) {
        if (e.getCode() == 0) {
            getCourseListFromWeb();
        }
    }

    /**
     * Every reload event starts a web fetch for the current state.
     */
    public void onEventMainThread(ReloadCourseEvent e) {
        getCourseListFromWeb();
    }
}
