/*
 * Declares a typed holder for the five id'd views of R.layout.me_binding_parent_acivity_layout: a
 * back control, a GuidePointView, a RecyclerView, a share button and a title. A concrete subclass
 * passes those views to the protected constructor, which stores each in a final field. The static
 * inflate overloads build the tree from the layout, and bind wraps a root view already inflated
 * from it.
 */
package com.up366.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.up366.mobile.R;
import com.up366.mobile.common.views.GuidePointView;
import com.up366.mobile.common.views.TitleBackView;

public abstract class MeBindingParentAcivityLayoutBinding extends ViewDataBinding {
  @NonNull
  public final TitleBackView backBtn;

  @NonNull
  public final GuidePointView guide;

  @NonNull
  public final RecyclerView recycleView;

  @NonNull
  public final Button shareBtn;

  @NonNull
  public final TextView title;

  /**
   * Parameters run alphabetically by field name; a subclass must pass views in exactly this order,
   * since shareBtn and title differ in type but any two TextView-compatible arguments would not be
   * caught.
   */
  protected MeBindingParentAcivityLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TitleBackView backBtn, GuidePointView guide,
      RecyclerView recycleView, Button shareBtn, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backBtn = backBtn;
    this.guide = guide;
    this.recycleView = recycleView;
    this.shareBtn = shareBtn;
    this.title = title;
  }

  @NonNull
  public static MeBindingParentAcivityLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MeBindingParentAcivityLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the new tree is added to root; with false root only supplies layout
    // params.
    return ViewDataBinding.<MeBindingParentAcivityLayoutBinding>inflateInternal(inflater, R.layout.me_binding_parent_acivity_layout, root, attachToRoot, component);
  }

  @NonNull
  public static MeBindingParentAcivityLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the returned tree is detached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MeBindingParentAcivityLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<MeBindingParentAcivityLayoutBinding>inflateInternal(inflater, R.layout.me_binding_parent_acivity_layout, null, false, component);
  }

  public static MeBindingParentAcivityLayoutBinding bind(@NonNull View view) {
    // The view must come from this layout, because the result is cast to this class.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MeBindingParentAcivityLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (MeBindingParentAcivityLayoutBinding)bind(component, view, R.layout.me_binding_parent_acivity_layout);
  }
}
