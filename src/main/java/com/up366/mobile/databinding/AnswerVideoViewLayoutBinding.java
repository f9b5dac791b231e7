/*
 * Gives typed access to the 23 views of the answer_video_view_layout layout, held in the
 * FrameLayout videoLayout. These include a SurfaceView and an ImageView, the loadTip and errTip
 * panels with their progress, text and refresh views, and a playMain button with a
 * ContentLoadingProgressBar. There are also two control bars with matching members, one set
 * suffixed Static, each with a play button, a SeekBar and two time TextViews. Callers inflate the
 * layout or bind a view already inflated from it. All overloads share the one layout id, and those
 * without a component use DataBindingUtil's default. AnswerVideoViewLayoutBindingImpl locates the
 * views and passes them in.
 */
package com.up366.mobile.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.up366.mobile.R;

public abstract class AnswerVideoViewLayoutBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout alphaLayer;

  @NonNull
  public final ImageButton avvErrorRefresh;

  @NonNull
  public final TextView avvErrorTipInfo;

  @NonNull
  public final ImageView avvPost;

  @NonNull
  public final SurfaceView avvSurface;

  @NonNull
  public final LinearLayout ctrlContent;

  @NonNull
  public final LinearLayout errTip;

  @NonNull
  public final ImageButton fullBtn;

  @NonNull
  public final ProgressBar loadProgress;

  @NonNull
  public final TextView loadProgressText;

  @NonNull
  public final LinearLayout loadTip;

  @NonNull
  public final ImageButton playBtn;

  @NonNull
  public final ImageButton playBtnStatic;

  @NonNull
  public final ImageButton playMain;

  @NonNull
  public final ContentLoadingProgressBar progress;

  /**
   * seekBar and seekBarStatic share a type, as do the four time TextViews and several
   * ImageButtons. An argument swapped between such views in the constructor call would still
   * compile but would bind the wrong view.
   */
  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final SeekBar seekBarStatic;

  @NonNull
  public final LinearLayout staticControlBar;

  @NonNull
  public final TextView timeTextCur;

  @NonNull
  public final TextView timeTextCurStatic;

  @NonNull
  public final TextView timeTextTot;

  @NonNull
  public final TextView timeTextTotStatic;

  @NonNull
  public final FrameLayout videoLayout;

  /**
   * Parameters follow alphabetical field order, not layout order. AnswerVideoViewLayoutBindingImpl
   * maps its binding slots onto this order, so adding or removing a view means changing both lists
   * together.
   */
  protected AnswerVideoViewLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FrameLayout alphaLayer, ImageButton avvErrorRefresh,
      TextView avvErrorTipInfo, ImageView avvPost, SurfaceView avvSurface,
      LinearLayout ctrlContent, LinearLayout errTip, ImageButton fullBtn, ProgressBar loadProgress,
      TextView loadProgressText, LinearLayout loadTip, ImageButton playBtn,
      ImageButton playBtnStatic, ImageButton playMain, ContentLoadingProgressBar progress,
      SeekBar seekBar, SeekBar seekBarStatic, LinearLayout staticControlBar, TextView timeTextCur,
      TextView timeTextCurStatic, TextView timeTextTot, TextView timeTextTotStatic,
      FrameLayout videoLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.alphaLayer = alphaLayer;
    this.avvErrorRefresh = avvErrorRefresh;
    this.avvErrorTipInfo = avvErrorTipInfo;
    this.avvPost = avvPost;
    this.avvSurface = avvSurface;
    this.ctrlContent = ctrlContent;
    this.errTip = errTip;
    this.fullBtn = fullBtn;
    this.loadProgress = loadProgress;
    this.loadProgressText = loadProgressText;
    this.loadTip = loadTip;
    this.playBtn = playBtn;
    this.playBtnStatic = playBtnStatic;
    this.playMain = playMain;
    this.progress = progress;
    this.seekBar = seekBar;
    this.seekBarStatic = seekBarStatic;
    this.staticControlBar = staticControlBar;
    this.timeTextCur = timeTextCur;
    this.timeTextCurStatic = timeTextCurStatic;
    this.timeTextTot = timeTextTot;
    this.timeTextTotStatic = timeTextTotStatic;
    this.videoLayout = videoLayout;
  }

  @NonNull
  public static AnswerVideoViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component and defers to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AnswerVideoViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<AnswerVideoViewLayoutBinding>inflateInternal(inflater, R.layout.answer_video_view_layout, root, attachToRoot, component);
  }

  @NonNull
  public static AnswerVideoViewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AnswerVideoViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with a null parent and attachToRoot false, returning a detached root.
    return ViewDataBinding.<AnswerVideoViewLayoutBinding>inflateInternal(inflater, R.layout.answer_video_view_layout, null, false, component);
  }

  public static AnswerVideoViewLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AnswerVideoViewLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // Works only on a view inflated from answer_video_view_layout, whose id the lookup uses before
    // the cast.
    return (AnswerVideoViewLayoutBinding)bind(component, view, R.layout.answer_video_view_layout);
  }
}
