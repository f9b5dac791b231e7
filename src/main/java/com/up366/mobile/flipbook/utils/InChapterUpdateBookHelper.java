/*
 * Prompts the user to update a book's catalog package and then follows that download through a
 * progress dialog. checkCatalogUpdate runs only for a book flagged as needing an update, and only
 * when no prompt or progress dialog is already up. It refreshes the matching book list and asks
 * for confirmation; confirming queues the book's download, and cancelling finishes the activity.
 * onEventMainThread takes DownloadEvents for that same book and shows progress and then a result
 * dialog. The dialogHasOpen flag, the stored book and the progress dialog are shared state that
 * links these calls.
 */
package com.up366.mobile.flipbook.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.up366.common.bus.DownloadEvent;
import com.up366.common.download.DownloadInfo;
import com.up366.common.utils.NetworkStatus;
import com.up366.logic.common.logic.service.ContextMgr;
import com.up366.logic.course.logic.detail.book.ICourseBookMgr;
import com.up366.logic.flipbook.db.BookInfo;
import com.up366.logic.flipbook.logic.gjsbook.IGJSFlipbookMgr;
import com.up366.logic.flipbook.logic.listenbook.FlipbookFileHelper;
import com.up366.mobile.common.DownloadHelper;
import com.up366.mobile.common.ui.RefreshViewUtil;

public class InChapterUpdateBookHelper {
    /**
     * Must be an Activity: the button handlers and the download call all cast it to Activity.
     */
    private final Context context;
    /**
     * Holds the last book passed to checkCatalogUpdate; download events are matched against its
     * id, and the progress cancel button reads its download info.
     */
    private BookInfo flipbook;
    private ProgressDialog downloadProgressDialog;
    /**
     * Set once the update prompt is shown and cleared by the offline, progress-cancel, done and
     * failure handlers; the prompt's own cancel button leaves it set and finishes the activity.
     */
    private boolean dialogHasOpen = false;

    public InChapterUpdateBookHelper(Context context) {
        this.context = context;
    }

    public void checkCatalogUpdate(final BookInfo flipbook) {
        if (flipbook == null)
            return;
        this.flipbook = flipbook;
        // All three conditions must hold, so a second call made while the prompt or a visible
        // progress dialog is open returns without doing anything.
        if (flipbook.isNeedUpdate()
                && (downloadProgressDialog == null || !downloadProgressDialog.isShowing())
                && !dialogHasOpen) {
            //刷新目录
            if(flipbook.isCourseBook()) {
                // Course books reload the course-book list for the book's course id; any other
                // book reloads the market shelf list.
                ContextMgr.getService(ICourseBookMgr.class).getCourseBookList(
                        RefreshViewUtil.getLabelName("CourseBookFragment"), flipbook.getCourseId());
            }else{
                //刷新目录
                ContextMgr.getService(IGJSFlipbookMgr.class).
                        getMarketBookListFromWeb(RefreshViewUtil.getLabelName("BookShelfFragment"));
            }
            //提示目录有更新
            new AlertDialog.Builder(context).setTitle("提示").setMessage("检测到目录有更新，点击确定更新目录包。").setCancelable(false)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (NetworkStatus.isConnected()) {
                                DownloadInfo downloadInfo = flipbook.getDownloadInfo();
                                downloadInfo.setState(0);
                                // The progress dialog is created before the download is queued, so
                                // the progress branches in onEventMainThread find it already set.
                                showDownloadProgress();
                                DownloadHelper.addToDownload((Activity) context, downloadInfo);
                            } else {
                                // When offline nothing is queued; dismissing this notice finishes
                                // the activity.
                                new AlertDialog.Builder(context).setTitle("提示").setMessage("网络未连接").setCancelable(false)
                                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                ((Activity) context).finish();
                                                dialogHasOpen = false;
                                            }
                                        }).show();
                            }
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ((Activity) context).finish();
                }
            }).show();
            // Set after show(), so later calls are skipped until one of the handlers clears it.
            dialogHasOpen = true;
        }
    }

    /**
     * Non-cancelable horizontal bar on a 0-100 scale, matching the percent values that
     * onEventMainThread passes in.
     */
    private void showDownloadProgress() {
        downloadProgressDialog = new ProgressDialog(context);
        downloadProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        downloadProgressDialog.setCancelable(false);
        downloadProgressDialog.setMax(100);
        downloadProgressDialog.setMessage("正在下载...");

        // Hands the same download info back to DownloadHelper, then finishes the activity and
        // clears the prompt flag.
        downloadProgressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DownloadHelper.addToDownload((Activity) context, flipbook.getDownloadInfo());
                ((Activity) context).finish();
                dialogHasOpen = false;
            }
        });
        downloadProgressDialog.show();
    }

    /**
     * Dismisses only the progress dialog, and only while it is showing; the alert dialogs are left
     * alone.
     */
    public void onDestory() {
        if (downloadProgressDialog != null && downloadProgressDialog.isShowing()) {
            downloadProgressDialog.dismiss();
        }
    }

    /**
     * Does nothing until checkCatalogUpdate has stored a book.
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(DownloadEvent e) {
        if (flipbook == null)
            return;
        DownloadInfo downInfo = e.getDownloadInfo();
        // 只处理当前书的下载事件
        if (downInfo.getDowntype() != 1 ||
                !downInfo.getKey().equals(flipbook.getBookId()))
            return;
        // States 1 and 2 mean downloading, 3 means unpacking, 4 means finished and -1 means
        // failed. Any other value is ignored.
        switch (downInfo.getState()) {
            case 1:
            case 2:
                downloadProgressDialog.setMessage("正在下载");
                // Download and unpack phases reuse the one bar, so the bar restarts from the
                // unpack percent when state 3 arrives.
                downloadProgressDialog.setProgress(downInfo.getDownPercent());
                break;
            case 3:
                downloadProgressDialog.setMessage("正在解压");
                downloadProgressDialog.setProgress(downInfo.getCompressPercent());
                break;
            case 4:
                downloadProgressDialog.dismiss();
                // Recomputes the update flag from the book's files and copies the finished state
                // into the book.
                flipbook.setNeedUpdate(FlipbookFileHelper.isNeedUpdate(flipbook));
                flipbook.setDownState(downInfo.getState());
                new AlertDialog.Builder(context).setTitle("提示").setMessage("更新完成")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Clearing the flag here lets a later checkCatalogUpdate prompt
                                // again if the book is still flagged.
                                dialogHasOpen = false;
                            }
                        }).show();
                break;
            case -1:
                downloadProgressDialog.dismiss();
                // The failure text comes from the download info; confirming it finishes the
                // activity.
                new AlertDialog.Builder(context).setTitle("下载失败").setMessage(downInfo.getInfo())
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ((Activity) context).finish();
                                dialogHasOpen = false;
                            }
                        }).show();
                break;
            default:
                break;
        }
    }
}
