/*
 * Builds the concrete binding for activity_1v1_live_tencent. The static table sViewsWithIds gives
 * each view id an array slot. The public constructor asks mapBindings to walk the view tree into a
 * 22-slot array, then the private constructor casts each slot to the parent's fields. mDirtyFlags,
 * guarded by synchronized(this), records whether a rebind is pending: invalidateAll sets it and
 * calls requestRebind, and executeBindings clears it. No variables or observable fields are
 * handled, so a rebind only clears the flags.
 */
package com.up366.mobile.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.up366.mobile.R;

public class Activity1v1LiveTencentBindingImpl extends Activity1v1LiveTencentBinding {
  /**
   * Starts as all bits set; the constructor's call to invalidateAll then narrows it to 0x1L.
   */
  private long mDirtyFlags = -1L;

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps each view id to its slot in the bindings array. For example, R.id.teacher_video maps to
   * 5, so bindings[5] becomes teacherVideo. Slot 0 is left for the root, which makes 21 ids plus
   * the root, or 22 slots.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.fl_live_main, 1);
    sViewsWithIds.put(R.id.teacher_sub_stream, 2);
    sViewsWithIds.put(R.id.live_state, 3);
    sViewsWithIds.put(R.id.cl_min_video, 4);
    sViewsWithIds.put(R.id.teacher_video, 5);
    sViewsWithIds.put(R.id.student_video, 6);
    sViewsWithIds.put(R.id.bt_open_users, 7);
    sViewsWithIds.put(R.id.tv_msg_unread_number, 8);
    sViewsWithIds.put(R.id.bt_open_chat, 9);
    sViewsWithIds.put(R.id.fl_live_title, 10);
    sViewsWithIds.put(R.id.tv_live_name, 11);
    sViewsWithIds.put(R.id.iv_title_live_start, 12);
    sViewsWithIds.put(R.id.tv_no_start_tips, 13);
    sViewsWithIds.put(R.id.chron_time, 14);
    sViewsWithIds.put(R.id.ib_back, 15);
    sViewsWithIds.put(R.id.rl_chat_users, 16);
    sViewsWithIds.put(R.id.ib_chat_user_close, 17);
    sViewsWithIds.put(R.id.tabSegment, 18);
    sViewsWithIds.put(R.id.fl_chat_or_users, 19);
    sViewsWithIds.put(R.id.ll_student_praise, 20);
    sViewsWithIds.put(R.id.lav_student_praise, 21);
  }

  public Activity1v1LiveTencentBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // The 22 passed to mapBindings must equal the highest slot in sViewsWithIds plus one.
    // Otherwise slot 21 (lav_student_praise) would fall outside the array.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
  }

  private Activity1v1LiveTencentBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The 0 is the count of observable local fields. Each cast must match the view type at its
    // slot, or construction throws ClassCastException.
    super(bindingComponent, root, 0
        , (android.widget.Button) bindings[9]
        , (android.widget.Button) bindings[7]
        , (android.widget.Chronometer) bindings[14]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
        , (android.widget.FrameLayout) bindings[19]
        , (android.widget.FrameLayout) bindings[1]
        , (android.widget.FrameLayout) bindings[10]
        , (android.widget.FrameLayout) bindings[0]
        , (android.widget.ImageButton) bindings[15]
        , (android.widget.ImageButton) bindings[17]
        , (android.widget.ImageView) bindings[12]
        , (com.airbnb.lottie.LottieAnimationView) bindings[21]
        , (com.up366.mobile.course.live.tencent.view.TxLiveStateView) bindings[3]
        , (android.widget.LinearLayout) bindings[20]
        , (android.widget.FrameLayout) bindings[16]
        , (com.up366.mobile.course.live.tencent.view.LiveUserVideoView) bindings[6]
        , (com.up366.qmui.widget.tab.QMUITabSegment) bindings[18]
        , (com.tencent.rtmp.ui.TXCloudVideoView) bindings[2]
        , (com.up366.mobile.course.live.tencent.view.LiveUserVideoView) bindings[5]
        , (android.widget.TextView) bindings[11]
        , (android.widget.TextView) bindings[8]
        , (android.widget.TextView) bindings[13]
        );
    // Resets the root's plain view tag after mapping. setRootTag then records this binding on the
    // root so that DataBindingUtil.getBinding can find it.
    this.flRoot.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Setting the flag under the lock keeps hasPendingBindings and executeBindings consistent
        // when they are called from different threads.
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  /**
   * This returns true for any variableId and never stores the value, because no field exists to
   * hold one.
   */
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observables are registered (the local field count is 0), so this never asks for a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    // The pending flags are read and zeroed under the lock, so hasPendingBindings returns false
    // afterwards. There are no expressions to evaluate with them.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
  }
}
