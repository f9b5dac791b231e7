/*
 * openFile starts a viewer from the current foreground activity for a content uri built by
 * FileUtilsUp and grants it read access; openUrl starts CommonWebViewActivity from the given
 * context with the url and a title as extras.
 */
package com.up366.mobile.common.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.up366.common.FileUtilsUp;
import com.up366.common.global.GB;
import com.up366.common.log.Logger;
import com.up366.mobile.commonui.CommonWebViewActivity;

import java.io.File;

/**
 * Opens an exercise's attachment: a file in the app that handles its type, a web page in the
 * app's web view.
 */
public class AttachmentUtils {

    public static void openFile(File file, String mimeType) {
        Activity activity = GB.get().getCurrentActivity();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(FileUtilsUp.getUriForFile(file), mimeType);
        // Without this flag the viewer app could not read the uri it is handed.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger.warn("TAG - AttachmentUtils - openFile - no app for " + mimeType);
            ToastPopupUtil.showInfo(activity, "没有可以打开该附件的应用");
        }
    }

    public static void openUrl(Context context, String url, String title) {
        Intent intent = new Intent(context, CommonWebViewActivity.class);
        intent.putExtra(CommonWebViewActivity.URL, url);
        intent.putExtra(CommonWebViewActivity.URL_NAME, title);
        context.startActivity(intent);
    }
}
