/*
 * Gives typed access to six views of the item_tx_chat_receive_msg layout, a received chat message.
 * These are an avatar image, a title row, a message view from the spedit library, a time text, a
 * user-name text and a role label with a rounded border. The static inflate overloads create the
 * layout, and bind wraps one that already exists. Both paths return the concrete subclass, whose
 * constructor sets each final field once.
 */
package com.up366.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.welrenor.x.spedit.view.SpXTextView;
import com.up366.mobile.R;
import com.up366.mobile.common.views.RoundBorderTextView;

public abstract class ItemTxChatReceiveMsgBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivUserHead;

  @NonNull
  public final LinearLayout llMsgTitle;

  /**
   * SpXTextView comes from the third-party com.welrenor.x.spedit library, not from the platform.
   */
  @NonNull
  public final SpXTextView stvMessage;

  @NonNull
  public final TextView tvMessageTime;

  @NonNull
  public final TextView tvUserName;

  /**
   * The app's RoundBorderTextView, which is a different class from the plain TextViews above.
   */
  @NonNull
  public final RoundBorderTextView tvUserRole;

  /**
   * The parameters follow the field order, so the three TextView-typed arguments must not be
   * swapped because the compiler cannot tell them apart.
   */
  protected ItemTxChatReceiveMsgBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivUserHead, LinearLayout llMsgTitle, SpXTextView stvMessage, TextView tvMessageTime,
      TextView tvUserName, RoundBorderTextView tvUserRole) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivUserHead = ivUserHead;
    this.llMsgTitle = llMsgTitle;
    this.stvMessage = stvMessage;
    this.tvMessageTime = tvMessageTime;
    this.tvUserName = tvUserName;
    this.tvUserRole = tvUserRole;
  }

  @NonNull
  public static ItemTxChatReceiveMsgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Adds DataBindingUtil's default component and delegates to the overload that inflates.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemTxChatReceiveMsgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemTxChatReceiveMsgBinding>inflateInternal(inflater, R.layout.item_tx_chat_receive_msg, root, attachToRoot, component);
  }

  @NonNull
  public static ItemTxChatReceiveMsgBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the caller must place the returned root
    // itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemTxChatReceiveMsgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemTxChatReceiveMsgBinding>inflateInternal(inflater, R.layout.item_tx_chat_receive_msg, null, false, component);
  }

  public static ItemTxChatReceiveMsgBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemTxChatReceiveMsgBinding bind(@NonNull View view, @Nullable Object component) {
    // Resolves the binding registered to this layout id and casts it to this type.
    return (ItemTxChatReceiveMsgBinding)bind(component, view, R.layout.item_tx_chat_receive_msg);
  }
}
