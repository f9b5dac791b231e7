/*
 * Provides a hidden export command typed into a feedback text box. When the text matches, the
 * app's databases, shared preferences, logs folder and an optional answers file are copied into a
 * staging folder under the files directory. The folder is then zipped and offered through the
 * system share chooser. handleFeedBack starts a background task, getZipFile builds the archive on
 * that task, and compat posts the share intent to the main thread. User messages go through alert,
 * which posts a dialog on the main thread using the activity saved by handleFeedBack.
 */
package com.up366.logic.common.compat;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import com.up366.common.global.GB;
import com.up366.common.log.Logger;
import com.up366.common.task.Task;
import com.up366.common.task.TaskUtils;
import com.up366.common.utils.FileUtils;
import com.up366.logic.common.utils.CopyFileUtil;
import com.up366.logic.common.utils.file.FileHelper;
import com.up366.logic.homework.logic.markservice.util.StringUtil;

import java.io.File;
import java.io.IOException;

public class CopyAppDataToSdcardCompat {
    /**
     * Overwritten on every handleFeedBack call and read later from posted tasks, so dialogs appear
     * on the activity passed most recently.
     */
    private Activity activity;
    /**
     * Returns true only when the trimmed text equals the export command, and then replaces the
     * text with an acknowledgement. For empty, null or any other text it returns false and leaves
     * the field unchanged.
     */
    public boolean handleFeedBack(Activity activity, EditText content) {
        this.activity = activity;
        String msg = content.getText().toString();
        if (!StringUtil.isEmptyOrNull(msg)) {
            if ("导出App数据".equals(msg.trim())) {
                alert("开始导出");
                TaskUtils.postGlobleTask(new Task() {
                    @Override
                    public void run() throws Exception {
                        // A failure while zipping or sharing is logged and shown in a dialog with
                        // the exception message, instead of leaving the task.
                        try {
                            compat();
                        } catch (Exception e) {
                            alert(e.getMessage());
                            Logger.error(e.getMessage(), e);
                        }
                    }
                });
                content.setText("知道了！");
                return true;
            }
        }
        return false;
    }

    /**
     * Runs on the background task, so the zip is built here. Only the share step, which starts an
     * activity, is moved to the main thread.
     */
    private void compat() throws IOException {
        final File zipFile = getZipFile();
        TaskUtils.postMainTask(new Task() {
            @Override
            public void run() throws Exception {
                Intent imageIntent = new Intent(Intent.ACTION_SEND);
                imageIntent.setType("*/*"); // 设置分享内容的类型
                // The archive is exposed through a FileProvider whose authority is the application
                // id, so the receiving app gets a content URI and not a file path.
                imageIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(GB.getCallBack().getContext(), GB.getCallBack().getApplicationId(), zipFile));
                GB.getCallBack().getCurrentActivity().startActivity(Intent.createChooser(imageIntent, "分享"));
                Logger.info("TAG - 2017/12/25 - CopyAppDataToSdcardCompat - " + 222222222);
                alert("数据导出成功！");
            }
        });
    }


    /**
     * The staging layout is <filesDir>/app/databases, shared_prefs, logs and answers.bin,
     * compressed into <filesDir>/app.zip. The databases and shared_prefs sources are found next to
     * the files directory, through its parent.
     */
    private File getZipFile() {
        String filePath = GB.getCallBack().getContext().getFilesDir().getPath() + File.separator + "app";
        String filePathDB = filePath + File.separator + "databases";
        String filePathSP= filePath + File.separator + "shared_prefs";
        String zipPath = filePath + ".zip";
        String appFilePath = GB.getCallBack().getContext().getFilesDir().getParent() + "/databases";
        String appFilePath2 = GB.getCallBack().getContext().getFilesDir().getParent() + "/shared_prefs";

        String answers_bin = FileHelper.getAppRootPath() + File.separator + "answers.bin";
        String target = filePath + File.separator + "answers.bin";

        CopyFileUtil.copyDirectory(appFilePath, filePathDB, true);
        CopyFileUtil.copyDirectory(appFilePath2, filePathSP, true);
        CopyFileUtil.copyDirectory(FileHelper.getAppRootPath() + File.separator + "logs",filePath + File.separator +  "logs", true);

        // answers.bin is optional. A copy failure is rethrown unchecked, so the caller's catch
        // shows it.
        if (FileUtils.isFileExists(answers_bin)) {
            try {
                new File(target).createNewFile();
                FileUtils.nioTransferCopy(new File(answers_bin), new File(target));
            } catch (IOException e) {
                throw new RuntimeException(e.getMessage(), e);
            }
        }
        // The staging folder is deleted only after a successful zip. On failure it stays in place,
        // and the thrown message becomes the dialog text.
        if(FileHelper.zip(filePath, zipPath)){
            FileHelper.deleteDir(filePath);
        } else {
            throw new IllegalStateException("数据压缩失败");
        }
        return new File(zipPath);
    }

    /**
     * Can be called from the background task because the dialog itself is built inside a
     * main-thread task.
     */
    private void alert(final String msg){
        TaskUtils.postMainTask(new Task() {
            @Override
            public void run() throws Exception {
                new AlertDialog.Builder(activity)
                        .setTitle("提示").setMessage(msg)
                        .setPositiveButton("确定", null).show();
            }
        });
    }
}
