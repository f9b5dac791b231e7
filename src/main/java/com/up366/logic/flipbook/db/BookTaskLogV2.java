/*
 * Stores one row per task in book_task_log_v2, keyed by taskId, with accumulated study seconds,
 * score, answers and timestamps for a book task. Study time accumulates through addStudyTime,
 * which turns millisecond deltas into whole seconds. setStudyDate truncates to whole seconds. guid
 * and fileUrls are transient and are lost when a row is reloaded.
 */
package com.up366.logic.flipbook.db;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;
import com.umeng.analytics.MobclickAgent;
import com.up366.common.global.GB;
import com.up366.logic.common.utils.TimeMgr;

@Table(name = "book_task_log_v2")
public class BookTaskLogV2 {
    /**
     * Primary key, so a task has at most one row and taskId must be set before saving.
     */
    @Id(column = "task_id")
    private String taskId;

    /**
     * setStudyTime replaces the total, while addStudyTime adds to it.
     */
    @Column(column = "study_time")
    private int studyTime;        // 作业答题时长,单位秒
	/**
	 * Milliseconds with the sub-second part cut off by setStudyDate.
	 */
	@Column(column = "study_date")
	private long studyDate;

    @Column(column = "score")
    private float score;           // 用户得分

    @Column(column = "answers")
    private String answers;

	@Column(column = "add_time")
	private long addTime;

    @Transient
    private String fileUrls;

    @Column(column = "book_id")
    private String bookId;

    /**
     * Not persisted; BookTaskLogHistory copies it as its own key, so it must be set after loading
     * and before archiving.
     */
    @Transient
    private String guid;

	@Column(column = "task_no")
	private String taskNo;

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setStudyTime(int studyTime) {
        this.studyTime = studyTime;
    }

    public int getStudyTime() {
        return studyTime;
    }

    public void setAnswers(String answers) {
        this.answers = answers;
    }

    public String getAnswers() {
        return answers;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public float getScore() {
        return score;
    }

	public void setAddTime(long date) {
		this.addTime = date;
	}

	public long getAddTime() {
		return addTime;
	}

	/**
	 * Takes milliseconds. A negative value is reported to Umeng along with the TimeMgr change log
	 * and is then counted as 10000 ms, i.e. 10 seconds. Integer division drops the remainder on
	 * each call: 2500 adds 2, and two calls of 1500 add 2 in total, not 3.
	 */
	public void addStudyTime(long value) {
	    if (value < 0) {
			MobclickAgent.reportError(GB.getCallBack().getContext(),
					new IllegalStateException("用户学习时长错误:" + value + "\n" + TimeMgr.getTimeMgrChangeLog()));
	    	value = 10 * 1000;
		}
		this.studyTime += value / 1000;
	}

	public long getStudyDate() {
		return studyDate;
	}

	public void setStudyDate(long studyDate) {
		// Example: 1234567 becomes 1234000.
		this.studyDate = studyDate / 1000 * 1000;//精确到1秒
	}

	public String getBookId() {
		return bookId;
	}

	public void setBookId(String bookId) {
		this.bookId = bookId;
	}

	public String getGuid() {
		return guid;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public void setTaskNo(String taskNo) {
		this.taskNo = taskNo;
	}

	public String getTaskNo() {
		return taskNo;
	}

	public String getFileUrls() {
		return fileUrls;
	}

	public void setFileUrls(String fileUrls) {
		this.fileUrls = fileUrls;
	}
}
