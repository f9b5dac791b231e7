/*
 * Holds one similar-question test: book, task and question ids, unit counts and exercise data,
 * with type defaulting to SIMILAR and getTip building the prompt for unanswered questions.
 */
package com.up366.logic.homework;

/**
 * 相似题测试数据实体
 */
public class SimilarQuestionTestData {

    public static final int ERR_SIMILAR = 1;
    public static final int SIMILAR = 2;

    public int num;
    public String bookId;  //书籍id
    public String rightQusIds;
    public int type =SIMILAR;
    public int model;
    public String taskId;
    public String questionId; //试题id
    public int totalUnitCount;
    public int rightUnitCount;
    public ExerciseData d;

    public String getTip(int count) {
        return "你还有" + count + "道题还没有做，确定提交？";
    }
}
