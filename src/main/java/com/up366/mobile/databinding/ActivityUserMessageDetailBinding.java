/*
 * Gives typed access to the views of the activity_user_message_detail layout: a StudyPageWebView
 * and a title TextView. Callers either inflate the layout through an inflate overload or wrap an
 * already inflated view with bind. Every overload ends in ViewDataBinding's inflateInternal or
 * bind with that one layout id, and the shorter overloads pass DataBindingUtil's default
 * component. The class is abstract, so the object returned is whatever concrete binding the data
 * binding library registers for this layout.
 */
package com.up366.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.up366.mobile.R;
import com.up366.mobile.book.webview.StudyPageWebView;

public abstract class ActivityUserMessageDetailBinding extends ViewDataBinding {
  @NonNull
  public final StudyPageWebView massageDetailWebview;

  @NonNull
  public final TextView tvMessageTitle;

  /**
   * Hands the component, root and observed field count to ViewDataBinding, then keeps the views a
   * subclass has already found in the layout.
   */
  protected ActivityUserMessageDetailBinding(Object _bindingComponent, View _root,
      int _localFieldCount, StudyPageWebView massageDetailWebview, TextView tvMessageTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.massageDetailWebview = massageDetailWebview;
    this.tvMessageTitle = tvMessageTitle;
  }

  @NonNull
  public static ActivityUserMessageDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default component and defers to the four-argument overload, so both paths
    // resolve the same layout.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityUserMessageDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityUserMessageDetailBinding>inflateInternal(inflater, R.layout.activity_user_message_detail, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityUserMessageDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityUserMessageDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent and attachToRoot false, the root is returned detached and without parent
    // layout params.
    return ViewDataBinding.<ActivityUserMessageDetailBinding>inflateInternal(inflater, R.layout.activity_user_message_detail, null, false, component);
  }

  public static ActivityUserMessageDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityUserMessageDetailBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only for a view inflated from activity_user_message_detail, because bind
    // looks the binding up by that layout id.
    return (ActivityUserMessageDetailBinding)bind(component, view, R.layout.activity_user_message_detail);
  }
}
