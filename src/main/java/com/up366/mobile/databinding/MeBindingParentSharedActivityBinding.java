/*
 * Declares a typed holder for the 17 id'd views of R.layout.me_binding_parent_shared_activity: a
 * share card with user photo, name, QR image and expiry text, and a bottom bar of share and save
 * actions. A concrete subclass finds the views and passes them to the protected constructor, which
 * stores each in a final field. Instances come from the static inflate overloads, which inflate
 * the layout, or from bind, which wraps an already inflated root. The overloads without a
 * component argument fall back to DataBindingUtil's default component.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.up366.mobile.R;
import com.up366.mobile.common.views.CircleImageView;
import com.up366.mobile.common.views.PaddingShadowLayout;
import com.up366.mobile.common.views.RoundImageView;

public abstract class MeBindingParentSharedActivityBinding extends ViewDataBinding {
  /**
   * Every field is final and assigned once in the constructor, so each refers to a view of the
   * single tree this binding was made for.
   */
  @NonNull
  public final TextView codeTip1;

  @NonNull
  public final PaddingShadowLayout content;

  @NonNull
  public final TextView expireTime;

  @NonNull
  public final RoundImageView image;

  /**
   * qrParent is the ImageView, while qrParentBg is a plain View; the two are separate objects and
   * are passed in that order.
   */
  @NonNull
  public final ImageView qrParent;

  @NonNull
  public final View qrParentBg;

  @NonNull
  public final ConstraintLayout shareLayout;

  /**
   * The dashboard container and the share action TextViews below it are stored as independent
   * fields; the container is not used to reach them.
   */
  @NonNull
  public final LinearLayout sharedBotoomDashboard;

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

  @NonNull
  public final CircleImageView userPhoto;

  @NonNull
  public final TextView userPublic;

  @NonNull
  public final TextView userRealname;

  /**
   * Parameter order is alphabetical by field name and differs from slot order in the subclass;
   * since many parameters are TextView, putting two of them in the wrong order still compiles but
   * binds the wrong view.
   */
  protected MeBindingParentSharedActivityBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView codeTip1, PaddingShadowLayout content, TextView expireTime,
      RoundImageView image, ImageView qrParent, View qrParentBg, ConstraintLayout shareLayout,
      LinearLayout sharedBotoomDashboard, TextView sharedCancle, TextView sharedSaveToLocal,
      TextView sharedToQq, TextView sharedToQqSpace, TextView sharedToWechatFriend,
      TextView sharedToWechatSpace, CircleImageView userPhoto, TextView userPublic,
      TextView userRealname) {
    super(_bindingComponent, _root, _localFieldCount);
    this.codeTip1 = codeTip1;
    this.content = content;
    this.expireTime = expireTime;
    this.image = image;
    this.qrParent = qrParent;
    this.qrParentBg = qrParentBg;
    this.shareLayout = shareLayout;
    this.sharedBotoomDashboard = sharedBotoomDashboard;
    this.sharedCancle = sharedCancle;
    this.sharedSaveToLocal = sharedSaveToLocal;
    this.sharedToQq = sharedToQq;
    this.sharedToQqSpace = sharedToQqSpace;
    this.sharedToWechatFriend = sharedToWechatFriend;
    this.sharedToWechatSpace = sharedToWechatSpace;
    this.userPhoto = userPhoto;
    this.userPublic = userPublic;
    this.userRealname = userRealname;
  }

  @NonNull
  public static MeBindingParentSharedActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MeBindingParentSharedActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout under root and returns the binding for its root view;
    // attachToRoot decides whether the tree is added to root.
    return ViewDataBinding.<MeBindingParentSharedActivityBinding>inflateInternal(inflater, R.layout.me_binding_parent_shared_activity, root, attachToRoot, component);
  }

  @NonNull
  public static MeBindingParentSharedActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // The result has no parent and is not attached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MeBindingParentSharedActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Parent and attach flag are fixed to null and false here.
    return ViewDataBinding.<MeBindingParentSharedActivityBinding>inflateInternal(inflater, R.layout.me_binding_parent_shared_activity, null, false, component);
  }

  public static MeBindingParentSharedActivityBinding bind(@NonNull View view) {
    // The view must be the root of a tree from this layout, or the cast to this class cannot hold.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MeBindingParentSharedActivityBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Gets the binding for view under this layout id and casts it.
    return (MeBindingParentSharedActivityBinding)bind(component, view, R.layout.me_binding_parent_shared_activity);
  }
}
