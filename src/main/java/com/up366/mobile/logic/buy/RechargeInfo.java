/*
 * Carries a recharge amount together with its batch id.
 */
package com.up366.mobile.logic.buy;

import java.io.Serializable;

public class RechargeInfo implements Serializable {
	private static final long serialVersionUID = -7580400460935069282L;

	private double money;

	private String batchid;

	public RechargeInfo() {

	}

	public RechargeInfo(double money,String batchid) {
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
	 * Rounds up to a whole number: 12.3 has fraction 0.3 > 0, so 13.3 is cast to 13, and 12.0
	 * stays 12. For -1.5 the fraction is negative, so the cast gives -1.
	 */
	public int getMoneyUp(){
		return (int)(((money-(int)money)>0)?money+1:money);
	}
}
