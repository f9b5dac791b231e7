package com.up366.multimedia.crop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.up366.common.task.TaskUtils;
import com.up366.multimedia.crop.callback.BitmapLoadCallback;
import com.up366.multimedia.crop.model.ExifInfo;

/**
 * An ImageView whose picture is placed by one matrix (scale, rotation, translation). The picture
 * comes from a file Uri, decoded off the main thread to at most maxBitmapSize per side and turned
 * upright by its EXIF orientation.
 */
public class TransformImageView extends ImageView {

    public interface TransformImageListener {
        void onLoadComplete();

        void onLoadFailure(Exception e);

        void onRotate(float currentAngle);

        void onScale(float currentScale);
    }

    protected final Matrix currentImageMatrix = new Matrix();
    protected TransformImageListener transformImageListener;
    protected Bitmap bitmap;
    private int maxBitmapSize = 2048;
    private Uri imageInputUri, imageOutputUri;

    public TransformImageView(Context context) {
        this(context, null);
    }

    public TransformImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    public void setTransformImageListener(TransformImageListener listener) {
        transformImageListener = listener;
    }

    public void setMaxBitmapSize(int maxBitmapSize) {
        if (maxBitmapSize > 0) {
            this.maxBitmapSize = maxBitmapSize;
        }
    }

    public Uri getImageInputUri() {
        return imageInputUri;
    }

    public Uri getImageOutputUri() {
        return imageOutputUri;
    }

    /**
     * Loads the picture; the listener hears onLoadComplete or onLoadFailure on the main thread.
     */
    public void setImageUri(Uri imageUri, Uri outputUri) throws Exception {
        if (imageUri == null || outputUri == null) {
            throw new IllegalArgumentException("input and output Uri are required");
        }
        imageInputUri = imageUri;
        imageOutputUri = outputUri;
        final String path = imageUri.getPath();
        final int maxSize = maxBitmapSize;
        BitmapLoadCallback callback = new BitmapLoadCallback() {
            @Override
            public void onBitmapLoaded(Bitmap loaded, ExifInfo exifInfo, String imageInputPath, String imageOutputPath) {
                bitmap = loaded;
                setImageBitmap(loaded);
                currentImageMatrix.reset();
                onImageLoaded();
                if (transformImageListener != null) {
                    transformImageListener.onLoadComplete();
                }
            }

            @Override
            public void onFailure(Exception e) {
                if (transformImageListener != null) {
                    transformImageListener.onLoadFailure(e);
                }
            }
        };
        TaskUtils.postGlobalTask(() -> {
            try {
                Bitmap loaded = decode(path, maxSize);
                ExifInfo exifInfo = readExif(path);
                if (exifInfo.getExifDegrees() != 0 || exifInfo.getExifTranslation() != 1) {
                    Matrix m = new Matrix();
                    m.postRotate(exifInfo.getExifDegrees());
                    m.postScale(exifInfo.getExifTranslation(), 1);
                    loaded = Bitmap.createBitmap(loaded, 0, 0, loaded.getWidth(), loaded.getHeight(), m, true);
                }
                Bitmap result = loaded;
                TaskUtils.postMainTask(() -> callback.onBitmapLoaded(result, exifInfo, path, outputUri.getPath()));
            } catch (Exception e) {
                TaskUtils.postMainTask(() -> callback.onFailure(e));
            }
        });
    }

    private static Bitmap decode(String path, int maxSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IllegalArgumentException("not a picture: " + path);
        }
        int sample = 1;
        while (options.outWidth / sample > maxSize || options.outHeight / sample > maxSize) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap decoded = BitmapFactory.decodeFile(path, options);
        if (decoded == null) {
            throw new IllegalArgumentException("cannot decode: " + path);
        }
        return decoded;
    }

    private static ExifInfo readExif(String path) {
        int orientation = ExifInterface.ORIENTATION_NORMAL;
        try {
            orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        } catch (Exception ignored) {
            // no EXIF: the picture stays as it is stored
        }
        int degrees = 0;
        int translation = 1;
        switch (orientation) {
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                translation = -1;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                degrees = 180;
                break;
            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                degrees = 180;
                translation = -1;
                break;
            case ExifInterface.ORIENTATION_TRANSPOSE:
                degrees = 90;
                translation = -1;
                break;
            case ExifInterface.ORIENTATION_ROTATE_90:
                degrees = 90;
                break;
            case ExifInterface.ORIENTATION_TRANSVERSE:
                degrees = 270;
                translation = -1;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                degrees = 270;
                break;
        }
        return new ExifInfo(orientation, degrees, translation);
    }

    /**
     * Called on the main thread once the picture is set; subclasses place it.
     */
    protected void onImageLoaded() {
        setImageMatrix(currentImageMatrix);
    }

    /**
     * The picture's bounds on screen under the current matrix.
     */
    protected RectF getImageRect() {
        RectF rect = new RectF(0, 0, bitmap == null ? 0 : bitmap.getWidth(), bitmap == null ? 0 : bitmap.getHeight());
        currentImageMatrix.mapRect(rect);
        return rect;
    }

    public float getCurrentScale() {
        float[] v = new float[9];
        currentImageMatrix.getValues(v);
        return (float) Math.sqrt(v[Matrix.MSCALE_X] * v[Matrix.MSCALE_X] + v[Matrix.MSKEW_Y] * v[Matrix.MSKEW_Y]);
    }

    public float getCurrentAngle() {
        float[] v = new float[9];
        currentImageMatrix.getValues(v);
        return (float) -Math.toDegrees(Math.atan2(v[Matrix.MSKEW_X], v[Matrix.MSCALE_X]));
    }

    public void postScale(float deltaScale, float px, float py) {
        if (deltaScale != 0) {
            currentImageMatrix.postScale(deltaScale, deltaScale, px, py);
            setImageMatrix(currentImageMatrix);
            if (transformImageListener != null) {
                transformImageListener.onScale(getCurrentScale());
            }
        }
    }

    public void postRotate(float deltaAngle, float px, float py) {
        if (deltaAngle != 0) {
            currentImageMatrix.postRotate(deltaAngle, px, py);
            setImageMatrix(currentImageMatrix);
            if (transformImageListener != null) {
                transformImageListener.onRotate(getCurrentAngle());
            }
        }
    }

    public void postTranslate(float deltaX, float deltaY) {
        if (deltaX != 0 || deltaY != 0) {
            currentImageMatrix.postTranslate(deltaX, deltaY);
            setImageMatrix(currentImageMatrix);
        }
    }
}
