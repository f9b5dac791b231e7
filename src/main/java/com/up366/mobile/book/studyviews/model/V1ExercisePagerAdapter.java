/*
 * Pages through a chapter's questions, one question view per question, plus one extra trailing
 * page that offers back-to-catalog and next-unit actions. Views are kept in a SparseArray by
 * position, so callers can reach the live question view for a page and so teardown can detach the
 * "jsObj" JavaScript interface from each question's web view. setParams must supply the data
 * helper before the pager asks for items. Until then getCount reports 0 pages.
 */
package com.up366.mobile.book.studyviews.model;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.up366.mobile.book.helper.V1AudioHelper;
import com.up366.mobile.book.helper.V1ChapterDataHelper;
import com.up366.mobile.book.helper.V1ListenerBookLogHelper;
import com.up366.mobile.book.studyviews.view.V1ExerciseQuestionView;
import com.up366.mobile.book.studyviews.view.V1WellDownView;
import com.up366.mobile.book.webview.StudyPageWebView;

public class V1ExercisePagerAdapter extends PagerAdapter {
    private V1ChapterDataHelper dataHelper;
    /**
     * Holds only views that are currently instantiated; destroyItem removes each entry when the
     * pager drops its page.
     */
    private SparseArray<View> map = new SparseArray<>();
    private V1AudioHelper audioHelper;
    private V1ListenerBookLogHelper logHelper;


    /**
     * 设置数据源及音频、日志辅助类
     */
    public void setParams(V1ChapterDataHelper dataHelper, V1AudioHelper audioHelper,V1ListenerBookLogHelper logHelper) {
        this.dataHelper = dataHelper;
        this.audioHelper = audioHelper;
        this.logHelper = logHelper;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view;
        // The position one past the last question is the trailing page; with 5 questions getCount
        // is 6 and position 5 builds the finish view.
        if (position == dataHelper.getRealQuestions().size()) {
            view = new V1WellDownView(container.getContext());
            ((V1WellDownView) view).setBackToCatalogListener(v -> dataHelper.context.onBackPressed());
            ((V1WellDownView) view).setNextUnitListener(dataHelper.getNextUnitListener());
        } else {
            view = new V1ExerciseQuestionView(container.getContext());
            V1ExerciseQuestionView questionView = (V1ExerciseQuestionView) view;
            questionView.setData(dataHelper, dataHelper.getRealQuestions().get(position), position, logHelper,audioHelper);
        }
        container.addView(view);
        map.put(position, view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The view is looked up by position in the map rather than taken from the object argument,
        // so this relies on instantiateItem having stored it.
        View view = map.get(position);
        if (view instanceof V1ExerciseQuestionView) {
            ((V1ExerciseQuestionView) view).binding.exerciseQuestionWebview.removeJavascriptInterface("jsObj");
        }
        container.removeView(view);
        map.delete(position);
    }

    @Override
    public int getCount() {
        // The +1 adds the trailing finish page after the questions.
        if (dataHelper != null && dataHelper.getRealQuestions() != null)
            return dataHelper.getRealQuestions().size() + 1;
        else
            return 0;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    /**
     * Returns null for the trailing finish page and for any position not currently instantiated.
     */
    public V1ExerciseQuestionView getExerciseQuestionView(int position) {
        View view = map.get(position);
        if (view != null && view instanceof V1ExerciseQuestionView) {
            return (V1ExerciseQuestionView) view;
        } else {
            return null;
        }
    }

    public void destroy() {
        // Detaches the interface and loads about:blank in every question view still held. The
        // views stay in the container and in the map, and the second argument passed is the map
        // index i, not the page position.
        for (int i=0; i<map.size(); i++) {
            View view = map.valueAt(i);
            if (view instanceof  V1ExerciseQuestionView) {
                StudyPageWebView webView = ((V1ExerciseQuestionView) view).binding.exerciseQuestionWebview;
                webView.removeJavascriptInterface("jsObj");
                webView.loadUrlInQueue("about:blank", i);
            }
        }
    }
}
