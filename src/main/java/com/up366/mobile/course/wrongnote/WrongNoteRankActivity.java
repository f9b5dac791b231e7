/*
 * Shows a ranked wrong-note list for one course, loaded in two stages. A pull-down refresh first
 * fetches the course list for the stageId and subjectId taken from the intent. The
 * WrongNoteRankCourseListRefresh handler then settles courseId and starts the paged rank load.
 * Rank pages reach rankController through the WrongNoteRankListRefresh handler. courseId,
 * orderField and isOrderDesc are read by the rank loader at each fetch. Picking a course in the
 * bottom sheet, or receiving a WrongNoteRankOrderRefresh event, changes these fields and restarts
 * the whole chain with doRefresh. Both controllers render into the single shared adapter.
 */
package com.up366.mobile.course.wrongnote;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.up366.common.EventBusUtilsUp;
import com.up366.common.http.Response;
import com.up366.common.log.Logger;
import com.up366.mobile.R;
import com.up366.mobile.common.base.BaseActivity;
import com.up366.mobile.common.base.BaseListViewDataController;
import com.up366.mobile.common.base.BaseRecyclerAdapter;
import com.up366.mobile.common.base.USV5ListViewDataController;
import com.up366.mobile.common.event.WrongNoteRankCourseListRefresh;
import com.up366.mobile.common.event.WrongNoteRankListRefresh;
import com.up366.mobile.common.event.WrongNoteRankOrderRefresh;
import com.up366.mobile.common.helper.BottomSheetHelper;
import com.up366.mobile.common.logic.Auth;
import com.up366.mobile.common.utils.AnimUtils;
import com.up366.mobile.common.utils.ErrorMessageTool;
import com.up366.mobile.common.utils.ToastPopupUtil;
import com.up366.mobile.common.utils.ViewUtil;
import com.up366.mobile.common.views.RefreshUpView;
import com.up366.mobile.common.views.bottomsheet.BottomSheetModel;
import com.up366.mobile.common.views.viewmodel.EmptyViewModel;
import com.up366.mobile.commonui.LookHelpActivity;
import com.up366.mobile.course.wrongnote.modle.WrongNoteCourseInfo;
import com.up366.mobile.course.wrongnote.modle.WrongNoteRankInfo;
import com.up366.mobile.databinding.WordNoteRankListBinding;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WrongNoteRankActivity extends BaseActivity {
    private WordNoteRankListBinding binding;
    private List<WrongNoteCourseInfo> courseList;

    /**
     * Both ids default to 0 when the intent lacks the extra, and are sent unchanged to the
     * course-list fetch.
     */
    private int subjectId = 0;
    private int stageId = 0;
    /**
     * "0" means no course has been picked yet. The course-list handler replaces it with the first
     * course only while it is still "0", so a course chosen in the sheet survives later refreshes.
     */
    private String courseId = "0";
    private WrongNoteRankAdapter adapter;

    /**
     * Paged controller for rank rows, 30 per page; courseListController below has no pager and
     * only feeds the course handler.
     */
    private BaseListViewDataController<WrongNoteRankInfo> rankController = new USV5ListViewDataController<>(this);
    private BaseListViewDataController<WrongNoteCourseInfo> courseListController = new USV5ListViewDataController<>(this);

    /**
     * The sort direction and field go to the server as "desc"/"asc" and orderField, and are read
     * fresh on every page request.
     */
    private boolean isOrderDesc = true;
    private String orderField = "wrongCount";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens before doRefresh so the event handlers are subscribed by the time
        // results arrive.
        binding = DataBindingUtil.setContentView(this, R.layout.word_note_rank_list);
        EventBusUtilsUp.register(this);
        initData();
        // initView creates the adapter that both controllers attach to, so it must run before
        // either controller is set up.
        initView();
        initCourseController();
        initController();
        binding.refreshLayout.doRefresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtilsUp.unregister(this);
    }

    private void initData() {
        Intent intent = getIntent();
        subjectId = intent.getIntExtra("subjectId", 0);
        stageId = intent.getIntExtra("stageId", 0);
    }

    private void initView() {
        // Pull-down reloads only the course list; the rank list follows from the course handler
        // once a courseId is settled.
        binding.refreshLayout.setOnPullDownListener(() -> courseListController.loadWebData());
        adapter = new WrongNoteRankAdapter();
        binding.recycleView.setLayoutManager(new LinearLayoutManager(this));
        binding.recycleView.setAdapter(adapter);

        binding.titleBar.showArrow();
        binding.titleBar.setBackImageResource(R.drawable.icon_return);
        binding.titleBar.binding.title.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));

        binding.titleBar.binding.title.setOnClickListener(v -> showBottomDialog());
        binding.titleBar.binding.arrow.setOnClickListener(v -> showBottomDialog());
    }

    private void initCourseController() {
        courseListController.setNoDataView(datas -> {
            EmptyViewModel model = new EmptyViewModel.Builder()
                    .setTipImage(R.drawable.bg_empty_state5)
                    .setTipMessage(getString(R.string.no_rank_msg))
                    .build();
            datas.add(new BaseRecyclerAdapter.DataHolder(BaseRecyclerAdapter.TYPE_NODATA, model));
        });
        courseListController.setWebLoader(() -> Auth.cur().wrongnote().fetchWrongNoteRankCourseList(stageId, subjectId));
        courseListController.setAdapter(adapter);
        courseListController.setEnable(true);
    }

    private void initController() {
        // An empty loading view adds no placeholder rows while a rank page loads, leaving the
        // pull-down spinner as the only indicator.
        rankController.setLoadingView(datas -> {

        });
        rankController.setNoDataView(datas -> {
            EmptyViewModel model = new EmptyViewModel.Builder()
                    .setTipImage(R.drawable.bg_empty_state5)
                    .setTipMessage(getString(R.string.no_rank_msg))
                    .build();
            datas.add(new BaseRecyclerAdapter.DataHolder(BaseRecyclerAdapter.TYPE_NODATA, model));
        });
        rankController.setDataView((list, datas) -> {
            for (WrongNoteRankInfo info : list) {
                // Type 1 is the item view type that WrongNoteRankAdapter binds to a
                // WrongNoteRankItemView.
                datas.add(new BaseRecyclerAdapter.DataHolder(1, info));
            }
        });
        rankController.setPageSize(30);
        // With the defaults (isOrderDesc true, orderField "wrongCount") this requests courseId's
        // page sorted "desc" by "wrongCount".
        rankController.setWebPagerLoader((page, pageSize, lastData) ->
                Auth.cur().wrongnote().fetchWrongNoteRankList(courseId, page, pageSize, isOrderDesc ? "desc" : "asc", orderField));

        rankController.setFooterDataCallback((resp, datas) ->
                datas.add(new BaseRecyclerAdapter.DataHolder(BaseRecyclerAdapter.TYPE_FOOTER_REFRESH, new RefreshUpView.Data(resp, rankController))));
        // Rows whose uid values are equal are treated as the same item.
        rankController.setIsSameItem((o1, o2) -> o1.getUid() == o2.getUid());
        // Stops the pull-down spinner once a rank load finishes.
        rankController.setOnCompleteCallback(() -> binding.refreshLayout.complete());
        rankController.setAdapter(adapter);
        rankController.setEnable(true);
    }

    private void showBottomDialog() {
        ViewUtil.clickView(binding.titleBar.binding.arrow);
        ViewUtil.clickView(binding.titleBar.binding.title);
        // With zero or one course there is nothing to choose, so the sheet does not open and the
        // arrow is not rotated.
        if (courseList == null || courseList.isEmpty() || courseList.size() == 1)
            return;
        AnimUtils.roate1(binding.titleBar.binding.arrow);
        BottomSheetHelper bottomSheetHelper = new BottomSheetHelper(this);
        bottomSheetHelper.setTitle("选择班级");
        List<BottomSheetModel> listData = new ArrayList<>();
        for (WrongNoteCourseInfo info : courseList) {
            BottomSheetModel<WrongNoteCourseInfo> model = new BottomSheetModel<>();
            model.setContent(info.getCourseName());
            model.setData(info);
            // Marks the course currently in courseId as the selected entry.
            if (TextUtils.equals(courseId, info.getCourseId())) {
                model.setSelected(true);
            }
            listData.add(model);
        }
        bottomSheetHelper.setContents(listData);
        // Choosing a course sets the title and courseId, then doRefresh reloads the course list.
        // Because courseId is no longer "0", the course handler keeps this choice and reloads
        // ranks for it.
        bottomSheetHelper.setItemClickListener((dialog, data) -> {
            WrongNoteCourseInfo info = data.getData();
            binding.titleBar.setTitle(info.getCourseName());
            this.courseId = info.getCourseId();
            binding.refreshLayout.doRefresh();
        });
        // Rotates the arrow back when the sheet closes, undoing the rotation applied before it was
        // shown.
        bottomSheetHelper.setOnDismissListener(dialog -> AnimUtils.roate2(binding.titleBar.binding.arrow));
        bottomSheetHelper.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(WrongNoteRankCourseListRefresh event) {
        // On a failed course fetch the spinner is stopped and the rank load is skipped.
        if (event.getResp().isError()) {
            binding.refreshLayout.complete();
            Logger.info("WrongNoteRankActivity WrongNoteRankCourseListRefresh error " + event.getResp().toString());
            showNetError(event.getResp());
            return;
        }
        courseList = event.getWrongNoteCourseList();
        // With no courses there is nothing to rank or select, so the title and arrow are hidden
        // and a no-data row replaces the list.
        if (courseList == null || courseList.isEmpty()) {
            binding.refreshLayout.complete();
            showNoData();
            binding.titleBar.binding.title.setVisibility(View.GONE);
            binding.titleBar.binding.arrow.setVisibility(View.GONE);
            return;
        } else {
            // Only on the first successful load is the first course adopted. Example: with courses
            // [A, B] and courseId "0", the title becomes A and courseId becomes A's id. Later
            // refreshes keep A, or whatever the sheet picked. A single course hides the arrow.
            if (TextUtils.equals(courseId, "0")) {
                if (courseList.size() < 2) {
                    binding.titleBar.binding.arrow.setVisibility(View.GONE);
                }
                binding.titleBar.setTitle(courseList.get(0).getCourseName());
                this.courseId = courseList.get(0).getCourseId();
            }
        }
        rankController.loadWebData();
    }

    private void showNetError(Response resp) {
        // A full-screen error row with help and retry buttons appears only when nothing is shown
        // yet; otherwise the current rows stay and a toast shows the converted error.
        if (adapter.getDatas().isEmpty()) {
            List<BaseRecyclerAdapter.DataHolder> datas = new ArrayList<>();
            EmptyViewModel errorDataModel = new EmptyViewModel.Builder()
                    .setTipImage(R.drawable.bg_empty_state4)
                    .setTipMessage(ErrorMessageTool.isPoorNetwork(resp) ? getString(R.string.poor_network_state_tip) : getString(R.string.live_course_server_error))
                    .setLeftBtn(getString(R.string.see_help))
                    .setLeftBtnListener(v -> LookHelpActivity.openPage(this))
                    .setRightBtn(getString(R.string.click_retry))
                    .setRightBtnListener(v -> binding.refreshLayout.doRefresh())
                    .build();
            // The adapter is reset before the single error row replaces its data.
            adapter.reset();
            datas.add(new BaseRecyclerAdapter.DataHolder(BaseRecyclerAdapter.TYPE_ERROR, errorDataModel));
            adapter.setDatas(datas);
        } else {
            ToastPopupUtil.showError(this, ErrorMessageTool.convert(resp));
        }
    }

    private void showNoData() {
        List<BaseRecyclerAdapter.DataHolder> datas = new ArrayList<>();
        EmptyViewModel model = new EmptyViewModel.Builder()
                .setType(EmptyViewModel.TYPE_NO_DATA)
                .build();
        // The list is reset and replaced with one generic no-data row; this path does not go
        // through rankController.
        adapter.reset();
        datas.add(new BaseRecyclerAdapter.DataHolder(BaseRecyclerAdapter.TYPE_NODATA, model));
        adapter.setDatas(datas);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(WrongNoteRankListRefresh event) {
        binding.refreshLayout.complete();
        // Short-circuiting keeps size() from being called on an error result. A successful,
        // non-empty page registers a before-render step that adds a type-0 row, which
        // WrongNoteRankAdapter builds as a WrongNoteRankHeadView.
        if (!event.getResp().isError() && event.getWrongNoteRankList().size() > 0) {
            rankController.setBeforeRender(datas -> datas.add(new BaseRecyclerAdapter.DataHolder(0)));
        }
        rankController.onLoadWebData(event.getResp(), event.getWrongNoteRankList());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(WrongNoteRankOrderRefresh event) {
        // The new sort takes effect through a full refresh: the course list is reloaded, courseId
        // is kept, and ranks are fetched again from the first page with the new order.
        this.orderField = event.getRankType();
        this.isOrderDesc = event.isOrderDesc();
        binding.refreshLayout.doRefresh();
    }
}
