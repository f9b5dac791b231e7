/*
 * Asks the user to confirm an app update and, on confirmation, starts the download in the
 * background. It reads the download URL and description from the starting intent and shows a
 * dialog built by the base class's createDialog. It finishes at once when storage is not writable,
 * or otherwise when the user confirms. Analytics events mark both the prompt and the download.
 */
package com.up366.mobile.activity.main;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.up366.mobile.BaseActivity;
import com.up366.mobile.R;
import com.up366.common.utils.FileUtils;
import com.up366.mobile.common.notification.NotificationCenter;
import com.up366.mobile.logic.ServiceMgr;
import com.up366.logic.common.logic.log.UMeng;
import com.up366.mobile.logic.versionupgrade.IVersionUpgradeMgr;

public class UpdateActivity extends BaseActivity {

    public static final String APK_NAME = "APK_NAME";
    public static final String DESCRIPTION = "UPDATE_CONTENT";
    public static final String DOWN_URL = "DOWN_URL";

    private String description;
    private String downUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NotificationCenter.scanHandlers(this);
        Intent intent = getIntent();
        downUrl = intent.getStringExtra(DOWN_URL);
        description = intent.getStringExtra(DESCRIPTION);
        // If the DESCRIPTION extra is missing, string concatenation makes this text start with
        // "null".
        description += "\n请进行更新...";
        // No prompt is shown when storage is not writable; the activity simply finishes.
        if (!FileUtils.storageIsWritable()) {
            finish();
        } else {
            AlertDialog.OnClickListener yesListener = new AlertDialog.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    finish();
                    Toast.makeText(UpdateActivity.this, R.string.turn_background, Toast.LENGTH_LONG).show();
                    IVersionUpgradeMgr mgr = ServiceMgr.getService(IVersionUpgradeMgr.class);
                    // The file name is fixed here; the URL is the one read in onCreate.
                    mgr.downloadNewVersion("up366mobile.apk", downUrl);
                    UMeng.newEvent("update_download");
                }
            };
            AlertDialog.Builder builder = createDialog(description, yesListener);
            builder.create().show();
            UMeng.newEvent("update_tip");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        NotificationCenter.clearHandlers(this);
        super.onDestroy();
    }
}
