/*
 * Groups a chapter id, task id, score and percent in one object. The fields are package-private
 * and non-final, so code in the same package can change them after construction, while other code
 * reads them through the getters.
 */
package com.up366.mobile.common.event;

public class TaskScoreUpdateEvent {//作业成绩更新消息
    String chapterId;
    String taskId;
    float score;
    int percent;
    public TaskScoreUpdateEvent(String chapterId, String taskId, float score , int percent){
        this.chapterId = chapterId;
        this.taskId = taskId;
        this.score = score;
        this.percent = percent;
    }

    public String getChapterId() {
        return chapterId;
    }

    public String getTaskId() {
        return taskId;
    }

    public float getScore() {
        return score;
    }

    public int getPercent() {
        return percent;
    }
}
