/*
 * Holds the fields of a WeChat prepay order answer as plain strings, each behind a getter and
 * setter pair; prepayId and timeStamp match the two values WXUtil.sendPayReq takes.
 */
package com.up366.mobile.logic.account;

/**
 * A WeChat prepay order (getwxprepayidV10).
 */
public class UrlWXOrderInfo {
    private String pkid;
    private String prepayId;
    private String timeStamp;
    /**
     * Field and accessor names keep the underscore, so bean-style binding sees the property as
     * create_on.
     */
    private String create_on;
    private String products;

    public String getPkid() {
        return pkid;
    }

    public void setPkid(String pkid) {
        this.pkid = pkid;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public void setPrepayId(String prepayId) {
        this.prepayId = prepayId;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getCreate_on() {
        return create_on;
    }

    public void setCreate_on(String create_on) {
        this.create_on = create_on;
    }

    public String getProducts() {
        return products;
    }

    public void setProducts(String products) {
        this.products = products;
    }
}
