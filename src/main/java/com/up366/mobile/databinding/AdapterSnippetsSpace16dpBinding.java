/*
 * Gives typed access to the single FrameLayout of the adapter_snippets_space_16dp layout. Inflate
 * overloads create that layout, with or without a parent, and bind overloads wrap a view already
 * inflated from it. Every path uses the same layout id, and overloads lacking a component argument
 * use DataBindingUtil's default.
 */
package com.up366.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.up366.mobile.R;

public abstract class AdapterSnippetsSpace16dpBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout rootView;

  /**
   * Stores the one located FrameLayout after ViewDataBinding keeps the component, root and field
   * count.
   */
  protected AdapterSnippetsSpace16dpBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FrameLayout rootView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootView = rootView;
  }

  @NonNull
  public static AdapterSnippetsSpace16dpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is true, the root is added to the given parent during inflation.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AdapterSnippetsSpace16dpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<AdapterSnippetsSpace16dpBinding>inflateInternal(inflater, R.layout.adapter_snippets_space_16dp, root, attachToRoot, component);
  }

  @NonNull
  public static AdapterSnippetsSpace16dpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AdapterSnippetsSpace16dpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the root gets no parent layout params until the caller adds it
    // somewhere.
    return ViewDataBinding.<AdapterSnippetsSpace16dpBinding>inflateInternal(inflater, R.layout.adapter_snippets_space_16dp, null, false, component);
  }

  public static AdapterSnippetsSpace16dpBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AdapterSnippetsSpace16dpBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast presumes the view was inflated from adapter_snippets_space_16dp.
    return (AdapterSnippetsSpace16dpBinding)bind(component, view, R.layout.adapter_snippets_space_16dp);
  }
}
