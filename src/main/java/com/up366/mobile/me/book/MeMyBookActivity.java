/*
 * Lists the user's books with a course filter that collapses along with the app bar. onCreate
 * seeds the screen by passing cached books and courses straight into onMessageEvent; later
 * MyBookListEvent posts on the main thread go through the same method. There the full book list is
 * filtered by the course held in the selector's tag, and the result is handed to the controller as
 * web or local data. The controller turns the result into rows: a -9994 header, one type-1 row per
 * book, and a refresh footer when there are more than 10 books. The app bar's collapse fraction is
 * stored in percent and reapplied to fade, hide and disable the selector and to slide the search
 * icon.
 */
package com.up366.mobile.me.book;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.up366.common.DpUtilsUp;
import com.up366.common.EventBusUtilsUp;
import com.up366.common.http.Response;
import com.up366.common.log.Logger;
import com.up366.mobile.R;
import com.up366.mobile.common.base.BaseActivity;
import com.up366.mobile.common.base.BaseRecyclerAdapter;
import com.up366.mobile.common.base.USV5ListViewDataController;
import com.up366.mobile.common.event.MyBookListEvent;
import com.up366.mobile.common.helper.AppBarOffsetChangeHelper;
import com.up366.mobile.common.helper.AppBarRefreshLayoutHelper;
import com.up366.mobile.common.logic.Auth;
import com.up366.mobile.common.logic.model.MyBook;
import com.up366.mobile.common.utils.ViewUtil;
import com.up366.mobile.common.views.RefreshUpView;
import com.up366.mobile.common.views.viewmodel.EmptyViewModel;
import com.up366.mobile.course.mgr.CourseInfo;
import com.up366.mobile.databinding.MeMyBookAcivityLayoutBinding;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的课本列表
 */
public class MeMyBookActivity extends BaseActivity {
    private MeMyBookAcivityLayoutBinding binding;
    private MeMyBookActivityAdapter adapter;
    private USV5ListViewDataController<MyBook> controller = new USV5ListViewDataController<>(this);
    /**
     * Starts empty and is rebuilt on each accepted event with the default entry first, so a size
     * of 1 means no real courses arrived.
     */
    private List<CourseInfo> courseInfoList = new ArrayList<>();
    /**
     * Unfiltered books from the last accepted event; every course filter starts from this list, so
     * filters never stack.
     */
    private List<MyBook> books = new ArrayList<>();
    /**
     * Default course with id 0; it is the selector's first tag and the first entry of
     * courseInfoList.
     */
    private CourseInfo courseInfo = new CourseInfo(0, "全部");
    /**
     * Last collapse fraction from the offset listener, kept so onResume can reapply it.
     */
    private float percent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.me_my_book_acivity_layout);
        EventBusUtilsUp.register(this);
        initView();
        initController();
        // A response with code 0 is passed, so the seeding call takes the response-present branch
        // and feeds onLoadWebData rather than onLoadLocalData.
        Response response = new Response();
        response.setCode(0);
        onMessageEvent(new MyBookListEvent(response, MeBookUtil.getMyBooksFromCacheEvent(), MeBookUtil.getCourseListFromCacheEvent()));
    }

    @Override
    protected void onResume() {
        super.onResume();
        Auth.cur().book().loadMyProducts();
        Auth.cur().meBookMgr().loadMyBooks();
        // Reapplies the stored fraction so the selector's state matches the app bar after
        // returning to the screen.
        setAppBarPercent(percent);
    }

    @Override
    protected void onDestroy() {
        EventBusUtilsUp.unregister(this);
        super.onDestroy();
    }

    private void initView() {
        new AppBarRefreshLayoutHelper().binding(binding.appBar, binding.pullRefreshLayout, binding.recycleView);
        binding.pullRefreshLayout.setOnPullDownListener(() -> {
            // Pull-down asks the controller for web data; the completion callback set in
            // initController ends the refresh animation.
            controller.loadWebData();
        });
        new AppBarOffsetChangeHelper().with(binding.appBar, binding.toolbarLayout).onOffsetChange((offset, percent) -> {
            this.percent = percent;
            setAppBarPercent(percent);
        });
        adapter = new MeMyBookActivityAdapter();
        binding.recycleView.setAdapter(adapter);
        CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        binding.recycleView.setLayoutManager(layoutManager);
        // The tag carries the selected CourseInfo and is read back in onMessageEvent. initView
        // runs before the seeding call in onCreate, so the tag is set before it is read.
        binding.meMyBookSelector.setTag(courseInfo);
        binding.searchIcon.setOnClickListener((it) -> {
            Intent intent = new Intent(MeMyBookActivity.this, MeMyBookSearchActivity.class);
            startActivity(intent);
        });
        ViewUtil.bindOnClickListener(binding.meMyBookSelector, 1000, (it) -> {
            // The current selector text is passed so the sheet can mark the current choice.
            MeBookUtil.showCourseCheckSheet(this, courseInfoList, binding.meMyBookSelector.getText().toString(), (dialog, data) -> {
                binding.meMyBookSelector.setText(data.getContent());
                binding.meMyBookSelector.setTag(data.getData());
                // The tag must hold a CourseInfo, otherwise this cast throws.
                CourseInfo courseInfo = (CourseInfo) binding.meMyBookSelector.getTag();
                Response response = new Response();
                response.setCode(0);
                // Filters the full books field; the lambda's books parameter is the filtered
                // result and shadows the field.
                MeBookUtil.filterData(courseInfo.getCourseId(), books, (code, info, books) -> {
                    controller.onLoadWebData(response, books);
                });
            });
        });
    }

    private void setAppBarPercent(float percent) {
        binding.meMyBookSelector.setAlpha(1 - percent);
        // The icon moves by a share of the selector width plus 20dp; for example, percent 0.5 with
        // a 100px selector and 20dp = 60px gives a 80px shift.
        binding.searchIcon.setTranslationX((binding.meMyBookSelector.getWidth() + DpUtilsUp.dp2px(20)) * percent);
        binding.meMyBookSelector.setVisibility(percent == 1 ? View.INVISIBLE : View.VISIBLE);
        // A list size of 1 means only the default entry is present. Once courses are present the
        // selector goes back to its natural width.
        if (books.size() == 0 || courseInfoList.size() == 1) {
            // TextView.setWidth sets both the minimum and maximum width, which is why the else
            // branch resets both.
            binding.meMyBookSelector.setWidth(0);
        } else {
            binding.meMyBookSelector.setMinWidth(0);
            binding.meMyBookSelector.setMaxWidth(Integer.MAX_VALUE);
        }
        // Clicks are accepted only when the bar is fully expanded, so the sheet cannot open
        // mid-collapse.
        binding.meMyBookSelector.setEnabled(percent == 0);
        binding.meMyBookSelector.setClickable(percent == 0);
    }

    private void initController() {
        controller.setNoDataView((dataS) -> {
            EmptyViewModel emptyViewModel = new EmptyViewModel.Builder()
                    .setTipImage(R.drawable.bg_empty_state5)
                    .setTipMessage("没有课本哦，去瞄瞄学习资源里都有什么吧~")
                    .build();
            dataS.add(new BaseRecyclerAdapter.DataHolder<>(BaseRecyclerAdapter.TYPE_NODATA, emptyViewModel));
        });
        controller.setLocalLoader(() -> Auth.cur().meBookMgr().loadMyBooks());
        controller.setWebLoader(() -> Auth.cur().meBookMgr().fetchMyBooks());
        controller.setDataView((list, dataS) -> {
            dataS.add(new BaseRecyclerAdapter.DataHolder<>(-9994));
            for (MyBook itemInfo : list) {
                dataS.add(new BaseRecyclerAdapter.DataHolder<>(1, itemInfo));
            }
            // The footer appears only above 10 books; 11 books give 13 rows: header, 11 books and
            // footer.
            if (list.size() > 10) {
                Response resp = new Response();
                resp.setCode(0);
                dataS.add(new BaseRecyclerAdapter.DataHolder<>(BaseRecyclerAdapter.TYPE_FOOTER_REFRESH, new RefreshUpView.Data(resp, controller)));
            }
        });
        controller.setOnCompleteCallback(() -> binding.pullRefreshLayout.complete());
        // A book counts as the same item only if both its id and its last study time match, so a
        // new study time counts as a changed item.
        controller.setIsSameItem((o1, o2) -> o1.getBookId().equals(o2.getBookId()) && o1.getLastStudyTime() == o2.getLastStudyTime());
        controller.setAdapter(adapter);
        controller.setEnable(true);
    }

    public static void openPage(Context context) {
        Intent intent = new Intent(context, MeMyBookActivity.class);
        context.startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MyBookListEvent event) {
        if (event == null) {
            Logger.error("onMessageEvent error event is null ");
            // A null event closes the screen instead of leaving it half-filled.
            finish();
            return;
        }
        // On an error response the old books and courses are kept, but the error response is still
        // passed on below.
        if (event.resp == null || !event.resp.isError()) {
            courseInfoList = new ArrayList<>();
            courseInfoList.add(courseInfo);
            if (event.courseInfoS != null)
                courseInfoList.addAll(event.courseInfoS);
            if (event.books == null) {
                books = new ArrayList<>();
            } else {
                books = event.books;
            }
        }
        // The selector is hidden when there is nothing to filter: no books, or only the default
        // course.
        binding.meMyBookSelector.setVisibility(books.size() == 0 || courseInfoList.size() == 1 ? View.INVISIBLE : View.VISIBLE);
        // Posted so the selector has been laid out before setAppBarPercent reads its width.
        binding.meMyBookSelector.post(() -> setAppBarPercent(percent));
        CourseInfo courseInfo = (CourseInfo) binding.meMyBookSelector.getTag();
        // With a response the data goes to the controller as web data, error or not; without one
        // it goes as local data.
        if (event.resp != null) {
            MeBookUtil.filterData(courseInfo.getCourseId(), books, (c1, i1, b1) -> {
                controller.onLoadWebData(event.resp, b1);
            });
        } else {
            MeBookUtil.filterData(courseInfo.getCourseId(), books, (c1, i1, b1) -> {
                controller.onLoadLocalData(b1);
            });
        }
    }
}
