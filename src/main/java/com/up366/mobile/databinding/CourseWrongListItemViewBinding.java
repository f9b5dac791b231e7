/*
 * Wraps the course_wrong_list_item_view layout: seven TextViews and one LinearLayout become public
 * final fields, set once by the protected constructor. Static inflate overloads create the view
 * tree from that layout, optionally under a parent. The bind overloads instead attach to a tree
 * that already exists. The overloads without a component supply DataBindingUtil's default
 * component and forward to the deprecated ones, which call ViewDataBinding.inflateInternal or
 * bind.
 */
package com.up366.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.up366.mobile.R;

@SuppressWarnings("unchecked")
public abstract class CourseWrongListItemViewBinding extends ViewDataBinding {

    @NonNull
    public final TextView killedWrongNumber;
    @NonNull
    public final TextView killedWrongTitle;
    @NonNull
    public final TextView killedWrongTodayNumber;
    @NonNull
    public final TextView killedWrongTodayTitle;
    @NonNull
    public final TextView remainderWrongNumber;
    @NonNull
    public final TextView remainderWrongTitle;
    @NonNull
    public final TextView wrongItemTitle;
    /**
     * The only non-TextView field; it is typed as LinearLayout, so its children and orientation
     * are reachable without a cast.
     */
    @NonNull
    public final LinearLayout wrongNoteItem;

    /**
     * Seven of the eight arguments are TextViews in alphabetical field order, so the compiler
     * catches no swap among them; a subclass must match each view to its field by hand.
     */
    protected CourseWrongListItemViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView killedWrongNumber, TextView killedWrongTitle, TextView killedWrongTodayNumber,
            TextView killedWrongTodayTitle, TextView remainderWrongNumber, TextView remainderWrongTitle,
            TextView wrongItemTitle, LinearLayout wrongNoteItem) {
        super(_bindingComponent, _root, _localFieldCount);
        this.killedWrongNumber = killedWrongNumber;
        this.killedWrongTitle = killedWrongTitle;
        this.killedWrongTodayNumber = killedWrongTodayNumber;
        this.killedWrongTodayTitle = killedWrongTodayTitle;
        this.remainderWrongNumber = remainderWrongNumber;
        this.remainderWrongTitle = remainderWrongTitle;
        this.wrongItemTitle = wrongItemTitle;
        this.wrongNoteItem = wrongNoteItem;
    }

    /**
     * Passing a parent with attachToRoot false gives the row that parent's layout parameters
     * without adding it yet.
     */
    @NonNull
    public static CourseWrongListItemViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    
    @NonNull
    @Deprecated
    public static CourseWrongListItemViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<CourseWrongListItemViewBinding>inflateInternal(inflater, R.layout.course_wrong_list_item_view, root, attachToRoot, component);
    }

    @NonNull
    public static CourseWrongListItemViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    
    /**
     * Ignores any parent, so the root view has no layout parameters until it is added somewhere.
     */
    @NonNull
    @Deprecated
    public static CourseWrongListItemViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return ViewDataBinding.<CourseWrongListItemViewBinding>inflateInternal(inflater, R.layout.course_wrong_list_item_view, null, false, component);
    }

    public static CourseWrongListItemViewBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The layout id tells bind which binding class to build for view; the result is cast to this
     * type.
     */
    @Deprecated
    public static CourseWrongListItemViewBinding bind(@NonNull View view, @Nullable Object component) {
        return (CourseWrongListItemViewBinding)bind(component, view, R.layout.course_wrong_list_item_view);
    }
}
