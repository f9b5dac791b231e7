/*
 * Gives typed access to the is_book_v_activity_main layout, which exposes an image view named
 * isbvamTitleBack and an AnswerVideoView. The layout is either inflated from its resource through
 * the static overloads or wrapped from an existing view with bind. Both paths end in the runtime
 * creating the concrete subclass, which sets the two final fields in its constructor.
 */
package com.up366.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.up366.mobile.R;
import com.up366.mobile.book.studyviews.view.video.AnswerVideoView;

public abstract class IsBookVActivityMainBinding extends ViewDataBinding {
  @NonNull
  public final ImageView isbvamTitleBack;

  @NonNull
  public final AnswerVideoView video;

  /**
   * Only a concrete subclass calls this, passing the image view and then the video view.
   */
  protected IsBookVActivityMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView isbvamTitleBack, AnswerVideoView video) {
    super(_bindingComponent, _root, _localFieldCount);
    this.isbvamTitleBack = isbvamTitleBack;
    this.video = video;
  }

  @NonNull
  public static IsBookVActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Falls back to DataBindingUtil's default component and delegates.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static IsBookVActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<IsBookVActivityMainBinding>inflateInternal(inflater, R.layout.is_book_v_activity_main, root, attachToRoot, component);
  }

  @NonNull
  public static IsBookVActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the returned root is detached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static IsBookVActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<IsBookVActivityMainBinding>inflateInternal(inflater, R.layout.is_book_v_activity_main, null, false, component);
  }

  public static IsBookVActivityMainBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static IsBookVActivityMainBinding bind(@NonNull View view, @Nullable Object component) {
    // Resolves the binding for this layout id and narrows it to this class.
    return (IsBookVActivityMainBinding)bind(component, view, R.layout.is_book_v_activity_main);
  }
}
