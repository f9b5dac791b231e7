/*
 * Gives typed access to the views of the activity_unfamiliar_words layout: a collapsing app bar
 * with a marquee title, book and class selectors and a ranking button, plus a RecyclerView inside
 * a PullRefreshLayout and a bottom button view. inflate creates the tree and bind wraps one that
 * exists, each running through ViewDataBinding, which finds the views and passes them to the
 * protected constructor. The constructor stores all eleven views in final fields, so they stay
 * fixed for the life of the binding.
 */
package com.up366.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.up366.mobile.R;
import com.up366.mobile.common.views.BlueButtonBottomView;
import com.up366.mobile.common.views.CollapsingToolbarLayout;
import com.up366.mobile.common.views.MarqueeTextView;
import com.up366.mobile.common.views.TitleBackView;
import com.ylw.pullrefreshlibrary.PullRefreshLayout;

/**
 * Abstract; callers obtain the concrete subclass only through the static factories, which delegate
 * its creation to ViewDataBinding.
 */
public abstract class ActivityUnfamiliarWordsBinding extends ViewDataBinding {
    @NonNull
    public final AppBarLayout appBar;

    @NonNull
    public final BlueButtonBottomView bottomView;

    @NonNull
    public final Button btSelectBook;

    @NonNull
    public final ImageButton ibRankingList;

    @NonNull
    public final LinearLayout llSelectClass;

    @NonNull
    public final RecyclerView recycleView;

    @NonNull
    public final PullRefreshLayout refreshLayout;

    @NonNull
    public final TitleBackView tbvTrailBack;

    /**
     * The title is a MarqueeTextView rather than a plain TextView, so code that sets it can rely
     * on that class's own API.
     */
    @NonNull
    public final MarqueeTextView title;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final CollapsingToolbarLayout toolbarLayout;

    protected ActivityUnfamiliarWordsBinding(Object _bindingComponent, View _root,
        int _localFieldCount, AppBarLayout appBar, BlueButtonBottomView bottomView,
        Button btSelectBook, ImageButton ibRankingList, LinearLayout llSelectClass,
        RecyclerView recycleView, PullRefreshLayout refreshLayout, TitleBackView tbvTrailBack,
        MarqueeTextView title, Toolbar toolbar, CollapsingToolbarLayout toolbarLayout) {
        // The base constructor records the component, root and observed field count; the eleven
        // views then arrive positionally, so a caller must keep the declared parameter order.
        super(_bindingComponent, _root, _localFieldCount);
        this.appBar = appBar;
        this.bottomView = bottomView;
        this.btSelectBook = btSelectBook;
        this.ibRankingList = ibRankingList;
        this.llSelectClass = llSelectClass;
        this.recycleView = recycleView;
        this.refreshLayout = refreshLayout;
        this.tbvTrailBack = tbvTrailBack;
        this.title = title;
        this.toolbar = toolbar;
        this.toolbarLayout = toolbarLayout;
    }

    @NonNull
    public static ActivityUnfamiliarWordsBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // Passes the default component; with attachToRoot false, root only provides layout
        // parameters for the inflated tree.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityUnfamiliarWordsBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ActivityUnfamiliarWordsBinding>inflateInternal(inflater, R.layout.activity_unfamiliar_words, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityUnfamiliarWordsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityUnfamiliarWordsBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // Null root and false mean the tree has no parent and no parent layout parameters until
        // the caller attaches it.
        return ViewDataBinding.<ActivityUnfamiliarWordsBinding>inflateInternal(inflater, R.layout.activity_unfamiliar_words, null, false, component);
    }

    public static ActivityUnfamiliarWordsBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityUnfamiliarWordsBinding bind(@NonNull View view,
        @Nullable Object component) {
        // The layout id decides the binding class, so view must be the root inflated from
        // activity_unfamiliar_words for this cast to hold.
        return (ActivityUnfamiliarWordsBinding)bind(component, view, R.layout.activity_unfamiliar_words);
    }
}
