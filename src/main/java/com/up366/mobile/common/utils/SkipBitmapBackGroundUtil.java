/*
 * Hands a screenshot from one screen to the next: skip draws the current activity's window into a
 * bitmap, stores it in the in-memory cache under "cache-bitmap", and runs the task that opens the
 * next screen with no transition animation. loadBitmap, called on the next screen, reads that
 * bitmap, paints it as a view's background and, three seconds later, removes it and recycles the
 * bitmap.
 */
package com.up366.mobile.common.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.up366.common.log.Logger;
import com.up366.common.task.Task;
import com.up366.common.task.TaskUtils;
import com.up366.mobile.common.logic.Auth;

/**
 * 截取当前ACTIVITY背景显示
 */
public class SkipBitmapBackGroundUtil {

    /**
     * 截屏并跳转到下一个ACTIVITY
     */
    public static void skip(Activity activity, Task task) {
        // started records that the task was reached, so a failure while capturing still runs the
        // task once, while an exception thrown by the task itself is only logged and not retried.
        boolean started = false;
        try {
            View view = activity.getWindow().getDecorView();
            // RGB_565 uses two bytes per pixel, half of ARGB_8888, and keeps no alpha channel.
            Bitmap bitmap = Bitmap.createBitmap(
                    view.getWidth(),
                    view.getHeight(),
                    Bitmap.Config.RGB_565);

            Canvas canvas = new Canvas(bitmap);
            view.draw(canvas);

            Auth.cur().cache().putMemorySync("cache-bitmap", bitmap, 2000L);
            started = true;
            task.run();
            // Called after task.run so zero-duration animations replace the transition the task
            // has just started.
            activity.overridePendingTransition(0, 0);
        } catch (Exception e) {
            Logger.error("skip error :" + e.getMessage(), e);
            if (!started) {
                try {
                    task.run();
                } catch (Exception e1) {
                    Logger.error("skip error :" + e1.getMessage(), e1);
                }
            }
        }
    }


    /**
     * 加载背景
     */
    public static void loadBitmap(View view, int onDismissVisibility) {
        final Bitmap bitmap = (Bitmap) Auth.cur().cache().loadMemorySync("cache-bitmap");
        if (bitmap != null) {
            // After the delay the background is cleared first and only then recycled, so the view
            // has stopped referencing the bitmap before it is freed.
            TaskUtils.postMainTaskDelay(3000L, () -> {
                hideBackground(view, onDismissVisibility);
                bitmap.recycle();
            });
            view.setBackground(new ColorDrawable() {
                Paint paint = new Paint();
                int[] loc = new int[2];

                @Override
                public void draw(Canvas canvas) {
                    // Drawing a recycled bitmap throws, so draw does nothing once the bitmap has
                    // been recycled.
                    if (!bitmap.isRecycled()) {
                        view.getLocationInWindow(loc);
                        // The full-window screenshot is shifted up by the view's top in the window
                        // so it lines up with what was on screen; a view at y=200 draws the bitmap
                        // at -200, showing screenshot row 200 at its top edge.
                        canvas.drawBitmap(bitmap, 0, -loc[1], paint);
                    }
                }
            });
        }
    }

    public static void hideBackground(View view, int onDismissVisibility) {
        view.setBackground(null);
        view.setVisibility(onDismissVisibility);
    }
}
