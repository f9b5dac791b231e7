/*
 * Gives typed access to the three views of the activity_unfamiliar_word_rank layout: a
 * PullRefreshLayout, a RecyclerView for the rank list and a title bar. Callers get an instance
 * from inflate, which builds a new tree, or from bind, which wraps an existing root; each path
 * reaches ViewDataBinding, which builds the concrete binding and fills the final fields through
 * the protected constructor.
 */
package com.up366.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.up366.mobile.R;
import com.up366.mobile.common.views.TitleBarView;
import com.ylw.pullrefreshlibrary.PullRefreshLayout;

/**
 * Abstract; only the static factories hand out instances, each a concrete subclass that
 * ViewDataBinding makes for this layout.
 */
public abstract class ActivityUnfamiliarWordRankBinding extends ViewDataBinding {
    @NonNull
    public final PullRefreshLayout refreshLayout;

    @NonNull
    public final RecyclerView rvRankList;

    @NonNull
    public final TitleBarView titleBar;

    protected ActivityUnfamiliarWordRankBinding(Object _bindingComponent, View _root,
        int _localFieldCount, PullRefreshLayout refreshLayout, RecyclerView rvRankList,
        TitleBarView titleBar) {
        // The base constructor records component, root and observed field count before the three
        // view references are stored once.
        super(_bindingComponent, _root, _localFieldCount);
        this.refreshLayout = refreshLayout;
        this.rvRankList = rvRankList;
        this.titleBar = titleBar;
    }

    @NonNull
    public static ActivityUnfamiliarWordRankBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // The default component is passed along; attachToRoot controls whether root receives the
        // tree or only shapes its layout parameters.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityUnfamiliarWordRankBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ActivityUnfamiliarWordRankBinding>inflateInternal(inflater, R.layout.activity_unfamiliar_word_rank, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityUnfamiliarWordRankBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityUnfamiliarWordRankBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // Null root and false give a detached tree for use as an activity's content view.
        return ViewDataBinding.<ActivityUnfamiliarWordRankBinding>inflateInternal(inflater, R.layout.activity_unfamiliar_word_rank, null, false, component);
    }

    public static ActivityUnfamiliarWordRankBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityUnfamiliarWordRankBinding bind(@NonNull View view,
        @Nullable Object component) {
        // The layout id picks which binding ViewDataBinding returns, so view has to be the root of
        // an activity_unfamiliar_word_rank tree for the cast.
        return (ActivityUnfamiliarWordRankBinding)bind(component, view, R.layout.activity_unfamiliar_word_rank);
    }
}
