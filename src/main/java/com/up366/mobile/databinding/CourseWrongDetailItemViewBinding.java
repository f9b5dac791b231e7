/*
 * Holds typed references to the three TextViews of the course_wrong_detail_item_view layout and
 * supplies static ways to obtain them. An instance comes either from inflating that layout or from
 * binding to a view already inflated from it. The inflate and bind overloads without a component
 * delegate to the ones that take one, passing DataBindingUtil's default component. As a result,
 * every path reaches ViewDataBinding with the same layout id.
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
public abstract class CourseWrongDetailItemViewBinding extends ViewDataBinding {

    @NonNull
    public final TextView knowledgeName;
    @NonNull
    public final TextView typeName;
    @NonNull
    public final TextView wrongCount;

    /**
     * The three views must be supplied in this order; because they share one type, swapping two
     * would compile and show text in the wrong place.
     */
    protected CourseWrongDetailItemViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView knowledgeName, TextView typeName, TextView wrongCount) {
        super(_bindingComponent, _root, _localFieldCount);
        this.knowledgeName = knowledgeName;
        this.typeName = typeName;
        this.wrongCount = wrongCount;
    }

    @NonNull
    public static CourseWrongDetailItemViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    
    /**
     * Forwards parent and attach flag unchanged to inflateInternal together with this layout's id.
     */
    @NonNull
    @Deprecated
    public static CourseWrongDetailItemViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<CourseWrongDetailItemViewBinding>inflateInternal(inflater, R.layout.course_wrong_detail_item_view, root, attachToRoot, component);
    }

    @NonNull
    public static CourseWrongDetailItemViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    
    /**
     * Detached inflation: with no parent, the caller adds getRoot() to a container itself.
     */
    @NonNull
    @Deprecated
    public static CourseWrongDetailItemViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return ViewDataBinding.<CourseWrongDetailItemViewBinding>inflateInternal(inflater, R.layout.course_wrong_detail_item_view, null, false, component);
    }

    /**
     * Use this when the view was already inflated from course_wrong_detail_item_view elsewhere;
     * the default component is filled in.
     */
    public static CourseWrongDetailItemViewBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static CourseWrongDetailItemViewBinding bind(@NonNull View view, @Nullable Object component) {
        return (CourseWrongDetailItemViewBinding)bind(component, view, R.layout.course_wrong_detail_item_view);
    }
}
