package com.up366.logic.homework;

import com.up366.logic.homework.logic.engine.page.PageData;
import com.up366.logic.homework.logic.engine.question.QuestionHtmlMapUtils;

/**
 * A page of the exercise pager: the page, the page that shows its top question, and how the
 * screen is split. viewState bit 2 shows the small questions' pager below, bit 4 the bar that
 * drags the split; t_b is the top's share of the height.
 */
public class PagerData {
    public static final int SHOW_BOTTOM = 2;
    public static final int SHOW_DRAG = 4;

    private final PageData pageData;

    public PagerData(PageData pageData) {
        this.pageData = pageData;
    }

    public PageData getPageData() {
        return pageData;
    }

    public String getQuestionId() {
        return pageData.getTopData().getQuestion().getQuestionId();
    }

    public String getQuestionJson() {
        return pageData.getTopData().getQuestionJsonStr();
    }

    public void updateStuAnswer(String elementXml) {
        pageData.getTopData().updateStuAnswer(elementXml);
    }

    public String getTopUrl() {
        return QuestionHtmlMapUtils.convertUrlByType(pageData.getType());
    }

    public int getViewState() {
        return pageData.getBottomDatas().isEmpty() ? 0 : SHOW_BOTTOM | SHOW_DRAG;
    }

    public float getT_b() {
        return pageData.getBottomDatas().isEmpty() ? 1f : 0.5f;
    }
}
