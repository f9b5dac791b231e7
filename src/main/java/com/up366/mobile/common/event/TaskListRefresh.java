/*
 * Task-list refresh in two forms: a status alone with fetchData true, or a status with a
 * TaskInfoV2 list and Response, with fetchData false.
 */
package com.up366.mobile.common.event;

import com.up366.common.http.Response;
import com.up366.mobile.course.task.TaskInfoV2;

import java.util.List;

public class TaskListRefresh {

    private int status;

    private boolean fetchData;

    private List<TaskInfoV2> taskInfoV2s;

    private Response resp;

    /**
     * Leaves taskInfoV2s and resp null, so readers should check isFetchData() first.
     */
    public TaskListRefresh(int status){
        this.status = status;
        fetchData = true;
    }

    public TaskListRefresh(int status,List<TaskInfoV2> taskInfoV2s,Response resp){
        this.status = status;
        this.taskInfoV2s = taskInfoV2s;
        this.resp = resp;
        this.fetchData = false;
    }

    public List<TaskInfoV2> getTaskInfoV2s() {
        return taskInfoV2s;
    }

    public Response getResp() {
        return resp;
    }

    public int getStatus() {
        return status;
    }

    /**
     * True only for status 1; new TaskListRefresh(1) gives isCurrent() and isFetchData() both
     * true.
     */
    public boolean isCurrent(){
        return status == 1;
    }

    public boolean isFetchData() {
        return fetchData;
    }
}
