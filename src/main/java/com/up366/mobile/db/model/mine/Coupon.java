/*
 * Maps one row of the coupons table to an object for the xUtils database layer, with each
 * persisted field bound to the column named in its annotation. It holds the coupon's face value,
 * its validity window and the details of the order it was used on. All of these are exposed
 * through plain getters and setters that do no validation.
 */
package com.up366.mobile.db.model.mine;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

@Table(name = "coupons")
public class Coupon {
	/**
	 * Status codes 0, 1 and 2. Nothing in this class compares usestatus against them, so the code
	 * that fills a row decides which value it carries.
	 */
	public static int NO_USE = 0;
	public static int HAS_USE = 1;
	public static int HAS_PERIOD = 2;
	
	@Column(column = "money")
	private double money;
	/**
	 * The primary key is a string that the caller supplies. With no auto-increment, couponid must
	 * be set before the row is saved, and two objects with the same couponid refer to the same
	 * row.
	 */
	@Id(column = "couponid")
	@NoAutoIncrement
	private String couponid;
	@Column(column = "validtime")
	private String validtime;
	@Column(column = "invalidtime")
	private String invalidtime;
	@Column(column = "usetime")
	private String usetime;
	@Column(column = "useordernum")
	private String useordernum;
	/**
	 * Amounts are stored as double, so sums of money or useprice can carry binary rounding; for
	 * example, 0.1 + 0.2 gives 0.30000000000000004.
	 */
	@Column(column = "useprice")
	private double useprice;
	@Column(column = "usestatus")
	private int usestatus;
	@Column(column = "usespname")
	private String usespname;
	@Column(column = "useproductname")
	private String useproductname;

	public double getMoney() {
		return money;
	}

	public void setMoney(double money) {
		this.money = money;
	}

	public String getCouponid() {
		return couponid;
	}

	public void setCouponid(String couponid) {
		this.couponid = couponid;
	}

	public String getValidtime() {
		return validtime;
	}

	public void setValidtime(String validtime) {
		this.validtime = validtime;
	}

	public String getInvalidtime() {
		return invalidtime;
	}

	public void setInvalidtime(String invalidtime) {
		this.invalidtime = invalidtime;
	}

	public String getUsetime() {
		return usetime;
	}

	public void setUsetime(String usetime) {
		this.usetime = usetime;
	}

	public String getUseordernum() {
		return useordernum;
	}

	public void setUseordernum(String useordernum) {
		this.useordernum = useordernum;
	}

	public double getUseprice() {
		return useprice;
	}

	public void setUseprice(double useprice) {
		this.useprice = useprice;
	}

	public int getUsestatus() {
		return usestatus;
	}

	public void setUsestatus(int usestatus) {
		this.usestatus = usestatus;
	}

	public String getUsespname() {
		return usespname;
	}

	public void setUsespname(String usespname) {
		this.usespname = usespname;
	}


	public String getUseproductname() {
		return useproductname;
	}

	public void setUseproductname(String useproductname) {
		this.useproductname = useproductname;
	}


	@Override
	public String toString() {
		return "Coupons [money=" + money + ", couponid=" + couponid + ", validtime=" + validtime + ", invalidtime="
				+ invalidtime + ", usetime=" + usetime + ", useordernum=" + useordernum + ", useprice=" + useprice
				+ ", usestatus=" + usestatus + ", usespname=" + usespname + ", useproductname=" + useproductname + "]";
	}
}
