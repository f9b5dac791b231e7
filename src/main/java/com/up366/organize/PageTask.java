/*
 * Holds one page task's identity, ordering keys and run state as plain fields that callers set and
 * read. Equality and hashing use only the name, so tasks with the same name count as one in sets
 * and maps. A task whose name is null equals no task, not even itself.
 */
package com.up366.organize;

/**
 * A page task, named and ranked by level, then by level within its group. Tasks are equal when
 * their names are. States: 0 waiting, 1 ready, 2 about to run, 3 running, 4 finished, 5 cancelled.
 */
public class PageTask {
    private int taskId;
    private String name;
    private String group;
    private int level;
    private int groupLevel;
    /**
     * States 0 and 5 make every is-query false, so they show only through toString.
     */
    private int state;

    public int getTaskId() {
        return taskId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getGroupLevel() {
        return groupLevel;
    }

    public void setGroupLevel(int groupLevel) {
        this.groupLevel = groupLevel;
    }

    public void setState(int state) {
        this.state = state;
    }

    public boolean isReady() {
        return state == 1;
    }

    public boolean isWaitRunning() {
        return state == 2;
    }

    public boolean isRunning() {
        return state == 3;
    }

    public boolean isFinished() {
        return state == 4;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof PageTask && name != null && name.equals(((PageTask) o).name);
    }

    @Override
    public int hashCode() {
        // A null name hashes to 0, which agrees with equals, since equals never matches a null
        // name.
        return name == null ? 0 : name.hashCode();
    }

    @Override
    public String toString() {
        return "PageTask " + name + " state " + state;
    }
}
