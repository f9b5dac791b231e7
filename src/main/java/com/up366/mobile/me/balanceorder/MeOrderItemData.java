/*
 * Turns one UserOrder into the values an order row shows: a formatted creation time, the order
 * number, the raw status codes, the parsed goods list and totals derived from it. The constructor
 * does all of this once. getStatus then maps the two raw status fields onto one of the five ORDER_
 * constants.
 */
package com.up366.mobile.me.balanceorder;

import com.alibaba.fastjson.JSON;
import com.up366.common.TimeUtils;
import com.up366.mobile.common.logic.model.UserOrder;
import com.up366.mobile.common.logic.model.UserOrderGoods;

import java.util.ArrayList;
import java.util.List;

public class MeOrderItemData {
    /**
     * These are return values of getStatus, not raw orderStatus codes; for example, raw
     * orderStatus 4 maps to ORDER_HAS_BACK_MONEY, which is 3.
     */
    public static final int ORDER_SUCCESS = 0;
    public static final int ORDER_WAIT_TO_PAY = 1;
    public static final int ORDER_HAS_CANCEL = 2;
    public static final int ORDER_HAS_BACK_MONEY = 3;
    public static final int ORDER_UNKNOWN = 4;

    private UserOrder userOrder;
    public UserOrder getUserOrder() {
        return userOrder;
    }

    public void setUserOrder(UserOrder userOrder) {
        this.userOrder = userOrder;
    }

    // 订单详情
    private List<MeOrderNormalItemData> convert(UserOrder userOrder) {
        List<MeOrderNormalItemData> dataList = new ArrayList<>();
        // The order stores its goods as a JSON array string; each element becomes one
        // UserOrderGoods and then one row item, in array order.
        List<UserOrderGoods> goods = JSON.parseArray(userOrder.getGoodsList(), UserOrderGoods.class);
        for (UserOrderGoods good : goods) {
            dataList.add(new MeOrderNormalItemData(good));
        }
        return dataList;
    }

    // 总数量
    private List<MeOrderNormalItemData> normalItemList = new ArrayList<>();
    private int goodNum = 0;
    public int getGoodNum() {
        return goodNum;
    }
    public List<MeOrderNormalItemData> getNormalItemList() {
        return normalItemList;
    }
    public void setNormalItemList(List<MeOrderNormalItemData> normalItemList) {
        this.normalItemList = normalItemList;
    }

    // 下单时间
    private String orderTime;
    public String getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    // 订单号
    private String orderNum;
    public String getOrderNum() {
        return orderNum;
    }
    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    // 订单状态
    private int orderStatus;
    public int getOrderStatus() {
        return orderStatus;
    }
    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    private int payStatus;
    public int getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }

    // 总金额
    private double totalMoney;
    public double getTotalMoney() {
        return totalMoney;
    }

    public void setTotalMoney(double totalMoney) {
        this.totalMoney = totalMoney;
    }

    public MeOrderItemData(UserOrder userOrder) {
        this.userOrder = userOrder;
        // The creation time is shown to the minute with the yyyy-MM-dd HH:mm pattern.
        orderTime = TimeUtils.formatTime(userOrder.getCreateTime(), "yyyy-MM-dd HH:mm");
        orderStatus = userOrder.getOrderStatus();
        normalItemList = convert(userOrder);
        orderNum = userOrder.getOrderId();
        payStatus = userOrder.getPayStatus();
        // Local totals shadow the fields and are copied in at the end. For goods of 2 at 10.5 and
        // 1 at 3.0, goodNum is 3 and totalMoney is 24.0. They are computed only here, so the
        // setters do not recalculate them.
        int goodNum = 0;
        double totalMoney = 0;
        for (MeOrderNormalItemData data : normalItemList) {
            goodNum = goodNum + data.getGoodNum();
            totalMoney = totalMoney + data.getBookPrice() * data.getGoodNum();
        }
        this.goodNum = goodNum;
        this.totalMoney = totalMoney;
    }

    public int getStatus() {
        // Checked in priority order: orderStatus 4 wins over any payStatus, then orderStatus 2,
        // then orderStatus 1 with payStatus below 2. orderStatus 1 with payStatus 2 falls through
        // to ORDER_SUCCESS. Anything left, such as orderStatus 3 with payStatus 0, is
        // ORDER_UNKNOWN.
        if (orderStatus == 4) {
            return ORDER_HAS_BACK_MONEY;
        }
        if (orderStatus == 2) {
            return ORDER_HAS_CANCEL;
        }
        if (orderStatus == 1 && payStatus < 2) {
            return ORDER_WAIT_TO_PAY;
        }
        if (payStatus == 2) {
            return ORDER_SUCCESS;
        }
        return ORDER_UNKNOWN;
    }
}
