/*
 * Gives typed access to the views of the user message screen: the app bar with its collapsing
 * toolbar and back title, the unread icon and count, the notification-permission view, and the
 * pull-to-refresh wrapper around the message list. The four inflate overloads build the view tree
 * from R.layout.user_message_activity_layout, and the two bind overloads wrap a tree that is
 * already inflated. Each overload without a component argument passes DataBindingUtil's default
 * component to its deprecated twin, which calls the ViewDataBinding helper, so every path runs
 * through one of those two calls.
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
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.up366.mobile.R;
import com.up366.mobile.common.views.CollapsingToolbarLayout;
import com.up366.mobile.common.views.NoNotificationPermissionView;
import com.up366.mobile.common.views.TitleBackView;
import com.ylw.pullrefreshlibrary.PullRefreshLayout;

/**
 * The class is abstract, so every instance that inflate or bind returns is a concrete subclass
 * made by the data binding library.
 */
public abstract class UserMessageActivityLayoutBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ImageView ivMsgUnread;

  @NonNull
  public final NoNotificationPermissionView noNotification;

  @NonNull
  public final RecyclerView recycleView;

  @NonNull
  public final PullRefreshLayout refreshLayout;

  @NonNull
  public final TitleBackView tbvTrailBack;

  @NonNull
  public final CollapsingToolbarLayout toolbarLayout;

  @NonNull
  public final TextView tvMsgUnreadNumber;

  /**
   * The view arguments are already located inside _root; the fields are final, so they point at
   * the same views for the whole life of the binding.
   */
  protected UserMessageActivityLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppBarLayout appBar, ImageView ivMsgUnread,
      NoNotificationPermissionView noNotification, RecyclerView recycleView,
      PullRefreshLayout refreshLayout, TitleBackView tbvTrailBack,
      CollapsingToolbarLayout toolbarLayout, TextView tvMsgUnreadNumber) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.ivMsgUnread = ivMsgUnread;
    this.noNotification = noNotification;
    this.recycleView = recycleView;
    this.refreshLayout = refreshLayout;
    this.tbvTrailBack = tbvTrailBack;
    this.toolbarLayout = toolbarLayout;
    this.tvMsgUnreadNumber = tvMsgUnreadNumber;
  }

  @NonNull
  public static UserMessageActivityLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the component set with DataBindingUtil.setDefaultComponent, which is null if none was
    // ever set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static UserMessageActivityLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout params for the top element; with true,
    // the new tree is also added to root.
    return ViewDataBinding.<UserMessageActivityLayoutBinding>inflateInternal(inflater, R.layout.user_message_activity_layout, root, attachToRoot, component);
  }

  @NonNull
  public static UserMessageActivityLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static UserMessageActivityLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // There is no parent here, so the layout_ attributes on the top element are not applied; the
    // caller must set layout params when it adds getRoot() to a container.
    return ViewDataBinding.<UserMessageActivityLayoutBinding>inflateInternal(inflater, R.layout.user_message_activity_layout, null, false, component);
  }

  @NonNull
  public static UserMessageActivityLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static UserMessageActivityLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only if view is the top view of a tree inflated from this same layout.
    return (UserMessageActivityLayoutBinding)bind(component, view, R.layout.user_message_activity_layout);
  }
}
