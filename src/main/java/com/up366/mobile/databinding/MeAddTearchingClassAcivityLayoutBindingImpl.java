/*
 * Connects the views of one inflated layout to the typed fields of its base binding class, then
 * runs the binding library's dirty-flag cycle, which here carries no variables. The static id
 * table tells mapBindings which array slot each view with an id goes into. The constructor casts
 * those slots into the base constructor, tags the root and marks everything dirty. invalidateAll,
 * hasPendingBindings and executeBindings share mDirtyFlags under this object's lock, and
 * executeBindings only clears it, so a rebind leaves the views as they are.
 */
package com.up366.mobile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.up366.mobile.R;

public class MeAddTearchingClassAcivityLayoutBindingImpl extends MeAddTearchingClassAcivityLayoutBinding {

    /**
     * No included layouts, so mapBindings builds no nested bindings.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array; slot 0 is kept for the root, which
        // is why numbering starts at 1.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.app_bar, 1);
        sViewsWithIds.put(R.id.toolbar_layout, 2);
        sViewsWithIds.put(R.id.qr_search_class, 3);
        sViewsWithIds.put(R.id.content_layout, 4);
        sViewsWithIds.put(R.id.search_text, 5);
        sViewsWithIds.put(R.id.searcher_image, 6);
        sViewsWithIds.put(R.id.searcher_delete_image, 7);
        sViewsWithIds.put(R.id.empty_state, 8);
        sViewsWithIds.put(R.id.course_info_layout, 9);
        sViewsWithIds.put(R.id.course_name, 10);
        sViewsWithIds.put(R.id.teacher_name, 11);
        sViewsWithIds.put(R.id.approve_status, 12);
        sViewsWithIds.put(R.id.approve_loading, 13);
        sViewsWithIds.put(R.id.approve_btn, 14);
        sViewsWithIds.put(R.id.add_how_get_course, 15);
        sViewsWithIds.put(R.id.place_holder, 16);
    }
    // views
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout mboundView0;

    public MeAddTearchingClassAcivityLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Length 17 is the root in slot 0 plus the 16 ids registered above; an id absent from the
        // view tree leaves its slot null.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private MeAddTearchingClassAcivityLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no observable fields are tracked. Views are passed in the base constructor's
        // parameter order, not slot order: the first argument is bindings[15], the view registered
        // under R.id.add_how_get_course.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[15]
            , (com.google.android.material.appbar.AppBarLayout) bindings[1]
            , (android.widget.TextView) bindings[14]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.TextView) bindings[12]
            , (android.widget.LinearLayout) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (com.up366.mobile.common.views.EmptyStateView) bindings[8]
            , (android.view.View) bindings[16]
            , (android.widget.ImageView) bindings[3]
            , (com.up366.mobile.common.views.CommonEditText) bindings[5]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.TextView) bindings[11]
            , (com.up366.mobile.common.views.CollapsingToolbarLayout) bindings[2]
            );
        // The cast requires the layout root to be a CoordinatorLayout, otherwise this line throws
        // ClassCastException.
        this.mboundView0 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root view so a later lookup of that root finds this instance.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0 is used; any nonzero value counts as pending.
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Any variable id is accepted and reported as set, yet nothing is stored.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observed fields, no field change ever asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Reading and clearing under one lock means a concurrent invalidateAll either lands
            // before the read and is consumed here, or lands after and stays pending.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
