/*
 * Concrete binding for dialog_live_course_teacher_info: it finds the layout's views by id once,
 * hands them to the parent constructor and then keeps a dirty flag that drives rebinding. The
 * public constructor walks the root with mapBindings, using sViewsWithIds to place each id-bearing
 * view at a fixed array slot. The private constructor then casts those slots into the parent's
 * fields. Nothing here holds variables or observed fields, so setVariable, onFieldChange and
 * executeBindings change nothing but the flag.
 */
package com.up366.mobile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.up366.mobile.R;

public class DialogLiveCourseTeacherInfoBindingImpl extends DialogLiveCourseTeacherInfoBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the bindings array; slot 0 is kept for the root, so the ids
     * use slots 1 to 11.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.fl_picture, 1);
        sViewsWithIds.put(R.id.vp_teacher_picture, 2);
        sViewsWithIds.put(R.id.rg_teacher_photo, 3);
        sViewsWithIds.put(R.id.rb_teacher_photo, 4);
        sViewsWithIds.put(R.id.rb_teacher_certificate, 5);
        sViewsWithIds.put(R.id.ll_teacher_info, 6);
        sViewsWithIds.put(R.id.tv_teacher_name, 7);
        sViewsWithIds.put(R.id.tv_teacher_school, 8);
        sViewsWithIds.put(R.id.v_no_teacher_school, 9);
        sViewsWithIds.put(R.id.v_no_teacher_qualifications, 10);
        sViewsWithIds.put(R.id.ib_dialog_close, 11);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    /**
     * The 12 passed to mapBindings is the array size: the root at index 0 plus the eleven ids
     * mapped above.
     */
    public DialogLiveCourseTeacherInfoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private DialogLiveCourseTeacherInfoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable objects are tracked. Each cast index must
        // match sViewsWithIds, not the argument position; for example, the close button is
        // bindings[11] but the second argument.
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[1]
            , (android.widget.ImageButton) bindings[11]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.RadioButton) bindings[5]
            , (android.widget.RadioButton) bindings[4]
            , (android.widget.RadioGroup) bindings[3]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.view.View) bindings[10]
            , (android.view.View) bindings[9]
            , (androidx.viewpager.widget.ViewPager) bindings[2]
            );
        // Slot 0 is the root FrameLayout; its tag is cleared once mapBindings has read it.
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root so later lookups on that view return it.
        setRootTag(root);
        // Sets the flag and asks for a rebind, so hasPendingBindings reports true until
        // executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites the all-ones starting value with a single bit; any non-zero value
                // counts as pending.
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

    /**
     * Stores nothing and returns true for every id.
     */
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
        // Reads and clears the flag under the same lock as invalidateAll, so a concurrent
        // invalidate is either seen here or kept for the next pass. No views are updated.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
