/*
 * Holds one goods item's id and its description text as a plain bean, with a getter and setter per
 * field and no checks on either value.
 */
package com.up366.mobile.market;

/**
 * The description (html) of goods in the mall.
 */
public class GoodsDescInfo {
    private int goodsId;
    private String goodsDesc;

    public int getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsDesc() {
        return goodsDesc;
    }

    public void setGoodsDesc(String goodsDesc) {
        this.goodsDesc = goodsDesc;
    }
}
