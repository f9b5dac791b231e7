/*
 * Exposes a RecyclerView, a PullRefreshLayout and a TitleBarView from layout word_note_rank_list
 * as final fields. Static factories create the binding by inflating the layout or by wrapping a
 * view already inflated from it. The inflate overloads delegate to ViewDataBinding.inflateInternal
 * and the bind overloads to ViewDataBinding.bind, all with this layout id. The component-free
 * overloads pass DataBindingUtil.getDefaultComponent().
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
import com.up366.mobile.common.views.TitleBarView;
import com.ylw.pullrefreshlibrary.PullRefreshLayout;

public abstract class WordNoteRankListBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recycleView;

  @NonNull
  public final PullRefreshLayout refreshLayout;

  @NonNull
  public final TitleBarView titleBar;

  /**
   * A subclass hands over the located views in field order; _localFieldCount is the number of
   * observable fields the base class will track.
   */
  protected WordNoteRankListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recycleView, PullRefreshLayout refreshLayout, TitleBarView titleBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recycleView = recycleView;
    this.refreshLayout = refreshLayout;
    this.titleBar = titleBar;
  }

  /**
   * root supplies layout parameters for the inflated view, and attachToRoot decides whether the
   * view is also added as a child of root.
   */
  @NonNull
  public static WordNoteRankListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static WordNoteRankListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<WordNoteRankListBinding>inflateInternal(inflater, R.layout.word_note_rank_list, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent or attachment; the caller adds getRoot() to a container.
   */
  @NonNull
  public static WordNoteRankListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static WordNoteRankListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<WordNoteRankListBinding>inflateInternal(inflater, R.layout.word_note_rank_list, null, false, component);
  }

  /**
   * Wraps an existing view hierarchy from word_note_rank_list rather than inflating a new one.
   */
  public static WordNoteRankListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static WordNoteRankListBinding bind(@NonNull View view, @Nullable Object component) {
    return (WordNoteRankListBinding)bind(component, view, R.layout.word_note_rank_list);
  }
}
