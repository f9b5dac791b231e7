/*
 * Fills the balance layout binding with real views and keeps an empty dirty-flag cycle for it. A
 * static table assigns each view id a slot; mapBindings walks the inflated tree and fills a
 * 23-slot array, and the private constructor casts those slots into the base class's 22 view
 * parameters. After that it clears the root's tag, records itself on the root and marks itself
 * dirty. mDirtyFlags is shared by invalidateAll, hasPendingBindings and executeBindings under this
 * object's lock; the last only resets it, since no variables are bound.
 */
package com.up366.mobile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.up366.mobile.R;

public class MeBalanceOrderAcivityLayoutBindingImpl extends MeBalanceOrderAcivityLayoutBinding {

    /**
     * Null because the layout pulls in no included layouts that would need child bindings.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot numbers follow the order views were registered, starting at 1 because slot 0
        // belongs to the root.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.app_bar, 1);
        sViewsWithIds.put(R.id.toolbar_layout, 2);
        sViewsWithIds.put(R.id.balance_help, 3);
        sViewsWithIds.put(R.id.my_order_btn, 4);
        sViewsWithIds.put(R.id.scroll_view, 5);
        sViewsWithIds.put(R.id.balance_layout, 6);
        sViewsWithIds.put(R.id.yue_txt, 7);
        sViewsWithIds.put(R.id.my_balance, 8);
        sViewsWithIds.put(R.id.recharge_text, 9);
        sViewsWithIds.put(R.id.money_layout, 10);
        sViewsWithIds.put(R.id.fifty, 11);
        sViewsWithIds.put(R.id.one_hundred, 12);
        sViewsWithIds.put(R.id.two_hundred, 13);
        sViewsWithIds.put(R.id.recharge_et, 14);
        sViewsWithIds.put(R.id.recharge_type_txt, 15);
        sViewsWithIds.put(R.id.me_pay_weixin, 16);
        sViewsWithIds.put(R.id.line, 17);
        sViewsWithIds.put(R.id.me_pay_alipay, 18);
        sViewsWithIds.put(R.id.pay_money, 19);
        sViewsWithIds.put(R.id.recharge_btn, 20);
        sViewsWithIds.put(R.id.loading_bg, 21);
        sViewsWithIds.put(R.id.loading, 22);
    }
    // views
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout mboundView0;

    public MeBalanceOrderAcivityLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 23 slots: the root at index 0 plus the 22 ids registered above. A registered id not
        // found in the tree leaves its slot null.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
    }
    private MeBalanceOrderAcivityLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's alphabetical parameters, so slots are out of
        // order: the fourth argument, fifty, is bindings[11] from R.id.fifty, and line is
        // bindings[17].
        super(bindingComponent, root, 0
            , (com.google.android.material.appbar.AppBarLayout) bindings[1]
            , (android.widget.ImageView) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (com.up366.mobile.common.views.me.MeMoneyView) bindings[11]
            , (android.view.View) bindings[17]
            , (android.widget.ImageView) bindings[22]
            , (android.widget.TextView) bindings[21]
            , (com.up366.mobile.common.views.PayTypeItemView) bindings[18]
            , (com.up366.mobile.common.views.PayTypeItemView) bindings[16]
            , (android.widget.LinearLayout) bindings[10]
            , (com.up366.mobile.common.views.me.MeMoneyView) bindings[8]
            , (android.widget.TextView) bindings[4]
            , (com.up366.mobile.common.views.me.MeMoneyView) bindings[12]
            , (com.up366.mobile.common.views.me.MeMoneyView) bindings[19]
            , (android.widget.TextView) bindings[20]
            , (com.up366.mobile.common.views.CommonEditText) bindings[14]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[15]
            , (android.widget.ScrollView) bindings[5]
            , (com.up366.mobile.common.views.CollapsingToolbarLayout) bindings[2]
            , (com.up366.mobile.common.views.me.MeMoneyView) bindings[13]
            , (android.widget.TextView) bindings[7]
            );
        // The root must be a CoordinatorLayout; any other root type fails this cast.
        this.mboundView0 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Attaches this binding to the root view so a later lookup of that root returns this
        // instance instead of building another.
        setRootTag(root);
        // Sets the dirty flag and schedules a rebind; it must run last so all fields are assigned
        // first.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single flag bit; any nonzero value makes hasPendingBindings report true.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Read under the same lock that executeBindings uses to clear the flags, so the answer
            // matches their latest state.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for any id and drops the value, as no variables exist to receive it.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // False for every field, since no observable fields were registered.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared together under the lock; the copy is not used
            // further, because there is nothing to apply to the views.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
