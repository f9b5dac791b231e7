/*
 * Holds typed references to the views of one message list row: a round unread marker, an icon, and
 * text views for title, content and end time. Callers either inflate
 * R.layout.user_message_item_view through inflate or wrap a row that already exists through bind.
 * The overloads without a component argument pass DataBindingUtil's default component on to the
 * deprecated overloads, which call the ViewDataBinding helpers.
 */
package com.up366.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.up366.mobile.R;
import com.up366.mobile.common.views.CircleImageView;

public abstract class UserMessageItemViewBinding extends ViewDataBinding {
  @NonNull
  public final CircleImageView civMsgNoRead;

  @NonNull
  public final ImageView ivMsgIcon;

  @NonNull
  public final TextView tvMsgContent;

  @NonNull
  public final TextView tvMsgEndTime;

  @NonNull
  public final TextView tvMsgTitle;

  /**
   * The base constructor keeps _root as the binding root. _localFieldCount tells it how many
   * observable fields to track; the final view fields are set once here and never changed.
   */
  protected UserMessageItemViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CircleImageView civMsgNoRead, ImageView ivMsgIcon, TextView tvMsgContent,
      TextView tvMsgEndTime, TextView tvMsgTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.civMsgNoRead = civMsgNoRead;
    this.ivMsgIcon = ivMsgIcon;
    this.tvMsgContent = tvMsgContent;
    this.tvMsgEndTime = tvMsgEndTime;
    this.tvMsgTitle = tvMsgTitle;
  }

  @NonNull
  public static UserMessageItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // A RecyclerView adapter normally passes the parent and false here, so the row takes its
    // layout params from the parent, and the RecyclerView itself attaches the row.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static UserMessageItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // All four inflate overloads end in this call or in the one below, both with the same layout
    // id.
    return ViewDataBinding.<UserMessageItemViewBinding>inflateInternal(inflater, R.layout.user_message_item_view, root, attachToRoot, component);
  }

  @NonNull
  public static UserMessageItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static UserMessageItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the layout_ attributes on the row's top element are not applied.
    return ViewDataBinding.<UserMessageItemViewBinding>inflateInternal(inflater, R.layout.user_message_item_view, null, false, component);
  }

  @NonNull
  public static UserMessageItemViewBinding bind(@NonNull View view) {
    // The default component may be null if DataBindingUtil.setDefaultComponent was never called.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static UserMessageItemViewBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast to this type relies on view being the top view of a user_message_item_view tree.
    return (UserMessageItemViewBinding)bind(component, view, R.layout.user_message_item_view);
  }
}
