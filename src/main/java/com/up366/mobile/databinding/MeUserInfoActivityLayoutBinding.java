/*
 * Binds the me_user_info_activity_layout layout: an AppBarLayout, a CollapsingToolbarLayout and
 * five UserInfoItemView rows. Static inflate overloads create the hierarchy from the layout id
 * through ViewDataBinding.inflateInternal and fill in DataBindingUtil.getDefaultComponent() when
 * no component is given. bind attaches a binding to a hierarchy that already exists. A concrete
 * subclass made by the library stores every view through the protected constructor.
 */
package com.up366.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.up366.mobile.R;
import com.up366.mobile.common.views.CollapsingToolbarLayout;
import com.up366.mobile.me.views.UserInfoItemView;

public abstract class MeUserInfoActivityLayoutBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBar;

  /**
   * The five UserInfoItemView fields share one type, so only their names tell them apart.
   */
  @NonNull
  public final UserInfoItemView meClassname;

  @NonNull
  public final UserInfoItemView mePhoto;

  @NonNull
  public final UserInfoItemView meRealname;

  @NonNull
  public final UserInfoItemView meSchool;

  @NonNull
  public final UserInfoItemView meUsername;

  @NonNull
  public final CollapsingToolbarLayout toolbarLayout;

  /**
   * The five rows are passed one after another by position, so a misordered call compiles but
   * points a field at the wrong row.
   */
  protected MeUserInfoActivityLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppBarLayout appBar, UserInfoItemView meClassname,
      UserInfoItemView mePhoto, UserInfoItemView meRealname, UserInfoItemView meSchool,
      UserInfoItemView meUsername, CollapsingToolbarLayout toolbarLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.meClassname = meClassname;
    this.mePhoto = mePhoto;
    this.meRealname = meRealname;
    this.meSchool = meSchool;
    this.meUsername = meUsername;
    this.toolbarLayout = toolbarLayout;
  }

  /**
   * With attachToRoot true, root becomes the parent at once; with false, root is used only for
   * layout parameters.
   */
  @NonNull
  public static MeUserInfoActivityLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of 
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.me_user_info_activity_layout, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static MeUserInfoActivityLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // A null component is accepted and passed on as an Object.
    return ViewDataBinding.<MeUserInfoActivityLayoutBinding>inflateInternal(inflater, R.layout.me_user_info_activity_layout, root, attachToRoot, component);
  }

  @NonNull
  public static MeUserInfoActivityLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root element's size attributes are not resolved against any
    // container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of 
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.me_user_info_activity_layout, null, false, component)
   */
  @NonNull
  @Deprecated
  public static MeUserInfoActivityLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<MeUserInfoActivityLayoutBinding>inflateInternal(inflater, R.layout.me_user_info_activity_layout, null, false, component);
  }

  public static MeUserInfoActivityLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of 
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static MeUserInfoActivityLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id here, not one read from view, selects which binding the library builds, so
    // view must come from this layout for the cast to succeed.
    return (MeUserInfoActivityLayoutBinding)bind(component, view, R.layout.me_user_info_activity_layout);
  }
}
