/*
 * Implements MeOrderItemViewBinding by resolving the layout's views into a twelve-slot array and
 * handing them to the parent constructor. Slot 0 is the root ConstraintLayout, slot 1 the
 * meOrderContent container, slot 2 the included MeOrderItemSubBookViewBinding, and slots 3 to 11
 * come from view ids. No variable is stored and no field is observed, so the dirty flag only
 * records that a rebind was requested. Invalidation, pending checks, lifecycle changes and binding
 * passes are each forwarded to the included binding.
 */
package com.up366.mobile.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.up366.mobile.R;

public class MeOrderItemViewBindingImpl extends MeOrderItemViewBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Twelve matches the array size given to mapBindings; the include at slot 1 puts the
        // sub-book layout's binding in slot 2.
        sIncludes = new ViewDataBinding.IncludedLayouts(12);
        sIncludes.setIncludes(1, 
            new String[] {"me_order_item_sub_book_view"},
            new int[] {2},
            new int[] {R.layout.me_order_item_sub_book_view});
        sViewsWithIds = new SparseIntArray();
        // Each id maps to its slot, for example me_order_time to 3 and me_order_cancel_btn to 7,
        // which is why the constructor passes bindings[7] as the cancel button.
        sViewsWithIds.put(R.id.me_order_time, 3);
        sViewsWithIds.put(R.id.me_order_num, 4);
        sViewsWithIds.put(R.id.user_order_transaction_status, 5);
        sViewsWithIds.put(R.id.me_order_total_txt, 6);
        sViewsWithIds.put(R.id.me_order_cancel_btn, 7);
        sViewsWithIds.put(R.id.me_order_pay_btn, 8);
        sViewsWithIds.put(R.id.me_order_delete_btn, 9);
        sViewsWithIds.put(R.id.me_order_rebuy_btn, 10);
        sViewsWithIds.put(R.id.placeholder, 11);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final MeOrderItemSubBookViewBinding mboundView1;

    public MeOrderItemViewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree under root and fills the array that the private
        // constructor reads.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private MeOrderItemViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[7]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.Button) bindings[9]
            , (android.widget.TextView) bindings[4]
            , (android.widget.Button) bindings[8]
            , (android.widget.Button) bindings[10]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[6]
            , (android.view.View) bindings[11]
            , (android.widget.TextView) bindings[5]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // After lookup, the tags on the root and on the container are cleared, and setRootTag then
        // records this binding on root.
        this.mboundView0.setTag(null);
        this.mboundView1 = (MeOrderItemSubBookViewBinding) bindings[2];
        setContainedBinding(this.mboundView1);
        this.meOrderContent.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0 is used; the constructor's call replaces the initial all-bits-set
                // value.
                mDirtyFlags = 0x1L;
        }
        mboundView1.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (mboundView1.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        mboundView1.setLifecycleOwner(lifecycleOwner);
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
            mDirtyFlags = 0;
        }
        // The flags are read and cleared under the lock so that a concurrent invalidateAll is not
        // lost; the included binding then runs its own pending work.
        executeBindingsOn(mboundView1);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
