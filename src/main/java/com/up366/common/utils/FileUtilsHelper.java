/*
 * Builds the path of a fixed-name file inside a given directory ("checkFile" or "filelist", a
 * separator added only when missing) and then creates, deletes, writes or reads that file. The
 * check file serves as a marker: createCheckFileUnderPath makes it empty, while addFileVersion
 * replaces it with one holding a version string. addFileList and getFileList store a FileList as
 * UTF-8 JSON in "filelist" and parse it back. Errors are logged and not thrown, so callers only
 * learn of failure from a false, null or missing file.
 */
package com.up366.common.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.util.IOUtils;
import com.up366.common.StringUtils;
import com.up366.common.download.FileList;
import com.up366.common.log.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class FileUtilsHelper {
	public static final String CHECK_FILE = "checkFile";
	public static final String FILE_LIST = "filelist";

	public static void createCheckFileUnderPath(String contentPath) {
		// A directory given as "a/b" or "a/b/" both end up as "a/b/checkFile".
		if (!contentPath.endsWith(File.separator)) {
			contentPath += File.separator;
		}
		contentPath += CHECK_FILE;
		try {
			createFile(contentPath);
		} catch (Exception e) {
			Logger.error("create checkfile error : " + e.getMessage(), e);
		}
	}

	public static void deleteCheckFileUnderPath(String contentPath) {
		if (!contentPath.endsWith(File.separator)) {
			contentPath += File.separator;
		}
		contentPath += CHECK_FILE;
		try {
			deleteFile(contentPath);
		} catch (Exception e) {
			Logger.error("create checkfile error : " + e.getMessage(), e);
		}
	}

	/**
	 * The argument is a full file path, not a directory; createNewFile does not create missing
	 * parents and throws an IOException instead, which every caller here catches and logs.
	 */
	private static void createFile(String dir) throws Exception {
		File file = new File(dir);
		/**
		 * create the file if not exists.
		 */
		if (!file.exists()) {
			file.createNewFile();
		}
	}

	/**
	 * A null path is ignored, and the result of delete is not checked, so a file that could not be
	 * removed goes unreported.
	 */
	public static void deleteFile(String filepath) {
		if (filepath == null) {
			return;
		}
		File file = new File(filepath);
		if (file.exists()) {
			file.delete();
		}
	}

	/**
	 * 创建文件所在的目录
	 *
	 * @param file 文件对象
	 * @return true - 创建成功 / false - 创建失败
	 */
	public static boolean mkdirParentDir(File file) {
		File parentFile = file.getParentFile();
		// A path with no parent part, such as "x.txt", or an existing parent counts as success;
		// otherwise the result of mkdirs is returned.
		if (null == parentFile || parentFile.exists())
			return true;
		return parentFile.mkdirs();
	}

	public static void mkdirsForDirectory(File dir) {
		if (null != dir && !dir.exists())
			dir.mkdirs();
	}

	/**
	 * 创建文件所在的目录
	 *
	 * @param filePathOfFile 文件全路径
	 * @return true - 创建成功 / false - 创建失败
	 */
	public static boolean mkdirParentDir(String filePathOfFile) {
		// Unlike the File overload, an empty or null path gives false rather than true.
		if (StringUtils.isEmptyOrNull(filePathOfFile))
			return false;

		return mkdirParentDir(new File(filePathOfFile));
	}

	public static void addFileVersion(String filepath, String fileVersion) {
		if (!filepath.endsWith(File.separator)) {
			filepath += File.separator;
		}
		filepath += CHECK_FILE;
		// The old file is removed and recreated so it holds only the new version bytes.
		deleteFile(filepath);
		FileOutputStream fout = null;
		try {
			createFile(filepath);
			File file = new File(filepath);
			fout = new FileOutputStream(file);
			fout.write(fileVersion.getBytes("UTF-8"));
			fout.flush();
		} catch (Exception e) {
			Logger.warn("addFileVersion : '" + filepath + "' with '"
					+ fileVersion + "' error ...");
		} finally {
			// The stream is closed whether or not the write succeeded.
			IOUtils.close(fout);
		}
	}

	@Deprecated
	public static void addFileList(String filepath, FileList fileList) {
		if (!filepath.endsWith(File.separator)) {
			filepath += File.separator;
		}
		filepath += FILE_LIST;
		String data = JSON.toJSONString(fileList);
		deleteFile(filepath);
		FileOutputStream fout = null;
		try {
			createFile(filepath);
			File file = new File(filepath);
			fout = new FileOutputStream(file);
			fout.write(data.getBytes("UTF-8"));
			fout.flush();
		} catch (Exception e) {
			Logger.warn("addFileList : '" + filepath + "' with '"
					+ data + "' error ...");
			Logger.error(e.getMessage(), e);
		} finally {
			IOUtils.close(fout);
		}
	}

	@Deprecated
	public static FileList getFileList(String filepath) {
		String data = null;
		if (!filepath.endsWith(File.separator)) {
			filepath += File.separator;
		}
		filepath += FILE_LIST;
		FileInputStream fin = null;
		try {
			File file = new File(filepath);
			if (!file.exists()) {
				return null;
			}
			fin = new FileInputStream(file);
			// The whole file is read in one call into a buffer sized by available().
			byte[] reader = new byte[fin.available()];
			if (fin.read(reader) != -1) {
				data = new String(reader, "UTF-8");
			}
			return JSON.parseObject(data, FileList.class);
		} catch (Exception e) {
			Logger.warn("addFileList : '" + filepath + "' with '"
					+ data + "' error ...");
		} finally {
			IOUtils.close(fin);
		}
		return null;
	}
}
