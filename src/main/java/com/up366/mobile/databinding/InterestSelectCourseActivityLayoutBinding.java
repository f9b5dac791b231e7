/*
 * Gives typed access to eight views of the interest_select_course_activity_layout layout. These
 * are an app bar, a collapsing toolbar, a title-back control, two text views, a list, a content
 * container and a confirm button. The static inflate overloads create the layout, and bind wraps
 * one that already exists. Both routes return the concrete subclass, whose constructor sets every
 * field once. CollapsingToolbarLayout is imported from the app's own views package, not from the
 * Material library that supplies AppBarLayout.
 */
package com.up366.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.up366.mobile.R;
import com.up366.mobile.common.views.CollapsingToolbarLayout;
import com.up366.mobile.common.views.TitleBackView;

public abstract class InterestSelectCourseActivityLayoutBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final Button btnOk;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final RecyclerView recycleView;

  @NonNull
  public final TextView tip;

  @NonNull
  public final TextView title;

  @NonNull
  public final TitleBackView titleBack;

  @NonNull
  public final CollapsingToolbarLayout toolbarLayout;

  /**
   * The eight views arrive in alphabetical order of their field names, and each is stored
   * unchanged.
   */
  protected InterestSelectCourseActivityLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppBarLayout appBar, Button btnOk, LinearLayout content,
      RecyclerView recycleView, TextView tip, TextView title, TitleBackView titleBack,
      CollapsingToolbarLayout toolbarLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.btnOk = btnOk;
    this.content = content;
    this.recycleView = recycleView;
    this.tip = tip;
    this.title = title;
    this.titleBack = titleBack;
    this.toolbarLayout = toolbarLayout;
  }

  @NonNull
  public static InterestSelectCourseActivityLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Adds DataBindingUtil's default component and forwards to the overload that inflates.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static InterestSelectCourseActivityLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<InterestSelectCourseActivityLayoutBinding>inflateInternal(inflater, R.layout.interest_select_course_activity_layout, root, attachToRoot, component);
  }

  @NonNull
  public static InterestSelectCourseActivityLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_ attributes are not applied and the view is
    // not attached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static InterestSelectCourseActivityLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<InterestSelectCourseActivityLayoutBinding>inflateInternal(inflater, R.layout.interest_select_course_activity_layout, null, false, component);
  }

  public static InterestSelectCourseActivityLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static InterestSelectCourseActivityLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Creates or fetches the binding for this layout id and casts it to this type.
    return (InterestSelectCourseActivityLayoutBinding)bind(component, view, R.layout.interest_select_course_activity_layout);
  }
}
