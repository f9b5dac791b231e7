/*
 * Concrete binding for course_rate_item_view_layout: the constructor lets
 * ViewDataBinding.mapBindings walk the inflated tree once into a 14-slot array, casts each slot to
 * its view type and hands them to the abstract base. The layout declares no variables and no
 * observed fields, so the rebind cycle tracks one dirty bit: invalidateAll sets it, requestRebind
 * schedules executeBindings, and executeBindings clears it without touching any view.
 */
package com.up366.mobile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.up366.mobile.R;

public class CourseRateItemViewLayoutBindingImpl extends CourseRateItemViewLayoutBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array; slot 0 holds the root. Example:
        // R.id.rate_tip maps to 12, so bindings[12] becomes the rateTip TextView.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.psl_bg, 1);
        sViewsWithIds.put(R.id.text_avg, 2);
        sViewsWithIds.put(R.id.text_max, 3);
        sViewsWithIds.put(R.id.img_avg, 4);
        sViewsWithIds.put(R.id.img_max, 5);
        sViewsWithIds.put(R.id.score_avg, 6);
        sViewsWithIds.put(R.id.score_max, 7);
        sViewsWithIds.put(R.id.percent_text_avg, 8);
        sViewsWithIds.put(R.id.percent_text_max, 9);
        sViewsWithIds.put(R.id.month, 10);
        sViewsWithIds.put(R.id.subject, 11);
        sViewsWithIds.put(R.id.rate_tip, 12);
        sViewsWithIds.put(R.id.rate_tip_arrow, 13);
    }

    public CourseRateItemViewLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size 14 is one slot for the root plus the 13 ids in sViewsWithIds; it must
        // stay one above the highest index in that map.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private CourseRateItemViewLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's order, not slot order: the second argument,
        // imgAvg, is bindings[4] because R.id.img_avg was given index 4. A local field count of 0
        // means no observable is watched.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (com.up366.mobile.common.views.PaddingShadowLayout) bindings[1]
            , (android.widget.TextView) bindings[12]
            , (android.view.View) bindings[13]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        // Clears the layout tag mapBindings used to find the root, freeing the root's tag.
        this.clRateItem.setTag(null);
        // Records this binding on the root so DataBindingUtil.getBinding(root) can return it
        // later.
        setRootTag(root);
        // Marks the binding dirty and schedules the first executeBindings pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One bit suffices since only a full refresh can be pending; it replaces the
                // all-ones starting value.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True from construction until executeBindings runs, because only that method resets the
        // flags to 0.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The layout has no variables, so nothing is stored and true comes back for every id.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false since no observable field is registered, so no change here requests a
        // rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Reads and clears the flags under the same lock as invalidateAll, so an invalidation that
        // arrives after the clear sets the bit again; there are no views to update.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
