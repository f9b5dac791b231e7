/*
 * Holds typed references to the three TextViews of layout view_wrong_note_sort_type, and offers
 * static factories that either inflate that layout or attach to a view already inflated from it.
 * Every inflate overload ends in ViewDataBinding.inflateInternal with the same layout id, and both
 * bind overloads go through ViewDataBinding.bind. The variants without a component argument supply
 * DataBindingUtil.getDefaultComponent().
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

public abstract class ViewWrongNoteSortTypeBinding extends ViewDataBinding {
  @NonNull
  public final TextView knowledge;

  @NonNull
  public final TextView queType;

  @NonNull
  public final TextView wrongCount;

  /**
   * A concrete subclass calls this once the views are located. _localFieldCount tells the base
   * class how many observable fields it tracks.
   */
  protected ViewWrongNoteSortTypeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView knowledge, TextView queType, TextView wrongCount) {
    super(_bindingComponent, _root, _localFieldCount);
    this.knowledge = knowledge;
    this.queType = queType;
    this.wrongCount = wrongCount;
  }

  /**
   * root supplies layout parameters for the inflated view, and attachToRoot decides whether the
   * view is also added to root.
   */
  @NonNull
  public static ViewWrongNoteSortTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewWrongNoteSortTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ViewWrongNoteSortTypeBinding>inflateInternal(inflater, R.layout.view_wrong_note_sort_type, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and no attachment, so the caller must add getRoot() to a container
   * itself.
   */
  @NonNull
  public static ViewWrongNoteSortTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewWrongNoteSortTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ViewWrongNoteSortTypeBinding>inflateInternal(inflater, R.layout.view_wrong_note_sort_type, null, false, component);
  }

  /**
   * Wraps a view that was already inflated from view_wrong_note_sort_type instead of inflating a
   * new one.
   */
  public static ViewWrongNoteSortTypeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewWrongNoteSortTypeBinding bind(@NonNull View view, @Nullable Object component) {
    return (ViewWrongNoteSortTypeBinding)bind(component, view, R.layout.view_wrong_note_sort_type);
  }
}
