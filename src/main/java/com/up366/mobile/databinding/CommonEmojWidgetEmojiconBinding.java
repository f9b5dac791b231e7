/*
 * Exposes the emoji panel layout common_emoj_widget_emojicon: an EmojiconPagerView, a
 * GuidePointView indicator and the root ConstraintLayout. Instances are created through inflate or
 * bind, and the default-component overloads forward to the component-taking ones.
 * CommonEmojWidgetEmojiconBindingImpl fills the three fields from the inflated views.
 */
package com.up366.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.up366.mobile.R;
import com.up366.mobile.common.views.GuidePointView;
import com.up366.mobile.course.live.tencent.view.EmojiconPagerView;

public abstract class CommonEmojWidgetEmojiconBinding extends ViewDataBinding {
  @NonNull
  public final GuidePointView indicatorView;

  @NonNull
  public final ConstraintLayout llFaceContainer;

  @NonNull
  public final EmojiconPagerView pagerView;

  protected CommonEmojWidgetEmojiconBinding(Object _bindingComponent, View _root,
      int _localFieldCount, GuidePointView indicatorView, ConstraintLayout llFaceContainer,
      EmojiconPagerView pagerView) {
    // The concrete subclass decides which mapped view fills each field; this constructor only
    // stores them.
    super(_bindingComponent, _root, _localFieldCount);
    this.indicatorView = indicatorView;
    this.llFaceContainer = llFaceContainer;
    this.pagerView = pagerView;
  }

  @NonNull
  public static CommonEmojWidgetEmojiconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CommonEmojWidgetEmojiconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Returns the binding for a newly inflated emoji panel, which is added to root only when
    // attachToRoot is true.
    return ViewDataBinding.<CommonEmojWidgetEmojiconBinding>inflateInternal(inflater, R.layout.common_emoj_widget_emojicon, root, attachToRoot, component);
  }

  @NonNull
  public static CommonEmojWidgetEmojiconBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CommonEmojWidgetEmojiconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The panel comes back without a parent, so the caller attaches it and provides layout params.
    return ViewDataBinding.<CommonEmojWidgetEmojiconBinding>inflateInternal(inflater, R.layout.common_emoj_widget_emojicon, null, false, component);
  }

  public static CommonEmojWidgetEmojiconBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CommonEmojWidgetEmojiconBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Wraps a panel already inflated from common_emoj_widget_emojicon.
    return (CommonEmojWidgetEmojiconBinding)bind(component, view, R.layout.common_emoj_widget_emojicon);
  }
}
