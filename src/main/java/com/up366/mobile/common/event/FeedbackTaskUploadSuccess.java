/*
 * Immutable event carrying the task id string given at construction.
 */
package com.up366.mobile.common.event;

public class FeedbackTaskUploadSuccess {
    private final String taskId;
    public FeedbackTaskUploadSuccess(String taskId){
        this.taskId = taskId;
    }

    public String getTaskId(){
        return taskId;
    }
}
