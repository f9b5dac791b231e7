/*
 * Connects JavaScript in a chapter's web page to native code. Audio calls pass straight to the
 * V1AudioHelper handed in by the caller, page data is saved and loaded through a DataHelper this
 * instance creates, and answer, task and check-button events go to the host's ShowAnswerCallBack.
 * The methods run on the WebView's JavaScript bridge thread. The one method that starts an
 * activity posts that work to the main thread first; the others call their helpers directly on the
 * bridge thread.
 */
package com.up366.mobile.book.jsinterface;

import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.up366.common.log.Logger;
import com.up366.common.task.TaskUtils;
import com.up366.mobile.book.activity.ViewTextActivity;
import com.up366.mobile.book.helper.DataHelper;
import com.up366.mobile.book.helper.V1AudioHelper;
import com.up366.mobile.book.model.AnswerEleAttrInfo;
import com.up366.mobile.book.model.BookInfoStudy;
import com.up366.mobile.book.model.CatalogChapter;

import java.util.List;
import java.util.UUID;

public class JSInterfaceV1 {

    private String timePattern = "yyyy-MM-dd HH:mm:ss";
    private Context context;
    private final BookInfoStudy book;
    private final CatalogChapter chapter;
    private String questionId;
    private final String mp3;
    private ShowAnswerCallBack answerCallBack;

    private DataHelper dataHelper;

    private V1AudioHelper audioMgr;



    public JSInterfaceV1(BookInfoStudy book, CatalogChapter chapter, Context context, String questionId, String mp3,
                         V1AudioHelper audioHelper, ShowAnswerCallBack answerCallBack) {
        this.context = context;
        this.book = book;
        this.chapter = chapter;
        this.questionId = questionId;
        this.mp3 = mp3;
        this.answerCallBack = answerCallBack;

        // A new DataHelper is made for this bridge, while the audio helper comes from the caller
        // and may also be used elsewhere.
        dataHelper = new DataHelper();
        audioMgr = audioHelper;
    }

    @JavascriptInterface
    public void toPlay(int beginTime) {
        // beginTime is passed through unchanged, so its unit is whatever V1AudioHelper.toPlay
        // expects; getCurrentTime below reports position in that same helper's terms.
        audioMgr.toPlay(beginTime);
    }

    @JavascriptInterface
    public void stopPlay() {
        audioMgr.stopPlay();
    }

    @JavascriptInterface
    public void pause() {
        audioMgr.pausePlay();
    }

    @JavascriptInterface
    public void resume() {
        audioMgr.resumePlaying();
    }

    @JavascriptInterface
    public int getCurrentTime() {
        return audioMgr.getCurrentTime();
    }

    @JavascriptInterface
    public void doExamnation(String thisExamId, String questionId, String answer, String result) {
        // All three doExamnation overloads only log their arguments and a warning; nothing is
        // stored, forwarded or returned, so results reported through them go nowhere.
        Logger.info("TAG - 2018/5/27 - JSInterfaceV1 - doExamnation - thisExamId = [" + thisExamId + "], questionId = [" + questionId + "], answer = [" + answer + "], result = [" + result + "]");
        Logger.warn("doExamnation : 此方法已废弃不用");
    }

    @JavascriptInterface
    public void doExamnation(String thisExamId, String questionId, String fragenummer, String answer, String result) {
        Logger.info("TAG - 2018/5/27 - JSInterfaceV1 - doExamnation - thisExamId = [" + thisExamId + "], questionId = [" + questionId + "], fragenummer = [" + fragenummer + "], answer = [" + answer + "], result = [" + result + "]");
        Logger.warn("doExamnation : 此方法已废弃不用");
    }

    @JavascriptInterface
    public void doExamnation(String thisExamId, String questionId, String answer, int rusult,
                             int answerNo) {
        Logger.info("TAG - 2018/5/27 - JSInterfaceV1 - doExamnation - thisExamId = [" + thisExamId + "], questionId = [" + questionId + "], answer = [" + answer + "], rusult = [" + rusult + "], answerNo = [" + answerNo + "]");
        Logger.warn("doExamnation : 2016/7/14 此方法已废弃不用");
    }

    @JavascriptInterface
    public void showCheckButton() {
        // Runs on the bridge thread, so the callback's implementation must move any view change
        // onto the main thread itself.
        answerCallBack.showCheckButton();
    }

    @JavascriptInterface
    public void openQuestionText() {
        // Starting an activity is posted to the main thread; the extras are read when the posted
        // task runs, not when JavaScript makes the call.
        TaskUtils.postMainTask(() -> {
            Intent intent = new Intent(context, ViewTextActivity.class);
            intent.putExtra("bookId", book.getBookId());
            intent.putExtra("chapterId", chapter.obj.getId());
            intent.putExtra("questionId", questionId);
            intent.putExtra("mp3", mp3);
            context.startActivity(intent);
        });
    }

    @JavascriptInterface
    public int saveData(String data, String dataId) {
        // JavaScript passes (data, dataId) but DataHelper takes the id first, so the order is
        // swapped here; the fixed 0 return tells the page nothing about whether the save worked.
        dataHelper.saveData(dataId, data);
        return 0;
    }

    @JavascriptInterface
    public String loadData(String dataId) {
        return dataHelper.loadData(dataId);
    }

    @JavascriptInterface
    public String loadPageInfo() {
        // Builds the page description by hand. Chapter id and name come from the chapter and
        // pageId from chapter.getNextPage(), while pageNum is always the string "0" and file
        // always "no_file". For example, a chapter with id c1 and name Unit 1 whose next page has
        // id p1 yields chapterId c1, pageId p1, pageNum "0", displayname Unit 1 and file no_file.
        JSONObject jsonObj = new JSONObject();
        jsonObj.put("chapterId", chapter.obj.getId());
        jsonObj.put("pageId", chapter.getNextPage().obj.getId());
        jsonObj.put("pageNum", "0");
        jsonObj.put("displayname", chapter.obj.getName());
        jsonObj.put("file", "no_file");

        String result = jsonObj.toJSONString();
        Logger.debug("LLLLL - getCurrentPageInfo - result:" + result);
        return result;
    }


    @JavascriptInterface
    public int submitPageEleInfo(String taskId, String elementId, int elementType) {
        // Only logs the element id and type; taskId is ignored and 0 is always returned.
        Logger.info("submitPageEleInfo('" + elementId + "','" + elementType + "')");
        return 0;
    }

    /**
     * Task 提交
     */
    @JavascriptInterface
    public int submitTask(String taskId, String taskNo, float score) {
        Logger.debug("页面submit() 提交");
        // taskId is ignored; only taskNo and score reach the callback, and 0 is returned whatever
        // the callback does.
        answerCallBack.addTaskProgress(taskNo, score);
        return 0;
    }


    @JavascriptInterface
    public void submitEleAttr(String answer) {
        // The answer string is parsed as a JSON array of AnswerJSLog objects. Only a non-null,
        // non-empty list is forwarded; otherwise the raw string is logged and nothing is sent.
        List<AnswerEleAttrInfo.AnswerJSLog> ansList = JSON.parseArray(answer, AnswerEleAttrInfo.AnswerJSLog.class);
        if (ansList != null && ansList.size() > 0) {
            answerCallBack.submitManyExerlogToServer(ansList);
        } else {
            Logger.warn("ldx - submitEleAttr(String answer) : " + answer);
        }
    }

    @JavascriptInterface
    public String getUUID() {
        // A random UUID's 36-character text loses its four hyphens, leaving 32 lowercase hex
        // characters.
        return UUID.randomUUID().toString().replaceAll("-", "");
    }

    public interface ShowAnswerCallBack {
        void showCheckButton();

        void addTaskProgress(String taskNo, float score);

        void submitManyExerlogToServer(List<AnswerEleAttrInfo.AnswerJSLog> ansList);
    }

}
