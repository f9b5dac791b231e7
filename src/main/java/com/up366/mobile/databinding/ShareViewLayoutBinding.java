/*
 * Abstract binding type for the share sheet layout, exposing six text views, one for each share
 * target plus save-to-local and cancel. Each inflate overload funnels into
 * ViewDataBinding.inflateInternal with R.layout.share_view_layout, and each bind overload wraps an
 * existing view of that layout. When no component is given, DataBindingUtil's default component is
 * passed through. A concrete subclass supplies the six views via the protected constructor.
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

public abstract class ShareViewLayoutBinding extends ViewDataBinding {
  @NonNull
  public final TextView sharedCancle;

  @NonNull
  public final TextView sharedSaveToLocal;

  @NonNull
  public final TextView sharedToQq;

  @NonNull
  public final TextView sharedToQqSpace;

  @NonNull
  public final TextView sharedToWechatFriend;

  @NonNull
  public final TextView sharedToWechatSpace;

  /**
   * The fields are assigned straight from the arguments in declaration order. A subclass must pass
   * them in this parameter order, or the click targets end up attached to the wrong option.
   */
  protected ShareViewLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView sharedCancle, TextView sharedSaveToLocal, TextView sharedToQq,
      TextView sharedToQqSpace, TextView sharedToWechatFriend, TextView sharedToWechatSpace) {
    super(_bindingComponent, _root, _localFieldCount);
    this.sharedCancle = sharedCancle;
    this.sharedSaveToLocal = sharedSaveToLocal;
    this.sharedToQq = sharedToQq;
    this.sharedToQqSpace = sharedToQqSpace;
    this.sharedToWechatFriend = sharedToWechatFriend;
    this.sharedToWechatSpace = sharedToWechatSpace;
  }

  @NonNull
  public static ShareViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the component-taking overload with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ShareViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout ID is fixed, so this binding always wraps share_view_layout; attachToRoot decides
    // whether the result is added to root.
    return ViewDataBinding.<ShareViewLayoutBinding>inflateInternal(inflater, R.layout.share_view_layout, root, attachToRoot, component);
  }

  @NonNull
  public static ShareViewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form: no parent and the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ShareViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachToRoot false, the sheet is returned detached and without parent
    // layout parameters.
    return ViewDataBinding.<ShareViewLayoutBinding>inflateInternal(inflater, R.layout.share_view_layout, null, false, component);
  }

  public static ShareViewLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ShareViewLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The library picks the binding class from the layout ID. The cast only holds for a view
    // inflated from share_view_layout.
    return (ShareViewLayoutBinding)bind(component, view, R.layout.share_view_layout);
  }
}
