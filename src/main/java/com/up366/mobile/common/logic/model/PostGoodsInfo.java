/*
 * Pairs one goods id with a quantity; both are set by the constructor and can be changed later
 * through setters, with no range checks.
 */
package com.up366.mobile.common.logic.model;

/**
 * Goods and count in a submitted order.
 */
public class PostGoodsInfo {
    /**
     * Kept as a string here, while InitCreateOrderGoods and UserOrderGoods hold the goods id as an
     * int.
     */
    private String goodsId;
    private int goodsNumber;

    public PostGoodsInfo(String goodsId, int goodsNumber) {
        this.goodsId = goodsId;
        this.goodsNumber = goodsNumber;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public int getGoodsNumber() {
        return goodsNumber;
    }

    public void setGoodsNumber(int goodsNumber) {
        this.goodsNumber = goodsNumber;
    }
}
