/*
 * Holds the settings for opening a book. These are a jump target (chapter, page or task), a page
 * range, a page number, an open URL and optional exercise type and data. The constructor that
 * takes a book copies its jump targets. The predicate methods sort a request into page jump,
 * exercise, dictionary or catalog.
 */
package com.up366.mobile.book.model;

import com.up366.common.StringUtils;

import java.io.Serializable;
import java.util.Arrays;

public class OpenConfigInfo implements Serializable {
    public String title;
    public String chapterId;
    public String pageId;
    public String taskId;
    public int[] range;
    public boolean initRangeFromIntent;
    /**
     * -1 means no page is chosen, so isCatalog returns true until a page number of 0 or more is
     * set.
     */
    public int pageNo = -1;
    public String openUrl;
    public String exerciseType; //习题类型
    public String exerciseData; //习题数据

    public OpenConfigInfo() {
    }

    public OpenConfigInfo(BookInfoStudy book) {
        title = book.getBookName();
        // 跳页位置取自bookInfo
        chapterId = book.getJumpOpenChapter();
        pageId = book.getJumpOpenPage();
        taskId = book.getJumpOpenTask();
        pageNo = -1;
    }

    public boolean isOpenPage() {
        // Any one non-empty target is enough, whether chapter, page or task.
        return !StringUtils.isEmptyOrNull(chapterId) || !StringUtils.isEmptyOrNull(pageId) || !StringUtils.isEmptyOrNull(taskId);
    }

    public boolean isExercise() {
        return !StringUtils.isEmptyOrNull(exerciseType);
    }

    public boolean isDict() {
        // A dictionary request is one exact exercise type, so isDict true also means isExercise is
        // true.
        return "_TX-DICT_".equals(exerciseType);
    }

    public boolean isCatalog() {
        return pageNo < 0;
    }

    @Override
    public String toString() {
        return "OpenConfigInfo{" +
                "title='" + title + '\'' +
                ", chapterId='" + chapterId + '\'' +
                ", pageId='" + pageId + '\'' +
                ", taskId='" + taskId + '\'' +
                ", range=" + Arrays.toString(range) +
                ", initRangeFromIntent=" + initRangeFromIntent +
                ", pageNo=" + pageNo +
                ", openUrl='" + openUrl + '\'' +
                ", exerciseType='" + exerciseType + '\'' +
                ", exerciseData='" + exerciseData + '\'' +
                '}';
    }
}
