/*
 * Fills the abstract WordNoteListContentItemBinding from a view tree whose root is a
 * ConstraintLayout; the layout declares no variables or expressions. The public constructor has
 * mapBindings gather the views into an eight-slot array indexed through sViewsWithIds. The private
 * constructor casts the slots to the parent's fields, tags the root and schedules a first rebind.
 * mDirtyFlags, guarded by the instance lock, is set by invalidateAll, read by hasPendingBindings
 * and cleared by executeBindings.
 */
package com.up366.mobile.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.up366.mobile.R;

public class WordNoteListContentItemBindingImpl extends WordNoteListContentItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Assigns each view id an array slot from 1 to 7. Slot 0 is kept for the root container, which
     * is why mapBindings is given 8.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.v_bottom_line, 1);
        sViewsWithIds.put(R.id.tv_word_category, 2);
        sViewsWithIds.put(R.id.tv_word_content, 3);
        sViewsWithIds.put(R.id.tv_add_count, 4);
        sViewsWithIds.put(R.id.iv_play_icon, 5);
        sViewsWithIds.put(R.id.barrier, 6);
        sViewsWithIds.put(R.id.tv_word_explain, 7);
    }
    @NonNull
    private final ConstraintLayout rootContainer;

    /**
     * -1 sets every bit. The constructor's invalidateAll immediately narrows it to 1, and the next
     * executeBindings brings it to 0.
     */
    private long mDirtyFlags = -1L;
    public WordNoteListContentItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private WordNoteListContentItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow the parent's parameter order rather than slot order: bindings[6]
        // (barrier) comes first and bindings[1] (v_bottom_line) comes last. The 0 means no
        // observable fields, so onFieldChange never has anything to react to.
        super(bindingComponent, root, 0
            , (Barrier) bindings[6]
            , (LottieAnimationView) bindings[5]
            , (TextView) bindings[4]
            , (TextView) bindings[2]
            , (TextView) bindings[3]
            , (TextView) bindings[7]
            , (View) bindings[1]
            );
        this.rootContainer = (ConstraintLayout) bindings[0];
        // The inflation tag on the root is cleared, and setRootTag then attaches this binding to
        // the root so the view can later be mapped back to it.
        this.rootContainer.setTag(null);
        setRootTag(root);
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
            // Swapping the flags to 0 inside the lock pairs with invalidateAll's write, so a
            // concurrent invalidation is either seen here or left set for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
