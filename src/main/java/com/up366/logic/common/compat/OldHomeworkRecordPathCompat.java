/*
 * Moves homework recordings into a new folder layout by copying them on a background task. It
 * walks two levels under the student root path. Each entry whose path contains "rec_" is copied to
 * the same path with a slash inserted before "rec_". For example, ".../u1/h1rec_a.amr" becomes
 * ".../u1/h1/rec_a.amr". The original files are kept, and a failed copy is logged and skipped.
 */
package com.up366.logic.common.compat;

import com.up366.common.log.Logger;
import com.up366.common.task.Task;
import com.up366.common.task.TaskUtils;
import com.up366.common.utils.FileUtils;
import com.up366.logic.common.utils.file.FileHelper;

import java.io.File;

public class OldHomeworkRecordPathCompat {

    public void compat() {
        TaskUtils.postGlobleTask(new Task() {
            @Override
            public void run() throws Exception {
                String stuRootPath = FileHelper.getStuRootPath();
                handleFiles(stuRootPath);
            }
        });
    }

    private void handleFiles(String stuRootPath) {
        if (FileUtils.isFileExists(stuRootPath)) {
            File[] files = new File(stuRootPath).listFiles();
            // listFiles returns null for a path that is not a directory or cannot be read, so both
            // levels check for null.
            if (files != null) {
                for (File file : files) {
                    File[] subFiles = file.listFiles();
                    if (subFiles != null) {
                        for (File subFile : subFiles) {
                            String path = subFile.getPath();
                            if (path.contains("rec_")) {
                                // String.replace changes every occurrence in the full path, not
                                // only the one in the file name.
                                String newPath = path.replace("rec_", "/rec_");
                                File newFile = new File(newPath);
                                // The new parent folder does not exist before the first migration,
                                // so it is created before copying.
                                FileUtils.mkdirs(newFile.getParent());
                                try {
                                    FileUtils.nioTransferCopy(subFile, newFile);
                                } catch (Exception e) {
                                    Logger.error("OldHomeworkRecordPathCompat copy failed: " + e.getMessage(), e);
                                    continue;
                                }
                                Logger.info("TAG - 2017/12/22 - OldHomeworkRecordPathCompat - " + path);
                            }
                        }
                    }
                }
            }
        }
    }
}
