/*
 * Gives typed access to the ten views of the activity_wrongnote_detail layout. Five of them are
 * the same views that ActivityWrongnoteBinding exposes; the others are a Toolbar, a
 * BlueButtonBottomView, a Button, an ImageButton and a LinearLayout. Instances come from inflating
 * the layout or from binding a view already inflated from it. All overloads hand the same layout
 * id to ViewDataBinding, and those without a component argument use DataBindingUtil's default.
 * Being abstract, the class relies on the concrete binding that the library registers for this
 * layout.
 */
package com.up366.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.up366.mobile.R;
import com.up366.mobile.common.views.BlueButtonBottomView;
import com.up366.mobile.common.views.CollapsingToolbarLayout;
import com.up366.mobile.common.views.TitleBackView;
import com.ylw.pullrefreshlibrary.PullRefreshLayout;

public abstract class ActivityWrongnoteDetailBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final BlueButtonBottomView bottomView;

  @NonNull
  public final Button btSelectBook;

  @NonNull
  public final ImageButton ibRankingList;

  @NonNull
  public final LinearLayout llSelectClass;

  @NonNull
  public final RecyclerView recycleView;

  @NonNull
  public final PullRefreshLayout refreshLayout;

  @NonNull
  public final TitleBackView tbvTrailBack;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final CollapsingToolbarLayout toolbarLayout;

  /**
   * Hands the component, root and observed field count to ViewDataBinding, then stores each of the
   * ten located views. No lookup happens here, so every view must be found before this constructor
   * runs.
   */
  protected ActivityWrongnoteDetailBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppBarLayout appBar, BlueButtonBottomView bottomView,
      Button btSelectBook, ImageButton ibRankingList, LinearLayout llSelectClass,
      RecyclerView recycleView, PullRefreshLayout refreshLayout, TitleBackView tbvTrailBack,
      Toolbar toolbar, CollapsingToolbarLayout toolbarLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.bottomView = bottomView;
    this.btSelectBook = btSelectBook;
    this.ibRankingList = ibRankingList;
    this.llSelectClass = llSelectClass;
    this.recycleView = recycleView;
    this.refreshLayout = refreshLayout;
    this.tbvTrailBack = tbvTrailBack;
    this.toolbar = toolbar;
    this.toolbarLayout = toolbarLayout;
  }

  @NonNull
  public static ActivityWrongnoteDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in DataBindingUtil's default component and defers to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityWrongnoteDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // If attachToRoot is true, the inflated root is added to the given parent as part of
    // inflation.
    return ViewDataBinding.<ActivityWrongnoteDetailBinding>inflateInternal(inflater, R.layout.activity_wrongnote_detail, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityWrongnoteDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityWrongnoteDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and attachToRoot false, so the root comes back unattached and without
    // parent layout params.
    return ViewDataBinding.<ActivityWrongnoteDetailBinding>inflateInternal(inflater, R.layout.activity_wrongnote_detail, null, false, component);
  }

  public static ActivityWrongnoteDetailBinding bind(@NonNull View view) {
    // Wraps an existing view rather than inflating one. The view must come from
    // activity_wrongnote_detail, whose id the two-argument form passes to the lookup before
    // casting.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityWrongnoteDetailBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ActivityWrongnoteDetailBinding)bind(component, view, R.layout.activity_wrongnote_detail);
  }
}
