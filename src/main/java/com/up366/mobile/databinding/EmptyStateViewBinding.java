/*
 * Gives typed access to the views of the empty_state_view layout. These are two action texts, a
 * loading image with its own LinearLayout, a tip image, a tip text and a ConstraintLayout held as
 * rootView. The fields are final and assigned once by the constructor from views the library found
 * in the layout. The inflate overloads differ only in whether a parent and attach flag are given
 * and whether the default binding component is filled in, and bind reuses a view already inflated
 * from this layout.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.up366.mobile.R;

public abstract class EmptyStateViewBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnEmptyStateLeft;

  @NonNull
  public final TextView btnEmptyStateRight;

  @NonNull
  public final ImageView emptyLoadingImg;

  @NonNull
  public final LinearLayout emptyLoadingLayout;

  @NonNull
  public final ImageView ivEmptyStateTipimg;

  /**
   * rootView is a member in its own right, passed as its own constructor argument, and is separate
   * from the inherited getRoot accessor.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView tvEmptyViewTip;

  /**
   * The seven views arrive by position, so their order here must match the order in which the
   * concrete binding passes them; _localFieldCount is forwarded to ViewDataBinding untouched.
   */
  protected EmptyStateViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView btnEmptyStateLeft, TextView btnEmptyStateRight, ImageView emptyLoadingImg,
      LinearLayout emptyLoadingLayout, ImageView ivEmptyStateTipimg, ConstraintLayout rootView,
      TextView tvEmptyViewTip) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnEmptyStateLeft = btnEmptyStateLeft;
    this.btnEmptyStateRight = btnEmptyStateRight;
    this.emptyLoadingImg = emptyLoadingImg;
    this.emptyLoadingLayout = emptyLoadingLayout;
    this.ivEmptyStateTipimg = ivEmptyStateTipimg;
    this.rootView = rootView;
    this.tvEmptyViewTip = tvEmptyViewTip;
  }

  @NonNull
  public static EmptyStateViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Convenience form that uses DataBindingUtil's default component and keeps the caller's parent
    // and attach flag.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static EmptyStateViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.empty_state_view under the given parent and attaches it only when
    // attachToRoot is true.
    return ViewDataBinding.<EmptyStateViewBinding>inflateInternal(inflater, R.layout.empty_state_view, root, attachToRoot, component);
  }

  @NonNull
  public static EmptyStateViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static EmptyStateViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the root's layout parameters are not applied until the caller adds the view
    // to a container.
    return ViewDataBinding.<EmptyStateViewBinding>inflateInternal(inflater, R.layout.empty_state_view, null, false, component);
  }

  public static EmptyStateViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static EmptyStateViewBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast follows from passing the empty_state_view id, which tells the library which binding
    // class to return.
    return (EmptyStateViewBinding)bind(component, view, R.layout.empty_state_view);
  }
}
