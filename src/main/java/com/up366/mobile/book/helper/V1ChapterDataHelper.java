/*
 * Loads a chapter's question list and answers path and navigation questions for a StudyActivity.
 * init must run first: it reads paperList.js from the chapter's flipbook directory and fills
 * questionList and its subset realQuestionList. loadTotalTime then measures each question's audio
 * plus its delay on a background task, stores the per-question duration and posts the sum on the
 * main thread. getNextUnitListener moves the activity to the following chapter.
 */
package com.up366.mobile.book.helper;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.up366.common.FileUtilsUp;
import com.up366.common.callback.ICallbackCodeInfoObj;
import com.up366.common.log.Logger;
import com.up366.common.task.TaskUtils;
import com.up366.mobile.book.StudyActivity;
import com.up366.mobile.book.model.BookInfoStudy;
import com.up366.mobile.book.model.CatalogChapter;
import com.up366.mobile.book.studyviews.model.V1QuestionInfo;
import com.up366.mobile.common.utils.AppFileUtils;
import com.up366.mobile.common.utils.ToastPopupUtil;

import java.util.ArrayList;
import java.util.List;

public class V1ChapterDataHelper {
    public final StudyActivity context;
    private BookInfoStudy book;
    private CatalogChapter chapter;

    private List<V1QuestionInfo> questionList = new ArrayList<V1QuestionInfo>();
    /**
     * Questions flagged REAL_QUESTION whose display value is 1, in file order.
     */
    private List<V1QuestionInfo> realQuestionList = new ArrayList<V1QuestionInfo>();  //真实题目

    public V1ChapterDataHelper(StudyActivity context) {
        this.context = context;
    }

    public void init(BookInfoStudy book, CatalogChapter chapter) {
        this.book = book;
        this.chapter = chapter;
        // Path layout is flipbook dir, bookId, chapterId, paperList.js; getChapterPath names the
        // same directory.
        String jsonPath = FileUtilsUp.join(AppFileUtils.getFilpbookDir(), book.getBookId(), chapter.obj.getId(), "paperList.js");
        String json = FileUtilsUp.getFileContent(jsonPath);
        initQuestionList(json);
    }

    public void loadTotalTime(ICallbackCodeInfoObj<Integer> callback) {
        // Runs off the main thread since each measurement prepares a MediaPlayer; questionList
        // must not change meanwhile.
        TaskUtils.postGlobalTask(() -> {
            V1AudioHelper audioMgr = new V1AudioHelper();
            int totalDuration = 0;
            // Counts tries for the current question; reset to 0 each time a duration is accepted.
            int temp_n = 0;
            Logger.debug("duration---- bookId : " + book.getBookId());
            for (int i = 0; i < questionList.size(); i++) {
                temp_n++;
                V1QuestionInfo info = questionList.get(i);
                String mp3;
                // Same path choice as getMp3Path: fault questions keep their audio under
                // common/media/.
                if (info.getFlag() == V1QuestionInfo.FAULT_QUESTION) {
                    mp3 = FileUtilsUp.join(AppFileUtils.getFilpbookDir(), book.getBookId(), "common/media/", info.getMp3());
                } else {
                    mp3 = FileUtilsUp.join(AppFileUtils.getFilpbookDir(), book.getBookId(), info.getMp3());
                }
                int duration = audioMgr.getAudioDuration(mp3);
                int delayTime = getTimeInMillSeconds(info.getDelay());
                duration = duration + (delayTime);
                // A duration (audio plus delay) from 0 to 3600000 ms, one hour, is accepted;
                // otherwise i-- repeats the same question. temp_n counts tries, so on the 30th the
                // value is accepted but logged and set to 0: a 4000000 ms result is retried 29
                // times, then counted as 0.
                if (temp_n >= 30 || (duration >= 0 && duration <= 3600000)) {
                    if (temp_n > 29) {
                        Logger.error("get mp3:\"" + mp3 + "\" duration error ... duration = " + duration);
                        duration = 0;
                    }
                    temp_n = 0;
                    totalDuration += duration;
                    Logger.debug("duration----" + (duration / 1000) + "s mm:" + duration + "ms delayTime:" + delayTime + "   mp3:"
                            + info.getMp3());
                    info.setDuration(duration);
                } else {
                    i--;
                    Logger.debug("get mp3:\"" + mp3 + "\" duration error ... duration = " + duration);
                }
            }
            int finalTotalDuration = totalDuration;
            TaskUtils.postMainTask(() -> {
                // Always reports code 0 with the summed milliseconds.
                callback.onResult(0, "", finalTotalDuration);
            });
        });
    }

    public List<V1QuestionInfo> getQuestionList() {
        return questionList;
    }

    public List<V1QuestionInfo> getRealQuestions() {
        return realQuestionList;
    }

    public String getMp3Path(V1QuestionInfo info) {
        String _mp3;
        if (info.getFlag() == V1QuestionInfo.FAULT_QUESTION) {
            _mp3 = FileUtilsUp.join(AppFileUtils.getFilpbookDir(), book.getBookId(), "common/media/", info.getMp3());
        } else {
            _mp3 = FileUtilsUp.join(AppFileUtils.getFilpbookDir(), book.getBookId(), info.getMp3());
        }
        return _mp3;
    }

    private void initQuestionList(String json) {
        questionList.clear();
        realQuestionList.clear();
        // A parse failure deletes the chapter directory, and the lists keep only entries added
        // before the failure.
        try {
            JSONArray jArr = JSON.parseArray(json);
            for (int i = 0; i < jArr.size(); i++) {
                JSONObject obj = jArr.getJSONObject(i);
                V1QuestionInfo info = new V1QuestionInfo(obj);
                questionList.add(info);

                if (info.getFlag() == V1QuestionInfo.REAL_QUESTION && info.getDisplay() == 1) {  //真实题目
                    realQuestionList.add(info);
                }
            }
        } catch (Exception e) {
            FileUtilsUp.deleteDirOrFile(FileUtilsUp.join(AppFileUtils.getFilpbookDir(), book.getBookId(), chapter.obj.getId()));
            Logger.error("paperList format error : " + e.getMessage(), e);
        }
    }

    /**
     * Parses a time like "01:02.500": minutes are everything before the last 7 characters, seconds
     * the two after, milliseconds the last three, giving (1*60+2)*1000+500 = 62500. Separator
     * characters are skipped by position, not checked.
     */
    public int getTimeInMillSeconds(String timeStr) {
        int length = timeStr.length();
        String min = timeStr.substring(0, length - 7);
        String sec = timeStr.substring(length - 6, length - 4);
        String mil = timeStr.substring(length - 3);
        return (Integer.valueOf(min) * 60 + Integer.valueOf(sec)) * 1000 + Integer.valueOf(mil);
    }

    public List<CatalogChapter> getChapters() {
        return context.bookChapterInfo.getChapters();
    }

    public BookInfoStudy getBook() {
        return book;
    }

    public CatalogChapter getChapter() {
        return chapter;
    }

    public String getBookPath() {
        return FileUtilsUp.join(AppFileUtils.getFilpbookDir(), book.getBookId());
    }

    public String getChapterPath() {
        return FileUtilsUp.join(AppFileUtils.getFilpbookDir(), book.getBookId(), chapter.obj.getId());
    }

    public View.OnClickListener getNextUnitListener() {
        // Finds the current chapter by identity in the activity's chapter list and, if it is not
        // the last, reopens the study page for the next chapter and closes this one; otherwise
        // shows a toast.
        return v -> {
            List<CatalogChapter> chapters = getChapters();
            CatalogChapter chapter = getChapter();
            CatalogChapter find = null;
            for (int i=0; i<chapters.size(); ++i) {
                CatalogChapter c = chapters.get(i);
                if (c == chapter && i<chapters.size()-1) {
                    find = chapters.get(i + 1);
                    break;
                }
            }
            if (find != null) {
                // The shared config is edited in place before openPage reads it.
                this.context.cfg.title = find.obj.getName();
                this.context.cfg.chapterId = find.obj.getId();
                this.context.cfg.pageNo = find.getPageNo();
                this.context.openPage(this.context.cfg);
                this.context.finish();
            } else {
                ToastPopupUtil.show(this.context, "没有下一单元了");
            }
        };
    }
}
