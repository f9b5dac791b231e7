/*
 * Binds the activity_tx_live_room layout, giving typed access to its views. Each public final
 * field is one view that has an id in that layout and is set once by the constructor. The static
 * inflate overloads create the views from the layout and return the binding, and the bind
 * overloads attach a binding to an existing view. Overloads without a component argument pass
 * DataBindingUtil's default component. The concrete subclass collects the views and calls the
 * constructor, which only stores them.
 */
package com.up366.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.rtmp.ui.TXCloudVideoView;
import com.up366.live.R;
import com.up366.live.view.DragRelativeLayout;

/**
 * The field types include the custom DragRelativeLayout for the chat and user panels and the video
 * view type for both video areas.
 */
public abstract class ActivityTxLiveRoomBinding extends ViewDataBinding {
    @NonNull
    public final TextView alertHandCancelBtn;
    @NonNull
    public final RelativeLayout applySpeechLayout;
    @NonNull
    public final ImageView backBtn;
    @NonNull
    public final ImageView chatBtn;
    @NonNull
    public final EditText chatInputContent;
    @NonNull
    public final DragRelativeLayout chatLayout;
    @NonNull
    public final RecyclerView chatListRecycler;
    @NonNull
    public final RelativeLayout chatSendLayout;
    @NonNull
    public final LinearLayout controlLayout;
    @NonNull
    public final ImageView defaultIcon;
    @NonNull
    public final RelativeLayout defaultLayer;
    @NonNull
    public final ImageView handBtn;
    @NonNull
    public final TextView popTitleChat;
    @NonNull
    public final TextView popTitleUser;
    @NonNull
    public final FrameLayout root;
    @NonNull
    public final Button sendBtn;
    @NonNull
    public final TextView speechClose;
    @NonNull
    public final ConstraintLayout speechLayout;
    @NonNull
    public final TextView speechSwitchCamera;
    @NonNull
    public final TXCloudVideoView studentVideoContainer;
    @NonNull
    public final ImageView userBtn;
    @NonNull
    public final DragRelativeLayout userLayout;
    @NonNull
    public final RecyclerView userListRecycler;
    @NonNull
    public final TXCloudVideoView videoContent;
    /**
     * The parameter order must match the order in which the subclass casts its bindings array; a
     * mismatch would store a view in the wrong field or fail on a cast.
     */
    protected ActivityTxLiveRoomBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView alertHandCancelBtn, RelativeLayout applySpeechLayout, ImageView backBtn
        , ImageView chatBtn, EditText chatInputContent, DragRelativeLayout chatLayout
        , RecyclerView chatListRecycler, RelativeLayout chatSendLayout, LinearLayout controlLayout
        , ImageView defaultIcon, RelativeLayout defaultLayer, ImageView handBtn
        , TextView popTitleChat, TextView popTitleUser, FrameLayout root, Button sendBtn
        , TextView speechClose, ConstraintLayout speechLayout, TextView speechSwitchCamera
        , TXCloudVideoView studentVideoContainer, ImageView userBtn, DragRelativeLayout userLayout
        , RecyclerView userListRecycler, TXCloudVideoView videoContent) {
        // _localFieldCount is the number of observable fields the base class tracks.
        super(_bindingComponent, _root, _localFieldCount);
        this.alertHandCancelBtn = alertHandCancelBtn;
        this.applySpeechLayout = applySpeechLayout;
        this.backBtn = backBtn;
        this.chatBtn = chatBtn;
        this.chatInputContent = chatInputContent;
        this.chatLayout = chatLayout;
        this.chatListRecycler = chatListRecycler;
        this.chatSendLayout = chatSendLayout;
        this.controlLayout = controlLayout;
        this.defaultIcon = defaultIcon;
        this.defaultLayer = defaultLayer;
        this.handBtn = handBtn;
        this.popTitleChat = popTitleChat;
        this.popTitleUser = popTitleUser;
        this.root = root;
        this.sendBtn = sendBtn;
        this.speechClose = speechClose;
        this.speechLayout = speechLayout;
        this.speechSwitchCamera = speechSwitchCamera;
        this.studentVideoContainer = studentVideoContainer;
        this.userBtn = userBtn;
        this.userLayout = userLayout;
        this.userListRecycler = userListRecycler;
        this.videoContent = videoContent;
    }

    @NonNull
    public static ActivityTxLiveRoomBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates to the four-argument overload with the default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityTxLiveRoomBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates the layout id into root, attaching it only when attachToRoot is
        // true, and returns the binding created for it.
        return ViewDataBinding.<ActivityTxLiveRoomBinding>inflateInternal(inflater, R.layout.activity_tx_live_room, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityTxLiveRoomBinding inflate(@NonNull LayoutInflater inflater) {
        // The result has no parent, so layout parameters from a container are not applied.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityTxLiveRoomBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // Passing a null root and false means the inflated view is returned detached.
        return ViewDataBinding.<ActivityTxLiveRoomBinding>inflateInternal(inflater, R.layout.activity_tx_live_room, null, false, component);
    }

    public static ActivityTxLiveRoomBinding bind(@NonNull View view) {
        // Uses the default component, as the inflate overloads do.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityTxLiveRoomBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes the view was inflated from activity_tx_live_room; the layout id is
        // passed so the matching binding type is chosen.
        return (ActivityTxLiveRoomBinding)bind(component, view, R.layout.activity_tx_live_room);
    }
}
