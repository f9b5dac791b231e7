/*
 * Event carrying a GoodsInfo list, an optional Response, a type code matching TYPE_MARKET or
 * TYPE_RECOMMEND, and an optional category id.
 */
package com.up366.mobile.common.event;

import com.up366.common.http.Response;
import com.up366.mobile.market.GoodsInfo;

import java.util.List;

public class GoodsListRefresh {
    public static final int TYPE_MARKET = 1;
    public static final int TYPE_RECOMMEND = 2;
    /**
     * The default of 1 equals TYPE_MARKET, but every constructor overwrites it with its argument.
     */
    private int type = 1;

    /**
     * Only the four-argument constructor sets this; in the others it stays 0.
     */
    private int categoryId;
    private final Response resp;
    private final List<GoodsInfo> goods;

    public GoodsListRefresh(Response resp, int type,  List<GoodsInfo> result) {
        this.resp = resp;
        this.type = type;
        this.goods = result;
    }

    public GoodsListRefresh(Response resp, List<GoodsInfo> result, int type, int categoryId) {
        this.type = type;
        this.categoryId = categoryId;
        this.resp = resp;
        this.goods = result;
    }

    /**
     * Without a response, getResp returns null.
     */
    public GoodsListRefresh(List<GoodsInfo> result,int type) {
        this.type=type;
        this.resp = null;
        this.goods = result;
    }

    public int getType() {
        return type;
    }

    public List<GoodsInfo> getGoods() {
        return goods;
    }

    public Response getResp() {
        return resp;
    }

    public int getCategoryId() {
        return categoryId;
    }
}
