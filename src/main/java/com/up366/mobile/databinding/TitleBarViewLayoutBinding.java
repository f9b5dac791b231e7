/*
 * Holds typed references to every view in title_bar_view_layout: back control, left text, course
 * search, marquee title, input field, arrow, message, right icon, right text, right button
 * container and divider line. The class is abstract, and its constructor only stores the views it
 * is given. The subclass in this package creates them from a mapped array of views. The static
 * inflate and bind methods pass this layout's resource id to ViewDataBinding. The overloads
 * without a component argument supply DataBindingUtil's default component.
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
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.up366.mobile.R;
import com.up366.mobile.common.views.CommonEditText;
import com.up366.mobile.common.views.MarqueeTextView;
import com.up366.mobile.common.views.TitleBackView;
import com.up366.mobile.common.views.TitleMessageView;
import com.up366.mobile.common.views.TitleRightView;
import com.up366.mobile.common.views.TitleSearchClassView;

public abstract class TitleBarViewLayoutBinding extends ViewDataBinding {
  @NonNull
  public final ImageView arrow;

  @NonNull
  public final TitleBackView back;

  @NonNull
  public final TitleSearchClassView findCourse;

  @NonNull
  public final CommonEditText input;

  @NonNull
  public final TextView leftText;

  @NonNull
  public final View line;

  @NonNull
  public final TitleMessageView message;

  @NonNull
  public final LinearLayout rightBtnContainer;

  @NonNull
  public final TitleRightView rightIcon;

  @NonNull
  public final TextView rightText;

  @NonNull
  public final MarqueeTextView title;

  /**
   * Views arrive in alphabetical field order, not layout order; TitleBarViewLayoutBindingImpl
   * pulls each one from its bindings array by index, so adding a view means changing this list,
   * the fields and that index mapping together.
   */
  protected TitleBarViewLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView arrow, TitleBackView back, TitleSearchClassView findCourse, CommonEditText input,
      TextView leftText, View line, TitleMessageView message, LinearLayout rightBtnContainer,
      TitleRightView rightIcon, TextView rightText, MarqueeTextView title) {
    // _localFieldCount tells the base class how many observable fields to watch for changes; the
    // subclass passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.arrow = arrow;
    this.back = back;
    this.findCourse = findCourse;
    this.input = input;
    this.leftText = leftText;
    this.line = line;
    this.message = message;
    this.rightBtnContainer = rightBtnContainer;
    this.rightIcon = rightIcon;
    this.rightText = rightText;
    this.title = title;
  }

  @NonNull
  public static TitleBarViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with the default component; with attachToRoot true the title bar becomes a child of
    // root immediately.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TitleBarViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Deprecated because it takes a raw component object; inflateInternal inflates the resource
    // and returns the binding created for it.
    return ViewDataBinding.<TitleBarViewLayoutBinding>inflateInternal(inflater, R.layout.title_bar_view_layout, root, attachToRoot, component);
  }

  @NonNull
  public static TitleBarViewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout parameters from the XML only apply once the
    // caller adds the view to a container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TitleBarViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<TitleBarViewLayoutBinding>inflateInternal(inflater, R.layout.title_bar_view_layout, null, false, component);
  }

  public static TitleBarViewLayoutBinding bind(@NonNull View view) {
    // Use this when the title bar was inflated elsewhere, for example through an include or plain
    // LayoutInflater, to get typed access to its children.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TitleBarViewLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id picks which binding the base class creates for the view; the cast assumes the
    // view came from title_bar_view_layout.
    return (TitleBarViewLayoutBinding)bind(component, view, R.layout.title_bar_view_layout);
  }
}
