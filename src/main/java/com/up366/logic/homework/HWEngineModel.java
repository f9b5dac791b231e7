/*
 * Integer mode codes for the homework engine; ExerciseData.generateExerciseId switches on them to
 * build record ids, and HomeworkTestData.getTip tests for MODEL_COURSE_BOOK.
 */
package com.up366.logic.homework;

public class HWEngineModel {
	public static final int MODEL_CUR_HOMEWORK = 1;
	public static final int MODEL_FINISH_HOMEWORK = 2;
	public static final int MODEL_ERRORNOTE = 3;
	public static final int MODEL_ERROR_SIMILIRA = 4;
	public static final int MODEL_COURSE_BOOK = 5;
	public static final int MODEL_SIMILAR_QUESTION = 6;
	public static final int MODEL_SELF_STUDY = 7;
	public static final int MODEL_ISMART_MYLAB = 8;
	public static final int MODEL_BOOK_TEST_CHAPTER = 9;
	public static final int MODEL_ERROR_QUE = 10;
	public static final int MODEL_ERROR_QUE_BROWSE = 11;
	public static final int MODEL_WORD_NOTE = 12;
	/**
	 * Codes 3, 4, 9 and 20 have no case in generateExerciseId, which throws for them.
	 */
	public static final int MODEL_TEACHER_PREVIEW = 20;
}
