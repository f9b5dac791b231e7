/*
 * Supplies the concrete binding for book_chapter_head_layout. It finds each named view by id in
 * the inflated tree and passes the views to the abstract parent's constructor. There are no
 * variables or observable fields, so setVariable, onFieldChange and executeBindings have no views
 * to update. The only state is the mDirtyFlags bit set, guarded by the instance lock, which the
 * invalidate, pending-check and execute steps read and reset.
 */
package com.up366.mobile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.up366.mobile.R;

public class BookChapterHeadLayoutBindingImpl extends BookChapterHeadLayoutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array. Slot 0 is left for the root view,
        // which is why the slots here run from 1 to 14.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.book_pic, 1);
        sViewsWithIds.put(R.id.has_buy_tip_content, 2);
        sViewsWithIds.put(R.id.remain_time, 3);
        sViewsWithIds.put(R.id.no_buy_text, 4);
        sViewsWithIds.put(R.id.time_tip, 5);
        sViewsWithIds.put(R.id.price, 6);
        sViewsWithIds.put(R.id.buy_btn, 7);
        sViewsWithIds.put(R.id.buy_content_line, 8);
        sViewsWithIds.put(R.id.continue_learn, 9);
        sViewsWithIds.put(R.id.last_time, 10);
        sViewsWithIds.put(R.id.last_position, 11);
        sViewsWithIds.put(R.id.cursor, 12);
        sViewsWithIds.put(R.id.download_all, 13);
        sViewsWithIds.put(R.id.download_all_line, 14);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    /**
     * Starts with every bit set. The constructor's invalidateAll then narrows this to the single
     * bit this class uses.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public BookChapterHeadLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 15 passed to mapBindings is the array size: the root in slot 0 plus the fourteen
        // views with ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private BookChapterHeadLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 here is the local field count, so the base class tracks no observable fields for
        // this binding.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.Button) bindings[7]
            , (android.view.View) bindings[8]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.LinearLayout) bindings[13]
            , (android.view.View) bindings[14]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[10]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[5]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's tag, which the binding library reads while matching views. setRootTag
        // then records this binding on root so it can be found from the view later.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Runs last, after every view reference is stored, so the first rebind request sees a
        // fully built binding.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets the single dirty bit, then asks the base class to schedule executeBindings.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Returns true from construction until executeBindings clears the flags. After that it
            // returns false until invalidateAll runs again.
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
            // The flags are read and cleared under the same lock that invalidateAll uses, so a
            // concurrent invalidation is never lost. No view updates follow.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
