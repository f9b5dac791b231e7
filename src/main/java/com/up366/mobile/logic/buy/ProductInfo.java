/*
 * Purchase item with a name, price, product id, spid and batch id, filled either through setters,
 * as ProductCovertUtils does, or from a JSON object. The spid string drives two lookups: one maps
 * it to a purchase-success notification key, the other to a numeric source code.
 */
package com.up366.mobile.logic.buy;

import com.up366.common.log.Logger;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductInfo implements Serializable{
	private static final long serialVersionUID = -5724751052199360291L;

	private String productName;

	private double price;

	private String productId;

	private String spid;

	public String getSpid() {
		return spid;
	}

	public void setSpid(String spid) {
		this.spid = spid;
	}

	public ProductInfo() {

	}

	private final static String JSON_PRODUCTNAME = "productName";
	private final static String JSON_PRODUCTID = "productId";
	private final static String JSON_SPID = "spId";

	/**
	 * Price and batch id are not read from JSON, so price stays 0.0. A missing key leaves its
	 * field null, and a JSONException is logged while fields parsed before it keep their values.
	 */
	public ProductInfo(JSONObject obj) {
		try {
			if (obj.has(JSON_PRODUCTNAME)) {
				productName = obj.getString(JSON_PRODUCTNAME);
			}
			if (obj.has(JSON_PRODUCTID)) {
				productId = obj.getString(JSON_PRODUCTID);
			}
			if (obj.has(JSON_SPID)){
				spid = obj.getString(JSON_SPID);
			}
		} catch (JSONException e) {
			Logger.error("parse Product info error " + e.getMessage());
		}
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getNotificationBySpid() {
		if ("10".equals(spid)) {
			return BuyNotifications.BUY_VCOURSE_SUCESS;
		} else if ("9".equals(spid)){
			return BuyNotifications.BUY_FLIPBOOK_SUCESS;
		} else {
			return "";
		}
	}

	/**
	 * A null spid passes both equals checks safely, because the literal is the receiver, and
	 * yields 6.
	 */
	public int getComeFromBySpid() {
		if ("10".equals(spid)) {
			return 2;
		} else if ("9".equals(spid)){
			return 1;
		} else {
			return 6;
		}
	}

	public String getBatchId() {
		return batchId;
	}

	public void setBatchId(String batchId) {
		this.batchId = batchId;
	}

	private String batchId;
}
