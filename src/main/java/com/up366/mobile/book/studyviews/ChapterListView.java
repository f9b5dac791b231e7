/*
 * Shows a book's catalog natively as a RecyclerView of one chapter header row followed by the
 * book's chapter tree nodes, shown through a ChapterAdapter. The constructor inflates the layout
 * and calls initView. initView sets the title, the course counter, pull-down refresh and the
 * adapter, and then calls refresh, which rebuilds the rows from the activity's bookChapterInfo.
 * The view listens on the event bus only while attached: a BookChapterRefresh ends the pull-down,
 * and a TaskScoreUpdateEvent updates the task's finished record and then redraws the list.
 */
package com.up366.mobile.book.studyviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.up366.common.EventBusUtilsUp;
import com.up366.common.TimeUtils;
import com.up366.common.task.TaskUtils;
import com.up366.greendao.BookTaskFinishedInfoDao;
import com.up366.mobile.R;
import com.up366.mobile.book.StudyActivity;
import com.up366.mobile.book.helper.CourseCountHelper;
import com.up366.mobile.book.model.BookTaskFinishedInfo;
import com.up366.mobile.book.model.CatalogPage;
import com.up366.mobile.book.model.TreeBookChapter;
import com.up366.mobile.book.model.TreeNode;
import com.up366.mobile.common.base.BaseRecyclerAdapter;
import com.up366.mobile.common.event.BookChapterRefresh;
import com.up366.mobile.common.event.TaskScoreUpdateEvent;
import com.up366.mobile.common.logic.Auth;
import com.up366.mobile.databinding.BookCatalogFragmentLayoutBinding;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChapterListView extends FrameLayout {

    private StudyActivity context;
    public BookCatalogFragmentLayoutBinding b;
    /**
     * Created from the activity's title bar and book, and kept for the life of the view.
     */
    private CourseCountHelper courseCountHelper;

    public ChapterListView(Context context) {
        this(context, null);
    }

    public ChapterListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChapterListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The constructor argument must be a StudyActivity, or this cast throws.
        this.context = (StudyActivity) context;
        b = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.book_catalog_fragment_layout, this, true);
        initView();
    }

    private void initView() {
        context.setTitle(context.book.getBookName());
        courseCountHelper = new CourseCountHelper(this.context.titleBar, this.context.book);
        b.refreshLayout.setOnPullDownListener(() -> Auth.cur().book().fetchChapterPlanAndFinishedTask(context.bookChapterInfo));
        // The adapter first gets a list with only the header, and refresh replaces it with the
        // full list before this method returns.
        adapter = new ChapterAdapter();
        List<BaseRecyclerAdapter.DataHolder> datas = new ArrayList<>();
        datas.add(new BaseRecyclerAdapter.DataHolder(0, context.bookChapterInfo));
        adapter.reset();
        adapter.setDatas(datas);

        b.recycleView.setLayoutManager(new LinearLayoutManager(context));
        b.recycleView.setAdapter(adapter);
        refresh();
    }

    private ChapterAdapter adapter;

    private void refresh() {
        // Guards against a missing host activity, in which case the list is left as it was.
        if (context == null) {
            return;
        }
        TreeBookChapter info = context.bookChapterInfo;
        List<BaseRecyclerAdapter.DataHolder> datas = new ArrayList<>();
        datas.add(new BaseRecyclerAdapter.DataHolder(0, info));
        // Every node from getChapterList becomes a type 1 row, and the adapter hides the ones that
        // are not visible. For example, a header and 5 nodes with 2 hidden show 4 rows.
        for (TreeNode<CatalogPage> catalogPageTreeNode : info.getChapterList()) {
            datas.add(new BaseRecyclerAdapter.DataHolder(1, catalogPageTreeNode));
        }
        adapter.reset();
        adapter.setDatas(datas);
        // After the rows are rebuilt, the activity's loading indicator is hidden and any pull-down
        // in progress is ended.
        context.showLoading(false);
        b.refreshLayout.complete();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BookChapterRefresh event) {
        if (event.getResp() != null) {
            b.refreshLayout.complete();
        }
    }

    /**
     * Public entry point for callers to rebuild the list from the current chapter info.
     */
    public void refreshData(){
        refresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TaskScoreUpdateEvent e) {
        // The record update is posted with postGlobalTask, and the adapter redraw is posted
        // separately with postMainTask once the fields are set.
        TaskUtils.postGlobalTask(() -> {
            BookTaskFinishedInfo bookTaskFinishedInfo = context.bookChapterInfo.getTaskMap().get(e.getTaskId());
            if (bookTaskFinishedInfo == null) {
                bookTaskFinishedInfo = Auth.cur().db().getBookTaskFinishedInfoDao()
                        .queryBuilder().where(BookTaskFinishedInfoDao.Properties.TaskId.eq(e.getTaskId())).unique();
                context.bookChapterInfo.getTaskMap().put(e.getTaskId(), bookTaskFinishedInfo);
            }
            // An add date of 0 marks a never-stamped record, so the add date and chapter id are
            // set only on its first update.
            if (bookTaskFinishedInfo.getAddDate() == 0) {
                bookTaskFinishedInfo.setAddDate(TimeUtils.getCurrentNtpTimeInMillisecond());
                bookTaskFinishedInfo.setChapterId(e.getChapterId());
            }
            bookTaskFinishedInfo.setScore(e.getScore());
            bookTaskFinishedInfo.setStudyDate(TimeUtils.getCurrentNtpTimeInMillisecond());
            bookTaskFinishedInfo.setPercent(e.getPercent());

            TaskUtils.postMainTask(() -> {
                // Only redraws the current rows; the visible row list is not rebuilt, so node
                // visibility is not re-checked.
                adapter.notifyDataSetChanged();
            });

        });
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        ViewGroup.LayoutParams lp = super.getLayoutParams();
        // Before the view has a parent it reports full-size params without storing them.
        if(lp == null) {
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        return lp;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBusUtilsUp.register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Leaves the event bus before the framework's detach handling, so no events reach a
        // detached view.
        EventBusUtilsUp.unregister(this);
        super.onDetachedFromWindow();
    }

}
