/*
 * Maps fifteen views found by id under a CoordinatorLayout root, among them an AppBarLayout, a
 * ScrollView, two AppEditTextView fields, buttons and image views, onto typed superclass fields.
 * The layout declares no variables, so after construction the class only tracks one dirty flag,
 * set by invalidateAll and cleared by executeBindings.
 */
package com.up366.mobile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.up366.mobile.R;

public class AccountLoginActivityLayoutBindingImpl extends AccountLoginActivityLayoutBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.app_bar, 1);
        sViewsWithIds.put(R.id.toolbar_layout, 2);
        sViewsWithIds.put(R.id.scroll_view, 3);
        sViewsWithIds.put(R.id.container, 4);
        sViewsWithIds.put(R.id.tip, 5);
        sViewsWithIds.put(R.id.username, 6);
        sViewsWithIds.put(R.id.password, 7);
        sViewsWithIds.put(R.id.iv_hide_icon, 8);
        sViewsWithIds.put(R.id.iv_evs, 9);
        sViewsWithIds.put(R.id.forget, 10);
        sViewsWithIds.put(R.id.btn_login, 11);
        sViewsWithIds.put(R.id.btn_login_qq, 12);
        sViewsWithIds.put(R.id.desc_qq, 13);
        sViewsWithIds.put(R.id.btn_login_wechat, 14);
        // Ids take slots 1 through 15 in the order listed; slot 0 stays for the root, so
        // R.id.desc_wechat is bindings[15].
        sViewsWithIds.put(R.id.desc_wechat, 15);
    }
    // views
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout mboundView0;

    public AccountLoginActivityLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 16 entries cover the root plus the fifteen ids; an id mapped to a higher slot without
        // raising this count would index past the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private AccountLoginActivityLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order is the superclass constructor's, not slot order: after the app bar come
        // slots 11, 12, 14, 4 and so on, ending with slot 6; each cast must match the view type at
        // that slot.
        super(bindingComponent, root, 0
            , (com.google.android.material.appbar.AppBarLayout) bindings[1]
            , (android.widget.Button) bindings[11]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[10]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[8]
            , (com.up366.mobile.common.views.AppEditTextView) bindings[7]
            , (android.widget.ScrollView) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (com.up366.mobile.common.views.CollapsingToolbarLayout) bindings[2]
            , (com.up366.mobile.common.views.AppEditTextView) bindings[6]
            );
        this.mboundView0 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Registers this binding on the root so the root view can later return it.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0 is the only flag this class ever sets; it replaces the all-ones value the
                // field starts with.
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
        // No fields are observed (the superclass got 0), so no change notice can mark this binding
        // dirty.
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
