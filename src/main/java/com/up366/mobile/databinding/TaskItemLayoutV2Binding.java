/*
 * Abstract binding type for the task list item layout, holding 18 final view references, from
 * name, score and end-time texts to six top-right RoundBorderTextView badges and two buttons. The
 * inflate overloads pass R.layout.task_item_layout_v2 to ViewDataBinding.inflateInternal, and the
 * bind overloads wrap an inflated item; DataBindingUtil's default component is used when none is
 * passed. A concrete subclass looks up the views and passes them to the protected constructor in
 * its fixed parameter order, which is alphabetical by field name rather than the order of the
 * views in the layout.
 */
package com.up366.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.up366.mobile.R;
import com.up366.mobile.common.views.RoundBorderTextView;

public abstract class TaskItemLayoutV2Binding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout clTaskNameScore;

  @NonNull
  public final TextView endTime;

  @NonNull
  public final LinearLayout llTaskEndTimeCourse;

  @NonNull
  public final ImageView lock;

  @NonNull
  public final TextView taskAnsweredPercent;

  @NonNull
  public final Button taskHistory;

  @NonNull
  public final TextView taskName;

  @NonNull
  public final Button taskReport;

  @NonNull
  public final TextView taskScore;

  /**
   * The six taskTopRight fields share the RoundBorderTextView type, so a swapped argument compiles
   * and would show one badge in another's place.
   */
  @NonNull
  public final RoundBorderTextView taskTopRightBoruogonggu;

  @NonNull
  public final RoundBorderTextView taskTopRightChongfulianxi;

  @NonNull
  public final RoundBorderTextView taskTopRightMokao;

  @NonNull
  public final RoundBorderTextView taskTopRightShangchuanshibai;

  @NonNull
  public final RoundBorderTextView taskTopRightWeikaishi;

  @NonNull
  public final RoundBorderTextView taskTopRightWeizuoda;

  @NonNull
  public final LinearLayout topLayout;

  @NonNull
  public final TextView tvHomeworkClassName;

  /**
   * Typed as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View viewCourseLine;

  /**
   * Each argument is assigned to the field of the same name, so a subclass must match this order
   * exactly. Of the 18 views, the six RoundBorderTextView parameters and the several TextView
   * parameters are the easiest to mix up, because the types still line up.
   */
  protected TaskItemLayoutV2Binding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout clTaskNameScore, TextView endTime, LinearLayout llTaskEndTimeCourse,
      ImageView lock, TextView taskAnsweredPercent, Button taskHistory, TextView taskName,
      Button taskReport, TextView taskScore, RoundBorderTextView taskTopRightBoruogonggu,
      RoundBorderTextView taskTopRightChongfulianxi, RoundBorderTextView taskTopRightMokao,
      RoundBorderTextView taskTopRightShangchuanshibai, RoundBorderTextView taskTopRightWeikaishi,
      RoundBorderTextView taskTopRightWeizuoda, LinearLayout topLayout, TextView tvHomeworkClassName,
      View viewCourseLine) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clTaskNameScore = clTaskNameScore;
    this.endTime = endTime;
    this.llTaskEndTimeCourse = llTaskEndTimeCourse;
    this.lock = lock;
    this.taskAnsweredPercent = taskAnsweredPercent;
    this.taskHistory = taskHistory;
    this.taskName = taskName;
    this.taskReport = taskReport;
    this.taskScore = taskScore;
    this.taskTopRightBoruogonggu = taskTopRightBoruogonggu;
    this.taskTopRightChongfulianxi = taskTopRightChongfulianxi;
    this.taskTopRightMokao = taskTopRightMokao;
    this.taskTopRightShangchuanshibai = taskTopRightShangchuanshibai;
    this.taskTopRightWeikaishi = taskTopRightWeikaishi;
    this.taskTopRightWeizuoda = taskTopRightWeizuoda;
    this.topLayout = topLayout;
    this.tvHomeworkClassName = tvHomeworkClassName;
    this.viewCourseLine = viewCourseLine;
  }

  @NonNull
  public static TaskItemLayoutV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TaskItemLayoutV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout is fixed to task_item_layout_v2; with attachToRoot false, root only supplies
    // layout parameters, which suits list adapters.
    return ViewDataBinding.<TaskItemLayoutV2Binding>inflateInternal(inflater, R.layout.task_item_layout_v2, root, attachToRoot, component);
  }

  @NonNull
  public static TaskItemLayoutV2Binding inflate(@NonNull LayoutInflater inflater) {
    // No parent, default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TaskItemLayoutV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false return the item detached and without parent layout parameters.
    return ViewDataBinding.<TaskItemLayoutV2Binding>inflateInternal(inflater, R.layout.task_item_layout_v2, null, false, component);
  }

  public static TaskItemLayoutV2Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TaskItemLayoutV2Binding bind(@NonNull View view, @Nullable Object component) {
    // The library selects the binding class by the layout ID. The cast assumes the view was
    // inflated from task_item_layout_v2.
    return (TaskItemLayoutV2Binding)bind(component, view, R.layout.task_item_layout_v2);
  }
}
