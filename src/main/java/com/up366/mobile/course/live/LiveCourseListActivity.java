/*
 * Shows the student's live classes in a pull-to-refresh list, either upcoming (mode 1) or past
 * (mode 2), and lets the user filter them by class. A pull-down calls the live manager, and
 * analyseWebData then picks an error view, an empty view or the class list. When data arrives, it
 * keeps the full list in allLiveList, derives the distinct classes into courseInfoList, and
 * refreshAdapterLiveData filters by selectCourse. The bottom sheet from showSelectCourseView
 * changes selectCourse and refilters without a new request. While the screen exists, it also
 * listens on the event bus for live player errors.
 */
package com.up366.mobile.course.live;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.up366.common.DpUtilsUp;
import com.up366.common.EventBusUtilsUp;
import com.up366.common.http.Response;
import com.up366.mobile.R;
import com.up366.mobile.common.base.BaseActivity;
import com.up366.mobile.common.base.BaseRecyclerAdapter;
import com.up366.mobile.common.dialog.AppDialog;
import com.up366.mobile.common.helper.AppBarOffsetChangeHelper;
import com.up366.mobile.common.helper.AppBarRefreshLayoutHelper;
import com.up366.mobile.common.helper.BottomSheetHelper;
import com.up366.mobile.common.logic.Auth;
import com.up366.mobile.common.utils.ErrorMessageTool;
import com.up366.mobile.common.views.RecyclerViewDivider;
import com.up366.mobile.common.views.bottomsheet.BottomSheetModel;
import com.up366.mobile.common.views.viewmodel.EmptyViewModel;
import com.up366.mobile.commonui.LookHelpActivity;
import com.up366.mobile.course.live.tencent.TxLiveErrorMsg;
import com.up366.mobile.course.mgr.CourseInfo;
import com.up366.mobile.databinding.ActivityLiveCourseBinding;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LiveCourseListActivity extends BaseActivity {

    private RecyclerViewDivider itemDecoration;
    private LiveCourseListAdapter mLiveAdapter;
    /**
     * Intent extra that carries the show mode: 1 lists scheduled live classes and 2 lists history.
     * The same value is sent as the status of the list request.
     */
    private static final String INTENT_SHOW_MODE = "SHOW_MODE";
    private int showMode = 1;
    private List<CourseInfo> courseInfoList = new ArrayList<>();
    private List<LiveInfo> allLiveList = new ArrayList<>();
    /**
     * Current class filter. Id 0 is the all-classes entry, and the choice is kept across refreshes
     * because analyseWebData never resets it.
     */
    private CourseInfo selectCourse = new CourseInfo(0, "全部");
    private ActivityLiveCourseBinding binding;


    /**
     * 开启直播课程页面
     */
    public static void startLiveCourseListActivity(Context context) {
        Intent intent = new Intent(context, LiveCourseListActivity.class);
        intent.putExtra(INTENT_SHOW_MODE, 1);
        context.startActivity(intent);
    }

    /**
     * 开启直播课程历史页面
     */
    public static void startLiveCourseHistoryListActivity(Context context) {
        Intent intent = new Intent(context, LiveCourseListActivity.class);
        intent.putExtra(INTENT_SHOW_MODE, 2);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_live_course);
        // A missing extra falls back to mode 1, the scheduled list.
        showMode = getIntent().getIntExtra(INTENT_SHOW_MODE, 1);
        // Registered here and unregistered in onDestroy, so player error events reach this screen
        // only while it exists.
        EventBusUtilsUp.register(this);

        initView();
        // The refresh is started only after initView has set the pull-down listener that loads the
        // data.
        binding.liveActPullRefreshLayout.doRefresh();
    }


    private void initView() {
        new AppBarRefreshLayoutHelper().binding(binding.appBar, binding.liveActPullRefreshLayout, binding.liveActRecycleview);
        if (showMode == 1) {
            binding.toolbarLayout.setTitle(getResources().getText(R.string.live_course_title));
        } else {
            binding.toolbarLayout.setTitle(getResources().getText(R.string.live_course_history_title));
        }
        mLiveAdapter = new LiveCourseListAdapter();
        itemDecoration = new RecyclerViewDivider(this).height(DpUtilsUp.dp2px(10)).column(1);
        binding.liveActRecycleview.addItemDecoration(itemDecoration);
        binding.liveActRecycleview.setLayoutManager(new LinearLayoutManager(this));
        // Type 17 is the history item type; a pool size of 0 keeps no spare history item views, so
        // each one is created anew rather than reused.
        binding.liveActRecycleview.getRecycledViewPool().setMaxRecycledViews(17, 0);
        binding.liveActRecycleview.setAdapter(mLiveAdapter);
        binding.liveActPullRefreshLayout.setOnPullDownListener(()-> loadDataFromWeb());

        // Fades the class selector as the app bar collapses: alpha is 1 - percent, so at percent
        // 0.4 the alpha is 0.6.
        new AppBarOffsetChangeHelper()
                .with(binding.appBar, binding.toolbarLayout)
                .onOffsetChange((offset, percent) -> binding.tvSelectCourse.setAlpha(1 - percent));
        binding.tvSelectCourse.setOnClickListener(v -> showSelectCourseView());

    }

    private void loadDataFromWeb() {
        Auth.cur().liveMgr().fetchLiveListFromWeb(showMode, (resp, data) -> analyseWebData(resp, data));
    }


    private void analyseWebData(Response resp, List<LiveInfo> data) {
        // Stops the refresh indicator for every outcome before the list is rebuilt.
        binding.liveActPullRefreshLayout.complete();
        // The error check comes first, so data is not read when the request failed; allLiveList
        // and the selector's visibility stay as they were.
        if (resp.isError()) {
            List<BaseRecyclerAdapter.DataHolder> datas = new ArrayList<>();
            EmptyViewModel errorDataModel = new EmptyViewModel.Builder()
                    .setTipImage(R.drawable.bg_empty_state4)
                    .setTipMessage(ErrorMessageTool.isPoorNetwork(resp) ? getString(R.string.poor_network_state_tip) : getString(R.string.live_course_server_error))
                    .setLeftBtn(getString(R.string.see_help))
                    .setLeftBtnListener(v -> LookHelpActivity.openPage(this))
                    .setRightBtn(getString(R.string.click_retry))
                    .setRightBtnListener(v -> binding.liveActPullRefreshLayout.doRefresh())
                    .build();
            // -1: 错误状态视图
            datas.add(new BaseRecyclerAdapter.DataHolder(BaseRecyclerAdapter.TYPE_ERROR, errorDataModel));
            mLiveAdapter.reset();
            mLiveAdapter.setDatas(datas);
        } else if (data.isEmpty()) {
            binding.tvSelectCourse.setVisibility(View.GONE);
            setNoData();
        } else {
            binding.tvSelectCourse.setVisibility(View.VISIBLE);
            // The full list is replaced before the class list is rebuilt and the filter is
            // reapplied, because both of those read allLiveList.
            allLiveList.clear();
            allLiveList.addAll(data);
            initLiveCourseList();
            refreshAdapterLiveData();
        }
    }

    /**
     * Rebuilds the adapter from allLiveList. A live is kept when its course id equals the selected
     * one or when the selection is the id 0 all entry; with selection id 5, only lives whose
     * course id is 5 stay. Each item gets the current or history view type according to showMode.
     */
    private void refreshAdapterLiveData() {
        List<BaseRecyclerAdapter.DataHolder> datas = new ArrayList<>();
        for (LiveInfo live : allLiveList) {
            if (selectCourse.getCourseId() == Integer.valueOf(live.getCourseId()) || selectCourse.getCourseId() == 0) {
                datas.add(new BaseRecyclerAdapter.DataHolder(showMode == 1 ? LiveCourseListAdapter.TYPE_LIVE_COURSE : LiveCourseListAdapter.TYPE_LIVE_COURSE_HISTORY, live));
            }
        }
        mLiveAdapter.reset();
        mLiveAdapter.setDatas(datas);
    }

    /**
     * Collects the distinct classes in order of first appearance. A class seen again is skipped,
     * so the name kept is the one on its first live.
     */
    private void initLiveCourseList() {
        courseInfoList.clear();
        for (LiveInfo live : allLiveList) {
            boolean add = true;
            for (CourseInfo courseInfo : courseInfoList) {
                if (courseInfo.getCourseId() == Integer.valueOf(live.getCourseId())) {
                    add = false;
                }
            }
            if (add) {
                courseInfoList.add(new CourseInfo(Integer.valueOf(live.getCourseId()), live.getCourseName()));
            }
        }
    }

    private void setNoData() {
        List<BaseRecyclerAdapter.DataHolder> datas = new ArrayList<>();
        EmptyViewModel model = new EmptyViewModel.Builder()
                .setTipImage(R.drawable.bg_empty_state3)
                .setTipMessage("还没有直播课哦,先去看看别的吧")
                .build();
        // 3: 空数据视图
        datas.add(new BaseRecyclerAdapter.DataHolder(BaseRecyclerAdapter.TYPE_NODATA, model));
        mLiveAdapter.reset();
        mLiveAdapter.setDatas(datas);
    }


    private void showSelectCourseView() {
        List<BottomSheetModel> contents = new ArrayList<>();

        // A fresh id 0 all-classes entry always heads the sheet, followed by courseInfoList in its
        // order.
        CourseInfo firstCourse = new CourseInfo(0, "全部");
        BottomSheetModel<CourseInfo> model = new BottomSheetModel<>();
        model.setContent(firstCourse.getCourseName());
        model.setData(firstCourse);
        // Selection is matched by id, not by object identity, since the all entry is rebuilt on
        // every call.
        model.setSelected(selectCourse.getCourseId() == firstCourse.getCourseId());
        contents.add(model);

        for (CourseInfo c : courseInfoList) {
            model = new BottomSheetModel<>();
            model.setContent(c.getCourseName());
            model.setData(c);
            model.setSelected(selectCourse.getCourseId() == c.getCourseId());
            contents.add(model);
        }

        BottomSheetHelper helper = new BottomSheetHelper(this)
                .setTitle("选择班级")
                .setContents(contents)
                .setItemClickListener((dialog, data) -> {
                    binding.tvSelectCourse.setText(data.getContent());
                    selectCourse = (CourseInfo) data.getData();
                    refreshAdapterLiveData();
                });
        helper.show();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TxLiveErrorMsg event) {
        // Only events with code -4 show the notice dialog with the event's message; other codes
        // are ignored here.
        if (event.getCode() == -4) {
            AppDialog.create(LiveCourseListActivity.this, R.style.AppDialogTheme)
                    .title("温馨小提示")
                    .message(event.getMsg())
                    .left("确定", (dialog) -> {
                    }).show();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtilsUp.unregister(this);
    }
}
