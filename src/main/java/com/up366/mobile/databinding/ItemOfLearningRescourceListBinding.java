/*
 * Gives typed access to six views of the item_of_learning_rescource_list layout. These are a
 * rounded image for the picture and five text views for the bought state, learner count,
 * description, name and price. Items come either from the static inflate overloads or from bind on
 * a view that is already inflated. Both return the concrete subclass, whose constructor stores
 * each view once in a final field. The layout and class names keep the spelling "Rescource"
 * exactly, so any rename must change both together.
 */
package com.up366.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.up366.mobile.R;
import com.up366.mobile.common.views.RoundImageView;

public abstract class ItemOfLearningRescourceListBinding extends ViewDataBinding {
  /**
   * The app's RoundImageView from its common views package.
   */
  @NonNull
  public final RoundImageView bookPicture;

  @NonNull
  public final TextView tvHasBought;

  @NonNull
  public final TextView tvNumOfLearningPeople;

  @NonNull
  public final TextView tvResDesc;

  @NonNull
  public final TextView tvResName;

  @NonNull
  public final TextView tvResPrice;

  /**
   * The six views come in alphabetical order of their field names; swapping two TextView
   * parameters would still compile but would point fields at the wrong views.
   */
  protected ItemOfLearningRescourceListBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RoundImageView bookPicture, TextView tvHasBought,
      TextView tvNumOfLearningPeople, TextView tvResDesc, TextView tvResName, TextView tvResPrice) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bookPicture = bookPicture;
    this.tvHasBought = tvHasBought;
    this.tvNumOfLearningPeople = tvNumOfLearningPeople;
    this.tvResDesc = tvResDesc;
    this.tvResName = tvResName;
    this.tvResPrice = tvResPrice;
  }

  @NonNull
  public static ItemOfLearningRescourceListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component held by DataBindingUtil and forwards.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemOfLearningRescourceListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // For list items, pass the parent with attachToRoot false so the item gets that parent's
    // LayoutParams without being added to it.
    return ViewDataBinding.<ItemOfLearningRescourceListBinding>inflateInternal(inflater, R.layout.item_of_learning_rescource_list, root, attachToRoot, component);
  }

  @NonNull
  public static ItemOfLearningRescourceListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemOfLearningRescourceListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the root view's layout_ attributes are not turned into LayoutParams.
    return ViewDataBinding.<ItemOfLearningRescourceListBinding>inflateInternal(inflater, R.layout.item_of_learning_rescource_list, null, false, component);
  }

  public static ItemOfLearningRescourceListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemOfLearningRescourceListBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Looks up the binding for this layout id and narrows the result to this class.
    return (ItemOfLearningRescourceListBinding)bind(component, view, R.layout.item_of_learning_rescource_list);
  }
}
