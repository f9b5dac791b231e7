/*
 * Wraps user_log_off_activity_layout. It holds two ConstraintLayouts for the request and success
 * states, three dot views, eight numbered text views, a log-off button, and a success image and
 * tip. The abstract class only stores the views passed to its constructor. The static inflate and
 * bind methods pass this layout's resource id to ViewDataBinding, and the overloads without a
 * component argument use DataBindingUtil's default component.
 */
package com.up366.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.up366.mobile.R;

public abstract class UserLogOffActivityLayoutBinding extends ViewDataBinding {
  /**
   * askForLayout and askForSuccessLayout are separate containers, so a screen can swap between the
   * two states by changing their visibility.
   */
  @NonNull
  public final ConstraintLayout askForLayout;

  @NonNull
  public final ConstraintLayout askForSuccessLayout;

  /**
   * dot1 to dot3 are typed only as View, so only generic View methods are available on them
   * without a cast.
   */
  @NonNull
  public final View dot1;

  @NonNull
  public final View dot2;

  @NonNull
  public final View dot3;

  @NonNull
  public final Button logOffBtn;

  @NonNull
  public final ImageView successImg;

  @NonNull
  public final TextView successTip;

  /**
   * tx1 to tx8 are identified only by number; their meaning comes from the layout file, not from
   * this class.
   */
  @NonNull
  public final TextView tx1;

  @NonNull
  public final TextView tx2;

  @NonNull
  public final TextView tx3;

  @NonNull
  public final TextView tx4;

  @NonNull
  public final TextView tx5;

  @NonNull
  public final TextView tx6;

  @NonNull
  public final TextView tx7;

  @NonNull
  public final TextView tx8;

  /**
   * Sixteen views arrive in alphabetical field order, with tx1 to tx8 last; because the numbered
   * views share one type, a wrong argument order would assign text views to the wrong fields
   * without any error.
   */
  protected UserLogOffActivityLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout askForLayout, ConstraintLayout askForSuccessLayout,
      View dot1, View dot2, View dot3, Button logOffBtn, ImageView successImg, TextView successTip,
      TextView tx1, TextView tx2, TextView tx3, TextView tx4, TextView tx5, TextView tx6,
      TextView tx7, TextView tx8) {
    // _localFieldCount tells the base class how many observable fields to watch for changes.
    super(_bindingComponent, _root, _localFieldCount);
    this.askForLayout = askForLayout;
    this.askForSuccessLayout = askForSuccessLayout;
    this.dot1 = dot1;
    this.dot2 = dot2;
    this.dot3 = dot3;
    this.logOffBtn = logOffBtn;
    this.successImg = successImg;
    this.successTip = successTip;
    this.tx1 = tx1;
    this.tx2 = tx2;
    this.tx3 = tx3;
    this.tx4 = tx4;
    this.tx5 = tx5;
    this.tx6 = tx6;
    this.tx7 = tx7;
    this.tx8 = tx8;
  }

  @NonNull
  public static UserLogOffActivityLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot true adds the layout to root during inflation; false only uses root for layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static UserLogOffActivityLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Deprecated form taking a raw component; inflateInternal inflates the resource and returns
    // the binding made for it.
    return ViewDataBinding.<UserLogOffActivityLayoutBinding>inflateInternal(inflater, R.layout.user_log_off_activity_layout, root, attachToRoot, component);
  }

  @NonNull
  public static UserLogOffActivityLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so an activity usually hands the returned root view to setContentView.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static UserLogOffActivityLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<UserLogOffActivityLayoutBinding>inflateInternal(inflater, R.layout.user_log_off_activity_layout, null, false, component);
  }

  public static UserLogOffActivityLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static UserLogOffActivityLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Binds a view already inflated from this layout; the layout id selects the binding and the
    // cast assumes it matches.
    return (UserLogOffActivityLayoutBinding)bind(component, view, R.layout.user_log_off_activity_layout);
  }
}
