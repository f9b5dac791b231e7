/*
 * Persisted record of one exercise attempt, mapped by xUtils annotations to the exercise_data
 * table: paper, standard, answer and mark XML, score counters and timing. Answers are kept twice,
 * as the answerXml string and as answerMap keyed by question id; setAnswerXml rebuilds the map
 * from the string, and saveAnswer rebuilds the string from the map. Time spent accumulates in
 * answerTime through addTime, measured from enterTime. pause and save call addTime before
 * persisting through the course-home service.
 */
package com.up366.logic.homework;

import android.os.SystemClock;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.up366.common.StringUtils;
import com.up366.logic.common.logic.service.ContextMgr;
import com.up366.logic.common.utils.TimeUtils;
import com.up366.logic.common.utils.file.FileHelper;
import com.up366.logic.course.logic.detail.homework.ICourseHomeMgr;
import com.up366.logic.flipbook.db.ChapterInfo;
import com.up366.logic.homework.db.homework.Homework;
import com.up366.logic.homework.logic.utils.XmlUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import org.dom4j.Element;

@Table(name = "exercise_data")
public class ExerciseData {
    @Id(column = "exercise_id")
    private String exerciseId;  // 作业id，格式 type-id
    @Column(column = "paper_xml")
    private String paperXml;
    @Column(column = "standard_xml")
    private String standardXml;
    @Column(column = "answer_xml")
    private String answerXml;
    @Column(column = "mark_xml")
    private String markXml;
    @Column(column = "resource_dir")
    private String resourceDir;
    @Column(column = "cur_page")
    private int curPage; // 当前显示的页数
    @Column(column = "start_time")
    private long startTime;
    @Column(column = "submit_time")
    private long submitTime;
    @Column(column = "has_mark")
    private int hasMark;
    @Column(column = "has_submit")
    private int hasSubmit;
    @Column(column = "answer_time")
    private long answerTime; // 做题时间
    @Column(column = "score")
    private float score; // 作业得分
    @Column(column = "half_right_num")
    private int halfRightNum;
    @Column(column = "total_score")
    private float totalScore; // 作业总分
    @Column(column = "right_num")
    private int rightNum; // 做对的题数
    @Column(column = "question_num")
    private int questionNum; // 总题数
    @Column(column = "version")
    private int version = 0;
    @Column(column = "wrong_word_size")
    private int wrongWordSize;
    @Column(column = "word_ids")
    private String wordIds;
    @Column(column = "qst_word_map")
    private String qstWordMap;
    public static final int SUBMIT_NO = 0;
    public static final int SUBMIT_YES = 1;
    public static final int MARK_NO = 0;
    public static final int MARK_YES = 1;
    /**
     * Start of the current counted interval on SystemClock.elapsedRealtime; it is meaningful only
     * relative to another reading of that clock.
     */
    private long enterTime;
    private boolean hasPause;


    /**
     * Maps each question id to that question's full element XML; it must stay in step with
     * answerXml.
     */
    private HashMap<String, String> answerMap = new HashMap<String, String>();

    /**
     * Builds the record id from the model code. Homework models give "A-" plus the homework id,
     * course book gives "5-" plus the chapter id, and the other listed models give the code plus
     * obj's string form, e.g. model 10 with "abc" gives "10-abc". Any other code, such as 3, 4, 9
     * or 20, throws, and obj must be of the type its case casts to.
     */
    public static String generateExerciseId(Object obj, int from) {
        String id ;
        switch (from) {
            case HWEngineModel.MODEL_CUR_HOMEWORK:
            case HWEngineModel.MODEL_FINISH_HOMEWORK:
                id = "A-" + ((Homework) obj).getHomeworkId();
                break;
            case HWEngineModel.MODEL_COURSE_BOOK:
                id = from + "-" + ((ChapterInfo) obj).getId();
                break;
            case HWEngineModel.MODEL_SIMILAR_QUESTION:
            case HWEngineModel.MODEL_SELF_STUDY:
            case HWEngineModel.MODEL_ISMART_MYLAB:
            case HWEngineModel.MODEL_ERROR_QUE:
            case HWEngineModel.MODEL_ERROR_QUE_BROWSE:
            case HWEngineModel.MODEL_WORD_NOTE:
                id = from + "-" + obj;
                break;
            default:
                throw new IllegalStateException("未定义这种类型的key：" + obj.getClass().getName() + " - " + from);
        }

        return id;
    }

    public void resetEnterTime(){
        enterTime = SystemClock.elapsedRealtime();
    }

    /**
     * Zeroes the stored times and starts a fresh counted interval from now.
     */
    public void resetAllTime(){
        answerTime = 0L;
        startTime = 0L;
        submitTime = 0L;
        enterTime = SystemClock.elapsedRealtime();
    }

    /**
     * Same as resetExercise except that startTime is stamped after the reset, so it keeps a value;
     * the blank answer also clears answerMap.
     */
    public void startExercise(){
        resetAllTime();
        startTime = SystemClock.elapsedRealtime();
        markXml = "";
        hasSubmit = SUBMIT_NO;
        hasMark = MARK_NO;
        setAnswerXml("");
    }

    public void resetExercise(){
        resetAllTime();
        markXml = "";
        hasSubmit = SUBMIT_NO;
        hasMark = MARK_NO;
        setAnswerXml("");
    }

    /**
     * Adds the time elapsed since enterTime, then restarts the interval so it is not counted
     * twice, e.g. enterTime 1000 and now 61000 add 60000 ms. Once submitted, nothing is added.
     */
    public void addTime(){
        if(!hasSubmit()){
            answerTime += SystemClock.elapsedRealtime() - enterTime;
            resetEnterTime();
        }
    }
    public void setExerciseId(String exerciseId) {
        this.exerciseId = exerciseId;
    }

    public String getExerciseId() {
        return exerciseId;
    }

    public void setPaperXml(String paperXml) {
        this.paperXml = paperXml;
    }

    public String getPaperXml() {
        return paperXml;
    }

    public void setStandardXml(String standardXml) {
        this.standardXml = standardXml;
    }

    public String getStandardXml() {
        return standardXml;
    }

    /**
     * Each parsed element must carry an id attribute, otherwise attribute("id") returns null and
     * getValue throws; with duplicate ids, the last element wins.
     */
    public void setAnswerXml(String answerXml) {
        this.answerXml = answerXml;
        answerMap.clear();
        List<Element> elements = XmlUtils.parseXml(answerXml);
        for (Element element : elements) {
            String id = element.attribute("id").getValue();
            String value = element.asXML();
            answerMap.put(id, value);
        }
    }

    /**
     * Replaces the stored answer for qid, keeping its earlier times entries and appending the
     * current time, then regenerates answerXml from all entries. answer is inserted verbatim, so
     * it must already be well-formed XML.
     */
    public void saveAnswer(String qid, String pid, String answer) {
        String ans = answerMap.get(qid);
        String oldTimes = "";
        if (!StringUtils.isEmptyOrNull(ans)) {
            oldTimes = XmlUtils.getElementText(XmlUtils.parseXmlElement(ans), "times", "");
        }
        String times = StringUtils.join(new String[]{oldTimes, TimeUtils.getCurrentDateTimeString()}, ',');
        // The pid attribute is written only when pid differs from qid.
        if (qid.equals(pid)) {
            answerMap.put(qid, "<element id=\"" + qid + "\">" + answer + "<times>" + times + "</times>" + "</element>");
        } else {
            answerMap.put(qid, "<element id=\"" + qid + "\"" + " pid=\"" + pid + "\">" + answer + "<times>" + times + "</times>" + "</element>");
        }
        StringBuilder sb = new StringBuilder();
        sb.append("<elements>");
        // HashMap iteration order is unspecified, so elements are not guaranteed to appear in
        // answering or question order.
        for (String value : answerMap.values()) {
            sb.append(value);
        }
        sb.append("</elements>");
        answerXml = sb.toString();
    }

    public String getAnswerXml() {
        return answerXml;
    }

    public void setMarkXml(String markXml) {
        this.markXml = markXml;
    }

    public String getMarkXml() {
        return markXml;
    }

    public void setResourceDir(String resourceDir) {
        this.resourceDir = resourceDir;
    }

    public int getHasSubmit() {
        return hasSubmit;
    }
    public void setHasSubmit(int hasSubmit) {
        this.hasSubmit = hasSubmit;
    }

    public int getHasMark() {
        return hasMark;
    }

    public void setHasMark(int hasMark) {
        this.hasMark = hasMark;
    }

    /**
     * Only MARK_YES counts as marked; any other stored value reads as not marked.
     */
    public boolean hasMarked() {
        return MARK_YES == hasMark ? true : false;
    }

    public void setCurPage(int curPage) {
        this.curPage = curPage;
    }

    public int getCurPage() {
        return curPage;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setSubmitTime(long submitTime) {
        this.submitTime = submitTime;
    }

    /**
     * Uses TimeUtils' NTP-based milliseconds, a different clock from the elapsedRealtime readings
     * in startTime and enterTime.
     */
    public void setSubmitTime() {
        this.submitTime = TimeUtils.getCurrentTimeNtpInMillis();
    }
    public long getSubmitTime() {
        return submitTime;
    }

    public void setAnswerTime(long answerTime) {
        this.answerTime = answerTime;
    }

    public long getAnswerTime() {
        return answerTime;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getVersion() {
        return version;
    }

    public void setTotalScore(float totalScore) {
        this.totalScore = totalScore;
    }

    public void setQuestionNum(int questionNum) {
        this.questionNum = questionNum;
    }

    public void setRightNum(int rightNum) {
        this.rightNum = rightNum;
    }

    public float getTotalScore() {
        return totalScore;
    }

    public int getQuestionNum() {
        return questionNum;
    }

    public int getRightNum() {
        return rightNum;
    }

    public int getWrongWordSize() {
        return wrongWordSize;
    }

    public void setWrongWordSize(int wrongWordSize) {
        this.wrongWordSize = wrongWordSize;
    }

    public String getWordIds() {
        return wordIds;
    }

    public void setWordIds(String wordIds) {
        this.wordIds = wordIds;
    }

    public boolean hasPause() {
        return hasPause;
    }

    /**
     * Restarts the interval so the paused span is not added by the next addTime.
     */
    public void resume() {
        hasPause = false;
        resetEnterTime();
    }

    /**
     * addTime runs before saving so the stored answerTime includes the interval just ended; the
     * pause flag is set last.
     */
    public void pause() {
        addTime();
        ContextMgr.getService(ICourseHomeMgr.class).saveOrUpdate(this);
        hasPause = true;
    }

    public void save(){
        addTime();
        ContextMgr.getService(ICourseHomeMgr.class).saveOrUpdate(this);
    }

    public boolean hasSubmit() {
        return SUBMIT_YES == hasSubmit ? true : false;
    }

    public String getResourceDir() {
        return resourceDir;
    }

    public String getLocalResourceDir() {
        // A resource dir starting with "http" maps to a per-exercise folder under the exercise
        // dir, while a local path is returned as is; resourceDir must not be null.
        if (resourceDir.startsWith("http") ) {
            return FileHelper.getExerciseDir() + exerciseId + File.separator;
        } else {
            return resourceDir;
        }
    }

    public String getAnswerDir(){
        return FileHelper.getStuRootPath()+exerciseId+ File.separator;
    }

    /**
     * Half-right answers count as neither right nor wrong, e.g. 20 questions with 15 right and 2
     * half right give 3.
     */
    public int getWrongNum() {
        return questionNum - rightNum - halfRightNum;
    }

    public int getHalfRightNum() {
        return halfRightNum;
    }

    public void setHalfRightNum(int halfRightNum) {
        this.halfRightNum = halfRightNum;
    }

    public String getQstWordMap() {
        return qstWordMap;
    }

    public void setQstWordMap(String qstWordMap) {
        this.qstWordMap = qstWordMap;
    }
}
