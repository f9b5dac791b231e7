/*
 * Within this interface, lists come back only from getFlowPics and getBookTypes, since both web
 * fetch methods return void.
 */
package com.up366.logic.market.logic;

import com.up366.logic.market.logic.urlmodel.UrlBookCategoryType;
import java.util.List;

/**
 * 书城：分类和轮播图
 */
public interface IMarketMgr {
    void getFlowPicsFromWeb();

    List<FlowPic> getFlowPics(int mode);

    void getBookTypesFromWeb();

    List<UrlBookCategoryType> getBookTypes();
}

