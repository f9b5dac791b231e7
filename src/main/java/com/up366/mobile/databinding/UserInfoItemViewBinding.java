/*
 * Wraps user_info_item_view and holds its five views: a circular image, label and content text
 * views, a divider line and a right arrow image. The constructor only stores these references.
 * Every inflate and bind overload passes this layout's resource id to ViewDataBinding, with
 * DataBindingUtil's default component when none is given.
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

public abstract class UserInfoItemViewBinding extends ViewDataBinding {
  /**
   * Image, content text and arrow are separate references, so one row layout can show any of them
   * by toggling visibility.
   */
  @NonNull
  public final CircleImageView userInfoImg;

  @NonNull
  public final TextView userInfoItemContent;

  /**
   * Plain View used as a divider; callers can hide it, for example on the last row.
   */
  @NonNull
  public final View userInfoItemLine;

  @NonNull
  public final TextView userInfoItemText;

  @NonNull
  public final ImageView userInfoRightArrow;

  /**
   * Arguments come in alphabetical order of field names, and each is stored unchanged.
   */
  protected UserInfoItemViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CircleImageView userInfoImg, TextView userInfoItemContent, View userInfoItemLine,
      TextView userInfoItemText, ImageView userInfoRightArrow) {
    super(_bindingComponent, _root, _localFieldCount);
    this.userInfoImg = userInfoImg;
    this.userInfoItemContent = userInfoItemContent;
    this.userInfoItemLine = userInfoItemLine;
    this.userInfoItemText = userInfoItemText;
    this.userInfoRightArrow = userInfoRightArrow;
  }

  @NonNull
  public static UserInfoItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is true the row is added to root immediately; in a list, false is used and
    // the list adds the row itself.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static UserInfoItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Deprecated raw-component form; inflateInternal inflates the resource and returns its
    // binding.
    return ViewDataBinding.<UserInfoItemViewBinding>inflateInternal(inflater, R.layout.user_info_item_view, root, attachToRoot, component);
  }

  @NonNull
  public static UserInfoItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the row's XML layout parameters apply only once it is added to a
    // container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static UserInfoItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<UserInfoItemViewBinding>inflateInternal(inflater, R.layout.user_info_item_view, null, false, component);
  }

  public static UserInfoItemViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static UserInfoItemViewBinding bind(@NonNull View view, @Nullable Object component) {
    // For a row already inflated elsewhere; the layout id chooses the binding, and the cast
    // assumes it matches.
    return (UserInfoItemViewBinding)bind(component, view, R.layout.user_info_item_view);
  }
}
