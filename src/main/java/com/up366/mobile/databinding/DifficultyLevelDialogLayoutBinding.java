/*
 * Holds typed references to the views of the difficulty-level selection dialog. These are a close
 * image, a confirm text, one extra ImageView, and five rows, each made of a RelativeLayout
 * container, a RadioButton and a label TextView. All fields are final and assigned once in the
 * constructor, so they point at the same view instances for the binding's lifetime. The inflate
 * overloads default the binding component and then call ViewDataBinding.inflateInternal with the
 * difficulty_level_dialog_layout id, and bind attaches a binding to a tree already inflated from
 * that layout. DifficultyLevelDialogLayoutBindingImpl is the concrete subclass that supplies these
 * views.
 */
package com.up366.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.up366.mobile.R;

/**
 * 难度系数选择dialog
 */
public abstract class DifficultyLevelDialogLayoutBinding extends ViewDataBinding {
  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final TextView btnConfirm;

  /**
   * The five rows are numbered 1 to 5 in parallel across difficultyLevelN, radioButtonN and
   * levelTextN, so code that handles a row by number must use the same N in all three groups, e.g.
   * row 3 is difficultyLevel3, radioButton3 and levelText3.
   */
  @NonNull
  public final RelativeLayout difficultyLevel1;

  @NonNull
  public final RelativeLayout difficultyLevel2;

  @NonNull
  public final RelativeLayout difficultyLevel3;

  @NonNull
  public final RelativeLayout difficultyLevel4;

  @NonNull
  public final RelativeLayout difficultyLevel5;

  @NonNull
  public final ImageView imageView6;

  @NonNull
  public final TextView levelText1;

  @NonNull
  public final TextView levelText2;

  @NonNull
  public final TextView levelText3;

  @NonNull
  public final TextView levelText4;

  @NonNull
  public final TextView levelText5;

  @NonNull
  public final RadioButton radioButton1;

  @NonNull
  public final RadioButton radioButton2;

  @NonNull
  public final RadioButton radioButton3;

  @NonNull
  public final RadioButton radioButton4;

  @NonNull
  public final RadioButton radioButton5;

  /**
   * Views arrive by position, and the subclass casts each one from a fixed array slot. Adding or
   * reordering a parameter therefore means changing this signature and the argument list in
   * DifficultyLevelDialogLayoutBindingImpl together; otherwise same-typed views, such as the five
   * RelativeLayouts, would silently swap.
   */
  protected DifficultyLevelDialogLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView btnClose, TextView btnConfirm,
      RelativeLayout difficultyLevel1, RelativeLayout difficultyLevel2,
      RelativeLayout difficultyLevel3, RelativeLayout difficultyLevel4,
      RelativeLayout difficultyLevel5, ImageView imageView6, TextView levelText1, TextView levelText2,
      TextView levelText3, TextView levelText4, TextView levelText5, RadioButton radioButton1,
      RadioButton radioButton2, RadioButton radioButton3, RadioButton radioButton4,
      RadioButton radioButton5) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnClose = btnClose;
    this.btnConfirm = btnConfirm;
    this.difficultyLevel1 = difficultyLevel1;
    this.difficultyLevel2 = difficultyLevel2;
    this.difficultyLevel3 = difficultyLevel3;
    this.difficultyLevel4 = difficultyLevel4;
    this.difficultyLevel5 = difficultyLevel5;
    this.imageView6 = imageView6;
    this.levelText1 = levelText1;
    this.levelText2 = levelText2;
    this.levelText3 = levelText3;
    this.levelText4 = levelText4;
    this.levelText5 = levelText5;
    this.radioButton1 = radioButton1;
    this.radioButton2 = radioButton2;
    this.radioButton3 = radioButton3;
    this.radioButton4 = radioButton4;
    this.radioButton5 = radioButton5;
  }

  @NonNull
  public static DifficultyLevelDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Convenience form that uses DataBindingUtil's default component and forwards the parent and
    // attach flag unchanged.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DifficultyLevelDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DifficultyLevelDialogLayoutBinding>inflateInternal(inflater, R.layout.difficulty_level_dialog_layout, root, attachToRoot, component);
  }

  @NonNull
  public static DifficultyLevelDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DifficultyLevelDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the caller must add the returned root to a container or hand it to a
    // dialog itself.
    return ViewDataBinding.<DifficultyLevelDialogLayoutBinding>inflateInternal(inflater, R.layout.difficulty_level_dialog_layout, null, false, component);
  }

  public static DifficultyLevelDialogLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DifficultyLevelDialogLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must come from difficulty_level_dialog_layout; the layout id decides which binding
    // type the result is cast to.
    return (DifficultyLevelDialogLayoutBinding)bind(component, view, R.layout.difficulty_level_dialog_layout);
  }
}
