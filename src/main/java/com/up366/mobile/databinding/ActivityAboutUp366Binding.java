/*
 * Provides typed references to the nine views of the layout activity_about_up366. These include an
 * AppBarLayout, a custom CollapsingToolbarLayout, a TitleBackView, a SettingItemView and several
 * TextViews. Callers get an instance through inflate, which creates the views, or through bind,
 * which wraps a view tree that already exists. The overloads without a component use
 * DataBindingUtil.getDefaultComponent() and call the deprecated overloads, which pass the layout
 * id to the base class and cast the result. Each view field is final and assigned only in the
 * constructor.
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
import com.up366.mobile.common.views.SettingItemView;
import com.up366.mobile.common.views.TitleBackView;

@SuppressWarnings("unchecked")
public abstract class ActivityAboutUp366Binding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final SettingItemView checkVersion;

  @NonNull
  public final ImageView ivUp366Head;

  @NonNull
  public final TitleBackView tbvTrailBack;

  /**
   * CollapsingToolbarLayout here is the class from com.up366.mobile.common.views, not the Material
   * one.
   */
  @NonNull
  public final CollapsingToolbarLayout toolbarLayout;

  @NonNull
  public final TextView tvCopyRight;

  @NonNull
  public final TextView tvCurrentVersion;

  @NonNull
  public final TextView tvUp366Name;

  @NonNull
  public final TextView tvUserAgree;

  /**
   * The parameters follow the alphabetical order of the field names, from appBar to tvUserAgree. A
   * subclass must pass the views in that order, and they are stored without null checks.
   */
  protected ActivityAboutUp366Binding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBar, SettingItemView checkVersion, ImageView ivUp366Head,
      TitleBackView tbvTrailBack, CollapsingToolbarLayout toolbarLayout, TextView tvCopyRight,
      TextView tvCurrentVersion, TextView tvUp366Name, TextView tvUserAgree) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.checkVersion = checkVersion;
    this.ivUp366Head = ivUp366Head;
    this.tbvTrailBack = tbvTrailBack;
    this.toolbarLayout = toolbarLayout;
    this.tvCopyRight = tvCopyRight;
    this.tvCurrentVersion = tvCurrentVersion;
    this.tvUp366Name = tvUp366Name;
    this.tvUserAgree = tvUserAgree;
  }

  @NonNull
  public static ActivityAboutUp366Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityAboutUp366Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // A null root with attachToRoot false leaves the inflated view detached. A non-null root with
    // true adds the view to it straight away.
    return (ActivityAboutUp366Binding)inflateInternal(inflater, R.layout.activity_about_up366, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityAboutUp366Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityAboutUp366Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (ActivityAboutUp366Binding)inflateInternal(inflater, R.layout.activity_about_up366, null, false, component);
  }

  /**
   * Builds the binding around an existing view that was inflated from activity_about_up366. No new
   * views are created.
   */
  public static ActivityAboutUp366Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityAboutUp366Binding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityAboutUp366Binding)bind(component, view, R.layout.activity_about_up366);
  }
}
