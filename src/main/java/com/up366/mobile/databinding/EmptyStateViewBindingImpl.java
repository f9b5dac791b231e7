/*
 * Wires a layout whose root is a ConstraintLayout to EmptyStateViewBinding. One mapBindings pass
 * fills a seven-slot array with the root and six id-marked children. The private constructor casts
 * all seven and forwards them to the parent, root included. With no variables, expressions or
 * observed fields, the methods below only maintain the mDirtyFlags word, which invalidateAll sets,
 * hasPendingBindings tests and executeBindings clears under the object's lock.
 */
package com.up366.mobile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.up366.mobile.R;

public class EmptyStateViewBindingImpl extends EmptyStateViewBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.iv_empty_state_tipimg, 1);
        sViewsWithIds.put(R.id.tv_empty_view_tip, 2);
        sViewsWithIds.put(R.id.empty_loading_layout, 3);
        sViewsWithIds.put(R.id.empty_loading_img, 4);
        sViewsWithIds.put(R.id.btn_empty_state_left, 5);
        // Slots 1 to 6, plus root slot 0, give the array length of 7; for example,
        // R.id.btn_empty_state_right lands in slot 6, which the constructor passes second, as a
        // TextView.
        sViewsWithIds.put(R.id.btn_empty_state_right, 6);
    }

    public EmptyStateViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private EmptyStateViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Unlike the LinearLayout-rooted bindings, this one keeps no private root field: slot 0
        // goes to the parent as the ConstraintLayout argument, sixth in the list.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.ImageView) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[2]
            );
        // The root is reached through the rootView field so its layout marker tag can be cleared
        // before setRootTag attaches this binding to it.
        this.rootView.setTag(null);
        setRootTag(root);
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
        // Accepts any variableId and reports success without storing a value, as the layout has
        // nothing to bind.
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
        synchronized(this) {
            // Only the flags change here; hasPendingBindings then returns false until
            // invalidateAll runs again.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
