/*
 * Routes an incoming request for a book, chapter and page to the right screens. jump copies the
 * ids into two BookData objects and dispatches on jumpFlag to one of four routines. Each routine
 * first calls getbookState, which finds the book in the local flipbook list and caches it in
 * mBookInfo. Depending on the result, it falls back to the home screen, offers a download dialog,
 * or calls initJumpIntent and starts an activity stack. getbookState must run before
 * initJumpIntent or downloadFlipBook, because both read mBookInfo.
 */
package com.up366.mobile.common.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.up366.common.log.Logger;
import com.up366.common.task.Task;
import com.up366.common.task.TaskUtils;
import com.up366.common.utils.FileUtils;
import com.up366.logic.common.logic.service.ContextMgr;
import com.up366.logic.common.utils.ToastUtils;
import com.up366.logic.flipbook.db.BookInfo;
import com.up366.logic.flipbook.logic.listenbook.FlipbookFileHelper;
import com.up366.logic.flipbook.logic.listenbook.IFlipbookMgr;
import com.up366.logic.homework.logic.markservice.util.StringUtil;
import com.up366.mobile.common.DownloadHelper;
import com.up366.mobile.common.ui.baseui.IPermissionsCallback;
import com.up366.mobile.flipbook.gjsbook.BookData;
import com.up366.mobile.flipbook.gjsbook.chapter.GjsChapterActivity;
import com.up366.mobile.flipbook.gjsbook.exercise.AnswerActivity;
import com.up366.mobile.flipbook.htmlbook.HtmlBookActivityV1;
import com.up366.mobile.ui.flipbook.ldxfb.exercise.LDXActivity;
import com.up366.mobile.flipbook.listenbook.exercise.ExerciseActivity;
import com.up366.mobile.flipbook.speech.pages.SpeechAnswerActivity;
import com.up366.mobile.welcome.MainVKActivity;

import java.util.List;

public class JumpSkipUtils2 {


    /**
     * jump switches on the literal values 1 to 4, not on these fields, so changing these non-final
     * values does not change how jump dispatches.
     */
    public static int FLAG_FROM_QUESTION = 1;
    public static int FLAG_FROM_QR = 2;
    public static int FLAG_FROM_NANTONG = 3;
    public static int FLAG_FROM_UP366 = 4;

    /**
     * getbookState returns one of these three codes, or 0 when the book is downloaded and its pack
     * type is supported, so none of them may be 0.
     */
    public int BOOK_STATE_NOT_FIND = 10;
    public int BOOK_STATE_NOT_DOWNLOAD = 11;
    public int BOOK_STATE_NOT_SUPPORT = 12;

    /**
     * Serves as the Context for every Intent and dialog built here, and is finished after most
     * successful home-screen or download jumps.
     */
    Activity originActivity; //原始页面
    public int jumpFlag;    //跳转flag,用来记录是哪里跳转过来的。
    BookInfo mBookInfo;     //书籍信息
    /**
     * Both objects carry the same ids; they differ only in the castFrom argument. The catalog
     * screen gets mChapterBookData and the exercise screen gets mPagerBookData.
     */
    BookData mChapterBookData;  //通用bookdata
    BookData mPagerBookData;  //通用bookdata

    /**
     * These stay null until initJumpIntent fills them; the jump routines read them only after
     * calling it.
     */
    Intent mainActIntent;           //home页面
    Intent chapterActIntent;        //目录页
    Intent pagerActIntent;          //对应书籍的doexercise页面


    public JumpSkipUtils2(Activity originActivity, int jumpFlag) {
        this.originActivity = originActivity;
        this.jumpFlag = jumpFlag;
    }



    /**
     * 跳转入口函数
     */
    public void jump(String bookId, String chapterId, String pagerId) {
        // Without a book id nothing can be looked up, so the user is sent home instead.
        if (StringUtil.isEmptyOrNull(bookId)) {
            Logger.error("Jump failed! bookId is empty or null!");
            skipToMainVkActivity();
            return;
        }

        // Null ids are turned into empty strings so the BookData fields never hold null. The later
        // isEmptyOrNull checks treat both cases alike.
        if (StringUtil.isEmptyOrNull(chapterId)) {
            chapterId = "";
        }

        if (StringUtil.isEmptyOrNull(pagerId)) {
            pagerId = "";
        }

        mPagerBookData = new BookData();
        mPagerBookData.courseId = -1;
        mPagerBookData.bookId = bookId;
        mPagerBookData.pageId = pagerId;
        mPagerBookData.chapterId = chapterId;
        mPagerBookData.castFrom("question");

        mChapterBookData = new BookData();
        mChapterBookData.courseId = -1;
        mChapterBookData.bookId = bookId;
        mChapterBookData.pageId = pagerId;
        mChapterBookData.chapterId = chapterId;
        mChapterBookData.castFrom("market");

        switch (jumpFlag) {
            case 1: // FLAG_FROM_QUESTION:
                questionJump();
                break;
            case 2: // FLAG_FROM_QR:
                qrJump();
                break;
            case 3: // FLAG_FROM_NANTONG:
                nantongJump();
                break;
            case 4: // FLAG_FROM_UP366:
                up366Jump();
                break;
            default:
                Logger.error("Jump failed! jumpFlag is unknown :" + jumpFlag);
                skipToMainVkActivity();
                break;
        }

    }

    ///////////////////////////各个跳转操作////////////////////////////////////////////
    private void up366Jump(){
        // Builds a back stack of home, catalog and, when a chapter is given, the exercise screen.
        // It then finishes the origin, so Back leads through the catalog to home. For example,
        // chapterId "" opens only home and the catalog.
        int state = getbookState();
        if (state == BOOK_STATE_NOT_FIND){
            ToastUtils.showToastMessage("未发现该书信息...");
            skipToMainVkActivity();
        }else if (state == BOOK_STATE_NOT_SUPPORT){
            ToastUtils.showToastMessage("飞书类型客户端不支持...");
            skipToMainVkActivity();
        }else if (state == BOOK_STATE_NOT_DOWNLOAD){
            downloadFlipBook(mBookInfo);
        }else {//已下载
            initJumpIntent();
            if (StringUtil.isEmptyOrNull(mPagerBookData.chapterId)) {
                originActivity.startActivities(new Intent[]{mainActIntent, chapterActIntent});
            } else {
                originActivity.startActivities(new Intent[]{mainActIntent, chapterActIntent, pagerActIntent});
            }
            originActivity.finish();
        }


    }

    /**
     * 南通跳转逻辑
     */
    private void nantongJump(){
        int state = getbookState();
        if (state == BOOK_STATE_NOT_FIND){
            ToastUtils.showToastMessage("未发现该书信息...");
            skipToMainVkActivity();
        }else if (state == BOOK_STATE_NOT_SUPPORT){
            ToastUtils.showToastMessage("不支持的飞书类型...");
            skipToMainVkActivity();
        }else if (state == BOOK_STATE_NOT_DOWNLOAD){
            downloadFlipBook(mBookInfo);
        }else {//已下载
            initJumpIntent();
            if (StringUtil.isEmptyOrNull(mPagerBookData.chapterId)) {
                originActivity.startActivities(new Intent[]{mainActIntent, chapterActIntent});
            } else {
                originActivity.startActivities(new Intent[]{mainActIntent, chapterActIntent, pagerActIntent});
            }
            originActivity.finish();
        }
    }

    /**
     * 扫码跳转逻辑
     */
    private void qrJump(){
        // Unlike the home-screen routines, this one adds no home intent and does not finish the
        // origin, so Back returns to the screen that scanned the code.
        int state = getbookState();
        if (state == BOOK_STATE_NOT_FIND){
            ToastUtils.showToastMessage("未发现该书信息...");
            skipToMainVkActivity();
        }else if (state == BOOK_STATE_NOT_SUPPORT){
            ToastUtils.showToastMessage("不支持的飞书类型...");
            skipToMainVkActivity();
        }else if (state == BOOK_STATE_NOT_DOWNLOAD){
            downloadFlipBook(mBookInfo);
        }else {//已下载
            initJumpIntent();
            if (StringUtil.isEmptyOrNull(mPagerBookData.chapterId)) {
                originActivity.startActivity(chapterActIntent);
            } else {
                originActivity.startActivities(new Intent[]{chapterActIntent, pagerActIntent});
            }
        }
    }

    /**
     * 答题时跳转逻辑
     */
    private void questionJump(){
        // Opens only the exercise screen, and only when both chapterId and pageId are present.
        // Otherwise it shows a toast and leaves the user where they are.
        int state = getbookState();
        if (state == BOOK_STATE_NOT_FIND){
            ToastUtils.showToastMessage("未发现该书信息...");
            skipToMainVkActivity();
        }else if (state == BOOK_STATE_NOT_SUPPORT){
            ToastUtils.showToastMessage("不支持的飞书类型...");
            skipToMainVkActivity();
        }else if (state == BOOK_STATE_NOT_DOWNLOAD){
            downloadFlipBook(mBookInfo);
        }else {//已下载
            initJumpIntent();
            if (StringUtil.isEmptyOrNull(mPagerBookData.chapterId) ||
                    StringUtil.isEmptyOrNull(mPagerBookData.pageId)) {
                ToastUtils.showToastMessage("Jump failed: chapterId is null or pageId is null...");
            } else {
                originActivity.startActivity(pagerActIntent);
            }
        }
    }



    /**
     * 获取书籍状态：没找到、未下载、已下载但当前类型不支持；已下载且支持时返回0
     */
    private int getbookState(){
        // Scans the list in order and keeps the first entry whose id matches. mBookInfo is not
        // cleared beforehand, so on a fresh instance it stays null when no entry matches.
        List<BookInfo> list = ContextMgr.getService(IFlipbookMgr.class).getFlipBookListDataFromDB();
        for(BookInfo info : list){
            if (mPagerBookData.bookId.equals(info.getBookId())){
                mBookInfo = info;
                break;
            }
        }

        // Checks run in a fixed order: not found, then a download state other than 4, then pack
        // type. For example, a downloaded book with pack type 3 returns 0, while pack type 2
        // returns BOOK_STATE_NOT_SUPPORT.
        if (mBookInfo == null){
            return BOOK_STATE_NOT_FIND;
        }else {
            if (mBookInfo.getDownState() != 4){//未下载
                return BOOK_STATE_NOT_DOWNLOAD;
            }else{//已下载
                if ( ( 1 == mBookInfo.getPackType() ) ||
                        (3 == mBookInfo.getPackType()) ||
                        (4 == mBookInfo.getPackType())
                        || (6 == mBookInfo.getPackType()) ) {
                    return 0;
                }else{
                    return BOOK_STATE_NOT_SUPPORT;
                }
            }
        }
    }


    /**
     * 根据类型获取jumpIntent
     */
    private void initJumpIntent() {

        mainActIntent = new Intent(originActivity, MainVKActivity.class);

        // The catalog screen depends on what is on disk: the HTML activity when the book's catalog
        // HTML file exists, otherwise the GJS chapter activity.
        if (FileUtils.isFileExists(FlipbookFileHelper.getCatalogHtmlPath(mBookInfo))) {
            chapterActIntent = new Intent(originActivity, HtmlBookActivityV1.class);
        } else {
            chapterActIntent = new Intent(originActivity, GjsChapterActivity.class);
        }

        // getbookState returns 0 only for pack types 1, 3, 4 and 6, so when the shown routines
        // call this method one of these cases always sets pagerActIntent before the putExtra call
        // below.
        switch (mBookInfo.getPackType()) {
            case 1:
                pagerActIntent = new Intent(originActivity, ExerciseActivity.class);
                break;
            case 3:
                pagerActIntent = new Intent(originActivity, SpeechAnswerActivity.class);
                break;
            case 4:
                pagerActIntent = new Intent(originActivity, LDXActivity.class);
                break;
            case 6:
                pagerActIntent = new Intent(originActivity, AnswerActivity.class);
                break;
            default:
                break;
        }

        chapterActIntent.putExtra("bookData", mChapterBookData);
        pagerActIntent.putExtra("bookData", mPagerBookData);
    }

    /**
     * 弹框，用于提醒书籍未下载
     */
    private void downloadFlipBook(final BookInfo bookInfo) {
        // The dialog is built inside a task posted to the main thread. It cannot be cancelled by
        // touch or Back, so the user must press one of its two buttons.
        TaskUtils.postMainTask(new Task() {
            @Override
            public void run() throws Exception {
                AlertDialog.Builder builder = new AlertDialog.Builder(originActivity);
                builder.setTitle("跳转失败");
                builder.setMessage("教材 《" + bookInfo.getBookName() + "》 尚未下载");
                builder.setNegativeButton("算了吧", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                        // Declining leaves the origin only for the NANTONG and UP366 flows. The QR
                        // and question flows stay on the current screen.
                        if ((jumpFlag == FLAG_FROM_NANTONG) || (jumpFlag == FLAG_FROM_UP366)) {
                            skipToMainVkActivity();
                        }
                    }
                });

                builder.setPositiveButton("立即下载", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                        if ((jumpFlag == FLAG_FROM_NANTONG) || (jumpFlag == FLAG_FROM_UP366)) {
                            // In the NANTONG and UP366 flows the download is handed to the home
                            // screen. A callback index of -1 is treated as a refused storage
                            // permission: a toast is shown and the user goes home. Any other index
                            // starts MainVKActivity with the download request flag and the book's
                            // DownloadInfo, then finishes the origin.
                            PermissionUtils.permisionIndexCount = 3;
                            PermissionUtils.requestPermissionForNotRetry(originActivity, new IPermissionsCallback() {
                                @Override
                                public void onResult(int cur_index) {
                                    if (cur_index == -1) {
                                        ToastUtils.showToastMessage("未获取存储权限，下载失败...");
                                        skipToMainVkActivity();
                                    } else {
                                        Intent intent = new Intent(originActivity, MainVKActivity.class);
                                        Bundle bundle = new Bundle();//该类用作携带数据
                                        bundle.putBoolean("please_help_me_download", true);//传递帮忙下载命令
                                        bundle.putSerializable("downloadInfo", bookInfo.getDownloadInfo());
                                        intent.putExtras(bundle);
                                        originActivity.startActivity(intent);
                                        originActivity.finish();
                                    }
                                }
                            });
                        }

                        // The QR flow queues the download directly and then casts the origin to
                        // MainVKActivity to switch its page. This flow therefore requires the
                        // origin to be a MainVKActivity, or the cast throws ClassCastException.
                        if (jumpFlag == FLAG_FROM_QR) {
                            DownloadHelper.addToDownload(originActivity, bookInfo.getDownloadInfo());
                            ((MainVKActivity) originActivity).initPage(1);
                        }

                        // The question flow only queues the download and keeps the user on the
                        // current screen.
                        if (jumpFlag == FLAG_FROM_QUESTION) {
                            DownloadHelper.addToDownload(originActivity, bookInfo.getDownloadInfo());
                        }
                    }
                });


                Dialog exitDialog = builder.create();
                exitDialog.setCanceledOnTouchOutside(false);
                exitDialog.setCancelable(false);
                exitDialog.show();

            }
        });
    }


    /**
     * 跳转到主页面
     */
    private void skipToMainVkActivity() {
        if (null != originActivity) {
            // The check compares simple class names. When the origin already is MainVKActivity,
            // nothing is started or finished, so no second home screen is stacked.
            if (!originActivity.getClass().getSimpleName().equals(MainVKActivity.class.getSimpleName())) {
                Intent intent = new Intent(originActivity, MainVKActivity.class);
                originActivity.startActivity(intent);
                originActivity.finish();
            }
        }
    }

}
