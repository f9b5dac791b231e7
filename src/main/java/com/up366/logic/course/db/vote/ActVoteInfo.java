/*
 * A plain object with no table annotations. It holds a vote activity's text, choice limit, a
 * hasVoted flag, an end time and its options list.
 */
package com.up366.logic.course.db.vote;

import java.util.List;

/**
 * A vote activity with its options.
 */
public class ActVoteInfo {
    private String activityId;
    private String title;
    private String content;
    /**
     * maxChoose and hasVoted are unchecked ints. Nothing here compares maxChoose with the number
     * of options.
     */
    private int maxChoose;
    private int hasVoted;
    private long endTime;
    /**
     * Null until setOptions runs. The getter returns the stored list itself, so changes made
     * through it show in this object.
     */
    private List<ActVoteResult> options;

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getMaxChoose() {
        return maxChoose;
    }

    public void setMaxChoose(int maxChoose) {
        this.maxChoose = maxChoose;
    }

    public int getHasVoted() {
        return hasVoted;
    }

    public void setHasVoted(int hasVoted) {
        this.hasVoted = hasVoted;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public List<ActVoteResult> getOptions() {
        return options;
    }

    public void setOptions(List<ActVoteResult> options) {
        this.options = options;
    }
}
