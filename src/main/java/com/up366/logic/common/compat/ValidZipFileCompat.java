/*
 * Writes a 1024-byte zero-filled valid.bin marker into each subdirectory of the flipbook root,
 * into each directory one level below those, and into each subdirectory of the homework root.
 * compat() runs this scan as a global background task, and the volatile handling flag makes a task
 * that finds a scan already running return without scanning. handleFeedBack starts the scan when a
 * feedback box holds one fixed phrase, then shows a confirmation dialog.
 */
package com.up366.logic.common.compat;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import com.alibaba.fastjson.util.IOUtils;
import com.up366.common.log.Logger;
import com.up366.common.task.Task;
import com.up366.common.task.TaskUtils;
import com.up366.common.utils.FileUtils;
import com.up366.logic.common.utils.file.FilePathRootHelper;
import com.up366.logic.flipbook.logic.listenbook.FlipbookFileHelper;
import com.up366.logic.homework.logic.markservice.util.StringUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ValidZipFileCompat {
    /**
     * Set for the length of one scan and shared between background tasks; volatile so a task on
     * another thread sees the current value.
     */
    volatile  boolean handling = false;

    public void compat(){
        Logger.debug("into compat ------------");
        TaskUtils.postGlobleTask(new Task() {
            @Override
            public void run() throws Exception {
                if(handling) return;
                try {
                    handling = true;
                    generateValidFileInBook();
                    generateValidFileInHomework();
                    Logger.info("generateValid - over!");
                } catch (Exception e) {
                    Logger.error(e.getMessage(), e);
                }finally {
                    // Reset in finally so a scan that throws does not block every later compat()
                    // call.
                    handling = false;
                }
            }
        });
    }

    private void generateValidFileInHomework() {
        String bookDir = FilePathRootHelper.getHomeworkRootDir();
        File[] files = new File(bookDir).listFiles();
        if(files != null){
            for(File file : files){
                if(file.isDirectory()){
                    generateEmptyFile(file.getPath());
                }
            }
        }
    }

    /**
     * Goes exactly two levels deep: each book directory gets a marker, and so does each directory
     * directly inside it.
     */
    private void generateValidFileInBook() {
        String bookDir = FlipbookFileHelper.getFlipBookDir();
        File[] files = new File(bookDir).listFiles();
        if(files != null){
            for(File file : files){
                if(file.isDirectory()){
                    generateEmptyFile(file.getPath());
                    generateValidFileInChapter(file.getPath());
                }
            }
        }
    }

    private void generateValidFileInChapter(String path) {
        File[] files = new File(path).listFiles();
        if(files != null){
            for(File file : files){
                if(file.isDirectory()){
                    generateEmptyFile(file.getPath());
                }
            }
        }
    }

    /**
     * Creates the directory if needed and deletes any old marker so the write always starts from
     * an empty file. An IOException is only logged, so one failing directory does not stop the
     * loop that called this.
     */
    private void generateEmptyFile(String path) {
        FileOutputStream fos = null;
        try{
            File file = new File(path + "/valid.bin");
            FileUtils.mkdirs(path);
            FileUtils.deleteFile(file);
            fos = new FileOutputStream(file);
            fos.write(new byte[1024]);
            fos.flush();
        }catch (IOException e){
            Logger.error(e.getMessage(), e);
        }finally {
            IOUtils.close(fos);
        }
    }

    public boolean handleFeedBack(final Activity activity,EditText editText){
        boolean flag = false;
        String comment = editText.getText().toString();
        // The text is trimmed, so the phrase still matches with spaces or line breaks around it.
        if(!StringUtil.isEmptyOrNull(comment) && "这是测试手机".equals(comment.trim())){
            compat();
            editText.setText("知道了！");
            new AlertDialog.Builder(activity).setTitle("提示")
                    .setMessage("知道了！").setPositiveButton("确定",null).show();
            flag = true;
        }
        // True only when the phrase matched, which tells the caller the feedback text was used up
        // here.
        return flag;
    }
}
