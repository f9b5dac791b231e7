package com.up366.mobile.logic.account.buy;

import com.up366.mobile.db.model.mine.Coupon;
import com.up366.mobile.db.model.mine.Product;

import java.util.ArrayList;
import java.util.List;

/**
 * An order as the server makes or pays it: code 0 bought, 1 waiting for payment (batchId, total,
 * the balance, the coupons that fit and the products), any other code an error told by info.
 */
public class UrlCreateOrder {
    private int code;
    private String info;
    private String batchId;
    private double totalprice;
    private double balance;
    private List<Coupon> coupons = new ArrayList<>();
    private List<Product> products = new ArrayList<>();

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getBatchId() {
        return batchId;
    }

    public void setBatchId(String batchId) {
        this.batchId = batchId;
    }

    public double getTotalprice() {
        return totalprice;
    }

    public void setTotalprice(double totalprice) {
        this.totalprice = totalprice;
    }

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public List<Coupon> getCoupons() {
        return coupons;
    }

    public void setCoupons(List<Coupon> coupons) {
        this.coupons = coupons;
    }

    public List<Product> getProducts() {
        return products;
    }

    public void setProducts(List<Product> products) {
        this.products = products;
    }
}
