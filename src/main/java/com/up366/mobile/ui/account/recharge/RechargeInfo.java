/*
 * Serializable holder of a recharge amount and batch id, passed to the recharge screen as an
 * intent extra.
 */
package com.up366.mobile.ui.account.recharge;

import java.io.Serializable;

public class RechargeInfo implements Serializable{
	
	private static final long serialVersionUID = -7580400460935069282L;
	private double money;
	private String batchid;
	
	public RechargeInfo() {
		super();
	}
	
	public RechargeInfo(double money, String batchid) {
		super();
		this.money = money;
		this.batchid = batchid;
	}
	
	public double getMoney() {
		return money;
	}
	
	public void setMoney(double money) {
		this.money = money;
	}
	
	public String getBatchid() {
		return batchid;
	}
	
	public void setBatchid(String batchid) {
		this.batchid = batchid;
	}

    /**
     * Rounds up to a whole number, e.g. 0.01 gives 1 and 49.2 gives 50.
     */
    public int getMoneyUp(){
        return (int)Math.ceil(money);
    }
}
