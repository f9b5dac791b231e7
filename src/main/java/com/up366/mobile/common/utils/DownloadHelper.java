package com.up366.mobile.common.utils;

import androidx.appcompat.app.AlertDialog;

import com.up366.common.ByteUtilsUp;
import com.up366.common.EventBusUtilsUp;
import com.up366.common.NetworkUtilsUp;
import com.up366.common.download.DownloadInfo;
import com.up366.common.download.DownloadManager;
import com.up366.common.event.DownloadEvent;
import com.up366.common.global.GB;
import com.up366.common.log.Logger;
import com.up366.common.task.TaskUtils;
import com.up366.mobile.common.dialog.AppDialog;
import com.up366.mobile.common.onlinelog.OpLog;

public class DownloadHelper {

    /**
     * Codes for kinds of download. The values skip 6 and 9 to 11, so they cannot be treated as a
     * dense range.
     */
    public static final int DOWN_COURSE = 0;
    public static final int DOWN_BOOK = 1;
    public static final int DOWN_CHAPTER = 2;
    public static final int DOWN_BOOK_SPEECH_MP3 = 3;
    public static final int DOWN_MSG_NETS = 4;
    public static final int DOWN_LDX_VIDEO = 5;
    public static final int DOWN_HOMEWORK = 7;
    public static final int DOWN_HOMEWORK_VIDEO = 8;
    public static final int DOWN_BOOK_VIDEO = 12;
    public static final int DOWN_ATTACH_RES = 13;
    public static final int DOWN_EXERCISE = 14;
    public static final int DOWN_ASES_MODEL = 15;
    public static final int DOWN_DICT = 16;

    private static boolean dialogHasShow = false;

    /**
     * Once accepted, this applies to every later add in the process until it is reset.
     */
    private static boolean allowNonWifiDownload = false;

    public static void add(DownloadInfo info) {

        // 非wifi流程 - 只有用户在弹出对话框中点击确认才允许
        if (allowNonWifiDownload || NetworkUtilsUp.isWifiConnect()) {
            toDownload(info);
            return;
        }
        // 重新检测一次
        NetworkUtilsUp.checkNetworkConnect();
        if (NetworkUtilsUp.isWifiConnect()) {
            toDownload(info);
            OpLog.report("DownloadReCheck", "非WiFi的情况下多检测一次网络类型，解决从4G切换到wifi后状态改变不及时导致的网络状态不一致问题");
        } else {
            // The dialog is built on the main thread over the current activity. Cancel and close
            // behave the same: both set state 5 and post a DownloadEvent with zero progress and
            // code -999, so listeners see the cancellation.
            TaskUtils.postMainTask(() -> {
                AppDialog.create(GB.get().getCurrentActivity())
                        .title("非Wi-Fi网络提示")
                        .message("当前使用手机流量，下载完成大概需\n要耗费" + ByteUtilsUp.bytesToMKB(info.getFileSize()) + "，确定继续吗？")
                        .left("取消", v -> {
                            info.setState(5);
                            EventBusUtilsUp.post(new DownloadEvent(info.getKey(), info.getState(),
                                    info.getDownType(), info.getName(), 0L, 0L, -999, "取消下载！"));
                        })
                        .right("确定", v -> {
                            // The flag is set before downloading, so later adds on mobile data
                            // skip the dialog.
                            allowNonWifiDownload = true;
                            toDownload(info);
                        })
                        .btnClose(v -> {
                            info.setState(5);
                            EventBusUtilsUp.post(new DownloadEvent(info.getKey(), info.getState(),
                                    info.getDownType(), info.getName(), 0L, 0L, -999, "取消下载！"));
                        })
                        .setCancelable(false)
                        .setOnDissmissListener(dialog -> dialogHasShow = false)
                        .show();
                dialogHasShow = true;
            });
        }
    }

    private static void toDownload(DownloadInfo info) {
        // Permission result code 0 continues with the download; any other code shows the returned
        // message.
        PermissionUtils.checkStoragePermission(GB.get().getCurrentActivity(), "课件下载", (code, msg) -> {
            if (code == 0) {
                // The download is queued after 400 ms under its own key. The .nomedia marker is
                // created before each download is added.
                TaskUtils.postLazyTaskGlobal(info.getKey(), 400, () -> {
                    AppFileUtils.createNoMediaFile();
                    Logger.info("TAG - 2018/6/5 - DownloadHelper - toDownload - " + info.getDownloadUrl());
                    DownloadManager.getInstance().addDownload(info);
                });
            } else {
                // If permission is refused, a dialog that cannot be dismissed is shown. Its
                // confirm button finishes the current activity.
                new AlertDialog.Builder(GB.get().getCurrentActivity())
                        .setTitle("友情提示").setMessage(msg).setCancelable(false)
                        .setPositiveButton("确定", (dialog, which) -> GB.get().getCurrentActivity().finish())
                        .show();
            }
        });
    }

    /**
     * 当网络状态发生改变重置标记
     */
    public static void resetAllowNonWiFiState() {
        // The consent is reset only when the device is disconnected or on Wi-Fi. Moving between
        // mobile networks keeps the consent.
        if (!NetworkUtilsUp.isConnected() || NetworkUtilsUp.isWifiConnect()) {
            allowNonWifiDownload = false;
        }
    }
}
