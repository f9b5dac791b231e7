/*
 * Gives typed access to the avatar image, name text and role badge of the item_tx_live_online_user
 * layout, so callers use these fields instead of looking the views up by id. The inflate overloads
 * create a new view tree from that layout through the data binding runtime and cast the result to
 * this type. The bind overloads wrap a view that was already inflated from the same layout. The
 * shorter overloads pass DataBindingUtil's process-wide default component to the deprecated
 * overloads that take an explicit component.
 */
package com.up366.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.up366.mobile.R;
import com.up366.mobile.common.views.RoundBorderTextView;

public abstract class ItemTxLiveOnlineUserBinding extends ViewDataBinding {
    @NonNull
    public final ImageView ivUserHead;
    @NonNull
    public final TextView tvUserName;
    @NonNull
    public final RoundBorderTextView tvUserRole;

    /**
     * Only subclasses can call this constructor; they locate the three views first and pass them
     * in. The base constructor gets the root view and the count of observed local fields before
     * the final view fields are set, so the fields never change afterwards.
     */
    protected ItemTxLiveOnlineUserBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                          ImageView ivUserHead, TextView tvUserName, RoundBorderTextView tvUserRole) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivUserHead = ivUserHead;
        this.tvUserName = tvUserName;
        this.tvUserRole = tvUserRole;
    }

    public static ItemTxLiveOnlineUserBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Whatever component was last set as the default, possibly none, is used for this binding.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemTxLiveOnlineUserBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
                                                      Object component) {
        // When attachToRoot is false, root only supplies layout parameters and the new view is not
        // added to it.
        return (ItemTxLiveOnlineUserBinding)ViewDataBinding.inflateInternal(inflater,
                R.layout.item_tx_live_online_user, root, attachToRoot, component);
    }

    public static ItemTxLiveOnlineUserBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemTxLiveOnlineUserBinding inflate(LayoutInflater inflater, Object component) {
        return (ItemTxLiveOnlineUserBinding)ViewDataBinding.inflateInternal(inflater,
                R.layout.item_tx_live_online_user, null, false, component);
    }

    public static ItemTxLiveOnlineUserBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemTxLiveOnlineUserBinding bind(View view, Object component) {
        // The layout id tells the runtime which binding to build for the view, so the cast to this
        // type depends on the view coming from item_tx_live_online_user.
        return (ItemTxLiveOnlineUserBinding)bind(component, view, R.layout.item_tx_live_online_user);
    }
}
