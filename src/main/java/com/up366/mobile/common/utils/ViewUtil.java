/*
 * Static helpers for Android views: batch visibility and enabled toggles, a touch listener that
 * lifts a view's elevation while pressed, click wrappers that throttle taps, hit tests, and
 * keyboard hiding for taps outside given views. Both click wrappers pass through runTapAction,
 * whose static lastClickTime is shared by every caller in the process, so a tap on one view can
 * swallow a tap on another within 300 ms. The keyboard helper keeps per-gesture state in static
 * fields and needs the DOWN, MOVE and UP events of one gesture in order. checkAndPost keeps a
 * single last hash and drops a repeat post until that hash is cleared.
 */
package com.up366.mobile.common.utils;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.IBinder;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;

import com.up366.common.log.Logger;
import com.up366.common.task.Task;
import com.up366.common.task.TaskUtils;

public class ViewUtil {
    /**
     * Each varargs helper here and below loops over the given views; a null element throws, and an
     * empty array does nothing.
     */
    public static void visible(View... views) {
        for (View v : views)
            v.setVisibility(View.VISIBLE);
    }

    public static void invisible(View... views) {
        for (View view : views)
            view.setVisibility(View.INVISIBLE);
    }

    public static void gone(View... views) {
        for (View view : views)
            view.setVisibility(View.GONE);
    }

    public static void enable(View... views) {
        for (View view : views)
            view.setEnabled(true);
    }

    public static void disable(View... views) {
        for (View v : views)
            v.setEnabled(false);
    }

    public static void clearAnim(View... views) {
        for (View v : views)
            v.clearAnimation();
    }

    /**
     * Disables the view at once and re-enables it from a task posted through
     * TaskUtils.postMainTaskDelay with delay 1000, so repeat taps in that window hit a disabled
     * view.
     */
    public static void clickView(View view) {
        view.setEnabled(false);
        TaskUtils.postMainTaskDelay(1000, new Task() {
            @Override
            public void run() {
                view.setEnabled(true);
            }
        });
    }

    /**
     * The returned listener raises translationZ to 16 on press and brings it back to 0 on release
     * or cancel, each over 150 ms; ObjectAnimator.ofFloat with one value starts from the current
     * translationZ, so a quick release reverses from wherever the rise had reached.
     */
    public static View.OnTouchListener getTouchTranslationZFeedBack() {
        return (v, event) -> {
            // A view that is not clickable does not perform a click from its own touch handling,
            // so the click is called here on UP.
            if (event.getAction() == MotionEvent.ACTION_UP && !v.isClickable()) {
                v.performClick();
            }
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    Runnable downRun = () -> {
                        ObjectAnimator anim = ObjectAnimator.ofFloat(v, "translationZ", 8 * 2);
                        anim.setDuration(150);
                        anim.setInterpolator(new DecelerateInterpolator());
                        anim.start();
                    };
                    downRun.run();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    Runnable upRun = () -> {
                        ObjectAnimator anim = ObjectAnimator.ofFloat(v, "translationZ", 0);
                        anim.setDuration(150);
                        anim.setInterpolator(new AccelerateInterpolator());
                        anim.start();
                    };
                    upRun.run();
                    break;
            }
            // Returning false leaves the event unconsumed, so the view's own touch handling still
            // runs after the animation starts.
            return false;
        };
    }

    /**
     * A null listener clears any click listener; otherwise each click goes through runTapAction,
     * so it is dropped inside the shared 300 ms window and otherwise runs later from a posted task
     * rather than inside the click callback.
     */
    public static void bindOnClickListener(View view, View.OnClickListener listener) {
        if (listener == null) {
            view.setOnClickListener(null);
        }else{
            view.setOnClickListener(v -> {
                runTapAction(() -> listener.onClick(v));
            });
        }
    }

    /**
     * Like the overload above, but each accepted click also disables the view for disableTime
     * before calling the listener, so the view is already disabled while the listener runs.
     */
    public static void bindOnClickListener(View view, long disableTime, View.OnClickListener listener) {
        if (listener == null) {
            view.setOnClickListener(null);
        }else{
            view.setOnClickListener(v -> {
                runTapAction(() -> {
                    view.setEnabled(false);
                    TaskUtils.postMainTaskDelay(disableTime, () -> view.setEnabled(true));
                    listener.onClick(v);
                });
            });
        }
    }

    /**
     * Uptime of the last accepted tap, shared by all callers of runTapAction; 0 means none yet.
     */
    private static long lastClickTime = 0L;

    /**
     * Accepts a task only if at least 300 ms of uptime have passed since the last accepted one:
     * with lastClickTime 5000, a call at 5200 is dropped because 5300 > 5200, and a call at 5300
     * runs and stores 5300.
     */
    public static void runTapAction(Task task) {
        if (task == null) return;
        // 时间不准防护
        if (lastClickTime > SystemClock.uptimeMillis() + 300) {
            // A stored time more than 300 ms ahead of the clock is treated as invalid and reset,
            // so it cannot block taps until the clock catches up.
            lastClickTime = 0;
        }
        if (lastClickTime + 300 > SystemClock.uptimeMillis()) {
            return;
        }
        lastClickTime = SystemClock.uptimeMillis();
        TaskUtils.postMainTask(task);
    }

    /**
     * Sets bounds to the drawable's minimum width and height, since a Drawable draws into its
     * bounds; a null from getDrawable is returned as is.
     */
    public static Drawable getDrawable(Context context, int resId) {
        Drawable drawable = context.getDrawable(resId);
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }
        return drawable;
    }

    public static boolean isTouchToView(View view, MotionEvent event) {
        if (event == null) {
            return false;
        }
        // getX and getY are local to the view that received the event, and the overload below
        // compares them with window coordinates.
        return isTouchToView(view, event.getX(), event.getY());
    }

    /**
     * x and y must be in window coordinates, the space getLocationInWindow reports; RectF.contains
     * counts the left and top edges as inside and the right and bottom edges as outside.
     */
    public static boolean isTouchToView(View view, float x, float y) {
        if (view == null) {
            return false;
        }
        int[] location = new int[2];
        view.getLocationInWindow(location);
        RectF rect = new RectF(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
        return rect.contains(x, y);
    }

    /**************************************** 触摸 ******************************************/

    @Deprecated
    public static void hideSoftInputOnTouchOutside(Activity activity, MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            float x = ev.getX();
            float y = ev.getY();
            // The coordinates are copied out of the event before the delay, while focus is read
            // only when the task runs, so the check sees any focus change the tap made.
            TaskUtils.postMainTaskDelay(300, () -> {
                View currentFocus = activity.getCurrentFocus();
                InputMethodManager imm = ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE));
                if (imm != null
                        && currentFocus != null
                        && currentFocus.getWindowToken() != null
                        && !isTouchToView(currentFocus, x, y)) {
                    imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            });
        }
    }

    /**
     * HIDE_NOT_ALWAYS leaves in place a keyboard that was shown with SHOW_FORCED.
     */
    public static void hideSoftInput(View v) {
        InputMethodManager imm = (InputMethodManager)v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Per-gesture state for the overload below, shared across all callers; each DOWN overwrites
     * it.
     */
    private static float hideSoftInputOnTouchOutsideActionDownX = 0;
    private static float hideSoftInputOnTouchOutsideActionDownY = 0;
    private static boolean hideSoftInputOnTouchOutsideCancel = false;
    private static float hideSoftInputOnTouchOutsideTouchSlop = 0;

    /**
     * views must hold at least one view, since views[0] supplies the context.
     */
    public static void hideSoftInputOnTouchOutside(MotionEvent ev, View... views) {
        Context context = views[0].getContext();
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Remember the down position to tell a tap from a slide
            hideSoftInputOnTouchOutsideActionDownX = ev.getX();
            hideSoftInputOnTouchOutsideActionDownY = ev.getY();
            hideSoftInputOnTouchOutsideCancel = false;
            ViewConfiguration configuration = ViewConfiguration.get(context);
            hideSoftInputOnTouchOutsideTouchSlop = configuration.getScaledTouchSlop();
        }

        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            // Distances are compared squared to avoid a square root: with a slop of 8 the limit is
            // 64, so a drift of (5, 6) gives 61 and still counts as a tap, while (6, 6) gives 72
            // and cancels.
            float xx = hideSoftInputOnTouchOutsideActionDownX - ev.getX();
            float yy = hideSoftInputOnTouchOutsideActionDownY - ev.getY();
            // Sliding beyond the touch slop cancels hiding the keyboard
            if (xx * xx + yy * yy > hideSoftInputOnTouchOutsideTouchSlop * hideSoftInputOnTouchOutsideTouchSlop) {
                hideSoftInputOnTouchOutsideCancel = true;
            }
        }

        if (ev.getAction() == MotionEvent.ACTION_UP) {
            if (hideSoftInputOnTouchOutsideCancel){
                return;
            }
            // UP uses raw screen coordinates to match getLocationOnScreen; the comparisons are
            // strict, so a touch exactly on a view's border counts as outside it.
            float x = ev.getRawX();
            float y = ev.getRawY();
            boolean touchToView = false;
            int[] outLocation = new int[2];
            IBinder windowToken = null;
            // windowToken ends as the token of the last view checked; when nothing is hit, that is
            // the last view in the array.
            for (View view : views){
                windowToken = view.getWindowToken();
                view.getLocationOnScreen(outLocation);
                if (x > outLocation[0] && x < outLocation[0] + view.getWidth()
                        && y > outLocation[1] && y < outLocation[1] + view.getHeight()) {
                    touchToView = true;
                    break;
                }
            }

            // The keyboard is hidden only for a tap outside every view, lasting under 300 ms from
            // DOWN to UP, with a window token found.
            if (!touchToView && windowToken != null && ev.getEventTime() - ev.getDownTime() < 300) {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(windowToken, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }
    }

    /**************************************** checkLastPost ******************************************/

    private static int lastPostHash = -1;

    /**
     * Runs task synchronously unless hash equals the recorded one; each accepted call records hash
     * and posts, through postLazyTaskGlobal under the key clearState with 1500, a reset to -1. A
     * hash of -1 is dropped whenever no other hash is recorded.
     */
    public static void checkAndPost(int hash, Runnable task) {
        if (hash == lastPostHash) {
            Logger.warn("TAG - ViewUtil - checkAndPost - fast click repeat hash : " + hash);
            return;
        }
        lastPostHash = hash;
        TaskUtils.postLazyTaskGlobal("clearState",1500, () ->
            lastPostHash = -1
        );
        task.run();
    }

    /**
     * Clears the record only when it still holds this hash, so a call for one hash cannot release
     * the guard of another.
     */
    public static void clearStateOnStart(int hash) {
        if (hash == lastPostHash) {
            lastPostHash = -1;
        }
    }
}
