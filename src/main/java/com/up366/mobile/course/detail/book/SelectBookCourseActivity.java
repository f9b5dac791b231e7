/*
 * Reads the book and the opener from WeakRefUtil and finishes at once if either is missing.
 * Otherwise it shows a progress dialog while the course manager looks up the courses that hold the
 * book. The result becomes a header row of view type 0 followed by the courses as type 1, and only
 * type 1 rows react to clicks. A click asks the opener to open the book in that course, and this
 * activity finishes when that call ends, whatever its code.
 */
package com.up366.mobile.course.detail.book;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.up366.common.recyclerview.RecyclerCommonAdpter;
import com.up366.common.utils.WeakRefUtil;
import com.up366.logic.common.logic.callback.CommonCallBack;
import com.up366.logic.common.logic.service.ContextMgr;
import com.up366.logic.common.ui.RefreshViewLogicUtil;
import com.up366.logic.course.db.CourseInfo;
import com.up366.logic.course.logic.course.ICourseMgr;
import com.up366.logic.flipbook.db.BookInfo;
import com.up366.mobile.R;
import com.up366.mobile.common.ui.baseui.BaseActivity;
import com.up366.mobile.market.bookshelf.sub.MarketBookSelectCourse;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks in which of the learner's courses to open a shelf book: the courses that hold it, under a
 * header. The book and the MarketBookSelectCourse that opened this screen come through
 * WeakRefUtil; choosing a course opens the book in it and closes this screen.
 */
@ContentView(R.layout.select_book_course_activity)
public class SelectBookCourseActivity extends BaseActivity {
    @ViewInject(R.id.select_book_course_list)
    private RecyclerView recyclerView;

    private SelectBookCourseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        final BookInfo book = (BookInfo) WeakRefUtil.get("openSelectBookCourseActivity");
        final MarketBookSelectCourse selectCourse = (MarketBookSelectCourse) WeakRefUtil.get("MarketBookSelectCourse");
        if (book == null || selectCourse == null) {
            finish();
            return;
        }
        adapter = new SelectBookCourseAdapter(this);
        adapter.setBookInfo(book);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new RecyclerCommonAdpter.OnItemClickListener<CourseInfo>() {
            @Override
            public void onClick(View view, CourseInfo course, int position) {
                if (course.getViewType() != 1) {
                    return;
                }
                // The screen stays open until the opener reports that opening the book has ended,
                // then closes for any result code.
                selectCourse.openCourseBook(book, course).onEnd(new CommonCallBack<String>() {
                    @Override
                    public void onResult(int code) {
                        finish();
                    }
                });
            }
        });
        // Shown before the request and dismissed first thing in its callback, on success or
        // failure.
        showProgressDialog();
        ContextMgr.getService(ICourseMgr.class).loadCourseWhichHasBook(RefreshViewLogicUtil.getLabelName("SelectBookCourseActivity"), book,
                new CommonCallBack<List<CourseInfo>>() {
                    @Override
                    public void onResult(int code, String info, List<CourseInfo> courses) {
                        dismissProgressDialog();
                        // A failed load only warns; the header row is still set, so the list is
                        // not left empty.
                        if (code != 0) {
                            showToastMessage("获取课程失败：" + info);
                        }
                        List<CourseInfo> rows = new ArrayList<CourseInfo>();
                        CourseInfo head = new CourseInfo();
                        // The header is a bare CourseInfo marked 0. The click listener ignores it
                        // because it handles only type 1.
                        head.setViewType(0);
                        rows.add(head);
                        // A null course list leaves just the header, the same as an empty one.
                        if (courses != null) {
                            for (CourseInfo course : courses) {
                                course.setViewType(1);
                            }
                            rows.addAll(courses);
                        }
                        adapter.setDatas(rows);
                    }
                });
    }

    @OnClick(R.id.select_book_course_back)
    public void onClick(View v) {
        finish();
    }
}
