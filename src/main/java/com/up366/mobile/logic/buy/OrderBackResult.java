/*
 * Carries an order answer, either built from a code and info for local failures or parsed from the
 * server's JSON. The JSON constructor reads code and info from a nested result object and the
 * order details from the top level. It fills the two lists, which are final and start empty.
 */
package com.up366.mobile.logic.buy;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The answer to placing an order: its code and message, and for an order to confirm its batch id,
 * total price, the balance, the products and the vouchers that may pay part of it.
 */
public class OrderBackResult implements Serializable {
	private static final long serialVersionUID = 2148357519083345118L;

	private int code;
	private String info;
	private String batchId;
	private double totalprice;
	private double balance;
	private final ArrayList<ProductInfo> productInfos = new ArrayList<ProductInfo>();
	private final ArrayList<Voucher> vouchers = new ArrayList<Voucher>();

	public OrderBackResult(int code, String info) {
		this.code = code;
		this.info = info;
	}

	public OrderBackResult(JSONObject json) {
		JSONObject result = json.optJSONObject("result");
		// A missing result object or code gives -1, so such an answer is not read as 0, bought.
		code = result == null ? -1 : result.optInt("code", -1);
		info = result == null ? "" : result.optString("info");
		batchId = json.optString("batchId");
		totalprice = json.optDouble("totalprice", 0);
		balance = json.optDouble("balance", 0);
		JSONArray products = json.optJSONArray("products");
		// The null check sits in the loop condition, so a missing array leaves the list empty; an
		// element that is not an object reaches ProductInfo as null.
		for (int i = 0; products != null && i < products.length(); i++) {
			productInfos.add(new ProductInfo(products.optJSONObject(i)));
		}
		JSONArray coupons = json.optJSONArray("coupons");
		for (int i = 0; coupons != null && i < coupons.length(); i++) {
			vouchers.add(new Voucher(coupons.optJSONObject(i)));
		}
	}

	public int getCode() {
		return code;
	}

	public String getInfo() {
		return info;
	}

	public String getBatchId() {
		return batchId;
	}

	public double getTotalprice() {
		return totalprice;
	}

	public double getBalance() {
		return balance;
	}

	public ArrayList<ProductInfo> getProductInfos() {
		return productInfos;
	}

	public ArrayList<Voucher> getVouchers() {
		return vouchers;
	}
}
