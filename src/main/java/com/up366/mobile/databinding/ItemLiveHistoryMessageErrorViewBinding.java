/*
 * Binds the item_live_history_message_error_view layout, which has no view fields. Inflating it
 * with one of the static overloads, or wrapping an existing view with bind, returns the concrete
 * subclass. Its only handle on the views is the root view, which getRoot on ViewDataBinding
 * returns.
 */
package com.up366.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.up366.mobile.R;

/**
 * With no fields, callers reach the inflated view only through getRoot.
 */
public abstract class ItemLiveHistoryMessageErrorViewBinding extends ViewDataBinding {
  /**
   * Forwards only the component, the root and the local field count, because there are no views to
   * store.
   */
  protected ItemLiveHistoryMessageErrorViewBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ItemLiveHistoryMessageErrorViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Adds DataBindingUtil's default component and forwards to the overload that inflates.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemLiveHistoryMessageErrorViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When a parent is given with attachToRoot false, the root gets matching LayoutParams but
    // stays detached.
    return ViewDataBinding.<ItemLiveHistoryMessageErrorViewBinding>inflateInternal(inflater, R.layout.item_live_history_message_error_view, root, attachToRoot, component);
  }

  @NonNull
  public static ItemLiveHistoryMessageErrorViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemLiveHistoryMessageErrorViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The null parent skips LayoutParams resolution, so the root's layout_ attributes have no
    // effect until the view is added somewhere.
    return ViewDataBinding.<ItemLiveHistoryMessageErrorViewBinding>inflateInternal(inflater, R.layout.item_live_history_message_error_view, null, false, component);
  }

  public static ItemLiveHistoryMessageErrorViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemLiveHistoryMessageErrorViewBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Gets the binding for this layout id from the runtime and casts it to this type.
    return (ItemLiveHistoryMessageErrorViewBinding)bind(component, view, R.layout.item_live_history_message_error_view);
  }
}
