/*
 * Pages through the activity's chapter pages, one V6ExerciseView per page. Each view gets the data
 * helper, its page, its position, the owning study view and the shared speech record helper, and
 * is refreshed right after it is added to the container. Live views are kept by position for
 * lookup and for teardown in destroyItem and destroy. The page count follows the chapter object
 * captured at construction.
 */
package com.up366.mobile.book.studyviews.model;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.up366.mobile.book.StudyActivity;
import com.up366.mobile.book.helper.V6ChapterDataHelper;
import com.up366.mobile.book.helper.recorder.SpeechRecordHelper;
import com.up366.mobile.book.model.TreeBookChapter;
import com.up366.mobile.book.studyviews.StudyV6View;
import com.up366.mobile.book.studyviews.view.V6ExerciseView;

public class V6ExercisePagerAdapter extends PagerAdapter {

    private SparseArray<V6ExerciseView> map = new SparseArray<>();
    private final StudyActivity context;
    private final TreeBookChapter bookChapterInfo;
    private V6ChapterDataHelper dataHelper;
    public final StudyV6View studyFragment;

    /**
     * One recorder helper is handed to every page view this adapter creates.
     */
    private SpeechRecordHelper speechRecordHelper;

    public V6ExercisePagerAdapter(StudyActivity context, V6ChapterDataHelper dataHelper, StudyV6View studyFragment, SpeechRecordHelper speechRecordHelper) {
        this.context = context;
        this.bookChapterInfo = context.bookChapterInfo;
        this.dataHelper = dataHelper;
        this.studyFragment = studyFragment;
        this.speechRecordHelper = speechRecordHelper;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {

        V6ExerciseView view = new V6ExerciseView(context);

        view.setParams(
                dataHelper,
                bookChapterInfo.getPages().get(position),
                position, studyFragment,
                speechRecordHelper, null);

        container.addView(view);

        // The refresh runs after the view is attached to the container and before it is registered
        // in the map.
        view.refresh();

        map.put(position, view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Expects the position to be in the map; the view is destroyed before it is detached from
        // the container.
        V6ExerciseView view = map.get(position);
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

    public V6ExerciseView getExerciseView(int position){
        return map.get(position);
    }

    public void destroy() {
        // Releases every view still held but leaves the views in the map and in the container.
        for(int i=0; i<map.size(); i++){
            map.valueAt(i).destroy();
        }
    }
}
