/*
 * Binds a FrameLayout root with ten id-bearing children: a LottieAnimationView, three
 * LinearLayouts, two ImageViews, two TextViews and two Buttons. The public constructor has
 * mapBindings fill an eleven-slot array, and the private constructor casts the slots in the
 * parent's parameter order. invalidateAll sets one dirty bit and requests a rebind;
 * executeBindings clears it and writes no view. hasPendingBindings reports the bit. Unlike most of
 * these bindings, the root here is a FrameLayout, and the mboundView0 cast depends on that.
 */
package com.up366.mobile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.up366.mobile.R;

public class ViewTxLiveStateBindingImpl extends ViewTxLiveStateBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Ids take slots 1 to 10 as listed; slot 0 is the FrameLayout root.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.loading_tip, 1);
        sViewsWithIds.put(R.id.ll_live_state, 2);
        sViewsWithIds.put(R.id.iv_tips_mini_icon, 3);
        sViewsWithIds.put(R.id.tv_tips_message, 4);
        sViewsWithIds.put(R.id.ll_live_state_over, 5);
        sViewsWithIds.put(R.id.iv_tips_max_icon, 6);
        sViewsWithIds.put(R.id.tv_tips_over_message, 7);
        sViewsWithIds.put(R.id.esv_net_error, 8);
        sViewsWithIds.put(R.id.bt_try_again, 9);
        sViewsWithIds.put(R.id.bt_look_help, 10);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public ViewTxLiveStateBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 = ten ids + root; a new id in the map needs this raised by one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ViewTxLiveStateBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Parameter order is 10, 9, 8, 6, 3, 2, 5, 1, 4, 7; same-typed pairs such as the buttons
        // at 10 and 9 or the TextViews at 4 and 7 swap silently if their indices are exchanged.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[10]
            , (android.widget.Button) bindings[9]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[5]
            , (com.airbnb.lottie.LottieAnimationView) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[7]
            );
        // The root is cast to FrameLayout, so changing the root element type in the layout means
        // changing this field too.
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // This sets mDirtyFlags to 1, replacing the all-ones initializer that ran right after
        // super(...).
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 1 is the only flag in use; any nonzero value counts as pending.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Locked like the writers, so this sees either the set from invalidateAll or the clear
            // from executeBindings, never a torn long.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // There are no variables to store, so any id yields true.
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
            dirtyFlags = mDirtyFlags;
            // Reading and resetting under one lock is the entire pass.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
