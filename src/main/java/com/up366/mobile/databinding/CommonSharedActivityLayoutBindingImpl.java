/*
 * Binds a LinearLayout-rooted layout to a RoundImageView with id image, a LinearLayout with id
 * shared_botoom_dashboard and six TextViews with ids from shared_cancle to shared_to_wechat_space.
 * mapBindings walks the root once into nine slots. The private constructor casts slots 1 through
 * 8, in order, for the superclass and keeps slot 0 as the root. No variables are bound, so
 * afterwards the object only records whether a rebind is pending, through one dirty-flag word
 * guarded by the instance lock.
 */
package com.up366.mobile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.up366.mobile.R;

public class CommonSharedActivityLayoutBindingImpl extends CommonSharedActivityLayoutBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.image, 1);
        sViewsWithIds.put(R.id.shared_botoom_dashboard, 2);
        sViewsWithIds.put(R.id.shared_cancle, 3);
        sViewsWithIds.put(R.id.shared_save_to_local, 4);
        sViewsWithIds.put(R.id.shared_to_qq, 5);
        sViewsWithIds.put(R.id.shared_to_qq_space, 6);
        sViewsWithIds.put(R.id.shared_to_wechat_friend, 7);
        // Eight ids fill slots 1 to 8; together with the root in slot 0, that makes the nine slots
        // requested below.
        sViewsWithIds.put(R.id.shared_to_wechat_space, 8);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public CommonSharedActivityLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 9 is one root slot plus the eight ids registered above; a smaller count would leave no
        // room for the highest index, 8.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private CommonSharedActivityLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.up366.mobile.common.views.RoundImageView) bindings[1]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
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

    /**
     * True from construction until executeBindings runs, because the field starts with every bit
     * set and invalidateAll leaves 0x1.
     */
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

    /**
     * Returns false for any field, since the 0 passed to the superclass means no local field is
     * observed.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
