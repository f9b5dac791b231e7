/*
 * Shows one chapter as a two-page ViewPager: page 0 plays the chapter through V1ChapterPlayView,
 * and page 1, selected by default, holds V1ExerciseView. Both child views share one
 * V1ChapterDataHelper, and each has its own audio helper. A repeating timer feeds time-outs to
 * both audio helpers. The constructor needs a StudyActivity, reads the chapter from its cfg and
 * bookChapterInfo, then calls refresh. The host forwards onPause, onResume, onHiddenChanged,
 * onBackPress and onPageDestroy.
 */
package com.up366.mobile.book.studyviews;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.up366.mobile.R;
import com.up366.mobile.book.StudyActivity;
import com.up366.mobile.book.helper.DataHelper;
import com.up366.mobile.book.helper.V1AudioHelper;
import com.up366.mobile.book.helper.V1BigAudioHelper;
import com.up366.mobile.book.helper.V1ChapterDataHelper;
import com.up366.mobile.book.helper.V1ListenerBookLogHelper;
import com.up366.mobile.book.model.CatalogChapter;
import com.up366.mobile.book.studyviews.model.V1PagerAdapter;
import com.up366.mobile.book.studyviews.view.V1ChapterPlayView;
import com.up366.mobile.book.studyviews.view.V1ExerciseView;
import com.up366.mobile.common.logic.Auth;
import com.up366.mobile.databinding.BookStudyV1FragmentLayoutBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * 章节学习页面
 */
public class StudyV1View extends FrameLayout {

    public BookStudyV1FragmentLayoutBinding b;

    private StudyActivity context;
    private V1ChapterDataHelper dataHelper;
    private V1AudioHelper audioHelper;
    private V1BigAudioHelper bigAudioHelper;
    //用来维护音频播放的时间
    private CountDownTimer countDownTimer;
    private V1ChapterPlayView chapterView;
    private V1ExerciseView subView;

    private CatalogChapter info;
    private V1ListenerBookLogHelper logHelper;

    public StudyV1View(Context context) {
        this(context, null);
    }

    public StudyV1View(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StudyV1View(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Any Context that is not a StudyActivity makes this cast throw, so the view only works
        // inside that activity.
        this.context = (StudyActivity) context;
        this.context.titleBar.setVisibility(GONE);
        this.context.showLoadingTitleBar(true);
        this.context.setTitle(((StudyActivity) context).cfg.title);

        dataHelper = new V1ChapterDataHelper(this.context);
        bigAudioHelper = new V1BigAudioHelper();
        audioHelper = new V1AudioHelper();
        // Ticks every 100 ms for one second, then onFinish starts it again, so both helpers get
        // onTimeOut about ten times a second until onDetachedFromWindow cancels it.
        countDownTimer = new CountDownTimer(1000, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                bigAudioHelper.onTimeOut();
                audioHelper.onTimeOut();
            }

            @Override
            public void onFinish() {
                countDownTimer.start();
            }
        }.start();

        b = DataBindingUtil.inflate(LayoutInflater.from(getContext()),
                R.layout.book_study_v1_fragment_layout, this, true);
        // initView runs before info is assigned, so the refresh inside it returns at once; the
        // refresh below does the real work.
        initView();
        String chapterId = this.context.cfg.chapterId;
        info = this.context.bookChapterInfo.getChapter(chapterId);
        // info must be found for chapterId, since getNextPage is called on it here with no null
        // check.
        logHelper = new V1ListenerBookLogHelper(info.getNextPage(), this.context.book);
        new DataHelper().saveData(info.getNextPage().obj.getId(),"");
        refresh();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling here keeps onFinish from restarting the timer once the view has left the
        // window.
        countDownTimer.cancel();
        countDownTimer = null;
    }

    private void initView() {
        chapterView = new V1ChapterPlayView(context);
        subView = new V1ExerciseView(context);
        List<View> views = new ArrayList<>();
        views.add(chapterView);
        views.add(subView);
        PagerAdapter adapter = new V1PagerAdapter(views);
        b.viewpager.setAdapter(adapter);
        chapterView.setParams(dataHelper, bigAudioHelper);
        // The exercise view's callback switches back to page 0. Page 1 is selected before the
        // listener is added, so that first selection fires no onPageSelected.
        subView.setParams(dataHelper, audioHelper, view -> b.viewpager.setCurrentItem(0));
        b.viewpager.setCurrentItem(1);

        // Page 0 shows the chapter view and pauses exercise audio; page 1 hides the chapter view
        // again.
        b.viewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    chapterView.onShow();
                    audioHelper.pausePlay();
                }
                if (position == 1) {
                    chapterView.onHide();
                }
            }
        });
        refresh();
    }

    /**
     * Does nothing until info and context are set. dataHelper is initialised before the child
     * views refresh because both were handed it in initView. If page 0 is showing, moving to page
     * 1 fires the listener and hides the chapter view.
     */
    public void refresh() {
        if (info == null || context == null) {
            return;
        }
        Auth.cur().bookProgress().set(context.bookChapterInfo.getBook(), info.getNextPage());
        dataHelper.init(context.bookChapterInfo.getBook(), info);
        b.viewpager.setCurrentItem(1);
        chapterView.refresh();
        subView.setLogHelper(logHelper);
        subView.refresh();
        context.showLoading(false);
    }

    public void onPause() {
        // Only the exercise audio is paused here; bigAudioHelper, used by the chapter view, is
        // left as it is.
        audioHelper.pausePlay();
        if (logHelper != null) {
            logHelper.onPagePause();
            logHelper.saveLogOnPause();
        }
    }

    public void onResume() {
        if (logHelper != null) {
            logHelper.onPageResume();
        }
    }

    public void onHiddenChanged(boolean hidden) {
        if (hidden) {
            chapterView.onHide();
        }
    }

    public boolean onBackPress() {
        // Returns true when the press moved from page 0 back to page 1, and false to let the host
        // handle it.
        if (b.viewpager.getCurrentItem() == 0) {
            b.viewpager.setCurrentItem(1);
            return true;
        }
        return false;
    }

    public void onPageDestroy() {
        Auth.cur().bookProgress().setCurrentPageId(null);
        audioHelper.stopPlay();
        logHelper.saveLogOnPause();
        subView.destroy();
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
