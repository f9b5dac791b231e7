/*
 * Binds a dialog layout whose FrameLayout root holds four ConstraintLayout containers, and passes
 * each child view it finds to the superclass constructor. The static id table tells mapBindings
 * which view id goes into which slot of a 25-entry array, with slot 0 holding the root. The class
 * declares no variables and observes no fields, so setVariable, onFieldChange and executeBindings
 * touch no views; only the dirty-flag bookkeeping runs. Construction ends with invalidateAll,
 * which sets one dirty bit and requests a rebind.
 */
package com.up366.mobile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.up366.mobile.R;

public class OralFeedbackDialogBindingImpl extends OralFeedbackDialogBinding {

    /**
     * A null value means mapBindings has no included sub-layouts to resolve while it walks the
     * view tree.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.state_select, 1);
        sViewsWithIds.put(R.id.sl_title, 2);
        sViewsWithIds.put(R.id.sl_description, 3);
        sViewsWithIds.put(R.id.sl_feedback_type_title, 4);
        sViewsWithIds.put(R.id.sl_feedback_type_group, 5);
        sViewsWithIds.put(R.id.sl_score_high, 6);
        sViewsWithIds.put(R.id.sl_score_low, 7);
        sViewsWithIds.put(R.id.sl_cancle, 8);
        sViewsWithIds.put(R.id.sl_submit, 9);
        sViewsWithIds.put(R.id.state_uploading, 10);
        sViewsWithIds.put(R.id.su_title, 11);
        sViewsWithIds.put(R.id.su_message, 12);
        sViewsWithIds.put(R.id.su_progress_bar, 13);
        sViewsWithIds.put(R.id.su_progress_text, 14);
        sViewsWithIds.put(R.id.state_failed, 15);
        sViewsWithIds.put(R.id.sf_icon, 16);
        sViewsWithIds.put(R.id.sf_title, 17);
        sViewsWithIds.put(R.id.sf_message, 18);
        sViewsWithIds.put(R.id.sf_cancle, 19);
        sViewsWithIds.put(R.id.sf_retry, 20);
        sViewsWithIds.put(R.id.state_success, 21);
        sViewsWithIds.put(R.id.ss_icon, 22);
        sViewsWithIds.put(R.id.ss_title, 23);
        sViewsWithIds.put(R.id.ss_message, 24);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public OralFeedbackDialogBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the tree under root and fills an Object[25] using sViewsWithIds; the
        // private constructor then casts each entry to its view type.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
    }
    private OralFeedbackDialogBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the local field count, since no observable fields are tracked. The arguments
        // follow the superclass parameter order, not the index order: bindings[19] comes first and
        // bindings[1] comes eighteenth.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[19]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[3]
            , (android.widget.RadioGroup) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.RadioButton) bindings[6]
            , (android.widget.RadioButton) bindings[7]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[2]
            , (android.widget.ImageView) bindings[22]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[23]
            , (ConstraintLayout) bindings[15]
            , (ConstraintLayout) bindings[1]
            , (ConstraintLayout) bindings[21]
            , (ConstraintLayout) bindings[10]
            , (android.widget.TextView) bindings[12]
            , (android.widget.ProgressBar) bindings[13]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[11]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Clears the tag on the root FrameLayout before setRootTag records this binding on root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets the dirty bit and schedules a rebind, so hasPendingBindings reports true until
        // executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single bit is enough because the only state tracked is "rebind everything".
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Nonzero only between an invalidation and the next executeBindings, which resets the
            // flags to 0.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Every variableId is reported as set, and the passed value is ignored.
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
        // Reads and clears the flags under the same lock that invalidateAll takes, so an
        // invalidation that lands during this step is kept for the next pass. The copied value is
        // not used afterwards.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
