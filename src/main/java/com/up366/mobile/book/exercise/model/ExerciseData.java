/*
 * Holds one exercise's paper, standard answer, user answer and marking XML, together with its
 * submit and mark flags, result counts and timing. Timing works in stretches on
 * SystemClock.elapsedRealtime: enterTime marks the start of the current stretch, and addTime adds
 * the elapsed stretch to answerTime and starts a new one, unless the paper is submitted. pause and
 * save both call addTime first and then write the whole object with insertOrReplace through the
 * DaoSession from Auth.cur().db(). startExercise and resetExercise clear the answer, the marking,
 * the flags and the timers. The no-argument setSubmitTime uses NTP time, which is a different
 * clock from startTime and enterTime.
 */
package com.up366.mobile.book.exercise.model;

import android.os.SystemClock;

import com.up366.common.FileUtilsUp;
import com.up366.common.TimeUtils;
import com.up366.greendao.DaoSession;
import com.up366.mobile.common.logic.Auth;
import com.up366.mobile.common.utils.AppFileUtils;

public class ExerciseData {

    /**
     * Boxed Long, so unlike the primitive fields it can hold null.
     */
    private Long rowId;
    //练习id
    private String exerciseId;
    //卷子xml内容
    private String paperXml;
    //标准答案xml内容
    private String standardXml;
    //用户答案xml内容
    private String answerXml;
    //老师批改xml内容
    private String markXml;
    //练习静态资源目录路径
    private String resourceDir;
    //是否提交 1为已提交
    private int hasSubmit;
    //是否被批改过 1为已被批改
    private int hasMark;
    //当前做题到第几题
    private int curPage;
    //总得分
    private float score;
    //开始答题时间
    private long startTime;
    //提交时间，是服务器时间
    private long submitTime;
    //总答题时间，所有页面答题时间累积
    private long answerTime;
    //此版本管理,解析代码逻辑上的区别
    private int version = 0;

    /**
     * Result counts; getWrongNum does not store the wrong count but derives it from questionNum,
     * rightNum and halfRightNum.
     */
    private float totalScore;
    private int questionNum;
    private int rightNum;
    private int wrongWordSize;
    private String wordIds;
    private int halfRightNum;
    private String qstWordMap;
    //进入页面时的时间
    private long enterTime;
    //是否已暂停
    private boolean hasPause;

    /**
     * hasSubmit and hasMark are stored as ints, and hasSubmit() and hasMarked() compare only
     * against the YES values, so any value other than 1 reads as not submitted or not marked.
     */
    public static final int SUBMIT_NO = 0;
    public static final int SUBMIT_YES = 1;
    public static final int MARK_NO = 0;
    public static final int MARK_YES = 1;
    
    public ExerciseData() {
    }
    
    /**
     * Copies every argument into the field of the same name in declaration order; nothing is
     * defaulted, so version takes the argument rather than its initial 0.
     */
    public ExerciseData(Long rowId, String exerciseId, String paperXml,
            String standardXml, String answerXml, String markXml,
            String resourceDir, int hasSubmit, int hasMark,
            int curPage, float score, long startTime, long submitTime,
            long answerTime, int version, float totalScore, int questionNum,
            int rightNum, int wrongWordSize, String wordIds,
            int halfRightNum, String qstWordMap, long enterTime, boolean hasPause) {
        super();
        this.rowId = rowId;
        this.exerciseId = exerciseId;
        this.paperXml = paperXml;
        this.standardXml = standardXml;
        this.answerXml = answerXml;
        this.markXml = markXml;
        this.resourceDir = resourceDir;
        this.hasSubmit = hasSubmit;
        this.hasMark = hasMark;
        this.curPage = curPage;
        this.score = score;
        this.startTime = startTime;
        this.submitTime = submitTime;
        this.answerTime = answerTime;
        this.version = version;
        this.totalScore = totalScore;
        this.questionNum = questionNum;
        this.rightNum = rightNum;
        this.wrongWordSize = wrongWordSize;
        this.wordIds = wordIds;
        this.halfRightNum = halfRightNum;
        this.qstWordMap = qstWordMap;
        this.enterTime = enterTime;
        this.hasPause = hasPause;
    }

    /**
     * Starts a new timing stretch from now; elapsedRealtime is monotonic and keeps counting during
     * device sleep.
     */
    public void resetEnterTime() {
        enterTime = SystemClock.elapsedRealtime();
    }

    /**
     * enterTime is set to now rather than 0, so the next addTime measures from this call and not
     * from boot.
     */
    public void resetAllTime()  {
        answerTime = 0L;
        startTime = 0L;
        submitTime = 0L;
        enterTime = SystemClock.elapsedRealtime();
    }

    /**
     * startTime must be set after resetAllTime, which would otherwise zero it; it is an
     * elapsedRealtime value, not wall time.
     */
    public void startExercise() {
        resetAllTime();
        startTime = SystemClock.elapsedRealtime();
        markXml = "";
        hasSubmit = SUBMIT_NO;
        hasMark = MARK_NO;
        setAnswerXml("");
    }

    /**
     * Same clearing as startExercise, but startTime stays 0 because no new start is recorded.
     */
    public void resetExercise() {
        resetAllTime();
        markXml = "";
        hasSubmit = SUBMIT_NO;
        hasMark = MARK_NO;
        setAnswerXml("");
    }

    /**
     * Example: with enterTime 10000 and now 25000, answerTime grows by 15000 ms and enterTime
     * becomes 25000, so a second call counts only the time after 25000 and never the same stretch
     * twice.
     */
    public void addTime() {
        //已提交的卷子，不需要计算时间
        if (hasSubmit()) {
            return;
        }
        answerTime += SystemClock.elapsedRealtime() - enterTime;
        resetEnterTime();
    }

    public String getExerciseId() {
        return exerciseId;
    }

    public void setExerciseId(String exerciseId) {
        this.exerciseId = exerciseId;
    }

    public String getPaperXml() {
        return paperXml;
    }

    public void setPaperXml(String paperXml) {
        this.paperXml = paperXml;
    }

    public String getStandardXml() {
        return standardXml;
    }

    public void setStandardXml(String standardXml) {
        this.standardXml = standardXml;
    }

    public String getAnswerXml() {
        return answerXml;
    }

    public void setAnswerXml(String answerXml) {
        this.answerXml = answerXml;
    }

    public String getMarkXml() {
        return markXml;
    }

    public void setMarkXml(String markXml) {
        this.markXml = markXml;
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

    public boolean hasMarked() {
        return MARK_YES == hasMark;
    }

    public int getCurPage() {
        return curPage;
    }

    public void setCurPage(int curPage) {
        this.curPage = curPage;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /**
     * Stamps NTP-corrected wall time in milliseconds from TimeUtils; do not subtract startTime
     * from it, since that comes from elapsedRealtime.
     */
    public void setSubmitTime() {
        submitTime = TimeUtils.getCurrentNtpTimeInMillisecond();
    }

    public long getSubmitTime() {
        return submitTime;
    }

    public void setSubmitTime(long submitTime) {
        this.submitTime = submitTime;
    }

    public long getAnswerTime() {
        return answerTime;
    }

    public void setAnswerTime(long answerTime) {
        this.answerTime = answerTime;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public float getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(float totalScore) {
        this.totalScore = totalScore;
    }

    public int getQuestionNum() {
        return questionNum;
    }

    public void setQuestionNum(int questionNum) {
        this.questionNum = questionNum;
    }

    public int getRightNum() {
        return rightNum;
    }

    public void setRightNum(int rightNum) {
        this.rightNum = rightNum;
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
     * Restarting the stretch here keeps the paused interval out of the next addTime.
     */
    public void resume() {
        hasPause = false;
        resetEnterTime();
    }

    public void pause() {
        // addTime runs before the write so the stored row includes time up to now; hasPause is set
        // only after insertOrReplace, so the stored row keeps the flag's earlier value.
        addTime();
        DaoSession daoSession = Auth.cur().db();
        daoSession.getExerciseDataDao().insertOrReplace(this);
        hasPause = true;
    }

    /**
     * Safe to call repeatedly while answering, because each addTime call closes the current
     * stretch and opens a new one.
     */
    public void save() {
        addTime();
        DaoSession daoSession = Auth.cur().db();
        daoSession.getExerciseDataDao().insertOrReplace(this);
    }

    public boolean hasSubmit() {
        return hasSubmit == SUBMIT_YES;
    }

    public String getResourceDir() {
        return resourceDir;
    }

    public void setResourceDir(String resourceDir) {
        this.resourceDir = resourceDir;

    }

    /**
     * 本地资源目录，网络资源映射到应用目录下
     */
    public String getLocalResourceDir() {
        // resourceDir must be non-null. A value beginning with "http" maps to <app
        // root>/exercise/res/<exerciseId>; any other value is returned unchanged as a local path.
        if (resourceDir.startsWith("http")) {
            return FileUtilsUp.join(AppFileUtils.getAppRootPath(), "exercise", "res", exerciseId);
        }
        return resourceDir;
    }

    /**
     * 答案备份目录
     */
    public String getAnswerDir() {
        // Keyed by the current user id and then the exercise id, so two users doing the same
        // exercise on one device write to different directories.
        return FileUtilsUp.join(AppFileUtils.getAppRootPath(), String.valueOf(Auth.UID()), exerciseId);
    }

    public int getWrongNum() {
        // Example: questionNum 10, rightNum 6 and halfRightNum 2 give 2. Nothing clamps the
        // result, so counts that add up to more than questionNum give a negative value.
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

    public Long getRowId() {
        return rowId;
    }

    public void setRowId(Long rowId) {
        this.rowId = rowId;
    }

    public long getEnterTime() {
        return enterTime;
    }

    public void setEnterTime(long enterTime) {
        this.enterTime = enterTime;
    }

    public boolean getHasPause() {
        return hasPause;
    }

    public void setHasPause(boolean hasPause) {
        this.hasPause = hasPause;
    }
}
