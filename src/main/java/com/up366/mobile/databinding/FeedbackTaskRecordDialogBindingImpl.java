/*
 * Concrete binding for the feedback task record dialog. It locates fourteen views in one pass over
 * the root and passes thirteen of them to the parent constructor. sViewsWithIds gives slots 1 to
 * 13 to the views with ids, and slot 0 is the root FrameLayout, which is kept privately as
 * mboundView0. With no variables or observed fields, its binding cycle only tracks a dirty flag
 * and updates no views.
 */
package com.up366.mobile.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.up366.mobile.R;

public class FeedbackTaskRecordDialogBindingImpl extends FeedbackTaskRecordDialogBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Each slot must agree with the index cast in the constructor. For example,
        // R.id.percent_text is slot 8 and is passed first as percentText, while R.id.state_tip is
        // slot 1 and is passed last as stateTip.
        sViewsWithIds.put(R.id.state_tip, 1);
        sViewsWithIds.put(R.id.st_message, 2);
        sViewsWithIds.put(R.id.st_cancel, 3);
        sViewsWithIds.put(R.id.st_continue, 4);
        sViewsWithIds.put(R.id.state_progress, 5);
        sViewsWithIds.put(R.id.sp_title, 6);
        sViewsWithIds.put(R.id.sp_progress, 7);
        sViewsWithIds.put(R.id.percent_text, 8);
        sViewsWithIds.put(R.id.state_success, 9);
        sViewsWithIds.put(R.id.state_failed, 10);
        sViewsWithIds.put(R.id.sf_message, 11);
        sViewsWithIds.put(R.id.sf_cancel, 12);
        sViewsWithIds.put(R.id.sf_continue, 13);
    }
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public FeedbackTaskRecordDialogBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 14 sizes the array: slot 0 for the root plus slots 1 to 13 from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private FeedbackTaskRecordDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[11]
            , (android.widget.ProgressBar) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[1]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Clears the root's own tag before setRootTag tags it with this binding, so the view can
        // later be mapped back to this instance.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Forces a first rebind so the dirty flag is cleared through the normal executeBindings
        // path.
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
            // Reports pending work while any dirty bit is set, which is from invalidateAll until
            // executeBindings resets the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // There are no layout variables, so every id is reported as set and no value is kept.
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
            // Taking and zeroing the flags inside the lock keeps a concurrent invalidateAll from
            // being lost. No view writes follow because the layout binds nothing.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
