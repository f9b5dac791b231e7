/*
 * Holds direct references to the background LinearLayout and the Button of the
 * course_wrong_detail_bottom_view layout, and offers static factories that either inflate that
 * layout or attach to a view already inflated from it. Every factory ends in ViewDataBinding's
 * inflateInternal or bind with that same layout id, and the overloads without a component fill in
 * DataBindingUtil's default component.
 */
package com.up366.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.up366.mobile.R;

@SuppressWarnings("unchecked")
public abstract class CourseWrongDetailBottomViewBinding extends ViewDataBinding {

    @NonNull
    public final LinearLayout bgLayout;
    @NonNull
    public final Button killQuestion;

    /**
     * Protected so only a subclass can build it; that subclass must pass the views already found
     * in the inflated tree, and each is stored once in a final field.
     */
    protected CourseWrongDetailBottomViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
            LinearLayout bgLayout, Button killQuestion) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bgLayout = bgLayout;
        this.killQuestion = killQuestion;
    }

    @NonNull
    public static CourseWrongDetailBottomViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    
    /**
     * Inflates under root; when attachToRoot is false, root only supplies layout parameters and
     * the view is not added to it.
     */
    @NonNull
    @Deprecated
    public static CourseWrongDetailBottomViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<CourseWrongDetailBottomViewBinding>inflateInternal(inflater, R.layout.course_wrong_detail_bottom_view, root, attachToRoot, component);
    }

    @NonNull
    public static CourseWrongDetailBottomViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    
    /**
     * Passes a null parent and false, so the result is detached and gets no layout parameters from
     * a parent.
     */
    @NonNull
    @Deprecated
    public static CourseWrongDetailBottomViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return ViewDataBinding.<CourseWrongDetailBottomViewBinding>inflateInternal(inflater, R.layout.course_wrong_detail_bottom_view, null, false, component);
    }

    public static CourseWrongDetailBottomViewBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * bind picks the binding class by the layout id, and the result is cast to this type.
     */
    @Deprecated
    public static CourseWrongDetailBottomViewBinding bind(@NonNull View view, @Nullable Object component) {
        return (CourseWrongDetailBottomViewBinding)bind(component, view, R.layout.course_wrong_detail_bottom_view);
    }
}
