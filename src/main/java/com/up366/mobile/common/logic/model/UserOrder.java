/*
 * Mirrors one stored order as plain mutable state: twenty-five fields, a no-argument constructor,
 * an all-fields constructor and a getter and setter per field. No method computes one field from
 * another, so amounts such as orderAmount, orderDiscount and payAmount are kept exactly as
 * supplied and never checked against each other. The goods stay as one JSON string in goodsList;
 * BuyGood parses it with fastjson into UserOrderGoods items when the same goods are ordered again.
 */
package com.up366.mobile.common.logic.model;

/**
 * An order of the user (mall order list), stored in table user_order; goodsList holds the goods as JSON.
 */
public class UserOrder {
    /**
     * A boxed Long, unlike the other numbers, so it alone can hold null; the no-argument
     * constructor leaves it null while every primitive field starts at 0.
     */
    private Long rowId;
    private String orderId;
    private String auditorId;
    private int bonus;
    /**
     * The three time fields are plain longs stored as given; nothing here converts or compares
     * them.
     */
    private long confirmTime;
    private long createTime;
    private String creatorId;
    private String fullName;
    /**
     * JSON array text of the order's goods; BuyGood joins the goodsId of each element, so
     * "[{goodsId:3},{goodsId:5}]" gives goods ids "3,5" and product id 3, while an empty array
     * gives an empty string and product id 0.
     */
    private String goodsList;
    private double integral;
    private double integralMoney;
    private int isAgent;
    /**
     * Held as an int, unlike the double amounts around it; the class neither converts nor checks
     * it.
     */
    private int moneyPaid;
    private double orderAmount;
    private double orderDiscount;
    private double orderGoodsAmount;
    private String orderSn;
    private int orderStatus;
    private double payAmount;
    private int payStatus;
    private long payTime;
    private String type;
    private String userId;
    private String userName;
    /**
     * Stored apart from orderGoodsAmount; neither is computed from the goods in goodsList.
     */
    private double goodsAmount;

    public UserOrder() {
    }

    /**
     * Takes all twenty-five values positionally in the fields' declaration order, so a call that
     * swaps two arguments of the same type, such as two doubles or two longs, still compiles and
     * stores them in the wrong fields.
     */
    public UserOrder(Long rowId, String orderId, String auditorId, int bonus, long confirmTime, long createTime, String creatorId, String fullName, String goodsList, double integral, double integralMoney, int isAgent, int moneyPaid, double orderAmount, double orderDiscount, double orderGoodsAmount, String orderSn, int orderStatus, double payAmount, int payStatus, long payTime, String type, String userId, String userName, double goodsAmount) {
        this.rowId = rowId;
        this.orderId = orderId;
        this.auditorId = auditorId;
        this.bonus = bonus;
        this.confirmTime = confirmTime;
        this.createTime = createTime;
        this.creatorId = creatorId;
        this.fullName = fullName;
        this.goodsList = goodsList;
        this.integral = integral;
        this.integralMoney = integralMoney;
        this.isAgent = isAgent;
        this.moneyPaid = moneyPaid;
        this.orderAmount = orderAmount;
        this.orderDiscount = orderDiscount;
        this.orderGoodsAmount = orderGoodsAmount;
        this.orderSn = orderSn;
        this.orderStatus = orderStatus;
        this.payAmount = payAmount;
        this.payStatus = payStatus;
        this.payTime = payTime;
        this.type = type;
        this.userId = userId;
        this.userName = userName;
        this.goodsAmount = goodsAmount;
    }

    public Long getRowId() {
        return rowId;
    }

    public void setRowId(Long rowId) {
        this.rowId = rowId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getAuditorId() {
        return auditorId;
    }

    public void setAuditorId(String auditorId) {
        this.auditorId = auditorId;
    }

    public int getBonus() {
        return bonus;
    }

    public void setBonus(int bonus) {
        this.bonus = bonus;
    }

    public long getConfirmTime() {
        return confirmTime;
    }

    public void setConfirmTime(long confirmTime) {
        this.confirmTime = confirmTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getCreatorId() {
        return creatorId;
    }

    public void setCreatorId(String creatorId) {
        this.creatorId = creatorId;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    /**
     * Returns the raw JSON text; callers parse it themselves, as BuyGood does, and BuyGood reads a
     * goodsId number from every element.
     */
    public String getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(String goodsList) {
        this.goodsList = goodsList;
    }

    public double getIntegral() {
        return integral;
    }

    public void setIntegral(double integral) {
        this.integral = integral;
    }

    public double getIntegralMoney() {
        return integralMoney;
    }

    public void setIntegralMoney(double integralMoney) {
        this.integralMoney = integralMoney;
    }

    public int getIsAgent() {
        return isAgent;
    }

    public void setIsAgent(int isAgent) {
        this.isAgent = isAgent;
    }

    public int getMoneyPaid() {
        return moneyPaid;
    }

    public void setMoneyPaid(int moneyPaid) {
        this.moneyPaid = moneyPaid;
    }

    public double getOrderAmount() {
        return orderAmount;
    }

    public void setOrderAmount(double orderAmount) {
        this.orderAmount = orderAmount;
    }

    public double getOrderDiscount() {
        return orderDiscount;
    }

    public void setOrderDiscount(double orderDiscount) {
        this.orderDiscount = orderDiscount;
    }

    public double getOrderGoodsAmount() {
        return orderGoodsAmount;
    }

    public void setOrderGoodsAmount(double orderGoodsAmount) {
        this.orderGoodsAmount = orderGoodsAmount;
    }

    public String getOrderSn() {
        return orderSn;
    }

    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public double getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(double payAmount) {
        this.payAmount = payAmount;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }

    public long getPayTime() {
        return payTime;
    }

    public void setPayTime(long payTime) {
        this.payTime = payTime;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public double getGoodsAmount() {
        return goodsAmount;
    }

    public void setGoodsAmount(double goodsAmount) {
        this.goodsAmount = goodsAmount;
    }
}
