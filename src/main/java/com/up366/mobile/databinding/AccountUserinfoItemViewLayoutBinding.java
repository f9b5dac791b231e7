/*
 * Exposes the five views of the layout account_userinfo_item_view_layout (two clickable-looking
 * text views, an image and two labels) as final typed fields, and provides factories to create or
 * attach the binding. The non-deprecated inflate and bind overloads supply
 * DataBindingUtil.getDefaultComponent() and forward to the overloads that take a component. Those
 * overloads pass the fixed layout id to the base class and cast what comes back. A caller picks
 * inflate for a new view tree, or bind for one that already exists.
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

@SuppressWarnings("unchecked")
public abstract class AccountUserinfoItemViewLayoutBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnCopy;

  @NonNull
  public final TextView btnLogin;

  @NonNull
  public final ImageView head;

  @NonNull
  public final TextView nameAndOrgan;

  @NonNull
  public final TextView username;

  /**
   * Stores the views a subclass found for this layout. The order of the parameters follows the
   * field names, so btnCopy comes first and username last, and each is stored without a null
   * check.
   */
  protected AccountUserinfoItemViewLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView btnCopy, TextView btnLogin, ImageView head,
      TextView nameAndOrgan, TextView username) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCopy = btnCopy;
    this.btnLogin = btnLogin;
    this.head = head;
    this.nameAndOrgan = nameAndOrgan;
    this.username = username;
  }

  @NonNull
  public static AccountUserinfoItemViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AccountUserinfoItemViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id passed here is the only thing that ties this binding to its XML. If root is
    // null, attachToRoot has no parent to add the view to.
    return (AccountUserinfoItemViewLayoutBinding)inflateInternal(inflater, R.layout.account_userinfo_item_view_layout, root, attachToRoot, component);
  }

  @NonNull
  public static AccountUserinfoItemViewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AccountUserinfoItemViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (AccountUserinfoItemViewLayoutBinding)inflateInternal(inflater, R.layout.account_userinfo_item_view_layout, null, false, component);
  }

  /**
   * Use this overload when the view was inflated elsewhere, for example by a RecyclerView adapter.
   * It builds the binding around view instead of inflating a new one.
   */
  public static AccountUserinfoItemViewLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AccountUserinfoItemViewLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (AccountUserinfoItemViewLayoutBinding)bind(component, view, R.layout.account_userinfo_item_view_layout);
  }
}
