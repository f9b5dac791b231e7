/*
 * Binds a row layout in which the root LinearLayout and seven TextViews are all handed to the
 * superclass. mapBindings fills eight slots. The private constructor passes them in superclass
 * order, which here runs mostly backwards through the slots and ends with the root. There are no
 * variables or observed fields, and rebinding only clears mDirtyFlags.
 */
package com.up366.mobile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.up366.mobile.R;

public class CourseWrongListItemViewBindingImpl extends CourseWrongListItemViewBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 1 to 7 are assigned in this order. The casts in the private constructor pick them
        // out by number.
        sViewsWithIds.put(R.id.wrong_item_title, 1);
        sViewsWithIds.put(R.id.remainder_wrong_title, 2);
        sViewsWithIds.put(R.id.remainder_wrong_number, 3);
        sViewsWithIds.put(R.id.killed_wrong_title, 4);
        sViewsWithIds.put(R.id.killed_wrong_number, 5);
        sViewsWithIds.put(R.id.killed_wrong_today_title, 6);
        sViewsWithIds.put(R.id.killed_wrong_today_number, 7);
    }

    public CourseWrongListItemViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots: the root at index 0 plus seven mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private CourseWrongListItemViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The order traced: slots 5, 4, 7, 6, 3, 2, 1, then 0. That is killed_wrong_number,
        // killed_wrong_title, killed_wrong_today_number, killed_wrong_today_title,
        // remainder_wrong_number, remainder_wrong_title, wrong_item_title, and finally the root
        // LinearLayout.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.LinearLayout) bindings[0]
            );
        // No local root field is kept. The tag is cleared through wrongNoteItem, which is
        // inherited from the superclass.
        this.wrongNoteItem.setTag(null);
        setRootTag(root);
        // Schedules the first pass once the binding is linked to its root.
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
            // The flags are read and zeroed in one locked step, so no invalidation is lost between
            // the two.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
