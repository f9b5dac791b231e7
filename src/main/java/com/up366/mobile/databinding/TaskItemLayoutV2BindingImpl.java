/*
 * Concrete binding for the task list item layout. A static table maps 18 view IDs to slots 1 to 18
 * of a 19-entry array, and slot 0 holds the PaddingShadowLayout root. The public constructor has
 * mapBindings fill the array from the inflated item, and the private constructor casts each slot
 * and hands it to the superclass in that class's parameter order. No variables or observable
 * fields exist, so the remaining methods just manage one pending-bind bit.
 */
package com.up366.mobile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.up366.mobile.R;

public class TaskItemLayoutV2BindingImpl extends TaskItemLayoutV2Binding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slot numbers follow the order of the IDs in this table. They must match the indices cast
        // in the private constructor; a mismatch mis-assigns a field or throws ClassCastException.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.top_layout, 1);
        sViewsWithIds.put(R.id.task_top_right_mokao, 2);
        sViewsWithIds.put(R.id.task_top_right_boruogonggu, 3);
        sViewsWithIds.put(R.id.task_top_right_chongfulianxi, 4);
        sViewsWithIds.put(R.id.task_top_right_weizuoda, 5);
        sViewsWithIds.put(R.id.task_top_right_weikaishi, 6);
        sViewsWithIds.put(R.id.task_top_right_shangchuanshibai, 7);
        sViewsWithIds.put(R.id.task_answered_percent, 8);
        sViewsWithIds.put(R.id.cl_task_name_score, 9);
        sViewsWithIds.put(R.id.task_name, 10);
        sViewsWithIds.put(R.id.task_score, 11);
        sViewsWithIds.put(R.id.ll_task_end_time_course, 12);
        sViewsWithIds.put(R.id.end_time, 13);
        sViewsWithIds.put(R.id.view_course_line, 14);
        sViewsWithIds.put(R.id.tv_homework_class_name, 15);
        sViewsWithIds.put(R.id.lock, 16);
        sViewsWithIds.put(R.id.task_history, 17);
        sViewsWithIds.put(R.id.task_report, 18);
    }
    @NonNull
    private final com.up366.mobile.common.views.PaddingShadowLayout mboundView0;

    public TaskItemLayoutV2BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 19 is one root slot plus 18 ID slots; the size must exceed the largest slot number,
        // which is 18 (task_report).
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private TaskItemLayoutV2BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no observable local fields, consistent with onFieldChange always returning
        // false. The order here follows the superclass parameters: bindings[9]
        // (cl_task_name_score) comes first, and the badges run 3, 4, 2, 7, 6, 5 to match the
        // parameter names.
        super(bindingComponent, root, 0
            , (android.widget.RelativeLayout) bindings[9]
            , (android.widget.TextView) bindings[13]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.TextView) bindings[8]
            , (android.widget.Button) bindings[17]
            , (android.widget.TextView) bindings[10]
            , (android.widget.Button) bindings[18]
            , (android.widget.TextView) bindings[11]
            , (com.up366.mobile.common.views.RoundBorderTextView) bindings[3]
            , (com.up366.mobile.common.views.RoundBorderTextView) bindings[4]
            , (com.up366.mobile.common.views.RoundBorderTextView) bindings[2]
            , (com.up366.mobile.common.views.RoundBorderTextView) bindings[7]
            , (com.up366.mobile.common.views.RoundBorderTextView) bindings[6]
            , (com.up366.mobile.common.views.RoundBorderTextView) bindings[5]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.TextView) bindings[15]
            , (android.view.View) bindings[14]
            );
        this.mboundView0 = (com.up366.mobile.common.views.PaddingShadowLayout) bindings[0];
        // The root's tag is cleared, and setRootTag records this binding on it, so later lookups
        // from the same item view find this instance.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Runs after every field is assigned, marking the binding pending and scheduling a rebind.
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
        // Every variable ID is accepted without storing anything, and the call always reports
        // success.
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
        // Taking and clearing the flags under the lock shared with invalidateAll keeps a
        // concurrent invalidation from being dropped. There are no expressions to apply
        // afterwards.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    /**
     * All bits are set initially, so the binding is pending from construction until the first
     * executeBindings clears it.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
