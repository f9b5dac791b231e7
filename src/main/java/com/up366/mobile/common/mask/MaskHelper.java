/*
 * Singleton that records whether the mask is switched on, saved under "mask_status" so the setting
 * survives restarts, and supplies helpers for the mask manager. It works out how long remains
 * until 21:00 within a 7:00 to 21:00 window. It shows a toast suggesting the eye-protection mode
 * at most once per ten hours. It checks the overlay permission and offers a dialog to grant it,
 * and it shows or hides the soft keyboard after short delays on the main thread. Cancelling the
 * permission dialog turns the mask off and posts MaskCancelEvent.
 */
package com.up366.mobile.common.mask;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.up366.common.EventBusUtilsUp;
import com.up366.common.TimeUtils;
import com.up366.common.global.GB;
import com.up366.common.log.Logger;
import com.up366.common.task.Task;
import com.up366.common.task.TaskUtils;
import com.up366.mobile.R;
import com.up366.mobile.SplashActivity;
import com.up366.mobile.common.dialog.DialogOkCancleV2;
import com.up366.mobile.common.event.MaskCancelEvent;
import com.up366.mobile.common.logic.Auth;
import com.up366.mobile.common.utils.PreferenceUtils;

import java.util.Calendar;
import java.util.List;

public class MaskHelper {
    private static final String LAST_TIP_TIME = "LAST_TIP_TIME";
    /**
     * Set once the tip toast is shown; nothing here clears it, so the toast appears at most once
     * per helper instance, even after the ten-hour gap passes.
     */
    private boolean hasShowDialog = false;
    /**
     * Keeps permission dialogs from stacking; cleared 500 ms after being set.
     */
    private volatile boolean showPermissDialog = false;
    private static MaskHelper helper;
    private volatile boolean isShowMask = false;


    private MaskHelper() {
        // Restores the on/off state saved by setHasOpenMask.
        isShowMask = PreferenceUtils.getBoolean("mask_status",false);
    }

    /**
     * Created lazily once under the class lock; later calls return the same instance.
     */
    public static MaskHelper getInst() {
        if (helper == null) {
            synchronized (MaskHelper.class) {
                if (helper == null) {
                    helper = new MaskHelper();
                }

            }
        }
        return helper;
    }

    /**
     * Returns the milliseconds from now until 21:00 today when the time is after 7:00 and not past
     * 21:00, and 0 otherwise. At 20:30 the result is about 1,800,000; at 6:00 or 22:00 it is 0.
     * The largest value, about 50,400,000 just after 7:00, fits in an int.
     */
    public int getAfterDuration() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 7);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        long durationStart = System.currentTimeMillis() - calendar.getTimeInMillis();
        if (durationStart <= 0) {
            return 0;
        }
        calendar.set(Calendar.HOUR_OF_DAY, 21);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        long durationEnd = System.currentTimeMillis() - calendar.getTimeInMillis();
        if (durationEnd > 0) {
            return 0;
        }
        return (int) (calendar.getTimeInMillis() - System.currentTimeMillis());
    }


    /**
     * True only when this app's own process is found with an importance other than foreground; not
     * finding it, or any exception such as a null process list, yields false.
     */
    public boolean isBackground(Context context) {
        try {
            ActivityManager activityManager = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                    .getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                if (appProcess.processName.equals(context.getPackageName())) {
                    if (appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        Logger.info("处于后台" + appProcess.processName);
                        return true;
                    } else {
                        Logger.info("处于前台" + appProcess.processName);
                        return false;
                    }
                }
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Each guard returns early: the mask is already on, the user is not authenticated, the current
     * activity is the splash screen or unusable, less than 36,000 seconds (ten hours) have passed
     * since the last tip by NTP time, or the tip was already shown by this instance.
     */
    public void showMaskDialog() {
        if (isShowMask) {
            return;
        }
        if (!Auth.isAuth()) {
            return;
        }
        Activity activity = GB.get().getCurrentActivity();
        if (activity instanceof SplashActivity) {
            return;
        }
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            return;
        }
        long lastTime = PreferenceUtils.getLong(LAST_TIP_TIME, 0L);
        long time = TimeUtils.getCurrentNtpTimeInSecond();
        if (time - lastTime < 10 * 60 * 60) {
            return;
        }
        if (hasShowDialog) {
            return;
        }
        hasShowDialog = true;
        // The timestamp is written synchronously before the toast, so the ten-hour gap counts from
        // this attempt.
        PreferenceUtils.putLongSync(LAST_TIP_TIME, TimeUtils.getCurrentNtpTimeInSecond());
        Toast toast = new Toast(activity);
        View layout = View.inflate(activity, R.layout.break_remaind_toast_layout, null);
        TextView textView = (TextView) layout.findViewById(R.id.toast_tip);
        textView.setText("科学用眼要有套路，天黑了，快去设置里开启护眼模式吧~");
        toast.setView(layout);
        toast.setDuration(Toast.LENGTH_LONG);
        // A custom-layout toast spanning the full width at the top of the screen.
        toast.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, 0);
        toast.show();
    }

    /**
     * Does nothing when overlay drawing is allowed, on the splash screen, or within 500 ms of the
     * last dialog. Otherwise it offers to open settings, and on cancel it switches the mask off
     * and broadcasts MaskCancelEvent.
     */
    public void checkPermission(Activity activity) {
        if (hasPermission(activity)) {
            return;
        }
        if (activity instanceof SplashActivity) {
            return;
        }
        if (showPermissDialog) {
            return;
        }
        showPermissDialog = true;
        // The flag is cleared on a 500 ms timer, independent of when the dialog closes.
        TaskUtils.postMainTaskDelay(500, () -> {
            showPermissDialog = false;
        });

        DialogOkCancleV2.create(activity)
                .message("护眼模式开启失败，请授予悬浮窗权限").ok("去开启", v -> {
            askForPermission(activity);

        }).cancle("取消", v -> {
            setHasOpenMask(false);
            EventBusUtilsUp.post(new MaskCancelEvent());
        }).setCanceledOnTouchOutside(false).setCancelable(false).show();

    }


    public boolean hasPermission(Activity activity) {
        boolean hasPermission = true;
        // Below API 23 overlay drawing needs no runtime grant, so the result stays true.
        if (Build.VERSION.SDK_INT >= 23) {
            hasPermission = Settings.canDrawOverlays(activity);
        }
        return hasPermission;
    }

    /**
     * Opens the overlay permission screen for this package; if that intent cannot start, it falls
     * back to the app details settings screen, and logs if both fail.
     */
    private void askForPermission(Activity activity) {
        try {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.getPackageName()));
            activity.startActivity(intent);
        } catch (Exception e) {
            try {
                Intent mIntent = new Intent();
                mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                mIntent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                activity.startActivity(mIntent);
            } catch (Exception e1) {
                Logger.error("askForPermission  error " + e1.getMessage(), e1);
            }
        }
    }

    public boolean isHasOpenMask() {
        return  isShowMask;
    }

    /**
     * Written synchronously so the constructor sees the new value on the next launch.
     */
    public void setHasOpenMask(boolean hasOpenMask) {
        this.isShowMask = hasOpenMask;
        PreferenceUtils.putBooleanSync("mask_status",hasOpenMask);
    }


    /**
     * Focuses the view and asks for the keyboard 200 ms later on the main thread, using the
     * application's input method service.
     */
    public void showInputSoft(View view) {
        TaskUtils.postMainTaskDelay(200, () -> {
            InputMethodManager imm = (InputMethodManager) GB.get()
                    .getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            view.requestFocus();
            if (imm != null) {
                imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
            }
        });
    }

    /**
     * With the mask off the task simply runs on the main thread; with it on, the keyboard is
     * hidden first and the task runs 100 ms later.
     */
    public void onFinishHideInputSoft(Task task) {
        if (!isShowMask) {
            TaskUtils.postMainTask(task);
            return;
        }
        hideSoftInput();
        TaskUtils.postMainTaskDelay(100,task);
    }

    private void hideSoftInput() {
        // No-op when there is no current activity; the window token comes from the current
        // activity's decor view.
        Activity activity = GB.get().getCurrentActivity();
        if (activity == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null)
            imm.hideSoftInputFromWindow(GB.get().getCurrentActivity().getWindow().getDecorView().getWindowToken(), 0);
    }
}
