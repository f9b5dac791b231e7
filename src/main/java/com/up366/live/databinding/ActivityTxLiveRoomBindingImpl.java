/*
 * Builds the activity_tx_live_room binding from the layout's view tree. A static table maps each
 * view id to a slot in an array of 24 objects, and mapBindings fills those slots from the views.
 * The private constructor casts each slot to its field's type and passes it to the parent. A dirty
 * flag records whether a rebind is pending. The binding has no variables or observed fields, so
 * executeBindings only clears that flag.
 */
package com.up366.live.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.up366.live.R;

public class ActivityTxLiveRoomBindingImpl extends ActivityTxLiveRoomBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The layout includes no other layouts, so there is nothing to map for them.
        sIncludes = null;
        // Slots 1 to 23 come from these ids, and slot 0 is the root FrameLayout, which makes 24
        // slots in all.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.default_layer, 1);
        sViewsWithIds.put(R.id.default_icon, 2);
        sViewsWithIds.put(R.id.video_content, 3);
        sViewsWithIds.put(R.id.student_video_container, 4);
        sViewsWithIds.put(R.id.control_layout, 5);
        sViewsWithIds.put(R.id.chat_btn, 6);
        sViewsWithIds.put(R.id.user_btn, 7);
        sViewsWithIds.put(R.id.hand_btn, 8);
        sViewsWithIds.put(R.id.back_btn, 9);
        sViewsWithIds.put(R.id.speech_layout, 10);
        sViewsWithIds.put(R.id.speech_close, 11);
        sViewsWithIds.put(R.id.speech_switch_camera, 12);
        sViewsWithIds.put(R.id.apply_speech_layout, 13);
        sViewsWithIds.put(R.id.alert_hand_cancel_btn, 14);
        sViewsWithIds.put(R.id.chat_layout, 15);
        sViewsWithIds.put(R.id.pop_title_chat, 16);
        sViewsWithIds.put(R.id.chat_list_recycler, 17);
        sViewsWithIds.put(R.id.chat_send_layout, 18);
        sViewsWithIds.put(R.id.send_btn, 19);
        sViewsWithIds.put(R.id.chat_input_content, 20);
        sViewsWithIds.put(R.id.user_layout, 21);
        sViewsWithIds.put(R.id.pop_title_user, 22);
        sViewsWithIds.put(R.id.user_list_recycler, 23);
    }

    /**
     * Starting at -1 sets every bit, so bindings count as pending before the constructor's
     * invalidateAll sets the flag to 1.
     */
    private long mDirtyFlags = -1L;

    public ActivityTxLiveRoomBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 24 must match the highest slot index plus one, or the indexes cast below would
        // fall outside the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }
    private ActivityTxLiveRoomBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[14]
            , (android.widget.RelativeLayout) bindings[13]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.EditText) bindings[20]
            , (com.up366.live.view.DragRelativeLayout) bindings[15]
            , (androidx.recyclerview.widget.RecyclerView) bindings[17]
            , (android.widget.RelativeLayout) bindings[18]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[22]
            , (android.widget.FrameLayout) bindings[0]
            , (android.widget.Button) bindings[19]
            , (android.widget.TextView) bindings[11]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[10]
            , (android.widget.TextView) bindings[12]
            , (com.tencent.rtmp.ui.TXCloudVideoView) bindings[4]
            , (android.widget.ImageView) bindings[7]
            , (com.up366.live.view.DragRelativeLayout) bindings[21]
            , (androidx.recyclerview.widget.RecyclerView) bindings[23]
            , (com.tencent.rtmp.ui.TXCloudVideoView) bindings[3]
            );
        // this.root here is the FrameLayout field, not the constructor parameter; its tag is
        // cleared and the binding is then tagged onto the root view.
        this.root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The flag is written under the instance lock so that hasPendingBindings and
        // executeBindings see a consistent value.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // This stays true from invalidateAll until executeBindings clears the flag.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts any variable id and stores nothing, since this binding holds no variables.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so a change never asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the flags in one locked step means an invalidateAll that runs
        // afterwards still requests a new pass; there are no expressions to evaluate with the
        // captured value.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
