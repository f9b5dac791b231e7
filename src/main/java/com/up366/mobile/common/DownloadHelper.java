package com.up366.mobile.common;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.alibaba.fastjson.JSON;
import com.up366.common.bus.DownloadEvent;
import com.up366.common.download.DownloadInfo;
import com.up366.common.download.DownloadMgr;
import com.up366.common.log.Logger;
import com.up366.common.task.Task;
import com.up366.common.task.TaskUtils;
import com.up366.common.ByteUtilsUp;
import com.up366.common.utils.EventBusUtils;
import com.up366.common.utils.NetworkStatus;
import com.up366.common.StringUtils;
import com.up366.logic.common.utils.PreferenceUtils;
import com.up366.logic.common.utils.ToastUtils;
import com.up366.mobile.R;
import com.up366.mobile.common.ui.baseui.IPermissionsCallback;
import com.up366.mobile.common.utils.CuDialog;
import com.up366.mobile.common.utils.PermissionUtils;

public class DownloadHelper {

    /**
     * Overload that passes notify = true, so the user-facing toasts and dialogs are shown.
     */
    public static void addToDownload(final Activity activity, final DownloadInfo info) {
        addToDownload(activity, info, true);
    }

    public static void addToDownload(final Activity activity, final DownloadInfo info, final boolean notify) {
        // A null or empty URL fails before any permission is requested. The failure goes out as a
        // DownloadEvent so listeners can update the item.
        if (StringUtils.isEmptyOrNull(info.getDownloadUrl())) {
            if (notify) {
                ToastUtils.showToastMessage("下载失败,文件下载地址为空.");
            }
            Logger.warn("download error! - " + JSON.toJSONString(info));
            info.setState(-1);
            info.setInfo("下载失败,文件下载地址为空.");
            EventBusUtils.post(new DownloadEvent(info));
            return;
        }
        PermissionUtils.permisionIndexCount = 3;
        PermissionUtils.requestToUserPermission(activity, new IPermissionsCallback() {
            @Override
            public void onResult(int permisionIndexCount) {
                toDownload(activity, info, notify);
            }
        });
    }

    /**
     * Dispatches on info.getState(). Any state other than -1, 0, 1, 2 or 3 falls to default and
     * does nothing.
     */
    private static void toDownload(final Activity activity, final DownloadInfo info,final boolean notify){
        int status = info.getState();
        switch (status) {
            case -1:
            case 0:
                // When offline, the OK dialog is posted through TaskUtils.postMainTask. The state
                // is reset to 0, so a later call takes this same start branch again.
                if (!NetworkStatus.isConnected()) {
                    if (notify) {
                        TaskUtils.postMainTask(new Task() {
                            @Override
                            public void run() throws Exception {
                                CuDialog.showOkDialog(activity, "网络未连接，请检查您的网络！");
                            }
                        });
                    }
                    info.setState(0);
                    break;
                }
                if (!NetworkStatus.isConnected()) {
                    new AlertDialog.Builder(activity).setTitle("提示")//设置对话框标题
                            .setMessage(activity.getResources().getString(R.string.not_connect_to_down))//设置显示的内容
                            .setCancelable(false)
                            .setPositiveButton("确定", null).show();
                }
                // Only Wi-Fi downloads without asking. Every other connection type goes through
                // the data-usage prompt below.
                if (NetworkStatus.getType() == NetworkStatus.NETTYPE_WIFI) {
                    DownloadMgr.addNewDownload(info);
                } else {
                    // The preference defaults to true when it was never stored, so the first
                    // non-Wi-Fi download asks first. The prompt shows the file size formatted by
                    // ByteUtilsUp.bytesToMKB. This dialog appears even when notify is false.
                    if (PreferenceUtils.getBoolean("sp_wifi_to_download", true)) {
                        TaskUtils.postMainTask(new Task() {
                            @Override
                            public void run() throws Exception {
                                new AlertDialog.Builder(activity).setTitle("友情提示")//设置对话框标题
                                        .setMessage("确定在非wifi状态下下载吗？会耗费您【" + ByteUtilsUp.bytesToMKB(info.getFilesize()) + "】流量噢！")//设置显示的内容
                                        .setCancelable(false)
                                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Confirming stores false, so every later non-Wi-Fi
                                                // download takes the else branch below and is queued
                                                // without asking.
                                                PreferenceUtils.putBoolean("sp_wifi_to_download", false);
                                                DownloadMgr.addNewDownload(info);
                                            }
                                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        // Cancelling reports the item the same way as the
                                        // empty-URL failure: state -1, a message, and a posted
                                        // DownloadEvent.
                                        info.setState(-1);
                                        info.setInfo("取消下载！");
                                        EventBusUtils.post(new DownloadEvent(info));
                                    }
                                }).show();
                            }
                        });
                    } else {
                        DownloadMgr.addNewDownload(info);
                    }
                }
                break;
            case 1:
            case 2:
                // States 1 and 2 hand the item to DownloadMgr.deleteDownData. The toast text tells
                // the user the download is paused and can be resumed with a tap.
                DownloadMgr.deleteDownData(info);
                if (notify) {
                    ToastUtils.showToastMessage("已暂停下载，点击继续");
                }
                break;
            // State 3 changes nothing and only shows a toast when notify is true.
            case 3:
                if (notify) {
                    ToastUtils.showToastMessage(R.string.on_handling);
                }
                break;
            default:
                break;
        }
    }
}
