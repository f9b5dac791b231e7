/*
 * Reads per-camera facts through the legacy android.hardware.Camera API: which way a camera faces,
 * a readable name, and the preview sizes and frame-rate ranges it supports. Each of the two query
 * methods opens the camera by index, reads its Parameters and releases it in a finally block. It
 * returns null if opening or reading throws a RuntimeException.
 */
package org.webrtc;

import android.hardware.Camera;

import java.util.List;

public class BuKaCameraDevice {
	public static boolean isFrontFacing(Camera.CameraInfo info){
		return info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
	}
	
	public static String deviceUniqueName(int index, Camera.CameraInfo info) {
	    // For index 1, a front camera and orientation 270 this gives "Camera 1, Facing front,
	    // Orientation 270".
	    return "Camera " + index + ", Facing " +
	        (isFrontFacing(info) ? "front" : "back") + ", Orientation "+ info.orientation;
	}
	
	public static List<Camera.Size> getSupportPrevewSize(int index){
		Camera mCamera = null;
		List<Camera.Size> list = null;
       try {
           mCamera = Camera.open(index);
           Camera.Parameters parameters = mCamera.getParameters();
           list = parameters.getSupportedPreviewSizes();
       } catch (final RuntimeException e) {
           // 相机打开失败时返回已取得的结果
       } finally {
           if (null != mCamera) {
               // Runs on success and on failure, so the camera opened here is never left held
               // after the call.
               mCamera.release();
           }
       }
       return list;
	}
	
	/**
     * 获取帧率
     */
	public static List<int[]> getSupportedPreviewFpsRange(int index) {
		Camera mCamera = null;
		List<int[]> list = null;
		try {
			mCamera = Camera.open(index);
			Camera.Parameters parameters = mCamera.getParameters();
			list = parameters.getSupportedPreviewFpsRange();
		} catch (final RuntimeException e) {
			// 相机打开失败时返回已取得的结果
		} finally {
			if (null != mCamera) {
				mCamera.release();
			}
		}
		return list;
	}
}
