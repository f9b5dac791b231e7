/*
 * Wraps user_feedback_activity_layout and holds its views. These are an app bar with a collapsing
 * toolbar, a scroll view, a content field, a phone field, a picture and video grid with its frame,
 * three text labels, a divider, and cancel and submit buttons. The abstract class only stores the
 * views its constructor receives. Static inflate and bind methods pass this layout's resource id
 * to ViewDataBinding, and the overloads without a component argument use DataBindingUtil's default
 * component.
 */
package com.up366.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.up366.mobile.R;
import com.up366.mobile.common.views.CollapsingToolbarLayout;
import com.up366.mobile.common.views.CommonEditText;
import com.up366.mobile.common.views.CustomEditText;
import com.up366.multimedia.views.PictureVideoGridView;

public abstract class UserFeedbackActivityLayoutBinding extends ViewDataBinding {
  /**
   * appBar and toolbarLayout are separate references, so code collapsing or expanding the header
   * works on both objects.
   */
  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final TextView cancelBtn;

  /**
   * Content input is a CustomEditText while the phone input below is a CommonEditText, so the two
   * fields offer different methods to callers.
   */
  @NonNull
  public final CustomEditText feedbackContentEt;

  @NonNull
  public final View feedbackDivider;

  @NonNull
  public final CommonEditText feedbackPhoneEt;

  /**
   * The grid and its enclosing FrameLayout are held separately, so the container can be hidden or
   * resized without touching the grid.
   */
  @NonNull
  public final PictureVideoGridView feedbackPic;

  @NonNull
  public final FrameLayout feedbackPicLayout;

  @NonNull
  public final ScrollView feedbackScrollview;

  /**
   * cancelBtn and feedbackSubmitBtn are TextViews, so click handling is set on them as on any
   * view.
   */
  @NonNull
  public final TextView feedbackSubmitBtn;

  @NonNull
  public final TextView feedbackText1;

  @NonNull
  public final TextView feedbackText2;

  @NonNull
  public final TextView feedbackText3;

  @NonNull
  public final CollapsingToolbarLayout toolbarLayout;

  /**
   * The thirteen views arrive in alphabetical field order; a subclass must pass them in exactly
   * this order, or fields of the same declared type get swapped silently.
   */
  protected UserFeedbackActivityLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppBarLayout appBar, TextView cancelBtn,
      CustomEditText feedbackContentEt, View feedbackDivider, CommonEditText feedbackPhoneEt,
      PictureVideoGridView feedbackPic, FrameLayout feedbackPicLayout, ScrollView feedbackScrollview,
      TextView feedbackSubmitBtn, TextView feedbackText1, TextView feedbackText2, TextView feedbackText3,
      CollapsingToolbarLayout toolbarLayout) {
    // _localFieldCount sets how many observable fields the base class watches for changes.
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.cancelBtn = cancelBtn;
    this.feedbackContentEt = feedbackContentEt;
    this.feedbackDivider = feedbackDivider;
    this.feedbackPhoneEt = feedbackPhoneEt;
    this.feedbackPic = feedbackPic;
    this.feedbackPicLayout = feedbackPicLayout;
    this.feedbackScrollview = feedbackScrollview;
    this.feedbackSubmitBtn = feedbackSubmitBtn;
    this.feedbackText1 = feedbackText1;
    this.feedbackText2 = feedbackText2;
    this.feedbackText3 = feedbackText3;
    this.toolbarLayout = toolbarLayout;
  }

  @NonNull
  public static UserFeedbackActivityLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot true adds the inflated layout to root; false only uses root to build layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static UserFeedbackActivityLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Deprecated variant taking a raw component; inflateInternal inflates the resource and returns
    // the binding made for it.
    return ViewDataBinding.<UserFeedbackActivityLayoutBinding>inflateInternal(inflater, R.layout.user_feedback_activity_layout, root, attachToRoot, component);
  }

  @NonNull
  public static UserFeedbackActivityLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Usual path for an activity: no parent is given, and the returned root view is then passed to
    // setContentView.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static UserFeedbackActivityLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<UserFeedbackActivityLayoutBinding>inflateInternal(inflater, R.layout.user_feedback_activity_layout, null, false, component);
  }

  public static UserFeedbackActivityLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static UserFeedbackActivityLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Wraps a view already inflated from this layout; the layout id picks the binding and the cast
    // assumes it matches.
    return (UserFeedbackActivityLayoutBinding)bind(component, view, R.layout.user_feedback_activity_layout);
  }
}
