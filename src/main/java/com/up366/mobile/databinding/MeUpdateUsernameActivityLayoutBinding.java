/*
 * Collects the seven views of the me_update_username_activity_layout layout in one object. The
 * inflate overloads build the hierarchy from that layout id through
 * ViewDataBinding.inflateInternal, and those without a component use
 * DataBindingUtil.getDefaultComponent(). bind does the same for a view that is already inflated.
 * The protected constructor, reached from a concrete subclass made by the library, stores each
 * view once.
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

import com.google.android.material.appbar.AppBarLayout;
import com.up366.mobile.R;
import com.up366.mobile.common.views.CollapsingToolbarLayout;
import com.up366.mobile.common.views.CommonEditText;

public abstract class MeUpdateUsernameActivityLayoutBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ImageView clear;

  @NonNull
  public final TextView meRealNameSaveBtn;

  @NonNull
  public final ImageView meSaveBtnLoading;

  @NonNull
  public final CommonEditText realNameEditText;

  @NonNull
  public final TextView tipTxt;

  @NonNull
  public final CollapsingToolbarLayout toolbarLayout;

  /**
   * Arguments are matched by position. clear and meSaveBtnLoading are both ImageViews, and
   * meRealNameSaveBtn and tipTxt are both TextViews, so swapping either pair compiles yet puts
   * views in the wrong fields.
   */
  protected MeUpdateUsernameActivityLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppBarLayout appBar, ImageView clear, TextView meRealNameSaveBtn,
      ImageView meSaveBtnLoading, CommonEditText realNameEditText, TextView tipTxt,
      CollapsingToolbarLayout toolbarLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.clear = clear;
    this.meRealNameSaveBtn = meRealNameSaveBtn;
    this.meSaveBtnLoading = meSaveBtnLoading;
    this.realNameEditText = realNameEditText;
    this.tipTxt = tipTxt;
    this.toolbarLayout = toolbarLayout;
  }

  /**
   * root lends layout parameters in either case; attachToRoot decides whether the hierarchy is
   * also added to root right away.
   */
  @NonNull
  public static MeUpdateUsernameActivityLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of 
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.me_update_username_activity_layout, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static MeUpdateUsernameActivityLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // component may be null and is forwarded as an Object to inflateInternal with no check here.
    return ViewDataBinding.<MeUpdateUsernameActivityLayoutBinding>inflateInternal(inflater, R.layout.me_update_username_activity_layout, root, attachToRoot, component);
  }

  @NonNull
  public static MeUpdateUsernameActivityLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the overload with root null and attachToRoot false, using the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of 
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.me_update_username_activity_layout, null, false, component)
   */
  @NonNull
  @Deprecated
  public static MeUpdateUsernameActivityLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Nothing is attached here, so the caller must place getRoot() wherever the hierarchy is to
    // appear.
    return ViewDataBinding.<MeUpdateUsernameActivityLayoutBinding>inflateInternal(inflater, R.layout.me_update_username_activity_layout, null, false, component);
  }

  public static MeUpdateUsernameActivityLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of 
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static MeUpdateUsernameActivityLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The library builds the binding for the layout id given here, so view must be the root of
    // this layout's hierarchy for the cast to match.
    return (MeUpdateUsernameActivityLayoutBinding)bind(component, view, R.layout.me_update_username_activity_layout);
  }
}
