/*
 * Turns a result string, such as one returned by the server, into navigation. anlysisResultString
 * asks JumpStrAnalysisUtils for a type. Type 0 reads book, chapter and page ids from the string,
 * type 1 fetches them as JSON from the web, type 2 opens the string in QRScanBrowserActivity and
 * type 3 shows it as a toast. The ids go through jump, which finds the book in the local flipbook
 * database and opens its catalog when no chapter id is given, or a specific answer page otherwise.
 * A missing book, missing ids or an unsupported pack type send the user to MainVKActivity. A book
 * whose download state is not 4 gets a prompt offering to download it. Successful jumps stack new
 * activities above MainVKActivity and finish the caller.
 */
package com.up366.mobile.common.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.up366.common.download.DownloadInfo;
import com.up366.common.task.Task;
import com.up366.common.task.TaskUtils;
import com.up366.common.utils.FileUtils;
import com.up366.logic.common.logic.callback.CommonCallBack;
import com.up366.logic.common.logic.service.ContextMgr;
import com.up366.logic.common.utils.JumpStrAnalysisUtils;
import com.up366.logic.common.utils.ToastUtils;
import com.up366.logic.flipbook.db.BookInfo;
import com.up366.logic.flipbook.logic.listenbook.FlipbookFileHelper;
import com.up366.logic.flipbook.logic.listenbook.IFlipbookMgr;
import com.up366.logic.homework.logic.markservice.util.StringUtil;
import com.up366.mobile.flipbook.gjsbook.BookData;
import com.up366.mobile.flipbook.gjsbook.chapter.GjsChapterActivity;
import com.up366.mobile.flipbook.gjsbook.exercise.AnswerActivity;
import com.up366.mobile.flipbook.htmlbook.HtmlBookActivityV1;
import com.up366.mobile.ui.flipbook.ldxfb.exercise.LDXActivity;
import com.up366.mobile.flipbook.listenbook.exercise.ExerciseActivity;
import com.up366.mobile.flipbook.speech.pages.SpeechAnswerActivity;
import com.up366.mobile.mine.user.qrscan.QRScanBrowserActivity;
import com.up366.mobile.welcome.MainVKActivity;

import java.util.List;

public class JumpSkipUtils {

    /**
     * 解析服务器返回结果，如果为跳转字符串，绑定跳转
     */
    public static void anlysisResultString(String str, final Activity activity) {

        // The BookData is created and marked with castFrom("question") before the type is known.
        // In case 1 the web callback captures it and fills it later, after this method has
        // returned.
        final BookData bookData = new BookData();
        bookData.castFrom("question");
        int type = JumpStrAnalysisUtils.judgeJumpType(str);
        switch (type) {
            case 0: {
                bookData.bookId = JumpStrAnalysisUtils.getBookIdFromURI(str);
                bookData.chapterId = JumpStrAnalysisUtils.getChapterIdFromURI(str);
                bookData.pageId = JumpStrAnalysisUtils.getPagerIdFromURI(str);
                jump(bookData, activity);
                break;
            }
            case 1: {
                JumpStrAnalysisUtils.getSkipPathFromWeb(JumpStrAnalysisUtils.getRequestParFromResult(str), new CommonCallBack<String>() {
                    @Override
                    public void onResult(int result, String msg) {
                        if (result == 0) {
                            // fastjson's getString returns null for an absent key. A response
                            // without chapterId therefore makes jump open the catalog, and one
                            // without bookId ends on the main screen with a toast.
                            final JSONObject json = JSON.parseObject(msg);
                            bookData.bookId = json.getString("bookId");
                            bookData.chapterId = json.getString("chapterId");
                            bookData.pageId = json.getString("pageId");
                            jump(bookData, activity);
                        } else {
                            // On failure msg is shown as a toast and no navigation happens.
                            ToastUtils.showToastMessage(msg);
                        }
                    }
                });
                break;
            }
            case 2: {
                Intent intent = new Intent(activity, QRScanBrowserActivity.class);
                intent.putExtra("url", str);
                activity.startActivity(intent);
                break;
            }
            case 3: {
                ToastUtils.showToastMessage(str);
                break;
            }
            default:
                break;
        }
    }

    /**
     * 有章节id时跳转至具体答题页，否则跳转至目录页
     * @param bookData
     * @param activity
     */
    public static void jump(BookData bookData, Activity activity) {
        // isEmptyOrNull treats "" like null, so chapterId "" opens the catalog rather than a page.
        if (StringUtil.isEmptyOrNull(bookData.chapterId)) {
            jumpToBookChapter(bookData, activity);
        } else {
            jumpToBookPager(bookData, activity);
        }
    }

    private static void jumpToBookChapter(BookData data, Activity activity) {
        Intent mainIntent = new Intent(activity, MainVKActivity.class);
        BookInfo bookInfo = null;
        // Null chapter and page ids become "" before data travels in the intent, so the receiving
        // activities get empty strings instead of null.
        if (data.chapterId == null) {
            data.chapterId = "";
        }
        if (data.pageId == null) {
            data.pageId = "";
        }
        //通过数据库获取书信息
        List<BookInfo> mBookInfoList = ContextMgr.getService(IFlipbookMgr.class).getFlipBookListDataFromDB();
        for (BookInfo info : mBookInfoList) {
            // A null data.bookId matches no book, so it falls through to the shelf below.
            if (data.bookId != null && data.bookId.equals(info.getBookId())) {
                bookInfo = info;
                break;
            }
        }
        //该书不存在则进书架
        if (bookInfo == null) {
            ToastUtils.showToastMessage("未发现该书信息...");
            skipToMainVkActivity(activity);
        } else {
            // 4: 已下载完成
            if (bookInfo.getDownState() == 4) {
                data.castFrom("question");
                Intent chapterIntent;
                // A catalog HTML file on disk takes priority over the pack type: any downloaded
                // book that has one opens in HtmlBookActivityV1.
                if (FileUtils.isFileExists(FlipbookFileHelper.getCatalogHtmlPath(bookInfo))) {
                    chapterIntent = new Intent(activity, HtmlBookActivityV1.class);
                } else {
                    // Without that file, pack types 1, 3, 4 and 6 share GjsChapterActivity. Types
                    // 2, 5 and unknown ones toast and go to the main screen, returning before the
                    // unassigned chapter intent is used.
                    switch (bookInfo.getPackType()) {
                        case 1:
                        case 3:
                        case 4:
                        case 6:
                            chapterIntent = new Intent(activity, GjsChapterActivity.class);
                            break;
                        case 2:
                            ToastUtils.showToastMessage("不支持“同步视听说”类型的飞书。。。");
                            skipToMainVkActivity(activity);
                            return;
                        case 5:
                            ToastUtils.showToastMessage("不支持“听说风暴”类型的飞书。。。");
                            skipToMainVkActivity(activity);
                            return;
                        default:
                            ToastUtils.showToastMessage("未知的飞书类型：" + bookInfo.getPackType());
                            skipToMainVkActivity(activity);
                            return;
                    }
                }
                chapterIntent.putExtra("bookData", data);
                // Starting both intents together leaves MainVKActivity beneath the catalog, so
                // Back from the catalog lands there. Finishing the caller keeps it from staying
                // behind them.
                activity.startActivities(new Intent[]{mainIntent, chapterIntent});
                activity.finish();
            } else {
                downloadFlipBook(bookInfo, activity);
            }
        }
    }

    private static void jumpToBookPager(BookData data, Activity activity) {
        Intent mainIntent = new Intent(activity, MainVKActivity.class);
        BookInfo bookInfo = null;
        // Both ids are required here, unlike in jumpToBookChapter. Checking bookId first means the
        // equals call in the scan below is never made on null.
        if (StringUtil.isEmptyOrNull(data.chapterId) || StringUtil.isEmptyOrNull(data.bookId))  {
            ToastUtils.showToastMessage("缺少参数，无法跳转至具体答题页面...");
            skipToMainVkActivity(activity);
            return;
        }
        if (data.pageId == null) {
            data.pageId = "";
        }
        //通过数据库获取书信息
        List<BookInfo> mBookInfoList = ContextMgr.getService(IFlipbookMgr.class).getFlipBookListDataFromDB();
        for (BookInfo info : mBookInfoList) {
            if (data.bookId.equals(info.getBookId())) {
                bookInfo = info;
                break;
            }
        }
        //该书不存在则进书架
        if (bookInfo == null) {
            ToastUtils.showToastMessage("未发现该书信息...");
            skipToMainVkActivity(activity);
        } else {
            // 4: 已下载完成
            if (bookInfo.getDownState() == 4) {
                data.castFrom("question");
                Intent pagerIntent;
                // The pack type picks the answer activity first; types 2, 5 and unknown ones leave
                // here, before the catalog choice below.
                switch (bookInfo.getPackType()) {
                    case 1:
                        pagerIntent = new Intent(activity, ExerciseActivity.class);
                        break;
                    case 2:
                        ToastUtils.showToastMessage("不支持“同步视听说”类型的飞书。。。");
                        skipToMainVkActivity(activity);
                        return;
                    case 3:
                        pagerIntent = new Intent(activity, SpeechAnswerActivity.class);
                        break;
                    case 4:
                        pagerIntent = new Intent(activity, LDXActivity.class);
                        break;
                    case 5:
                        ToastUtils.showToastMessage("不支持“听说风暴”类型的飞书。。。");
                        skipToMainVkActivity(activity);
                        return;
                    case 6:
                        pagerIntent = new Intent(activity, AnswerActivity.class);
                        break;
                    default:
                        ToastUtils.showToastMessage("未知的飞书类型：" + bookInfo.getPackType());
                        skipToMainVkActivity(activity);
                        return;
                }
                Intent chapterIntent;
                // The catalog activity is chosen by the same rules as in jumpToBookChapter.
                if (FileUtils.isFileExists(FlipbookFileHelper.getCatalogHtmlPath(bookInfo))) {
                    chapterIntent = new Intent(activity, HtmlBookActivityV1.class);
                } else {
                    switch (bookInfo.getPackType()) {
                        case 1:
                        case 3:
                        case 4:
                        case 6:
                            chapterIntent = new Intent(activity, GjsChapterActivity.class);
                            break;
                        case 2:
                            ToastUtils.showToastMessage("不支持“同步视听说”类型的飞书。。。");
                            return;
                        case 5:
                            ToastUtils.showToastMessage("不支持“听说风暴”类型的飞书。。。");
                            return;
                        default:
                            ToastUtils.showToastMessage("未知的飞书类型：" + bookInfo.getPackType());
                            return;
                    }
                }
                chapterIntent.putExtra("bookData", data);
                pagerIntent.putExtra("bookData", data);
                // Three activities are stacked with the page on top. Back from the page returns to
                // the book's catalog and then to MainVKActivity. Both the catalog and the page
                // receive the same BookData.
                activity.startActivities(new Intent[]{mainIntent, chapterIntent, pagerIntent});
                activity.finish();
            } else {
                downloadFlipBook(bookInfo, activity);
            }
        }
    }

    /**
     * Returns the user to the main screen and finishes the calling activity. It is used by the
     * not-found, missing-parameter and unsupported-type paths and by the download prompt's cancel
     * button.
     */
    private static void skipToMainVkActivity(final Activity splashActivity) {
        Intent intent = new Intent(splashActivity, MainVKActivity.class);
        splashActivity.startActivity(intent);
        splashActivity.finish();
    }

    private static void downloadFlipBook(final BookInfo bookInfo, final Activity splashActivity) {

        // The dialog is built inside a task posted with TaskUtils.postMainTask instead of inline.
        // This path can also be reached from the asynchronous web callback in anlysisResultString.
        TaskUtils.postMainTask(new Task() {
            @Override
            public void run() throws Exception {
                AlertDialog.Builder builder = new AlertDialog.Builder(splashActivity);
                builder.setTitle("跳转失败");
                builder.setMessage("教材 《" + bookInfo.getBookName() + "》 尚未下载");
                builder.setNegativeButton("算了吧", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Both buttons leave the calling activity; this one only goes to the main
                        // screen.
                        skipToMainVkActivity(splashActivity);
                    }
                });
                builder.setPositiveButton("立即下载", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The book's DownloadInfo is passed on to the main screen rather than
                        // downloaded here.
                        skipToMainVkActivityThenDownload(splashActivity, bookInfo.getDownloadInfo());
                    }
                });

                final Dialog dialog = builder.create();
                // Neither touching outside nor Back closes this AlertDialog, so the user has to
                // pick one of the two buttons.
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();
            }
        });
    }

    private static void skipToMainVkActivityThenDownload(final Activity splashActivity, DownloadInfo downloadInfo) {
        Intent intent = new Intent(splashActivity, MainVKActivity.class);
        Bundle bundle = new Bundle();
        // MainVKActivity gets the flag and the DownloadInfo under these two string keys, which any
        // reader must match exactly. putSerializable requires DownloadInfo to be Serializable.
        bundle.putBoolean("please_help_me_download", true);
        bundle.putSerializable("downloadInfo", downloadInfo);
        intent.putExtras(bundle);
        splashActivity.startActivity(intent);
        splashActivity.finish();
    }

}
