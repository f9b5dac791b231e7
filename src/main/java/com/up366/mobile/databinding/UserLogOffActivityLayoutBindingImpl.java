/*
 * Binds a screen whose LinearLayout root holds two ConstraintLayouts, eight TextViews in sequence,
 * three plain Views, a Button, an ImageView and one more TextView. All sixteen views are resolved
 * by id in the constructor and passed to the superclass. The class then holds only the dirty flag,
 * since the layout binds no data.
 */
package com.up366.mobile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.up366.mobile.R;

public class UserLogOffActivityLayoutBindingImpl extends UserLogOffActivityLayoutBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots run from 1 to 16 in the order ids are added. The second ConstraintLayout takes
        // slot 14, after the button at 13.
        sViewsWithIds.put(R.id.ask_for_layout, 1);
        sViewsWithIds.put(R.id.tx1, 2);
        sViewsWithIds.put(R.id.dot1, 3);
        sViewsWithIds.put(R.id.tx2, 4);
        sViewsWithIds.put(R.id.dot2, 5);
        sViewsWithIds.put(R.id.tx3, 6);
        sViewsWithIds.put(R.id.dot3, 7);
        sViewsWithIds.put(R.id.tx4, 8);
        sViewsWithIds.put(R.id.tx5, 9);
        sViewsWithIds.put(R.id.tx6, 10);
        sViewsWithIds.put(R.id.tx7, 11);
        sViewsWithIds.put(R.id.tx8, 12);
        sViewsWithIds.put(R.id.log_off_btn, 13);
        sViewsWithIds.put(R.id.ask_for_success_layout, 14);
        sViewsWithIds.put(R.id.success_img, 15);
        sViewsWithIds.put(R.id.success_tip, 16);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public UserLogOffActivityLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Seventeen slots hold the root at 0 plus sixteen mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private UserLogOffActivityLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The superclass takes both ConstraintLayouts first (slots 1 and 14), then the three plain
        // Views, the button, the image and the tip text. Only after those come the eight text
        // lines, in slots 2, 4, 6 and 8 to 12. Swapping two casts would hand a view to the wrong
        // field or throw ClassCastException.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[14]
            , (android.view.View) bindings[3]
            , (android.view.View) bindings[5]
            , (android.view.View) bindings[7]
            , (android.widget.Button) bindings[13]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[12]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Flags the new binding dirty and requests a rebind right away.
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
            // Returns true for any id without storing the value, as the layout declares no
            // variables.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Taking a snapshot and zeroing the flags is all a pass does here. Afterwards
        // hasPendingBindings returns false until the next invalidateAll.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
