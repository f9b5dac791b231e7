package com.up366.logic.mine.logic.account;

/**
 * An unpaid order ready to pay: its payment record and the kind of money (024 the account's balance).
 */
public class UrlMyNoPayOrder {
    private String recId;
    private String moneyType;
    private double amount;

    public String getRecId() {
        return recId;
    }

    public void setRecId(String recId) {
        this.recId = recId;
    }

    public String getMoneyType() {
        return moneyType;
    }

    public void setMoneyType(String moneyType) {
        this.moneyType = moneyType;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }
}
