/*
 * Pairs the response of a goods-description request with the parsed description, both final and
 * read through getters; nothing checks either, so null arrives as posted.
 */
package com.up366.mobile.common.event;

import com.up366.common.http.Response;
import com.up366.mobile.market.GoodsDescInfo;

/**
 * Result of fetching a goods description.
 */
public class GoodsDescRefresh {
    private final Response resp;
    private final GoodsDescInfo goodsDesc;

    public GoodsDescRefresh(Response resp, GoodsDescInfo goodsDesc) {
        this.resp = resp;
        this.goodsDesc = goodsDesc;
    }

    public Response getResp() {
        return resp;
    }

    public GoodsDescInfo getGoodsDesc() {
        return goodsDesc;
    }
}
