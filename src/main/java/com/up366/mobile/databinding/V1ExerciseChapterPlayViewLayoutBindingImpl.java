/*
 * Binds a view with a LinearLayout root containing four ImageViews, three TextViews and a
 * ProgressBar, all resolved by id in the constructor and exposed through the superclass fields.
 * The layout defines no binding expressions. As a result setVariable, onFieldChange and
 * executeBindings do no view work, and only the dirty flag changes state.
 */
package com.up366.mobile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.up366.mobile.R;

public class V1ExerciseChapterPlayViewLayoutBindingImpl extends V1ExerciseChapterPlayViewLayoutBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // The eight ids are added in the same order the superclass takes its views, so slot n is
        // the n-th constructor argument after the root.
        sViewsWithIds.put(R.id.chapter_play_content_anim, 1);
        sViewsWithIds.put(R.id.chapter_play_content_begin_btn, 2);
        sViewsWithIds.put(R.id.chapter_play_content_chapter_name, 3);
        sViewsWithIds.put(R.id.chapter_play_content_last_btn, 4);
        sViewsWithIds.put(R.id.chapter_play_content_next_btn, 5);
        sViewsWithIds.put(R.id.chapter_play_content_now_time, 6);
        sViewsWithIds.put(R.id.chapter_play_content_progress_bar, 7);
        sViewsWithIds.put(R.id.chapter_play_content_total_time, 8);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public V1ExerciseChapterPlayViewLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots: index 0 for the root and 1 to 8 for the ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private V1ExerciseChapterPlayViewLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 7 must be a ProgressBar and slots 1, 2, 4 and 5 must be ImageViews. A layout change
        // that alters one of these types makes the matching cast throw ClassCastException.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.ProgressBar) bindings[7]
            , (android.widget.TextView) bindings[8]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding as the root view's tag, after the tag on mboundView0 has been
        // cleared.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets a single dirty bit, overwriting the all-ones value the field starts with.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
