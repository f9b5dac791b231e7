/*
 * Supplies EngineHelper with homework pages: doPrepareData builds every page from the exercise's
 * four XML texts into prePageDatas, and getPageDatas filters that list.
 */
package com.up366.logic.homework.logic.homework;

import com.up366.logic.homework.ExerciseData;
import com.up366.logic.homework.db.homework.Homework;
import com.up366.logic.homework.logic.engine.EngineHelper;
import com.up366.logic.homework.logic.engine.page.PageBuilder;
import com.up366.logic.homework.logic.engine.page.PageData;

import java.util.ArrayList;
import java.util.List;

/**
 * A homework's pages: its paper with the student's answers, and once marked the marks.
 */
public class HomeworkEngineHelper extends EngineHelper<ExerciseData> {

    @Override
    public void doPrepareData(ExerciseData d) {
        // An unparsable paper leaves an empty list rather than null.
        prePageDatas = PageBuilder.getSimilarQuePageDatas(d.getPaperXml(), d.getAnswerXml(), d.getStandardXml(), d.getMarkXml());
    }

    /**
     * Pages of type -3 are not shown.
     */
    @Override
    protected List<PageData> getPageDatas(List<PageData> prePageDatas) {
        List<PageData> pages = new ArrayList<>();
        // A null list gives an empty one rather than an error.
        if (prePageDatas != null) {
            for (PageData p : prePageDatas) {
                if (p.getType() != -3) {
                    pages.add(p);
                }
            }
        }
        return pages;
    }

    /**
     * homework and model are ignored; this returns the inherited no-argument getPageDatas result.
     */
    public List<PageData> getPageDatas(Homework homework, int model) {
        return getPageDatas();
    }
}
