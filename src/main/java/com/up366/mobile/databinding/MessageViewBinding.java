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

import com.up366.mobile.R;

/**
 * Holds the two views of message_view. Both fields are final and set only in the constructor.
 */
public abstract class MessageViewBinding extends ViewDataBinding {
  @NonNull
  public final ImageView msgIcon;

  @NonNull
  public final TextView tvNum;

  protected MessageViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView msgIcon, TextView tvNum) {
    // The superclass receives its three arguments before the fields are assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.msgIcon = msgIcon;
    this.tvNum = tvNum;
  }

  @NonNull
  public static MessageViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component from DataBindingUtil may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of 
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.message_view, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static MessageViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the view is added to root. With false, root only shapes layout
    // parameters.
    return ViewDataBinding.<MessageViewBinding>inflateInternal(inflater, R.layout.message_view, root, attachToRoot, component);
  }

  @NonNull
  public static MessageViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so layout_* attributes on the outer element are not applied.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of 
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.message_view, null, false, component)
   */
  @NonNull
  @Deprecated
  public static MessageViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null parent and attachToRoot false: the returned view is detached.
    return ViewDataBinding.<MessageViewBinding>inflateInternal(inflater, R.layout.message_view, null, false, component);
  }

  public static MessageViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of 
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static MessageViewBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of message_view. The cast relies on the mapped binding being this
    // class.
    return (MessageViewBinding)bind(component, view, R.layout.message_view);
  }
}
