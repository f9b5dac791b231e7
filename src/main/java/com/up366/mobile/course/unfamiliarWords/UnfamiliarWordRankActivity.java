/*
 * Shows a paged ranking of words for one course, with a bottom sheet for switching course.
 * Start-up marks the course list stale and triggers a refresh, so the pull-down listener fetches
 * courses first. The course-list event then picks the first course, marks the rank list stale and
 * refreshes again, so ranks are fetched second. Both results arrive as main-thread bus events and
 * go to two list controllers that share one adapter. The course choice and sort state live in
 * fields that the rank page loader reads each time it runs, so changing them and refreshing
 * reloads with the new values.
 */
package com.up366.mobile.course.unfamiliarWords;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.up366.common.EventBusUtilsUp;
import com.up366.mobile.R;
import com.up366.mobile.common.base.BaseActivity;
import com.up366.mobile.common.base.BaseRecyclerAdapter;
import com.up366.mobile.common.base.USV5ListViewDataController;
import com.up366.mobile.common.event.WordNoteRankListRefresh;
import com.up366.mobile.common.event.WordNoteRankOrderStateChangeEvent;
import com.up366.mobile.common.event.WrongNoteRankCourseListRefresh;
import com.up366.mobile.common.helper.BottomSheetHelper;
import com.up366.mobile.common.logic.Auth;
import com.up366.mobile.common.utils.AnimUtils;
import com.up366.mobile.common.utils.ViewDataInvalidRecord;
import com.up366.mobile.common.views.RefreshUpView;
import com.up366.mobile.common.views.bottomsheet.BottomSheetModel;
import com.up366.mobile.common.views.viewmodel.EmptyViewModel;
import com.up366.mobile.course.wrongnote.modle.WordNoteRankInfo;
import com.up366.mobile.course.wrongnote.modle.WrongNoteCourseInfo;
import com.up366.mobile.databinding.ActivityUnfamiliarWordRankBinding;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UnfamiliarWordRankActivity extends BaseActivity {

    private ActivityUnfamiliarWordRankBinding binding;

    /**
     * Sort direction and field sent to the rank query; the loader maps false to "asc", so the
     * first load is ascending by wordCount until a sort-change event overwrites both.
     */
    private boolean isOrderDesc = false;
    private String orderField = "wordCount";

    /**
     * Course whose ranks are loaded; it is null until the course-list event sets it to the first
     * course, and the bottom sheet choice can change it later.
     */
    private String courseId;
    private List<WrongNoteCourseInfo> courseList;
    private UnfamiliarWordRankAdapter mAdapter;

    /**
     * Keys for the stale-data records; the pull-down listener runs each fetch through its record,
     * and code that wants a fetch on the next refresh invalidates that key first.
     */
    private final static String FETCH_RANK_LIST = "fetch_rank_list";
    private final static String FETCH_COURSE_LIST = "fetch_course_list";

    private USV5ListViewDataController<WordNoteRankInfo> controller = new USV5ListViewDataController<>(this);
    private USV5ListViewDataController<WrongNoteCourseInfo> courseListController = new USV5ListViewDataController<>(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_unfamiliar_word_rank);

        // Subscribed before the first refresh starts, so the course and rank result events are
        // handled from the first load.
        EventBusUtilsUp.register(this);

        // initView must run first because it creates mAdapter, which both controller setups
        // attach.
        initView();
        initCourseController();
        initController();

        // Only the course list is marked stale here, so this first refresh fetches courses, and
        // the rank fetch follows from the course-list event.
        ViewDataInvalidRecord.$(FETCH_COURSE_LIST).invalid();
        binding.refreshLayout.doRefresh();
    }

    private void initCourseController() {
        courseListController.setNoDataView(datas -> {
            EmptyViewModel model = new EmptyViewModel.Builder()
                    .setTipImage(R.drawable.bg_empty_state5)
                    .setTipMessage(getString(R.string.no_rank_msg))
                    .build();
            datas.add(new BaseRecyclerAdapter.DataHolder(BaseRecyclerAdapter.TYPE_NODATA, model));
        });
        // Tapping the error row retries the course fetch by marking it stale and refreshing.
        courseListController.setErrorViewClickAction(code -> {
            ViewDataInvalidRecord.$(FETCH_COURSE_LIST).invalid();
            binding.refreshLayout.doRefresh();
        });
        courseListController.setWebLoader(() -> Auth.cur().wrongnote().fetchWordNoteRankCourseList());
        courseListController.setAdapter(mAdapter);
        courseListController.setEnable(true);
    }

    private void initController() {
        controller.setLoadingView((datas) -> {

        });

        controller.setNoDataView((datas) -> {
            EmptyViewModel model = new EmptyViewModel.Builder()
                    .setTipImage(R.drawable.bg_empty_state5)
                    .setTipMessage(getString(R.string.no_rank_msg))
                    .build();
            datas.add(new BaseRecyclerAdapter.DataHolder(BaseRecyclerAdapter.TYPE_NODATA, model));
        });
        controller.setErrorViewClickAction(code -> {
            ViewDataInvalidRecord.$(FETCH_RANK_LIST).invalid();
            binding.refreshLayout.doRefresh();
        });
        // Each rank item becomes a row of view type 1, which the adapter binds to a
        // RankListItemView.
        controller.setDataView((objs, datas) -> {
            for (WordNoteRankInfo item : objs) {
                datas.add(new BaseRecyclerAdapter.DataHolder(1, item));
            }
        });
        // Ranks load 30 per page; the pager loader gets page number and size and reads courseId
        // and the sort fields at call time.
        controller.setPageSize(30);
        controller.setWebPagerLoader((pn, ps, o) -> Auth.cur().wrongnote().fetchWordNoteRankListV2(courseId, pn, ps, isOrderDesc ? "desc" : "asc", orderField));
        // Appends a refresh footer row built from the response and this controller.
        controller.setFooterDataCallback((resp, datas) -> datas.add(new BaseRecyclerAdapter.DataHolder(BaseRecyclerAdapter.TYPE_FOOTER_REFRESH, new RefreshUpView.Data(resp, controller))));
        // Two rank entries count as the same item when their uid values match.
        controller.setIsSameItem((a, b) -> a.getUid() == b.getUid());
        // Ends the pull-down spinner once a rank load finishes.
        controller.setOnCompleteCallback(() -> binding.refreshLayout.complete());
        controller.setAdapter(mAdapter);
        controller.setEnable(true);
    }

    private void initView() {

        mAdapter = new UnfamiliarWordRankAdapter();
        binding.rvRankList.setAdapter(mAdapter);

        // Initial pull-down handler: each fetch goes through its stale record, so at start-up only
        // the course list is fetched. A successful rank load replaces this handler.
        binding.refreshLayout.setOnPullDownListener(() -> {
            ViewDataInvalidRecord.$(FETCH_COURSE_LIST).run(() -> {
                courseListController.loadWebData();
            });
            ViewDataInvalidRecord.$(FETCH_RANK_LIST).run(() -> {
                controller.loadWebData();
            });
        });

        binding.titleBar.setBackImageResource(R.drawable.icon_return);
        binding.titleBar.binding.title.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        // Both the title and the arrow open the course picker.
        binding.titleBar.binding.title.setOnClickListener(v -> {
            showBottomDialog();
        });
        binding.titleBar.binding.arrow.setOnClickListener(v -> {
            showBottomDialog();
        });
        binding.titleBar.showArrow();
    }

    private void showBottomDialog() {
        // There is nothing to pick before the course list has loaded, or when it is empty.
        if (courseList == null || courseList.isEmpty()) {
            return;
        }
        // The arrow stays rotated while the sheet is open and rotates back on dismiss.
        AnimUtils.roate1(binding.titleBar.binding.arrow);

        BottomSheetHelper bottomSheetHelper = new BottomSheetHelper(this);
        bottomSheetHelper.setTitle("选择班级");

        List<BottomSheetModel> listData = new ArrayList<>();
        for (WrongNoteCourseInfo info : courseList) {
            BottomSheetModel<WrongNoteCourseInfo> bottomSheetModel = new BottomSheetModel<>();
            bottomSheetModel.setContent(info.getCourseName());
            bottomSheetModel.setData(info);
            if (TextUtils.equals(courseId, info.getCourseId())) {
                bottomSheetModel.setSelected(true);
            }
            listData.add(bottomSheetModel);
        }
        bottomSheetHelper.setContents(listData);
        // Picking a course updates the title and courseId, then marks ranks stale and refreshes,
        // which reloads ranks for that course.
        bottomSheetHelper.setItemClickListener((dialog, data) -> {
            WrongNoteCourseInfo info = data.getData();
            binding.titleBar.setTitle(info.getCourseName());
            courseId = info.getCourseId();
            ViewDataInvalidRecord.$(FETCH_RANK_LIST).invalid();
            binding.refreshLayout.doRefresh();
        });
        bottomSheetHelper.setOnDismissListener(dialog -> AnimUtils.roate2(binding.titleBar.binding.arrow));

        bottomSheetHelper.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(WrongNoteRankCourseListRefresh event) {
        // Ends the spinner started by the course fetch before deciding what to show.
        binding.refreshLayout.complete();
        courseList = event.getWrongNoteCourseList();
        // On an error, or a null or empty list, pull-down is disabled, the course controller
        // renders its error or no-data row, and the title and arrow are hidden.
        if (event.getResp().isError() || courseList == null || courseList.isEmpty()) {
            binding.refreshLayout.setEnable(false);
            courseListController.onLoadWebData(event.getResp(), courseList);
            binding.titleBar.binding.title.setVisibility(View.GONE);
            binding.titleBar.binding.arrow.setVisibility(View.GONE);
            return;
        }
        binding.refreshLayout.setEnable(true);
        binding.titleBar.setTitle(courseList.get(0).getCourseName());
        binding.titleBar.binding.title.setVisibility(View.VISIBLE);
        courseId = courseList.get(0).getCourseId();
        // The arrow appears only when there is a choice: one course hides it, two or more show it.
        binding.titleBar.binding.arrow.setVisibility(courseList.size() >= 2 ? View.VISIBLE : View.GONE);
        // Now that courseId is set, ranks are marked stale and refreshed, so the rank fetch runs.
        ViewDataInvalidRecord.$(FETCH_RANK_LIST).invalid();
        binding.refreshLayout.doRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(WordNoteRankListRefresh event) {
        // Only a successful, non-empty result adds the two leading rows (picture header and header
        // item, view types TYPE_HEADER_PIC and 0). It also switches pull-down to reload ranks
        // directly, bypassing the stale records.
        if (!event.getResp().isError() && event.getWordNoteRankInfos() != null && event.getWordNoteRankInfos().size() > 0) {
            controller.setBeforeRender((list) -> {
                list.add(new BaseRecyclerAdapter.DataHolder(UnfamiliarWordRankAdapter.TYPE_HEADER_PIC));
                list.add(new BaseRecyclerAdapter.DataHolder(0));
            });
            binding.refreshLayout.setOnPullDownListener(() -> {
                controller.loadWebData();
            });
        }
        // The response always reaches the controller, so error and no-data rows still render.
        controller.onLoadWebData(event.getResp(), event.getWordNoteRankInfos());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(WordNoteRankOrderStateChangeEvent event) {
        RankListSortStateModel model = event.getModel();
        orderField = model.getOrderField();
        isOrderDesc = model.isOrderDesc();
        // Reloads with the new sort fields; this reaches the rank fetch through the direct
        // listener set after a successful rank load.
        binding.refreshLayout.doRefresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both controllers are released and the bus subscription removed, so later result events
        // are not delivered here.
        courseListController.destroy();
        controller.destroy();
        EventBusUtilsUp.unregister(this);
    }
}
