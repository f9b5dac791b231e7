/*
 * Binds a view hierarchy whose root is a FrameLayout to the typed view fields of
 * ViewTxLiveUserVideoBinding; the layout has no data variables or binding expressions. The public
 * constructor has mapBindings collect the views into a nine-slot array, and the private
 * constructor casts each slot to its field and then marks the binding dirty. invalidateAll,
 * hasPendingBindings and executeBindings share mDirtyFlags under the object's lock: invalidation
 * sets it, the rebind pass clears it, and the pending check reads it.
 */
package com.up366.mobile.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.up366.mobile.R;

public class ViewTxLiveUserVideoBindingImpl extends ViewTxLiveUserVideoBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the array that mapBindings fills. Slot 0 is reserved for
     * the root container, so these ids take slots 1 through 8.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tx_video_view, 1);
        sViewsWithIds.put(R.id.ll_error_tips, 2);
        sViewsWithIds.put(R.id.iv_error_head, 3);
        sViewsWithIds.put(R.id.loading_tip, 4);
        sViewsWithIds.put(R.id.tv_error_tips, 5);
        sViewsWithIds.put(R.id.rb_user_name, 6);
        sViewsWithIds.put(R.id.ib_change_camera, 7);
        sViewsWithIds.put(R.id.iv_mic_state, 8);
    }
    @NonNull
    private final FrameLayout rootContainer;

    /**
     * Starts as -1, with every bit set. The constructor's invalidateAll replaces it with 1 at
     * once, and executeBindings resets it to 0.
     */
    private long mDirtyFlags = -1L;
    public ViewTxLiveUserVideoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 9 is the array length: slot 0 for the root plus the eight ids registered above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ViewTxLiveUserVideoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed in the order of the parent constructor's parameters, not in slot order;
        // for example bindings[7] (ib_change_camera) goes first and bindings[1] (tx_video_view)
        // goes last. The 0 tells the base class there are no observable fields to track, which
        // matches onFieldChange always returning false.
        super(bindingComponent, root, 0
            , (ImageButton) bindings[7]
            , (ImageView) bindings[3]
            , (ImageButton) bindings[8]
            , (LinearLayout) bindings[2]
            , (LottieAnimationView) bindings[4]
            , (RadioButton) bindings[6]
            , (TextView) bindings[5]
            , (TXCloudVideoView) bindings[1]
            );
        this.rootContainer = (FrameLayout) bindings[0];
        // Clears the root's tag left from inflation. setRootTag then records this binding on the
        // root so a later lookup of that view finds it.
        this.rootContainer.setTag(null);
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

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are read and cleared under the same lock invalidateAll uses, so a
            // concurrent invalidation is not lost. Once they are cleared, hasPendingBindings
            // returns false.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
