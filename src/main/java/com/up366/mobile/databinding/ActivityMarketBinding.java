/*
 * Exposes the views of the activity_market layout as typed final fields: a tab segment, a
 * ViewPager, an empty-state view, a grade-selection text view and the app bar parts. The inflate
 * overloads create the view tree and bind attaches to one that exists, each ending in
 * ViewDataBinding, which builds the concrete binding. The protected constructor receives the views
 * in a fixed order and stores each one once.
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
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.up366.mobile.R;
import com.up366.mobile.common.views.CollapsingToolbarLayout;
import com.up366.mobile.common.views.EmptyStateView;
import com.up366.mobile.common.views.TitleBackView;
import com.up366.qmui.widget.tab.QMUITabSegment;

/**
 * Abstract; the static factories return the concrete subclass that ViewDataBinding creates, so
 * callers never construct this type directly.
 */
public abstract class ActivityMarketBinding extends ViewDataBinding {
    @NonNull
    public final AppBarLayout appBar;

    @NonNull
    public final EmptyStateView emptyStateView;

    @NonNull
    public final QMUITabSegment qmTabLayout;

    @NonNull
    public final TitleBackView tbvTrailBack;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final CollapsingToolbarLayout toolbarLayout;

    @NonNull
    public final TextView tvSelectGrade;

    @NonNull
    public final ViewPager viewPager;

    protected ActivityMarketBinding(Object _bindingComponent, View _root, int _localFieldCount,
        AppBarLayout appBar, EmptyStateView emptyStateView, QMUITabSegment qmTabLayout,
        TitleBackView tbvTrailBack, Toolbar toolbar, CollapsingToolbarLayout toolbarLayout,
        TextView tvSelectGrade, ViewPager viewPager) {
        // The base class receives the component, root view and local field count before any view
        // field is set.
        super(_bindingComponent, _root, _localFieldCount);
        this.appBar = appBar;
        this.emptyStateView = emptyStateView;
        this.qmTabLayout = qmTabLayout;
        this.tbvTrailBack = tbvTrailBack;
        this.toolbar = toolbar;
        this.toolbarLayout = toolbarLayout;
        this.tvSelectGrade = tvSelectGrade;
        this.viewPager = viewPager;
    }

    @NonNull
    public static ActivityMarketBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with the default component; attachToRoot decides whether the new tree is added
        // to root or only sized by its layout parameters.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityMarketBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ActivityMarketBinding>inflateInternal(inflater, R.layout.activity_market, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityMarketBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityMarketBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // A null root with false yields a detached tree, ready to be set as an activity's content
        // view.
        return ViewDataBinding.<ActivityMarketBinding>inflateInternal(inflater, R.layout.activity_market, null, false, component);
    }

    public static ActivityMarketBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityMarketBinding bind(@NonNull View view, @Nullable Object component) {
        // Expects view to be the root of an activity_market tree; the layout id picks the binding
        // class, which is why the cast is safe to make here.
        return (ActivityMarketBinding)bind(component, view, R.layout.activity_market);
    }
}
