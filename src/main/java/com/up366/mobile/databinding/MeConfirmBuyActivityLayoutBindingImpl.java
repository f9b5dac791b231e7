/*
 * Concrete binding for me_confirm_buy_activity_layout. Twenty view ids map to slots 1 to 20,
 * mapBindings fills a 21-slot array from the root, and the private constructor passes each slot,
 * cast, to the superclass in its alphabetical parameter order. The root CoordinatorLayout sits in
 * slot 0 and is kept privately. Nothing is bound to variables or observed fields, so the
 * dirty-flag methods only track whether the one pending rebind has run.
 */
package com.up366.mobile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.up366.mobile.R;

public class MeConfirmBuyActivityLayoutBindingImpl extends MeConfirmBuyActivityLayoutBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // No included layouts, so mapBindings gets null for them.
        sIncludes = null;
        // Slot numbers follow the layout's view order and index the bindings array; index 0 is
        // reserved for the root.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.app_bar, 1);
        sViewsWithIds.put(R.id.toolbar_layout, 2);
        sViewsWithIds.put(R.id.layout, 3);
        sViewsWithIds.put(R.id.goods_layout, 4);
        sViewsWithIds.put(R.id.line0, 5);
        sViewsWithIds.put(R.id.pay_total_tv, 6);
        sViewsWithIds.put(R.id.buy_should_pay_money, 7);
        sViewsWithIds.put(R.id.line, 8);
        sViewsWithIds.put(R.id.recharge_type_txt, 9);
        sViewsWithIds.put(R.id.me_pay_weixin, 10);
        sViewsWithIds.put(R.id.line1, 11);
        sViewsWithIds.put(R.id.me_pay_alipay, 12);
        sViewsWithIds.put(R.id.line2, 13);
        sViewsWithIds.put(R.id.me_pay_balance, 14);
        sViewsWithIds.put(R.id.total_tip, 15);
        sViewsWithIds.put(R.id.need_pay_money, 16);
        sViewsWithIds.put(R.id.pay_btn, 17);
        sViewsWithIds.put(R.id.success_layout, 18);
        sViewsWithIds.put(R.id.tip, 19);
        sViewsWithIds.put(R.id.look_btn, 20);
    }
    // views
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout mboundView0;

    public MeConfirmBuyActivityLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 21 is the root slot 0 plus the twenty mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }
    private MeConfirmBuyActivityLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are reordered to the alphabetical parameters: bindings[7], buy_should_pay_money,
        // goes second as buyShouldPayMoney, and mePayAlipay takes bindings[12] while mePayWeixin
        // takes bindings[10], as in the table above.
        super(bindingComponent, root, 0
            , (com.google.android.material.appbar.AppBarLayout) bindings[1]
            , (android.widget.TextView) bindings[7]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.FrameLayout) bindings[3]
            , (android.view.View) bindings[8]
            , (android.view.View) bindings[5]
            , (android.view.View) bindings[11]
            , (android.view.View) bindings[13]
            , (android.widget.TextView) bindings[20]
            , (com.up366.mobile.common.views.PayTypeItemView) bindings[12]
            , (com.up366.mobile.common.views.PayTypeItemView) bindings[14]
            , (com.up366.mobile.common.views.PayTypeItemView) bindings[10]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[9]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[18]
            , (android.widget.TextView) bindings[19]
            , (com.up366.mobile.common.views.CollapsingToolbarLayout) bindings[2]
            , (android.widget.TextView) bindings[15]
            );
        this.mboundView0 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        // Clears the root's tag before setRootTag stores this binding on it, so DataBindingUtil
        // can recover the binding from the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Requests the first rebind; without it hasPendingBindings would still report the all-ones
        // starting flags.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the single dirty bit this binding uses.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Nonzero means a rebind has been requested but executeBindings has not yet cleared
            // it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Any variable id is accepted and reported as set, but the value is not stored.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so this always answers that no rebind is needed.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and zeroed under the lock, so an invalidateAll racing with this
        // call is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
