/*
 * Binds the fragment_homework_list layout and exposes a PullRefreshLayout and a RecyclerView as
 * final fields set once by the constructor. The inflate overloads without a component argument
 * supply DataBindingUtil's default component and then delegate to the ones that call
 * ViewDataBinding.inflateInternal with this layout id. bind wraps a view tree already inflated
 * from the same layout.
 */
package com.up366.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.up366.mobile.R;
import com.ylw.pullrefreshlibrary.PullRefreshLayout;

public abstract class FragmentHomeworkListBinding extends ViewDataBinding {
  @NonNull
  public final PullRefreshLayout pullRefresh;

  @NonNull
  public final RecyclerView recycleView;

  /**
   * Receives the two views the library located in the layout. The component and field count pass
   * straight to ViewDataBinding.
   */
  protected FragmentHomeworkListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      PullRefreshLayout pullRefresh, RecyclerView recycleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.pullRefresh = pullRefresh;
    this.recycleView = recycleView;
  }

  @NonNull
  public static FragmentHomeworkListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Keeps the caller's parent and attach flag and only fills in the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentHomeworkListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.fragment_homework_list under the given parent and attaches it only when
    // attachToRoot is true.
    return ViewDataBinding.<FragmentHomeworkListBinding>inflateInternal(inflater, R.layout.fragment_homework_list, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentHomeworkListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentHomeworkListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the returned root is detached until the caller adds it.
    return ViewDataBinding.<FragmentHomeworkListBinding>inflateInternal(inflater, R.layout.fragment_homework_list, null, false, component);
  }

  public static FragmentHomeworkListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentHomeworkListBinding bind(@NonNull View view, @Nullable Object component) {
    // The fragment_homework_list id makes the library return this binding type, which is why the
    // cast holds.
    return (FragmentHomeworkListBinding)bind(component, view, R.layout.fragment_homework_list);
  }
}
