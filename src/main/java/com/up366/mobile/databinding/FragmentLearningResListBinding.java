/*
 * Exposes the two views of the fragment_learning_res_list layout, a PullRefreshLayout and a
 * RecyclerView named rvResList, as final fields set once by the constructor. Each inflate call
 * ends in ViewDataBinding.inflateInternal with this layout id, after the overloads without a
 * component argument substitute DataBindingUtil's default one. bind attaches a binding to a view
 * already inflated from the same layout.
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

/**
 * 学习素材
 */
public abstract class FragmentLearningResListBinding extends ViewDataBinding {
  @NonNull
  public final PullRefreshLayout pullRefreshLayout;

  @NonNull
  public final RecyclerView rvResList;

  /**
   * Stores the two views handed over by the concrete binding; their parameter order must match the
   * order that binding passes them.
   */
  protected FragmentLearningResListBinding(Object _bindingComponent, View _root,
      int _localFieldCount, PullRefreshLayout pullRefreshLayout, RecyclerView rvResList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.pullRefreshLayout = pullRefreshLayout;
    this.rvResList = rvResList;
  }

  @NonNull
  public static FragmentLearningResListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Convenience form that supplies the default binding component and passes the parent and
    // attach flag through.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentLearningResListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.fragment_learning_res_list under the given parent and attaches it only
    // when attachToRoot is true.
    return ViewDataBinding.<FragmentLearningResListBinding>inflateInternal(inflater, R.layout.fragment_learning_res_list, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentLearningResListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentLearningResListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is used, so the layout's root gets no parent layout parameters until the caller
    // adds it to a container.
    return ViewDataBinding.<FragmentLearningResListBinding>inflateInternal(inflater, R.layout.fragment_learning_res_list, null, false, component);
  }

  public static FragmentLearningResListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentLearningResListBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds because the fragment_learning_res_list id selects this binding type.
    return (FragmentLearningResListBinding)bind(component, view, R.layout.fragment_learning_res_list);
  }
}
