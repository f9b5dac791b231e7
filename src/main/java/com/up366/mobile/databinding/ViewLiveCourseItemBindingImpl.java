/*
 * Binds a LinearLayout root with nine id-bearing children, including a CircleImageView and a
 * RoundBorderTextView, into a ten-slot array. mapBindings locates each child by the ids in
 * sViewsWithIds, and the private constructor casts every slot to its declared type before passing
 * it to the parent. The binding holds one dirty bit: invalidateAll sets it and requests a rebind,
 * and executeBindings clears it without writing any view. setVariable and onFieldChange keep no
 * state.
 */
package com.up366.mobile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.up366.mobile.R;

public class ViewLiveCourseItemBindingImpl extends ViewLiveCourseItemBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot numbers follow the order of these puts, 1 through 9; 0 stays for the root.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.bt_live_course_enter, 1);
        sViewsWithIds.put(R.id.civ_live_teacher_head, 2);
        sViewsWithIds.put(R.id.tv_live_class_name, 3);
        sViewsWithIds.put(R.id.tv_live_class_type, 4);
        sViewsWithIds.put(R.id.tv_live_length_time, 5);
        sViewsWithIds.put(R.id.tv_live_name, 6);
        sViewsWithIds.put(R.id.tv_live_status, 7);
        sViewsWithIds.put(R.id.tv_live_teacher_name, 8);
        sViewsWithIds.put(R.id.tv_live_time, 9);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ViewLiveCourseItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Ten slots: nine ids plus the root; if this count and the map disagree, mapBindings can
        // index past the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ViewLiveCourseItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Here the slots are passed in index order, 1 to 9; the two custom view casts at 2 and 7
        // fail if the layout uses another class for those ids.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[1]
            , (com.up366.mobile.common.views.CircleImageView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (com.up366.mobile.common.views.RoundBorderTextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // After this call mDirtyFlags is 1, overriding the all-ones initializer that ran once
        // super(...) returned.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 1 is used; any nonzero value makes hasPendingBindings true.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The lock pairs with the ones in invalidateAll and executeBindings, so the read never
            // sees a half-finished update of the long.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // With no declared variables, nothing is kept and the call reports true for every
        // variableId.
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
            // Clearing the flags is all this pass does; the next invalidateAll sets them again.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
