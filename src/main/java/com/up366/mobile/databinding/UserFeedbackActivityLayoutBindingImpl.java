/*
 * Binds a screen whose root is a CoordinatorLayout holding thirteen views found by id, among them
 * an AppBarLayout, a ScrollView, two edit fields, a PictureVideoGridView and several TextViews.
 * The constructor resolves every view once and hands them to the superclass. After that the class
 * only tracks whether a rebind is pending, because the layout carries no variables to push into
 * the views.
 */
package com.up366.mobile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.up366.mobile.R;

public class UserFeedbackActivityLayoutBindingImpl extends UserFeedbackActivityLayoutBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Ids map to array slots 1 through 13, and slot 0 stays for the root CoordinatorLayout.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.app_bar, 1);
        sViewsWithIds.put(R.id.toolbar_layout, 2);
        sViewsWithIds.put(R.id.cancel_btn, 3);
        sViewsWithIds.put(R.id.feedback_scrollview, 4);
        sViewsWithIds.put(R.id.feedback_text1, 5);
        sViewsWithIds.put(R.id.feedback_content_et, 6);
        sViewsWithIds.put(R.id.feedback_divider, 7);
        sViewsWithIds.put(R.id.feedback_text2, 8);
        sViewsWithIds.put(R.id.feedback_pic_layout, 9);
        sViewsWithIds.put(R.id.feedback_pic, 10);
        sViewsWithIds.put(R.id.feedback_text3, 11);
        sViewsWithIds.put(R.id.feedback_phone_et, 12);
        sViewsWithIds.put(R.id.feedback_submit_btn, 13);
    }
    // views
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout mboundView0;

    public UserFeedbackActivityLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Fourteen slots hold the thirteen mapped views plus the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private UserFeedbackActivityLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order, not slot order. Slot 3 (cancel_btn)
        // comes right after slot 1, and slot 2 (toolbar_layout) comes last. A view whose type
        // differs from its cast throws ClassCastException here.
        super(bindingComponent, root, 0
            , (com.google.android.material.appbar.AppBarLayout) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (com.up366.mobile.common.views.CustomEditText) bindings[6]
            , (android.view.View) bindings[7]
            , (com.up366.mobile.common.views.CommonEditText) bindings[12]
            , (com.up366.multimedia.views.PictureVideoGridView) bindings[10]
            , (android.widget.FrameLayout) bindings[9]
            , (android.widget.ScrollView) bindings[4]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[11]
            , (com.up366.mobile.common.views.CollapsingToolbarLayout) bindings[2]
            );
        this.mboundView0 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty, so hasPendingBindings reports true until executeBindings first
        // runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // The layout has no variables, so the id and value are ignored and every call returns
        // true.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable field is registered, so there is no change to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
