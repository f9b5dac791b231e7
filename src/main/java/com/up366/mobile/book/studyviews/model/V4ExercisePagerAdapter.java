/*
 * Pages through the activity's chapter pages, one V4ExerciseView per page, each configured with
 * the data helper, its page, its position and the owning study view. Live views are kept by
 * position so callers can fetch them and so destroyItem and destroy can release each one. The page
 * count follows the chapter object captured at construction.
 */
package com.up366.mobile.book.studyviews.model;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.up366.mobile.book.StudyActivity;
import com.up366.mobile.book.helper.V4ChapterDataHelper;
import com.up366.mobile.book.model.TreeBookChapter;
import com.up366.mobile.book.studyviews.StudyV4View;
import com.up366.mobile.book.studyviews.view.V4ExerciseView;

public class V4ExercisePagerAdapter extends PagerAdapter {

    private SparseArray<V4ExerciseView> map = new SparseArray<>();
    private final StudyActivity context;
    private final TreeBookChapter bookChapterInfo;
    private V4ChapterDataHelper dataHelper;
    public final StudyV4View studyFragment;


    public V4ExercisePagerAdapter(StudyActivity context, V4ChapterDataHelper dataHelper, StudyV4View studyFragment) {
        this.context = context;
        // Captures the activity's chapter reference once; a later reassignment of
        // context.bookChapterInfo is not seen here.
        this.bookChapterInfo = context.bookChapterInfo;
        this.dataHelper = dataHelper;
        this.studyFragment = studyFragment;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {

        V4ExerciseView view = new V4ExerciseView(context);

        view.setParams(
                dataHelper,
                bookChapterInfo.getPages().get(position),
                position, studyFragment);

        container.addView(view);
        map.put(position, view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Expects the position to be in the map from instantiateItem. The view is destroyed before
        // it is detached from the container.
        V4ExerciseView view = map.get(position);
        view.destroy();
        container.removeView(view);
        map.delete(position);
    }

    @Override
    public int getCount() {
        return bookChapterInfo.getPages().size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    public V4ExerciseView getExerciseView(int position){
        return map.get(position);
    }

    public void destroy() {
        // Releases every view still held but leaves the views in the map and in the container.
        for(int i=0; i<map.size(); i++){
            map.valueAt(i).destroy();
        }
    }
}
