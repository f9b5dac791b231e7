/*
 * Holds a mutable list of TaskInfoV2 items; the no-argument constructor leaves it null until
 * setTaskInfoV2s is called.
 */
package com.up366.mobile.common.event;

import com.up366.mobile.course.task.TaskInfoV2;

import java.util.List;

public class ShowTaskAskEvent {

    private List<TaskInfoV2> taskInfoV2s;

    public ShowTaskAskEvent(){

    }


    public ShowTaskAskEvent(List<TaskInfoV2> taskInfoV2s){
        this.taskInfoV2s = taskInfoV2s;
    }

    public List<TaskInfoV2> getTaskInfoV2s() {
        return taskInfoV2s;
    }

    public void setTaskInfoV2s(List<TaskInfoV2> taskInfoV2s) {
        this.taskInfoV2s = taskInfoV2s;
    }
}
