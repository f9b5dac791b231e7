/*
 * Describes one goods line of an order as plain mutable state with a getter and setter per field;
 * it is the element type BuyGood asks fastjson to build from UserOrder.goodsList, and fastjson
 * fills it through the setters whose names match the JSON keys.
 */
package com.up366.mobile.common.logic.model;

/**
 * One of the goods of an order (UserOrder.goodsList).
 */
public class UserOrderGoods {
    /**
     * BuyGood joins these ids with commas and takes the first element's id as the product id, so
     * the order of the JSON array decides which product is used.
     */
    private int goodsId;
    private String spGoodsId;
    private String goodsName;
    private double goodsPrice;
    private String goodsVerticalImg;
    private int goodsNumber;

    public UserOrderGoods() {
    }

    public int getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

    public String getSpGoodsId() {
        return spGoodsId;
    }

    public void setSpGoodsId(String spGoodsId) {
        this.spGoodsId = spGoodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public double getGoodsPrice() {
        return goodsPrice;
    }

    public void setGoodsPrice(double goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public String getGoodsVerticalImg() {
        return goodsVerticalImg;
    }

    public void setGoodsVerticalImg(String goodsVerticalImg) {
        this.goodsVerticalImg = goodsVerticalImg;
    }

    public int getGoodsNumber() {
        return goodsNumber;
    }

    public void setGoodsNumber(int goodsNumber) {
        this.goodsNumber = goodsNumber;
    }
}
