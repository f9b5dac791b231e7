/*
 * Provides typed references to the feedback task record dialog's views, which include four
 * LinearLayouts named for states: tip, progress, success and failed. The other views carry
 * prefixes that match the state names. The st fields are a message plus cancel and continue texts,
 * sp is a title with a ProgressBar, sf repeats the message, cancel and continue trio, and a
 * separate percentText TextView is also exposed. Nothing in this class changes visibility or text,
 * so switching between states is up to the code that holds the binding. The inflate and bind
 * overloads work as in the other bindings, all keyed on R.layout.feedback_task_record_dialog.
 */
package com.up366.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.up366.mobile.R;

public abstract class FeedbackTaskRecordDialogBinding extends ViewDataBinding {
  @NonNull
  public final TextView percentText;

  @NonNull
  public final TextView sfCancel;

  @NonNull
  public final TextView sfContinue;

  @NonNull
  public final TextView sfMessage;

  @NonNull
  public final ProgressBar spProgress;

  @NonNull
  public final TextView spTitle;

  @NonNull
  public final TextView stCancel;

  @NonNull
  public final TextView stContinue;

  @NonNull
  public final TextView stMessage;

  @NonNull
  public final LinearLayout stateFailed;

  @NonNull
  public final LinearLayout stateProgress;

  @NonNull
  public final LinearLayout stateSuccess;

  @NonNull
  public final LinearLayout stateTip;

  /**
   * Thirteen views arrive by position, and the concrete subclass casts each from a fixed slot.
   * Reordering parameters here would silently swap same-typed references such as the seven
   * TextViews or the four LinearLayouts.
   */
  protected FeedbackTaskRecordDialogBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView percentText, TextView sfCancel, TextView sfContinue,
      TextView sfMessage, ProgressBar spProgress, TextView spTitle, TextView stCancel,
      TextView stContinue, TextView stMessage, LinearLayout stateFailed,
      LinearLayout stateProgress, LinearLayout stateSuccess, LinearLayout stateTip) {
    super(_bindingComponent, _root, _localFieldCount);
    this.percentText = percentText;
    this.sfCancel = sfCancel;
    this.sfContinue = sfContinue;
    this.sfMessage = sfMessage;
    this.spProgress = spProgress;
    this.spTitle = spTitle;
    this.stCancel = stCancel;
    this.stContinue = stContinue;
    this.stMessage = stMessage;
    this.stateFailed = stateFailed;
    this.stateProgress = stateProgress;
    this.stateSuccess = stateSuccess;
    this.stateTip = stateTip;
  }

  @NonNull
  public static FeedbackTaskRecordDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Convenience form that fills in DataBindingUtil's default component and keeps the given
    // parent and attach flag.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FeedbackTaskRecordDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the dialog layout under the given parent and attaches it only when attachToRoot is
    // true.
    return ViewDataBinding.<FeedbackTaskRecordDialogBinding>inflateInternal(inflater, R.layout.feedback_task_record_dialog, root, attachToRoot, component);
  }

  @NonNull
  public static FeedbackTaskRecordDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FeedbackTaskRecordDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes no parent, so the caller, typically a dialog, must attach the returned root itself.
    return ViewDataBinding.<FeedbackTaskRecordDialogBinding>inflateInternal(inflater, R.layout.feedback_task_record_dialog, null, false, component);
  }

  public static FeedbackTaskRecordDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FeedbackTaskRecordDialogBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id passed here determines the binding type, which is why the cast to
    // FeedbackTaskRecordDialogBinding holds.
    return (FeedbackTaskRecordDialogBinding)bind(component, view, R.layout.feedback_task_record_dialog);
  }
}
