/*
 * Exposes the seven views of layout word_source_content_item as final fields: a ConstraintLayout,
 * an ImageView, a LinearLayout, three TextViews and a plain View. Instances come either from
 * inflating that layout or from binding a view already inflated from it. Every inflate overload
 * funnels into ViewDataBinding.inflateInternal with the layout id, and every bind overload into
 * ViewDataBinding.bind. The overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent().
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.up366.mobile.R;

public abstract class WordSourceContentItemBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout foldContainer;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final LinearLayout llContainer;

  @NonNull
  public final TextView tvAbstract;

  @NonNull
  public final TextView tvAddTime;

  @NonNull
  public final TextView tvSourceType;

  @NonNull
  public final View vLine;

  /**
   * Parameters follow the alphabetical field order, from foldContainer to vLine. A subclass must
   * pass the three TextViews in exactly that order, since their shared type hides a swap from the
   * compiler.
   */
  protected WordSourceContentItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout foldContainer, ImageView ivArrow,
      LinearLayout llContainer, TextView tvAbstract, TextView tvAddTime, TextView tvSourceType,
      View vLine) {
    super(_bindingComponent, _root, _localFieldCount);
    this.foldContainer = foldContainer;
    this.ivArrow = ivArrow;
    this.llContainer = llContainer;
    this.tvAbstract = tvAbstract;
    this.tvAddTime = tvAddTime;
    this.tvSourceType = tvSourceType;
    this.vLine = vLine;
  }

  /**
   * root supplies layout parameters, and attachToRoot controls whether the inflated view is also
   * added to root.
   */
  @NonNull
  public static WordSourceContentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static WordSourceContentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<WordSourceContentItemBinding>inflateInternal(inflater, R.layout.word_source_content_item, root, attachToRoot, component);
  }

  /**
   * Inflates detached from any parent, so getRoot() still has to be added to a container by the
   * caller.
   */
  @NonNull
  public static WordSourceContentItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static WordSourceContentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<WordSourceContentItemBinding>inflateInternal(inflater, R.layout.word_source_content_item, null, false, component);
  }

  /**
   * Reuses a view hierarchy already inflated from word_source_content_item instead of inflating a
   * new one.
   */
  public static WordSourceContentItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static WordSourceContentItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (WordSourceContentItemBinding)bind(component, view, R.layout.word_source_content_item);
  }
}
