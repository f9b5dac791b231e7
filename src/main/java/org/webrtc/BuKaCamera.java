/*
 * Captures preview frames from an Android camera and passes them to bkrtc_impl's
 * AveOnVideoCaptureFrame, throttled to a requested frame rate, together with the stream id, the
 * chosen preview size and a rotation value. All camera work runs on a dedicated looper thread. The
 * public synchronized methods post a Runnable to that thread's Handler and then block on an
 * Exchanger until the thread reports a result, so each call returns only after the camera has
 * acted. startCapture must run before the rotation and surface methods, which return early while
 * no camera is open. stopCapture releases the camera and ends the thread, so capture can be
 * started again.
 */
package org.webrtc;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.SurfaceHolder;

import com.minerel.bkrtc_impl;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Exchanger;

/**
 * Implements PreviewCallback to receive frames. It implements SurfaceHolder.Callback so that
 * surface creation and destruction attach or detach the preview display on the camera thread.
 */
public class BuKaCamera implements Camera.PreviewCallback, SurfaceHolder.Callback {
    private static final String TAG = "WEBRTC-JC";
    /**
     * Static, so every instance shares it. startCapture and surfaceCreated set it, and
     * ChangeCamera reads it to restart on the same surface.
     */
    private static SurfaceHolder localPreview;

    private Camera camera;
    /**
     * The constructor replaces this default, and ChangeCamera overwrites it before reopening.
     */
    private int camera_id = 1;
    /**
     * Refreshed whenever camera_id changes; its facing field decides whether setPreviewRotation
     * mirrors the angle.
     */
    private final Camera.CameraInfo info;

    /**
     * Non-null only between a successful startCapture and stopCapture; onPreviewFrame checks that
     * callbacks arrive on this thread.
     */
    private CameraThread cameraThread;
    private Handler cameraThreadHandler;

    /**
     * The last requested width, height and fps, kept so ChangeCamera can restart with the same
     * format.
     */
    private int mWidth;
    private int mHeight;
    private int maxFps;

    /**
     * Counts every preview callback before throttling and is reset to zero each time the preview
     * is set up.
     */
    private int frameCount;
    /**
     * The preview size actually chosen from the supported sizes, which can be larger than the
     * request. It is sent with each frame because the frame data has that layout.
     */
    private int mCameraWidth;
    private int mCameraHeight;

    /**
     * Throttle state: the time of the last forwarded frame and the minimum gap in ms between
     * forwarded frames. The gap is 100 until startCapture sets it to 1000 / max_mfps.
     */
    private long lastCaptureTimeMs = 0;
    private long minCaptureDelay = 100;

    /**
     * Number of frame buffers queued with the camera when capture starts.
     */
    private final int numCaptureBuffers = 3;
    private Context context_ = null;
    /**
     * Rotation passed with every forwarded frame; it starts at 270 and setPreviewRotation replaces
     * it.
     */
    private int rota_ = 270;
    /**
     * True while capture counts as running; only synchronized methods write it, so the object lock
     * guards it.
     */
    private boolean brun = false;

    private int stream_id = 0;

    /**
     * Loads the facing info for id immediately; no camera is opened until startCapture.
     */
    public BuKaCamera(Context context, int id) {
        camera_id = id;
        info = new Camera.CameraInfo();
        context_ = context;
        Camera.getCameraInfo(camera_id, info);
    }

    /**
     * Returns -1 without touching capture when the two ids match; camera_old_id_ is compared only
     * with the new id, never with the open camera. Otherwise it stops any running capture, reloads
     * info so rotation mirroring follows the new camera's facing, and restarts with the saved
     * size, fps and shared preview holder. If that start fails it returns -1 and capture stays
     * stopped.
     */
    public synchronized int ChangeCamera(int stream_id, int camera_old_id_, int camera_new_id_) {
        if (camera_old_id_ == camera_new_id_) {
            return -1;
        }

        if (brun == true) {
            stopCapture();
            brun = false;
        }
        camera_id = camera_new_id_;
        Camera.getCameraInfo(camera_id, info);
        if (!startCapture(localPreview, mWidth, mHeight, maxFps)) {
            return -1;
        }

        brun = true;
        return 0;
    }

    /**
     * Negative ids are ignored and 0 is returned either way. The stored id is read for each
     * forwarded frame.
     */
    synchronized public int SetStreamId(int stream_id_) {
        if (stream_id_ >= 0) {
            stream_id = stream_id_;
        }
        return 0;
    }

    public synchronized boolean startCapture(
            final SurfaceHolder Preview, final int width, final int height,
            final int max_mfps) {
        // Integer division: 15 fps gives 66 ms and 30 fps gives 33 ms. A max_mfps of 0 throws
        // ArithmeticException here, before any state changes.
        minCaptureDelay = 1000 / max_mfps;

        // Restarting an active capture first tears down the old camera and thread, which is what
        // lets the already-started check below pass.
        if (brun == true) {
            stopCapture();
            brun = false;
        }
        brun = true;
        Log.d(TAG, "startCapture: " + width + "x" + height + "@" + max_mfps);
        if (cameraThread != null || cameraThreadHandler != null) {
            throw new RuntimeException("Camera thread already started!");
        }
        // Handshake: the new thread creates its Handler on its own looper and hands it back.
        // exchange blocks here until that Handler exists, so the post below cannot race thread
        // startup.
        final Exchanger<Handler> handlerExchanger = new Exchanger<Handler>();
        cameraThread = new CameraThread(handlerExchanger);
        cameraThread.start();
        cameraThreadHandler = exchange(handlerExchanger, null);
        // Set before the start task is posted, because that task reads localPreview on the camera
        // thread.
        localPreview = Preview;
        maxFps = max_mfps;
        final Exchanger<Boolean> result = new Exchanger<Boolean>();
        cameraThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                startCaptureOnCameraThread(
                        width, height, max_mfps, result);
            }
        });
        // Remembered for ChangeCamera even if the start fails.
        mWidth = width;
        mHeight = height;
        // Blocks until the camera thread reports the outcome of the start task.
        boolean started = exchange(result, false); // true on success.
        // On failure the looper is quit and the thread joined, so both fields go back to null and
        // a later startCapture passes the already-started check.
        if (!started) {
            cameraThreadHandler.getLooper().quit();
            try {
                cameraThread.join();
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            cameraThreadHandler = null;
            cameraThread = null;
            brun = false;
        }
        return started;
    }

    /**
     * Runs on the camera thread. It opens the camera, picks a preview size and fps range, sets
     * NV21 and the auto modes, queues buffers, starts the preview and reports true. An IOException
     * or RuntimeException falls through to cleanup, which releases the camera and reports false.
     */
    private void startCaptureOnCameraThread(
            int width, int height, int max_mfps, Exchanger<Boolean> result) {
        Throwable error = null;
        try {
            if (localPreview == null) {
                // Without a local preview there is nothing to start.
                exchange(result, false);
                return;
            }
            camera = android.hardware.Camera.open(camera_id);
            // Registers this object so surface events reach it while this camera is open.
            localPreview.addCallback(this);

            // A surface that is not yet valid is skipped here; surfaceCreated attaches it once it
            // exists.
            if (localPreview.getSurface() != null && localPreview.getSurface().isValid()) {
                camera.setPreviewDisplay(localPreview);
            }

            android.hardware.Camera.Parameters parameters = camera.getParameters();
            if (parameters.isVideoStabilizationSupported()) {
                parameters.setVideoStabilization(true);
            }

            Log.e(TAG, " width : " + width + " height : " + height);
            // Ratios are compared with exact double equality. Integer division is correctly
            // rounded, so 1920x1080 and 1280x720 both equal 16.0/9.0 exactly, while a near-16:9
            // size such as 854x480 lands in neither list.
            double video_w16_H9 = 16.0 / 9.0;
            double video_w4_H3 = 4.0 / 3.0;

            // The requested aspect ratio, which selects one of the three branches below.
            double radio = (double) width / height;
            double camera_radio = 0;
            List<Camera.Size> previewSizes = parameters.getSupportedPreviewSizes();
            List<Camera.Size> Size16_9 = new ArrayList<Camera.Size>();
            List<Camera.Size> Size4_3 = new ArrayList<Camera.Size>();

            for (int i = 0; i < previewSizes.size(); i++) {
                Camera.Size cur_size = previewSizes.get(i);
                camera_radio = (double)cur_size.width / (double)cur_size.height;
                if (camera_radio == video_w16_H9) {
                    Size16_9.add(cur_size);
                }
                else if (camera_radio == video_w4_H3) {
                    Size4_3.add(cur_size);
                }
            }
            int i = 0;
            int final_camera_width__ = 0;
            int final_camera_height__ = 0;
            // Pick the smallest preview size that still covers the requested size,
            // preferring the aspect ratio of the request.
            if (radio == video_w16_H9) {
                // Within a list, a covering size replaces the kept one only if it is no larger in
                // both dimensions. For a 640x360 request over 1920x1080, 1280x720 and 640x360 in
                // that order, the kept size goes 1920x1080, then 1280x720, then 640x360.
                int final_camera_width_1 = 0;
                int final_camera_height_1 = 0;
                if (Size16_9.size() != 0) {
                    for (int j = 0; j < Size16_9.size(); j++) {
                        Camera.Size cur_camera_size = Size16_9.get(j);
                        if (width <= cur_camera_size.width && height <= cur_camera_size.height) {
                            if (final_camera_width_1 != 0 && final_camera_height_1 != 0) {
                                if (final_camera_width_1 >= cur_camera_size.width && final_camera_height_1 >= cur_camera_size.height) {
                                    final_camera_width_1 = cur_camera_size.width;
                                    final_camera_height_1 = cur_camera_size.height;
                                }
                            }
                            else {
                                final_camera_width_1 = cur_camera_size.width;
                                final_camera_height_1 = cur_camera_size.height;
                            }
                        }
                    }
                }
                else if (Size4_3.size() != 0) {
                        // The 4:3 list is searched only when there are no 16:9 sizes at all. If
                        // 16:9 sizes exist but none covers the request, the result stays 0 and the
                        // full-list search below decides.
                        for (int j = 0; j < Size4_3.size(); j++) {
                            Camera.Size cur_camera_size = Size4_3.get(j);
                            if (width <= cur_camera_size.width && height <= cur_camera_size.height) {
                                if (final_camera_width_1 != 0 && final_camera_height_1 != 0) {
                                    if (final_camera_width_1 >= cur_camera_size.width && final_camera_height_1 >= cur_camera_size.height) {
                                        final_camera_width_1 = cur_camera_size.width;
                                        final_camera_height_1 = cur_camera_size.height;
                                    }
                                }
                                else {
                                    final_camera_width_1 = cur_camera_size.width;
                                    final_camera_height_1 = cur_camera_size.height;
                                }
                            }
                        }
                    }
                final_camera_width__ = final_camera_width_1;
                final_camera_height__ = final_camera_height_1;
            }
            else if (radio == video_w4_H3) {
                // A 4:3 request, such as 640x480, mirrors the 16:9 branch with the list order
                // swapped.
                int final_camera_width_2 = 0;
                int final_camera_height_2 = 0;

                if (Size4_3.size() != 0) {
                    for (int j = 0; j < Size4_3.size(); j++) {
                        Camera.Size cur_camera_size = Size4_3.get(j);
                        if (width <= cur_camera_size.width && height <= cur_camera_size.height) {
                            if (final_camera_width_2 != 0 && final_camera_height_2 != 0) {
                                if (final_camera_width_2 >= cur_camera_size.width && final_camera_height_2 >= cur_camera_size.height) {
                                    final_camera_width_2 = cur_camera_size.width;
                                    final_camera_height_2 = cur_camera_size.height;
                                }
                            }
                            else {
                                final_camera_width_2 = cur_camera_size.width;
                                final_camera_height_2 = cur_camera_size.height;
                            }
                        }
                    }
                }
                else if (Size16_9.size() != 0) {
                    for (int j = 0; j < Size16_9.size(); j++) {
                        Camera.Size cur_camera_size = Size16_9.get(j);
                        if (width <= cur_camera_size.width && height <= cur_camera_size.height) {
                            if (final_camera_width_2 != 0 && final_camera_height_2 != 0) {
                                if (final_camera_width_2 >= cur_camera_size.width && final_camera_height_2 >= cur_camera_size.height) {
                                    final_camera_width_2 = cur_camera_size.width;
                                    final_camera_height_2 = cur_camera_size.height;
                                }
                            }
                            else {
                                final_camera_width_2 = cur_camera_size.width;
                                final_camera_height_2 = cur_camera_size.height;
                            }
                        }
                    }
                }
                final_camera_width__ = final_camera_width_2;
                final_camera_height__ = final_camera_height_2;
            }
            else {
                // Any other ratio, such as 352x288, searches the 16:9 list first and uses the 4:3
                // list only when no 16:9 sizes exist.
                int final_camera_width_3 = 0;
                int final_camera_height_3 = 0;
                if (Size16_9.size() != 0) {
                    for (int j = 0; j < Size16_9.size(); j++) {
                        Camera.Size cur_camera_size = Size16_9.get(j);
                        if (width <= cur_camera_size.width && height <= cur_camera_size.height) {
                            if (final_camera_width_3 != 0 && final_camera_height_3 != 0) {
                                if (final_camera_width_3 >= cur_camera_size.width && final_camera_height_3 >= cur_camera_size.height) {
                                    final_camera_width_3 = cur_camera_size.width;
                                    final_camera_height_3 = cur_camera_size.height;
                                }
                            }
                            else {
                                final_camera_width_3 = cur_camera_size.width;
                                final_camera_height_3 = cur_camera_size.height;
                            }
                        }
                    }
                }
                else if (Size4_3.size() != 0) {
                    for (int j = 0; j < Size4_3.size(); j++) {
                        Camera.Size cur_camera_size = Size4_3.get(j);
                        if (width <= cur_camera_size.width && height <= cur_camera_size.height) {
                            if (final_camera_width_3 != 0 && final_camera_height_3 != 0) {
                                if (final_camera_width_3 >= cur_camera_size.width && final_camera_height_3 >= cur_camera_size.height) {
                                    final_camera_width_3 = cur_camera_size.width;
                                    final_camera_height_3 = cur_camera_size.height;
                                }
                            }
                            else {
                                final_camera_width_3 = cur_camera_size.width;
                                final_camera_height_3 = cur_camera_size.height;
                            }
                        }
                    }
                }
                final_camera_width__ = final_camera_width_3;
                final_camera_height__ = final_camera_height_3;
            }
            if (final_camera_width__ == 0 || final_camera_height__ == 0) {
                // No matching size of a known aspect ratio; search all preview sizes.
                while (i < previewSizes.size()) {
                    // Sizes of different ratios are not nested, so the result depends on list
                    // order. For example, a kept 1280x720 is not replaced by 1024x768, because 768
                    // is greater than 720.
                    Camera.Size cur_camera_size = previewSizes.get(i);
                    if (width <= cur_camera_size.width && height <= cur_camera_size.height) {
                        if (final_camera_width__ != 0 && final_camera_height__ != 0) {
                            if (final_camera_width__ >= cur_camera_size.width && final_camera_height__ >= cur_camera_size.height) {
                                final_camera_width__ = cur_camera_size.width;
                                final_camera_height__ = cur_camera_size.height;
                            }
                        }
                        else {
                            final_camera_width__ = cur_camera_size.width;
                            final_camera_height__ = cur_camera_size.height;
                        }
                    }
                    i++;
                }
            }
            // When no supported size covers the request in both dimensions, the exception below
            // reaches the cleanup path and startCapture returns false.
            if (final_camera_width__ != 0 && final_camera_height__ != 0) {
                mCameraWidth = final_camera_width__;
                mCameraHeight = final_camera_height__;
                Log.e(TAG, "Camera preview size: " + final_camera_width__ + " - " + final_camera_height__);
                parameters.setPreviewSize(final_camera_width__, final_camera_height__);
                // Camera fps ranges are scaled by 1000, so 15 fps becomes 15000.
                int max_camera_fps = max_mfps * 1000;
                int choose_num = -1;
                int choose_num_level_max = -1;
                int choose_fps_max = 0;
                int choose_fps_max_level_max = 0;
                int final_fps_min = 0;
                int final_fps_max = 0;
                List<int[]> cur_preview_fps_range = parameters.getSupportedPreviewFpsRange();
                // Among ranges that contain the target, the one with the smallest upper bound is
                // kept, and on a tie the one with the larger lower bound. With target 15000,
                // [7000,30000] then [15000,15000] ends with [15000,15000]. Ranges wholly above the
                // target track the lowest lower bound, and ranges wholly below track the highest
                // upper bound.
                for (int j = 0; j < cur_preview_fps_range.size(); ++j) {
                    if (max_camera_fps >= cur_preview_fps_range.get(j)[0] && max_camera_fps <= cur_preview_fps_range.get(j)[1]) {
                        if (final_fps_max < max_camera_fps) {
                            final_fps_min = (cur_preview_fps_range.get(j))[0];
                            final_fps_max = (cur_preview_fps_range.get(j))[1];
                        }
                        else if (final_fps_max > (cur_preview_fps_range.get(j))[1]) {
                            final_fps_min = (cur_preview_fps_range.get(j))[0];
                            final_fps_max = (cur_preview_fps_range.get(j))[1];
                        }
                        else if (final_fps_max == (cur_preview_fps_range.get(j))[1] && final_fps_min < (cur_preview_fps_range.get(j))[0]) {
                            final_fps_min = (cur_preview_fps_range.get(j))[0];
                            final_fps_max = (cur_preview_fps_range.get(j))[1];
                        }
                    }
                    else if (max_camera_fps < (cur_preview_fps_range.get(j))[0]) {
                        if (choose_num == -1) {
                            choose_num = j;
                            choose_fps_max = (cur_preview_fps_range.get(j))[0];
                        }
                        else if (choose_fps_max > (cur_preview_fps_range.get(j))[0]) {
                            choose_num = j;
                            choose_fps_max = (cur_preview_fps_range.get(j))[0];
                        }
                    }
                    else if (max_camera_fps > (cur_preview_fps_range.get(j))[1]) {
                        if (choose_num_level_max == -1) {
                            choose_num_level_max = j;
                            choose_fps_max_level_max = (cur_preview_fps_range.get(j))[1];
                        }
                        else if (choose_fps_max_level_max < (cur_preview_fps_range.get(j))[1]) {
                            choose_num_level_max = j;
                            choose_fps_max_level_max = (cur_preview_fps_range.get(j))[1];
                        }
                    }
                }
                // Used when no range contains the target. A range above wins if one exists,
                // because choose_fps_max stays 0 without one; otherwise the fastest range below is
                // used. With target 60000 and ranges [15000,30000] and [7000,24000], the result is
                // [15000,30000].
                if (final_fps_min == 0 || final_fps_max == 0) {
                    if (max_camera_fps < choose_fps_max) {
                        final_fps_min = cur_preview_fps_range.get(choose_num)[0];
                        final_fps_max = cur_preview_fps_range.get(choose_num)[1];
                    }
                    else if (max_camera_fps > choose_fps_max_level_max) {
                        final_fps_min = cur_preview_fps_range.get(choose_num_level_max)[0];
                        final_fps_max = cur_preview_fps_range.get(choose_num_level_max)[1];
                    }
                }
                Log.e(TAG, "Camera preview mfps range: " + final_fps_min + " - " + final_fps_max);
                parameters.setPreviewFpsRange(final_fps_min, final_fps_max);
                // NV21 is also the format whose size is computed for the frame buffers below.
                parameters.setPreviewFormat(ImageFormat.NV21);

                List<String> supportedWhiteBalance = parameters.getSupportedWhiteBalance();
                // Each auto mode is applied only when the camera lists it, and the white-balance
                // and scene lists are null-checked first.
                if (supportedWhiteBalance != null && supportedWhiteBalance.contains("auto"))
                    parameters.setWhiteBalance("auto");

                List<String> supportedSceneModes = parameters.getSupportedSceneModes();
                if (supportedSceneModes != null && supportedSceneModes.contains("auto"))
                    parameters.setSceneMode("auto");

                List<String> supportedFocusModes = parameters.getSupportedFocusModes();
                String valueForFocus = "continuous-video";
                if (supportedFocusModes.contains(valueForFocus))
                    parameters.setFocusMode(valueForFocus);

                // Every parameter above takes effect here in a single call.
                camera.setParameters(parameters);
                // NV21 is 12 bits per pixel, so 640x480 gives 640*480*12/8 = 460800 bytes. The
                // size is taken from the requested width and height.
                int frame_size = (width * height * ImageFormat.getBitsPerPixel(ImageFormat.NV21)) / 8;
                for (int j = 0; j < numCaptureBuffers; ++j) {
                    camera.addCallbackBuffer(new byte[frame_size]);
                }
            }
            else {
                throw new RuntimeException("Camera is not support preview size");
            }
            // The camera was opened on this thread, so callbacks are delivered on this thread,
            // which onPreviewFrame checks.
            camera.setPreviewCallbackWithBuffer(this);
            camera.setPreviewCallback(this);
            frameCount = 0;

            camera.startPreview();
            // Success is reported only after the preview has started.
            exchange(result, true);
            return;
        } catch (IOException e) {
            error = e;
        } catch (RuntimeException e) {
            error = e;
        }
        // Cleanup clears the callback, unregisters from the surface and releases the device so it
        // can be opened again. It then reports false so startCapture tears down the thread.
        Log.e(TAG, "startCapture failed", error);
        if (camera != null) {
            camera.setPreviewCallback(null);
            if (localPreview != null) {
                localPreview.removeCallback(this);
            }
            camera.release();
            camera = null;
        }
        exchange(result, false);
    }

    /**
     * Returns true without doing anything when capture is not running. Otherwise it posts the
     * stop, waits for its status, then joins the thread. The join ends because
     * stopCaptureOnCameraThread quits the looper on both success and failure. The fields are
     * cleared so startCapture can create a new thread.
     */
    public synchronized boolean stopCapture() {
        if (brun == false) {
            return true;
        }
        brun = false;
        Log.d(TAG, "stopCapture");
        final Exchanger<Boolean> result = new Exchanger<Boolean>();
        cameraThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                stopCaptureOnCameraThread(result);
            }
        });
        boolean status = exchange(result, false);
        // The loop runs once: the join either completes and breaks, or an interruption is rethrown
        // as RuntimeException.
        while (true) {
            try {
                // Join the camera thread so we can return safely if the capturer is going to be
                // reused.
                cameraThread.join();
                break;
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        cameraThreadHandler = null;
        cameraThread = null;

        Log.d(TAG, "stopCapture done");
        return status;
    }

    /**
     * The callback is cleared before stopPreview so no further frames arrive, and the display is
     * detached before release. The result is exchanged before the looper quits so the waiting
     * caller wakes up, and its join then completes.
     */
    private void stopCaptureOnCameraThread(Exchanger<Boolean> result) {
        if (camera == null) {
            throw new RuntimeException("Camera is already stopped!");
        }
        Throwable error = null;
        try {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            if (localPreview != null) {
                localPreview.removeCallback(this);
                camera.setPreviewDisplay(null);
            }
            camera.release();
            camera = null;
            exchange(result, true);
            Looper.myLooper().quit();
            return;
        } catch (IOException e) {
            error = e;
        } catch (RuntimeException e) {
            error = e;
        }
        Log.e(TAG, "Failed to stop camera", error);
        exchange(result, false);
        Looper.myLooper().quit();
    }

    /**
     * Runs on the camera thread for each preview frame and drops any frame that arrives sooner
     * than 80% of minCaptureDelay after the last forwarded one. At 15 fps the gap is 66 ms and the
     * threshold 52.8 ms, so a camera delivering every 33 ms forwards about every second frame.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera callbackCamera) {
        if (Thread.currentThread() != cameraThread) {
            throw new RuntimeException("Camera callback not on camera thread?!?");
        }
        if (camera == null) {
            // The camera has been stopped.
            return;
        }
        if (camera != callbackCamera) {
            throw new RuntimeException("Unexpected camera in callback!");
        }
        // Counted before the throttle, so dropped frames are included.
        ++frameCount;
        final long captureTimeMs = SystemClock.elapsedRealtime();
        if (captureTimeMs - lastCaptureTimeMs < minCaptureDelay * 0.8) {
            return;
        }
        lastCaptureTimeMs = captureTimeMs;
        // Forwards the chosen preview size, because the data is laid out at that size, together
        // with the rotation last stored in rota_.
        bkrtc_impl.GetInstance().AveOnVideoCaptureFrame(stream_id, data, mCameraWidth, mCameraHeight, 0, rota_);
    }

    /**
     * Does nothing while no camera is open. Otherwise it stores the rotation sent with frames and
     * blocks until the display orientation is set on the camera thread. The exchanged value is
     * always null.
     */
    public synchronized void setPreviewRotation(final int rotation) {
        if (camera == null || cameraThreadHandler == null) {
            return;
        }
        rota_ = rotation;
        final Exchanger<IOException> result = new Exchanger<IOException>();
        cameraThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                setPreviewRotationOnCameraThread(rotation, result);
            }
        });
        IOException e = exchange(result, null); // |e| is null on success.
    }

    private void setPreviewRotationOnCameraThread(int rotation, Exchanger<IOException> result) {
        Log.v(TAG, "setPreviewRotation:" + rotation);
        int resultRotation = 0;
        // A facing of 1 is Camera.CameraInfo.CAMERA_FACING_FRONT. Its preview is mirrored, so the
        // angle is reversed: 90 becomes 270, and 0 stays 0.
        if (info.facing == 1) {
            resultRotation = (360 - rotation) % 360;
        }
        else {
            resultRotation = rotation;
        }
        camera.setDisplayOrientation(resultRotation);
        IOException error = null;
        exchange(result, error);
    }

    /**
     * Size and format changes of the surface need no camera action.
     */
    public synchronized void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    /**
     * When a surface appears during capture, the camera thread makes it the shared holder,
     * re-registers frame callbacks, attaches the display and restarts the preview. An IOException
     * is handed back and rethrown as RuntimeException on the calling thread.
     */
    public synchronized void surfaceCreated(final SurfaceHolder holder) {
        if (camera == null || cameraThreadHandler == null) {
            return;
        }
        final Exchanger<IOException> result = new Exchanger<IOException>();
        cameraThreadHandler.post(new Runnable() {
            @Override
            public void run() {

                  try {
                      localPreview = holder;
                      camera.setPreviewCallbackWithBuffer(BuKaCamera.this);
                      camera.setPreviewCallback(BuKaCamera.this);
                      camera.setPreviewDisplay(holder);
                      camera.startPreview();
                  } catch (IOException e) {
                      exchange(result, e);
                      return;
                  }
                  exchange(result, null); // |e| is null on success.
            }
        });
        IOException e = exchange(result, null);
        if (e != null) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Stops the preview and detaches the display before the surface goes away, while keeping the
     * camera open so surfaceCreated can resume. An IOException is rethrown on the calling thread.
     */
    public synchronized void surfaceDestroyed(SurfaceHolder holder) {
        if (camera == null || cameraThreadHandler == null) {
            return;
        }

        final Exchanger<IOException> result = new Exchanger<IOException>();
        cameraThreadHandler.post(new Runnable() {
            @Override
            public void run() {

                  try {
                      camera.stopPreview();
                      camera.setPreviewDisplay(null);
                  } catch (IOException e) {
                      exchange(result, e);
                      return;
                  }
                  exchange(result, null); // |e| is null on success.

            }
        });
        IOException e = exchange(result, null); // |e| is null on success.
        if (e != null) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Attaches holder and reports the IOException, or null, through result; like every other
     * camera call it must run on the camera thread.
     */
    private void setPreviewDisplayOnCameraThread(SurfaceHolder holder, Exchanger<IOException> result) {
        try {
            camera.setPreviewDisplay(holder);
        } catch (IOException e) {
            exchange(result, e);
            return;
        }
        exchange(result, null); // |e| is null on success.
    }


    // Helper class: a thread with a Looper whose Handler is handed back through the exchanger.
    private class CameraThread extends Thread {
        private Exchanger<Handler> handlerExchanger;

        public CameraThread(Exchanger<Handler> handlerExchanger) {
            this.handlerExchanger = handlerExchanger;
        }

        @Override
        public void run() {
            // Looper.prepare must come first because new Handler() binds to the current thread's
            // looper. loop blocks until stopCapture or a failed start quits it, after which run
            // returns and the thread ends.
            Looper.prepare();
            exchange(handlerExchanger, new Handler());
            Looper.loop();
        }
    }

    // Simple helper: call exchange() on |exchanger| with |value| as argument and return the result.
    // This function will convert InterruptedException to RuntimeException.
    private static <T> T exchange(Exchanger<T> exchanger, T value) {
        try {
            // Blocks until another thread calls exchange on the same exchanger; there is no
            // timeout.
            return exchanger.exchange(value);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }
}
