/*
 * Reverses the export when the feedback text equals the import command. A background task unpacks
 * app.zip from the app root path, then copies the unpacked databases and shared_prefs folders over
 * the app's own data directories. Messages go through alert, which posts dialogs on the main
 * thread using the activity saved by handleFeedBack. Exceptions from the import are logged and
 * shown in a dialog.
 */
package com.up366.logic.common.compat;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import com.up366.asecengine.utils.AsecZipUtils;
import com.up366.common.log.Logger;
import com.up366.common.task.Task;
import com.up366.common.task.TaskUtils;
import com.up366.logic.common.utils.CopyFileUtil;
import com.up366.logic.common.utils.file.FileHelper;
import com.up366.logic.homework.logic.markservice.util.StringUtil;

import java.io.File;
import java.io.IOException;

public class CopyUserAppDataCompat {
    private Activity activity;
    public boolean handleFeedBack(Activity activity, EditText content) {
        this.activity = activity;
        String msg = content.getText().toString();
        if (!StringUtil.isEmptyOrNull(msg)) {
            if ("导入用户数据".equals(msg.trim())) {
                alert("开始导入");
                TaskUtils.postGlobleTask(new Task() {
                    @Override
                    public void run() throws Exception {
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

    private void compat() throws IOException {
        String zipPath = FileHelper.getAppRootPath() + "/app.zip";
        AsecZipUtils.upZipFile(new File(zipPath), FileHelper.getAppRootPath());
        // The data directory is found by building a database path and going up two levels:
        // <data>/databases/<name> becomes <data>.
        String rootPath = activity.getDatabasePath("abc").getParentFile().getParentFile().getPath();
        // Expects the archive to unpack into app/databases and app/shared_prefs under the root
        // path. The third argument is true for both copies.
        CopyFileUtil.copyDirectory(FileHelper.getAppRootPath() + "/app/databases", rootPath + "/databases/", true);
        CopyFileUtil.copyDirectory(FileHelper.getAppRootPath() + "/app/shared_prefs", rootPath + "/shared_prefs/",true);
        alert("数据导入成功！");
    }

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
