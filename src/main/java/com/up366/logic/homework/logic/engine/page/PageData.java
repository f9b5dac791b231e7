package com.up366.logic.homework.logic.engine.page;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a paper: a question at the top, and below it the small questions of a composite
 * question (none for a simple one). Its type is the top question's.
 */
public class PageData {
    private final int pageIndex;
    private final QuestionDTO topData;
    private final List<QuestionDTO> bottomDatas;

    public PageData(int pageIndex, QuestionDTO topData, List<QuestionDTO> bottomDatas) {
        this.pageIndex = pageIndex;
        this.topData = topData;
        this.bottomDatas = bottomDatas == null ? new ArrayList<QuestionDTO>() : bottomDatas;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public int getType() {
        return topData.getQuestionType();
    }

    public QuestionDTO getTopData() {
        return topData;
    }

    public List<QuestionDTO> getBottomDatas() {
        return bottomDatas;
    }
}
