/*
 * Holds final references to the nine views of layout word_note_list_header_item: six TextViews and
 * three plain Views. Static factories inflate that layout or wrap a view already inflated from it.
 * The inflate overloads funnel into ViewDataBinding.inflateInternal with the layout id, and the
 * bind overloads into ViewDataBinding.bind. Overloads without a component pass
 * DataBindingUtil.getDefaultComponent(), so the plain forms and the component forms give the same
 * result when the default is used.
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

public abstract class WordNoteListHeaderItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvHasKilled;

  @NonNull
  public final TextView tvHasKilledCount;

  @NonNull
  public final TextView tvRemain;

  @NonNull
  public final TextView tvRemainCount;

  @NonNull
  public final TextView tvTodayKilled;

  @NonNull
  public final TextView tvTodayKilledCount;

  @NonNull
  public final View vEnd;

  @NonNull
  public final View vMask;

  @NonNull
  public final View vStart;

  /**
   * Parameters follow the alphabetical order of the fields, from tvHasKilled to vStart. A subclass
   * must pass the views in that order, because the TextViews share a type and a swap would still
   * compile.
   */
  protected WordNoteListHeaderItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView tvHasKilled, TextView tvHasKilledCount, TextView tvRemain,
      TextView tvRemainCount, TextView tvTodayKilled, TextView tvTodayKilledCount, View vEnd,
      View vMask, View vStart) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvHasKilled = tvHasKilled;
    this.tvHasKilledCount = tvHasKilledCount;
    this.tvRemain = tvRemain;
    this.tvRemainCount = tvRemainCount;
    this.tvTodayKilled = tvTodayKilled;
    this.tvTodayKilledCount = tvTodayKilledCount;
    this.vEnd = vEnd;
    this.vMask = vMask;
    this.vStart = vStart;
  }

  /**
   * root provides layout parameters; when attachToRoot is true the new view is also added to root.
   */
  @NonNull
  public static WordNoteListHeaderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static WordNoteListHeaderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<WordNoteListHeaderItemBinding>inflateInternal(inflater, R.layout.word_note_list_header_item, root, attachToRoot, component);
  }

  /**
   * Inflates detached, with a null parent and attachToRoot false, so getRoot() must be added to a
   * container by the caller.
   */
  @NonNull
  public static WordNoteListHeaderItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static WordNoteListHeaderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<WordNoteListHeaderItemBinding>inflateInternal(inflater, R.layout.word_note_list_header_item, null, false, component);
  }

  /**
   * Attaches to a view already inflated from word_note_list_header_item instead of creating a new
   * hierarchy.
   */
  public static WordNoteListHeaderItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static WordNoteListHeaderItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (WordNoteListHeaderItemBinding)bind(component, view, R.layout.word_note_list_header_item);
  }
}
