/*
 * Builds per-student file paths for message attachments under the app root, laid out as
 * message/<studentId>/<msgUUID>/ with recordings and downloaded net files beneath it.
 */
package com.up366.mobile.logic.mine.messages;

import com.up366.common.digest.MD5;
import com.up366.mobile.common.utils.file.FileHelper;
import com.up366.mobile.logic.mine.authlogin.IAuthMgr;
import com.up366.mobile.logic.service.ContextMgr;

import java.io.File;

public class MessageFileHelper {

    public static String getMessageDir() {
        int stuId = ContextMgr.getService(IAuthMgr.class).getStudentInfo().getStudentId();
        return FileHelper.getAppRootPath() + File.separator +
                "message" + File.separator +
                String.valueOf(stuId) + File.separator;
    }

    public static String getMessagePath(String msgUUID) {
        return getMessageDir() + msgUUID + File.separator;
    }

    public static String getRecordPath(String msgUUID, String recordUUID) {
        // Voice recordings live in the message's record folder, e.g. message m1 and record r1 give
        // .../m1/record/r1_voiceRecord.wav; the mp3 variant differs only in its extension.
        return getMessagePath(msgUUID) + "record" + File.separator + (recordUUID + "_voiceRecord.wav");
    }

    public static String getRecordMp3Path(String msgUUID, String recordUUID) {
        return getMessagePath(msgUUID) + "record" + File.separator + (recordUUID + "_voiceRecord.mp3");
    }

    /**
     * Downloads are grouped by the caller's relative folder and then by the MD5 of the URL, so the
     * same URL always maps to the same directory.
     */
    public static String getLocalNetPath(String msgUUID, String relative, String netUrl) {
        return getMessagePath(msgUUID) + "nets" + File.separator + relative + File.separator +
                MD5.md5(netUrl) + File.separator;
    }
}
