/*
 * Exposes four FrameLayout cells and four TextViews from the rank_list_header_item layout as final
 * fields. Static inflate and bind factories build the binding. Overloads without a component
 * delegate to @Deprecated versions that take DataBindingUtil.getDefaultComponent(), and those call
 * ViewDataBinding.inflateInternal or bind with R.layout.rank_list_header_item. The views are fixed
 * at construction, and the class defines no binding logic of its own.
 */
package com.up366.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.up366.mobile.R;

public abstract class RankListHeaderItemBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout flHasDestroyWord;

  @NonNull
  public final FrameLayout flName;

  @NonNull
  public final FrameLayout flRemainWord;

  @NonNull
  public final FrameLayout flTodayDestroyWord;

  @NonNull
  public final TextView tvHasDestroyWord;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvRemainWord;

  @NonNull
  public final TextView tvTodayDestroyWord;

  /**
   * The views arrive in field-name order: the four FrameLayouts first, then the four TextViews,
   * each group sorted by name. A subclass must pass them in exactly this order, because same-typed
   * arguments in swapped positions still compile.
   */
  protected RankListHeaderItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout flHasDestroyWord, FrameLayout flName, FrameLayout flRemainWord,
      FrameLayout flTodayDestroyWord, TextView tvHasDestroyWord, TextView tvName,
      TextView tvRemainWord, TextView tvTodayDestroyWord) {
    super(_bindingComponent, _root, _localFieldCount);
    this.flHasDestroyWord = flHasDestroyWord;
    this.flName = flName;
    this.flRemainWord = flRemainWord;
    this.flTodayDestroyWord = flTodayDestroyWord;
    this.tvHasDestroyWord = tvHasDestroyWord;
    this.tvName = tvName;
    this.tvRemainWord = tvRemainWord;
    this.tvTodayDestroyWord = tvTodayDestroyWord;
  }

  @NonNull
  public static RankListHeaderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards to the four-argument overload using the default component; root and attachToRoot
    // keep their usual LayoutInflater meaning.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RankListHeaderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<RankListHeaderItemBinding>inflateInternal(inflater, R.layout.rank_list_header_item, root, attachToRoot, component);
  }

  @NonNull
  public static RankListHeaderItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RankListHeaderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent and without attaching; the caller is responsible for adding the
    // returned root to a container.
    return ViewDataBinding.<RankListHeaderItemBinding>inflateInternal(inflater, R.layout.rank_list_header_item, null, false, component);
  }

  public static RankListHeaderItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RankListHeaderItemBinding bind(@NonNull View view, @Nullable Object component) {
    // Retrieves the binding for an already inflated rank_list_header_item view and casts it to
    // this type.
    return (RankListHeaderItemBinding)bind(component, view, R.layout.rank_list_header_item);
  }
}
