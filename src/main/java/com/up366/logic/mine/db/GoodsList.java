/*
 * Maps one order line to the xUtils table order_goods, keyed by id; orderId holds the owning
 * order's key, and since Order.goodsList is Transient the lines are stored in this table apart
 * from their order.
 */
package com.up366.logic.mine.db;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

/**
 * One line of an order: the goods, how many and what they cost.
 */
@Table(name = "order_goods")
public class GoodsList {
    @Id(column = "id")
    private String id;
    /**
     * Links the line to Order.orderId; nothing here checks that such an order exists.
     */
    @Column(column = "order_id")
    private String orderId;
    @Column(column = "goods_name")
    private String goodsName;
    /**
     * goodsAmount is a double and goodsNumber an int; no line total is computed from them in this
     * class.
     */
    @Column(column = "goods_amount")
    private double goodsAmount;
    @Column(column = "goods_number")
    private int goodsNumber;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public double getGoodsAmount() {
        return goodsAmount;
    }

    public void setGoodsAmount(double goodsAmount) {
        this.goodsAmount = goodsAmount;
    }

    public int getGoodsNumber() {
        return goodsNumber;
    }

    public void setGoodsNumber(int goodsNumber) {
        this.goodsNumber = goodsNumber;
    }
}
