/*
 * Gives typed access to the views of one chat message row from item_tx_send_msg: avatar, title
 * row, message body, timestamp and sender name. The message body uses SpXTextView from the spedit
 * library, not a plain TextView. The inflate overloads build a new row from the layout, and the
 * bind overloads wrap a row view that is already inflated. Each shorter overload fills in
 * DataBindingUtil's default component and delegates to the deprecated form that takes a component.
 */
package com.up366.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.welrenor.x.spedit.view.SpXTextView;
import com.up366.mobile.R;

public abstract class ItemTxSendMsgBinding extends ViewDataBinding {
    @NonNull
    public final ImageView ivUserHead;
    @NonNull
    public final LinearLayout llMsgTitle;
    @NonNull
    public final SpXTextView stvMessage;
    @NonNull
    public final TextView tvMessageTime;
    @NonNull
    public final TextView tvUserName;

    /**
     * Subclasses supply the five views after resolving them from the inflated layout. The
     * parameter order must match the subclass's call, because the two TextView parameters have the
     * same type and a swap would still compile.
     */
    protected ItemTxSendMsgBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                   ImageView ivUserHead, LinearLayout llMsgTitle, SpXTextView stvMessage,
                                   TextView tvMessageTime, TextView tvUserName) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivUserHead = ivUserHead;
        this.llMsgTitle = llMsgTitle;
        this.stvMessage = stvMessage;
        this.tvMessageTime = tvMessageTime;
        this.tvUserName = tvUserName;
    }

    public static ItemTxSendMsgBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemTxSendMsgBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
                                               Object component) {
        // For list rows, pass the parent with attachToRoot false so the row gets the parent's
        // layout parameters and the list can add the row itself.
        return (ItemTxSendMsgBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_tx_send_msg, root,
                attachToRoot, component);
    }

    public static ItemTxSendMsgBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemTxSendMsgBinding inflate(LayoutInflater inflater, Object component) {
        // With no parent, no parent layout parameters are applied, so the row's root layout
        // attributes only take effect once it is added to a container.
        return (ItemTxSendMsgBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_tx_send_msg, null,
                false, component);
    }

    public static ItemTxSendMsgBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemTxSendMsgBinding bind(View view, Object component) {
        // The cast depends on the view having been inflated from item_tx_send_msg; the layout id
        // tells the runtime which binding to create.
        return (ItemTxSendMsgBinding)bind(component, view, R.layout.item_tx_send_msg);
    }
}
