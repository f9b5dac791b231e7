/*
 * Schedules page tasks one at a time. Tasks are kept sorted by level, then by group level, and
 * pages report state changes by task name; each ready, finished or cancel call runs a wake-up
 * pass. That pass drops finished head tasks together with their whole group, then promotes a ready
 * head and notifies listeners. All state lives in one shared instance with no synchronization.
 */
package com.up366.organize;

import android.util.SparseArray;

import com.up366.common.log.Logger;
import com.up366.organize.inter.IPageTaskManager;
import com.up366.organize.inter.PageTaskAllRunListener;
import com.up366.organize.inter.PageTaskRunListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * 页面调度管理
 */
public class PageTaskManager implements IPageTaskManager {
    /**
     * Single instance; getInst and getBuilder both go through it, so builder task ids are unique
     * for this manager.
     */
    private static PageTaskManager manager = new PageTaskManager();
    //所有全页面任务
    private List<PageTask> pageTasks = new LinkedList<>();
    //已完成的页面任务
    private List<PageTask> finishedPageTasks = new LinkedList<>();
    private PageTaskBuilder builder = new PageTaskBuilder();

    /**
     * Keyed by task id, one listener per id; a second put for the same id replaces the first.
     */
    private SparseArray<PageTaskRunListener> listeners = new SparseArray<>();
    /**
     * Insertion-ordered and deduplicated, so each listener object is notified once per pass.
     */
    private Set<PageTaskAllRunListener> allListeners = new LinkedHashSet<>();

    private PageTaskManager() {
    }

    public static PageTaskManager getInst() {
        return manager;
    }

    public static PageTaskBuilder getBuilder() {
        return manager.builder;
    }

    /**
     * 开始运行状态
     *
     * @param key 标识任务(可能为空)
     */
    @Override
    public void startRun(String key) {
        changeStage(key, 3);
    }


    /**
     * 重置状态为等待
     *
     * @param key 标识任务(可能为空)
     */
    @Override
    public void wait(String key) {
        changeStage(key, 0);
    }

    /**
     * 准备运行状态，后续唤醒等待任务也通知该页面执行
     *
     * @param key 标识任务(可能为空)
     */
    @Override
    public void ready(String key) {
        changeStage(key, 1);
        // Waking after marking lets a page that becomes ready while at the head be promoted at
        // once.
        wakeUpStart();
    }

    /**
     * 结束状态
     *
     * @param key 标识任务(可能为空)
     */
    @Override
    public void finished(String key) {
        changeStage(key, 4);
        wakeUpStart();
    }

    /**
     * 取消状态
     *
     * @param key 标识任务(可能为空)
     */
    @Override
    public void cancel(String key) {
        changeStage(key, 5);
        // Only this task moves to the finished list; its group mates stay pending, unlike the
        // group removal for finished heads.
        PageTask task = getTask(key);
        pageTasks.remove(task);
        finishedPageTasks.add(task);
        wakeUpStart();
    }

    /**
     * 添加一个页面任务
     *
     * @param pageTask 页面任务
     */
    @Override
    public IPageTaskManager addTask(PageTask pageTask) {
        // Uses equals, so a finished or cancelled task is ignored rather than queued again.
        if (finishedPageTasks.contains(pageTask)) {
            Logger.info(pageTask + " has finished ");
            return this;
        }
        pageTasks.add(pageTask);
        // Highest level first, with ties broken by highest group level; the sort is stable, so
        // equal tasks keep insertion order. E.g. A(2,0), B(2,5), C(1,9) sort to B, A, C.
        Collections.sort(pageTasks, (o1, o2) -> {
            int level = Integer.compare(o2.getLevel(), o1.getLevel());
            if (level == 0) {
                return Integer.compare(o2.getGroupLevel(), o1.getGroupLevel());
            }
            return level;
        });
        return this;
    }

    /**
     * 添加一个页面任务运行监听
     *
     * @param pageTaskId      页面任务ID
     * @param runningListener 监听回调
     */
    @Override
    public IPageTaskManager addPageTaskRunListener(int pageTaskId, PageTaskRunListener runningListener) {
        listeners.put(pageTaskId, runningListener);
        return this;
    }

    /**
     * 添加一个全部页面运行监听
     *
     * @param runningListener 监听回调
     */
    @Override
    public IPageTaskManager addPageTaskAllRunListener(PageTaskAllRunListener runningListener) {
        allListeners.add(runningListener);
        return this;
    }


    /**
     * 唤醒页面任务开始执行
     */
    @Override
    public void wakeUpStart() {
        final PageTask pageTask = loadNeedRunTask();
        if (pageTask == null) {
            return;
        }
        // Promotion goes by name, so with duplicate names the first match in priority order is
        // changed.
        if (pageTask.isReady()) {
            changeStage(pageTask.getName(), 2);
            Logger.info("PageTaskManager " + pageTask.getName() + " pageTask waitRunning ");
            //通知支页面
            notifyListener(pageTask);
        } else if (pageTask.isWaitRunning()) {
            //通知主页面（需要执行但页面未准备完成）
            notifyListener(pageTask);
        }
    }

    private void notifyListener(PageTask pageTask) {
        // A no-op default lets tasks with no registered listener pass without error.
        listeners.get(pageTask.getTaskId(), () -> {
        }).onWaitRunning();
        for (PageTaskAllRunListener listener : allListeners) {
            listener.onWaitRunning(pageTask);
        }
    }

    //修改状态
    private void changeStage(String key, int stage) {
        // A null or unknown key only logs an error and leaves every state unchanged.
        PageTask pageTask = getTask(key);
        if (pageTask == null) {
            Logger.error("changeStage error no key :" + key);
            return;
        }
        Logger.info("PageTaskManager " + key + " is  " + stage);
        pageTask.setState(stage);
    }

    //加载需要执行的页面
    private PageTask loadNeedRunTask() {
        if (pageTasks.isEmpty()) {
            Logger.info("wakeUpStart no pageTask");
            return null;
        }
        PageTask pageTask = pageTasks.get(0);
        //如果正在运行直接返回
        if (pageTask.isRunning()) return null;
        //删除所有完成任务(组完成)
        while (!pageTasks.isEmpty() && pageTasks.get(0).isFinished()) {
            // The head's whole group is retired, including members not yet finished; the loop
            // repeats until the head is unfinished.
            removeFinished(pageTasks.get(0));
        }

        if (pageTasks.isEmpty()) {
            Logger.info("wakeUpStart has clear pageTask");
            return null;
        }
        pageTask = pageTasks.get(0);

        //如果正在运行直接返回
        if (pageTask.isRunning()) return null;

        return pageTask;
    }

    //移除完成页面
    private void removeFinished(PageTask pageTask) {
        if (!pageTask.isFinished()) {
            return;
        }
        //所有同组任务
        List<PageTask> tmpList = new ArrayList<>();
        for (PageTask t : pageTasks) {
            if (t.getGroup().equals(pageTask.getGroup())) {
                tmpList.add(t);
            }
        }
        pageTasks.removeAll(tmpList);
        finishedPageTasks.addAll(tmpList);
    }

    //获取标识任务
    private PageTask getTask(String key) {
        // Scans pending tasks only, so finished or cancelled tasks can no longer be found by name.
        for (PageTask t : pageTasks) {
            if (t.getName().equals(key)) {
                return t;
            }
        }
        return null;
    }

}
