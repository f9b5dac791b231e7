/*
 * Builds a test chapter's pages from the paper, answer, standard and mark XML of the test data. It
 * keeps the unfiltered list in the inherited prePageDatas and serves both the visible pages and
 * the answer sheets from it.
 */
package com.up366.logic.course.logic.detail.book;

import com.up366.logic.homework.CourseBookTestData;
import com.up366.logic.homework.logic.engine.EngineHelper;
import com.up366.logic.homework.logic.engine.page.PageBuilder;
import com.up366.logic.homework.logic.engine.page.PageData;
import com.up366.logic.homework.logic.paper.answersheet.AnswerSheet;
import com.up366.logic.homework.logic.paper.answersheet.AnswerSheetBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of a course book's test chapter.
 */
public class CourseBookEngineHelper extends EngineHelper<CourseBookTestData> {

    @Override
    public void doPrepareData(CourseBookTestData testData) {
        // Overwrites any pages left from an earlier call.
        prePageDatas = PageBuilder.getSimilarQuePageDatas(testData.d.getPaperXml(), testData.d.getAnswerXml(),
                testData.d.getStandardXml(), testData.d.getMarkXml());
    }

    /**
     * Pages of type -3 are not shown.
     */
    @Override
    protected List<PageData> getPageDatas(List<PageData> prePageDatas) {
        List<PageData> pages = new ArrayList<>();
        // Null input, such as the field after clearCache, yields an empty list rather than null.
        if (prePageDatas != null) {
            for (PageData p : prePageDatas) {
                if (p.getType() != -3) {
                    pages.add(p);
                }
            }
        }
        return pages;
    }

    public List<AnswerSheet> getAnswerSheetDatas() {
        // Built from the unfiltered list, so type -3 pages still count here even though they are
        // not shown.
        return AnswerSheetBuilder.getSheetDatas(prePageDatas);
    }

    public void clearCache() {
        prePageDatas = null;
    }
}
