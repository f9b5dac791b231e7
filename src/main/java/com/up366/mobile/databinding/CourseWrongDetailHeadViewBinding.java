/*
 * Gives typed access to seven views of the course_wrong_detail_head_view layout, six TextViews and
 * one plain View, all fixed once at construction. Callers get an instance either by inflating the
 * layout through an inflate overload or by binding to a view already inflated from it. Each
 * overload ends in ViewDataBinding.inflateInternal or bind with the same layout id. The overloads
 * without a component first substitute DataBindingUtil's default one.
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
public abstract class CourseWrongDetailHeadViewBinding extends ViewDataBinding {

    @NonNull
    public final TextView killNum;
    @NonNull
    public final TextView killYesterdayNum;
    @NonNull
    public final TextView remainNum;
    @NonNull
    public final TextView textView10;
    @NonNull
    public final TextView textView11;
    @NonNull
    public final TextView textView9;
    /**
     * Typed only as View, so callers get no widget-specific methods on it without a cast.
     */
    @NonNull
    public final View vMask;

    /**
     * Arguments follow field names in character order rather than layout order, which is why
     * textView10 and textView11 come before textView9. Six of them share the TextView type, so a
     * swapped pair would still compile and put text in the wrong view.
     */
    protected CourseWrongDetailHeadViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView killNum, TextView killYesterdayNum, TextView remainNum, TextView textView10,
            TextView textView11, TextView textView9, View vMask) {
        super(_bindingComponent, _root, _localFieldCount);
        this.killNum = killNum;
        this.killYesterdayNum = killYesterdayNum;
        this.remainNum = remainNum;
        this.textView10 = textView10;
        this.textView11 = textView11;
        this.textView9 = textView9;
        this.vMask = vMask;
    }

    @NonNull
    public static CourseWrongDetailHeadViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    
    /**
     * Uses the given parent and attach flag; with false, root still supplies layout parameters but
     * the view is not added.
     */
    @NonNull
    @Deprecated
    public static CourseWrongDetailHeadViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<CourseWrongDetailHeadViewBinding>inflateInternal(inflater, R.layout.course_wrong_detail_head_view, root, attachToRoot, component);
    }

    @NonNull
    public static CourseWrongDetailHeadViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    
    /**
     * No parent is given, so the returned root is detached and must be added to a container by the
     * caller.
     */
    @NonNull
    @Deprecated
    public static CourseWrongDetailHeadViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return ViewDataBinding.<CourseWrongDetailHeadViewBinding>inflateInternal(inflater, R.layout.course_wrong_detail_head_view, null, false, component);
    }

    public static CourseWrongDetailHeadViewBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Looks up the binding for view by this layout id and casts the result to this type.
     */
    @Deprecated
    public static CourseWrongDetailHeadViewBinding bind(@NonNull View view, @Nullable Object component) {
        return (CourseWrongDetailHeadViewBinding)bind(component, view, R.layout.course_wrong_detail_head_view);
    }
}
