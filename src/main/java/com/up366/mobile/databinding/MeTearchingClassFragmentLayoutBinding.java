/*
 * Wraps the two views of the me_tearching_class_fragment_layout layout, recycleView and
 * refreshLayout, in a binding object. The short factory overloads add
 * DataBindingUtil.getDefaultComponent() and forward to the longer ones. Those either inflate the
 * layout id through ViewDataBinding.inflateInternal or bind an existing view. A concrete subclass
 * supplied by the library fills both fields through the protected constructor.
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

public abstract class MeTearchingClassFragmentLayoutBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recycleView;

  @NonNull
  public final PullRefreshLayout refreshLayout;

  /**
   * _localFieldCount is handed to ViewDataBinding unchanged; the class holds no state of its own
   * beyond the two views.
   */
  protected MeTearchingClassFragmentLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView recycleView, PullRefreshLayout refreshLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recycleView = recycleView;
    this.refreshLayout = refreshLayout;
  }

  /**
   * With attachToRoot false, the hierarchy takes root's layout parameters but is not added to
   * root, which leaves attaching it to the caller.
   */
  @NonNull
  public static MeTearchingClassFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of 
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.me_tearching_class_fragment_layout, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static MeTearchingClassFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<MeTearchingClassFragmentLayoutBinding>inflateInternal(inflater, R.layout.me_tearching_class_fragment_layout, root, attachToRoot, component);
  }

  /**
   * Equivalent to inflating with a null parent and attachToRoot false under the default component.
   */
  @NonNull
  public static MeTearchingClassFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of 
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.me_tearching_class_fragment_layout, null, false, component)
   */
  @NonNull
  @Deprecated
  public static MeTearchingClassFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<MeTearchingClassFragmentLayoutBinding>inflateInternal(inflater, R.layout.me_tearching_class_fragment_layout, null, false, component);
  }

  public static MeTearchingClassFragmentLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of 
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static MeTearchingClassFragmentLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The library builds the binding from the layout id passed here, not from one read off view,
    // so view must come from this layout for the result to match the cast.
    return (MeTearchingClassFragmentLayoutBinding)bind(component, view, R.layout.me_tearching_class_fragment_layout);
  }
}
