/*
 * Maps the products table, where each row is keyed by pid and carries a price, a name, an app id
 * and a pkid that links it to a row of accounttransactioninfo. Many fields are marked Transient
 * and live only in memory. They mirror the transaction's date, amount, money type, status, batch
 * and balance, so one object can hold both product and payment details, plus a display flag and
 * extra ids. toString prints both stored and in-memory fields.
 */
package com.up366.mobile.db.model.mine;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;

import java.io.Serializable;

@Table(name = "products")
public class Product implements Serializable {

	/**
	 * The spid values are kept as strings, so they compare by exact text: "0001" and "1" are
	 * different values.
	 */
	public static final String DEFAULT_SPID = "0001";
	public static final String VCOURSE_SPID = "10";
	public static final String FLIPBOOK_SPID = "9";
	private static final long serialVersionUID = -2768503166349466112L;
	// 产品主键
	@Id(column = "pid")
	@NoAutoIncrement
	private String pid;
	
	/**
	 * This column is not unique. It is the column the Transaction finder matches, so several
	 * products can share one pkid and all of them load into the same transaction's list.
	 */
	@Column(column = "pkid")
	private int pkid;
	@Transient
	private String create_on;
	// 支付金额
	@Transient
	private double money_amount;
	// 支付类型
	@Transient
	private String money_type;
	// 状态
	@Transient
	private int types;
	// 批次号
	@Transient
	private String order_batch;
	// 余额
	@Transient
	private double balance;
	@Column(column = "product_price")
	private double product_price;
	@Column(column = "product_name")
	private String product_name;
	// 临时字段
	@Transient
	private Boolean time_label = false;
	
	/**
	 * productId and spid are not stored. After a reload from the table they are 0 and null, and
	 * the code that builds the object must set them again.
	 */
	@Transient
	private int productId;
	@Transient
	private String spid;
	
	/**
	 * This field is separate from product_name. Setting one does not change the other, and
	 * toString shows both.
	 */
	private String productName;
	
	@Column(column = "appid")
	private int appid;

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getCreate_on() {
		return create_on;
	}

	public void setCreate_on(String create_on) {
		this.create_on = create_on;
	}

	public double getMoney_amount() {
		return money_amount;
	}

	public void setMoney_amount(double money_amount) {
		this.money_amount = money_amount;
	}

	public String getMoney_type() {
		return money_type;
	}

	public void setMoney_type(String money_type) {
		this.money_type = money_type;
	}

	public int getTypes() {
		return types;
	}

	public void setTypes(int types) {
		this.types = types;
	}

	public String getOrder_batch() {
		return order_batch;
	}

	public void setOrder_batch(String order_batch) {
		this.order_batch = order_batch;
	}

	public double getBalance() {
		return balance;
	}

	public void setBalance(double balance) {
		this.balance = balance;
	}


	/**
	 * Returns the boxed Boolean. It starts as false, but setTime_label accepts null, and unboxing
	 * a null in a condition throws NullPointerException.
	 */
	public Boolean getTime_label() {
		return time_label;
	}

	public void setTime_label(Boolean time_label) {
		this.time_label = time_label;
	}

	public int getPkid() {
		return pkid;
	}

	public void setPkid(int pkid) {
		this.pkid = pkid;
	}

	public int getAppid() {
		return appid;
	}

	public void setAppid(int appid) {
		this.appid = appid;
	}

	public double getProduct_price() {
		return product_price;
	}

	public void setProduct_price(double product_price) {
		this.product_price = product_price;
	}

	public String getProduct_name() {
		return product_name;
	}

	public void setProduct_name(String product_name) {
		this.product_name = product_name;
	}

	public int getProductId() {
		return productId;
	}

	public void setProductId(int productId) {
		this.productId = productId;
	}

	public String getSpid() {
		return spid;
	}

	public void setSpid(String spid) {
		this.spid = spid;
	}

	@Override
	public String toString() {
		return "Product [pid=" + pid + ", pkid=" + pkid + ", appid=" + appid + ", product_price=" + product_price
				+ ", product_name=" + product_name + ", create_on=" + create_on + ", money_amount=" + money_amount
				+ ", money_type=" + money_type + ", types=" + types + ", order_batch=" + order_batch + ", balance="
				+ balance + ", productId=" + productId + ", spid=" + spid + ", productName=" + productName
				+ ", time_label=" + time_label + "]";
	}
}
