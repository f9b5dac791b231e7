/*
 * Concrete binding for title_bar_view_layout with no variables or expressions. Its constructor
 * maps the view tree into an array and hands the children to the abstract parent by index. It then
 * tags the root and requests one rebind. Bindings are tracked by a dirty-flag word read and
 * cleared under the object's lock. executeBindings has nothing to apply, so a rebind only clears
 * the flags.
 */
package com.up366.mobile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.up366.mobile.R;

public class TitleBarViewLayoutBindingImpl extends TitleBarViewLayoutBinding {

    /**
     * No included layouts, so mapBindings has no nested bindings to create.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array; slot 0 is the root, so the 11 ids
        // fill slots 1 to 11, and for example R.id.arrow lands in slot 5, which the constructor
        // passes as the arrow argument.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.leftText, 1);
        sViewsWithIds.put(R.id.findCourse, 2);
        sViewsWithIds.put(R.id.title, 3);
        sViewsWithIds.put(R.id.input, 4);
        sViewsWithIds.put(R.id.arrow, 5);
        sViewsWithIds.put(R.id.message, 6);
        sViewsWithIds.put(R.id.rightIcon, 7);
        sViewsWithIds.put(R.id.rightText, 8);
        sViewsWithIds.put(R.id.back, 9);
        sViewsWithIds.put(R.id.right_btn_container, 10);
        sViewsWithIds.put(R.id.line, 11);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public TitleBarViewLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 is the array size: the root at index 0 plus the 11 ids registered above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private TitleBarViewLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts must match the slots in sViewsWithIds; a mismatched index would throw
        // ClassCastException or bind the wrong view.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[5]
            , (com.up366.mobile.common.views.TitleBackView) bindings[9]
            , (com.up366.mobile.common.views.TitleSearchClassView) bindings[2]
            , (com.up366.mobile.common.views.CommonEditText) bindings[4]
            , (android.widget.TextView) bindings[1]
            , (android.view.View) bindings[11]
            , (com.up366.mobile.common.views.TitleMessageView) bindings[6]
            , (android.widget.LinearLayout) bindings[10]
            , (com.up366.mobile.common.views.TitleRightView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (com.up366.mobile.common.views.MarqueeTextView) bindings[3]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root's tag once mapping is done, so the tag no longer holds the marker used
        // to find the view.
        this.mboundView0.setTag(null);
        // Stores this binding on the root view so later lookups from that view return this object.
        setRootTag(root);
        // Marks the binding dirty and schedules a first executeBindings pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag bit, since nothing else can change.
                mDirtyFlags = 0x1L;
        }
        // Schedules executeBindings rather than running it now.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until executeBindings clears the flags; the field starts with
            // every bit set and the constructor then sets it to 0x1.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variable is stored; every id is reported as accepted.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With zero local fields there is nothing to observe, so no change ever triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Snapshot and reset happen under the lock so that a concurrent invalidateAll is not lost;
        // there are no expressions, so nothing is written to the views.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    /**
     * All ones until the constructor body runs invalidateAll, so the object reads as pending even
     * before then.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
