/*
 * Builds the product page binding from an inflated view tree. A static table assigns each of 19
 * view ids an index from 1 to 19, and the root FrameLayout takes index 0. mapBindings walks the
 * tree once and fills a 20-slot array by those indexes, and the private constructor casts each
 * slot into the matching base class parameter. The layout declares no variables or observed
 * fields, so the rebinding methods keep the dirty flag but have nothing to write to the views.
 */
package com.up366.mobile.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.up366.mobile.R;

public class MarketProductActivityLayoutBindingImpl extends MarketProductActivityLayoutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.scrollView, 1);
        sViewsWithIds.put(R.id.top, 2);
        sViewsWithIds.put(R.id.image, 3);
        sViewsWithIds.put(R.id.name, 4);
        sViewsWithIds.put(R.id.buyCount, 5);
        sViewsWithIds.put(R.id.contentLayout, 6);
        sViewsWithIds.put(R.id.days_tip, 7);
        sViewsWithIds.put(R.id.remain, 8);
        sViewsWithIds.put(R.id.rePay, 9);
        sViewsWithIds.put(R.id.webview, 10);
        sViewsWithIds.put(R.id.loading, 11);
        sViewsWithIds.put(R.id.error, 12);
        sViewsWithIds.put(R.id.anim, 13);
        sViewsWithIds.put(R.id.tip, 14);
        sViewsWithIds.put(R.id.titleBar, 15);
        sViewsWithIds.put(R.id.bottomBtnGroup, 16);
        sViewsWithIds.put(R.id.tryIt, 17);
        sViewsWithIds.put(R.id.buyIt, 18);
        sViewsWithIds.put(R.id.studyIt, 19);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public MarketProductActivityLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 20 is the size of the bindings array: the root at 0 plus the 19 indexed views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }
    private MarketProductActivityLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's alphabetical order, not index order. For
        // example, anim is first but comes from slot 13, and bottomBtnGroup comes from slot 16
        // because the table maps R.id.bottomBtnGroup to 16.
        super(bindingComponent, root, 0
            , (com.airbnb.lottie.LottieAnimationView) bindings[13]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.TextView) bindings[5]
            , (android.widget.Button) bindings[18]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.TextView) bindings[4]
            , (android.widget.Button) bindings[9]
            , (android.widget.TextView) bindings[8]
            , (com.up366.mobile.common.views.ScrollViewWithScrollChangeListener) bindings[1]
            , (android.widget.Button) bindings[19]
            , (android.widget.TextView) bindings[14]
            , (com.up366.mobile.common.views.TitleBarView) bindings[15]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (android.widget.Button) bindings[17]
            , (com.up366.mobile.book.webview.StudyPageWebView) bindings[10]
            );
        // Slot 0 is the root, which the layout defines as a FrameLayout. A different root type in
        // the layout would make this cast throw.
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Clears the tag that the data binding runtime placed on the root during mapping, so the
        // tag is free for other uses.
        this.mboundView0.setTag(null);
        // Stores this binding on the root view so that a later bind call on the same view can find
        // it instead of mapping again.
        setRootTag(root);
        // The field initializer set mDirtyFlags to all ones after super returned; this call
        // replaces it with 0x1 and schedules the first binding pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The flag is read and written under this object's lock so that a rebind on another thread
        // sees a consistent value.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // Rebinding is scheduled, not run here; executeBindings runs later on the binding's
        // schedule.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Returns true from the time invalidateAll sets 0x1 until executeBindings resets the
            // flag to 0.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The layout declares no variables, so both arguments are ignored and the method returns
        // true.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The base constructor was given 0 local fields, so there are no observed objects and no
        // change can mark the binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copying the flag and clearing it under the lock lets invalidations that arrive
        // afterwards set a new flag. With no expressions in the layout, nothing is then written to
        // the views.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
