/*
 * Event carrying a GoodsCategory list and, optionally, the Response it came with.
 */
package com.up366.mobile.common.event;

import com.up366.common.http.Response;
import com.up366.mobile.market.GoodsCategory;

import java.util.List;

public class GoodsCategoryListRefresh {
    private final List<GoodsCategory> types;
    private Response resp;

    /**
     * With this constructor resp stays null, so getResp returns null.
     */
    public GoodsCategoryListRefresh(List<GoodsCategory> types) {
        this.types = types;
    }

    public GoodsCategoryListRefresh(List<GoodsCategory> types, Response resp) {
        this.types = types;
        this.resp = resp;
    }

    public List<GoodsCategory> getTypes() {
        return types;
    }

    public Response getResp() {
        return resp;
    }
}
