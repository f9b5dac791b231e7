/*
 * Runs the back camera through Camera2 on its own handler thread. start opens the device once the
 * texture view has a surface. The open callback then builds one session that feeds both the
 * preview surface and a JPEG ImageReader, and the configured session starts the repeating preview.
 * obtainPicture and openLight act only after those steps have set session and previewBuilder. stop
 * closes session, device, reader and thread in that order. Errors from any step go to onFailure,
 * which logs them and reports them to the callback on the UI thread, while finished images reach
 * the callback on the camera thread.
 */
package com.up366.multimedia.camera;

import android.app.Activity;
import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.Image;
import android.media.ImageReader;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Size;
import android.view.Surface;
import android.view.TextureView;

import com.up366.common.log.Logger;
import com.up366.multimedia.views.CameraTextureView;

import java.util.Arrays;

/**
 * The back camera through Camera2: a preview on the texture view, the torch, and a JPEG still
 * that is handed to the callback as an Image (plane 0 holds the JPEG bytes).
 */
public class Camera2Manager {

    /**
     * The receiver owns each Image it gets. The reader holds at most two at once, so images must
     * be closed for later captures to arrive.
     */
    public interface Callback {
        void onError(Exception e);

        void obtainImage(Image image);
    }

    private final Activity activity;
    private final CameraTextureView textureView;
    private Callback callback;
    /**
     * Non-null from start until stop, which also makes it the started flag.
     */
    private HandlerThread thread;
    private Handler handler;
    private CameraDevice device;
    private CameraCaptureSession session;
    private ImageReader imageReader;
    private CaptureRequest.Builder previewBuilder;
    /**
     * Taken from the chosen camera and written into every still's JPEG orientation. It falls back
     * to 90 when the camera reports none.
     */
    private int sensorOrientation;

    public Camera2Manager(Activity activity, CameraTextureView textureView) {
        this.activity = activity;
        this.textureView = textureView;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void start() {
        // A second start before stop is ignored, so there is only one thread and one open attempt
        // at a time.
        if (thread != null) {
            return;
        }
        thread = new HandlerThread("camera2");
        thread.start();
        handler = new Handler(thread.getLooper());
        // When no surface is ready yet, the camera opens from the listener's availability callback
        // instead.
        if (textureView.isAvailable()) {
            openCamera();
        } else {
            textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                @Override
                public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                    openCamera();
                }

                @Override
                public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                }

                @Override
                public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                    // Returning true lets the texture view release the surface itself.
                    return true;
                }

                @Override
                public void onSurfaceTextureUpdated(SurfaceTexture surface) {
                }
            });
        }
    }

    public void stop() {
        // The session closes before the device it runs on, then the reader that feeds it. The
        // thread quits last, and quitSafely lets messages already due run first.
        if (session != null) {
            session.close();
            session = null;
        }
        if (device != null) {
            device.close();
            device = null;
        }
        if (imageReader != null) {
            imageReader.close();
            imageReader = null;
        }
        if (thread != null) {
            thread.quitSafely();
            thread = null;
            handler = null;
        }
    }

    private void openCamera() {
        CameraManager manager = (CameraManager) activity.getSystemService(Context.CAMERA_SERVICE);
        try {
            String cameraId = null;
            CameraCharacteristics characteristics = null;
            for (String id : manager.getCameraIdList()) {
                characteristics = manager.getCameraCharacteristics(id);
                Integer facing = characteristics.get(CameraCharacteristics.LENS_FACING);
                // A camera that does not report its facing is taken as a back camera, and the
                // first match ends the search.
                if (facing == null || facing == CameraCharacteristics.LENS_FACING_BACK) {
                    cameraId = id;
                    break;
                }
            }
            // Thrown inside the try, so it reaches onFailure like the other open errors.
            if (cameraId == null) {
                throw new IllegalStateException("no back camera");
            }
            Integer orientation = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
            sensorOrientation = orientation == null ? 90 : orientation;
            Size pictureSize = new Size(1920, 1080);
            StreamConfigurationMap map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
            if (map != null && map.getOutputSizes(ImageFormat.JPEG) != null) {
                for (Size size : map.getOutputSizes(ImageFormat.JPEG)) {
                    // Keeps the size with the most pixels, using long products so the
                    // multiplication cannot overflow. For example, 4032x3024 (12192768) beats
                    // 1920x1080 (2073600). When no size is larger, 1920x1080 stays.
                    if ((long) size.getWidth() * size.getHeight() > (long) pictureSize.getWidth() * pictureSize.getHeight()) {
                        pictureSize = size;
                    }
                }
            }
            // Room for two images at once. Its listener runs on the camera handler thread.
            imageReader = ImageReader.newInstance(pictureSize.getWidth(), pictureSize.getHeight(), ImageFormat.JPEG, 2);
            imageReader.setOnImageAvailableListener(reader -> {
                Image image = reader.acquireNextImage();
                if (image != null && callback != null) {
                    callback.obtainImage(image);
                }
            }, handler);
            // The sensor is landscape; the screen shows it turned, so the preview ratio is swapped.
            activity.runOnUiThread(() -> textureView.setAspectRatio(1080, 1920));
            // The open result comes back on the camera thread, and only onOpened goes on to build
            // the session.
            manager.openCamera(cameraId, new CameraDevice.StateCallback() {
                @Override
                public void onOpened(CameraDevice camera) {
                    device = camera;
                    createPreviewSession();
                }

                @Override
                public void onDisconnected(CameraDevice camera) {
                    // A disconnect closes and clears the device without reporting an error to the
                    // callback.
                    camera.close();
                    device = null;
                }

                @Override
                public void onError(CameraDevice camera, int error) {
                    camera.close();
                    device = null;
                    onFailure(new IllegalStateException("camera error " + error));
                }
            }, handler);
        } catch (CameraAccessException | SecurityException | IllegalStateException e) {
            onFailure(e);
        }
    }

    private void createPreviewSession() {
        try {
            SurfaceTexture texture = textureView.getSurfaceTexture();
            // Preview buffers are 1920x1080 whatever JPEG size was chosen above.
            texture.setDefaultBufferSize(1920, 1080);
            Surface surface = new Surface(texture);
            previewBuilder = device.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            previewBuilder.addTarget(surface);
            previewBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
            // Both surfaces join one session, so stills are taken without rebuilding it, while the
            // preview request targets only the texture surface.
            device.createCaptureSession(Arrays.asList(surface, imageReader.getSurface()), new CameraCaptureSession.StateCallback() {
                @Override
                public void onConfigured(CameraCaptureSession captureSession) {
                    session = captureSession;
                    repeatPreview();
                }

                @Override
                public void onConfigureFailed(CameraCaptureSession captureSession) {
                    onFailure(new IllegalStateException("camera session configure failed"));
                }
            }, handler);
        } catch (CameraAccessException e) {
            onFailure(e);
        }
    }

    private void repeatPreview() {
        // Nothing repeats until the session is configured, so a torch change made earlier is
        // applied when onConfigured calls this.
        if (session == null || previewBuilder == null) {
            return;
        }
        try {
            session.setRepeatingRequest(previewBuilder.build(), null, handler);
        } catch (CameraAccessException | IllegalStateException e) {
            onFailure(e);
        }
    }

    /**
     * Takes one still; with light on, the flash fires for it.
     */
    public void obtainPicture(boolean light) {
        // A still requested before the session is ready fails through onFailure instead of
        // throwing.
        if (session == null) {
            onFailure(new IllegalStateException("camera not ready"));
            return;
        }
        try {
            CaptureRequest.Builder builder = device.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE);
            // Targets only the reader surface, so the still comes back through the reader listener
            // above.
            builder.addTarget(imageReader.getSurface());
            builder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
            builder.set(CaptureRequest.FLASH_MODE, light ? CaptureRequest.FLASH_MODE_SINGLE : CaptureRequest.FLASH_MODE_OFF);
            builder.set(CaptureRequest.JPEG_ORIENTATION, sensorOrientation);
            session.capture(builder.build(), null, handler);
        } catch (CameraAccessException | IllegalStateException e) {
            onFailure(e);
        }
    }

    /**
     * Turns the torch on or off in the running preview.
     */
    public void openLight(boolean light) {
        if (previewBuilder == null) {
            return;
        }
        // The torch setting lives in the preview builder, so it stays in every later repeated
        // preview until it is changed.
        previewBuilder.set(CaptureRequest.FLASH_MODE, light ? CaptureRequest.FLASH_MODE_TORCH : CaptureRequest.FLASH_MODE_OFF);
        repeatPreview();
    }

    private void onFailure(Exception e) {
        Logger.error("Camera2Manager - " + e.getMessage(), e);
        if (callback != null) {
            // Posted to the UI thread because failures can come from the camera thread as well as
            // from start's caller.
            activity.runOnUiThread(() -> callback.onError(e));
        }
    }
}
