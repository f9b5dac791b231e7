/*
 * Provides typed references to a LinearLayout, an ImageView and five TextViews from the
 * rank_list_item_view layout. Each static inflate or bind overload that lacks a component
 * delegates to a @Deprecated overload with DataBindingUtil.getDefaultComponent(). That overload
 * then resolves R.layout.rank_list_item_view through ViewDataBinding. A concrete subclass finds
 * the views and hands them to the protected constructor.
 */
package com.up366.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.up366.mobile.R;

public abstract class RankListItemViewBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout bgLayout;

  @NonNull
  public final ImageView ivRank;

  @NonNull
  public final TextView tvHasDestroyCount;

  @NonNull
  public final TextView tvRank;

  @NonNull
  public final TextView tvRankName;

  @NonNull
  public final TextView tvRemainCount;

  @NonNull
  public final TextView tvTodayDestroyCount;

  /**
   * Four of the TextView parameters sit next to each other with the same type. Passing them in the
   * wrong order compiles but sends text to the wrong view, so a subclass must follow the declared
   * order.
   */
  protected RankListItemViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout bgLayout, ImageView ivRank, TextView tvHasDestroyCount, TextView tvRank,
      TextView tvRankName, TextView tvRemainCount, TextView tvTodayDestroyCount) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bgLayout = bgLayout;
    this.ivRank = ivRank;
    this.tvHasDestroyCount = tvHasDestroyCount;
    this.tvRank = tvRank;
    this.tvRankName = tvRankName;
    this.tvRemainCount = tvRemainCount;
    this.tvTodayDestroyCount = tvTodayDestroyCount;
  }

  @NonNull
  public static RankListItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component. When attachToRoot is false, root may still supply
    // layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RankListItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<RankListItemViewBinding>inflateInternal(inflater, R.layout.rank_list_item_view, root, attachToRoot, component);
  }

  @NonNull
  public static RankListItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RankListItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false yield an unattached view whose root layout_ attributes are not
    // applied until it is added somewhere.
    return ViewDataBinding.<RankListItemViewBinding>inflateInternal(inflater, R.layout.rank_list_item_view, null, false, component);
  }

  public static RankListItemViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RankListItemViewBinding bind(@NonNull View view, @Nullable Object component) {
    // Fetches the binding registered for rank_list_item_view on this view and casts it to this
    // type.
    return (RankListItemViewBinding)bind(component, view, R.layout.rank_list_item_view);
  }
}
