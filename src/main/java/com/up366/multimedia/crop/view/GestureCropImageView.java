/*
 * Keeps a picture covering a crop rectangle while the user drags, pinches and turns it, then cuts
 * that area from the full-size file. Both paths into the fitting logic run through fitToCropRect:
 * a new frame arrives in setCropRect, and a newly loaded picture arrives in onImageLoaded.
 * fitToCropRect recomputes minScale for the current angle and pulls the inherited
 * currentImageMatrix back over the frame. Touches change the same matrix through the inherited
 * post* methods and refit only when the gesture ends. cropAndSaveImage copies the matrix, frame
 * and picture on the calling thread before the background work reads them.
 */
package com.up366.multimedia.crop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.up366.common.task.TaskUtils;
import com.up366.multimedia.crop.callback.BitmapCropCallback;
import com.up366.multimedia.crop.callback.CropBoundsChangeListener;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The picture under the crop frame. It always covers the frame: the smallest scale that does is
 * the minimum scale. Gestures (drag, pinch, two-finger turn) can each be switched off. The crop is
 * cut from the decoded picture at its own resolution and written to the output Uri.
 */
public class GestureCropImageView extends TransformImageView {

    /**
     * The pinch can zoom up to minScale times this factor. For example, minScale 0.5 allows at
     * most 5. Because minScale changes with the frame and the angle, the limit moves with them.
     */
    private static final float MAX_SCALE_MULTIPLIER = 10f;

    /**
     * The frame in view coordinates, copied from whatever setCropRect was given; it stays empty
     * until the first call.
     */
    private final RectF cropRect = new RectF();
    private CropBoundsChangeListener cropBoundsChangeListener;
    /**
     * Zero means not yet known. It is set once, by whichever comes first: a frame with positive
     * height or the loaded picture's own ratio.
     */
    private float targetAspectRatio;
    /**
     * Recomputed by every fitToCropRect that has a picture and a frame; the value 1 only holds
     * before that.
     */
    private float minScale = 1f;
    private boolean rotateEnabled = true, translateEnabled = true, scaleEnabled = true;
    private final ScaleGestureDetector scaleDetector;
    /**
     * Centroid and finger angle of the previous event, used as the base for the next move's
     * deltas.
     */
    private float lastX, lastY, lastAngle;
    private int lastPointerCount;

    public GestureCropImageView(Context context) {
        this(context, null);
    }

    public GestureCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = getCurrentScale();
                // Clamps the wanted scale into [minScale, minScale * 10], then turns it into a
                // factor relative to now. For example, scale 1, minScale 0.8 and a detector factor
                // of 0.5 give a target of 0.5, which is clamped to 0.8, so the factor is 0.8.
                float factor = Math.max(minScale, Math.min(minScale * MAX_SCALE_MULTIPLIER, scale * detector.getScaleFactor())) / scale;
                postScale(factor, detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
    }

    public void setRotateEnabled(boolean rotateEnabled) {
        this.rotateEnabled = rotateEnabled;
    }

    public void setTranslateEnabled(boolean translateEnabled) {
        this.translateEnabled = translateEnabled;
    }

    public void setScaleEnabled(boolean scaleEnabled) {
        this.scaleEnabled = scaleEnabled;
    }

    public void setCropBoundsChangeListener(CropBoundsChangeListener listener) {
        cropBoundsChangeListener = listener;
    }

    public float getTargetAspectRatio() {
        return targetAspectRatio;
    }

    public float getMinScale() {
        return minScale;
    }

    /**
     * The frame moved or changed size: the picture is fitted to cover it again.
     */
    public void setCropRect(RectF rect) {
        // Copied into the field, so later changes to the caller's rectangle do not move the frame.
        cropRect.set(rect);
        if (targetAspectRatio == 0 && rect.height() > 0) {
            targetAspectRatio = rect.width() / rect.height();
        }
        // false keeps the user's zoom and position, raising the scale or shifting the picture only
        // where the frame would be left uncovered.
        fitToCropRect(false);
    }

    @Override
    protected void onImageLoaded() {
        // With no ratio yet, the picture's own ratio becomes the target and the listener is told.
        // With UCropView's wiring this reshapes the overlay, which calls setCropRect back here
        // before the reset fit below runs.
        if (targetAspectRatio == 0 && bitmap.getHeight() > 0) {
            targetAspectRatio = (float) bitmap.getWidth() / bitmap.getHeight();
            if (cropBoundsChangeListener != null) {
                cropBoundsChangeListener.onCropAspectRatioChanged(targetAspectRatio);
            }
        }
        // true places the picture centred on the frame at exactly minScale, replacing the matrix.
        fitToCropRect(true);
    }

    /**
     * Turns the picture about the frame's centre.
     */
    public void postRotate(float deltaAngle) {
        postRotate(deltaAngle, cropRect.centerX(), cropRect.centerY());
    }

    /**
     * Sets the picture's scale (e.g. back to getMinScale()) about the frame's centre.
     */
    public void zoomInImage(float scale) {
        // The target divided by the current scale gives the factor; for example, current 2 and
        // target 1 give 0.5. The refit then raises the scale to minScale if the target was lower.
        postScale(scale / getCurrentScale(), cropRect.centerX(), cropRect.centerY());
        fitToCropRect(false);
    }

    /**
     * Works out the minimum scale for the current angle, raises the scale to it when needed and
     * moves the picture so that it covers the frame; reset centres it at that scale.
     */
    private void fitToCropRect(boolean reset) {
        // Without a picture or a frame there is nothing to fit, so only the current matrix is
        // applied.
        if (bitmap == null || cropRect.isEmpty()) {
            setImageMatrix(currentImageMatrix);
            return;
        }
        // The frame turned by minus the picture's angle gives its bounding box in the picture's
        // own axes. The picture must be scaled to cover that box. For example, a 300x200 frame
        // over a 600x800 picture at 0° gives max(0.5, 0.25) = 0.5. At 90° the box is 200x300,
        // giving max(0.333, 0.375) = 0.375.
        RectF rotated = new RectF(0, 0, cropRect.width(), cropRect.height());
        Matrix rotation = new Matrix();
        rotation.setRotate(-getCurrentAngle());
        rotation.mapRect(rotated);
        minScale = Math.max(rotated.width() / bitmap.getWidth(), rotated.height() / bitmap.getHeight());
        if (reset) {
            currentImageMatrix.reset();
            currentImageMatrix.postScale(minScale, minScale);
            // After scaling, the picture's centre lands on the frame's centre.
            currentImageMatrix.postTranslate(cropRect.centerX() - bitmap.getWidth() * minScale / 2,
                    cropRect.centerY() - bitmap.getHeight() * minScale / 2);
        } else if (getCurrentScale() < minScale) {
            // Scales up about the frame's centre, so a frame already covered in the middle stays
            // covered.
            currentImageMatrix.postScale(minScale / getCurrentScale(), minScale / getCurrentScale(), cropRect.centerX(), cropRect.centerY());
        }
        Matrix inverse = new Matrix();
        // The inverse maps the frame into picture pixels. mapRect yields its bounding box, which
        // at a scale of at least minScale fits inside the picture.
        currentImageMatrix.invert(inverse);
        RectF crop = new RectF(cropRect);
        inverse.mapRect(crop);
        float[] shift = {0, 0};
        // The overshoot past a picture edge, in picture pixels; one edge per axis is enough
        // because the box fits. For example, crop.left = -20 moves the picture 20 pixels left,
        // which brings its left edge under the frame's.
        if (crop.left < 0) shift[0] = crop.left;
        else if (crop.right > bitmap.getWidth()) shift[0] = crop.right - bitmap.getWidth();
        if (crop.top < 0) shift[1] = crop.top;
        else if (crop.bottom > bitmap.getHeight()) shift[1] = crop.bottom - bitmap.getHeight();
        // mapVectors applies scale and rotation but not translation, turning the picture-pixel
        // shift into the screen shift that postTranslate needs.
        currentImageMatrix.mapVectors(shift);
        currentImageMatrix.postTranslate(shift[0], shift[1]);
        setImageMatrix(currentImageMatrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            // Returning false lets touches pass on while no picture is loaded.
            return false;
        }
        if (scaleEnabled) {
            // Every event is fed to the detector; its pinch scaling happens in onScale.
            scaleDetector.onTouchEvent(event);
        }
        int count = event.getPointerCount();
        float x = 0, y = 0;
        // Averages all pointers to a centroid, so one finger drags and two fingers drag by their
        // midpoint.
        for (int i = 0; i < count; i++) {
            x += event.getX(i) / count;
            y += event.getY(i) / count;
        }
        // The direction between the first two fingers, in degrees; it is 0 with one finger.
        float angle = count > 1 ? (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0))) : 0;
        // Deltas apply only when the pointer count is unchanged since the last event. Adding or
        // lifting a finger makes the centroid jump, and that event only records the new base.
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && count == lastPointerCount) {
            if (translateEnabled) {
                postTranslate(x - lastX, y - lastY);
            }
            if (rotateEnabled && count > 1) {
                postRotate(angle - lastAngle, x, y);
            }
        }
        lastX = x;
        lastY = y;
        lastAngle = angle;
        lastPointerCount = count;
        // lastPointerCount is cleared so the next gesture starts fresh. During a gesture a drag
        // can uncover the frame; the refit here restores coverage.
        if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            lastPointerCount = 0;
            fitToCropRect(false);
        }
        // All events are consumed while a picture is present.
        return true;
    }

    /**
     * Cuts the part of the picture under the frame from the full-size picture file and writes it
     * to the output Uri off the main thread. The callback runs on the main thread with the crop's
     * size and its offset in the picture.
     */
    public void cropAndSaveImage(Bitmap.CompressFormat format, int quality, BitmapCropCallback callback) {
        // This failure is reported directly on the calling thread, not posted.
        if (bitmap == null || cropRect.isEmpty()) {
            callback.onCropFailure(new IllegalStateException("nothing to crop"));
            return;
        }
        // Snapshot on the calling thread, so gestures made while the crop runs do not change its
        // result.
        final float shownScale = getCurrentScale();
        final RectF crop = new RectF(cropRect);
        final RectF image = getImageRect();
        final Matrix matrix = new Matrix(currentImageMatrix);
        final Bitmap shown = bitmap;
        final Uri output = getImageOutputUri();
        final String input = getImageInputUri().getPath();
        TaskUtils.postGlobalTask(() -> {
            try {
                // Integer.MAX_VALUE keeps the sample size at 1, so the whole file is decoded and
                // turned upright the same way as the shown picture.
                Bitmap source = loadUpright(input, Integer.MAX_VALUE, readExif(input));
                // The shown picture was downsampled by a power of two; for example, 4000 / 2000
                // gives full = 2.
                float full = (float) source.getWidth() / shown.getWidth();
                // Pre-scaling maps full-size pixels into shown-picture pixels before the existing
                // matrix applies. Height uses its own ratio because integer downsampling can round
                // the two sides differently.
                matrix.preScale(1 / full, (float) shown.getHeight() / source.getHeight());
                // Screen pixels per full-size pixel; for example, shownScale 0.5 with full 2 gives
                // 0.25, so one screen pixel covers four source pixels.
                float scale = shownScale / full;
                // For example, a 300x200 frame at scale 0.25 gives a 1200x800 output.
                int width = Math.round(crop.width() / scale);
                int height = Math.round(crop.height() / scale);
                Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(out);
                // Because the canvas scales first, the following translate works in screen units.
                // Each screen point p lands at (p - crop top-left) / scale in the output.
                canvas.scale(1 / scale, 1 / scale);
                canvas.translate(-crop.left, -crop.top);
                canvas.drawBitmap(source, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
                // The output is written to the output Uri's path; try-with-resources closes the
                // stream even if compress throws.
                try (OutputStream os = new FileOutputStream(output.getPath())) {
                    out.compress(format, quality, os);
                }
                // The frame's top-left relative to the picture's on-screen bounds, in output
                // pixels. For example, crop.left 100, image.left 40 and scale 0.25 give 240. Under
                // rotation these bounds are the turned picture's bounding box.
                int offsetX = Math.round((crop.left - image.left) / scale);
                int offsetY = Math.round((crop.top - image.top) / scale);
                TaskUtils.postMainTask(() -> callback.onBitmapCropped(output, width, height, offsetX, offsetY));
            } catch (Exception e) {
                // Any Exception from decoding, drawing or writing reaches the callback on the main
                // thread.
                TaskUtils.postMainTask(() -> callback.onCropFailure(e));
            }
        });
    }
}
