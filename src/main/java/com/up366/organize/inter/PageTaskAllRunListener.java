/*
 * Receives whichever task each wake-up pass selects, not one specific page.
 */
package com.up366.organize.inter;

import com.up366.organize.PageTask;

/**
 * 全部页面任务运行管理监听
 * 导航使用，页面使用PageTaskRunListener监听
 */
public interface PageTaskAllRunListener {
    void onWaitRunning(PageTask pageTask);
}
