/*
 * Gives typed access to five views of the me_home_my_boo_item_view_layout layout and offers static
 * factories that either inflate that layout or attach to a view already inflated from it.
 * Factories without a component argument forward to their siblings with DataBindingUtil's default
 * component, so both inflate paths and the bind path each end in one library call keyed by the
 * layout id. The protected constructor only stores the views a concrete subclass hands it.
 */
package com.up366.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.up366.mobile.R;
import com.up366.mobile.common.views.ClipCornerLayout;

public abstract class MeHomeMyBooItemViewLayoutBinding extends ViewDataBinding {
  @NonNull
  public final ImageView bookPicture;

  @NonNull
  public final TextView bookPictureName;

  @NonNull
  public final View bookPictureNameBg;

  @NonNull
  public final ClipCornerLayout clipLayout;

  @NonNull
  public final TextView tipNew;

  protected MeHomeMyBooItemViewLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView bookPicture, TextView bookPictureName,
      View bookPictureNameBg, ClipCornerLayout clipLayout, TextView tipNew) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bookPicture = bookPicture;
    this.bookPictureName = bookPictureName;
    this.bookPictureNameBg = bookPictureNameBg;
    this.clipLayout = clipLayout;
    this.tipNew = tipNew;
  }

  @NonNull
  public static MeHomeMyBooItemViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the new view is added to root; with false, root only supplies layout
    // parameters and the caller must add the view itself.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MeHomeMyBooItemViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<MeHomeMyBooItemViewLayoutBinding>inflateInternal(inflater, R.layout.me_home_my_boo_item_view_layout, root, attachToRoot, component);
  }

  @NonNull
  public static MeHomeMyBooItemViewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MeHomeMyBooItemViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<MeHomeMyBooItemViewLayoutBinding>inflateInternal(inflater, R.layout.me_home_my_boo_item_view_layout, null, false, component);
  }

  public static MeHomeMyBooItemViewLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MeHomeMyBooItemViewLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The library looks the binding up by the layout id given here, so view should be the root of
    // a tree inflated from me_home_my_boo_item_view_layout.
    return (MeHomeMyBooItemViewLayoutBinding)bind(component, view, R.layout.me_home_my_boo_item_view_layout);
  }
}
