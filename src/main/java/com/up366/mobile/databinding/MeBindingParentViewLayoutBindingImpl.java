/*
 * Builds the concrete binding for me_binding_parent_view_layout. A static table maps twelve view
 * ids to slots 1 to 12, mapBindings walks the root into a 13-slot array, and the private
 * constructor casts each slot into the matching superclass field. No variables are stored and
 * executeBindings writes nothing to views. The cycle of invalidateAll, requestRebind and
 * executeBindings therefore only sets and clears a single dirty bit.
 */
package com.up366.mobile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.up366.mobile.R;

public class MeBindingParentViewLayoutBindingImpl extends MeBindingParentViewLayoutBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // There are no included layouts, so mapBindings receives null for them.
        sIncludes = null;
        // Each value is an index into the bindings array; slot 0 is left for the root
        // ConstraintLayout, which has no id entry here.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.content, 1);
        sViewsWithIds.put(R.id.user_photo, 2);
        sViewsWithIds.put(R.id.user_realname, 3);
        sViewsWithIds.put(R.id.user_public, 4);
        sViewsWithIds.put(R.id.code_tip_1, 5);
        sViewsWithIds.put(R.id.qr_parent_bg, 6);
        sViewsWithIds.put(R.id.qr_parent, 7);
        sViewsWithIds.put(R.id.tip_mask, 8);
        sViewsWithIds.put(R.id.tip_layout, 9);
        sViewsWithIds.put(R.id.parent_loading, 10);
        sViewsWithIds.put(R.id.tip_message, 11);
        sViewsWithIds.put(R.id.retry_btn, 12);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public MeBindingParentViewLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 is the array size: the root at index 0 plus the twelve mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private MeBindingParentViewLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the count of observed local fields. The casts follow the superclass parameter
        // order, for example bindings[5], the code_tip_1 view, goes first as codeTip1.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[5]
            , (com.up366.mobile.common.views.PaddingShadowLayout) bindings[1]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[7]
            , (android.view.View) bindings[6]
            , (android.widget.TextView) bindings[12]
            , (android.widget.LinearLayout) bindings[9]
            , (android.view.View) bindings[8]
            , (android.widget.TextView) bindings[11]
            , (com.up366.mobile.common.views.CircleImageView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // setRootTag stores this binding on the root view, so DataBindingUtil can later find the
        // binding from that view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty so that executeBindings runs once on the next rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag bit; this replaces the field's all-ones starting value.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // A nonzero value means executeBindings has not yet consumed the last invalidation.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for any id and value; the argument is not kept.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no field change ever requests a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and zeroing under the lock means a concurrent invalidateAll lands either before
        // the read or as a fresh flag after it.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
