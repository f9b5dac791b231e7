package com.up366.organize.inter;

import com.up366.organize.PageTask;

/**
 * Page tasks are driven by name through the key methods. wakeUpStart announces the
 * highest-priority task to the registered listeners.
 */
public interface IPageTaskManager {
    /**
     * 开始运行状态
     *
     * @param key 标识任务(可能为空)
     */
    void startRun(String key);

    /**
     * 重置状态为等待
     *
     * @param key 标识任务(可能为空)
     */
    void wait(String key);

    /**
     * 准备运行状态，后续唤醒等待任务也通知该页面执行
     *
     * @param key 标识任务(可能为空)
     */
    void ready(String key);

    /**
     * 结束状态
     *
     * @param key 标识任务(可能为空)
     */
    void finished(String key);

    /**
     * 取消状态
     *
     * @param key 标识任务(可能为空)
     */
    void cancel(String key);

    /**
     * 添加一个页面任务
     *
     * @param pageTask 页面任务
     */
    IPageTaskManager addTask(PageTask pageTask);

    /**
     * 添加一个页面任务运行监听
     *
     * @param pageTaskId      页面任务ID
     * @param runningListener 监听回调
     */
    IPageTaskManager addPageTaskRunListener(int pageTaskId, PageTaskRunListener runningListener);

    /**
     * 添加一个全部页面运行监听
     *
     * @param runningListener 监听回调
     */
    IPageTaskManager addPageTaskAllRunListener(PageTaskAllRunListener runningListener);

    /**
     * 唤醒页面任务开始执行
     */
    void wakeUpStart();
}
