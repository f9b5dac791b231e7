/*
 * Filesystem helpers for the app: existence checks, parent-directory creation, recursive delete
 * and copy, whole-file string reads and writes, zipping a tree, free external storage, shareable
 * Uris and a portable path joiner that most other helpers use to build paths. Deleting a directory
 * first renames it into a cache_file folder under the app cache, then empties that folder on a
 * lazily created serial background executor, so the original path is freed at once. A small marker
 * file named by CHECK_FILE can be written, tested and removed inside a directory to record its
 * version. Errors are mostly logged rather than thrown, and callers see false, null, zero or
 * nothing.
 */
package com.up366.common;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.up366.common.global.GB;
import com.up366.common.log.Logger;
import com.up366.common.task.Task;
import com.up366.common.task.TaskExecutor;
import com.up366.common.task.TaskUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class FileUtilsUp {
    /**
     * Chunk size for the buffered zip streams and the read buffer used while zipping.
     */
    private static final int BUFFER_SIZE = 2048;

    public static boolean isFileExists(final String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        return file.exists();
    }


    public static boolean isFileExists(final File file) {
        if (file == null) {
            return false;
        }
        return file.exists();
    }

    public static boolean mkdirParentDir(File file) {
        return mkdirParentDir(file.getAbsolutePath());
    }

    /**
     * Returns true when the parent already exists or the path has no parent (a bare name such as
     * "a.txt"), otherwise the result of mkdirs; false comes only from an empty path or a failed
     * mkdirs.
     */
    public static boolean mkdirParentDir(String filePath) {
        if (StringUtils.isEmptyOrNull(filePath)) {
            return false;
        }

        // 在此先检查父路径，是否存在了文件；
        try {
            // Walks up the ancestors until the first existing directory; any regular file found on
            // the way is deleted and reported, because a file holding a directory's name would
            // make mkdirs below fail.
            File f = new File(filePath);
            while (f.getParentFile() != null) {
                f = f.getParentFile();
                if (f.exists() && f.isDirectory()) {
                    break;
                } else if (f.exists() && f.isFile()) {
                    boolean rs = f.delete();
                    GB.get().sendLog("base-file-util-mkdirs-file-in-parent-path",
                            filePath + " result:" + rs);
                }
            }
        } catch (Exception e) {
            // A failure during the walk is only reported; mkdirs is still attempted afterwards.
            GB.get().sendLog("base-file-util-mkdirs-file-in-parent-path-error",
                    filePath + "\n" + Log.getStackTraceString(e));
        }

        File file = new File(filePath);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            return parent.mkdirs();
        }
        return true;
    }

    public static void deleteDirOrFile(File dicfile) {
        if (dicfile != null) {
            deleteDirOrFile(dicfile.getAbsolutePath());
        }
    }

    /**
     * Files are deleted in place; directories are moved aside and deleted later, so the path is
     * gone when this returns even though its contents may not be yet.
     */
    public static void deleteDirOrFile(String path) {
        if (StringUtils.isEmptyOrNull(path)) {
            return;
        }

        // e.g. "/a/b/" becomes "/a/b" before the checks and the rename.
        if (path.endsWith(File.separator)) {
            path = path.substring(0, path.length() - 1);
        }

        File file = new File(path);
        if (!file.exists()) {
            Logger.info("delete file " + path + " is not exist!");
            return;
        }

        if (file.isFile()) {
            boolean result = file.delete();
            if (result == false) {
                Logger.error("delete file " + path + " error : " + result);
            }
            return;
        }

        // Unique target name: current milliseconds plus a random fraction in [0,1), turned into a
        // string and placed under <cache>/cache_file/.
        String temp = String.valueOf(System.currentTimeMillis() + Math.random());
        String cacheTemp = join(getCachePath(), "cache_file", temp);
        File desFile = new File(cacheTemp);
        // Creates cache_file so the rename has a destination folder.
        FileUtilsUp.mkdirParentDir(cacheTemp);
        boolean result = file.renameTo(desFile);
        // After a successful rename the whole cache_file folder, including any earlier moved
        // directories, is emptied in the background; if the rename fails, for example across
        // storage volumes, the directory is deleted synchronously instead.
        if (result) {
            cleanFlipbookTempFile();
        } else {
            Logger.error("rename & delete file " + path + " error : " + result);
            deleteDirectoryAndFiles(new File(path));
        }
    }

    /**
     * Prefers the external cache directory and falls back to the internal one when
     * getExternalCacheDir returns null.
     */
    private static String getCachePath() {
        Context context = GB.get().getApplicationContext();
        if (context.getExternalCacheDir() != null) {
            return context.getExternalCacheDir().getAbsolutePath();
        }
        return context.getCacheDir().getAbsolutePath();
    }

    /**
     * Created on first use by cleanFlipbookTempFile; being serial, queued cleanups run one after
     * another instead of overlapping on the same folder.
     */
    private static TaskExecutor executor;

    private static void cleanFlipbookTempFile() {
        if (executor == null) {
            executor = TaskUtils.createSerialExecutor("deleteTemp");
        }
        executor.post(new Task() {
            @Override
            public void run() throws Exception {
                // Removes cache_file itself as well; the next directory delete recreates it
                // through mkdirParentDir.
                File dir = new File(join(getCachePath(), "cache_file/"));
                if (dir.exists()) {
                    deleteDirectoryAndFiles(dir);
                }
            }
        });
    }

    /**
     * Depth-first: children go before their parent because File.delete fails on a non-empty
     * directory; individual delete results are ignored, and a null listFiles skips straight to
     * deleting the directory itself.
     */
    private static void deleteDirectoryAndFiles(File rootDirectory) {
        if (!rootDirectory.exists()) {
            return;
        }

        File[] files = rootDirectory.listFiles();
        if (files != null) {
            for (File child : files) {
                if (child.isDirectory()) {
                    deleteDirectoryAndFiles(child);
                } else {
                    child.delete();
                }
            }
        }
        rootDirectory.delete();
    }

    /**
     * Free bytes on primary external storage, or 0 when it is not mounted writable.
     */
    public static long getExternalStoreAvailableSize() {
        long availableSize = 0l;
        if (storageIsWritable()) {
            File pathFile = Environment.getExternalStorageDirectory();
            StatFs statfs = new StatFs(pathFile.getPath());
            // 获取单个数据块的大小(Byte)
            long nBlocSize;
            // 空闲的数据块的数量
            long nAvailableBlock;
            // The long getters exist from API 18, older releases use the int ones; e.g. 4096-byte
            // blocks with 250000 available give 1,024,000,000 bytes.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) {
                nBlocSize = statfs.getBlockSizeLong();
                nAvailableBlock = statfs.getAvailableBlocksLong();
            } else {
                nBlocSize = statfs.getBlockSize();
                nAvailableBlock = statfs.getAvailableBlocks();
            }

            // 计算 SD 卡剩余
            availableSize = nAvailableBlock * nBlocSize;
        }
        return availableSize;
    }

    /**
     * Only MEDIA_MOUNTED counts; read-only mounts and every other state give false.
     */
    private static boolean storageIsWritable() {
        boolean mExternalStorageAvailable = false;
        boolean mExternalStorageWriteable = false;
        String state = Environment.getExternalStorageState();

        if (Environment.MEDIA_MOUNTED.equals(state)) {
            mExternalStorageAvailable = mExternalStorageWriteable = true;
        } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            mExternalStorageAvailable = true;
            mExternalStorageWriteable = false;
        } else {
            mExternalStorageAvailable = mExternalStorageWriteable = false;
        }
        return (mExternalStorageAvailable && mExternalStorageWriteable);
    }

    /**
     * Empty or null paths are logged and ignored.
     */
    public static void copyFileOrDir(String src, String des) {
        if (StringUtils.isEmptyOrNull(src) || StringUtils.isEmptyOrNull(des)) {
            Logger.error("copyFileOrDir error srcDir" + src);
            return;
        }
        // 得到源路径的File格式
        File srcFilePath = new File(src);
        // 得到目的路径的File格式
        File desFilePath = new File(des);
        copyFileOrDir(srcFilePath, desFilePath);
    }

    /**
     * Recursive copy that overwrites existing targets; destination directories are created only as
     * files are copied into them, so empty source directories leave nothing at the destination.
     */
    public static void copyFileOrDir(File srcFilePath, File desFilePath) {

        if (!isFileExists(srcFilePath)) {
            Logger.error("copyFileOrDir error 文件不存在 srcFile " + srcFilePath);
            return;
        }

        if (srcFilePath.isFile()) {
            mkdirParentDir(desFilePath.getPath());
            nioTransferCopy(srcFilePath, desFilePath);
        } else {
            File[] file = srcFilePath.listFiles();
            if (file == null) {
                Logger.error("copyFileOrDir error list failed srcFile " + srcFilePath);
                return;
            }
            for (File srcFile : file) {
                // Children keep their names under the destination, e.g. copying src holding
                // a/b.txt to dst yields dst/a/b.txt.
                File desFile = new File(join(desFilePath.getAbsolutePath(), srcFile.getName()));
                copyFileOrDir(srcFile, desFile);
            }
        }
    }


    /**
     * Copies the whole file with one transferTo call from offset 0; an IOException is logged, not
     * rethrown, and may leave a partial target. Streams and channels are all closed in finally.
     */
    private static void nioTransferCopy(File source, File target) {
        FileChannel in = null;
        FileChannel out = null;
        FileInputStream inStream = null;
        FileOutputStream outStream = null;
        try {
            inStream = new FileInputStream(source);
            outStream = new FileOutputStream(target);
            in = inStream.getChannel();
            out = outStream.getChannel();
            in.transferTo(0, in.size(), out);
        } catch (final IOException e) {
            Logger.error("nioTransferCopy error : " + e.getMessage(), e);
        } finally {
            IOUtils.close(inStream);
            IOUtils.close(in);
            IOUtils.close(outStream);
            IOUtils.close(out);
        }
    }

    /**
     * False for empty names, a missing source or a failed File.renameTo.
     */
    public static boolean renameFile(String oldName, String newName) {
        if (StringUtils.isEmptyOrNull(oldName) || StringUtils.isEmptyOrNull(newName)) {
            return false;
        }

        File oldFile = new File(oldName);
        if (!oldFile.exists()) {
            return false;
        }
        File newFile = new File(newName);
        return oldFile.renameTo(newFile);
    }

    public static Uri getUriForFile(File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(GB.getCallBack().getApplicationContext(),
                    GB.getCallBack().getApplicationId(), file);
        } else {
            return Uri.fromFile(file);
        }
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * 文件是否更新的小文件，用于跟某文件对比版本号，如果有版本号文件证明，已经更新，则不需要更新了
     */
    public static final String CHECK_FILE = "checkFile";

    /**
     * True when <filePath>/checkFile exists.
     */
    public static boolean isCheckFileExists(String filePath) {
        return isFileExists(join(filePath, CHECK_FILE));
    }

    /**
     * Goes through deleteDirOrFile, so a plain marker file is deleted in place without the rename
     * step.
     */
    public static void deleteCheckFileUnderPath(String fileName) {
        try {
            deleteDirOrFile(join(fileName, CHECK_FILE));
        } catch (Exception ex) {
            Logger.error("create checkfile error : " + ex.getMessage(), ex);
        }
    }

    /**
     * Overwrites the file with data in the platform default charset; null data is a no-op, and a
     * failed parent creation stops before any IO is tried.
     */
    public static void saveContentToFile(String filePath, String data) {
        if (data == null) {
            return;
        }
        File desFile = new File(filePath);
        // 如果目录创建失败，就不往下走了，往下走了，io一直创建不成功
        if (!mkdirParentDir(filePath)) {
            return;
        }
        FileOutputStream fos = null;
        try {
            if (!desFile.exists()) {
                desFile.createNewFile();
            }
            fos = new FileOutputStream(desFile);
            fos.write(data.getBytes());
        } catch (FileNotFoundException e) {
            Logger.error("saveContentToFile FileNotFoundException error" + e.getLocalizedMessage());
        } catch (IOException e) {
            Logger.error("saveContentToFile IOException error" + e.getLocalizedMessage());
        } finally {
            IOUtils.close(fos);
        }
    }

    /**
     * Reads the file with one read sized by available() and decodes it as UTF-8; null when the
     * file is missing, unreadable or the read fails, while an empty file gives "" because a
     * zero-length read returns 0, not -1.
     */
    public static String getFileContent(String filePath) {
        File desFile = new File(filePath);
        if (!desFile.exists() || !desFile.canRead()) {
            return null;
        }
        FileInputStream fis = null;
        String data = null;
        try {
            fis = new FileInputStream(desFile);
            byte[] reader = new byte[fis.available()];
            if (fis.read(reader) != -1) {
                data = new String(reader, "UTF-8");
            }
        } catch (IOException e) {
            Logger.error("read file : '" + filePath + "' error ...");
        } finally {
            IOUtils.close(fis);
        }
        return data;
    }

    /**
     * Same one-shot UTF-8 read for a bundled asset; a missing asset is logged and gives null.
     */
    public static String getAssetFile(String name) {
        InputStream fis = null;
        String data = null;
        try {
            fis = GB.getCallBack().getApplicationContext().getAssets().open(name);
            byte[] reader = new byte[fis.available()];
            if (fis.read(reader) != -1) {
                data = new String(reader, "UTF-8");
            }
        } catch (IOException e) {
            Logger.error("file : '" + name + "' not found ...");
        } finally {
            IOUtils.close(fis);
        }
        return data;
    }

    /**
     * Writes resFilePath, a single file or a whole tree, into a new zip at zipFilePath, replacing
     * any existing file; the result is false if the output can't be opened, else the top-level
     * zipFile result.
     */
    public static boolean zip(String resFilePath, String zipFilePath) {
        boolean result;
        ZipOutputStream zipout = null;
        try {
            File resFile = new File(resFilePath);
            File zipFile = new File(zipFilePath);
            zipout = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zipFile),
                    BUFFER_SIZE));
            result = zipFile(resFile, zipout, "");
            zipout.flush();
        } catch (Exception e) {
            Logger.error("zip file error " + e.getMessage(), e);
            return false;
        } finally {
            IOUtils.close(zipout);
        }
        return result;
    }

    /**
     * rootpath builds the entry name, starting from "" so there is no leading separator, e.g.
     * zipping /x/dir holding a.txt gives entry dir/a.txt. Directories get no entries of their own,
     * so empty ones vanish, and nested results are not checked: a failing file is logged and the
     * walk goes on.
     */
    private static boolean zipFile(File resFile, ZipOutputStream zipout, String rootpath) {
        BufferedInputStream in = null;
        try {
            rootpath = rootpath
                    + (rootpath.trim().length() == 0 ? "" : File.separator) + resFile.getName();
            if (resFile.isDirectory()) {
                // A null listing throws inside the try and makes this call return false.
                File[] fileList = resFile.listFiles();
                for (File file : fileList) {
                    zipFile(file, zipout, rootpath);
                }
            } else {
                byte buffer[] = new byte[BUFFER_SIZE];
                in = new BufferedInputStream(new FileInputStream(resFile),
                        BUFFER_SIZE);
                zipout.putNextEntry(new ZipEntry(rootpath));
                int realLength;
                while ((realLength = in.read(buffer)) != -1) {
                    zipout.write(buffer, 0, realLength);
                }
            }
        } catch (Exception e) {
            Logger.error("zipFile error " + e.getMessage(), e);
            return false;
        } finally {
            IOUtils.close(in);
        }
        return true;
    }

    public static boolean isFile(String filePath) {
        return isFileExists(filePath) && new File(filePath).isFile();
    }

    public static boolean isDir(String filePath) {
        return isFileExists(filePath) && new File(filePath).isDirectory();
    }

    /**
     * 0 for null, missing paths and directories; otherwise the length in bytes.
     */
    public static long getFileSize(String filePath) {
        if (filePath == null) {
            return 0L;
        }
        File file = new File(filePath);
        if (file.exists() && file.isFile()) {
            return file.length();
        }
        return 0L;
    }

    /**
     * 和os.path.join一样的线拼接路径
     */
    public static String join(String... paths) {
        // Null input, or input whose parts are all null or blank, gives ".".
        if (paths == null) {
            return ".";
        }
        List<String> list = new ArrayList<>();
        for (String path : paths) {
            if (path != null && path.trim().length() > 0) {
                list.add(path.trim());
            }
        }
        if (list.size() == 0) {
            return ".";
        }
        String prefix = list.get(0);
        String subfix = list.get(list.size() - 1);
        // Only the first part decides whether the result is absolute, and only the last whether it
        // keeps a trailing slash.
        boolean prefixSep = prefix.startsWith("/") || prefix.startsWith("\\");
        boolean subfixSep = subfix.endsWith("/") || subfix.endsWith("\\");
        StringBuilder sb = new StringBuilder();
        for (String item : list) {
            sb.append(item).append("/");
        }
        String all = sb.toString();
        // All parts are glued with "/" and re-split on either slash, so separators within and
        // between parts merge and empty segments drop out.
        String[] items = all.split("[/|\\\\]");
        list.clear();
        for (String item : items) {
            if (item.trim().length() > 0) {
                list.add(item);
            }
        }
        List<String> bufs = new ArrayList<>();
        if (prefixSep) {
            bufs.add(0, "/");
        }
        // ".." pops the last segment; at the root it stays "/", and with one or no relative
        // segment it collapses to ".". e.g. join("/a/b", "../c/") gives segments a,b,..,c, then
        // bufs "/",a,c plus a trailing "/", returning "/a/c/".
        for (String item : list) {
            switch (item) {
                case ".":
                    break;
                case "..":
                    if (bufs.size() == 0) {
                        if (prefixSep) {
                            bufs.add(0, "/");
                        } else {
                            bufs.add(0, ".");
                        }
                    } else if (bufs.size() == 1) {
                        if (prefixSep) {
                            bufs.set(0, "/");
                        } else {
                            bufs.set(0, ".");
                        }
                    } else {
                        bufs.remove(bufs.size() - 1);
                    }
                    break;
                default:
                    bufs.add(item);
                    break;
            }
        }
        if (subfixSep) {
            bufs.add("/");
        }
        // Each segment is followed by "/" except "/" entries themselves, then the final character
        // is cut, so backslashes from the input never reach the result.
        StringBuilder buf = new StringBuilder();
        for (String item : bufs) {
            buf.append(item);
            if (!"/".equals(item)) {
                buf.append("/");
            }
        }
        buf.deleteCharAt(buf.length() - 1);
        return buf.toString();
    }

    /**
     * Writes data as UTF-8 to <filePath>/checkFile, overwriting any earlier version; parents are
     * not created, so the directory must already exist, and failures are only logged as a warning.
     */
    public static void addFileVersion(String filePath, String data) {
        if (!filePath.endsWith(File.separator)) {
            filePath += File.separator;
        }
        filePath += CHECK_FILE;
        FileOutputStream fos = null;
        try {
            File desFile = new File(filePath);
            if (!desFile.exists()) {
                desFile.createNewFile();
            }
            fos = new FileOutputStream(desFile);
            fos.write(data.getBytes("UTF-8"));
            fos.flush();
        } catch (Exception e) {
            Logger.warn("addFileVersion : '" + filePath + "' with '" + data + "' error ...");
        } finally {
            IOUtils.close(fos);
        }
    }
}
