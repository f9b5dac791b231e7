/*
 * Carries the summary shown before an order is submitted as plain mutable state: a goods list and
 * two amounts, each set and read through its own getter and setter, with no arithmetic between
 * them.
 */
package com.up366.mobile.common.logic.model;

import java.util.List;

/**
 * Goods, total price and the user's balance before an order is submitted.
 */
public class InitCreateOrder {
    /**
     * Null until setGoods runs; the setter stores the list reference it is given rather than a
     * copy.
     */
    private List<InitCreateOrderGoods> goods;
    private double totalPrice;
    private double balance;

    public InitCreateOrder() {
    }

    public List<InitCreateOrderGoods> getGoods() {
        return goods;
    }

    public void setGoods(List<InitCreateOrderGoods> goods) {
        this.goods = goods;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }
}
