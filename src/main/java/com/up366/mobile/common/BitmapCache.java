package com.up366.mobile.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.up366.common.global.GB;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Decodes pictures of the app's resources ("/res/drawable-mdpi/name.png": the drawable of that
 * name) and of files, scaled down to about the size asked (0 keeps the size), and keeps them while
 * memory allows.
 */
public class BitmapCache {

	private static final Map<String, SoftReference<Bitmap>> cache = new HashMap<>();

	public static Bitmap getBitmapFromRes(String resPath) {
		return getBitmapFromRes(resPath, 0, 0);
	}

	public static Bitmap getBitmapFromRes(String resPath, int width, int height) {
		Context context = GB.getCallBack().getContext();
		String name = resPath.substring(resPath.lastIndexOf('/') + 1);
		if (name.contains(".")) {
			name = name.substring(0, name.indexOf('.'));
		}
		int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
		if (id == 0) {
			return null;
		}
		String key = "res:" + name + ":" + width + "x" + height;
		Bitmap bitmap = get(key);
		if (bitmap == null) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeResource(context.getResources(), id, options);
			options.inSampleSize = sampleSize(options, width, height);
			options.inJustDecodeBounds = false;
			bitmap = put(key, BitmapFactory.decodeResource(context.getResources(), id, options));
		}
		return bitmap;
	}

	public static Bitmap getBitmapFromFile(String path) {
		return getBitmapFromFile(path, 0, 0);
	}

	public static Bitmap getBitmapFromFile(String path, int width, int height) {
		String key = "file:" + path + ":" + width + "x" + height;
		Bitmap bitmap = get(key);
		if (bitmap == null) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, options);
			options.inSampleSize = sampleSize(options, width, height);
			options.inJustDecodeBounds = false;
			bitmap = put(key, BitmapFactory.decodeFile(path, options));
		}
		return bitmap;
	}

	/**
	 * The largest circle in the middle of bitmap; null gives null.
	 */
	public static Bitmap getCirclePic(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(out);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, (size - bitmap.getWidth()) / 2f, (size - bitmap.getHeight()) / 2f, paint);
		return out;
	}

	public static synchronized void removeAll() {
		cache.clear();
	}

	private static int sampleSize(BitmapFactory.Options options, int width, int height) {
		int sample = 1;
		if (width > 0 && height > 0) {
			while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
				sample *= 2;
			}
		}
		return sample;
	}

	private static synchronized Bitmap get(String key) {
		SoftReference<Bitmap> ref = cache.get(key);
		return ref == null ? null : ref.get();
	}

	private static synchronized Bitmap put(String key, Bitmap bitmap) {
		if (bitmap != null) {
			cache.put(key, new SoftReference<>(bitmap));
		}
		return bitmap;
	}
}
