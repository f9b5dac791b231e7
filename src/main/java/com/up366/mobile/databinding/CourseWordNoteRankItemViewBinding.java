/*
 * Holds typed references to the seven views of the course_word_note_rank_item_view resource and
 * exposes static factories that produce them. Each inflate and bind overload resolves to
 * ViewDataBinding with R.layout.course_word_note_rank_item_view, so the returned binding always
 * matches that layout. The class is abstract with a protected constructor, so a concrete subclass
 * finds the views and passes them in once.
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
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.up366.mobile.R;

public abstract class CourseWordNoteRankItemViewBinding extends ViewDataBinding {
  /**
   * View fields are final and set only in the constructor; a new tree needs a new binding.
   */
  @NonNull
  public final ImageView ivRankNo;

  @NonNull
  public final LinearLayout rankLL;

  @NonNull
  public final TextView tvKilledCount;

  @NonNull
  public final TextView tvKilledCountLately;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvNo;

  @NonNull
  public final TextView tvWrongCount;

  /**
   * Forwards the component, root and local field count to ViewDataBinding, then stores the seven
   * views in declaration order.
   */
  protected CourseWordNoteRankItemViewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView ivRankNo, LinearLayout rankLL, TextView tvKilledCount,
      TextView tvKilledCountLately, TextView tvName, TextView tvNo, TextView tvWrongCount) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivRankNo = ivRankNo;
    this.rankLL = rankLL;
    this.tvKilledCount = tvKilledCount;
    this.tvKilledCountLately = tvKilledCountLately;
    this.tvName = tvName;
    this.tvNo = tvNo;
    this.tvWrongCount = tvWrongCount;
  }

  /**
   * attachToRoot true adds the inflated root to root; false uses root only for layout parameters,
   * and root may be null.
   */
  @NonNull
  public static CourseWordNoteRankItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Overload with an explicit component; the three-argument inflate calls it with
   * DataBindingUtil's default component.
   */
  @Deprecated
  @NonNull
  public static CourseWordNoteRankItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<CourseWordNoteRankItemViewBinding>inflateInternal(inflater, R.layout.course_word_note_rank_item_view, root, attachToRoot, component);
  }

  /**
   * Inflates with a null parent and no attach, so the caller adds getRoot() to a hierarchy.
   */
  @NonNull
  public static CourseWordNoteRankItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CourseWordNoteRankItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<CourseWordNoteRankItemViewBinding>inflateInternal(inflater, R.layout.course_word_note_rank_item_view, null, false, component);
  }

  /**
   * The view must be the root inflated from course_word_note_rank_item_view.
   */
  @NonNull
  public static CourseWordNoteRankItemViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Casts the result of the base bind, which looks the layout up by
   * R.layout.course_word_note_rank_item_view.
   */
  @Deprecated
  @NonNull
  public static CourseWordNoteRankItemViewBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (CourseWordNoteRankItemViewBinding)bind(component, view, R.layout.course_word_note_rank_item_view);
  }
}
