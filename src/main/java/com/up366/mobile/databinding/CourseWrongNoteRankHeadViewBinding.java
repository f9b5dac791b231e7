/*
 * Exposes the four TextViews of the course_wrong_note_rank_head_view layout as public final fields
 * and provides inflate and bind factories for that layout. Inflation creates a new view tree,
 * optionally under a parent, while binding reuses a tree that was already inflated. Every overload
 * funnels into one of two ViewDataBinding calls with the same layout id. When no component is
 * given, the default from DataBindingUtil is used.
 */
package com.up366.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.up366.mobile.R;

@SuppressWarnings("unchecked")
public abstract class CourseWrongNoteRankHeadViewBinding extends ViewDataBinding {

    @NonNull
    public final TextView killCount;
    @NonNull
    public final TextView killRecentCount;
    @NonNull
    public final TextView tvRankName;
    @NonNull
    public final TextView wrongCount;

    /**
     * All four views are TextViews passed in alphabetical field order, so a subclass that swaps
     * two still compiles but fills the wrong fields.
     */
    protected CourseWrongNoteRankHeadViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView killCount, TextView killRecentCount, TextView tvRankName, TextView wrongCount) {
        super(_bindingComponent, _root, _localFieldCount);
        this.killCount = killCount;
        this.killRecentCount = killRecentCount;
        this.tvRankName = tvRankName;
        this.wrongCount = wrongCount;
    }

    @NonNull
    public static CourseWrongNoteRankHeadViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    
    /**
     * With attachToRoot true the new tree is added to root; with false, root only provides layout
     * parameters.
     */
    @NonNull
    @Deprecated
    public static CourseWrongNoteRankHeadViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<CourseWrongNoteRankHeadViewBinding>inflateInternal(inflater, R.layout.course_wrong_note_rank_head_view, root, attachToRoot, component);
    }

    @NonNull
    public static CourseWrongNoteRankHeadViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    
    /**
     * Detached inflation with no parent; the caller must add the returned root itself.
     */
    @NonNull
    @Deprecated
    public static CourseWrongNoteRankHeadViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return ViewDataBinding.<CourseWrongNoteRankHeadViewBinding>inflateInternal(inflater, R.layout.course_wrong_note_rank_head_view, null, false, component);
    }

    public static CourseWrongNoteRankHeadViewBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Resolves the binding for an existing view by layout id and casts it to this type.
     */
    @Deprecated
    public static CourseWrongNoteRankHeadViewBinding bind(@NonNull View view, @Nullable Object component) {
        return (CourseWrongNoteRankHeadViewBinding)bind(component, view, R.layout.course_wrong_note_rank_head_view);
    }
}
