/*
 * Exposes the app bar, the TitleCloseGroupView, the NestedScrollView, the searchText label and the
 * CollapsingToolbarLayout of the me_how_get_course_code_acivity_layout screen as final fields, and
 * builds instances either by inflating that layout or by binding an existing view tree. The
 * two-argument and three-argument inflate methods and the one-argument bind method all pass
 * DataBindingUtil's default component to their deprecated siblings, which make the real library
 * call. Code that needs a custom component calls the deprecated forms directly.
 */
package com.up366.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.up366.mobile.R;
import com.up366.mobile.common.views.CollapsingToolbarLayout;
import com.up366.mobile.common.views.TitleCloseGroupView;

public abstract class MeHowGetCourseCodeAcivityLayoutBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final TitleCloseGroupView close;

  @NonNull
  public final NestedScrollView content;

  @NonNull
  public final TextView searchText;

  @NonNull
  public final CollapsingToolbarLayout toolbarLayout;

  protected MeHowGetCourseCodeAcivityLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppBarLayout appBar, TitleCloseGroupView close,
      NestedScrollView content, TextView searchText, CollapsingToolbarLayout toolbarLayout) {
    // The base constructor receives the root and the local field count; the view fields are
    // assigned after it, and each is declared non-null.
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.close = close;
    this.content = content;
    this.searchText = searchText;
    this.toolbarLayout = toolbarLayout;
  }

  @NonNull
  public static MeHowGetCourseCodeAcivityLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MeHowGetCourseCodeAcivityLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<MeHowGetCourseCodeAcivityLayoutBinding>inflateInternal(inflater, R.layout.me_how_get_course_code_acivity_layout, root, attachToRoot, component);
  }

  @NonNull
  public static MeHowGetCourseCodeAcivityLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MeHowGetCourseCodeAcivityLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the layout parameters written on the root in XML are not applied
    // until the caller adds the view to a container.
    return ViewDataBinding.<MeHowGetCourseCodeAcivityLayoutBinding>inflateInternal(inflater, R.layout.me_how_get_course_code_acivity_layout, null, false, component);
  }

  public static MeHowGetCourseCodeAcivityLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MeHowGetCourseCodeAcivityLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    // view should be the root of a tree inflated from this layout, since the library maps its
    // children by this layout id.
    return (MeHowGetCourseCodeAcivityLayoutBinding)bind(component, view, R.layout.me_how_get_course_code_acivity_layout);
  }
}
