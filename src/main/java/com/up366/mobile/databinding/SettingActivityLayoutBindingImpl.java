/*
 * Concrete binding for the settings screen layout. A static table maps 17 view IDs to slots 1 to
 * 17 of an 18-entry array, and slot 0 holds the CoordinatorLayout root. The public constructor has
 * mapBindings fill that array from the inflated tree, and the private constructor casts each slot
 * to its widget type and passes it to the superclass fields. No variables or observable fields are
 * bound, so the dirty-flag methods only set, report and clear one pending bit.
 */
package com.up366.mobile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.up366.mobile.R;

public class SettingActivityLayoutBindingImpl extends SettingActivityLayoutBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Each number is the array index the private constructor reads back. Changing a number
        // without changing the matching cast there puts the wrong view in a field or throws
        // ClassCastException.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.app_bar, 1);
        sViewsWithIds.put(R.id.toolbar_layout, 2);
        sViewsWithIds.put(R.id.tbv_trail_back, 3);
        sViewsWithIds.put(R.id.account_safe, 4);
        sViewsWithIds.put(R.id.clear_cache, 5);
        sViewsWithIds.put(R.id.setting_mask, 6);
        sViewsWithIds.put(R.id.push_message_switch, 7);
        sViewsWithIds.put(R.id.select_class, 8);
        sViewsWithIds.put(R.id.submit_oral_data, 9);
        sViewsWithIds.put(R.id.setting_study_time, 10);
        sViewsWithIds.put(R.id.about_up366, 11);
        sViewsWithIds.put(R.id.setting_notification_manager, 12);
        sViewsWithIds.put(R.id.setting_logout_btn, 13);
        sViewsWithIds.put(R.id.ll_user_agree, 14);
        sViewsWithIds.put(R.id.user_protocol, 15);
        sViewsWithIds.put(R.id.security_protocol, 16);
        sViewsWithIds.put(R.id.baby_security_protocol, 17);
    }
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout mboundView0;

    public SettingActivityLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The size 18 covers slot 0 for the root plus the 17 ID slots, so it must stay above the
        // highest slot number in the table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private SettingActivityLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the count of observable local fields, which matches onFieldChange never
        // reacting. Arguments follow the superclass parameter order, not slot order; for example,
        // bindings[11] (about_up366) is passed first and bindings[1] (app_bar) third.
        super(bindingComponent, root, 0
            , (com.up366.mobile.common.views.SettingItemView) bindings[11]
            , (com.up366.mobile.common.views.SettingItemView) bindings[4]
            , (com.google.android.material.appbar.AppBarLayout) bindings[1]
            , (android.widget.TextView) bindings[17]
            , (com.up366.mobile.common.views.SettingItemView) bindings[5]
            , (android.widget.LinearLayout) bindings[14]
            , (com.up366.mobile.common.views.SettingItemView) bindings[7]
            , (android.widget.TextView) bindings[16]
            , (com.up366.mobile.common.views.SettingItemView) bindings[8]
            , (android.widget.TextView) bindings[13]
            , (com.up366.mobile.common.views.SettingItemView) bindings[6]
            , (com.up366.mobile.common.views.SettingItemView) bindings[12]
            , (com.up366.mobile.common.views.SettingItemView) bindings[10]
            , (com.up366.mobile.common.views.SettingItemView) bindings[9]
            , (com.up366.mobile.common.views.TitleBackView) bindings[3]
            , (com.up366.mobile.common.views.CollapsingToolbarLayout) bindings[2]
            , (android.widget.TextView) bindings[15]
            );
        this.mboundView0 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        // The root's own tag is cleared, and setRootTag then records this binding on the root
        // view. Later lookups of the binding from that view go through this tag.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Called last, after every field is assigned, so the scheduled rebind sees a complete
        // binding. It leaves hasPendingBindings true until executeBindings runs.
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
        // Nothing is stored for any variable ID, yet every call reports the variable as set.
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
        // The flags are read and cleared under the same lock that invalidateAll and
        // hasPendingBindings use, so a concurrent invalidation is either seen here or left
        // pending. No expressions are applied afterwards.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    /**
     * Starts with every bit set, so the binding counts as pending even before the constructor's
     * invalidateAll narrows the flags to 0x1.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
