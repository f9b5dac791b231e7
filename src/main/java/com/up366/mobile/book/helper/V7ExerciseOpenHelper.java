/*
 * Bridges requests from the V7 study web page to native navigation. Each method takes the page's
 * JSON arguments, as text or an already parsed JSONObject, and then does one of three things:
 * starts another activity, reopens a study page with an adjusted open config, or posts an event.
 * The owning StudyV7View and its StudyActivity are captured at construction and supply the shared
 * state: the current config, the book, the catalog and the web view's directory. The
 * wrong-question and word-note screens start only when AppFuncController lets their named function
 * run.
 */
package com.up366.mobile.book.helper;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.up366.common.EventBusUtilsUp;
import com.up366.common.FileUtilsUp;
import com.up366.common.StringUtils;
import com.up366.common.log.Logger;
import com.up366.mobile.book.StudyActivity;
import com.up366.mobile.book.StudyActivityDialog;
import com.up366.mobile.book.model.BookInfoStudy;
import com.up366.mobile.book.model.CatalogChapter;
import com.up366.mobile.book.model.CatalogPage;
import com.up366.mobile.book.model.OpenConfigInfo;
import com.up366.mobile.book.studyviews.StudyV7View;
import com.up366.mobile.common.dialog.DialogOk;
import com.up366.mobile.common.event.BackToBookCatalog;
import com.up366.mobile.common.utils.AppFuncController;
import com.up366.mobile.common.utils.ToastPopupUtil;
import com.up366.mobile.commonui.LookHelpActivity;
import com.up366.mobile.course.task.TaskActivity;
import com.up366.mobile.course.task.TaskJumpHelper;
import com.up366.mobile.course.unfamiliarWords.UnfamiliarWordActivity;
import com.up366.mobile.course.wrongnote.WrongNoteDetailActivity;

public class V7ExerciseOpenHelper {
    private final StudyActivity context;
    private final StudyV7View studyV7View;
    public V7ExerciseOpenHelper(StudyV7View studyV7View) {
        // The context comes from the view, so the view's context must already be set when this
        // helper is built.
        this.context = studyV7View.context;
        this.studyV7View = studyV7View;
    }
    /**
     * The data must parse as a JSON object. It is parsed and re-serialized before a new
     * StudyActivity is started with the type and data as extras.
     */
    public void launchXotEngine(String type, String data, boolean openNewWebView){
        Intent intent = new Intent(this.context, StudyActivity.class);
        intent.putExtra("exercise_type",type);
        JSONObject jsonObject = JSON.parseObject(data);
        intent.putExtra("exercise_data",jsonObject.toJSONString());
        context.startActivity(intent);
    }
    public void openWebView(String params){
        // Only these five fields are copied into a fresh config, so the current page's title and
        // openUrl are not carried over and the view's own cfg is never changed.
        OpenConfigInfo cfgRaw = studyV7View.cfg;
        OpenConfigInfo cfg = new OpenConfigInfo();
        cfg.chapterId = cfgRaw.chapterId;
        cfg.pageId = cfgRaw.pageId;
        cfg.taskId = cfgRaw.taskId;
        cfg.pageNo = cfgRaw.pageNo;
        cfg.range = cfgRaw.range;
        JSONObject jsonObject = JSON.parseObject(params);
        cfg.title = jsonObject.getString("title");

        String pageId = jsonObject.getString("pageId");
        String url = jsonObject.getString("url");
        // A non-empty pageId takes precedence: it opens a catalog page, and url is then ignored.
        if(!StringUtils.isEmptyOrNull(pageId)){
            CatalogPage page = context.bookChapterInfo.getPage(pageId);
            if (page == null) {
                DialogOk.showDialog("找不到要打开的页面:" + pageId);
                return;
            }
            // The cast requires the page's parent to be a chapter. Chapter id, page number and
            // range are all taken from the target page, not from the current one.
            CatalogChapter chapter = (CatalogChapter) page.getChapterPPage();
            cfg.chapterId = chapter.obj.getId();
            cfg.pageId = pageId;
            cfg.pageNo = page.getPageNo();
            cfg.range = context.bookChapterInfo.getPageRange(null);
        }else{
            if(StringUtils.isEmptyOrNull(url)){
                ToastPopupUtil.show(context, "格式错误");
                Logger.error("TAG - 2019/5/16 - V7ExerciseOpenHelper - openWebView - 格式错误 ： " + params);
                return;
            }
            // Any url starting with "http", which includes https, is opened as given.
            if(url.startsWith("http")){
                cfg.openUrl = url;
            }else{
                String filepath;
                String path;
                String query = null;
                if (url.contains("?")) {
                    String[] split = url.split("\\?");
                    path = split[0];
                    query = split.length > 1 ? split[1] : null;
                } else {
                    path = url;
                }
                String currentDir = studyV7View.b.webView.getCurrentDir();
                filepath = FileUtilsUp.join(currentDir, path);
                // If the resolved local file is missing, a toast is shown and nothing opens.
                if (!FileUtilsUp.isFileExists(filepath)) {
                    ToastPopupUtil.show(context, "找不到页面:" + filepath);
                    Logger.error("TAG - V7ExerciseOpenHelper - openWebView - 找不到页面 ： " + params + " filepath:"+filepath);
                    return;
                }
                cfg.openUrl = "file://" + filepath + (query == null ? "" : "?" + query);

            }
        }
        this.context.openPage(cfg);
    }
    public void closeWebView(){
        // The "beforegoback" registration is removed first and only then does the activity's back
        // press run, so closing does not leave that registration in place.
        this.studyV7View.registerHelper.unRegister("beforegoback");
        this.context.onBackPressed();
    }
    public void backToBookShelf(){
        context.backToBookshelf();
    }
    // 返回目录页
    public void backToCatalog(){
        // Falls back to -1 when the launching intent carried no intentId. Subscribers to
        // BackToBookCatalog receive that id.
        int intentId = this.context.getIntent().getIntExtra("intentId",-1);
        EventBusUtilsUp.post(new BackToBookCatalog(intentId));
    }
    // 打开校内题目本
    public void openWrongQuestion(){
        BookInfoStudy book = this.context.book;
        Intent intent = new Intent(this.context, WrongNoteDetailActivity.class);
        intent.putExtra("stageId", book.getStageId());
        intent.putExtra("subjectId", book.getSubjectId());
        intent.putExtra("bookId", book.getBookId());
        intent.putExtra("bookName", book.getBookName());
        // Both note screens receive type 2 and fromType 0.
        intent.putExtra("type", 2);
        intent.putExtra("fromType", 0); // 点读进入
        // The intent is built eagerly, but it is started only inside the lambda that the
        // "func_wrongnote" gate runs.
        AppFuncController.func("func_wrongnote").run(context, ()->this.context.startActivity(intent));
    }
    // 打开校内生词本
    public void openWordNote(){
        BookInfoStudy book = this.context.book;
        final Intent intent = new Intent(this.context, UnfamiliarWordActivity.class);
        intent.putExtra("bookId", book.getBookId());
        intent.putExtra("bookName", book.getBookName());
        intent.putExtra("type", 2);
        intent.putExtra("fromType", 0); // 点读进入
        AppFuncController.func("func_words").run(context, ()->this.context.startActivity(intent));
    }

    /**
     * Null params opens the general task list. Otherwise courseId is required, because a missing
     * value from getInteger cannot be unboxed into the int.
     */
    public void openTaskList(JSONObject params) {
        if(params == null) {
            TaskActivity.startTaskActivity(context);
        }
        else {  // 按bookId跳转
            int courseId = params.getInteger("courseId");
            String bookId = params.getString("bookId");
            TaskActivity.startTaskActivityByBookId(context, courseId, bookId);
        }
    }

    public void openNetHelp(){
        context.startActivity(new Intent(this.context, LookHelpActivity.class));
    }

    /**
     * The word is read only for the log line. The raw json string goes unchanged to the dictionary
     * dialog.
     */
    public void openDictionary(String json) {
        JSONObject jsonObject = JSON.parseObject(json);
        String word = jsonObject.getString("word");
        Logger.info("TAG - V7ExerciseOpenHelper - openDictionary - word:" + word);
        StudyActivityDialog.openDict(this.context, this.context.rootView, json);
    }
    //个人报告
    public void openPersonalReport(JSONObject jsonObject){
        // courseId, stageId and subjectId must all be present, since each is unboxed into an int
        // before the report screen is opened.
        String bookId = jsonObject.getString("bookId");
        String bookName = jsonObject.getString("bookName");
        String jobId = jsonObject.getString("jobId");
        int courseId = jsonObject.getInteger("courseId");
        int stageId = jsonObject.getInteger("stageId");
        int subjectId = jsonObject.getInteger("subjectId");
        Logger.info("TAG - V7ExerciseOpenHelper - openPersonalReport - bookId:" + bookId + ";bookName:" + bookName + ";jobId" + jobId +";courseId" + courseId + ";stageId" + stageId + ";subjectId" + subjectId);
        TaskJumpHelper.jumpToTaskReport(context,bookId,bookName,jobId,courseId,stageId,subjectId);
    }
}
