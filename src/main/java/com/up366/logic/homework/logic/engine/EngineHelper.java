package com.up366.logic.homework.logic.engine;

import com.up366.logic.homework.logic.engine.page.PageData;

import java.util.List;

/**
 * Prepares a paper's pages from its data (T) once; the subclass decides which pages are shown.
 */
public abstract class EngineHelper<T> {
    protected List<PageData> prePageDatas;

    public abstract void doPrepareData(T data);

    protected abstract List<PageData> getPageDatas(List<PageData> prePageDatas);

    /**
     * The pages to show.
     */
    public List<PageData> getPageDatas() {
        return getPageDatas(prePageDatas);
    }
}
