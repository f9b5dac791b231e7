/*
 * Draws the mask as one full-screen, about 65% black overlay window, added through the
 * WindowManager with the application context so it is not tied to one activity. The layout field
 * is the single shared view. addView creates and attaches it once and removeMask detaches it. Show
 * and dismiss only switch its alpha and visibility, while openMask and closeMask fade it over 800
 * ms before calling back. Whether the mask is on comes from MaskHelper's stored state and its
 * overlay-permission check, and showMaskTask schedules MaskHelper's evening tip under the
 * MASK_MANAGER_KEY lazy-task key.
 */
package com.up366.mobile.common.mask;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import com.up366.common.global.GB;
import com.up366.common.log.Logger;
import com.up366.common.task.TaskUtils;
import com.up366.notchtools.NotchTools;

public class XXXMaskManager implements IMaskManager {
    /**
     * Lazy-task key shared by showMaskTask and dismissMaskTask.
     */
    private static final String MASK_MANAGER_KEY = "MaskManager";
    /**
     * The one overlay view: null until addView succeeds, null again after removeMask, and reset to
     * null if adding fails.
     */
    private FrameLayout layout;

    @Override
    public void handleMask(Activity activity) {
        try {
            // When the mask is on, the permission check may pop its dialog before the mask is
            // shown; any exception is only logged.
            if (MaskHelper.getInst().isHasOpenMask()) {
                MaskHelper.getInst().checkPermission(activity);
                showMask(activity);
            } else {
                dismissMask(activity);
            }
        } catch (Exception e) {
            Logger.error("handleMask error " + e.getMessage());
        }
    }


    @Override
    public void showMaskTask(Activity activity) {
        try {
            // A duration of 0 (before 7:00 or after 21:00) shows the tip at once; otherwise the
            // tip is posted to run at 21:00.
            int duration = MaskHelper.getInst().getAfterDuration();
            if (duration == 0) {
                MaskHelper.getInst().showMaskDialog();
                return;
            }
            TaskUtils.postLazyTaskMain(MASK_MANAGER_KEY, MaskHelper.getInst().getAfterDuration(),
                    () -> MaskHelper.getInst().showMaskDialog()
            );
        } catch (Exception e) {
            Logger.error("showMaskTask error " + e.getMessage());
        }

    }

    private void showMask(Activity activity) {
        try {
            // An existing view is made opaque and visible only while overlay permission is held,
            // and transparent and invisible otherwise; with no view, one is created.
            if (layout != null) {
                layout.setAlpha(MaskHelper.getInst().hasPermission(activity) ? 1f : 0f);
                layout.setVisibility(MaskHelper.getInst().hasPermission(activity) ? View.VISIBLE : View.INVISIBLE);
            } else {
                addMaskView(activity);
            }
        } catch (Exception e) {
            Logger.error("showMaskTask error " + e.getMessage());
        }

    }

    @Override
    public void dismissMask(Activity activity) {
        try {
            // Hides the view without detaching it, so it can be shown again without adding a new
            // window.
            if (layout != null) {
                layout.setAlpha(0f);
                layout.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            Logger.error("showMaskTask error " + e.getMessage());
        }
    }

    @Override
    public void addMaskView(Activity activity) {
        // Creates the view visible when the mask is on and invisible otherwise; addView ignores
        // the call when a view already exists.
        addView(MaskHelper.getInst().isHasOpenMask() ? View.VISIBLE : View.INVISIBLE);
    }


    @Override
    public void dismissMaskTask() {
        // Posts an empty task under the same key as the scheduled tip, with no delay.
        TaskUtils.postLazyTaskMain(MASK_MANAGER_KEY, 0, () -> {
        });
    }

    private void showMaskWithAnimation(Activity activity, ICallBack callBack) {
        // With no view the callback fires at once, so callers waiting on it still continue.
        if (layout == null) {
            callBack.onFinished();
            return;
        }
        try {
            ValueAnimator anim;
            layout.setVisibility(View.VISIBLE);
            anim = ValueAnimator.ofFloat(0f, 1f);
            // Fades alpha from 0 to 1 over 800 ms, decelerating.
            anim.setDuration(800);
            anim.setInterpolator(new DecelerateInterpolator());
            anim.addUpdateListener(animation -> {
                float value = (float) animation.getAnimatedValue();
                layout.setAlpha(value);
            });
            anim.start();
            anim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    callBack.onFinished();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    callBack.onFinished();
                }
            });
        } catch (Exception e) {
            Logger.error("showMaskWithAnimation error" + e.getMessage());
        }
    }

    @Override
    public synchronized void openMask(Activity activity, ICallBack callBack) {
        try {
            // The old window is removed and a fresh invisible one added, then faded in; without
            // permission addView adds nothing and the callback fires immediately.
            MaskHelper.getInst().checkPermission(activity);
            removeMask();
            addView(View.INVISIBLE);
            if (MaskHelper.getInst().hasPermission(activity)) {
                showMaskWithAnimation(activity, callBack);
            } else {
                callBack.onFinished();
            }
        } catch (Exception e) {
            Logger.error("showMaskTask error " + e.getMessage());
        }
    }

    private void removeMask() {
        if (layout == null) {
            return;
        }
        // layout is cleared only after removeView succeeds; on failure it keeps the old reference.
        try {
            WindowManager wm = (WindowManager) GB.get().getApplicationContext()
                    .getSystemService(Context.WINDOW_SERVICE);
            wm.removeView(layout);
            layout = null;
        } catch (Exception e) {
            Logger.error("removeMask  error" + e.getMessage());
        }
    }

    @Override
    public synchronized void closeMask(Activity activity, ICallBack callBack) {
        try {
            if (layout == null) {
                callBack.onFinished();
                return;
            }
            // Fades from 1 to 0 and marks the view invisible once alpha reaches 0, leaving it
            // attached so showMask can reuse it.
            ValueAnimator anim = ValueAnimator.ofFloat(1f, 0f);
            anim.setDuration(800);
            anim.setInterpolator(new DecelerateInterpolator());
            anim.addUpdateListener(animation -> {
                float value = (float) animation.getAnimatedValue();
                layout.setAlpha(value);
                if (value == 0) {
                    layout.setVisibility(View.INVISIBLE);
                }
            });
            anim.start();
            anim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    callBack.onFinished();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    callBack.onFinished();
                }
            });
        } catch (Exception e) {
            Logger.error("closeMask error " + e.getMessage());
        }
    }

    @Override
    public void dismissMaskOnBackGround(Activity activity) {
        // Hides the mask only when isBackground reports the app is not in the foreground.
        if (MaskHelper.getInst().isBackground(activity)) {
            dismissMask(activity);
        }
    }

    private void addView(int visable) {
        try {
            // Does nothing if a view already exists or the current activity lacks overlay
            // permission.
            if (layout != null) {
                return;
            }
            if (!MaskHelper.getInst().hasPermission(GB.get().getCurrentActivity())) {
                return;
            }
            final WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT,
                    0, 0,
                    PixelFormat.TRANSPARENT);

            // Not-touchable lets touches pass to the windows beneath, and not-focusable leaves key
            // input and the keyboard with them, so the mask only dims the screen.
            final int flagNotTouchableNotFocusable = WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            final int flagSystemBars = WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION | WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS;
            layoutParams.flags = flagNotTouchableNotFocusable | flagSystemBars;
            layoutParams.format = PixelFormat.TRANSPARENT;
            // Window type by API level: the application overlay type above 25, the system-alert
            // type at 25, and the toast type below 25.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
                layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
                layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            } else {
                layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
            }
            // These two models always use the system-alert type, overriding the choice above.
            if ("MI MAX".equals(Build.MODEL) || "Redmi Note 4X".equals(Build.MODEL)) {
                layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            }
            // Adjusts the params for display notches using the current activity's window.
            NotchTools.getInst().fitNotchForLayoutParams(layoutParams, GB.get().getCurrentActivity().getWindow());
            final Context appContext = GB.get().getApplicationContext();
            layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
            // Built with the application context so the window does not belong to any single
            // activity.
            layout = new FrameLayout(appContext);
            // Alpha 166 of 255 is about 65% opaque black.
            layout.setBackgroundColor(Color.argb(166, 0, 0, 0));
            layout.setFocusable(false);
            layout.setFocusableInTouchMode(false);
            layout.setVisibility(visable);
            WindowManager wm = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
            wm.addView(layout, layoutParams);
        } catch (Exception e) {
            // Clearing the field lets the next call retry from scratch.
            layout = null;
            Logger.warn("start Mask error " + e.getMessage());
        }
    }

}
