/*
 * Wraps the date row of a homework list item: an image button, a tips image beside it, and a text
 * view for the homework time. inflate creates the tree from R.layout.view_homework_item_date, and
 * bind attaches to a tree that already exists, for example one inflated as part of a larger item.
 * The overloads without a component argument add DataBindingUtil's default component and delegate
 * to the deprecated overloads.
 */
package com.up366.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.up366.mobile.R;

public abstract class ViewHomeworkItemDateBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton flTaskAsk;

  @NonNull
  public final ImageView ivTaskAskTips;

  @NonNull
  public final TextView tvItemHomeworkTime;

  /**
   * The three views are located inside _root before the binding is built; _localFieldCount tells
   * the base class how many observable fields to track.
   */
  protected ViewHomeworkItemDateBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageButton flTaskAsk, ImageView ivTaskAskTips,
      TextView tvItemHomeworkTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.flTaskAsk = flTaskAsk;
    this.ivTaskAskTips = ivTaskAskTips;
    this.tvItemHomeworkTime = tvItemHomeworkTime;
  }

  @NonNull
  public static ViewHomeworkItemDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component passed on is null unless one was set with
    // DataBindingUtil.setDefaultComponent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewHomeworkItemDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, the caller must add getRoot() to a parent itself; root supplies
    // only layout params.
    return ViewDataBinding.<ViewHomeworkItemDateBinding>inflateInternal(inflater, R.layout.view_homework_item_date, root, attachToRoot, component);
  }

  @NonNull
  public static ViewHomeworkItemDateBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument form with a null root and false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewHomeworkItemDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the layout_ attributes of the top element are ignored.
    return ViewDataBinding.<ViewHomeworkItemDateBinding>inflateInternal(inflater, R.layout.view_homework_item_date, null, false, component);
  }

  @NonNull
  public static ViewHomeworkItemDateBinding bind(@NonNull View view) {
    // Wraps an already inflated date row instead of making a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewHomeworkItemDateBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on view being the top of a view_homework_item_date tree.
    return (ViewHomeworkItemDateBinding)bind(component, view, R.layout.view_homework_item_date);
  }
}
