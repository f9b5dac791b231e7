/*
 * Holds one row of the trade history. A products JSON entry supplies the product's name, price and
 * appid, and DealLocalHistoryActivity sets the record-level values afterwards: create time, record
 * amount, type and the balance after the trade. The JSON constructor and toJsonObject cover only
 * the three product keys, so the other fields are neither read from nor written to JSON.
 */
package com.up366.mobile.activity.buy.recharge;

import com.up366.common.log.Logger;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetail implements Serializable {

    private static final long serialVersionUID = -8394527906506174791L;
    /**
     * The activity negates the starting running amount for this type, and the adapter compares
     * rows with the same value, 10, to show an incoming badge.
     */
    public static final int ORDER_TYPE_IN = 0x0a;

    // 课程实际支付金额
    private float productPrice;

    // 课程名称
    private String productName;

    // 订单关联的appid
    private int appid;

    // 交易金额(充值金额)
    private float moneyAmount;

    // 交易类型(0x0a:充值)
    private int types;

    // 用户账户中的金额
    private float userAccount;

    // 下单时间
    private String createTime;

    private final String kJsonProductPrice = "product_price";
    private final String kJsonProductName = "product_name";
    private final String kJsonAppid = "appid";

    public OrderDetail() {
        super();
    }

    /**
     * Each key is read only if present, so a missing key leaves 0 or null. A value that can't be
     * converted stops parsing at that key and is logged, and fields read before it are kept.
     */
    public OrderDetail(JSONObject jsonObj) {
        super();
        try {
            if (jsonObj.has(kJsonProductPrice)) {
                productPrice = (float) jsonObj.getDouble(kJsonProductPrice);
            }
            if (jsonObj.has(kJsonProductName)) {
                productName = jsonObj.getString(kJsonProductName);
            }
            if (jsonObj.has(kJsonAppid)) {
                appid = jsonObj.getInt(kJsonAppid);
            }
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }

    /**
     * Returns null instead of throwing when a value can't be stored (a NaN price, for example), so
     * callers must check for null.
     */
    public JSONObject toJsonObject() {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put(kJsonProductPrice, productPrice);
            jsonObject.put(kJsonProductName, productName);
            jsonObject.put(kJsonAppid, appid);
        } catch (JSONException e) {
            Logger.error("OrderDetail.toJsonObject()", e);
            jsonObject = null;
        }
        return jsonObject;
    }

    public float getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(float productPrice) {
        this.productPrice = productPrice;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public int getAppid() {
        return appid;
    }

    public void setAppid(int appid) {
        this.appid = appid;
    }

    public float getMoneyAmount() {
        return moneyAmount;
    }

    public void setMoneyAmount(float moneyAmount) {
        this.moneyAmount = moneyAmount;
    }

    public int getTypes() {
        return types;
    }

    public void setTypes(int types) {
        this.types = types;
    }

    public float getUserAccount() {
        return userAccount;
    }

    public void setUserAccount(float userAccount) {
        this.userAccount = userAccount;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }


}
