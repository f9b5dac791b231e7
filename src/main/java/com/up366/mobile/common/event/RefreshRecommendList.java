package com.up366.mobile.common.event;

import com.up366.mobile.market.GoodsCategory;

/**
 * Posted when another stage or category of recommended books is chosen.
 */
public class RefreshRecommendList {
    private final GoodsCategory stage;
    private final GoodsCategory child;

    public RefreshRecommendList(GoodsCategory stage, GoodsCategory child) {
        this.stage = stage;
        this.child = child;
    }
}
