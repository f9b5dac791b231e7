/*
 * Shows the study screen as a bottom sheet over a dimmed snapshot of the calling screen. openDict
 * draws the caller's root view into a bitmap, caches it in memory under "dict-bitmap" and starts
 * this activity with dictionary exercise extras; onCreate reads the bitmap back and paints it as
 * the window background. The content slides up and fades in, and a touch on the space area or any
 * finish call plays the reverse animation before the real finish. The bitmap is recycled and its
 * cache entry cleared only when the activity is finishing.
 */
package com.up366.mobile.book;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.up366.common.DpUtilsUp;
import com.up366.mobile.R;
import com.up366.mobile.common.logic.Auth;
import com.up366.mobile.common.views.ClipCornerLayout;

public class StudyActivityDialog extends StudyActivity {

    public View space;
    public ClipCornerLayout contentWrapper;
    public View content;
    private Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the fade-in applies to this activity's entrance.
        overridePendingTransition(R.anim.fade_in_duration300,R.anim.no_ani);
        super.onCreate(savedInstanceState);
        space = findViewById(R.id.space);
        content = findViewById(R.id.content);
        contentWrapper = findViewById(R.id.content_wrapper);
        titleBar.setVisibility(View.GONE);
        initViewData();
        content.setAlpha(0.99f);
    }

    private void initViewData() {
        titleBar.setUpStatusBarLightMode(false);
        space.setVisibility(View.VISIBLE);
        // May be null when the cache entry is gone; the draw routine then shows only the dimming
        // layer.
        bitmap = (Bitmap) Auth.cur().cache().loadMemorySync("dict-bitmap");
        // background: snapshot of the calling screen, dimmed
        rootView.setBackground(new ColorDrawable() {
            Paint paint = new Paint();
            @Override
            public void draw(Canvas canvas) {
                super.draw(canvas);
                if(bitmap != null && !bitmap.isRecycled())
                    canvas.drawBitmap(bitmap, 0, 0, paint);
                // Alpha 0x99 is 153 of 255, about 60 percent black, laid over the snapshot.
                int color = 0x99000000;
                canvas.drawColor(color);
            }
        });
        // dp2px(20) gives the 20dp radius of the two top corners, and 6 times it makes a 120dp
        // slide-in offset.
        int dp50 = DpUtilsUp.dp2px(20);
        content.setBackgroundColor(0xFFFFFFFF);
        contentWrapper.setRadius(dp50, dp50, 0, 0);
        contentWrapper.setTranslationY(dp50 * 6);
        contentWrapper.setAlpha(0);
        contentWrapper.animate()
                .translationY(0)
                .alpha(1)
                .setInterpolator(new DecelerateInterpolator())
                .setDuration(300)
                .start();
        // ACTION_DOWN closes the sheet; other events become a click. Returning true consumes every
        // touch on the space.
        space.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                finish();
            } else
                space.performClick();
            return true;
        });
    }

    @Override
    public void finish() {
        int dp50 = DpUtilsUp.dp2px(20);
        // Cancels any running entry animation so the exit starts from the current position.
        contentWrapper.animate().cancel();
        contentWrapper.animate()
                .translationY(dp50 * 6)
                .alpha(0)
                .setInterpolator(new DecelerateInterpolator())
                .setDuration(300)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // The real finish runs only when the exit animation ends, with the
                        // fade-out transition set just before it.
                        setOnFinishListener(() -> overridePendingTransition(0,R.anim.fade_out_duration300));
                        StudyActivityDialog.super.finish();
                    }
                })
                .start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        rootView.setBackground(null);
        if(bitmap != null) {
            // Recycling only when finishing leaves the cached bitmap usable by an instance that is
            // recreated, since the cache entry is also kept then.
            if(isFinishing())
                bitmap.recycle();
            bitmap = null;
        }
        if(isFinishing())
            Auth.cur().cache().clear("dict-bitmap");
    }

    public static void openDict(Activity activity, View rootView, String exerciseData) {
        final Intent intent = new Intent(activity, StudyActivityDialog.class);
        intent.putExtra("exercise_type", "_TX-DICT_");
        intent.putExtra("exercise_data", exerciseData);
        // Sized to the root view in RGB_565; the view must already be laid out, since
        // Bitmap.createBitmap rejects a width or height of 0.
        Bitmap bitmap = Bitmap.createBitmap(rootView.getWidth(), rootView.getHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        rootView.draw(canvas);
        // 24 * 60 * 60 * 1000 is 86,400,000 ms, so the cached snapshot expires after one day.
        Auth.cur().cache().putMemorySync("dict-bitmap", bitmap, 24 * 60 * 60 * 1000);
        activity.startActivity(intent);
    }
}
