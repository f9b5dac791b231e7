package com.up366.mobile.common.logic.model;

import com.alibaba.fastjson.JSON;
import com.up366.mobile.market.GoodsInfo;

import java.io.Serializable;
import java.util.List;

/**
 * What the confirm-buy page orders: the goods ids (comma separated) and the product they give.
 */
public class BuyGood implements Serializable {
    private final String goodsIds;
    private final int productId;

    /**
     * A book's product, whose id is also its goods id in the mall.
     */
    public BuyGood(String productId) {
        this.goodsIds = productId;
        this.productId = Integer.parseInt(productId);
    }

    public BuyGood(GoodsInfo goodsInfo) {
        this.goodsIds = String.valueOf(goodsInfo.getGoodsId());
        this.productId = goodsInfo.getGoodsId();
    }

    /**
     * An unpaid order, bought again with the same goods.
     */
    public BuyGood(UserOrder order) {
        List<UserOrderGoods> goods = JSON.parseArray(order.getGoodsList(), UserOrderGoods.class);
        StringBuilder ids = new StringBuilder();
        for (UserOrderGoods g : goods) {
            ids.append(ids.length() == 0 ? "" : ",").append(g.getGoodsId());
        }
        this.goodsIds = ids.toString();
        this.productId = goods.isEmpty() ? 0 : goods.get(0).getGoodsId();
    }

    public String getGoodsIds() {
        return goodsIds;
    }

    public int getProductId() {
        return productId;
    }
}
