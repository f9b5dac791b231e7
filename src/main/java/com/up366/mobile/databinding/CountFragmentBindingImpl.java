/*
 * Fills CountFragmentBinding from an inflated count_fragment tree. The static table maps each view
 * id to a slot, mapBindings fills a 9-slot array from the root, and the private constructor casts
 * the slots into the parent's fields. The layout binds no variables or observable fields, so the
 * dirty-flag methods only set, test and clear one long. invalidateAll marks the binding dirty, and
 * executeBindings clears that mark without touching any view.
 */
package com.up366.mobile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.up366.mobile.R;

public class CountFragmentBindingImpl extends CountFragmentBinding {

    /**
     * Null because this layout includes no other layouts.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps a view id to its slot in the bindings array. Slot 0 is reserved for the root, so
        // the ids take 1 to 8, and mapBindings is asked for 9 slots.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.bg, 1);
        sViewsWithIds.put(R.id.titleBar, 2);
        sViewsWithIds.put(R.id.refreshLayout, 3);
        sViewsWithIds.put(R.id.count_html_content, 4);
        sViewsWithIds.put(R.id.anim, 5);
        sViewsWithIds.put(R.id.html_count_no_textbook, 6);
        sViewsWithIds.put(R.id.no_data_login_iv, 7);
        sViewsWithIds.put(R.id.no_data_login_tv, 8);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public CountFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks root and fills an array of 9. For example, the view with id anim lands
        // in slot 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    /**
     * The 0 passed to super is the local field count: no observable fields are tracked, which is
     * why onFieldChange has nothing to handle.
     */
    private CountFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ProgressBar) bindings[5]
            , (com.up366.mobile.common.views.HeadSemicircleBackgroundView) bindings[1]
            , (android.widget.FrameLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (com.ylw.pullrefreshlibrary.PullRefreshLayout) bindings[3]
            , (com.up366.mobile.common.views.TitleBarView) bindings[2]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Clears the marker tag on the root FrameLayout once its slot has been read, so the tag no
        // longer holds that marker.
        this.mboundView0.setTag(null);
        // Records this binding on root, so a later bind on the same view can find it.
        setRootTag(root);
        // This call runs after the field initializer has set every bit of mDirtyFlags. It narrows
        // the flags to 0x1 and then requests a rebind.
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
            // Any nonzero flag means a rebind is still pending. executeBindings resets the flags
            // to zero.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables exist, and the passed value is not stored anywhere.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observed fields, no change can require a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared under the same lock that invalidateAll uses.
            // Nothing else follows, because the layout has no binding expressions.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
