/*
 * Maps an order to the xUtils table my_order keyed by orderId; only the annotated columns are
 * saved, while goodsList and viewType are Transient, so an order loaded from the table has no
 * lines and a viewType of 0 until a caller sets them. Its lines live in GoodsList rows that point
 * back through orderId.
 */
package com.up366.logic.mine.db;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;

import java.util.List;

/**
 * An order of the store with its goods. payStatus 0 unpaid, 2 paid; orderStatus 2 cancelled.
 */
@Table(name = "my_order")
public class Order {
    @Id(column = "order_id")
    private String orderId;
    @Column(column = "type")
    private int type;
    /**
     * The setter accepts any int, so values other than 0 and 2 pass through unchecked.
     */
    @Column(column = "pay_status")
    private int payStatus;
    @Column(column = "order_status")
    private int orderStatus;
    /**
     * A stored total, not a sum of goodsList; nothing keeps the two in step, so lines of 10.0 and
     * 5.0 can sit beside any amount here.
     */
    @Column(column = "order_goods_amount")
    private double orderGoodsAmount;
    @Column(column = "create_time")
    private long createTime;
    /**
     * Not a column; it is null unless a caller sets it.
     */
    @Transient
    private List<GoodsList> goodsList;
    @Transient
    private int viewType;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public double getOrderGoodsAmount() {
        return orderGoodsAmount;
    }

    public void setOrderGoodsAmount(double orderGoodsAmount) {
        this.orderGoodsAmount = orderGoodsAmount;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public List<GoodsList> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<GoodsList> goodsList) {
        this.goodsList = goodsList;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
