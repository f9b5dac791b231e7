/*
 * Holds typed references to the nine views of the fragment_tx_live_chat layout and offers static
 * ways to get a binding, either by inflating that layout or by wrapping a view already inflated
 * from it. The short inflate and bind overloads add DataBindingUtil.getDefaultComponent() and fall
 * through to their deprecated twins, which hand the layout id to the ViewDataBinding base, and the
 * base builds the concrete subclass. All view fields are final and set once in the constructor, so
 * a binding always points at the views of a single inflation.
 */
package com.up366.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.welrenor.x.spedit.view.SpXEditText;
import com.up366.mobile.R;
import com.ylw.pullrefreshlibrary.PullRefreshLayout;

public abstract class FragmentTxLiveChatBinding extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout clRoot;

    @NonNull
    public final SpXEditText etInputMsg;

    @NonNull
    public final EditText etTemp;

    @NonNull
    public final FrameLayout flInput;

    @NonNull
    public final ImageButton ibFaceMsg;

    @NonNull
    public final ImageButton ibMsgSend;

    @NonNull
    public final PullRefreshLayout liveChatPullRefreshLayout;

    @NonNull
    public final ConstraintLayout llInputSend;

    @NonNull
    public final RecyclerView rvMessage;

    /**
     * Arguments arrive in the order the subclass casts them from its bindings array;
     * _localFieldCount is passed straight to the base class.
     */
    protected FragmentTxLiveChatBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ConstraintLayout clRoot, SpXEditText etInputMsg, EditText etTemp, FrameLayout flInput,
        ImageButton ibFaceMsg, ImageButton ibMsgSend, PullRefreshLayout liveChatPullRefreshLayout,
        ConstraintLayout llInputSend, RecyclerView rvMessage) {
        super(_bindingComponent, _root, _localFieldCount);
        this.clRoot = clRoot;
        this.etInputMsg = etInputMsg;
        this.etTemp = etTemp;
        this.flInput = flInput;
        this.ibFaceMsg = ibFaceMsg;
        this.ibMsgSend = ibMsgSend;
        this.liveChatPullRefreshLayout = liveChatPullRefreshLayout;
        this.llInputSend = llInputSend;
        this.rvMessage = rvMessage;
    }

    @NonNull
    public static FragmentTxLiveChatBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot true the inflated tree is added to root; with false root only supplies
        // layout parameters.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentTxLiveChatBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates R.layout.fragment_tx_live_chat and returns the binding created
        // for it, typed as this class.
        return ViewDataBinding.<FragmentTxLiveChatBinding>inflateInternal(inflater, R.layout.fragment_tx_live_chat, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentTxLiveChatBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the caller must attach the returned root view itself.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentTxLiveChatBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        return ViewDataBinding.<FragmentTxLiveChatBinding>inflateInternal(inflater, R.layout.fragment_tx_live_chat, null, false, component);
    }

    public static FragmentTxLiveChatBinding bind(@NonNull View view) {
        // Wraps an existing view tree instead of inflating a new one.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentTxLiveChatBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes view came from fragment_tx_live_chat; the base bind resolves the
        // binding by that layout id.
        return (FragmentTxLiveChatBinding)bind(component, view, R.layout.fragment_tx_live_chat);
    }
}
