/*
 * A pill-shaped TextView that paints one of four states. The loading and loading-error states fill
 * the whole pill and draw diagonal stripes. The download and download-error states draw a track
 * plus a fill whose right edge follows a spring-animated pixel value. setProgress converts a 0–100
 * percent into pixels and animates holder toward it; each onDraw reads holder, draws, and turns
 * the drawn width back into a percent for the listener, which gets -1 in the loading states.
 */
package com.up366.mobile.common.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.dynamicanimation.animation.FloatValueHolder;
import androidx.dynamicanimation.animation.SpringAnimation;
import androidx.dynamicanimation.animation.SpringForce;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class DownloadProgressView extends AppCompatTextView {

    public static final int STATE_LOADING = 0;
    public static final int STATE_DOWNLOAD = 1;
    public static final int STATE_LOADING_ERROR = 2;
    public static final int STATE_DOWNLOAD_ERROR = 3;

    private static final String TAG = "DownloadProgressView";
    @Retention(RetentionPolicy.SOURCE)
    @interface State {
    }

    private int colorBgNormal = 0xFFECF0FF;
    private int colorBgError = 0xFFFFF2F2;
    private int colorFgNormal = 0xFF5C7CFF;
    private int colorFgError = 0xFFFF5656;
    private int colorLoading = 0x33FFFFFF;
    /**
     * Horizontal shift of the stripe pattern, moved 3px left on each drawLoading call and wrapped
     * so the pattern repeats.
     */
    private float loadingOffset;
    /**
     * Percent last derived from the drawn fill width in onDraw, so it trails the target given to
     * setProgress while the spring runs.
     */
    private int currentPercent; //0~100
    private @State
    int state = STATE_LOADING;
    private Paint paintBg;
    private Paint paintFg;
    private Paint paintLoading;
    private RectF rect;
    private Path path;
    private Path pathRect;
    private int max;
    /**
     * Holds the fill's right edge in pixels; the spring animation writes it and onDraw reads it.
     */
    private final FloatValueHolder holder;
    private final SpringAnimation animation;
    private IOnAnimProgressUpdateListener onAnimPercentUpdateListener;

    public DownloadProgressView(Context context) {
        this(context, null);
    }

    public DownloadProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DownloadProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paintBg = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintBg.setAntiAlias(true);
        paintBg.setColor(colorBgNormal);

        paintFg = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintFg.setAntiAlias(true);
        paintFg.setColor(colorFgNormal);

        paintLoading = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintLoading.setColor(colorLoading);
        paintLoading.setStyle(Paint.Style.FILL);

        rect = new RectF();
        path = new Path();
        pathRect = new Path();

        max = 100;

        holder = new FloatValueHolder();
        this.animation = new SpringAnimation(holder);
        // Each animation step schedules a redraw, which is what moves the fill on screen.
        this.animation.addUpdateListener((animation, value, velocity) -> postInvalidate());
        SpringForce spring = new SpringForce();
        spring.setStiffness(30.0F);
        // A damping ratio of 1 is critical damping, so the fill eases to its target without
        // overshooting.
        spring.setDampingRatio(1.0F);
        this.animation.setSpring(spring);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        float r = h / 2f;

        rect.set(0, 0, w, h);
        path.reset();
        path.addRoundRect(rect, r, r, Path.Direction.CCW);
        canvas.save();
        // Clipping to the rounded outline lets the fill rectangle extend past the left edge while
        // the pill's rounded ends still show.
        canvas.clipPath(path);
        if (state == STATE_LOADING) {
            paintFg.setColor(colorFgNormal);
            rect.set(0, 0, w, h);
            canvas.drawRoundRect(rect, r, r, paintFg);
            drawLoading(canvas, w, h, r);
            // Redrawing from inside onDraw keeps the stripes moving every frame while loading. The
            // loading-error branch does not do this, so its stripes move only on redraws triggered
            // elsewhere.
            postInvalidate();
            updateProgressListener(rect.right, w);
        } else if (state == STATE_DOWNLOAD) {
            paintBg.setColor(colorBgNormal);
            paintFg.setColor(colorFgNormal);
            rect.set(0, 0, w, h);
            canvas.drawRoundRect(rect, r, r, paintBg);
            rect.right = Math.min(w, holder.getValue());
            // Starting the fill at -h pushes its left rounded cap outside the clip, so only its
            // right end shows as rounded; the right edge is capped at the width.
            rect.left = -h;
            canvas.drawRoundRect(rect, r, r, paintFg);
            updateProgressListener(rect.right, w);
        } else if (state == STATE_LOADING_ERROR) {
            paintFg.setColor(colorFgError);
            rect.set(0, 0, w, h);
            canvas.drawRoundRect(rect, r, r, paintFg);
            drawLoading(canvas, w, h, r);

            updateProgressListener(rect.right, w);
        } else if (state == STATE_DOWNLOAD_ERROR) {
            paintBg.setColor(colorBgError);
            paintFg.setColor(colorFgError);
            rect.set(0, 0, w, h);
            canvas.drawRoundRect(rect, r, r, paintBg);
            rect.right = Math.min(w, holder.getValue());
            rect.left = -h;
            canvas.drawRoundRect(rect, r, r, paintFg);

            updateProgressListener(rect.right, w);
        } else {
            // Any state value outside the four constants fails here.
            throw new IllegalStateException(String.valueOf(state));
        }
        canvas.restore();
    }

    private void updateProgressListener(float right, int w) {
        if (state == DownloadProgressView.STATE_DOWNLOAD || state == DownloadProgressView.STATE_DOWNLOAD_ERROR) {
            // Converts the drawn width to a truncated percent; for example, w = 300 and right =
            // 150 give 50. The listener fires only when this integer changes.
            int progress = (int) (right * 100f / w);
            if (currentPercent != progress) {
                currentPercent = progress;
                if (onAnimPercentUpdateListener != null) {
                    onAnimPercentUpdateListener.onUpdate(progress);
                }
            }
        } else {
            if (onAnimPercentUpdateListener != null) {
                // The loading states report -1 on every draw, which during loading means every
                // frame.
                onAnimPercentUpdateListener.onUpdate(-1);
            }
        }
    }

    private void drawLoading(Canvas canvas, int w, int h, float r) {
        // Each stripe is a parallelogram h/2 wide, slanted down to the left, repeated every v =
        // 5h/6 pixels. For example, h = 30 gives v = 25, with stripes drawn from loadingOffset
        // until x reaches w + 15.
        float space = h / 2f;
        float v = space / 3f * 5f;
        pathRect.reset();
        pathRect.moveTo(0, 0);
        pathRect.lineTo(h / 2f, 0);
        pathRect.lineTo(0, h);
        pathRect.lineTo(-h / 2f, h);
        pathRect.lineTo(0, 0);
        pathRect.close();
        path.reset();
        for (float x = loadingOffset; x < w + space; x += v) {
            path.addPath(pathRect, x, 0);
        }
        canvas.drawPath(path, paintLoading);
        loadingOffset -= 3;
        // Wrapping from just below -v/2 to +v/2 jumps by exactly one stripe spacing, so the motion
        // looks continuous; with v = 25 the offset cycles between 12.5 and about -12.5.
        if (loadingOffset < -v / 2f) {
            loadingOffset = v / 2f;
        }
    }

    public int getProgress() {
        return currentPercent;
    }

    /**
     * @param progress 0~100
     */
    public void setProgress(int progress) {
        // When the new percent is more than 50 below the current one, for example 90 to 10, holder
        // jumps straight to the target instead of springing back across the bar. Before layout
        // getWidth() is 0, so the target is 0 pixels.
        if (currentPercent - progress > 50) {
            holder.setValue(1f * getWidth() * progress / max);
        }
        float maxSetProgress = 1f * getWidth() * progress / max;
        animation.animateToFinalPosition(maxSetProgress);
    }

    /**
     * Only the four STATE_ constants are valid; any other value makes the next onDraw throw.
     */
    public void setState(@State int state) {
        this.state = state;
        postInvalidate();
    }

    public void setOnAnimPercentUpdateListener(IOnAnimProgressUpdateListener listener) {
        this.onAnimPercentUpdateListener = listener;
    }

    public interface IOnAnimProgressUpdateListener {
        void onUpdate(int progress);
    }
}
