/*
 * Writes 1024-byte zero-filled "valid.bin" marker files into app content directories on a
 * background task. The targets are the exercise resource root, each direct subdirectory of the
 * homework directory, each direct subdirectory of the flipbook directory, and each subdirectory
 * one level inside those. compat posts this work to the global task queue. handle starts compat
 * and shows a dialog when the given text equals a fixed string. A volatile flag makes a task that
 * starts while another is still running return at once.
 */
package com.up366.mobile.common.compat;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.util.IOUtils;
import com.up366.common.FileUtilsUp;
import com.up366.common.StringUtils;
import com.up366.common.log.Logger;
import com.up366.common.task.Task;
import com.up366.common.task.TaskUtils;
import com.up366.mobile.common.utils.AppFileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ValidZipFileCompat {

    /**
     * Cleared in the finally block, so an exception in one run does not block later runs.
     */
    volatile boolean handling = false;

    public void compat(){
        Logger.debug("into compat ------------");
        TaskUtils.postGlobalTask(new Task(){
            @Override
            public void run() {
                if(handling)
                    return;
                handling = true;
                try {
                    // An exception that escapes one step skips the remaining steps for this run.
                    // generateEmptyFile catches only IOException.
                    generateValidFileInBook();
                    generateValidFileInHomework();
                    generateValidFileInHomeworkResource();
                    Logger.info("generateValid - over!");
                } catch (Exception e) {
                    Logger.error(e.getMessage(), e);
                }finally {
                    handling = false;
                }
            }
        });
    }

    /**
     * 生成做作业资源目录中的校验文件1K
     */
    private void generateValidFileInHomeworkResource(){
        String rootDir = FileUtilsUp.join(AppFileUtils.getAppRootPath(), "exercise");
        // Runs even if the exercise directory does not exist yet, because generateEmptyFile
        // creates the parent directories first.
        generateEmptyFile(rootDir);
    }

    /**
     * 生成作业目录中的校验文件1K
     */
    private void generateValidFileInHomework(){
        String bookDir = AppFileUtils.getHomeworkDir();
        File[] files = new File(bookDir).listFiles();
        // listFiles returns null when the path is missing, is not a directory, or cannot be read,
        // so nothing is written in that case.
        if( files == null)
            return;

        for (File file:files) {
            if(file.isDirectory()){
                generateEmptyFile(file.getPath());
            }
        }
    }

    /**
     * 生成书籍目录中的校验文件1K
     */
    private void generateValidFileInBook(){
        String bookDir = AppFileUtils.getFilpbookDir();
        File[] files = new File(bookDir).listFiles();
        if( files == null)
            return;

        for (File file:files) {
            if(file.isDirectory()){
                generateEmptyFile(file.getPath());
                // Both the book level and the chapter level get a marker, for example
                // flipbook/B1/valid.bin and flipbook/B1/C1/valid.bin.
                generateValidFileInChapter(file.getPath());
            }
        }
    }

    /**
     * 生成指定章节目录中的校验文件1K
     */
    private void generateValidFileInChapter(String path) {
        File[] files = new File(path).listFiles();
        if( files == null)
            return;

        for (File file:files) {
            if(file.isDirectory()){
                generateEmptyFile(file.getPath());
            }
        }
    }

    /**
     * 生成1K文件
     */
    private void generateEmptyFile(String path) {
        FileOutputStream os = null;
        try {
            File f = new File(path + "/valid.bin");
            FileUtilsUp.mkdirParentDir(f);
            // Removes any existing file or directory at the marker path first, so the result is a
            // fresh 1024-byte file.
            FileUtilsUp.deleteDirOrFile(f.getAbsolutePath());
            os = new FileOutputStream(f);
            os.write(new byte[1024]);
            os.flush();
        } catch (IOException e) {
            Logger.error(e.getMessage(), e);
        } finally{
            // Runs in finally; os is still null if opening the stream failed.
            IOUtils.close(os);
        }
    }

    /**
     * Returns true only when the trimmed content equals the fixed string; it then starts compat
     * and shows a confirmation dialog on the activity. Null or empty content returns false.
     */
    public boolean handle(Activity activity, String content) {
        if (StringUtils.isEmptyOrNull(content)) {
            return false;
        }
        if ("6988eea4d84bcf543b6f9e2c79de2513c5fcd54edd6c171f651a2d910941afcc".equals(content.trim())) {
            compat();
            new AlertDialog.Builder(activity).setTitle("提示").setMessage("知道了，这是测试手机！").setPositiveButton("确定", null).show();
            return true;
        }
        return false;
    }
}
