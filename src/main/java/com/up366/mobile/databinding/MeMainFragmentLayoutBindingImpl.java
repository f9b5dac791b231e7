/*
 * Fills the views of MeMainFragmentLayoutBinding from the inflated tree and keeps the dirty-flag
 * state that the base class uses to schedule rebinds. The constructor maps the tree once, tags the
 * root, then marks the binding dirty; executeBindings later consumes the flags, and since no
 * variables or observed fields are declared, it updates no views.
 */
package com.up366.mobile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.up366.mobile.R;

public class MeMainFragmentLayoutBindingImpl extends MeMainFragmentLayoutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Id-to-slot table: slot 0 is reserved for the root, so the 15 ids take slots 1 to 15; for
        // example me_help maps to 14, which the constructor passes on as meHelp.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.app_bar, 1);
        sViewsWithIds.put(R.id.toolbar_layout, 2);
        sViewsWithIds.put(R.id.toolbar, 3);
        sViewsWithIds.put(R.id.head_view, 4);
        sViewsWithIds.put(R.id.refreshLayout, 5);
        sViewsWithIds.put(R.id.me_course_view, 6);
        sViewsWithIds.put(R.id.me_learning_resources, 7);
        sViewsWithIds.put(R.id.me_balance, 8);
        sViewsWithIds.put(R.id.me_teaching_class, 9);
        sViewsWithIds.put(R.id.me_live, 10);
        sViewsWithIds.put(R.id.me_bound_parents, 11);
        sViewsWithIds.put(R.id.me_divider, 12);
        sViewsWithIds.put(R.id.me_scan_it, 13);
        sViewsWithIds.put(R.id.me_help, 14);
        sViewsWithIds.put(R.id.me_set_up, 15);
    }

    public MeMainFragmentLayoutBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 16 slots hold the root plus one per id in the table; sIncludes is null because no
        // included layouts are mapped.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private MeMainFragmentLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.google.android.material.appbar.AppBarLayout) bindings[1]
            , (com.up366.mobile.me.views.MeFragmentHeadPhotoItemView) bindings[4]
            , (com.up366.mobile.common.views.me.MeItemView) bindings[8]
            , (com.up366.mobile.common.views.me.MeItemView) bindings[11]
            , (com.up366.mobile.common.views.me.MeCourseBookView) bindings[6]
            , (android.view.View) bindings[12]
            , (com.up366.mobile.common.views.me.MeItemView) bindings[14]
            , (com.up366.mobile.common.views.me.MeItemView) bindings[7]
            , (com.up366.mobile.common.views.me.MeItemView) bindings[10]
            , (com.up366.mobile.common.views.me.MeItemView) bindings[13]
            , (com.up366.mobile.common.views.me.MeItemView) bindings[15]
            , (com.up366.mobile.common.views.me.MeItemView) bindings[9]
            , (com.ylw.pullrefreshlibrary.PullRefreshLayout) bindings[5]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
            , (androidx.appcompat.widget.Toolbar) bindings[3]
            , (com.up366.mobile.common.views.CollapsingToolbarLayout) bindings[2]
            );
        // rootView is slot 0, the root itself; its tag is cleared and setRootTag then stores this
        // binding on it so later bind calls on that view find it.
        this.rootView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0x1 is ever set, replacing the all-ones starting value;
                // hasPendingBindings then sees a non-zero value until executeBindings runs.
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

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables are declared, so any id is accepted and reported as set while the value is
        // ignored.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count passed to the parent is 0, so no observable changes arrive here.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are read and cleared under the lock; with no bindings defined, no view is
            // touched afterwards.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
