/*
 * Gives typed access to the fifteen views of the activity_task layout, covering a collapsing app
 * bar with a book area and two image buttons, a tab segment over a ViewPager, three text views for
 * time and book selection, and a height-limited panel holding a RecyclerView with a close control.
 * Callers get an instance from inflate or bind; both go through ViewDataBinding, which finds the
 * views and passes them to the protected constructor. ActivityTaskBindingImpl in this package
 * supplies that constructor's arguments from its id table.
 */
package com.up366.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.up366.mobile.R;
import com.up366.mobile.common.views.CollapsingToolbarLayout;
import com.up366.mobile.common.views.MaxHeightLayout;
import com.up366.mobile.common.views.UpScrollExitFrameLayout;
import com.up366.qmui.widget.tab.QMUITabSegment;

/**
 * Abstract; the concrete binding built through ViewDataBinding supplies the views, and callers
 * reach it only through the static factories.
 */
public abstract class ActivityTaskBinding extends ViewDataBinding {
    @NonNull
    public final AppBarLayout appBar;

    @NonNull
    public final UpScrollExitFrameLayout btClose;

    @NonNull
    public final ConstraintLayout clBook;

    /**
     * Two ImageButton fields sit side by side, so a swapped argument in the constructor would
     * still compile yet bind each name to the other button.
     */
    @NonNull
    public final ImageButton ibStrangeWord;

    @NonNull
    public final ImageButton ibWrongWord;

    @NonNull
    public final MaxHeightLayout llTeacherAsk;

    @NonNull
    public final FrameLayout rootLayout;

    @NonNull
    public final RecyclerView rvAsk;

    @NonNull
    public final QMUITabSegment tabSegment;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final CollapsingToolbarLayout toolbarLayout;

    /**
     * Three TextView fields share one type; like the image buttons, they depend on the constructor
     * receiving them in the declared order.
     */
    @NonNull
    public final TextView tvCurrentSelectBook;

    @NonNull
    public final TextView tvHistorySelectBook;

    @NonNull
    public final TextView tvSelectTime;

    @NonNull
    public final ViewPager viewpager;

    protected ActivityTaskBinding(Object _bindingComponent, View _root, int _localFieldCount,
        AppBarLayout appBar, UpScrollExitFrameLayout btClose, ConstraintLayout clBook,
        ImageButton ibStrangeWord, ImageButton ibWrongWord, MaxHeightLayout llTeacherAsk,
        FrameLayout rootLayout, RecyclerView rvAsk, QMUITabSegment tabSegment, Toolbar toolbar,
        CollapsingToolbarLayout toolbarLayout, TextView tvCurrentSelectBook,
        TextView tvHistorySelectBook, TextView tvSelectTime, ViewPager viewpager) {
        // The parameters are positional, so any caller of this constructor must pass the views in
        // exactly this order after the component, root and field count.
        super(_bindingComponent, _root, _localFieldCount);
        this.appBar = appBar;
        this.btClose = btClose;
        this.clBook = clBook;
        this.ibStrangeWord = ibStrangeWord;
        this.ibWrongWord = ibWrongWord;
        this.llTeacherAsk = llTeacherAsk;
        this.rootLayout = rootLayout;
        this.rvAsk = rvAsk;
        this.tabSegment = tabSegment;
        this.toolbar = toolbar;
        this.toolbarLayout = toolbarLayout;
        this.tvCurrentSelectBook = tvCurrentSelectBook;
        this.tvHistorySelectBook = tvHistorySelectBook;
        this.tvSelectTime = tvSelectTime;
        this.viewpager = viewpager;
    }

    @NonNull
    public static ActivityTaskBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component; with attachToRoot false, root only provides layout
        // parameters and the caller adds the tree.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityTaskBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ActivityTaskBinding>inflateInternal(inflater, R.layout.activity_task, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityTaskBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityTaskBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // With a null root and false, the returned tree is detached and carries no parent layout
        // parameters.
        return ViewDataBinding.<ActivityTaskBinding>inflateInternal(inflater, R.layout.activity_task, null, false, component);
    }

    public static ActivityTaskBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityTaskBinding bind(@NonNull View view, @Nullable Object component) {
        // The layout id selects the binding that ViewDataBinding builds, so view must be the root
        // of an activity_task tree for the cast to match.
        return (ActivityTaskBinding)bind(component, view, R.layout.activity_task);
    }
}
