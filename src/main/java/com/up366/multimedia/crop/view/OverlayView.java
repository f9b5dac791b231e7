/*
 * Draws the crop frame over the picture and, when freestyle is on, lets the user drag its corners.
 * setupCropBounds places the frame centred at mTargetAspectRatio whenever the ratio is set after
 * layout or the layout changes. That placement also resets startBorder and tells the listener. A
 * corner drag changes cropViewRect live but reports only on release, when the new shape also
 * becomes the target ratio. In UCropView the listener is the picture's setCropRect, so the picture
 * refits once per placement or drag.
 */
package com.up366.multimedia.crop.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.up366.multimedia.crop.callback.OverlayViewChangeListener;

/**
 * The crop frame over the picture: the outside is dimmed, the frame and its corners are drawn.
 * The frame starts centred at the target aspect ratio. In freestyle mode (1) its corners can be
 * dragged; it then stays inside the view, or inside its starting border unless crossing that
 * border is enabled. Each change is reported to the listener.
 */
public class OverlayView extends View {

    public static final int FREESTYLE_CROP_MODE_DISABLE = 0;
    /**
     * onTouchEvent checks only for DISABLE, so any other value turns dragging on.
     */
    public static final int FREESTYLE_CROP_MODE_ENABLE = 1;

    private final RectF cropViewRect = new RectF();
    /**
     * The frame as last placed by setupCropBounds. Drags stay inside it unless crossing it is
     * enabled.
     */
    private final RectF startBorder = new RectF();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint cornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dimPaint = new Paint();
    /**
     * Reach around a corner within which a press grabs it; half of it is the length of each drawn
     * corner mark.
     */
    private final float touchArea;
    /**
     * The smallest width or height a drag may leave the frame.
     */
    private final float minSize;
    private float mTargetAspectRatio;
    private int freestyleCropMode = FREESTYLE_CROP_MODE_DISABLE;
    private boolean acrossStartBorderEnabled;
    private OverlayViewChangeListener overlayViewChangeListener;
    /**
     * The grabbed corner as an index into corners(), or -1 when none is grabbed.
     */
    private int touchedCorner = -1;

    public OverlayView(Context context) {
        this(context, null);
    }

    public OverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The constants are in dp; at density 3, for example, the touch reach is 90 px and the
        // minimum side is 180 px.
        float density = getResources().getDisplayMetrics().density;
        touchArea = 30 * density;
        minSize = 60 * density;
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * density);
        framePaint.setColor(Color.WHITE);
        cornerPaint.setStyle(Paint.Style.STROKE);
        cornerPaint.setStrokeWidth(4 * density);
        cornerPaint.setColor(Color.WHITE);
        dimPaint.setColor(0x8C000000);
    }

    public void setOverlayViewChangeListener(OverlayViewChangeListener listener) {
        overlayViewChangeListener = listener;
    }

    public void setAcrossStartBorderEnabled(boolean enabled) {
        acrossStartBorderEnabled = enabled;
    }

    public void setFreestyleCropMode(int mode) {
        freestyleCropMode = mode;
    }

    public void setCropFrameColor(int color) {
        framePaint.setColor(color);
        // The view is redrawn with the new colour.
        invalidate();
    }

    public void setCropGridCornerColor(int color) {
        cornerPaint.setColor(color);
        invalidate();
    }

    public float getmTargetAspectRatio() {
        return mTargetAspectRatio;
    }

    public RectF getCropViewRect() {
        // Returns the live field rather than a copy, so changing it moves the frame.
        return cropViewRect;
    }

    /**
     * Places the frame anew: centred, as large as the view allows at this width/height ratio.
     */
    public void setTargetAspectRatio(float targetAspectRatio) {
        mTargetAspectRatio = targetAspectRatio;
        // Before the first layout the width is 0, so the ratio is only stored; onLayout places the
        // frame later.
        if (getWidth() > 0) {
            setupCropBounds();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Any layout change re-places the frame, discarding a dragged shape but keeping the ratio.
        if (changed && mTargetAspectRatio > 0) {
            setupCropBounds();
        }
    }

    private void setupCropBounds() {
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float frameWidth = width;
        // Starts from the full padded width; if that is too tall, the full height is used instead.
        // For example, in a 1000x1500 area a ratio of 4/3 gives 1000x750. A ratio of 0.5 would
        // need a height of 2000, so the frame becomes 750x1500.
        float frameHeight = width / mTargetAspectRatio;
        if (frameHeight > height) {
            frameHeight = height;
            frameWidth = height * mTargetAspectRatio;
        }
        float left = getPaddingLeft() + (width - frameWidth) / 2;
        float top = getPaddingTop() + (height - frameHeight) / 2;
        cropViewRect.set(left, top, left + frameWidth, top + frameHeight);
        // A fresh placement becomes the new limit for drags.
        startBorder.set(cropViewRect);
        notifyChanged();
        invalidate();
    }

    private void notifyChanged() {
        if (overlayViewChangeListener != null) {
            // The listener gets a copy, so it cannot alter the frame through it.
            overlayViewChangeListener.onCropRectUpdated(new RectF(cropViewRect));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (cropViewRect.isEmpty()) {
            return;
        }
        Path outside = new Path();
        // With even-odd filling, the area inside the view but outside the frame is filled, so only
        // the surroundings are dimmed.
        outside.setFillType(Path.FillType.EVEN_ODD);
        outside.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        outside.addRect(cropViewRect, Path.Direction.CW);
        canvas.drawPath(outside, dimPaint);
        canvas.drawRect(cropViewRect, framePaint);
        float l = touchArea / 2;
        float[] corners = corners();
        for (int i = 0; i < 4; i++) {
            float x = corners[i * 2], y = corners[i * 2 + 1];
            // The signs turn each L-shaped mark into the frame. The left corners (0 and 3) draw
            // rightward and the top corners (0 and 1) draw downward.
            float sx = i == 0 || i == 3 ? 1 : -1, sy = i < 2 ? 1 : -1;
            canvas.drawLine(x, y, x + sx * l, y, cornerPaint);
            canvas.drawLine(x, y, x, y + sy * l, cornerPaint);
        }
    }

    /** Corners clockwise from top-left. */
    private float[] corners() {
        return new float[]{cropViewRect.left, cropViewRect.top, cropViewRect.right, cropViewRect.top,
                cropViewRect.right, cropViewRect.bottom, cropViewRect.left, cropViewRect.bottom};
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false while freestyle is off or there is no frame lets the touch reach the
        // picture below.
        if (cropViewRect.isEmpty() || freestyleCropMode == FREESTYLE_CROP_MODE_DISABLE) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchedCorner = -1;
                float[] corners = corners();
                for (int i = 0; i < 4; i++) {
                    // If several corners are in reach, the last one checked wins.
                    if (Math.hypot(x - corners[i * 2], y - corners[i * 2 + 1]) < touchArea) {
                        touchedCorner = i;
                    }
                }
                // A touch away from the corners goes on to the picture below.
                return touchedCorner != -1;
            case MotionEvent.ACTION_MOVE:
                if (touchedCorner == -1) {
                    return false;
                }
                // Crossing enabled means the limit is the whole padded view; otherwise it is the
                // frame's starting placement.
                RectF bound = acrossStartBorderEnabled
                        ? new RectF(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom())
                        : startBorder;
                // The finger is clamped into the limit before the edges follow it.
                x = Math.max(bound.left, Math.min(bound.right, x));
                y = Math.max(bound.top, Math.min(bound.bottom, y));
                RectF next = new RectF(cropViewRect);
                // Corners 0 and 3 move the left edge and 0 and 1 move the top edge; the opposite
                // edges stay put. Each moving edge keeps at least minSize from its opposite. For
                // example, with right at 500, a finger at x = 480 and minSize 180, left becomes
                // 320.
                if (touchedCorner == 0 || touchedCorner == 3) next.left = Math.min(x, next.right - minSize);
                else next.right = Math.max(x, next.left + minSize);
                if (touchedCorner < 2) next.top = Math.min(y, next.bottom - minSize);
                else next.bottom = Math.max(y, next.top + minSize);
                // During the drag only the frame is redrawn; the listener is not told until
                // release.
                cropViewRect.set(next);
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (touchedCorner != -1) {
                    touchedCorner = -1;
                    // The dragged shape becomes the target ratio, so a later re-placement keeps
                    // it.
                    mTargetAspectRatio = cropViewRect.width() / cropViewRect.height();
                    notifyChanged();
                }
                return true;
        }
        return false;
    }
}
