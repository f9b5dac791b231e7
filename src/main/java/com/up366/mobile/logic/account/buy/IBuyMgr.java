package com.up366.mobile.logic.account.buy;

import com.up366.mobile.db.model.mine.Product;
import com.up366.mobile.logic.callback.CommonCallBack;

/**
 * Buying a product: an order is made first, then paid from the balance (with a coupon or none).
 */
public interface IBuyMgr {

    /**
     * The result's code: 0 bought at once (nothing to pay), 1 an order waiting for payment, any
     * other value an error with its info.
     */
    void addProductToOrder(Product product, CommonCallBack<UrlCreateOrder> result);

    /**
     * onResult(code, info): 0 paid, 1 the order changed and must be shown again, any other value
     * an error.
     */
    void payProduct(String batchId, String couponId, CommonCallBack<String> result);
}
