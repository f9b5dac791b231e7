/*
 * Rounds each corner of the layout with its own radius by masking everything the view and its
 * children draw. draw and dispatchDraw both pass their drawing to clipCanvas, which renders it
 * into an offscreen layer and then combines it with an alpha mask in DST_IN mode, so only pixels
 * inside the rounded rectangle stay. makeSrcBitmapFromPath builds the mask and keeps it until
 * onLayoutChanged is set by a layout change or by setRadius. Radii come from XML attributes or
 * setRadius; when they add up to zero, nothing is masked.
 */
package com.up366.mobile.common.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

import com.up366.mobile.R;

public class ClipCornerLayout extends FrameLayout {
    private static final String TAG = "ClipCornerLayout";

    /**
     * Runs the drawing that clipCanvas masks.
     */
    private interface IAfterClipCallback {
        void onFinish();
    }

    private float radiusLT, radiusRT, radiusLB, radiusRB;

    /**
     * Cached alpha mask with the rounded-rectangle shape, the same size as the view.
     */
    private Bitmap srcBitmap;
    private final RectF rect = new RectF(0, 0, 0, 0);
    private final Path path = new Path();
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private PorterDuffXfermode dstIn;

    /**
     * Set when size or radii change, so the next draw rebuilds the mask.
     */
    private boolean onLayoutChanged;

    public ClipCornerLayout(Context context) {
        this(context, null);
    }

    public ClipCornerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClipCornerLayout(Context context,
                            AttributeSet attrs,
                            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStrokeWidth(1);
        paint.setStyle(Paint.Style.FILL);
        dstIn = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);

        if (attrs != null) {
            TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.ClipCornerLayout);
            // ccl_radius is a shared radius that each corner falls back to.
            float radius = mTypedArray.getDimension(R.styleable.ClipCornerLayout_ccl_radius, 0);
            radiusLT = mTypedArray.getDimension(R.styleable.ClipCornerLayout_ccl_radiusLT, radius);
            radiusRT = mTypedArray.getDimension(R.styleable.ClipCornerLayout_ccl_radiusRT, radius);
            radiusLB = mTypedArray.getDimension(R.styleable.ClipCornerLayout_ccl_radiusLB, radius);
            radiusRB = mTypedArray.getDimension(R.styleable.ClipCornerLayout_ccl_radiusRB, radius);
            mTypedArray.recycle();
        }
    }

    private void makeSrcBitmapFromPath(int w, int h) {
        // Reuses the mask while nothing changed and the bitmap is still valid; otherwise the old
        // bitmap is recycled before a new one is made.
        if (!onLayoutChanged && srcBitmap != null && !srcBitmap.isRecycled()) {
            return;
        } else {
            if (srcBitmap != null && !srcBitmap.isRecycled()) {
                srcBitmap.recycle();
            }
        }
        onLayoutChanged = false;
        path.reset();
        rect.set(0, 0, w, h);
        // The radii array holds x/y pairs clockwise from top-left (top-left, top-right,
        // bottom-right, bottom-left), which is why radiusLB comes last.
        path.addRoundRect(rect, new float[]{radiusLT, radiusLT,
                radiusRT, radiusRT,
                radiusRB, radiusRB,
                radiusLB, radiusLB}, Path.Direction.CW);
        // ALPHA_8 keeps only alpha; the path is painted opaque, so pixels inside the shape have
        // alpha 255 and the corners have 0.
        srcBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ALPHA_8);
        Canvas maskCanvas = new Canvas(srcBitmap);
        Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        maskPaint.setColor(0xFFFFFFFF);
        maskCanvas.drawPath(path, maskPaint);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        clipCanvas(canvas, () -> super.dispatchDraw(canvas));
    }

    @Override
    public void draw(Canvas canvas) {
        // Masks the full draw pass, background included, not only the children.
        clipCanvas(canvas, () -> super.draw(canvas));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            onLayoutChanged = true;
        }
    }

    private void clipCanvas(Canvas canvas, IAfterClipCallback callback) {
        // Radii that add up to zero, such as all four at 0, skip the layer and the mask.
        if (radiusLT + radiusRT + radiusRB + radiusLB == 0) {
            callback.onFinish();
            return;
        }
        long time = System.currentTimeMillis();
        int w = getWidth();
        int h = getHeight();
        makeSrcBitmapFromPath(w, h);
        // The offscreen layer limits DST_IN to this view's pixels, so content already drawn
        // underneath is left alone.
        int layerId = canvas.saveLayer(0, 0, w, h, paint, Canvas.ALL_SAVE_FLAG);
        callback.onFinish();
        // DST_IN keeps each drawn pixel scaled by the mask's alpha: the inside stays and the
        // corners become transparent.
        paint.setXfermode(dstIn);
        canvas.drawBitmap(srcBitmap, 0, 0, paint);
        paint.setXfermode(null);
        // Restoring the layer draws the masked result back onto the parent canvas.
        canvas.restoreToCount(layerId);
        Log.i(TAG, "clipCanvas: time : " + (System.currentTimeMillis() - time));
    }

    public void setRadius(int radiusLT, int radiusRT, int radiusLB, int radiusRB) {
        this.radiusLT = radiusLT;
        this.radiusRT = radiusRT;
        this.radiusLB = radiusLB;
        this.radiusRB = radiusRB;
        // Marks the mask stale so the next draw rebuilds it with the new radii.
        onLayoutChanged = true;
        postInvalidate();
    }
}
