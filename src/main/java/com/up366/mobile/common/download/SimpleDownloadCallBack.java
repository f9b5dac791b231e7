/*
 * Turns download events into NotificationCenter posts. Each event maps the info's downtype to one
 * or more notification names joined by "#" and splits them. It then posts one Intent carrying the
 * info under "downloadInfo" to each name. Download progress, extraction progress and extraction
 * success each use their own mapping, and the failure handlers only log or do nothing.
 */
package com.up366.mobile.common.download;

import android.content.Intent;

import com.up366.common.log.Logger;
import com.up366.mobile.common.notification.NotificationCenter;

public class SimpleDownloadCallBack implements IDownloadCallBack {

    /**
     * Joins several notification names in one string; each mapping method below uses it and the
     * callers split on it.
     */
    private static final String SEPARATOR = "#";

    @Override
    public void refreshDownProgress(DownloadInfo info) {
        Logger.debug("refreshDownProgress download info type :"
                + info.getDowntype() + "downpercent" + info.getDownpercent());
        Intent intent = new Intent();
        // This compiles only because DownloadInfo is Parcelable or Serializable, the types
        // putExtra accepts for an object.
        intent.putExtra("downloadInfo", info);
        // One notification is posted per "#"-separated status
        for (String s : convertDowntypeToDownloadStatus(info.getDowntype()).split(SEPARATOR)) {
            NotificationCenter.post(s, intent);
        }
    }

    /**
     * Types 1 and 2 both map to the flipbook chapter name, and type 5 maps to two names so both
     * listeners hear it. Any other type gives an empty string, and splitting it yields one empty
     * name, so one post under an empty name follows.
     */
    private String convertDowntypeToDownloadStatus(int downtype) {
        String downingStatus = "";
        if (downtype == 3) {
            downingStatus = "SpokenPaperNotification";
        } else if (downtype == 2) {
            downingStatus = "FlipbookChapterNotification";
        } else if (downtype == 1) {
            downingStatus = "FlipbookChapterNotification";
        } else if (downtype == 5) {
            downingStatus = "FlipbookChapterNotification" + SEPARATOR +
                    "SpokenPaperNotification";
        } else if (downtype == 6) {
            downingStatus = "noti_download_course_download";
        }
        return downingStatus;
    }

    /**
     * Posts nothing, so a lost network or a failed download produces no notification from this
     * class.
     */
    @Override
    public void handleDownloadNetWorkFailed() {
    }

    @Override
    public void handleDownloadFailed() {
    }

    @Override
    public void refreshUncompressProgress(DownloadInfo info) {
        Logger.debug("refreshUncompressProgress  info type :" + info.getDowntype());
        Intent intent = new Intent();
        intent.putExtra("downloadInfo", info);
        for (String s : convertDowntypeToUncompressStatus(info.getDowntype()).split(SEPARATOR)) {
            NotificationCenter.post(s, intent);
        }
    }

    /**
     * Unlike the download mapping, type 1 has its own name and type 6 has none. Type 5 posts the
     * spoken paper name first.
     */
    private String convertDowntypeToUncompressStatus(int downtype) {
        String uncompressStatus = "";
        if (downtype == 3) {
            uncompressStatus = "SpokenPaperUncompressNotification";
        } else if (downtype == 2) {
            uncompressStatus = "FlipbookChapterUncompressNotification";
        } else if (downtype == 1) {
            uncompressStatus = "FlipbookUncompressNotification";
        } else if (downtype == 5) {
            uncompressStatus = "SpokenPaperUncompressNotification" + SEPARATOR +
                    "FlipbookChapterUncompressNotification";
        }
        return uncompressStatus;
    }

    /**
     * Only logs; no notification is posted for an extraction failure.
     */
    @Override
    public void handleUncompressFailed(DownloadInfo info, String errorMsg) {
        Logger.error("UncompressFailed  errorMsg: " + errorMsg + "," + "infomation:"
                + info.toString());
    }

    /**
     * Posts the same info object once for each completion name of its downtype.
     */
    @Override
    public void handleUncompressSuccess(DownloadInfo info) {
        Intent intent = new Intent();
        intent.putExtra("downloadInfo", info);
        for (String s : convertDowntypeToUncompressed(info.getDowntype()).split(SEPARATOR)) {
            NotificationCenter.post(s, intent);
        }
    }

    // 解压缩完成
    private String convertDowntypeToUncompressed(int downtype) {
        // Type 4 has a name only here, so those downloads post for completion but not for
        // progress.
        String completeStatus = "";
        if (downtype == 3) {
            completeStatus = "SpokenPaperUncompressCompleteNotification";
        } else if (downtype == 4) {
            completeStatus = "SpokenTestUncompressCompleteNotification";
        } else if (downtype == 2) {
            completeStatus = "FlipbookChapterUncompressCompleteNotification";
        } else if (downtype == 1) {
            completeStatus = "FlipbookUncompressCompleteNotification";
        } else if (downtype == 5) {
            completeStatus = "SpokenPaperUncompressCompleteNotification" + SEPARATOR +
                    "FlipbookChapterUncompressCompleteNotification";
        } else if (downtype == 6) {
            completeStatus = "noti_download_course_complete";
        }
        return completeStatus;
    }

}
