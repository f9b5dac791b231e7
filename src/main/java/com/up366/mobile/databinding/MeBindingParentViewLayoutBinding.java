/*
 * Holds typed references to twelve views of the me_binding_parent_view_layout layout, so callers
 * reach them as fields instead of looking each one up by id. Every static inflate or bind method
 * ends in a ViewDataBinding call that names this layout's resource id. The object it returns is a
 * concrete subclass whose constructor fills each field exactly once. The overloads without a
 * component argument pass DataBindingUtil's default component and forward to the deprecated
 * overloads that take one, so both paths share one inflation route.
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

import com.up366.mobile.R;
import com.up366.mobile.common.views.CircleImageView;
import com.up366.mobile.common.views.PaddingShadowLayout;

public abstract class MeBindingParentViewLayoutBinding extends ViewDataBinding {
  /**
   * Every view field is final and set only in the constructor, so a binding keeps the same view
   * objects for its whole life.
   */
  @NonNull
  public final TextView codeTip1;

  @NonNull
  public final PaddingShadowLayout content;

  @NonNull
  public final ImageView parentLoading;

  @NonNull
  public final ImageView qrParent;

  @NonNull
  public final View qrParentBg;

  @NonNull
  public final TextView retryBtn;

  @NonNull
  public final LinearLayout tipLayout;

  @NonNull
  public final View tipMask;

  @NonNull
  public final TextView tipMessage;

  @NonNull
  public final CircleImageView userPhoto;

  @NonNull
  public final TextView userPublic;

  @NonNull
  public final TextView userRealname;

  /**
   * _localFieldCount goes straight to ViewDataBinding. Subclasses must pass the views in this
   * exact parameter order: five parameters are TextViews, so a swapped pair still compiles and
   * silently binds the wrong view.
   */
  protected MeBindingParentViewLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView codeTip1, PaddingShadowLayout content, ImageView parentLoading,
      ImageView qrParent, View qrParentBg, TextView retryBtn, LinearLayout tipLayout, View tipMask,
      TextView tipMessage, CircleImageView userPhoto, TextView userPublic, TextView userRealname) {
    super(_bindingComponent, _root, _localFieldCount);
    this.codeTip1 = codeTip1;
    this.content = content;
    this.parentLoading = parentLoading;
    this.qrParent = qrParent;
    this.qrParentBg = qrParentBg;
    this.retryBtn = retryBtn;
    this.tipLayout = tipLayout;
    this.tipMask = tipMask;
    this.tipMessage = tipMessage;
    this.userPhoto = userPhoto;
    this.userPublic = userPublic;
    this.userRealname = userRealname;
  }

  @NonNull
  public static MeBindingParentViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with the default component. As with LayoutInflater, when attachToRoot is false,
    // root only supplies layout params and the inflated view is not added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use {@link #inflate(LayoutInflater, ViewGroup, boolean)} with {@link
   *     DataBindingUtil#getDefaultComponent()}
   */
  @NonNull
  @Deprecated
  public static MeBindingParentViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.me_binding_parent_view_layout and returns the binding tied
    // to it; the explicit type argument lets the result return without a cast.
    return ViewDataBinding.<MeBindingParentViewLayoutBinding>inflateInternal(inflater, R.layout.me_binding_parent_view_layout, root, attachToRoot, component);
  }

  @NonNull
  public static MeBindingParentViewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the inflated root gets no layout params from a container until it is
    // added to one.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use {@link #inflate(LayoutInflater)} with {@link
   *     DataBindingUtil#getDefaultComponent()}
   */
  @NonNull
  @Deprecated
  public static MeBindingParentViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same route as the four-argument overload, but with a null root and attachToRoot false.
    return ViewDataBinding.<MeBindingParentViewLayoutBinding>inflateInternal(inflater, R.layout.me_binding_parent_view_layout, null, false, component);
  }

  @NonNull
  public static MeBindingParentViewLayoutBinding bind(@NonNull View view) {
    // Wraps a view that is already inflated rather than inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use {@link #bind(View)} with {@link DataBindingUtil#getDefaultComponent()}
   */
  @Deprecated
  public static MeBindingParentViewLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id tells ViewDataBinding which binding to build for view; the cast holds only
    // when view is the root of me_binding_parent_view_layout.
    return (MeBindingParentViewLayoutBinding)bind(component, view, R.layout.me_binding_parent_view_layout);
  }
}
