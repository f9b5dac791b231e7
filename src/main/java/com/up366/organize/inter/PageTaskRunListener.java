/*
 * Per-task callback, looked up by task id when wake-up selects that task.
 */
package com.up366.organize.inter;

/**
 * 页面任务运行管理监听
 */
public interface PageTaskRunListener {
    void onWaitRunning();
}
