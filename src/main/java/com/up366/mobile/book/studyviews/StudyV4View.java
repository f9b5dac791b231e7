/*
 * Shows a book's pages as swipeable exercise views in a ViewPager, one item per entry of
 * bookChapterInfo.getPages(), opening at cfg.pageNo. When a page is selected, the listener
 * notifies its web view and takes the page's parent chapter as info. It also writes the page
 * number, chapter id and page id back into the activity cfg and reinitialises the shared
 * V4ChapterDataHelper. Finally it updates both titles and saves book progress. The host forwards
 * onBackPress and onPageDestroy; onResume and onPause do nothing.
 */
package com.up366.mobile.book.studyviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;
import androidx.viewpager.widget.ViewPager;

import com.up366.common.log.Logger;
import com.up366.mobile.R;
import com.up366.mobile.book.StudyActivity;
import com.up366.mobile.book.helper.V4ChapterDataHelper;
import com.up366.mobile.book.model.BookInfoStudy;
import com.up366.mobile.book.model.CatalogChapter;
import com.up366.mobile.book.model.CatalogPage;
import com.up366.mobile.book.model.TreeBookChapter;
import com.up366.mobile.book.studyviews.model.V4ExercisePagerAdapter;
import com.up366.mobile.book.studyviews.view.V4ExerciseView;
import com.up366.mobile.common.logic.Auth;
import com.up366.mobile.databinding.BookStudyV4FragmentLayoutBinding;

public class StudyV4View extends FrameLayout {

    public BookStudyV4FragmentLayoutBinding b;

    private StudyActivity context;
    private BookInfoStudy book;
    private CatalogChapter info;
    private V4ChapterDataHelper dataHelper;
    private V4ExercisePagerAdapter adapter;
    private int pageNo;
    private TreeBookChapter bookChapterInfo;

    public StudyV4View(Context context) {
        this(context, null);
    }

    public StudyV4View(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StudyV4View(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = (StudyActivity) context;
        dataHelper = new V4ChapterDataHelper();
        bookChapterInfo = this.context.bookChapterInfo;
        book = bookChapterInfo.getBook();
        b = DataBindingUtil.inflate(LayoutInflater.from(getContext()),
                R.layout.book_study_v4_fragment_layout, this, true);
        // initView runs while pageNo is still 0 and info is null, so it takes its title from page
        // 0 and its refresh returns at once; the refresh below applies cfg.pageNo.
        initView();
        String chapterId = this.context.cfg.chapterId;
        info = this.context.bookChapterInfo.getChapter(chapterId);
        pageNo = this.context.cfg.pageNo;
        book = this.context.bookChapterInfo.getBook();
        refresh();
    }

    private void initView() {
        context.titleBar.setVisibility(GONE);
        context.showLoadingTitleBar(true);

        CatalogPage catalogPage = bookChapterInfo.getPages().get(pageNo);
        String title = catalogPage.obj.getName();
        b.titleBar.setTitle(title);
        context.setTitle(title);
        adapter = new V4ExercisePagerAdapter(context, dataHelper, this);
        b.viewPager.setAdapter(adapter);
        b.viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                Logger.debug("onPageChangeListener - " + position);
                V4ExerciseView view = adapter.getExerciseView(position);
                if (view != null) {
                    // The adapter can return null for a page it has not built, so each use of the
                    // exercise view is null-checked.
                    view.webView.callJSMethod("onPageExchange()");
                }
                StudyV4View.this.pageNo = position;
                CatalogPage page = bookChapterInfo.getPages().get(pageNo);
                // The selected page's chapter parent becomes info, so swiping across a chapter
                // boundary changes the chapter passed to dataHelper and stored in cfg.
                info = (CatalogChapter) page.getChapterPPage();
                context.cfg.pageNo = position;
                context.cfg.chapterId = info.obj.getId();
                context.cfg.pageId = page.obj.getId();
                context.detectCurrentState();
                dataHelper.init(book, info);


                // 设置标题
                String subTitle = bookChapterInfo.getPages().get(position).obj.getName();
                b.titleBar.setTitle(subTitle);
                context.setTitle(subTitle);
                b.titleBar.showBack(true);
                context.bookOpenStudyHelper.curOpen = page.getContentPPage().getObj();
                if (adapter.getExerciseView(position) != null) {
                    adapter.getExerciseView(position).onEnterPage();
                }
                Auth.cur().bookProgress().set(bookChapterInfo.getBook(), bookChapterInfo.getPages().get(pageNo));
            }
        });
        refresh();
    }

    /**
     * Does nothing until info and context are set. For example, with cfg.pageNo 3 it saves
     * progress for page 3, takes the title from page 3, sets dataHelper.curPosition to 3 and jumps
     * to item 3 without animation. If 3 differs from the current item, the page listener also runs
     * for it. The existing view for that page is refreshed and the adapter is told its data
     * changed.
     */
    private void refresh() {
        if (context == null || info == null) {
            return;
        }
        Auth.cur().bookProgress().set(bookChapterInfo.getBook(), bookChapterInfo.getPages().get(pageNo));
        String title = bookChapterInfo.getPages().get(pageNo).obj.getName();
        b.titleBar.setTitle(title);
        context.setTitle(title);
        dataHelper.init(book, info);
        dataHelper.curPosition = pageNo;
        b.viewPager.setCurrentItem(pageNo, false);
        V4ExerciseView view = adapter.getExerciseView(pageNo);
        if (view != null) {
            view.refresh();
        }
        adapter.notifyDataSetChanged();
    }

    public boolean onBackPress() {
        // Always false, so back presses are left to the host.
        return false;
    }

    public void onPageDestroy() {
        Auth.cur().bookProgress().setCurrentPageId(null);
        // Clears the current page id in book progress before destroying the adapter.
        adapter.destroy();
    }

    public void onResume() {
    }

    public void onPause() {
    }

    /**
     * Public entry to the private refresh for callers outside this view.
     */
    public void refreshData() {
        refresh();
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        ViewGroup.LayoutParams params = super.getLayoutParams();
        // Falls back to MATCH_PARENT both ways when no layout params have been set, such as before
        // the view is added to a parent.
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        return params;
    }
}
