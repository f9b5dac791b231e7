/*
 * Holds typed references to the views of the activity_learn_trail layout, so screen code can reach
 * them without looking each one up by id. The static inflate overloads build a new view tree from
 * that layout, and bind wraps a tree that already exists. Every overload ends in ViewDataBinding,
 * which creates the concrete binding and fills the final fields through the protected constructor.
 * Overloads without a component argument pass DataBindingUtil.getDefaultComponent(), so most
 * callers need only an inflater or a view.
 */
package com.up366.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.up366.mobile.R;
import com.up366.mobile.common.views.CollapsingToolbarLayout;
import com.up366.mobile.common.views.TitleBackView;
import com.up366.mobile.common.views.TrendView;
import com.ylw.pullrefreshlibrary.PullRefreshLayout;

/**
 * Abstract, so instances come only from the static factories below, which return a concrete
 * subclass built by ViewDataBinding for this layout.
 */
public abstract class ActivityLearnTrailBinding extends ViewDataBinding {
    /**
     * Each view field is final and marked non-null: it is assigned once in the constructor and may
     * be used as soon as a factory returns.
     */
    @NonNull
    public final AppBarLayout appBar;

    @NonNull
    public final Button btFilterByTime;

    @NonNull
    public final ImageView ivToolbarBg;

    @NonNull
    public final LinearLayout llTrend;

    @NonNull
    public final PullRefreshLayout pullRefresh;

    @NonNull
    public final TitleBackView tbvTrailBack;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final CollapsingToolbarLayout toolbarLayout;

    @NonNull
    public final TrendView trendHomeworkComplete;

    @NonNull
    public final TrendView trendScoreRatio;

    protected ActivityLearnTrailBinding(Object _bindingComponent, View _root, int _localFieldCount,
        AppBarLayout appBar, Button btFilterByTime, ImageView ivToolbarBg, LinearLayout llTrend,
        PullRefreshLayout pullRefresh, TitleBackView tbvTrailBack, Toolbar toolbar,
        CollapsingToolbarLayout toolbarLayout, TrendView trendHomeworkComplete,
        TrendView trendScoreRatio) {
        // The base constructor records the binding component, the root view and the count of
        // observed local fields before the view fields are assigned.
        super(_bindingComponent, _root, _localFieldCount);
        this.appBar = appBar;
        this.btFilterByTime = btFilterByTime;
        this.ivToolbarBg = ivToolbarBg;
        this.llTrend = llTrend;
        this.pullRefresh = pullRefresh;
        this.tbvTrailBack = tbvTrailBack;
        this.toolbar = toolbar;
        this.toolbarLayout = toolbarLayout;
        this.trendHomeworkComplete = trendHomeworkComplete;
        this.trendScoreRatio = trendScoreRatio;
    }

    @NonNull
    public static ActivityLearnTrailBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot true the inflated tree is added to root; with false, root only
        // supplies layout parameters and the caller attaches the tree.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityLearnTrailBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ActivityLearnTrailBinding>inflateInternal(inflater, R.layout.activity_learn_trail, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityLearnTrailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityLearnTrailBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // Null root and false attachToRoot give a detached tree with no parent layout parameters,
        // which suits a tree handed straight to an activity as its content view.
        return ViewDataBinding.<ActivityLearnTrailBinding>inflateInternal(inflater, R.layout.activity_learn_trail, null, false, component);
    }

    public static ActivityLearnTrailBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityLearnTrailBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds because the layout id decides which binding class ViewDataBinding
        // returns, so view is expected to be the root inflated from activity_learn_trail.
        return (ActivityLearnTrailBinding)bind(component, view, R.layout.activity_learn_trail);
    }
}
