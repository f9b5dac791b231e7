/*
 * Gives typed, final access to the twenty-two views of the layout activity_1v1_live_tencent. These
 * views include two LiveUserVideoView panels, a TXCloudVideoView, a Lottie animation, a
 * QMUITabSegment and a Chronometer. The static inflate and bind overloads mirror each other: those
 * without a component use DataBindingUtil.getDefaultComponent(), and the deprecated ones pass
 * R.layout.activity_1v1_live_tencent to inflateInternal or bind and cast the result. The
 * constructor is protected, so a concrete subclass maps the views into its arguments and then
 * holds the state needed for rebinding. The fields are set once and never reassigned, so the view
 * references stay valid for the binding's lifetime.
 */
package com.up366.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.up366.mobile.R;
import com.up366.mobile.course.live.tencent.view.LiveUserVideoView;
import com.up366.mobile.course.live.tencent.view.TxLiveStateView;
import com.up366.qmui.widget.tab.QMUITabSegment;

@SuppressWarnings("unchecked")
public abstract class Activity1v1LiveTencentBinding extends ViewDataBinding {
  @NonNull
  public final Button btOpenChat;

  @NonNull
  public final Button btOpenUsers;

  @NonNull
  public final Chronometer chronTime;

  /**
   * Each field keeps the view type declared for its id. A custom class such as TxLiveStateView or
   * LiveUserVideoView is reachable here without a cast.
   */
  @NonNull
  public final ConstraintLayout clMinVideo;

  @NonNull
  public final FrameLayout flChatOrUsers;

  @NonNull
  public final FrameLayout flLiveMain;

  @NonNull
  public final FrameLayout flLiveTitle;

  /**
   * flRoot is the root of the inflated tree, the same view that getRoot() returns.
   */
  @NonNull
  public final FrameLayout flRoot;

  @NonNull
  public final ImageButton ibBack;

  @NonNull
  public final ImageButton ibChatUserClose;

  @NonNull
  public final ImageView ivTitleLiveStart;

  @NonNull
  public final LottieAnimationView lavStudentPraise;

  @NonNull
  public final TxLiveStateView liveState;

  @NonNull
  public final LinearLayout llStudentPraise;

  @NonNull
  public final FrameLayout rlChatUsers;

  @NonNull
  public final LiveUserVideoView studentVideo;

  @NonNull
  public final QMUITabSegment tabSegment;

  @NonNull
  public final TXCloudVideoView teacherSubStream;

  @NonNull
  public final LiveUserVideoView teacherVideo;

  @NonNull
  public final TextView tvLiveName;

  @NonNull
  public final TextView tvMsgUnreadNumber;

  @NonNull
  public final TextView tvNoStartTips;

  /**
   * The parameters are in alphabetical order of the field names, not in layout order. A subclass
   * must therefore pass each view in the matching slot: for example, flRoot is the eighth view
   * argument and tvNoStartTips the last. Swapping two slots of the same type, such as teacherVideo
   * and studentVideo, would compile but bind the wrong views.
   */
  protected Activity1v1LiveTencentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btOpenChat, Button btOpenUsers, Chronometer chronTime,
      ConstraintLayout clMinVideo, FrameLayout flChatOrUsers, FrameLayout flLiveMain,
      FrameLayout flLiveTitle, FrameLayout flRoot, ImageButton ibBack, ImageButton ibChatUserClose,
      ImageView ivTitleLiveStart, LottieAnimationView lavStudentPraise, TxLiveStateView liveState,
      LinearLayout llStudentPraise, FrameLayout rlChatUsers, LiveUserVideoView studentVideo,
      QMUITabSegment tabSegment, TXCloudVideoView teacherSubStream, LiveUserVideoView teacherVideo,
      TextView tvLiveName, TextView tvMsgUnreadNumber, TextView tvNoStartTips) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btOpenChat = btOpenChat;
    this.btOpenUsers = btOpenUsers;
    this.chronTime = chronTime;
    this.clMinVideo = clMinVideo;
    this.flChatOrUsers = flChatOrUsers;
    this.flLiveMain = flLiveMain;
    this.flLiveTitle = flLiveTitle;
    this.flRoot = flRoot;
    this.ibBack = ibBack;
    this.ibChatUserClose = ibChatUserClose;
    this.ivTitleLiveStart = ivTitleLiveStart;
    this.lavStudentPraise = lavStudentPraise;
    this.liveState = liveState;
    this.llStudentPraise = llStudentPraise;
    this.rlChatUsers = rlChatUsers;
    this.studentVideo = studentVideo;
    this.tabSegment = tabSegment;
    this.teacherSubStream = teacherSubStream;
    this.teacherVideo = teacherVideo;
    this.tvLiveName = tvLiveName;
    this.tvMsgUnreadNumber = tvMsgUnreadNumber;
    this.tvNoStartTips = tvNoStartTips;
  }

  @NonNull
  public static Activity1v1LiveTencentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static Activity1v1LiveTencentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true the inflated FrameLayout root is added to root. When it is false,
    // root only supplies layout params.
    return (Activity1v1LiveTencentBinding)inflateInternal(inflater, R.layout.activity_1v1_live_tencent, root, attachToRoot, component);
  }

  @NonNull
  public static Activity1v1LiveTencentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static Activity1v1LiveTencentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (Activity1v1LiveTencentBinding)inflateInternal(inflater, R.layout.activity_1v1_live_tencent, null, false, component);
  }

  /**
   * This is used when the view tree of activity_1v1_live_tencent already exists. The binding is
   * built over it without inflating again.
   */
  public static Activity1v1LiveTencentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static Activity1v1LiveTencentBinding bind(@NonNull View view, @Nullable Object component) {
    return (Activity1v1LiveTencentBinding)bind(component, view, R.layout.activity_1v1_live_tencent);
  }
}
