/*
 * Exposes native app features to the JavaScript of a chapter page shown in a StudyPageWebView.
 * Most methods log their arguments and then forward to a helper, to the StudyActivity or to a
 * static utility. The constructor borrows the web view, the event register helper and the HTTP
 * helper from the ChapterHtmlView. It builds the other helpers itself, chaining the file data,
 * record and audio helpers. Bridge calls arrive on the WebView's background thread, so work that
 * touches activities or navigation is mostly posted with TaskUtils.postMainTask. Lookups return
 * their value directly, and later notifications go back through registerHelper.callJsEvent.
 */
package com.up366.mobile.book.jsinterface;

import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.up366.common.download.DownloadManager;
import com.up366.common.log.Logger;
import com.up366.common.task.TaskUtils;
import com.up366.mobile.book.StudyActivity;
import com.up366.mobile.book.helper.AppInfoHelper;
import com.up366.mobile.book.helper.ChapterAudioHelper;
import com.up366.mobile.book.helper.ChapterFileDataHelper;
import com.up366.mobile.book.helper.ChapterRecordHelper;
import com.up366.mobile.book.helper.ClipBoardHelper;
import com.up366.mobile.book.helper.DataHelper;
import com.up366.mobile.book.helper.InputHelper;
import com.up366.mobile.book.helper.JSUploadFileHelper;
import com.up366.mobile.book.helper.ShareHelper;
import com.up366.mobile.book.helper.TaskUploadStatusHelper;
import com.up366.mobile.book.helper.V6AudioHelper;
import com.up366.mobile.book.helper.V6ExerciseOpenHelper;
import com.up366.mobile.book.helper.V6HttpHelper;
import com.up366.mobile.book.helper.V6RegisterHelper;
import com.up366.mobile.book.helper.recorder.SpeechRecordHelper;
import com.up366.mobile.book.model.CatalogChapter;
import com.up366.mobile.book.studyviews.ChapterHtmlView;
import com.up366.mobile.book.webview.StudyPageWebView;
import com.up366.mobile.common.logic.Auth;
import com.up366.mobile.common.onlinelog.ActionLogRecord;
import com.up366.mobile.common.utils.ToastPopupUtil;
import com.up366.mobile.user.account.login.AccountLoginActivity;

import java.util.Locale;
import java.util.UUID;

/**
 * Does not extend BaseJSInterface, so its methods return raw strings, ints or nothing rather than
 * the result/data envelope.
 */
public class ChapterJSInterface {

    /**
     * The activity supplies book state, downloads, buying and chapter opening. Methods read these
     * through it at call time instead of keeping their own copies.
     */
    private final StudyActivity context;
    private final StudyPageWebView webView;
    private final V6AudioHelper audioHelper;
    private final DataHelper dataHelper;
    private final InputHelper inputHelper;
    private final AppInfoHelper appInfoHelper;
    private final V6RegisterHelper registerHelper;
    private final SpeechRecordHelper speechRecordHelper;
    /**
     * Kept after construction to reach the fragment's refresh layout, page opener and course count
     * helper.
     */
    private final ChapterHtmlView chapterFragment;
    private final V6ExerciseOpenHelper openHelper;
    private final ChapterRecordHelper recordHelper;
    private final V6HttpHelper httpHelper;
    private final ShareHelper shareHelper;
    private final ChapterFileDataHelper chapterDataHelper;
    private final JSUploadFileHelper uploadFileHelper;

    /**
     * A helper that is passed into another must be built first: chapterDataHelper and
     * speechRecordHelper before recordHelper, recordHelper before audioHelper, and dataHelper
     * before uploadFileHelper. webView, registerHelper and httpHelper are the ChapterHtmlView's
     * own instances, so events and requests share their state with it.
     */
    public ChapterJSInterface(StudyActivity context,  ChapterHtmlView chapterHtmlContentFragment) {
        this.context = context;
        this.webView = chapterHtmlContentFragment.b.webView;
        this.registerHelper = chapterHtmlContentFragment.registerHelper;
        this.httpHelper = chapterHtmlContentFragment.httpHelper;
        this.chapterFragment = chapterHtmlContentFragment;
        this.appInfoHelper = new AppInfoHelper(context, webView);
        this.speechRecordHelper = new SpeechRecordHelper(context);
        this.chapterDataHelper = new ChapterFileDataHelper(context.bookChapterInfo.getBook());
        this.recordHelper = new ChapterRecordHelper(webView, chapterDataHelper, speechRecordHelper);
        // Declared as V6AudioHelper but built as ChapterAudioHelper, which is also given the
        // record helper.
        this.audioHelper = new ChapterAudioHelper(webView, context, recordHelper);
        this.dataHelper = new DataHelper();
        this.inputHelper = new InputHelper(webView);
        this.openHelper = new V6ExerciseOpenHelper(context);
        this.shareHelper = new ShareHelper(context);
        this.uploadFileHelper = new JSUploadFileHelper(dataHelper);
    }


    /**
     * 系统相关模块
     */

    @JavascriptInterface
    public String getClientInfo() {
        Logger.info("TAG - 2018/5/27 - ChapterJSInterface - getClientInfo - ");
        return appInfoHelper.getClientInfo();
    }

    /**
     * 音频相关模块
     */

    @JavascriptInterface
    public int playAudio(String audioPlayerId, String mediaSource, int mode, int seek) {
        Logger.info("TAG - 2018/5/27 - ChapterJSInterface - playAudio - audioPlayerId = [" + audioPlayerId + "], mediaSource = [" + mediaSource + "], mode = [" + mode + "], seek = [" + seek + "]");
        // The helper's int result is passed back to JavaScript unchanged.
        return audioHelper.playAudio(audioPlayerId, mediaSource, mode, seek);
    }

    @JavascriptInterface
    public int playAudioWithParams(String params) {
        Logger.info("TAG - 2018/5/28 - ChapterJSInterface - playAudioWithParams - params = [" + params + "]");
        // The params string reaches the audio helper unparsed; this class does not read it.
        return audioHelper.playAudioWithParams(params);
    }

    @JavascriptInterface
    public int getAudioCurrentTime(String audioPlayerId) {
        Logger.info("TAG - 2018/5/27 - ChapterJSInterface - getAudioCurrentTime - audioPlayerId = [" + audioPlayerId + "]");
        return audioHelper.getCurrentTime(audioPlayerId);
    }

    @JavascriptInterface
    public int seekPlayAudio(String audioPlayerId, int position) {
        Logger.info("TAG - 2018/5/27 - ChapterJSInterface - seekPlayAudio - audioPlayerId = [" + audioPlayerId + "], position = [" + position + "]");
        // Resume is requested before the seek. JavaScript always receives 0, whatever either
        // helper call did.
        audioHelper.resumePlaying(audioPlayerId);
        audioHelper.seekPlay(audioPlayerId, position);
        return 0;
    }

    @JavascriptInterface
    public void pausePlayAudio(String audioPlayerId) {
        Logger.info("TAG - 2018/5/27 - ChapterJSInterface - pausePlayAudio - audioPlayerId = [" + audioPlayerId + "]");
        audioHelper.pausePlay(audioPlayerId);
    }

    @JavascriptInterface
    public void resumePlayAudio(String audioPlayerId) {
        Logger.info("TAG - 2018/5/27 - ChapterJSInterface - resumePlayAudio - audioPlayerId = [" + audioPlayerId + "]");
        audioHelper.resumePlaying(audioPlayerId);
    }

    @JavascriptInterface
    public void stopPlayAudio(String audioPlayerId) {
        Logger.info("TAG - 2018/5/27 - ChapterJSInterface - stopPlayAudio - audioPlayerId = [" + audioPlayerId + "]");
        audioHelper.stopPlay(audioPlayerId);
    }


    /**
     * 数据相关接口
     */

    @JavascriptInterface
    public String getUUID() {
        Logger.info("TAG - 2018/5/27 - ChapterJSInterface - getUUID - ");
        // Removing the hyphens from a random UUID leaves 32 hexadecimal characters.
        return UUID.randomUUID().toString().replaceAll("-", "");
    }

    @JavascriptInterface
    public int saveData(String data, String dataId) {
        Logger.info("TAG - 2018/5/27 - ChapterJSInterface - saveData - data = [" + data + "], dataId = [" + dataId + "]");
        // JavaScript passes the data first and the id second, while DataHelper takes the id first,
        // so the two arguments are swapped here. Always returns 0.
        dataHelper.saveData(dataId, data);
        return 0;
    }

    @JavascriptInterface
    public String loadData(String dataId) {
        Logger.info("TAG - 2018/5/27 - ChapterJSInterface - loadData - dataId = [" + dataId + "]");
        return dataHelper.loadData(dataId);
    }


    /**
     * 公用模块
     */

    @JavascriptInterface
    public void toast(String msg) {
        Logger.info("TAG - 2018/5/27 - ChapterJSInterface - toast - msg = [" + msg + "]");
        ToastPopupUtil.show(context, msg);
    }

    @JavascriptInterface
    public void showIMM(boolean show) {
        Logger.info("TAG - 2018/5/27 - ChapterJSInterface - showIMM - show = [" + show + "]");
        inputHelper.showIMM(show);
    }

    @JavascriptInterface
    public void showInput(String oldText, String tip) {
        Logger.info("TAG - 2018/5/27 - ChapterJSInterface - showInput - oldText = [" + oldText + "], tip = [" + tip + "]");
        inputHelper.showInput(oldText, tip);
    }

    @JavascriptInterface
    public boolean isAuthed() {
        // isAuthed and getUserType read the global Auth state directly and, unlike most methods,
        // log nothing.
        return Auth.isAuth();
    }

    @JavascriptInterface
    public int getUserType() {
        return Auth.getUserInfo().getUtype();
    }

    @JavascriptInterface
    public String getUserInfo() {
        Logger.info("TAG - 2019/1/29 - ChapterJSInterface - getUserInfo - ");
        return appInfoHelper.getUserInfo();
    }


    /**
     * 数据查询接口实现
     */

    @JavascriptInterface
    public String getBookInfo() {
        Logger.info("TAG - 2018/5/27 - ChapterJSInterface - getBookInfo - ");
        return context.bookChapterInfo.getHtmlJsonStr();
    }

    @JavascriptInterface
    public String getBookId() {
        Logger.info("TAG - 2018/5/27 - ChapterJSInterface - getBookId - ");
        return context.bookChapterInfo.getBook().getBookId();
    }

    /**
    * 最近一次学习记录相关接口实现
    */

    @JavascriptInterface
    public String getLatestStudyInfo() {
        Logger.info("TAG - 2018/5/27 - ChapterJSInterface - getLatestStudyInfo - ");
        // The study record comes from the activity's bookStudyInfoHelper as a ready-made string.
        return context.bookStudyInfoHelper.getLatestStudyInfo();
    }



    /**
     * 内容相关接口实现
     */
    @JavascriptInterface
    public void downloadChapter(String chapterId) {
        Logger.info("TAG - 2018/5/27 - ChapterJSInterface - downloadChapter - chapterId = [" + chapterId + "]");
        // An unknown chapter id gives null and the call does nothing. Otherwise the chapter's obj
        // goes to the activity's download helper.
        CatalogChapter chapter = context.bookChapterInfo.getChapter(chapterId);
        if (chapter != null)
            context.contentDownloadHelper.downloadContentFromJS(chapter.getObj());
    }

    @JavascriptInterface
    public void pauseDownloadChapter(String chapterId) {
        Logger.info("TAG - 2018/5/27 - ChapterJSInterface - pauseDownloadChapter - chapterId = [" + chapterId + "]");
        // chapterId is only logged. The download manager pauses all downloads, not just this
        // chapter's.
        DownloadManager.getInstance().pauseAllDownload();
    }

    @JavascriptInterface
    public String getTasksUploadStatus() {
        Logger.info("TAG - 2018/5/27 - ChapterJSInterface - getTasksUploadStatus - ");
        return TaskUploadStatusHelper.get();
    }

    @JavascriptInterface
    public void buyBook(final int productId) {
        Logger.info("TAG - 2018/5/27 - ChapterJSInterface - buyBook - productId = [" + productId + "]");
        // The purchase flow is posted to the main thread because bridge calls arrive on a WebView
        // background thread.
        TaskUtils.postMainTask(() -> context.buyBookHelper.buy(productId));
    }

    @JavascriptInterface
    public void study(String chapterId, String pageId){
        Logger.info("TAG - 2018/5/27 - ChapterJSInterface - study - chapterId = [" + chapterId + "], pageId = [" + pageId + "]");
        // Behaves the same as gotoChapter with mode 0.
        gotoChapter(chapterId, pageId, 0);
    }

    @JavascriptInterface
    public void gotoChapter(String chapterId, String pageId, int mode){
        Logger.info("TAG - 2018/5/27 - ChapterJSInterface - gotoChapter - chapterId = [" + chapterId + "], pageId = [" + pageId + "], mode = [" + mode + "]");
        // Navigation runs later on the main thread, so this returns to JavaScript before the
        // chapter opens.
        TaskUtils.postMainTask(() -> context.bookOpenStudyHelper.study(chapterId, pageId, mode));
    }

    @JavascriptInterface
    public String getChapterSize(String chapterId) {
        Logger.info("TAG - 2018/5/27 - ChapterJSInterface - getChapterSize - chapterId = [" + chapterId + "]");
        // Bytes are turned into megabytes with two decimals. For example, 1572864 bytes gives 1.5
        // and so "1.50M". The default locale sets the decimal mark, so a German locale gives
        // "1,50M".
        int size = (int)  context.bookChapterInfo.getChapterSize(chapterId);
                float sizeM = size * 1.0f / 1024 / 1024;
        return String.format(Locale.getDefault(), "%.2fM", sizeM);
    }

    @JavascriptInterface
    public String getContentChapterDownloadState(String contentIds) {
        // The content id string is passed through unparsed. The download helper decides its format
        // and the state text returned.
        return context.contentDownloadHelper.getChapterDownloadState(contentIds);
    }


    @JavascriptInterface
    public void refreshChapters(String bookId) {
        Logger.info("TAG - 2018/5/27 - ChapterJSInterface - refreshChapters - bookId = [" + bookId + "]");
        // bookId is only logged. The chapter plan and finished tasks are fetched for the
        // activity's current bookChapterInfo.
        Auth.cur().book().fetchChapterPlanAndFinishedTask(context.bookChapterInfo);
    }

    @JavascriptInterface
    public void deleteChapter(String chapterId) {
        Logger.info("TAG - 2018/5/27 - ChapterJSInterface - deleteChapter - chapterId = [" + chapterId + "]");
        // The delete is requested first. About 100 ms later, JavaScript is sent an
        // EVT_DOWNLOAD_PROGRESS event for this chapter with progress 100%, state 4 and errmsg
        // success.
        context.contentDownloadHelper.deleteChapter(chapterId);
        TaskUtils.postMainTaskDelay(100L, () -> {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("chapterId", chapterId);
            jsonObject.put("progress", "100%");
            jsonObject.put("state", 4);
            jsonObject.put("errmsg", "success");
            // The "(%s)" format wraps the JSON payload in parentheses before it is handed to the
            // event call.
            registerHelper.callJsEvent("EVT_DOWNLOAD_PROGRESS", "(%s)", jsonObject.toJSONString());
        });
    }

    @JavascriptInterface
    public void backToBookshelf() {
        Logger.info("TAG - 2019/6/17 - ChapterJSInterface - backToBookshelf - ");
        TaskUtils.postMainTask(context::backToBookshelf);
    }


    /**
     * 页面控制相关接口实现
     */

    @JavascriptInterface
    public void backToCatalog(String file){
        Logger.info("TAG - 2018/5/27 - ChapterJSInterface - backToCatalog - file = [" + file + "]");
        toast("这个接口不用实现了，JS不要调这个！");
    }

    @JavascriptInterface
    public void open(String url, int mode) {
        Logger.info("TAG - 2018/5/27 - ChapterJSInterface - open - url = [" + url + "], mode = [" + mode + "]");
        // Runs on the main thread. url and mode go unchanged to the fragment's page opener.
        TaskUtils.postMainTask(() -> chapterFragment.openNewPageHelper.openPage(url, mode));
    }

    @JavascriptInterface
    public void closePage() {
        Logger.info("TAG - 2018/5/27 - ChapterJSInterface - closePage - ");
        // The back-button event registration is removed synchronously, before the back press is
        // posted, so it is already gone when onBackPressed runs.
        registerHelper.unRegister("EVT_BACKBTN_CLICK");
        TaskUtils.postMainTask(context::onBackPressed);
    }

    @JavascriptInterface
    public void disableRefresh(int mode) {
        Logger.info("TAG - 2018/5/27 - ChapterJSInterface - disableRefresh - mode = [" + mode + "]");
        // Mode 0 enables the refresh layout; any other value disables it.
        chapterFragment.b.refreshLayout.setEnable(mode == 0);
    }

    /**
     * 网络相关接口实现
     */
    @JavascriptInterface
    public void requestDataFromServer(int sessionId, String url){
        Logger.info("TAG - 2018/5/27 - ChapterJSInterface - requestDataFromServer - sessionId = [" + sessionId + "], url = [" + url + "]");
        // Sends right away, unlike the queued submit below. sessionId is passed unchanged to the
        // HTTP helper.
        httpHelper.httpSend(sessionId, url);
    }

    @JavascriptInterface
    public void submitDataForServer(int sessionId, String url, String data){
        Logger.info("TAG - 2018/5/27 - ChapterJSInterface - submitDataForServer - sessionId = [" + sessionId + "], url = [" + url + "], data = [" + data + "]");
        // Unlike requestDataFromServer, this call carries a request body and goes through the
        // helper's queue.
        httpHelper.httpSendToQueue(sessionId, url, data);
    }

    /**
     * 事件相关接口实现
     */
    @JavascriptInterface
    public void registerEvent(String event, String callback){
        Logger.info("TAG - 2018/5/27 - ChapterJSInterface - registerEvent - event = [" + event + "], callback = [" + callback + "]");
        // Stores the JavaScript callback under the event name in the register helper shared with
        // ChapterHtmlView. Native code later fires events by name through callJsEvent, as
        // deleteChapter does.
        registerHelper.register(event, callback);
    }

    @JavascriptInterface
    public void unRegisterEvent(String event){
        Logger.info("TAG - 2018/5/27 - ChapterJSInterface - unRegisterEvent - event = [" + event + "]");
        registerHelper.unRegister(event);
    }

    /**
     * 打开题目相关方法 exercise
     */
    @JavascriptInterface
    public void openTestChapter(String chapterId, String paperId){
        Logger.info("TAG - 2018/5/27 - ChapterJSInterface - openTestChapter - chapterId = [" + chapterId + "], paperId = [" + paperId + "]");
        // paperId is only logged. The test chapter opens like any other chapter, with no page id
        // and mode 0.
        gotoChapter(chapterId, null, 0);
    }

    @JavascriptInterface
    public void trainingMode(String stage, String subject, String knowlege, String diff, String num) {
        Logger.info("TAG - 2018/5/27 - ChapterJSInterface - trainingMode - stage = [" + stage + "], subject = [" + subject + "], " +
                "knowlege = [" + knowlege + "], diff = [" + diff + "], num = [" + num + "]");
        // All five arguments stay strings and are passed unchanged to the exercise open helper on
        // the main thread.
        TaskUtils.postMainTask(() -> openHelper.trainingMode(stage, subject, knowlege, diff, num));
    }

    @JavascriptInterface
    public void openWrongQuestion() {
        Logger.info("TAG - 2018/5/27 - ChapterJSInterface - openWrongQuestion - ");
        TaskUtils.postMainTask(openHelper::openWrongQuestion);
    }

    @JavascriptInterface
    public void openWordNote() {
        Logger.info("TAG - 2018/5/27 - ChapterJSInterface - openWordNote - ");
        TaskUtils.postMainTask(openHelper::openWordNote);
    }

    @JavascriptInterface
    public void writeJSErrorLog(String log){
        // Logged at error level with a JS-LOG prefix, without the TAG prefix used for bridge call
        // tracing.
        Logger.error("JS-LOG:" + log);
    }


    /**
     * 导航相关接口实现
     */
    @JavascriptInterface
    public void updateNavigationTitle(final String title){
        Logger.info("TAG - 2018/5/27 - ChapterJSInterface - updateNavigationTitle - title = [" + title + "]");
        // The activity title must be changed on the main thread, so the update is posted there.
        TaskUtils.postMainTask(() -> context.setTitle(title));
    }

    @JavascriptInterface
    public void hideTbsVideoFullscreenButton(){
    }

    /**
     *  分享
     */
    @JavascriptInterface
    public void share(String params){
        Logger.info("TAG - 2019/1/29 - ChapterJSInterface - share - params = [" + params + "]");
        // The web view is passed along with the raw params string.
        shareHelper.share(params, webView);
    }

    /**
     * 获取课程id
     */
    @JavascriptInterface
    public String getCourseId(){
        // Course ids below 1 are reported as an empty string. For example, 0 returns "" and 42
        // returns "42".
        int courseId = context.bookChapterInfo.getBook().getCourseId();
        return  courseId < 1 ? "" : String.valueOf(courseId);
    }

    /**
     * 录音接口
     */

    @JavascriptInterface
    public void startRecord(String recordId, String netFile, int recordType){
        Logger.info("TAG - 2019/1/29 - ChapterJSInterface - startRecord - recordId = [" + recordId + "], netFile = [" + netFile + "], recordType = [" + recordType + "]");
        // Every recording call goes through recordHelper, which was built with the chapter file
        // data and speech record helpers. Results are read back later by recordId through
        // getAsecResult.
        recordHelper.startRecord(recordId, netFile, recordType);
    }

    @JavascriptInterface
    public void startRecordWithParams(String params){
        Logger.info("TAG - 2019/1/29 - ChapterJSInterface - startRecordWithParams - params = [" + params + "]");
        recordHelper.startRecordWithParams(params);
    }

    @JavascriptInterface
    public void startRecordWithParamsV2(final String json){
        Logger.info("TAG - 2019/4/9 - ChapterJSInterface - startRecordWithParamsV2 - json = [" + json + "]");
        recordHelper.startRecordWithParamsV2(json);
    }

    @JavascriptInterface
    public void endRecord(String recordId){
        Logger.info("TAG - 2019/1/29 - ChapterJSInterface - endRecord - recordId = [" + recordId + "]");
        recordHelper.endRecord(recordId);
    }

    @JavascriptInterface
    public String getAsecResult(String recordId){
        Logger.info("TAG - 2019/1/29 - ChapterJSInterface - getAsecResult - recordId = [" + recordId + "]");
        // Returns whatever the record helper holds for this recordId. delAsecResult removes it by
        // the same id and always returns 0.
        return recordHelper.getAsecResult(recordId);
    }

    @JavascriptInterface
    public int delAsecResult(String recordId){
        Logger.info("TAG - 2019/1/29 - ChapterJSInterface - delAsecResult - recordId = [" + recordId + "]");
        recordHelper.deleteByRecordId(recordId);
        return 0;
    }

    @JavascriptInterface
    public void login(){
        // Opens the login screen on the main thread; nothing is returned to JavaScript.
        TaskUtils.postMainTask(() -> AccountLoginActivity.open(context));
    }

    /**
     * 上传文件
     */
    @JavascriptInterface
    public void uploadFile(String params) {
        Logger.info("ChapterJSInterface - uploadFile - params = [" + params + "]");
        // The upload helper was built with the same DataHelper that saveData and loadData use.
        uploadFileHelper.upload(params);
    }

    /**
     * 显示课程信息
     */
    @JavascriptInterface
    public void showDashboard(){
        Logger.info("ChapterJSInterface - showDashboard - ");
        TaskUtils.postMainTask(() -> chapterFragment.courseCountHelper.showDashboard());
    }

    @JavascriptInterface
    public void copyToClipboard(String text){
        Logger.info("TAG - ChapterJSInterface - copyToClipboard - text = [" + text + "]");
        // A new clipboard helper is created on each call, tied to the activity context.
        new ClipBoardHelper(context).copyTextToClipboard(text);
    }

    @JavascriptInterface
    public void openDictionary(String json) {
        Logger.info("TAG - ChapterJSInterface - openDictionary - json = [" + json + "]");
        // The raw JSON string goes to the open helper unparsed.
        openHelper.openDictionary(json);
    }

    @JavascriptInterface
    public void uploadUserLog(String json){
        Logger.info("TAG - ChapterJSInterface - uploadUserLog - json = [" + json + "]");
        // Parsing happens inside the global task. Malformed JSON therefore fails there rather than
        // in the JavaScript call, and the log record is built off the bridge thread.
        TaskUtils.postGlobalTask(() -> ActionLogRecord.recordJS(webView, JSON.parseObject(json)));
    }

}
