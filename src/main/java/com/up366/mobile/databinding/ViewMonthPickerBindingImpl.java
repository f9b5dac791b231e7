/*
 * Binds a LinearLayout root with eight id-bearing children: title bar, close button, three filter
 * buttons, two WheelViews and a confirm button. The public constructor maps them into a nine-slot
 * array, and the private constructor casts and hands them to the parent. A single dirty bit tracks
 * pending work. invalidateAll sets it and asks for a rebind, hasPendingBindings tests it, and
 * executeBindings clears it, since nothing in the layout is bound to data.
 */
package com.up366.mobile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.up366.mobile.R;

public class ViewMonthPickerBindingImpl extends ViewMonthPickerBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each id takes the slot given here, 1 to 8, while slot 0 holds the root.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.rl_title, 1);
        sViewsWithIds.put(R.id.ib_close, 2);
        sViewsWithIds.put(R.id.bt_all_task, 3);
        sViewsWithIds.put(R.id.bt_completed_task, 4);
        sViewsWithIds.put(R.id.bt_overdue_task, 5);
        sViewsWithIds.put(R.id.wv_select_year, 6);
        sViewsWithIds.put(R.id.wv_select_month, 7);
        sViewsWithIds.put(R.id.bottom_confirm, 8);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ViewMonthPickerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 9 = eight ids + root; adding a view with an id means adding both a map entry and one to
        // this count.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ViewMonthPickerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots go in the parent's parameter order: 8, 3, 4, 5, 2, 1, then the month wheel at 7
        // before the year wheel at 6; swapping the two wheel indices would silently swap the
        // views.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[8]
            , (android.widget.Button) bindings[3]
            , (android.widget.Button) bindings[4]
            , (android.widget.Button) bindings[5]
            , (android.widget.ImageButton) bindings[2]
            , (android.widget.RelativeLayout) bindings[1]
            , (com.up366.view.wheelview.WheelView) bindings[7]
            , (com.up366.view.wheelview.WheelView) bindings[6]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // The field initializer for mDirtyFlags runs after super(...); this call then sets it to 1
        // and schedules the first pass.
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
            // Nonzero means invalidateAll ran after the last executeBindings; for example, 1 after
            // construction and 0 after the first pass.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables exist for this layout, so the value is dropped and true is returned for any
        // id.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Zero observable fields were passed to super, so there is no field whose change could
        // need a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The read and reset happen under one lock, and no view is updated.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
