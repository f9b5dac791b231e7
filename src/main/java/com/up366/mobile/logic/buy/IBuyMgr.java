package com.up366.mobile.logic.buy;

import java.util.Map;

/**
 * Ordering and paying for books and courses from the account balance, and the address of the
 * recharge page. Results come back on the main thread.
 */
public interface IBuyMgr {

	interface OrderResult {
		void onResult(OrderBackResult backResult);
	}

	interface PayResult {
		void onResult(PayBackResult backResult);
	}

	/**
	 * Orders the product (or, when it carries a batch id, that pending order again). Code 0: bought
	 * at once; 1: to be confirmed and paid; -100: no connection; -101: the service is unknown.
	 */
	void addProductToOrder(ProductInfo info, OrderResult result);

	/**
	 * Pays the order from the balance, with the chosen voucher ("" for none).
	 */
	void payProduct(String batchId, String couponId, PayResult result);

	/**
	 * The signed address of the recharge page for the amount, or "" when the service is unknown.
	 */
	String getRechargeUrl(int money);

	/**
	 * The headers the recharge page is loaded with.
	 */
	Map<String, String> getHeadersMap();
}
