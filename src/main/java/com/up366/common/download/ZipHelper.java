/*
 * Extracts a zip archive entry by entry into a directory using Commons Compress, reading entry
 * names as GBK. Each file is written through a buffered stream, and progress is reported in steps
 * of more than ten percent. It ends by calling onSuccess; any exception, including one thrown by a
 * callback, goes to onFail with that exception. Everything runs on the caller's thread.
 */
package com.up366.common.download;

import com.up366.common.FileUtilsUp;
import com.up366.common.log.Logger;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.compress.archivers.ArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipArchiveInputStream;
import org.apache.commons.compress.utils.IOUtils;

public class ZipHelper {

    public interface ZipCallback {
        void onProgress(int progress);
        void onSuccess();
        /** Older callers take the failure without its cause, in onFail(). */
        default void onFail(Exception e) {
            onFail();
        }

        default void onFail() {
        }
    }

    public static void unzip(String zipFilePath, String saveFileDir, ZipCallback callback) {
        // Creates only the parent of saveFileDir; the directory itself comes into being through
        // the entry paths.
        FileUtilsUp.mkdirParentDir(saveFileDir);
        InputStream is = null;
        ZipArchiveInputStream zais = null;
        try {
            is = new FileInputStream(zipFilePath);
            zais = new ZipArchiveInputStream(is, "gbk");
            // On a freshly opened FileInputStream this is the remaining file size, which serves as
            // the progress denominator.
            long totalLength = is.available();
            int unzipPercent = -1;

            byte[] buffer = new byte[1024 * 4];
            OutputStream os = null;
            ArchiveEntry archiveEntry;
            while ((archiveEntry = zais.getNextEntry()) != null) {
                String entryFileName = archiveEntry.getName();
                // An entry name containing ../ aborts the whole extraction through the catch
                // below, so no later entries are written.
                if (entryFileName.contains("../")) {
                    throw new IllegalStateException("压缩包中文件名包含相对路径：" + entryFileName + " zip:" + zipFilePath);
                }
                try {
                    File entryFile = new File(FileUtilsUp.join(saveFileDir, entryFileName));
                    FileUtilsUp.mkdirParentDir(entryFile.getPath());
                    // Names ending in / are directories; a false result from mkdirs is only
                    // logged, because the directory may already exist.
                    if (entryFileName.endsWith("/")) {
                        boolean mkdirs = entryFile.mkdirs();
                        if (!mkdirs) {
                            Logger.debug("TAG - ZipHelper - unzip - mkdirs:" + mkdirs);
                        }
                    } else {
                        os = new BufferedOutputStream(new FileOutputStream(entryFile));
                        int len;
                        // zais.read returns -1 at the end of the current entry, not at the end of
                        // the archive.
                        while ((len = zais.read(buffer)) != -1) {
                            os.write(buffer, 0, len);
                        }
                    }
                } finally {
                    IOUtils.closeQuietly(os);
                }

                // Progress is the number of zip bytes the archive stream has pulled from the file,
                // which can run ahead of extraction; for example, 4,000,000 bytes with 1,500,000
                // left gives 62. A value is reported only when it exceeds the last one by more
                // than 10, so the first report comes at 10 or more.
                int percent = (int)((totalLength - is.available()) * 100 / totalLength);
                if (percent > unzipPercent + 10) {
                    unzipPercent = percent;
                    callback.onProgress(unzipPercent);
                }
            }
            callback.onSuccess();
        } catch (Exception e) {
            Logger.error("exception path:" + zipFilePath, e);
            callback.onFail(e);
        } finally {
            IOUtils.closeQuietly(zais);
            IOUtils.closeQuietly(is);
        }
    }
}
