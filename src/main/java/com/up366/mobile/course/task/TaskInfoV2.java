/*
 * Holds one course task with its kind, class, timing, completion and upload state, plus a JSON
 * extra-parameter string. getExtParam parses that string on first use into the nested ExtParam and
 * caches it. compareTo weighs each task at one shared current time and puts higher weights first,
 * so live courses, finished items, open items and not-yet-started items fall into separate bands.
 * A lowercase pinyin key of the job name is built by setJobName, or on demand by getJobNamePinYin.
 * Fields marked transient hold client-side state such as upload progress and whether the task has
 * opened.
 */
package com.up366.mobile.course.task;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.pinyinsearch.model.PinyinSearchUnit;
import com.pinyinsearch.util.PinyinUtil;
import com.up366.common.StringUtils;
import com.up366.common.TimeUtils;

/**
 * Ordering comes from a time-dependent weight, not from any id, so two different tasks with equal
 * weight compare as 0.
 */
public class TaskInfoV2 implements Comparable<TaskInfoV2> {
    /**
     * Boxed so it can hold null, which a primitive long cannot.
     */
    private Long rowId;
    private String jobId;
    private int type;
    private int assignId; //班级ID
    private long beginTime;
    private long endTime;
    private String jobName;
    private String contentId;
    private String extParamString;
    /**
     * Stored completion flag, read by getIsFinish and by the sort weight; isFinish() does not read
     * it but derives completion from ExtParam.
     */
    private boolean isFinish;

    private String courseName; //课程名称
    private int courseId;  //课程ID
    private String jobComment;  //提示文字
    private String jobScore;//提示评分
    private int studyPlanId; //学习计划ID
    private long ariseTime; //发布时间
    private int ariseType;  //发布类型 1-定时任务 2-跟随任务
    private int displayOrder;
    private long submitTime; //提交时间

    private String studyTaskPid;//偶发任务标识, 任务下发时自定义的id
    private int flevel; //巩固任务级别（-1-无巩固，1-巩固1级，2-巩固2级, 3-巩固3级）

    // 模考任务中判断是否绑定题库
    private String statement;

    /**
     * These are the ariseType values.
     */
    public static final int ARISE_TYPE_TIMING = 1;

    /**
     * isTimingTask checks for ARISE_TYPE_TIMING only, so a follow task and any other value both
     * count as not timed.
     */
    public static final int ARISE_TYPE_FOLLOW = 2;

    /**
     * 巩固任务id
     */
    public String getStudyTaskPid() {
        return studyTaskPid;
    }

    public void setStudyTaskPid(String studyTaskPid) {
        this.studyTaskPid = studyTaskPid;
    }

    /**
     * 巩固级任务（-1-无巩固，1-巩固1级，2-巩固2级, 3-巩固3级）
     */
    public int getFlevel() {
        return flevel;
    }

    public void setFlevel(int flevel) {
        this.flevel = flevel;
    }

    /**
     * 任务模块中使用, 具体任务开启时的上报标识
     */
    public int getBatchNum() {
        return batchNum;
    }

    public void setBatchNum(int batchNum) {
        this.batchNum = batchNum;
    }

    /**
     * Marked transient, so serializers that honour the keyword skip it and it starts at 0.
     */
    private transient int batchNum = 0;

    /**
     * 是否是定时任务
     */
    public boolean isTimingTask() {
        return ariseType == ARISE_TYPE_TIMING;
    }

    /**
     * (后台默认为任务可以随时提交，做完即上传)
     * -1上传失败，-100为初始状态，0表示离开答题页首先暂存，1表示交卷后上传，2进允许答题页触发的历史记录上传，99为上传成功。
     */
    private transient int uploadStatus = -100;

    /**
     * Defaults to true, so a task counts as started unless a caller sets it false; the item view
     * then shows a not-started badge or a lock.
     */
    private transient boolean hasStart = true;//是否已经开始（时间上，不能答题）

    /**
     * Cached pinyin key of jobName; the constructor leaves it null, so getJobNamePinYin fills it
     * on first use.
     */
    private transient String jobNamePinYin;

    public int getUploadStatus() {
        return uploadStatus;
    }

    public void setUploadStatus(int uploadStatus) {
        this.uploadStatus = uploadStatus;
    }

    public TaskInfoV2() {
    }

    /**
     * Copies every persisted field as given; unlike setJobName it builds no pinyin key, and
     * transient state keeps its defaults (upload status -100, hasStart true, batch 0).
     */
    public TaskInfoV2(Long rowId, String jobId, int type, int assignId, long beginTime, long endTime, String jobName,
            String contentId, String extParamString, boolean isFinish, String courseName, int courseId,
            String jobComment, String jobScore, int studyPlanId, long ariseTime, int ariseType, int displayOrder,
            long submitTime, int flevel, String studyTaskPid, String statement) {
        this.rowId = rowId;
        this.jobId = jobId;
        this.type = type;
        this.assignId = assignId;
        this.beginTime = beginTime;
        this.endTime = endTime;
        this.jobName = jobName;
        this.contentId = contentId;
        this.extParamString = extParamString;
        this.isFinish = isFinish;
        this.courseName = courseName;
        this.courseId = courseId;
        this.jobComment = jobComment;
        this.jobScore = jobScore;
        this.studyPlanId = studyPlanId;
        this.ariseTime = ariseTime;
        this.ariseType = ariseType;
        this.displayOrder = displayOrder;
        this.submitTime = submitTime;
        this.flevel = flevel;
        this.studyTaskPid = studyTaskPid;
        this.statement = statement;
    }

    //作业类型，1，套题；2，重复练习，3：作业；4：错题练习，5：生词练习，6直播课，7活动，8若相明鉴，11模考
    public static final int TYPE_TAOTI = 1;

    public static final int TYPE_ZHUANGXIANG = 2;

    public static final int TYPE_ZUOYE = 3;

    public static final int TYPE_CUOTI = 4;

    public static final int TYPE_SHENGCI = 5;

    public static final int TYPE_ZHIBOKE = 6;

    public static final int TYPE_HUODONG = 7;

    public static final int TYPE_RUOXIANG = 8;

    public static final int TYPE_MOKAO = 11;

    public static final int TASK_STATUS_CURRENT = 1;//当前任务

    public static final int TASK_STATUS_HISTORY = 2;//历史任务

    private long getTaskWeight() {
        // Reads the clock itself; compareTo uses the overload instead so both tasks are weighed at
        // the same instant.
        return getTaskWeight(TimeUtils.getCurrentNtpTimeInMillisecond());
    }

    /**
     * Maps the task into bands near Long.MAX_VALUE/2, /4 and /8; millisecond timestamps are far
     * smaller than MAX/8, so the bands can't overlap. Uses the stored isFinish field, not
     * isFinish().
     */
    private long getTaskWeight(long currentTime) {
        if (type == TYPE_ZHIBOKE) {
            if (isFinish) {
                // Finished live course: just under MAX/2, and an earlier begin gives a higher
                // weight.
                return Long.MAX_VALUE / 2 - beginTime;
            } else if (beginTime < currentTime) {
                // Live course already begun and unfinished: above MAX/2, rising with time since
                // begin, e.g. now 1000 and begin 400 give MAX/2 + 600, so the longest-running
                // comes first.
                return Long.MAX_VALUE / 2 + (currentTime - beginTime);
            } else {
                // Live course not begun yet: below MAX/8 by the wait, so the soonest start ranks
                // highest among them.
                return Long.MAX_VALUE / 8 - (beginTime - currentTime);
            }
        } else if (isFinish) {
            // Finished non-live task: above MAX/4 by endTime, so a later deadline ranks higher.
            return Long.MAX_VALUE / 4 + endTime;
        } else if ((getBeginTime() < currentTime)) {
            // Begun non-live task: below MAX/4 by time left, e.g. with now 1000 and endTime 5000
            // the weight is MAX/4 - 4000, ahead of one ending at 9000 (MAX/4 - 8000); an overdue
            // task has negative time left and lands above MAX/4.
            return Long.MAX_VALUE / 4 - (endTime - currentTime);
        } else {
            // Not yet begun: shares the MAX/8 band with upcoming live courses, ordered by wait.
            return Long.MAX_VALUE / 8 - (beginTime - currentTime);
        }
    }

    @Override
    public int compareTo(TaskInfoV2 another) {
        // One clock read for both sides keeps a single comparison consistent; since weights move
        // with time, an order found now may differ at a later sort.
        long currentTime = TimeUtils.getCurrentNtpTimeInMillisecond();
        // Weights stay between roughly MAX/8 and MAX/2 plus millisecond offsets, so this
        // difference cannot overflow a long.
        long diff = getTaskWeight(currentTime) - another.getTaskWeight(currentTime);
        // Reversed sign: the higher weight sorts first.
        if (diff > 0) {
            return -1;
        } else if (diff == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    public boolean isUploading() {
        // Statuses 0 (stored on leaving), 1 (after submit) and -1 (failed) count as uploading;
        // -100, 2 and 99 do not.
        if (this.uploadStatus == 0 || this.uploadStatus == 1 || this.uploadStatus == -1) {
            return true;
        }
        return false;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    /**
     * Shape of extParamString; fastjson fills it through the setters and the public isPublished
     * field, and keys absent from the JSON leave ints at 0 and strings null.
     */
    public static class ExtParam {
        private int activityType; //类型 1：抽奖、2:人脸识别报名，3：图片
        private String bookId;  //图书id   电子书
        private String chapterId; //章节
        private String pageId; //页码
        private String knowledgeId;//知识点id
        private int scoreTime;// 评分时间 1 提交后立即展示 2-截止后展示  3-手动打分后展示
        private int publishScore;// (scoreTime=3)1：已发布，0：未发布
        private int publishType;//公布答案设置:1-完成后公布答案,2-不公布,3-老师点评后公布答案（导报客户端使用）
        public int isPublished;//（publishType=3）1：已发布，0：未发布
        private int difficulty;//难度-6简单-7普通-8难题
        private long publishTime;//公布时间
        private String paperId;//试卷id
        private String xotParam;//xot中套题的实例pid
        private int duration;//课时
        private int uid;

        private int stuStatus; //学生上报历史：1，学生提交未打分；2，老师已打分且成绩不公布；3，老师已打分且成绩公布，4，学生作业未提交：很久很久以前就没用了

        private int stageId;//学段，4小学，5初中，6高中
        private int subjectId;//科目，4英语，-4语文

        /**
         * @see TaskInfoV2#TYPE_TAOTI
         * @see TaskInfoV2#TYPE_ZHUANGXIANG
         * @see TaskInfoV2#TYPE_ZUOYE
         * @see TaskInfoV2#TYPE_CUOTI
         * @see TaskInfoV2#TYPE_SHENGCI
         * @see TaskInfoV2#TYPE_ZHIBOKE
         * @see TaskInfoV2#TYPE_HUODONG
         * @see TaskInfoV2#TYPE_RUOXIANG
         */
        private int taskType;
        /**
         * 作业类型 1-客观题作业，2-主观题作业，3-混合作业，4-音视频作业,套题类型时，如果客观题没做，套题客户端上会自动减掉客观题的总分
         */
        private int playType;
        private double taskScore;
        private int taskStatus;//任务状态，0-进行中，1-已完成，2-已过期，-1-未开始

        private long submitTime; //提交时间

        private String roomId;  //直播roomId
        /**
         * 直播供。已结束为1，未结束为0
         */
        private int bookType; //必填

        private String bookName; //选填，替换广播标题

        private int questionType; //对应swTypeId 80-用户行为模式（点击确定按钮）,81-作业提交(批改作业)（点击交卷）

        public int getPublishType() {
            return publishType;
        }

        public void setPublishType(int publishType) {
            this.publishType = publishType;
        }

        public int getIsPublished() {
            return isPublished;
        }

        public void setIsPublished(int isPublished) {
            this.isPublished = isPublished;
        }

        public String getKnowledgeId() {
            return knowledgeId;
        }

        public void setKnowledgeId(String knowledgeId) {
            this.knowledgeId = knowledgeId;
        }

        public int getDifficulty() {
            return difficulty;
        }

        public void setDifficulty(int difficulty) {
            this.difficulty = difficulty;
        }

        public long getPublishTime() {
            return publishTime;
        }

        public void setPublishTime(long publishTime) {
            this.publishTime = publishTime;
        }

        public String getPaperId() {
            return paperId;
        }

        public void setPaperId(String paperId) {
            this.paperId = paperId;
        }

        public String getXotParam() {
            return xotParam;
        }

        public void setXotParam(String xotParam) {
            this.xotParam = xotParam;
        }

        public int getDuration() {
            return duration;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public int getStuStatus() {
            return stuStatus;
        }

        public void setStuStatus(int stuStatus) {
            this.stuStatus = stuStatus;
        }

        public int getActivityType() {
            return activityType;
        }

        public void setActivityType(int activityType) {
            this.activityType = activityType;
        }

        public String getBookId() {
            return bookId;
        }

        public void setBookId(String bookId) {
            this.bookId = bookId;
        }

        public String getChapterId() {
            return chapterId;
        }

        public void setChapterId(String chapterId) {
            this.chapterId = chapterId;
        }

        public String getPageId() {
            return pageId;
        }

        public void setPageId(String pageId) {
            this.pageId = pageId;
        }

        public int getTaskType() {
            return taskType;
        }

        public void setTaskType(int taskType) {
            this.taskType = taskType;
        }

        public double getTaskScore() {
            return taskScore;
        }

        public void setTaskScore(double taskScore) {
            this.taskScore = taskScore;
        }

        public int getBookType() {
            return bookType;
        }

        public void setBookType(int bookType) {
            this.bookType = bookType;
        }

        public String getRoomId() {
            return roomId;
        }

        public void setRoomId(String roomId) {
            this.roomId = roomId;
        }

        public int getPlayType() {
            return playType;
        }

        public void setPlayType(int playType) {
            this.playType = playType;
        }

        public String getBookName() {
            return bookName;
        }

        public void setBookName(String bookName) {
            this.bookName = bookName;
        }

        public int getStageId() {
            return stageId;
        }

        public void setStageId(int stageId) {
            this.stageId = stageId;
        }

        public int getSubjectId() {
            return subjectId;
        }

        public void setSubjectId(int subjectId) {
            this.subjectId = subjectId;
        }

        public int getScoreTime() {
            return scoreTime;
        }

        public void setScoreTime(int scoreTime) {
            this.scoreTime = scoreTime;
        }

        public int getPublishScore() {
            return publishScore;
        }

        public void setPublishScore(int publishScore) {
            this.publishScore = publishScore;
        }

        public int getTaskStatus() {
            return taskStatus;
        }

        public void setTaskStatus(int taskStatus) {
            this.taskStatus = taskStatus;
        }

        public long getSubmitTime() {
            return submitTime;
        }

        public void setSubmitTime(long submitTime) {
            this.submitTime = submitTime;
        }

        public int getQuestionType() {
            return questionType;
        }

        public void setQuestionType(int questionType) {
            this.questionType = questionType;
        }
    }

    public String getJobName() {
        return jobName;
    }

    public void setJobName(String jobName) {
        this.jobName = jobName;

        // Setting the name also rebuilds the cached pinyin key at once: the unit is parsed, its
        // sort key lowercased, and every character outside 0-9 and a-z removed.
        PinyinSearchUnit pinginUnit = new PinyinSearchUnit(jobName);
        PinyinUtil.parse(pinginUnit);

        jobNamePinYin = PinyinUtil.getSortKey(pinginUnit).toLowerCase().replaceAll("[^0-9a-z]*", "");
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }


    public String getJobId() {
        return jobId;
    }

    public void setJobId(String jobId) {
        this.jobId = jobId;
    }

    public int getStudyPlanId() {
        return studyPlanId;
    }

    public void setStudyPlanId(int studyPlanId) {
        this.studyPlanId = studyPlanId;
    }

    public long getAriseTime() {
        return ariseTime;
    }

    public void setAriseTime(long ariseTime) {
        this.ariseTime = ariseTime;
    }

    public int getAriseType() {
        return ariseType;
    }

    public void setAriseType(int ariseType) {
        this.ariseType = ariseType;
    }

    private ExtParam extParam;

    public ExtParam getExtParam() {
        // Parses only when nothing is cached and caches the result, so a later setExtParamString
        // leaves the cached object as it is; returns null when the string is null or empty.
        if (null == extParam && !StringUtils.isEmptyOrNull(extParamString)) {
            extParam = JSON.parseObject(extParamString, ExtParam.class);
        }
        return extParam;
    }

    public void setExtParam(ExtParam param) {
        // A null param leaves extParamString unchanged while clearing the cache, so the next
        // getExtParam parses the old string again.
        if (null != param) {
            extParamString = JSON.toJSONString(param);
        }
        extParam = param;
    }

    public boolean isFinish() {
        // Needs extParam data to be present: homework counts as finished when stuStatus is 2 or
        // above (scored by the teacher), every other type when taskStatus is 1.
        if (type == TYPE_ZUOYE) {
            return getExtParam().getStuStatus() > 1;
        } else {
            return getExtParam().getTaskStatus() == 1;
        }
    }

    public void setFinish(boolean isFinish) {
        // Writes the stored flag, which isFinish() itself does not read.
        this.isFinish = isFinish;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public String getJobComment() {
        return jobComment;
    }

    public void setJobComment(String jobComment) {
        this.jobComment = jobComment;
    }

    public String getJobScore() {
        return jobScore;
    }

    public void setJobScore(String jobScore) {
        this.jobScore = jobScore;
    }

    public int getAssignId() {
        return assignId;
    }

    public void setAssignId(int assignId) {
        this.assignId = assignId;
    }

    public String getJobNamePinYin() {
        // Rebuilt when empty, including the null left by the constructor, using the same
        // derivation as setJobName.
        if (TextUtils.isEmpty(jobNamePinYin)) {
            PinyinSearchUnit pinginUnit = new PinyinSearchUnit(jobName);
            PinyinUtil.parse(pinginUnit);
            jobNamePinYin = PinyinUtil.getSortKey(pinginUnit).toLowerCase().replaceAll("[^0-9a-z]*", "");
        }
        return jobNamePinYin;
    }

    public void setJobNamePinYin(String jobNamePinYin) {
        this.jobNamePinYin = jobNamePinYin;
    }

    public String getExtParamString() {
        return extParamString;
    }

    public void setExtParamString(String extParamString) {
        this.extParamString = extParamString;
    }

    public boolean isHasStart() {
        return hasStart;
    }

    public void setHasStart(boolean hasStart) {
        this.hasStart = hasStart;
    }

    public int getDisplayOrder() {
        return displayOrder;
    }

    public void setDisplayOrder(int displayOrder) {
        this.displayOrder = displayOrder;
    }

    public Long getRowId() {
        return rowId;
    }

    public void setRowId(Long rowId) {
        this.rowId = rowId;
    }

    public boolean getIsFinish() {
        return this.isFinish;
    }

    public void setIsFinish(boolean isFinish) {
        this.isFinish = isFinish;
    }

    public boolean getHasStart() {
        return this.hasStart;
    }

    public long getSubmitTime() {
        return submitTime;
    }

    public void setSubmitTime(long submitTime) {
        this.submitTime = submitTime;
    }

    /**
     * 模考任务中判断是否绑定题库
     */
    public String getStatement() {
        return statement;
    }


    public void setStatement(String statement) {
        this.statement = statement;
    }
}
