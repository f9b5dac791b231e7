package com.dalvinor.android.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.dalvinor.android.GB_DalviNorConfig;
import com.dalvinor.android.options.GB_ResourceIdType;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;

/**
 * 文件操作类
 * 
 */
@NBSInstrumented
public class GB_FileUtils {
	/**
	 * 是否插入SD卡
	 * 
	 * @return
	 */
	public static boolean hasSDCard() {
		return android.os.Environment.MEDIA_MOUNTED.equals(
				android.os.Environment.getExternalStorageState());
	}

	/**
	 * 获取SD卡的目录
	 * 
	 * @return
	 */
	public static String getSDPath() {
		File sdDir = null;
		boolean sdCardExist = hasSDCard(); // 判断sd卡是否存在
		if (sdCardExist) {
			sdDir = android.os.Environment.getExternalStorageDirectory();// 获取跟目录
		}
		return sdDir == null ? null : sdDir.toString();
	}

	/**
	 * 获取SD卡内的指定文件路径
	 * 
	 * @param path
	 *            指定的子文件路径
	 * @return
	 */
	public static String getSDPath(String path) {
		String sdPath = null;
		if (hasSDCard() && GB_ToolUtils.isNotNull(getSDPath())) {
			sdPath = getSDPath();
			// The trailing "/" is trimmed because path is expected to start with "/". So
			// "/mnt/sdcard/" and "/DalviNor/error" give "/mnt/sdcard/DalviNor/error".
			if (GB_StringUtils.isNotBlank(sdPath) && sdPath.endsWith("/")) {
				sdPath = sdPath.substring(0, sdPath.length() - 1);
				sdPath = sdPath + path;
			} else {
				sdPath = sdPath + path;
			}
		}
		return sdPath;
	}

	/**
	 * 创建目录
	 * 
	 * @param path
	 * @param visible
	 *            是否在文件管理器中可见
	 * @return
	 */
	public static boolean createPath(String path, boolean visible) {
		boolean flag = true;
		// This is checked before getCorrectPath, which adds the SD root only when a card is mounted.
		if (hasSDCard()) {
			path = getCorrectPath(path);
			File filePath = new File(path);
			// An existing directory returns true as is, and no .nomedia file is added to it.
			if (!filePath.exists()) {
				if (filePath.mkdirs()) {
					// 不可见时创建 .nomedia 文件，使媒体扫描忽略该目录
					if (!visible) {
						File fileVisible = new File(path, ".nomedia");
						try {
							// If .nomedia cannot be created, this is only logged and the directory
							// still counts as created.
							fileVisible.createNewFile();
						} catch (IOException ex) {
							GB_DalviNorConfig
									.Log("GB_FileUtils: can not create .nomedia file !");
						}
					}
				} else {
					GB_DalviNorConfig
							.Log("GB_FileUtils: can not create path !");
					flag = false;
				}
			}
		} else {
			flag = false;
		}
		return flag;
	}

	/**
	 * 是否为资源ID
	 * 
	 * @param resID
	 * @return
	 */
	public static boolean isRid(int resID) {
		String hexString = Integer.toHexString(resID);
		// Android resource ids carry the package in the top byte (7f for the app) and the type in
		// the next byte. So 0x7f020001 gives "7f020001", and "02" is looked up in
		// GB_ResourceIdType.
		if (hexString.length() == 8
				&& (hexString.startsWith("7f") || hexString.startsWith("01"))) {
			hexString = hexString.substring(2, 4);
			return GB_ToolUtils.isNotNull(GB_ResourceIdType.getType(hexString));
		}
		return false;
	}

	/**
	 * 判断文件是否存在
	 * 
	 * @param path
	 * @return
	 */
	public static boolean hasFile(String path) {
		path = getCorrectPath(path);
		File file = new File(path);
		return file.exists();
	}

	/**
	 * 删除文件
	 * 
	 * @param path
	 */
	public static void deleteFile(String path) {
		path = getCorrectPath(path);
		File file = new File(path);
		if (file.exists()) {
			file.delete();
		}
	}

	/**
	 * 获取完整路径
	 * 
	 * @param fullPath
	 * @param fileName
	 * @return
	 */
	public static String getCompletePath(String fullPath, String fileName) {
		// For example, "/DalviNor/temp" and "a.png" give "<SD root>/DalviNor/temp/a.png".
		fullPath = getCorrectPath(fullPath);

		if (!fullPath.endsWith("/")) {
			fullPath = GB_StringUtils.appendString(fullPath, "/");
		}
		fullPath = GB_StringUtils.appendString(fullPath, fileName);
		return fullPath;
	}

	/**
	 * 获取正确的文件路径，如果文件路径没有sd卡路径，则加上sd卡路径形成完整路径
	 * 
	 * @param path
	 * @return
	 */
	private static String getCorrectPath(String path) {
		// A path not already under the SD root gets the root prepended with a single "/", e.g.
		// root "/mnt/sdcard" and "/DalviNor/temp" give "/mnt/sdcard/DalviNor/temp". Without a
		// mounted card getSDPath() is null and the path is kept as given.
		if (getSDPath() != null && !path.startsWith(getSDPath())) {
			String completeSDpath = getSDPath();
			if (!completeSDpath.endsWith("/")) {
				completeSDpath = GB_StringUtils.appendString(completeSDpath, "/");
			}
			if (path.startsWith("/")) {
				path = path.substring(1);
			}
			path = GB_StringUtils.appendString(completeSDpath, path);
		}

		return path;
	}

	/**
	 * 从指定路径上获取图片
	 * 
	 * @param path
	 * @return
	 */
	public static Bitmap getBitmapFromPath(String path) {

		BitmapFactory.Options buffOption = new BitmapFactory.Options();

		buffOption.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, buffOption);
		// The sample size comes from GB_BitmapUtils for a budget of 128 * 128 = 16384 pixels.
		buffOption.inSampleSize = GB_BitmapUtils.computeSampleSize(buffOption,
				-1, 128 * 128);
		buffOption.inJustDecodeBounds = false;

		Bitmap bitmap = null;

		try {
			// path is used as given and is not prefixed with the SD root. A missing file returns
			// null.
			FileInputStream fis = new FileInputStream(path);
			bitmap = NBSBitmapFactoryInstrumentation.decodeStream(fis, null,
					buffOption);
			fis.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * 从路径读取文字
	 * 
	 * @param path
	 * @return
	 */
	public static String getStringFromPath(String path) {
		String fileString = null;
		StringBuffer stringBuffer = new StringBuffer("");
		try {
			FileReader fileReader = new FileReader(getCorrectPath(path));
			BufferedReader bufferReader = new BufferedReader(fileReader);

			String readLine = bufferReader.readLine();
			while (GB_ToolUtils.isNotNull(readLine)) {
				// readLine drops line terminators, so "a\nb" is returned as "ab". An empty file
				// gives "", and a missing or unreadable file gives null.
				stringBuffer.append(readLine);
				readLine = bufferReader.readLine();
			}
			bufferReader.close();
			fileString = stringBuffer.toString();
			return fileString;
		} catch (FileNotFoundException e) {
			return null;
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * 保存图片到SD指定目录. 【SD卡为根目录】
	 * 
	 * @param bmp
	 *            要保存的图片
	 * @param path
	 *            完整路径
	 * @return
	 */
	public static boolean writeBitmapToPath(Bitmap bmp, String path) {
		boolean flag = false;
		if (hasSDCard()) {
			path = GB_FileUtils.getCorrectPath(path);
			String filename = GB_StringUtils.getLastPathComponent(path);

			// A path with no directory part returns false and writes nothing.
			if (!filename.equals(path)) {
				String filepath = path.substring(0, path.lastIndexOf(filename));

				if (GB_FileUtils.createPath(filepath, false)) {
					// path already starts with the SD root here, so this call returns it
					// unchanged.
					path = GB_FileUtils.getCorrectPath(path);
					File file = new File(path);
					try {
						file.createNewFile();

						FileOutputStream fos = new FileOutputStream(file);
						// PNG is lossless, so the quality argument 100 has no effect.
						bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
						fos.flush();
						fos.close();
					} catch (IOException e) {
						return flag;
					}
					flag = true;
				}
			}
		}
		return flag;
	}

	/**
	 * 存储字符串到指定路径
	 * 
	 * @param fileString
	 *            文字
	 * @param path
	 *            完整路径 【SD卡为根目录】
	 * @return
	 */
	public static boolean writeStringToPath(String fileString, String path) {
		boolean flag = false;
		if (GB_StringUtils.isNotBlank(fileString)) {
			// Blank strings return false and leave the file untouched. The bytes use the platform
			// default charset.
			flag = writeByteToPath(fileString.getBytes(), path);
		}
		return flag;
	}

	/**
	 * 保存字节数组到指定路径下
	 * 
	 * @param b
	 *            字节数组
	 * @param path
	 *            完整的路径名 【SD卡为根目录】
	 * @return
	 */
	public static boolean writeByteToPath(byte[] b, String path) {
		boolean flag = false;
		if (hasSDCard()) {
			path = GB_FileUtils.getCorrectPath(path);
			String filename = GB_StringUtils.getLastPathComponent(path);

			if (!filename.equals(path)) {

				String filepath = path.replace(filename, "");
				if (GB_FileUtils.createPath(filepath, false)) {
					File file = new File(filepath, filename);
					try {
						// An existing file is truncated and overwritten. true is returned only
						// after write and close both succeed.
						FileOutputStream fos = new FileOutputStream(file);
						fos.write(b);
						fos.close();
						flag = true;
					} catch (FileNotFoundException e) {

						GB_DalviNorConfig.Log(e.getClass().getName() + ":"
								+ e.getMessage());
					} catch (IOException e) {
						GB_DalviNorConfig.Log(e.getClass().getName() + ":"
								+ e.getMessage());
					}
				}
			}
		}
		return flag;
	}

	/**
	 * 获取GeekBean 错误信息保存的路径
	 * 
	 * @return
	 */
	public static String getDalviNorErrorPath() {
		return GB_FileUtils.getSDPath("/DalviNor/error");
	}

	/**
	 * 获取GeekBean临时文件保存的路径
	 * 
	 * @return
	 */
	public static String getDalviNorTempPath() {
		return GB_FileUtils.getSDPath("/DalviNor/temp");
	}

	/**
	 * 获取GeekBean缓存文件保存的路径
	 * 
	 * @return
	 */
	public static String getDalviNorCachePath() {
		return GB_FileUtils.getSDPath("/DalviNor/cache");
	}
}
