/*
 * Abstract binding type for one ask/message row: a time text view and a message text view. The
 * inflate overloads pass R.layout.task_ask_item_view to ViewDataBinding.inflateInternal, and the
 * bind overloads wrap an already inflated row. When no component is given, DataBindingUtil's
 * default component is supplied.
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

public abstract class TaskAskItemViewBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvAskTime;

  @NonNull
  public final TextView tvTaskAskMessage;

  /**
   * The two views are stored as given; the subclass decides which found view becomes the time and
   * which the message.
   */
  protected TaskAskItemViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvAskTime, TextView tvTaskAskMessage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvAskTime = tvAskTime;
    this.tvTaskAskMessage = tvTaskAskMessage;
  }

  @NonNull
  public static TaskAskItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TaskAskItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot false lets a list parent take the row later while root still supplies layout
    // parameters.
    return ViewDataBinding.<TaskAskItemViewBinding>inflateInternal(inflater, R.layout.task_ask_item_view, root, attachToRoot, component);
  }

  @NonNull
  public static TaskAskItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Parentless inflation with the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TaskAskItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent, so the row comes back detached and without parent layout parameters.
    return ViewDataBinding.<TaskAskItemViewBinding>inflateInternal(inflater, R.layout.task_ask_item_view, null, false, component);
  }

  public static TaskAskItemViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TaskAskItemViewBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast is valid only for a view inflated from task_ask_item_view, since the library
    // selects the binding class from the layout ID.
    return (TaskAskItemViewBinding)bind(component, view, R.layout.task_ask_item_view);
  }
}
