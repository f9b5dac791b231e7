/*
 * Describes one item offered before ordering as plain mutable state: id, name, price, image
 * reference and validity period, each with its own getter and setter and no checks.
 */
package com.up366.mobile.common.logic.model;

/**
 * One of the goods about to be ordered; validTime is in days.
 */
public class InitCreateOrderGoods {
    private int goodsId;
    private String goodsName;
    /**
     * Held as a double, so a sum over several prices can carry binary floating-point rounding and
     * may not come out exact.
     */
    private double goodsPrice;
    private String goodsVerticalImg;
    /**
     * Stays at 0 when no setter runs.
     */
    private int validTime;

    public InitCreateOrderGoods() {
    }

    public int getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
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

    public int getValidTime() {
        return validTime;
    }

    public void setValidTime(int validTime) {
        this.validTime = validTime;
    }
}
