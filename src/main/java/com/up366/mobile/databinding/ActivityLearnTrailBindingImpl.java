/*
 * Binds a CoordinatorLayout screen that holds an app bar, a collapsing toolbar, a Toolbar, a
 * PullRefreshLayout, a filter Button, a LinearLayout and two TrendView charts. Each view is found
 * by its id through mapBindings and cast into the superclass in that class's parameter order. The
 * binding has no variables, so its rebind cycle only moves a dirty flag: it is set in
 * invalidateAll, checked in hasPendingBindings and cleared in executeBindings.
 */
package com.up366.mobile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.up366.mobile.R;

public class ActivityLearnTrailBindingImpl extends ActivityLearnTrailBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Ten ids fill slots 1 to 10 and the root fills slot 0, so 11 slots are requested.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.app_bar, 1);
        sViewsWithIds.put(R.id.toolbar_layout, 2);
        sViewsWithIds.put(R.id.iv_toolbar_bg, 3);
        sViewsWithIds.put(R.id.tbv_trail_back, 4);
        sViewsWithIds.put(R.id.toolbar, 5);
        sViewsWithIds.put(R.id.pull_refresh, 6);
        sViewsWithIds.put(R.id.bt_filter_by_time, 7);
        sViewsWithIds.put(R.id.ll_trend, 8);
        sViewsWithIds.put(R.id.trend_homework_complete, 9);
        sViewsWithIds.put(R.id.trend_score_ratio, 10);
    }
    // views
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout mboundView0;

    public ActivityLearnTrailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ActivityLearnTrailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slots are reordered for the superclass. The Button from slot 7 comes second, the
        // PullRefreshLayout from slot 6 fifth, and the two TrendView slots, 9 then 10, come last.
        super(bindingComponent, root, 0
            , (com.google.android.material.appbar.AppBarLayout) bindings[1]
            , (android.widget.Button) bindings[7]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.LinearLayout) bindings[8]
            , (com.ylw.pullrefreshlibrary.PullRefreshLayout) bindings[6]
            , (com.up366.mobile.common.views.TitleBackView) bindings[4]
            , (androidx.appcompat.widget.Toolbar) bindings[5]
            , (com.up366.mobile.common.views.CollapsingToolbarLayout) bindings[2]
            , (com.up366.mobile.common.views.TrendView) bindings[9]
            , (com.up366.mobile.common.views.TrendView) bindings[10]
            );
        this.mboundView0 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        // Clearing the tag here lets setRootTag put this binding on the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only this bit is ever set after construction, and it is cleared when
                // executeBindings runs.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reads and resets the flags under the same monitor as invalidateAll, so a request made
        // during this swap is either cleared now or left for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
