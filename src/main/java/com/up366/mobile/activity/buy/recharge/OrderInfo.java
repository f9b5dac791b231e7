/*
 * Parses one trade record from JSON: its time, amount, money type, record type, batch id, balance
 * and a products field kept as raw JSON text. DealLocalHistoryActivity builds one from each stored
 * or fetched record and parses products into OrderDetail rows. It then uses types, moneyAmount and
 * balance to work out the balance shown on each row. toJsonObject writes every field back under
 * the same keys except pkid.
 */
package com.up366.mobile.activity.buy.recharge;

import com.up366.common.log.Logger;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderInfo implements Serializable {
    private static final long serialVersionUID = -3273807119583542781L;

    private String pkid;

    /**
     * Kept as text; the activity copies it onto every row, and TimeUtils parses it for sorting
     * anchors and headings.
     */
    private String createOn;

    private float moneyAmount;

    private int moneyType;

    private int types;

    private String orderBatch;

    /**
     * Read from the balance key and exposed through getBlance and setBlance.
     */
    private float balance;

    /**
     * Raw JSON array text with one object per product, which the activity parses into OrderDetail
     * rows.
     */
    private String products;

    private final String kJsonCreateOn = "create_on";
    private final String kJsonMoneyAmount = "money_amount";
    private final String kJsonMoneyType = "money_type";
    private final String kJsonTypes = "types";
    private final String kJsonOrderBatch = "order_batch";
    private final String kJsonBalance = "balance";
    private final String kJsonProducts = "products";

    private final String kJsonPkid = "pkid";

    public OrderInfo() {
        super();
    }

    /**
     * Keys are read only when present. The first value that can't be converted ends parsing, is
     * logged with its stack trace, and leaves the later fields at 0 or null.
     */
    public OrderInfo(JSONObject jsonObj) {
        super();
        try {
            if (jsonObj.has(kJsonPkid)) {
                pkid = jsonObj.getString(kJsonPkid);
            }
            if (jsonObj.has(kJsonCreateOn)) {
                createOn = jsonObj.getString(kJsonCreateOn);
            }
            if (jsonObj.has(kJsonMoneyAmount)) {
                moneyAmount = (float) jsonObj.getDouble(kJsonMoneyAmount);
            }
            if (jsonObj.has(kJsonMoneyType)) {
                moneyType = jsonObj.getInt(kJsonMoneyType);
            }
            if (jsonObj.has(kJsonTypes)) {
                types = jsonObj.getInt(kJsonTypes);
            }
            if (jsonObj.has(kJsonOrderBatch)) {
                orderBatch = jsonObj.getString(kJsonOrderBatch);
            }
            if (jsonObj.has(kJsonBalance)) {
                balance = (float) jsonObj.getDouble(kJsonBalance);
            }
            if (jsonObj.has(kJsonProducts)) {
                products = jsonObj.getString(kJsonProducts);
            }
        } catch (Exception e) {
            Logger.error(e.getMessage(), e);
        }
    }

    /**
     * Returns null instead of throwing if a value can't be stored; pkid is not written, so a round
     * trip through this and the JSON constructor leaves pkid null.
     */
    public JSONObject toJsonObject() {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put(kJsonCreateOn, createOn);
            jsonObject.put(kJsonMoneyAmount, moneyAmount);
            jsonObject.put(kJsonMoneyType, moneyType);
            jsonObject.put(kJsonTypes, types);

            jsonObject.put(kJsonOrderBatch, orderBatch);
            jsonObject.put(kJsonBalance, balance);
            jsonObject.put(kJsonProducts, products);
        } catch (JSONException e) {
            Logger.error("OrderInfo.toJsonObject()", e);
            jsonObject = null;
        }
        return jsonObject;
    }

    public String getCreateOn() {
        return createOn;
    }

    public void setCreateOn(String createOn) {
        this.createOn = createOn;
    }

    public float getMoneyAmount() {
        return moneyAmount;
    }

    public void setMoneyAmount(float moneyAmount) {
        this.moneyAmount = moneyAmount;
    }

    public int getMoneyType() {
        return moneyType;
    }

    public void setMoneyType(int moneyType) {
        this.moneyType = moneyType;
    }

    public int getTypes() {
        return types;
    }

    public void setTypes(int types) {
        this.types = types;
    }

    public String getOrderBatch() {
        return orderBatch;
    }

    public void setOrderBatch(String orderBatch) {
        this.orderBatch = orderBatch;
    }

    public float getBlance() {
        return balance;
    }

    public void setBlance(float blance) {
        this.balance = blance;
    }

    public String getProducts() {
        return products;
    }

    public void setProducts(String products) {
        this.products = products;
    }

    public String getPkid() {
        return pkid;
    }

    public void setPkid(String pkid) {
        this.pkid = pkid;
    }
}
