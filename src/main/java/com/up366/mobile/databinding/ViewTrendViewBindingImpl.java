/*
 * Binds a LinearLayout root with nine id-bearing children: two ImageViews, a LineSheetViewV3,
 * three RadioButtons and three TextViews. mapBindings fills a ten-slot array, and the private
 * constructor passes the casts to the parent in plain slot order. The only state is one dirty bit:
 * invalidateAll sets it and requests a rebind, and executeBindings resets it without writing any
 * view, since no variables or observed fields exist.
 */
package com.up366.mobile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.up366.mobile.R;

public class ViewTrendViewBindingImpl extends ViewTrendViewBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot numbers 1 to 9 come from these puts; slot 0 stays for the root.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.iv_last_compare, 1);
        sViewsWithIds.put(R.id.iv_trend_title, 2);
        sViewsWithIds.put(R.id.lsv_show_chart, 3);
        sViewsWithIds.put(R.id.rb_earth_line_color, 4);
        sViewsWithIds.put(R.id.rb_my_line_color, 5);
        sViewsWithIds.put(R.id.rb_school_line_color, 6);
        sViewsWithIds.put(R.id.tv_chart_y_title, 7);
        sViewsWithIds.put(R.id.tv_last_compare, 8);
        sViewsWithIds.put(R.id.tv_trend_title, 9);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ViewTrendViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Ten slots: nine ids plus the root; keep this count in step with sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ViewTrendViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts run 1 to 9 in order; the three RadioButtons at 4, 5 and 6 share a type, so an
        // index mix-up there would not throw but would swap views.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (com.up366.mobile.common.views.LineSheetViewV3) bindings[3]
            , (android.widget.RadioButton) bindings[4]
            , (android.widget.RadioButton) bindings[5]
            , (android.widget.RadioButton) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // After super(...) the initializer set all bits, and this call narrows them to 1 and asks
        // for the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single bit is enough because nothing else in the binding is tracked
                // separately.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Example: 1 after construction gives true, and 0 after executeBindings gives false.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables exist here, so the argument is ignored and true is returned for any id.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With zero observed fields, false means no field change schedules a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // This locked swap-and-clear is the whole pass.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
