/*
 * Concrete binding for the difficulty-level dialog. It maps each view that has an id to a slot in
 * an array and passes the views to the parent constructor by slot. The static table sViewsWithIds
 * assigns slots 1 to 18, slot 0 is the root PaddingShadowLayout, and mapBindings walks the root
 * once to fill a 19-element array. The layout declares no variables or observable fields, so the
 * invalidateAll, requestRebind and executeBindings cycle only sets and clears mDirtyFlags and
 * writes nothing to any view.
 */
package com.up366.mobile.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.up366.mobile.R;

public class DifficultyLevelDialogLayoutBindingImpl extends DifficultyLevelDialogLayoutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot numbers must match the indexes read in the private constructor. For example,
        // R.id.btn_close goes to slot 18, which is passed first as btnClose, and R.id.imageView6
        // goes to slot 1, which becomes imageView6.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.imageView6, 1);
        sViewsWithIds.put(R.id.difficulty_level_1, 2);
        sViewsWithIds.put(R.id.radio_button_1, 3);
        sViewsWithIds.put(R.id.level_text1, 4);
        sViewsWithIds.put(R.id.difficulty_level_2, 5);
        sViewsWithIds.put(R.id.radio_button_2, 6);
        sViewsWithIds.put(R.id.level_text2, 7);
        sViewsWithIds.put(R.id.difficulty_level_3, 8);
        sViewsWithIds.put(R.id.radio_button_3, 9);
        sViewsWithIds.put(R.id.level_text3, 10);
        sViewsWithIds.put(R.id.difficulty_level_4, 11);
        sViewsWithIds.put(R.id.radio_button_4, 12);
        sViewsWithIds.put(R.id.level_text4, 13);
        sViewsWithIds.put(R.id.difficulty_level_5, 14);
        sViewsWithIds.put(R.id.radio_button_5, 15);
        sViewsWithIds.put(R.id.level_text5, 16);
        sViewsWithIds.put(R.id.btn_confirm, 17);
        sViewsWithIds.put(R.id.btn_close, 18);
    }
    @NonNull
    private final com.up366.mobile.common.views.PaddingShadowLayout mboundView0;

    public DifficultyLevelDialogLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 19 is the array size: slot 0 for the root plus the 18 slots listed in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private DifficultyLevelDialogLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[18]
            , (android.widget.TextView) bindings[17]
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.RelativeLayout) bindings[5]
            , (android.widget.RelativeLayout) bindings[8]
            , (android.widget.RelativeLayout) bindings[11]
            , (android.widget.RelativeLayout) bindings[14]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[16]
            , (android.widget.RadioButton) bindings[3]
            , (android.widget.RadioButton) bindings[6]
            , (android.widget.RadioButton) bindings[9]
            , (android.widget.RadioButton) bindings[12]
            , (android.widget.RadioButton) bindings[15]
            );
        this.mboundView0 = (com.up366.mobile.common.views.PaddingShadowLayout) bindings[0];
        // Clears the root's own tag; setRootTag then tags the root with this binding so the
        // library can later map the view back to it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty so that a rebind is scheduled and hasPendingBindings reports
        // true until executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single bit is enough here because executeBindings only checks whether the
                // flags are non-zero, never which bit is set.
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
        // The layout has no variables, so any id is reported as set and nothing is stored.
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
            // The flags are read and reset under the lock, so a concurrent invalidateAll either
            // lands before this point or leaves the flag set for the next pass. No view updates
            // follow because nothing is bound.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
