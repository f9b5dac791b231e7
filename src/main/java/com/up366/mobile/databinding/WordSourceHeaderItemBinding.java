/*
 * Binds the word_source_header_item layout to typed references for its six views: a Lottie play
 * icon, four text views and a divider view. The inflate overloads load that layout through
 * ViewDataBinding.inflateInternal, and bind wraps a view that has already been inflated. Callers
 * then reach the views through the public final fields instead of looking them up by id.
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

import com.airbnb.lottie.LottieAnimationView;
import com.up366.mobile.R;

public abstract class WordSourceHeaderItemBinding extends ViewDataBinding {

  @NonNull
  public final LottieAnimationView ivPlayIcon;

  @NonNull
  public final TextView tvAddCount;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvExplain;

  @NonNull
  public final TextView tvWordCategory;

  @NonNull
  public final View vLine;

  /**
   * The views arrive already resolved from the layout, so each field is set once here and never
   * reassigned. _localFieldCount goes unchanged to the base class.
   */
  protected WordSourceHeaderItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LottieAnimationView ivPlayIcon, TextView tvAddCount, TextView tvContent,
      TextView tvExplain, TextView tvWordCategory, View vLine) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivPlayIcon = ivPlayIcon;
    this.tvAddCount = tvAddCount;
    this.tvContent = tvContent;
    this.tvExplain = tvExplain;
    this.tvWordCategory = tvWordCategory;
    this.vLine = vLine;
  }

  @NonNull
  public static WordSourceHeaderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component, so callers need not supply one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static WordSourceHeaderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true the inflated view is added to root. When it is false, root only
    // supplies layout parameters.
    return ViewDataBinding.<WordSourceHeaderItemBinding>inflateInternal(inflater, R.layout.word_source_header_item, root, attachToRoot, component);
  }

  @NonNull
  public static WordSourceHeaderItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static WordSourceHeaderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root with attachToRoot false means the view gets no parent layout parameters until it
    // is added somewhere.
    return ViewDataBinding.<WordSourceHeaderItemBinding>inflateInternal(inflater, R.layout.word_source_header_item, null, false, component);
  }

  public static WordSourceHeaderItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static WordSourceHeaderItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind call checks the view against this layout id. The view passed in must be the
    // root of a word_source_header_item layout.
    return (WordSourceHeaderItemBinding)bind(component, view, R.layout.word_source_header_item);
  }
}
