package com.up366.mobile.logic.notbook.model;

import org.json.JSONObject;

/**
 * One entry of a price list answer: a product and its current price.
 */
public class PriceInfo {
	private String productId;
	private String price;

	public PriceInfo(JSONObject obj) {
		productId = obj.optString("productId");
		price = obj.optString("price");
	}

	public String getProductId() {
		return productId;
	}

	public String getPrice() {
		return price;
	}
}
