/*
 * Lists one course's activities of a single type, dataType, set by the parent. initViewData reads
 * cached rows from the database off the main thread. refreshData asks IActivityMgr to fetch a page
 * from the web. When an ActListUpdateEvent with a matching status arrives, the list is re-read
 * from the database or an error toast is shown. Pull down reloads page 1 and pull up asks for the
 * next page, counted from the rows loaded. Tapping a row opens the vote screen for activity type 2
 * and the show screen for any other type.
 */
package com.up366.mobile.course.detail.active.main.list;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.umeng.analytics.MobclickAgent;
import com.up366.common.httpV10.request.ErrInfo;
import com.up366.common.recyclerview.RecycleViewDivider;
import com.up366.common.recyclerview.RecyclerCommonAdpter;
import com.up366.common.task.DbTask;
import com.up366.common.DpUtilsUp;
import com.up366.common.utils.EventBusUtils;
import com.up366.common.utils.JumperUtils;
import com.up366.logic.common.event_bus.ActListUpdateEvent;
import com.up366.logic.common.event_bus.ActShowSubmitEvent;
import com.up366.logic.common.logic.service.ContextMgr;
import com.up366.logic.course.db.CourseAct;
import com.up366.logic.course.db.CourseInfo;
import com.up366.logic.course.logic.detail.active.IActivityMgr;
import com.up366.mobile.R;
import com.up366.mobile.common.ui.RefreshViewUtil;
import com.up366.mobile.course.detail.BaseCourseFragment;
import com.up366.mobile.course.detail.active.show.ActShowActivity;
import com.up366.mobile.course.detail.active.vote.ActVoteActivity;
import com.up366.mobile.course.detail.addimg.util.Bimp;
import com.ylw.pullrefreshlibrary.PullRefreshLayout;

import java.util.List;

@NBSInstrumented
public class ActListFragment extends BaseCourseFragment {
    private View view = null;
    @ViewInject(R.id.act_fragment_pull_refresh_list)
    private RecyclerView recyclerView;
    @ViewInject(R.id.act_fragment_pull_layout)
    private PullRefreshLayout pullRefreshLayout;
    private ActListAdapter adapter;
    private List<CourseAct> activityList;
    private IActivityMgr actMgr;
    /**
     * Tag for the DbTask that loads the list from the database.
     */
    private final String DB_FIND_CURRENT_ACT_LIST = "dbFindCurrentActList";
    /**
     * Row count at the last pull up, used to work out the next page number.
     */
    private int actShowReplyListSize = 0;
    /**
     * 1 or 2 from the parent; -1 stops the database load.
     */
    private int dataType = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.is_act_fragment_list, container, false);
        ViewUtils.inject(this, view);
        EventBusUtils.register(this);
        // initView must come first: it creates the adapter, and its refresh setup calls
        // refreshData, which reads adapter.getDatas().
        initView();
        initViewData();
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);

    }

    /**
     * Runs in onCreate, so a setDataType call before that finds actMgr null and does not load.
     */
    private void initData() {
        actMgr = ContextMgr.getService(IActivityMgr.class);
    }

    private void initView() {
        adapter = new ActListAdapter(getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new RecycleViewDivider(getActivity()).height(DpUtilsUp.dp2px(1)).color(0xfff0f0f0));
        setOnItemClick();

        initRefreshListView();
    }

    private void initViewData() {
        // Nothing is loaded before onCreate sets actMgr or while the type is -1.
        if (dataType == -1 || actMgr == null) {
            return;
        }
        DbTask.handle(new DbTask.DBNoParamHandler<List<CourseAct>>(DB_FIND_CURRENT_ACT_LIST) {
            @Override
            protected List<CourseAct> doInBackground(Void... params) {
                // The database read runs off the main thread; getCourseId still needs the fragment
                // to be attached.
                return actMgr.getActListFormDB(getCourseId(), dataType);
            }

            @Override
            protected void onPostExecute(List<CourseAct> acts) {
                // The result is applied on the main thread, where the adapter and refresh layout
                // can be touched.
                activityList = acts;
                if (adapter != null) {
                    adapter.setDatas(activityList);
                }
                RefreshViewUtil.complete(pullRefreshLayout, activityList);
            }
        });

    }

    private void setOnItemClick() {
        adapter.setOnItemClickListener(new RecyclerCommonAdpter.OnItemClickListener<CourseAct>() {
            @Override
            public void onClick(View v, CourseAct data, int position) {
                // Only rows with view type 1 open a screen; other rows ignore taps.
                if (data.getViewType() == 1) {
                    CourseAct courseAct = activityList.get(position);
                    Bundle bundle = new Bundle();
                    bundle.putString("activityId", courseAct.getActivityId());
                    bundle.putInt("fromType", 1);
                    CourseInfo courseInfo = (CourseInfo) getActivity().getIntent().getSerializableExtra("course");
                    bundle.putString("courseName", courseInfo.getCourseName());
                    bundle.putInt("courseId", courseInfo.getCourseId());
                    // Type 2 opens the vote screen. Other types clear the shared temporary bitmap
                    // list before opening the show screen.
                    if (courseAct.getActivityType() == 2) {
                        JumperUtils.JumpTo(getActivity(), ActVoteActivity.class, bundle);
                    } else {
                        Bimp.tempSelectBitmap.clear();
                        JumperUtils.JumpTo(getActivity(), ActShowActivity.class, bundle);
                    }
                }
            }
        });
    }

    private void initRefreshListView() {
        RefreshViewUtil.initRefreshLayoutDownUp("ActListFragment", pullRefreshLayout, adapter, null, new RefreshViewUtil.OnRefresh2() {
            @Override
            public void pullUp(String labelId) {
                // Assumes pages of 10. For example, 25 rows give 25/10+1 = 3 and 20 rows also give
                // 3; a null list gives page 1.
                actShowReplyListSize = activityList == null ? 0 : activityList.size();
                int page = 1;
                try {
                    page = actShowReplyListSize / 10 + 1;
                } catch (Exception e) {
                }
                refreshData(page);
            }

            @Override
            public void pullDown(String labelId) {
                refreshData(1);
            }
        });
        // Requests page 1 from the web as soon as the view is set up.
        refreshData(1);
    }

    private void refreshData(int page) {
        CourseAct lastItemActInfo = null;
        // The last row is sent only when the adapter holds more than one row; with zero or one
        // rows the request gets null.
        if (adapter.getDatas().size() > 1) {
            lastItemActInfo = adapter.getDatas().get(adapter.getDatas().size() - 1);
        }
        // The label comes from the same "ActListFragment" key used to set up the refresh layout.
        actMgr.getActListFromWeb(getCourseId(), lastItemActInfo, dataType, page, RefreshViewUtil.getLabelName("ActListFragment"));
    }

    @OnItemClick({
            R.id.act_fragment_pull_refresh_list
    })
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        // A null list, or a position equal to the list size, returns without opening anything.
        if(activityList==null||activityList.size()==position) {
            NBSEventTraceEngine.onItemClickExit();
            return;
        }
        CourseAct courseAct = activityList.get(position);
        Bundle bundle = new Bundle();
        bundle.putString("activityId", courseAct.getActivityId());
        bundle.putInt("fromType", 1);
        CourseInfo courseInfo = (CourseInfo) getActivity().getIntent().getSerializableExtra("course");
        bundle.putString("courseName", courseInfo.getCourseName());
        bundle.putInt("courseId", courseInfo.getCourseId());
        if (courseAct.getActivityType() == 2) {
            JumperUtils.JumpTo(getActivity(), ActVoteActivity.class, bundle);
        } else {
            Bimp.tempSelectBitmap.clear();
            JumperUtils.JumpTo(getActivity(), ActShowActivity.class, bundle);
        }
        NBSEventTraceEngine.onItemClickExit();
    }

    /**
     * After an activity is submitted, page 1 is reloaded from the web.
     */
    public void onEventMainThread(ActShowSubmitEvent e) {
        refreshData(1);
    }

    public void onEventMainThread(ActListUpdateEvent e) {
        // Both tab instances receive every update, so each acts only when the event's status
        // matches its own dataType. On success it re-reads the database instead of using data from
        // the event.
        if (e.getStatus() == dataType) {
            RefreshViewUtil.complete(pullRefreshLayout, e.getCode());
            if (ErrInfo.isError(e.getCode())) {
                showToastMessage("刷新失败！" + e.getInfo());
            } else {
                initViewData();
            }
        }
    }

    /**
     * Reloads from the database at once; before onCreate this only stores the type.
     */
    public void setDataType(int status) {
        this.dataType = status;
        initViewData();
    }


}
