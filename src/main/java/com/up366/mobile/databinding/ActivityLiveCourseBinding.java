/*
 * Gives typed access to the views of the activity_live_course layout, including a RecyclerView
 * inside a PullRefreshLayout, a collapsing toolbar and a course-selection text view. A caller
 * obtains an instance from inflate, which builds a new tree, or from bind, which wraps an existing
 * root view. Each path runs through ViewDataBinding, which creates the concrete binding and hands
 * the looked-up views to the protected constructor that stores them.
 */
package com.up366.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.up366.mobile.R;
import com.up366.mobile.common.views.CollapsingToolbarLayout;
import com.up366.mobile.common.views.TitleBackView;
import com.ylw.pullrefreshlibrary.PullRefreshLayout;

/**
 * Abstract; the static factories are the only way to get an instance, and each returns the
 * concrete subclass that ViewDataBinding creates for this layout.
 */
public abstract class ActivityLiveCourseBinding extends ViewDataBinding {
    @NonNull
    public final AppBarLayout appBar;

    @NonNull
    public final PullRefreshLayout liveActPullRefreshLayout;

    @NonNull
    public final RecyclerView liveActRecycleview;

    @NonNull
    public final TitleBackView tbvTrailBack;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final CollapsingToolbarLayout toolbarLayout;

    @NonNull
    public final TextView tvSelectCourse;

    protected ActivityLiveCourseBinding(Object _bindingComponent, View _root, int _localFieldCount,
        AppBarLayout appBar, PullRefreshLayout liveActPullRefreshLayout,
        RecyclerView liveActRecycleview, TitleBackView tbvTrailBack, Toolbar toolbar,
        CollapsingToolbarLayout toolbarLayout, TextView tvSelectCourse) {
        // The base constructor takes the component, root and observed field count first; the seven
        // view references are then stored in final fields and never change.
        super(_bindingComponent, _root, _localFieldCount);
        this.appBar = appBar;
        this.liveActPullRefreshLayout = liveActPullRefreshLayout;
        this.liveActRecycleview = liveActRecycleview;
        this.tbvTrailBack = tbvTrailBack;
        this.toolbar = toolbar;
        this.toolbarLayout = toolbarLayout;
        this.tvSelectCourse = tvSelectCourse;
    }

    @NonNull
    public static ActivityLiveCourseBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component, so callers that need no custom binding adapters can ignore
        // the component overloads.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityLiveCourseBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ActivityLiveCourseBinding>inflateInternal(inflater, R.layout.activity_live_course, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityLiveCourseBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityLiveCourseBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // Passes a null root and false, so the returned tree has no parent and no parent layout
        // parameters until the caller adds it.
        return ViewDataBinding.<ActivityLiveCourseBinding>inflateInternal(inflater, R.layout.activity_live_course, null, false, component);
    }

    public static ActivityLiveCourseBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityLiveCourseBinding bind(@NonNull View view, @Nullable Object component) {
        // The layout id tells ViewDataBinding which binding to build for view; the cast relies on
        // that id matching activity_live_course.
        return (ActivityLiveCourseBinding)bind(component, view, R.layout.activity_live_course);
    }
}
