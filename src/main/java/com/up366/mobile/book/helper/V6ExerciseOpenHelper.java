/*
 * Opens screens reached from a study page: the wrong-question book and new-word book for the
 * current book, a custom practice StudyActivity, the book catalog, two native modules and the
 * dictionary popup. Each call reads the book or the launching intent from the StudyActivity given
 * at construction. It then starts an activity, posts an EventBus event or hands off to
 * StudyActivityDialog.
 */
package com.up366.mobile.book.helper;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.up366.common.EventBusUtilsUp;
import com.up366.common.log.Logger;
import com.up366.common.task.TaskUtils;
import com.up366.mobile.book.StudyActivity;
import com.up366.mobile.book.StudyActivityDialog;
import com.up366.mobile.book.model.BookInfoStudy;
import com.up366.mobile.common.event.BackToBookCatalog;
import com.up366.mobile.common.event.OnBottomTabSelected;
import com.up366.mobile.common.utils.AppFuncController;
import com.up366.mobile.common.utils.ToastPopupUtil;
import com.up366.mobile.course.task.TaskActivity;
import com.up366.mobile.course.unfamiliarWords.UnfamiliarWordActivity;
import com.up366.mobile.course.wrongnote.WrongNoteDetailActivity;
import com.up366.mobile.main.MainActivity;

public class V6ExerciseOpenHelper {

    private final StudyActivity context;

    public V6ExerciseOpenHelper(StudyActivity context) {
        this.context = context;
    }

    /**
     * 错题本。
     */
    public void openWrongQuestion() {
        BookInfoStudy book = context.book;
        Intent intent = new Intent(context, WrongNoteDetailActivity.class);
        intent.putExtra("stageId", book.getStageId());
        intent.putExtra("subjectId", book.getSubjectId());
        intent.putExtra("bookId", book.getBookId());
        intent.putExtra("bookName", book.getBookName());
        intent.putExtra("type", 2);
        intent.putExtra("fromType", 0);
        // The activity starts only inside the callback given to
        // AppFuncController.func("func_wrongnote").run, so that controller decides whether and
        // when the screen opens.
        AppFuncController.func("func_wrongnote").run(context, () -> {
            context.startActivity(intent);
        });
    }

    // 生词本。
    public void openWordNote() {
        BookInfoStudy book = context.book;
        Intent intent = new Intent(context, UnfamiliarWordActivity.class);
        intent.putExtra("bookId", book.getBookId());
        intent.putExtra("bookName", book.getBookName());
        // type 2 and fromType 0 match the extras that openWrongQuestion sends.
        intent.putExtra("type", 2);
        intent.putExtra("fromType", 0);
        AppFuncController.func("func_words").run(context, () -> {
            context.startActivity(intent);
        });
    }

    // 进入自定义出题。
    public void trainingMode(String stage, String subject, String knowledge, String diff, String num) {
        BookInfoStudy book = context.book;
        // Every argument is passed on as a string inside the exercise_data JSON, together with the
        // book id and fromJob false; unlike the two books above, this start is not gated by
        // AppFuncController.
        Intent intent = new Intent(context, StudyActivity.class);
        intent.putExtra("exercise_type", "selfstudy");
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("stageId", stage);
        jsonObject.put("subjectId", subject);
        jsonObject.put("knowledgeId", knowledge);
        jsonObject.put("difficulty", diff);
        jsonObject.put("num", num);
        jsonObject.put("bookId", book.getBookId());
        jsonObject.put("fromJob", false);
        intent.putExtra("exercise_data", jsonObject.toJSONString());
        context.startActivity(intent);
    }

    // 返回目录。
    public void backToCatalog() {
        // A missing intentId defaults to -1, and that value is still posted.
        int intentId = context.getIntent().getIntExtra("intentId", -1);
        EventBusUtilsUp.post(new BackToBookCatalog(intentId));
    }

    /**
     * 跳到原生页面。
     */
    public void gotoNativeModule(String data) {
        // When destoryWebview, spelled as the key expects, equals 1, the user goes back to the
        // bookshelf after the module is handled, including after the toast for an unknown module.
        // A null moduleId makes the string switch throw NullPointerException.
        JSONObject jsonObject = JSON.parseObject(data);
        String moduleId = jsonObject.getString("moduleId");
        boolean isDestroy = jsonObject.getIntValue("destoryWebview") == 1;
        jsonObject.getJSONObject("data");
        switch (moduleId) {
            case "ALL_TASK_LIST":
                TaskActivity.startTaskActivity(context);
                break;
            case "INTELLIGENT_CLASSROOM":
                Intent intent = new Intent(context, MainActivity.class);
                EventBusUtilsUp.post(new OnBottomTabSelected(OnBottomTabSelected.COURSE));
                // The tab event is posted first, and the start of MainActivity is queued on the
                // main thread.
                TaskUtils.postMainTask(() -> context.startActivity(intent));
                break;
            default:
                ToastPopupUtil.show(context, "未定义：" + moduleId);
                break;
        }
        if (isDestroy) {
            context.backToBookshelf();
        }
    }

    /**
     * 划词词典。
     */
    public void openDictionary(String data) {
        // The word is read only for the log; the full data string goes to
        // StudyActivityDialog.openDict.
        JSONObject jsonObject = JSON.parseObject(data);
        String word = jsonObject.getString("word");
        Logger.info("TAG - V6ExerciseOpenHelper - openDictionary - word:" + word);
        StudyActivityDialog.openDict(context, context.rootView, data);
    }
}
