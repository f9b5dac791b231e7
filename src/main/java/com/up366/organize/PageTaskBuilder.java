package com.up366.organize;

import java.util.concurrent.atomic.AtomicInteger;

public class PageTaskBuilder {
    /**
     * Ids start at 1 and rise by one per created task, so this builder never hands out the same id
     * twice.
     */
    private AtomicInteger taskIdCreator = new AtomicInteger();

    /**
     * 只允许PageTaskManager构建
     */
    protected PageTaskBuilder() {
    }


    /**
     * 创建页面任务
     *
     * @param name  任务名称
     * @param level 任务等级
     * @return PageTask
     */
    public PageTask createTask(String name, final int level) {
        // A task without a group forms its own group, named after itself, with group level 0.
        return createTask(name, level, name, 0);
    }

    /**
     * 创建页面任务并添加至组
     *
     * @param name       任务名称
     * @param level      任务等级
     * @param group      所在组(同组任务同时结束)
     * @param groupLevel 组内优先级
     * @return PageTask
     */
    public PageTask createTask(String name, final int level, String group, int groupLevel) {
        PageTask pageTask = new PageTask();
        pageTask.setTaskId(taskIdCreator.incrementAndGet());
        // State 0 is the same waiting state that PageTaskManager.wait sets.
        pageTask.setState(0);
        pageTask.setLevel(level);
        pageTask.setName(name);
        pageTask.setGroup(group);
        pageTask.setGroupLevel(groupLevel);
        return pageTask;
    }
}
