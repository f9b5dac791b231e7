/*
 * Fills the shared-card binding with the views of an inflated tree and keeps an empty dirty-flag
 * cycle. The static table assigns each view id a slot. mapBindings fills an 18-slot array from the
 * tree, and the private constructor casts those slots into the base class's 17 view parameters. It
 * then clears the root's tag, records itself on the root and marks itself dirty. invalidateAll,
 * hasPendingBindings and executeBindings share mDirtyFlags under this object's lock;
 * executeBindings only resets it, as no variables are bound.
 */
package com.up366.mobile.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.up366.mobile.R;

public class MeBindingParentSharedActivityBindingImpl extends MeBindingParentSharedActivityBinding {

    /**
     * No included layouts, so no child bindings are built.
     */
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slots start at 1 because mapBindings puts the root at index 0.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.shared_botoom_dashboard, 1);
        sViewsWithIds.put(R.id.shared_to_qq, 2);
        sViewsWithIds.put(R.id.shared_to_qq_space, 3);
        sViewsWithIds.put(R.id.shared_to_wechat_friend, 4);
        sViewsWithIds.put(R.id.shared_to_wechat_space, 5);
        sViewsWithIds.put(R.id.shared_save_to_local, 6);
        sViewsWithIds.put(R.id.shared_cancle, 7);
        sViewsWithIds.put(R.id.share_layout, 8);
        sViewsWithIds.put(R.id.image, 9);
        sViewsWithIds.put(R.id.content, 10);
        sViewsWithIds.put(R.id.user_photo, 11);
        sViewsWithIds.put(R.id.user_realname, 12);
        sViewsWithIds.put(R.id.user_public, 13);
        sViewsWithIds.put(R.id.code_tip_1, 14);
        sViewsWithIds.put(R.id.qr_parent_bg, 15);
        sViewsWithIds.put(R.id.qr_parent, 16);
        sViewsWithIds.put(R.id.expire_time, 17);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public MeBindingParentSharedActivityBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 18 slots hold the root plus the 17 registered ids; any registered id missing from the
        // tree leaves its slot null.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private MeBindingParentSharedActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's alphabetical parameters, not slot order:
        // codeTip1 comes first from bindings[14], and sharedBotoomDashboard is bindings[1].
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[14]
            , (com.up366.mobile.common.views.PaddingShadowLayout) bindings[10]
            , (android.widget.TextView) bindings[17]
            , (com.up366.mobile.common.views.RoundImageView) bindings[9]
            , (android.widget.ImageView) bindings[16]
            , (android.view.View) bindings[15]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (com.up366.mobile.common.views.CircleImageView) bindings[11]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[12]
            );
        // The root must be a ConstraintLayout for this cast to succeed.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Records this binding on the root so later lookups of that view return this instance.
        setRootTag(root);
        // Called after all fields are set; it raises the dirty flag and schedules a rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0 is ever set.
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Reports success for any id while storing nothing.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, since no observable fields are registered.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means an invalidateAll from another thread is
            // either consumed here or left pending, never lost halfway.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
