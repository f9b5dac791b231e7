/*
 * Builds a catalog tree node around a ChapterInfo with two child lists: pages for nested non-task
 * nodes and tasks for task nodes. The navigation methods walk pages to find the first or last page
 * entry, and the counting methods sum tasks and finished tasks over the subtree. countScore rolls
 * scores, progress and the latest study date up from the children into this node's taskInfo.
 * taskInfo must be set on every node that scoring or finished counting reads.
 */
package com.up366.mobile.book.model;

import java.util.ArrayList;
import java.util.List;

public class CatalogChapter extends CatalogPage implements Comparable<CatalogChapter> {
    public List<CatalogChapter> pages = new ArrayList<>();
    public List<CatalogChapter> tasks = new ArrayList<>();

    public BookTaskFinishedInfo taskInfo;

    public CatalogChapter(ChapterInfo pChapterInfo) {
        this.obj = pChapterInfo;
    }

    /**
     * Searches depth first in list order: a page child is returned at once, any other child is
     * searched in turn, and null means the subtree holds no page.
     */
    public CatalogChapter getNextPage() {
        for (CatalogChapter p : pages) {
            if (!p.obj.isPage() && !p.obj.isWelcome()) {
                CatalogChapter pagev = p.getNextPage();
                if (pagev != null) {
                    return pagev;
                }
            } else {
                return p;
            }
        }
        return null;
    }

    /**
     * Checks only the last child, descending through non-page nodes from the end; null when there
     * are no children or that last branch has no page.
     */
    public CatalogChapter getEndPage() {
        if (pages.size() == 0) {
            return null;
        }
        CatalogChapter page = pages.get(pages.size() - 1);
        if (!page.obj.isPage() && !page.obj.isWelcome()) {
            CatalogChapter pagev = page.getEndPage();
            if (pagev != null) {
                return pagev;
            }
        } else {
            return page;
        }
        return null;
    }

    public int getTaskNum() {
        int sum = tasks.size();
        for (CatalogChapter p : pages) {
            sum += p.getTaskNum();
        }
        return sum;
    }

    public int getStudyTaskNum() {
        int sum = 0;
        for (CatalogChapter p : tasks) {
            if (p.isFinished()) {
                sum++;
            }
        }
        for (CatalogChapter p : pages) {
            sum += p.getStudyTaskNum();
        }
        return sum;
    }

    private boolean isFinished() {
        return taskInfo.getAddDate() > 0;
    }

    /**
     * Children are scored first, so each chapter child's score, study date and unitStudyPercent
     * are current when they are read here. A task node, or a node without children, keeps its
     * taskInfo unchanged.
     */
    public void countScore() {
        int size = pages.size() + tasks.size();
        if (size == 0) {
            return;
        }

        if (this.obj.isTask()) {
            return;
        }
        int pSize = 0;
        for (CatalogChapter catalogChapter : pages) {
            if (catalogChapter.obj.isChapter()) {
                pSize++;
            }
        }
        // The divisor counts tasks and chapter children only and is never below 1. With 2
        // unweighted tasks and 1 chapter child, avg is 1/3, so scores 90, 60 and 30 give 60.
        size = tasks.size() + pSize;
        size = size == 0 ? 1 : size;
        float avg = 1f / size;
        float curScore = 0;
        float unitPro = 0;
        long studyDate = 0;
        for (CatalogChapter task : pages) {

            task.countScore();
            if (task.obj.isTask()) {
                continue;
            }
            if (task.obj.getWeight() < 0) {
                curScore += task.taskInfo.getScore() * avg;
            } else {
                curScore += task.obj.getWeight() * task.taskInfo.getScore();
            }
            unitPro += task.obj.getUnitStudyPercent();
            studyDate = Math.max(studyDate, task.taskInfo.getStudyDate());

        }
        for (CatalogChapter task : tasks) {
            if (task.obj.getWeight() < 0) {
                curScore += task.taskInfo.getScore() * avg;
            } else {
                curScore += task.obj.getWeight() * task.taskInfo.getScore();
            }
            if (task.isFinished()) {
                unitPro += 1;
                studyDate = Math.max(studyDate, task.taskInfo.getStudyDate());
            }

        }

        taskInfo.setScore(curScore);
        taskInfo.setStudyDate(studyDate);
        // One finished task, one unfinished task and a chapter child at 0.5 give unitPro 1.5 over
        // 3: progress 0.5 and percent 50.
        avg = tasks.size() + pSize;
        avg = avg == 0 ? 1 : avg;
        obj.setUnitStudyPercent(unitPro / avg);
        taskInfo.setPercent((int) (100 * unitPro / avg));
    }

    /**
     * Sorts ascending by display order, so the result is negative when this node comes first.
     */
    @Override
    public int compareTo(CatalogChapter catalogChapter) {
        return obj.getDisplayOrder() - catalogChapter.obj.getDisplayOrder();
    }


    public void setTaskInfo(BookTaskFinishedInfo rtfi) {
        this.taskInfo = rtfi;
    }

}
