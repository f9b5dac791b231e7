/*
 * Concrete binding for answer_video_view_layout: it finds every view in one pass over the inflated
 * tree and hands them to AnswerVideoViewLayoutBinding. The static table gives each view id a slot
 * in the array that mapBindings fills, with slot 0 for the root. The layout has no variables or
 * observed fields, so the dirty-flag methods only record and clear a requested rebind, and
 * executeBindings writes nothing to the views.
 */
package com.up366.mobile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.up366.mobile.R;

public class AnswerVideoViewLayoutBindingImpl extends AnswerVideoViewLayoutBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each id's number is its index in the bindings array. Slot 0 is left for the root, so the
        // numbers run from 1 to 22 and the array needs 23 entries.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.avv_surface, 1);
        sViewsWithIds.put(R.id.avv_post, 2);
        sViewsWithIds.put(R.id.alpha_layer, 3);
        sViewsWithIds.put(R.id.load_tip, 4);
        sViewsWithIds.put(R.id.load_progress, 5);
        sViewsWithIds.put(R.id.load_progress_text, 6);
        sViewsWithIds.put(R.id.err_tip, 7);
        sViewsWithIds.put(R.id.avv_error_tip_info, 8);
        sViewsWithIds.put(R.id.avv_error_refresh, 9);
        sViewsWithIds.put(R.id.play_main, 10);
        sViewsWithIds.put(R.id.progress, 11);
        sViewsWithIds.put(R.id.ctrl_content, 12);
        sViewsWithIds.put(R.id.play_btn, 13);
        sViewsWithIds.put(R.id.time_text_cur, 14);
        sViewsWithIds.put(R.id.seek_bar, 15);
        sViewsWithIds.put(R.id.time_text_tot, 16);
        sViewsWithIds.put(R.id.full_btn, 17);
        sViewsWithIds.put(R.id.static_control_bar, 18);
        sViewsWithIds.put(R.id.play_btn_static, 19);
        sViewsWithIds.put(R.id.time_text_cur_static, 20);
        sViewsWithIds.put(R.id.seek_bar_static, 21);
        sViewsWithIds.put(R.id.time_text_tot_static, 22);
    }

    public AnswerVideoViewLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Passes 23 as the array size, one more than the largest slot in sViewsWithIds; this
        // number must grow with the table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
    }
    private AnswerVideoViewLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass's alphabetical parameter order, so slots are read out of
        // order. For example, alphaLayer comes first but reads slot 3, the number alpha_layer got
        // in the table, and the root in slot 0 becomes videoLayout last. The 0 is the observed
        // field count.
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[3]
            , (android.widget.ImageButton) bindings[9]
            , (android.widget.TextView) bindings[8]
            , (android.widget.ImageView) bindings[2]
            , (android.view.SurfaceView) bindings[1]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.ImageButton) bindings[17]
            , (android.widget.ProgressBar) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.ImageButton) bindings[13]
            , (android.widget.ImageButton) bindings[19]
            , (android.widget.ImageButton) bindings[10]
            , (androidx.core.widget.ContentLoadingProgressBar) bindings[11]
            , (android.widget.SeekBar) bindings[15]
            , (android.widget.SeekBar) bindings[21]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[22]
            , (android.widget.FrameLayout) bindings[0]
            );
        // Clears the tag that mapBindings used to find the root; setRootTag then records this
        // binding on the root view.
        this.videoLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the all-ones starting value of mDirtyFlags with one pending bit. With
                // no variables a single bit suffices, and hasPendingBindings stays true until
                // executeBindings clears it.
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
        // Reports every id as set without storing anything, since this binding keeps no variables.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, as the 0 field count passed to the superclass shows, so no field
        // change triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the flags under the same lock as invalidateAll; no view is updated
        // because nothing is bound.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
