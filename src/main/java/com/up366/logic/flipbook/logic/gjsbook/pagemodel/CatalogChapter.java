/*
 * Represents a catalog as a tree of nodes that each wrap a ChapterInfo. `pages` holds the child
 * nodes, and `tasks` holds task children that are only counted and scored, never descended into.
 * Navigation and counting recurse through `pages` alone. countScore works bottom-up: it scores
 * each child before reading that child's score, so one call on the root fills in score and study
 * percent for the whole subtree. compareTo orders siblings by orderNo.
 */
package com.up366.logic.flipbook.logic.gjsbook.pagemodel;

import android.support.annotation.NonNull;

import com.up366.logic.flipbook.db.ChapterInfo;

import java.util.ArrayList;
import java.util.List;

public class CatalogChapter extends CatalogPage implements Comparable<CatalogChapter> {
    public List<CatalogChapter> pages = new ArrayList<>();
	public List<CatalogChapter> tasks = new ArrayList<>();

    public CatalogChapter(ChapterInfo aObj){
        obj = aObj;
    }

    /**
     * Depth-first search through `pages` in list order. Returns the first node that is a page or
     * welcome item, at any depth, or null when the subtree has none.
     */
    public CatalogChapter getNextPage(){
        for (CatalogChapter item : this.pages) {
            if(item.obj.isPage() || item.obj.isWelcome())
                return item;
            CatalogChapter page = item.getNextPage();
            if(page != null)
                return page;
        }
        return null;
    }

    /**
     * Follows only the last child at each level. If that child is neither a page nor a welcome
     * item and has no end page of its own, the result is null, even if earlier siblings hold
     * pages.
     */
    public CatalogChapter getEndPage(){
		if(pages.size() == 0) {
			return null;
		}
		CatalogChapter end = pages.get(pages.size() - 1);
		if(end.obj.isPage() || end.obj.isWelcome())
			return end;
		end = end.getEndPage();
		if(end != null)
			return end;
		return null;
	}

    /*
    返回叶子任务数，叶子任务是指没有子节点的任务
     */
	public int getTaskNum() {
		// The node's own tasks plus, recursively, the tasks under every child in `pages`. Nodes in
		// `tasks` are not descended into.
		int number = tasks.size();
		for (CatalogChapter page : pages)
			number += page.getTaskNum();
		return number;
	}

    public int getStudyTaskNum(){
        int pageStudyTaskNum = 0;
        for(CatalogChapter task : tasks)
            if(task.obj.isFinished())
                pageStudyTaskNum++;

        for(CatalogChapter page : pages)
            pageStudyTaskNum += page.getStudyTaskNum();
        return pageStudyTaskNum;
    }

    public void countScore(){
        // Task nodes and childless nodes keep the score and percent they already carry. They act
        // as the leaves whose values parents add up.
        if(pages.size() + tasks.size() == 0 || obj.isTask()) {
            return;
        }
        int chapterNum = 0;
        for(CatalogChapter page : pages) {
            if (page.obj.isChapter())
                chapterNum++;
        }
        // Children with a negative weight get an equal share instead. For example, 2 tasks and 1
        // chapter child give avgWeight = 1/3. Math.max keeps the divisor at least 1 when there are
        // no tasks or chapters.
        float avgWeight = (float)1 / (float)Math.max(1, tasks.size() + chapterNum);
        float score = 0;
        float studyPercent = 0;
        for(CatalogChapter page : pages) {
            // Recursing before reading the child ensures that a chapter's score and study percent
            // are already rolled up from its own children.
            page.countScore();
            if(page.obj.isTask())
                continue;
            if (page.obj.getWeight() < 0)
                score += page.obj.getScore() * avgWeight;
            else
                score += page.obj.getWeight() * page.obj.getScore();
            // Every non-task child in `pages` adds to studyPercent, but only chapter children
            // count in the denominator below.
            studyPercent += page.obj.getUnitStudyPercent();
        }
        for(CatalogChapter task : tasks) {
            if (task.obj.getWeight() < 0)
                score += task.obj.getScore() * avgWeight;
            else
                score += task.obj.getWeight() * task.obj.getScore();
            if(task.obj.isFinished())
                studyPercent += 1;
        }
        obj.setScore(score);
        // Worked example: 2 tasks (1 finished) and 1 chapter at 0.5 give (1 + 0.5) / 3 = 0.5.
        int denominator = tasks.size() + chapterNum;
        if(denominator == 0)
            denominator =1;
        obj.setUnitStudyPercent(studyPercent / denominator);
    }

    @Override
    public int compareTo(@NonNull CatalogChapter another) {
        // Subtraction gives ascending orderNo order.
        return obj.getOrderNo() - another.obj.getOrderNo();
    }
}
