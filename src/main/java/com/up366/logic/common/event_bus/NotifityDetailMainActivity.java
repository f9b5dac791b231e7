/*
 * Carries one int code, chosen by the sender from the FLAG_ constants declared here, which a
 * receiver reads back through getFlag to decide what to do next. The constructor stores any int
 * without checking it against the list.
 */
package com.up366.logic.common.event_bus;

public class NotifityDetailMainActivity {
	private final int flag;


	public NotifityDetailMainActivity(int flag) {
		this.flag = flag;
	}

	/**
	 * Codes run from 0 to 27 with no gaps, grouped by feature, so a new code should take 28 to
	 * avoid colliding with an existing value.
	 */
	public static final int FLAG_RE_DO_TEST_CHAPTER = 0;
	public static final int FLAG_NOTIFITY_FINISHED = 1;
	public static final int FLAG_SUBMIT_COURSE_BOOK = 2;
	public static final int FLAG_RE_DO_COURSE_BOOK = 3;
	public static final int FLAG_SUBMIT_HOME_WORK = 4;
	public static final int FLAG_SUBMIT_SIMILAR_QUESTION = 5;
	public static final int FLAG_SUBMIT_SELF_STUDY = 6;
	public static final int FLAG_SUBMIT_TEST_CHAPTER = 7;
	public static final int FLAG_VIEW_TEST_REPORT = 8;
	public static final int FLAG_NEXT_SIMILAR_QUESTION = 9;
	public static final int FLAG_NEXT_SELF_STUDY = 10;
	public static final int FLAG_VIEW_HOME_WORK_REPORT = 11;
	public static final int FLAG_VIEW_COURSE_BOOK_REPORT = 12;
	public static final int FLAG_SUBMIT_MY_LAB = 13;
	public static final int FLAG_SUBMIT_MY_LAB_CONTINUE_STUDY = 14;
	public static final int FLAG_SUBMIT_MY_LAB_VIEW_REPORT = 15;

	public static final int FLAG_VIEW_SELF_STUDY_REPORT = 16;
	public static final int FLAG_VIEW_SIMILAR_QUESTION_REPORT = 17;

	public static final int FLAG_SELF_STUDY_NEW = 18;
	public static final int FLAG_SIMILAR_QUESTION_NEW = 19;

	/**
	 * The error-question codes 20 to 23 and the word-note codes 24 to 27 follow the same order:
	 * entry, report, continue, then submit success.
	 */
	public static final int FLAG_ERROR_QUE = 20; //错题本  错题重做
	public static final int FLAG_ERROR_QUE_REPORT = 21;//查看错题报告
	public static final int FLAG_ERROR_QUE_AGAIN = 22;//继续做题
    public static final int FLAG_ERROR_QUE_SUBMIT_SUCCESS = 23;//错题本 提交成功

	public static final int FLAG_WORD_NOTE = 24;//正词本
	public static final int FLAG_WORD_NOTE_REPORT = 25;//正词本报告
	public static final int FLAG_WORD_NOTE_AGAIN = 26;//正词本继续记忆
	public static final int FLAG_WORD_NOTE_SUBMIT_SUCCESS = 27;//正词本记忆成功




	public int getFlag() {
		return flag;
	}

}
