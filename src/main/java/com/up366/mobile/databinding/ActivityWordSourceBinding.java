/*
 * Gives typed access to the activity_word_source layout, whose two views are a RecyclerView and a
 * PullRefreshLayout. Every inflate and bind overload resolves to the same layout id, so a binding
 * can be made by inflating fresh views or by wrapping views already inflated from that layout.
 * Overloads without a component argument supply DataBindingUtil's default one.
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

public abstract class ActivityWordSourceBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recycleView;

  @NonNull
  public final PullRefreshLayout refreshLayout;

  /**
   * The views arrive already located; this class only stores them and leaves id lookup to the
   * concrete subclass.
   */
  protected ActivityWordSourceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recycleView, PullRefreshLayout refreshLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recycleView = recycleView;
    this.refreshLayout = refreshLayout;
  }

  @NonNull
  public static ActivityWordSourceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component, so it behaves like the deprecated four-argument form.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityWordSourceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityWordSourceBinding>inflateInternal(inflater, R.layout.activity_word_source, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityWordSourceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityWordSourceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and attachToRoot false mean the caller must add the returned root to a view
    // tree itself.
    return ViewDataBinding.<ActivityWordSourceBinding>inflateInternal(inflater, R.layout.activity_word_source, null, false, component);
  }

  public static ActivityWordSourceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityWordSourceBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for views inflated from activity_word_source; bind looks the binding up
    // by that id.
    return (ActivityWordSourceBinding)bind(component, view, R.layout.activity_word_source);
  }
}
