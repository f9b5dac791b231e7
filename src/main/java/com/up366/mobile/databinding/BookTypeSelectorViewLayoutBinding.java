/*
 * Exposes three views of book_type_selector_view_layout: a plain divider view, a TabIndicatorView
 * and a FlowRadioGroupLayout of tags. Instances come from inflating the layout or from bind on
 * views already inflated from it. Each short overload supplies DataBindingUtil's default component
 * and hands off to the longer overload, which does the work.
 */
package com.up366.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.up366.mobile.R;
import com.up366.mobile.common.views.FlowRadioGroupLayout;
import com.up366.mobile.common.views.TabIndicatorView;

public abstract class BookTypeSelectorViewLayoutBinding extends ViewDataBinding {
  @NonNull
  public final View line;

  @NonNull
  public final TabIndicatorView tabIndicator;

  @NonNull
  public final FlowRadioGroupLayout tagGroup;

  protected BookTypeSelectorViewLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, View line, TabIndicatorView tabIndicator,
      FlowRadioGroupLayout tagGroup) {
    // _localFieldCount tells ViewDataBinding how many observable fields it must track. The three
    // view fields are assigned only after the superclass is set up.
    super(_bindingComponent, _root, _localFieldCount);
    this.line = line;
    this.tabIndicator = tabIndicator;
    this.tagGroup = tagGroup;
  }

  @NonNull
  public static BookTypeSelectorViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BookTypeSelectorViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, root still supplies layout parameters for the inflated views but
    // does not become their parent.
    return ViewDataBinding.<BookTypeSelectorViewLayoutBinding>inflateInternal(inflater, R.layout.book_type_selector_view_layout, root, attachToRoot, component);
  }

  @NonNull
  public static BookTypeSelectorViewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BookTypeSelectorViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<BookTypeSelectorViewLayoutBinding>inflateInternal(inflater, R.layout.book_type_selector_view_layout, null, false, component);
  }

  public static BookTypeSelectorViewLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BookTypeSelectorViewLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Binds views that were inflated elsewhere from book_type_selector_view_layout; the cast
    // narrows the base binding returned by ViewDataBinding to this type.
    return (BookTypeSelectorViewLayoutBinding)bind(component, view, R.layout.book_type_selector_view_layout);
  }
}
