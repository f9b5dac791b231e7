/*
 * Exposes the views of the me_tearching_class_acivity_layout layout as public final fields and
 * creates them through static inflate and bind factories. Calls that lack a component fill in
 * DataBindingUtil.getDefaultComponent() and delegate to the overloads that take one. Those
 * overloads reach ViewDataBinding.inflateInternal with the layout id, or the inherited bind with
 * an existing view. The six fields are assigned only by the protected constructor of a concrete
 * subclass that the library instantiates.
 */
package com.up366.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.up366.mobile.R;
import com.up366.mobile.common.views.CollapsingToolbarLayout;
import com.up366.mobile.me.teacherclass.ViewPagerCanControl;
import com.up366.qmui.widget.tab.QMUITabSegment;

public abstract class MeTearchingClassAcivityLayoutBinding extends ViewDataBinding {
  /**
   * Fields are listed alphabetically, and the constructor takes them in that same order.
   */
  @NonNull
  public final TextView addTeachingClass;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ViewPagerCanControl contentViewPager;

  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final QMUITabSegment tabSegment;

  @NonNull
  public final CollapsingToolbarLayout toolbarLayout;

  /**
   * Each view argument is stored unchanged, and the superclass keeps _root as the view that
   * getRoot() later returns.
   */
  protected MeTearchingClassAcivityLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView addTeachingClass, AppBarLayout appBar,
      ViewPagerCanControl contentViewPager, LinearLayout rootView, QMUITabSegment tabSegment,
      CollapsingToolbarLayout toolbarLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addTeachingClass = addTeachingClass;
    this.appBar = appBar;
    this.contentViewPager = contentViewPager;
    this.rootView = rootView;
    this.tabSegment = tabSegment;
    this.toolbarLayout = toolbarLayout;
  }

  /**
   * With attachToRoot true, the inflated hierarchy is added to root as a child; with false, root
   * only lends its layout parameters.
   */
  @NonNull
  public static MeTearchingClassAcivityLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of 
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.me_tearching_class_acivity_layout, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static MeTearchingClassAcivityLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // component is typed Object and @Nullable, so the null that getDefaultComponent returns when
    // no default was set passes through untouched.
    return ViewDataBinding.<MeTearchingClassAcivityLayoutBinding>inflateInternal(inflater, R.layout.me_tearching_class_acivity_layout, root, attachToRoot, component);
  }

  @NonNull
  public static MeTearchingClassAcivityLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of 
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.me_tearching_class_acivity_layout, null, false, component)
   */
  @NonNull
  @Deprecated
  public static MeTearchingClassAcivityLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing null and false leaves the result unattached; getRoot() has no parent until the
    // caller adds it somewhere.
    return ViewDataBinding.<MeTearchingClassAcivityLayoutBinding>inflateInternal(inflater, R.layout.me_tearching_class_acivity_layout, null, false, component);
  }

  public static MeTearchingClassAcivityLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of 
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static MeTearchingClassAcivityLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Binding an existing view requires that it was inflated from this layout, because the library
    // chooses the returned class by the layout id and this line casts to it.
    return (MeTearchingClassAcivityLayoutBinding)bind(component, view, R.layout.me_tearching_class_acivity_layout);
  }
}
