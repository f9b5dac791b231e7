/*
 * Grades a vocabulary exercise from its paper, standard-answer and student-answer XML, and turns
 * the wrongly answered questions into a list of word ids. submitResult does this on a background
 * task for a CourseBookTestData: it writes marks and scores onto its data object, records the
 * wrong words locally and with the flipbook service, then posts events and calls back on the main
 * thread. getAnswerData does the same grading synchronously from files and saves a
 * HomeWorkAnswerData. collectWords drives word extraction through getWidsFromKnownLedge and
 * splitAndSymbol, and local records are per-book JSON strings kept through saveData and loadData.
 */
package com.up366.mobile.homework.exercise.helper;

import com.alibaba.fastjson.JSONObject;
import com.up366.common.log.Logger;
import com.up366.common.task.Task;
import com.up366.common.task.TaskUtils;
import com.up366.common.utils.EventBusUtils;
import com.up366.common.StringUtils;
import com.up366.logic.common.event_bus.NotifityHtmlChapterActivity;
import com.up366.mobile.common.event.TaskScoreUpdateEvent;
import com.up366.logic.common.logic.callback.CommonCallBack;
import com.up366.logic.common.logic.service.ContextMgr;
import com.up366.logic.common.utils.TimeUtils;
import com.up366.logic.common.utils.file.FileHelper;
import com.up366.logic.flipbook.db.SpeechDataInfo;
import com.up366.logic.flipbook.logic.gjsbook.IGJSFlipbookMgr;
import com.up366.logic.flipbook.logic.gjsbook.model.BookTaskLogHelper;
import com.up366.logic.flipbook.logic.listenbook.FlipbookFileHelper;
import com.up366.logic.flipbook.logic.speech.ISpeechMgr;
import com.up366.logic.homework.CourseBookTestData;
import com.up366.logic.homework.ExerciseData;
import com.up366.logic.homework.logic.engine.page.PageData;
import com.up366.logic.homework.logic.engine.page.QuestionDTO;
import com.up366.logic.homework.logic.engine.question.basequestion.BaseQuestion;
import com.up366.logic.homework.logic.markservice.ObjectiveJudgeHandle;
import com.up366.logic.homework.logic.markservice.bizmodel.AnswerPagerResultObj;
import com.up366.logic.homework.logic.markservice.bizmodel.TestResultWithBLOBs;
import com.up366.logic.homework.logic.markservice.util.StringUtil;
import com.up366.logic.homework.logic.utils.XmlUtils;
import com.up366.mobile.homework.exercise.model.HomeWorkAnswerData;
import com.up366.mobile.homework.exercise.model.VocabularyReportData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.dom4j.Element;

public class VocabularyHelper {

    public interface IVocabularyHelper{
        void onResult(VocabularyReportData result);
    }

    /**
     * Flattens the pages into one question list in page order: each page's top question first when
     * present, then its bottom questions. collectWords later matches these against the grading
     * results by question id.
     */
    private List<BaseQuestion> initQuestions(List<PageData> pDatas) {
        List<BaseQuestion> questions = new ArrayList<>();
        // 将题存放到集合中
        for (PageData p : pDatas) {
            if(p.getTopData() != null) {
                questions.add(p.getTopData().getQuestion());
            }
            if (p.getBottomDatas() != null && p.getBottomDatas().size() > 0) {
                for (QuestionDTO dto : p.getBottomDatas()) {
                    questions.add(dto.getQuestion());
                }
            }
        }
        return questions;
    }

    /**
     * Joins the ids with commas, keeping their order and any repeats, and returns an empty string
     * for a null or empty list; for example [12, 7] builds "12,7," and the substring drops the
     * trailing comma to give "12,7".
     */
    private String getWordIds(List<String> errorList) {
        String s;
        // 得到wordlist
        if (errorList == null || errorList.size() == 0) {
            s = "";
        } else {
            StringBuilder words = new StringBuilder();
            for (String s1 : errorList) {
                words.append(s1 + ",");
            }
            String res = words.toString();
            s = res.substring(0, res.length() - 1);
        }
        return s;
    }

    /**
     *
     * @param result :ObjectiveJudgeHandle.handleObjectResult 返回值
     * @param questions :题目列表
     * @return 错词id列表
     */
    private List<String> collectWords(TestResultWithBLOBs result, List<BaseQuestion> questions) {
        // 收集到的words
        List<String> errorList = new ArrayList<>();
        // 将正确错误和题放到一起
        List<AnswerPagerResultObj> listresult = result.getListresult();

            // Questions of type -1 are skipped. For every result entry with the same id, the
            // result tags are stripped from qresult, and anything other than "1" counts as not
            // fully right. Types 4, 11, 8 and 6 go to handleOptionsQuetion, which can blame single
            // sub-items; other types blame every word id in the question's knowledge. If several
            // result entries share one question id, that question's words are added once per
            // entry.
            for (BaseQuestion q : questions) {
                // 把题的信息和答案信息结合到一起
                if (q.getQuestionType() != -1) {
                    for (AnswerPagerResultObj obj : listresult) {
                        if (q.getQuestionId().equals(obj.getId())) {
                            String res = obj.getQresult().replace("<result>", "").replace("</result>", "");
                            if (!"1".equals(res)) {
                                if (q.getQuestionType() == 4 || q.getQuestionType() == 11 || q.getQuestionType() == 8 || q.getQuestionType() == 6) {
                                    errorList.addAll(handleOptionsQuetion(q, listresult));
                                } else {
                                    // 从knowledge里取出wordIds
                                    errorList.addAll(splitAndSymbol(getWidsFromKnownLedge(q.getKnowledge())));
                                }
                            }
                        }
                    }
                }
            }

        return errorList;
    }

    private List<String> getWidsFromKnownLedge(String knowledge) {
        List<String> list = new ArrayList<>();
        // knowledge 是wordIds
        if (!StringUtils.isEmptyOrNull(knowledge)) {
            // The split only happens at a comma followed by digits and a colon, so
            // "12:apple,13:bank" gives ["12:apple", "13:bank"], while the comma in "12:a,b" stays
            // inside its entry. A null or empty knowledge string gives an empty list.
            String[] words = knowledge.split(",(?=\\d+:)");
            list = Arrays.asList(words);
        }
        return list;
    }

    /**
     * Picks word ids for a choice-style question from the first result entry with its id. A raw
     * qresult of exactly "2" blames every knowledge entry. Otherwise the mark data is wrapped in
     * one root element, and each parsed element whose result text is not "1" blames the knowledge
     * entry at its 1-based id attribute.
     */
    private List<String> handleOptionsQuetion(BaseQuestion q, List<AnswerPagerResultObj> listresult) {
        List<String> errorList = new ArrayList<>();
        List<String> wids = getWidsFromKnownLedge(q.getKnowledge());
        for (AnswerPagerResultObj obj : listresult) {
            if (obj.getId().equals(q.getQuestionId())) {
                if ("2".equals(obj.getQresult())) {
                    List<String> result = splitAndSymbol(wids);
                    errorList.addAll(result);
                } else {
                    List<Element> elements = XmlUtils.parseXml("<element>" + obj.getMarkdata() + "</element>");
                    List<String> lis = new ArrayList<>();
                    for (Element element : elements) {
                        String res = XmlUtils.getElementText(element, "result");
                        if (!"1".equals(res)) {
                            try {
                                int id = Integer.parseInt(XmlUtils.getAttibuteValue(element, "id"));
                                // An id of 2 selects wids.get(1), and ids past the end of the
                                // knowledge list are ignored. A missing or non-numeric id, or one
                                // of 0 or below, throws inside the try and is logged and skipped.
                                if (wids.size() > (id - 1)) {
                                    lis.add(wids.get(id - 1));
                                }
                            } catch (Exception e) {
                                Logger.error(" parse error " + e.getMessage(), e);
                            }
                        }
                    }
                    errorList.addAll(splitAndSymbol(lis));
                }
                break;
            }
        }
        return errorList;
    }

    /**
     * Reduces knowledge entries to bare ids: each entry is split on '&', and every part that holds
     * a colon yields its text before the first colon, trimmed. So "12:apple&13:bank" gives ["12",
     * "13"], and parts without a colon are dropped.
     */
    private List<String> splitAndSymbol(List<String> wids) {
        List<String> ss = new ArrayList<>();
        for (String s : wids) {
            List<String> words = Arrays.asList(s.split("&"));
            for (String s1 : words) {
                if (s1.contains(":")) {
                    ss.add(s1.split(":")[0].trim());
                }
            }
        }
        return ss;

    }

    /**
     * Runs on a global background task, so the caller returns at once and the callback arrives
     * later on the main thread with code 0 and a null value.
     */
    public void submitResult(final CourseBookTestData testData, final List<PageData> questions, final CommonCallBack<VocabularyReportData> callBack) {
        TaskUtils.postGlobleTask(new Task() {
            @Override
            public void run() throws Exception {
                String paperData = testData.d.getPaperXml();
                String stardData = testData.d.getStandardXml();
                String stuData = testData.d.getAnswerXml();
                // An empty answer is replaced by an empty elements document, so grading still runs
                // on an exercise that has no answers.
                if (StringUtils.isEmptyOrNull(stuData)) {
                    stuData = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<elements></elements>";
                }
                TestResultWithBLOBs result = ObjectiveJudgeHandle.handleObjectResult(paperData, stardData, stuData);
                // The stored mark XML wraps both mark data strings from the result, getMarkDataS
                // first, in one elements root.
                testData.d.setMarkXml("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<elements>"
                        + result.getMarkDataS() + result.getMarkDataO() + "</elements>");
                testData.d.setHasMark(ExerciseData.MARK_YES);
                result.getSumNum();
                result.getCorrectNum();
                List<String> errorList = collectWords(result, initQuestions(questions));
                // 去重
                Set<String> set = new LinkedHashSet<String>();
                set.addAll(errorList);
                // The set only feeds wrongWordSize with distinct ids. wordIds is joined from the
                // full list, so an id missed in two questions appears twice in it and is counted
                // twice by saveWrongWordIds.
                final String wordIds = getWordIds(errorList);
                testData.d.setTotalScore(result.getTotalScore());
                testData.d.setScore(result.getTestScore().floatValue());
                testData.d.setQuestionNum(result.getSumNum());
                testData.d.setRightNum(result.getCorrectNum());
                testData.d.setWrongWordSize(set.size());
                testData.d.setWordIds(wordIds);

                // saveWrongWordIds queues its own global task, so the local counts may be written
                // after this task has moved on.
                saveWrongWordIds(testData.bookId, wordIds);
                final String taskId = testData.taskId;
                final String chapterId = testData.chapterId;
                final float score = testData.d.getScore();
                // 通知章节界面更新
                EventBusUtils.post(new NotifityHtmlChapterActivity(2,
                        chapterId, score));
                // 收集错词
                if (!StringUtils.isEmptyOrNull(wordIds)) {
                    // Only a non-empty id string is sent to the flipbook service, the same guard
                    // saveWrongWordIds applies.
                    ContextMgr.getService(IGJSFlipbookMgr.class).submitWrongWord(testData.bookId, wordIds);
                }
                // The callback is queued before the homework log and the score event below, so
                // code reacting to it cannot rely on those having happened yet.
                TaskUtils.postMainTask(new Task() {
                    @Override
                    public void run() throws Exception {
                        callBack.onResult(0, null);
                    }
                });
                BookTaskLogHelper.submitHWLog(result, testData);
                EventBusUtils.post(new TaskScoreUpdateEvent(chapterId, taskId, score, (int) result.getPercent()));
            }
        });
    }

    /**
     * Stores a chapter's score in a per-book JSON object keyed by chapter id, so a later score for
     * the same chapter replaces the earlier one. An empty chapter id does nothing.
     */
    @Deprecated
    public void saveTestScore(final String bookId, final String chapterId, final float score) {
        if (!StringUtil.isEmptyOrNull(chapterId)) {
            TaskUtils.postGlobleTask(new Task() {
                @Override
                public void run() throws Exception {
                    // 取出该id对应的值
                    String dataId = bookId + "_testChapterScores";//根据bookId存储铺测分
                    String scores = loadData(dataId);
                    if (StringUtil.isEmptyOrNull(scores)) {
                        scores = "{}";

                    }
                    // scores 是个jsonObject.toJsonString()
                    JSONObject jsonObject = com.alibaba.fastjson.JSON.parseObject(scores);
                    jsonObject.put(chapterId, score);
                    saveData(jsonObject.toJSONString(), dataId);

                }
            });
        }
    }

    /**
     * Keeps a per-book JSON object that maps each wrong word id to {wordId, time, isClosed}. time
     * counts how often the id was submitted, and isClosed is reset to 0 on every new miss. For
     * example, a stored entry for 12 with time 1 and isClosed 1, given wordIds "12,12", ends with
     * time 3 and isClosed 0.
     */
    public void saveWrongWordIds(final String bookId, final String wordIds) {
        if (!StringUtil.isEmptyOrNull(wordIds)) {
            TaskUtils.postGlobleTask(new Task() {
                @Override
                public void run() throws Exception {
                    String dataId = bookId + "_wrongList";//根据bookId存储某一本书中的错词
                    String wrongWords = loadData(dataId);
                    if (StringUtil.isEmptyOrNull(wrongWords)) {
                        wrongWords = "{}";
                    }
                    JSONObject jsonObject;
                    // A stored string that fails to parse is replaced by an empty object, so that
                    // book's earlier counts are lost at the next save.
                    try {
                        jsonObject = com.alibaba.fastjson.JSON.parseObject(wrongWords);
                    } catch (Exception e) {
                        jsonObject = new JSONObject();
                    }
                    String[] ids = wordIds.split(",");
                    for (String id : ids) {
                        JSONObject jsonObjectValue = jsonObject.getJSONObject(id);
                        if (jsonObjectValue == null) {
                            jsonObjectValue = new JSONObject();
                            jsonObjectValue.put("wordId", id);
                            jsonObjectValue.put("time", 1);
                            jsonObjectValue.put("isClosed", 0);
                        } else {
                            jsonObjectValue.put("time", jsonObjectValue.getIntValue("time") + 1);
                            jsonObjectValue.put("isClosed", 0);
                        }
                        jsonObject.put(id, jsonObjectValue);
                    }
                    saveData(jsonObject.toJSONString(), dataId);

                }
            });
        }
    }


    /**
     * Also callable from page JavaScript. Wraps the string, its dataId and the current time in a
     * SpeechDataInfo and hands it to saveOrUpdate, and always returns 0.
     */
    @android.webkit.JavascriptInterface
    public int saveData(String data, String dataId) {
        String timePattern = "yyyy-MM-dd HH:mm:ss";
        SpeechDataInfo info = new SpeechDataInfo(dataId, data,
                TimeUtils.getCurrentDateTimeString(timePattern));
        ContextMgr.getService(ISpeechMgr.class).saveOrUpdate(info);
        return 0;
    }

    /**
     * Returns an empty string when no record exists for dataId, which both save methods above
     * treat as missing data and replace with "{}".
     */
    @android.webkit.JavascriptInterface
    public String loadData(String dataId) {
        SpeechDataInfo info = ContextMgr.getService(ISpeechMgr.class).findById(SpeechDataInfo.class, dataId);
        return info == null ? "" : info.getData();
    }

    /**
     * Synchronous counterpart of submitResult, run on the calling thread. It grades from what
     * FileHelper.getFullPathFile returns for the book and chapter's paper, standard and answer XML
     * paths. It then loads the stored HomeWorkAnswerData, overwrites its scores, counts and word
     * ids, and saves it, without setting mark XML or recording wrong words.
     */
    public HomeWorkAnswerData getAnswerData(String bookId, String chapterId, List<BaseQuestion> baseQuestions) {
        String paperData = FileHelper.getFullPathFile(FlipbookFileHelper.getXBPaperXml(bookId, chapterId));
        String stardData = FileHelper.getFullPathFile(FlipbookFileHelper.getXBStardXml(bookId, chapterId));
        String stuData = FileHelper.getFullPathFile(FlipbookFileHelper.getXBStuAnswerXml(bookId, chapterId));
        if (StringUtils.isEmptyOrNull(stuData)) {
            stuData = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<elements></elements>";
        }
        TestResultWithBLOBs result = ObjectiveJudgeHandle.handleObjectResult(paperData, stardData, stuData);
        List<String> errorList = collectWords(result, baseQuestions);
        // 去重
        Set<String> set = new LinkedHashSet<String>();
        set.addAll(errorList);
        final String wordIds = getWordIds(errorList);
        HomeWorkAnswerData d = HomeWorkAnswerData.load(bookId, chapterId);
        d.setScore(result.getTestScore().floatValue());
        d.setTotalScore(result.getTotalScore());
        d.setWrongWordSize(set.size());
        d.setQuestionNum(result.getSumNum());
        d.setRightNum(result.getCorrectNum());
        d.setWordIds(wordIds);
        d.save();
        return d;
    }
}
