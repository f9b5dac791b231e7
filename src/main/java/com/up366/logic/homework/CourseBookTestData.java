/*
 * Public-field holder for a course-book exercise run: task, book, chapter, course and stage
 * identifiers, the model code and an ExerciseData.
 */
package com.up366.logic.homework;

public class CourseBookTestData {
    public String taskId;
    public ExerciseData d;
    public String bookId;
    public String chapterId;
    public String chapterName;
    public String title;
    public int courseId;
    public int model;
    public int stageId;
    public String taskNo;
}
