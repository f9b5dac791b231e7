/*
 * Maps one row of accounttransactioninfo, which records a change to the account: the amount moved,
 * the balance left, the money type, a status code and a batch number. Each row is keyed by an int
 * pkid that the caller supplies. The products list is not a column. xUtils fills it through the
 * Finder annotation with the Product rows whose pkid column equals this row's pkid.
 */
package com.up366.mobile.db.model.mine;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Finder;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

import java.util.List;

@Table(name = "accounttransactioninfo")
public class Transaction {
	public static final int ORDER_TYPE_IN = 10;
	/**
	 * With no auto-increment, the key must be set before saving. An unset int key is 0, so two
	 * unset objects refer to the same key.
	 */
	@Id(column = "pkid")
	@NoAutoIncrement
	private int pkid;
	@Column(column = "create_on")
	private String create_on;
	@Column(column = "money_type")
	private String money_type;
	// 金额变动
	@Column(column = "money_amount")
	private double money_amount;
	// 账户剩余
	@Column(column = "balance")
	private double balance;
	// 状态 10.充值
	@Column(column = "types")
	private int types;
	// 批次号
	@Column(column = "order_batch")
	private String order_batch;
	/**
	 * An object built in code rather than read from the table has null here until setProducts is
	 * called.
	 */
	@Finder(valueColumn = "pkid", targetColumn = "pkid")
	private List<Product> products;


	public double getMoney_amount() {
		return money_amount;
	}

	public void setMoney_amount(double money_amount) {
		this.money_amount = money_amount;
	}

	public double getBalance() {
		return balance;
	}

	public void setBalance(double balance) {
		this.balance = balance;
	}

	public int getPkid() {
		return pkid;
	}

	public void setPkid(int pkid) {
		this.pkid = pkid;
	}

	public String getCreate_on() {
		return create_on;
	}

	public void setCreate_on(String create_on) {
		this.create_on = create_on;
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

	public List<Product> getProducts() {
		return products;
	}

	public void setProducts(List<Product> products) {
		this.products = products;
	}


	@Override
	public String toString() {
		// Prints the products list through each Product's own toString, so a long list yields a
		// long string.
		return "OrderDetail [create_on=" + create_on + ", money_amount=" + money_amount + ", money_type=" + money_type
				+ ", types=" + types + ", order_batch=" + order_batch + ", balance=" + balance + ", pkid=" + pkid
				+ ", products=" + products +  ", time_label=" + "]";
	}
}
