/*
 * Maps one homework record to the homework table through xUtils annotations: @Column fields are
 * stored, homework_id is the @Id key, and @Transient fields such as download progress, submit time
 * and total score exist only in memory. Besides its accessors, the class sorts homework by
 * deadline in compareTo and decides in isFinished whether the work is closed. getDownloadInfo
 * turns the record into a DownloadInfo for fetching and unzipping its package, and getXotParamObj
 * parses the stored xot parameter JSON on demand.
 */
package com.up366.logic.homework.db.homework;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;
import com.up366.common.download.DownloadInfo;
import com.up366.common.utils.TimeUtils;
import com.up366.logic.homework.logic.utils.HwFileUtils;

import java.io.Serializable;
import java.util.Date;

/**
 * The constants from NOT_START to UPLOAD_SUCCESS are values of the status column, while
 * HAS_DELETED is a value of ifdeleted, which is why it repeats 1.
 */
@Table(name = Homework.HOMEWORK)
public class Homework implements Serializable, Comparable<Homework> {
    /**
     * 数据库表
     */
    public static final String HOMEWORK = "homework";
    /**
     * 状态：未开始
     */
    public static final int NOT_START = 0;
    /**
     * 状态：进行中
     */
    public static final int HAS_START = 1;
    /**
     * 状态：已提交
     */
    public static final int HAS_SUBMIT = 2;
    /**
     * 状态： 已批改
     */
    public static final int HAS_MARK = 3;
    /**
     * 状态： 已结束
     */
    public static final int END_NO_ANSWER = 4;
    /**
     * 上传失败
     */
    public static final int UPLOAD_FAILED = 5;
    /**
     * 上传中
     */
    public static final int UPLOADING = 6;
    /**
     * 上传成功
     */
    public static final int UPLOAD_SUCCESS = 7;
    /**
     * 已标记为删除
     */
    public static final int HAS_DELETED = 1;
    /**
     * A fixed serial id keeps serialized instances readable while the fields stay compatible.
     */
    private static final long serialVersionUID = 4230514037443813068L;
    /**
     * Transient fields are skipped by the database mapping, so they must be set again on any
     * instance read from the table.
     */
    @Transient
    private String editTime;
    @Transient
    private long submitTime;
    @Transient
    private String subjectName;
    /**
     * getDownloadInfo passes this as the download URL.
     */
    @Column(column = "zip_path")
    private String zipPath;
    /**
     * Deadline text in the yyyy-MM-dd HH:mm:ss form that compareTo and isFinished parse; compareTo
     * treats null as no deadline.
     */
    @Column(column = "end_time")
    private String endTime;
    @Transient
    private long fileSize;

    /**
     * Primary key, which getDownloadInfo also uses as the download key and passes to
     * HwFileUtils.getHomeworkDir for the file path.
     */
    @Id(column = "homework_id")
    private String homeworkId;
    @Column(column = "homework_name")
    private String homeworkName;
    @Column(column = "subject_id")
    private int subjectId;
    @Column(column = "course_id")
    private int courseId;
    @Column(column = "grade_id")
    private int gradeId;
    @Column(column = "grade")
    private String grade;
    @Column(column = "begin_time")
    private String beginTime;
    @Column(column = "join_num")
    private int joinNum;//参与人数
    @Column(column = "stay_time")
    private int stayTime;//所剩时间
    @Column(column = "duration")
    private int duration;//完成时长
    /**
     * Holds one of the status constants, and isFinished treats HAS_SUBMIT and any higher value as
     * finished.
     */
    @Column(column = "status")
    private int status;
    /**
     * getDownloadInfo copies this into the download state.
     */
    @Column(column = "downstate")
    private int downstate;//下载状态
    /**
     * Any nonzero value makes isFinished report the homework as finished.
     */
    @Column(column = "ifdeleted")
    private int ifdeleted;
    @Column(column = "finished_num")
    private int finishedNum;//已完成人数
    @Column(column = "mark_data")
    private String markData;
    @Column(column = "mark_comment")
    private String markComment;//老师评语
    /**
     * canShowScore is true only when this is exactly 1.
     */
    @Column(column = "is_show_score")
    private int isShowScore;//是否显示分数
    @Column(column = "score")
    private double score;//分数
    /**
     * isFinished compares this with HAS_MARK, so 3 or higher counts as finished.
     */
    @Column(column = "paper_status")
    private int paperStatus;
    @Column(column = "start_time")
    private long startTime;
    /**
     * Raw JSON text that getXotParamObj parses on every call.
     */
    @Column(column = "xot_param")
    private String xotParam;
    @Column(column = "create_time")
    private long createTime;
    @Column(column = "is_score")
    private int isScore;
    @Column(column = "ref_paper_id")
    private String refPaperId;
    @Column(column = "sorce_table")
    private String sorceTable;
    @Column(column = "count_finished")
    private int countFinished;
    @Column(column = "count_marked")
    private int countMarked;
    @Column(column = "user_join_type")
    private int userJoinType;
    @Column(column = "class_id")
    private int classId;

    /**
     * Download and unzip progress live only in memory, and unzipPercent starts at 0.
     */
    @Transient
    private long downFileSize;
    @Transient
    private int downPercent;
    @Transient
    private int unzipPercent = 0;

    @Transient
    private float totalScore;

    @Transient
    private int viewType;
    /**
     * Starts false on every new instance, since it is not stored.
     */
    @Transient
    private boolean hasSendUrged = false;

    public boolean canShowScore() {
        return isShowScore == 1;
    }

    /**
     * 按截止时间倒序排列，无截止时间的排在后面
     */
    @Override
    public int compareTo(Homework another) {
        // The default 1 sorts this after another. It holds when this has no deadline but another
        // does, or when this deadline is earlier. Example: if this ends two hours before another,
        // neither time test passes and 1 is returned, so the later deadline comes first.
        int i = 1;
        if (this.endTime != null) {
            // Homework with a deadline sorts before homework without one.
            if (another.getEndTime() == null) {
                i = -1;
            } else {
                // Both end times must parse with this pattern.
                // (parseStringDate: the shared TimeUtils' stringToDate now declares ParseException.)
                Date h1EndTime =
                        new Date(TimeUtils.parseStringDate("yyyy-MM-dd HH:mm:ss", this.getEndTime()));
                Date h2EndTIme =
                        new Date(TimeUtils.parseStringDate("yyyy-MM-dd HH:mm:ss", another.getEndTime()));
                // A later deadline returns -1, so lists run from latest to earliest.
                if (h1EndTime.getTime() > h2EndTIme.getTime()) {
                    i = -1;
                } else if (h1EndTime.getTime() >= h2EndTIme.getTime()) {
                    i = 0; //相等为0
                }
            }
        } else if (another.getEndTime() == null) {
            // Two homework without deadlines compare equal.
            i = 0;
        }
        return i;
    }

    /**
     * 获取下载类信息
     */
    public DownloadInfo getDownloadInfo() {
        // Size, URL, key, path and state come from this record. The password is empty, the version
        // is fixed at "0", and the info asks for a check and an unzip after the download.
        DownloadInfo biz = new DownloadInfo();
        // The add time is taken when this method runs, not when the homework was created.
        biz.setAddtime(TimeUtils.getCurrentTimeInMillSeconds());
        biz.setFilesize(fileSize);
        biz.setDowntype(7);
        biz.setDownloadUrl(zipPath);
        biz.setKey(homeworkId);
        biz.setPassword("");
        biz.setName("作业 >" + homeworkName);
        biz.setFilePath(HwFileUtils.getHomeworkDir(homeworkId));
        biz.setState(downstate);
        biz.setFileVersion("0");
        biz.setNeedCheck(true);
        biz.setNeedUnzip(true);
        return biz;
    }

    public String getHomeworkId() {
        return homeworkId;
    }

    public void setHomeworkId(String homeworkId) {
        this.homeworkId = homeworkId;
    }

    public String getZipPath() {
        return zipPath;
    }

    public void setZipPath(String zipPath) {
        this.zipPath = zipPath;
    }

    public int getGradeId() {
        return gradeId;
    }

    public void setGradeId(int gradeId) {
        this.gradeId = gradeId;
    }

    public int getStatus() {
        return status;
    }

    public boolean isFinished() {
        String pattern = "yyyy-MM-dd HH:mm:ss";
        // The checks short-circuit in order: deletion flag, status at or past HAS_SUBMIT, paper
        // status at or past HAS_MARK, and only then the deadline parse. The deadline is compared
        // with getCurrentTimeNtpInMillis from the logic TimeUtils, so a passed deadline finishes
        // the homework even when every flag is unset.
        return ifdeleted != 0 || status >= HAS_SUBMIT || paperStatus >= HAS_MARK ||
                (TimeUtils.parseStringDate(pattern, endTime) < com.up366.logic.common.utils.TimeUtils.getCurrentTimeNtpInMillis());
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public int getStayTime() {
        return stayTime;
    }

    public void setStayTime(int stayTime) {
        this.stayTime = stayTime;
    }

    public String getHomeworkName() {
        return homeworkName;
    }

    public void setHomeworkName(String homeworkName) {
        this.homeworkName = homeworkName;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(int subjectId) {
        this.subjectId = subjectId;
    }

    public int getIsScore() {
        return isScore;
    }

    public void setIsScore(int isScore) {
        this.isScore = isScore;
    }

    public String getRefPaperId() {
        return refPaperId;
    }

    public void setRefPaperId(String refPaperId) {
        this.refPaperId = refPaperId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getSubmitTime() {
        return submitTime;
    }

    public void setSubmitTime(long submitTime) {
        this.submitTime = submitTime;
    }

    public int getDownstate() {
        return downstate;
    }

    public void setDownstate(int downstate) {
        this.downstate = downstate;
    }

    public int getIfdeleted() {
        return ifdeleted;
    }

    public void setIfdeleted(int ifdeleted) {
        this.ifdeleted = ifdeleted;
    }

    public String getMarkData() {
        return markData;
    }

    public void setMarkData(String markData) {
        this.markData = markData;
    }

    public String getXotParam() {
        return xotParam;
    }

    /**
     * Parses xotParam into a new object on each call, so changes to the result are not written
     * back; setXotParam updates the stored text.
     */
    public HomewoekXotParamInfo getXotParamObj() {
        return JSON.parseObject(xotParam, HomewoekXotParamInfo.class);
    }

    public void setXotParam(String xotParam) {
        this.xotParam = xotParam;
    }

    public int getFinishedNum() {
        return finishedNum;
    }

    public void setFinishedNum(int finishedNum) {
        this.finishedNum = finishedNum;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getMarkComment() {
        return markComment;
    }

    public void setMarkComment(String markComment) {
        this.markComment = markComment;
    }

    public int getIsShowScore() {
        return isShowScore;
    }

    public void setIsShowScore(int isShowScore) {
        this.isShowScore = isShowScore;
    }

    public String getEditTime() {
        return editTime;
    }

    public void setEditTime(String editTime) {
        this.editTime = editTime;
    }

    public long getDownFileSize() {
        return downFileSize;
    }

    public void setDownFileSize(long downFileSize) {
        this.downFileSize = downFileSize;
    }

    public int getDownPercent() {
        return downPercent;
    }

    public void setDownPercent(int downPercent) {
        this.downPercent = downPercent;
    }

    public int getUnzipPercent() {
        return unzipPercent;
    }

    public void setUnzipPercent(int unzipPercent) {
        this.unzipPercent = unzipPercent;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public void setJoinNum(int joinNum) {
        this.joinNum = joinNum;
    }

    public int getCourseId() {
        return courseId;
    }

    public int getJoinNum() {
        return joinNum;
    }

    public String getSorceTable() {
        return sorceTable;
    }

    public void setSorceTable(String sorceTable) {
        this.sorceTable = sorceTable;
    }

    public int getPaperStatus() {
        return paperStatus;
    }

    public void setPaperStatus(int paperStatus) {
        this.paperStatus = paperStatus;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public int getViewType() {
        return viewType;
    }

    public boolean isHasSendUrged() {
        return hasSendUrged;
    }

    public void setHasSendUrged(boolean hasSendUrged) {
        this.hasSendUrged = hasSendUrged;
    }

    public int getCountFinished() {
        return countFinished;
    }

    public void setCountFinished(int countFinished) {
        this.countFinished = countFinished;
    }

    public int getCountMarked() {
        return countMarked;
    }

    public void setCountMarked(int countMarked) {
        this.countMarked = countMarked;
    }

    public int getUserJoinType() {
        return userJoinType;
    }

    public void setUserJoinType(int userJoinType) {
        this.userJoinType = userJoinType;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public void setTotalScore(float totalScore) {
        this.totalScore = totalScore;
    }

    /**
     * This value is not stored in the table, so it must be set again on any instance read from the
     * database.
     */
    public float getTotalScore() {
        return totalScore;
    }
}
