/*
 * Maps one chapter row of the table tree_chapter_with_picture_info through xUtils annotations:
 * @Table names the table, @Id the key column, and each @Column the column its field is read from
 * and written to. Instances carry a chapter's book id, pid, name, picture URL, order, study
 * percentage and task id between the database and callers, and nothing is computed here.
 */
package com.up366.logic.flipbook.logic.listenbook.model;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

/**
 * A chapter of a book with its picture, as the catalog with pictures shows it.
 */
@Table(name = "tree_chapter_with_picture_info")
public class TreeChapterWithPictureInfo {
    /**
     * Primary key, a String taken as given, so two objects with the same id stand for the same row
     * when saved.
     */
    @Id(column = "id")
    private String id;
    @Column(column = "book_id")
    private String bookId;
    @Column(column = "pid")
    private String pid;
    @Column(column = "name")
    private String name;
    @Column(column = "picture_url")
    private String pictureUrl;
    @Column(column = "display_order")
    private int displayOrder;
    /**
     * Float column with no range set here, so whatever scale the caller stores is read back as is.
     */
    @Column(column = "unit_study_percent")
    private float unitStudyPercent;
    /**
     * Stored as an int, unlike the String ids above.
     */
    @Column(column = "task_id")
    private int taskId;
    @Column(column = "chapter_id")
    private String chapterId;
    @Column(column = "unit_over_task_num")
    private int unitOverTaskNum;
    @Column(column = "unit_task_num")
    private int unitTaskNum;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public int getDisplayOrder() {
        return displayOrder;
    }

    public void setDisplayOrder(int displayOrder) {
        this.displayOrder = displayOrder;
    }

    public float getUnitStudyPercent() {
        return unitStudyPercent;
    }

    public void setUnitStudyPercent(float unitStudyPercent) {
        this.unitStudyPercent = unitStudyPercent;
    }

    public int getTaskId() {
        return taskId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }
}
