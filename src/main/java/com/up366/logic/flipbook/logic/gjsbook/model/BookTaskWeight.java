/*
 * Database row for table book_task_weight, mapped through xUtils annotations: one entry per id
 * holding the book, parent pid, finished flag, score, type, weight, mastery percent and update
 * time. Instances sort by id.
 */
package com.up366.logic.flipbook.logic.gjsbook.model;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

@Table(name = "book_task_weight")
public class BookTaskWeight implements Comparable<BookTaskWeight> {
    /**
     * The two values used for isFinished.
     */
    public static final int TASK_NO_FINISH = 0;
    public static final int TASK_FINISH = 1;

    /**
     * Primary key and also the only sort key in compareTo.
     */
    @Id(column = "id")
    private String id;

    @Column(column = "book_id")
    private String bookId;

    @Column(column = "is_finished")
    private int isFinished;

    @Column(column = "pid")
    private String pid;

    @Column(column = "score")
    private float score;

    @Column(column = "type")
    private int type; //题的类型

    @Column(column = "weight")
    private float weight; //权重

    @Column(column = "update_time")
    private long updateTime;

    /**
     * Mastery percentage for the questions, stored as a whole number.
     */
    @Column(column = "percent") //掌握度 做题掌握度
    private int percent;

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getBookId() {
        return bookId;
    }

    public void setIsFinished(int isFinished) {
        this.isFinished = isFinished;
    }

    public int getIsFinished() {
        return isFinished;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getPid() {
        return pid;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public float getScore() {
        return score;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public float getWeight() {
        return weight;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public int getPercent() {
        return percent;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    @Override
    public int compareTo(BookTaskWeight another) {
        // Plain String order, so "10" sorts before "9"; a null id on this object throws
        // NullPointerException.
        return id.compareTo(another.id);
    }
}
