/*
 * Gives typed access to a bottom menu bar with two BottomMenuView items, one named course and one
 * named user, from main_bottom_view_layout. The inflate overloads create the bar and the bind
 * overloads wrap a bar that is already inflated. The overloads without a component use
 * DataBindingUtil's default component and delegate to the deprecated ones.
 */
package com.up366.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.up366.mobile.R;
import com.up366.mobile.common.views.BottomMenuView;

public abstract class MainBottomViewLayoutBinding extends ViewDataBinding {
    @NonNull
    public final BottomMenuView course;
    @NonNull
    public final BottomMenuView user;

    /**
     * Subclasses pass in both menu views. Both parameters have the same type, so only their order
     * tells course apart from user.
     */
    protected MainBottomViewLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                          BottomMenuView course, BottomMenuView user) {
        super(_bindingComponent, _root, _localFieldCount);
        this.course = course;
        this.user = user;
    }

    public static MainBottomViewLayoutBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static MainBottomViewLayoutBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
                                                      Object component) {
        // With attachToRoot true, the bar is added to root as it is inflated.
        return (MainBottomViewLayoutBinding)ViewDataBinding.inflateInternal(inflater,
                R.layout.main_bottom_view_layout, root, attachToRoot, component);
    }

    public static MainBottomViewLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static MainBottomViewLayoutBinding inflate(LayoutInflater inflater, Object component) {
        // The bar is inflated without a parent, so no parent layout parameters are applied until a
        // caller adds it to a container.
        return (MainBottomViewLayoutBinding)ViewDataBinding.inflateInternal(inflater,
                R.layout.main_bottom_view_layout, null, false, component);
    }

    public static MainBottomViewLayoutBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static MainBottomViewLayoutBinding bind(View view, Object component) {
        // The layout id decides which binding the runtime builds, so the view must come from
        // main_bottom_view_layout for this cast to hold.
        return (MainBottomViewLayoutBinding)bind(component, view, R.layout.main_bottom_view_layout);
    }
}
