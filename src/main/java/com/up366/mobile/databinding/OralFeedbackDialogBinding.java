/*
 * Groups the twenty-four views of the oral_feedback_dialog layout into one binding object. Besides
 * four ConstraintLayout containers named stateFailed, stateSelect, stateSuccess and
 * stateUploading, it holds views under the prefixes sf, sl, ss and su, including a RadioGroup, two
 * RadioButtons and a ProgressBar. The inflate overloads build the hierarchy from the layout id
 * through ViewDataBinding.inflateInternal and use DataBindingUtil.getDefaultComponent() when no
 * component is passed. bind wraps a hierarchy that was inflated before, and in both cases a
 * concrete subclass from the library fills the fields through the protected constructor.
 */
package com.up366.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.up366.mobile.R;

public abstract class OralFeedbackDialogBinding extends ViewDataBinding {
  @NonNull
  public final TextView sfCancle;

  @NonNull
  public final ImageView sfIcon;

  @NonNull
  public final TextView sfMessage;

  @NonNull
  public final TextView sfRetry;

  @NonNull
  public final TextView sfTitle;

  @NonNull
  public final TextView slCancle;

  @NonNull
  public final TextView slDescription;

  @NonNull
  public final RadioGroup slFeedbackTypeGroup;

  @NonNull
  public final TextView slFeedbackTypeTitle;

  /**
   * slScoreHigh and slScoreLow are separate RadioButton fields next to slFeedbackTypeGroup, so
   * code can check or set each button directly.
   */
  @NonNull
  public final RadioButton slScoreHigh;

  @NonNull
  public final RadioButton slScoreLow;

  @NonNull
  public final TextView slSubmit;

  @NonNull
  public final TextView slTitle;

  @NonNull
  public final ImageView ssIcon;

  @NonNull
  public final TextView ssMessage;

  @NonNull
  public final TextView ssTitle;

  /**
   * stateFailed, stateSelect, stateSuccess and stateUploading are the only container fields. The
   * other views are exposed individually too, so they can be reached without searching inside a
   * container.
   */
  @NonNull
  public final ConstraintLayout stateFailed;

  @NonNull
  public final ConstraintLayout stateSelect;

  @NonNull
  public final ConstraintLayout stateSuccess;

  @NonNull
  public final ConstraintLayout stateUploading;

  @NonNull
  public final TextView suMessage;

  /**
   * suProgressBar is the only ProgressBar, and suProgressText is a separate TextView, so any
   * progress shown as text has to be written to it apart from the bar.
   */
  @NonNull
  public final ProgressBar suProgressBar;

  @NonNull
  public final TextView suProgressText;

  @NonNull
  public final TextView suTitle;

  /**
   * All twenty-four views are taken by position in alphabetical field order, and most are
   * TextViews, so a misordered pair of same-typed arguments compiles while storing the wrong view.
   */
  protected OralFeedbackDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView sfCancle, ImageView sfIcon, TextView sfMessage, TextView sfRetry, TextView sfTitle,
      TextView slCancle, TextView slDescription, RadioGroup slFeedbackTypeGroup,
      TextView slFeedbackTypeTitle, RadioButton slScoreHigh, RadioButton slScoreLow,
      TextView slSubmit, TextView slTitle, ImageView ssIcon, TextView ssMessage, TextView ssTitle,
      ConstraintLayout stateFailed, ConstraintLayout stateSelect, ConstraintLayout stateSuccess,
      ConstraintLayout stateUploading, TextView suMessage, ProgressBar suProgressBar,
      TextView suProgressText, TextView suTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.sfCancle = sfCancle;
    this.sfIcon = sfIcon;
    this.sfMessage = sfMessage;
    this.sfRetry = sfRetry;
    this.sfTitle = sfTitle;
    this.slCancle = slCancle;
    this.slDescription = slDescription;
    this.slFeedbackTypeGroup = slFeedbackTypeGroup;
    this.slFeedbackTypeTitle = slFeedbackTypeTitle;
    this.slScoreHigh = slScoreHigh;
    this.slScoreLow = slScoreLow;
    this.slSubmit = slSubmit;
    this.slTitle = slTitle;
    this.ssIcon = ssIcon;
    this.ssMessage = ssMessage;
    this.ssTitle = ssTitle;
    this.stateFailed = stateFailed;
    this.stateSelect = stateSelect;
    this.stateSuccess = stateSuccess;
    this.stateUploading = stateUploading;
    this.suMessage = suMessage;
    this.suProgressBar = suProgressBar;
    this.suProgressText = suProgressText;
    this.suTitle = suTitle;
  }

  /**
   * root always gives the dialog content its layout parameters, and attachToRoot true also adds
   * the content to root.
   */
  @NonNull
  public static OralFeedbackDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of 
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.oral_feedback_dialog, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static OralFeedbackDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<OralFeedbackDialogBinding>inflateInternal(inflater, R.layout.oral_feedback_dialog, root, attachToRoot, component);
  }

  /**
   * Returns an unattached hierarchy under the default component; its getRoot() has no parent until
   * the caller adds it.
   */
  @NonNull
  public static OralFeedbackDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of 
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.oral_feedback_dialog, null, false, component)
   */
  @NonNull
  @Deprecated
  public static OralFeedbackDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<OralFeedbackDialogBinding>inflateInternal(inflater, R.layout.oral_feedback_dialog, null, false, component);
  }

  public static OralFeedbackDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of 
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static OralFeedbackDialogBinding bind(@NonNull View view, @Nullable Object component) {
    // view must be the root of an oral_feedback_dialog hierarchy, because the layout id given here
    // decides which binding the library builds and the cast expects that type.
    return (OralFeedbackDialogBinding)bind(component, view, R.layout.oral_feedback_dialog);
  }
}
