/*
 * Event reporting the outcome of a recharge or purchase: a code, the product involved and a status
 * string, all fixed at construction.
 */
package com.up366.mobile.common.event_bus;

import com.up366.mobile.db.model.mine.Product;

public class BuyResult {

    /**
     * Codes in the 10s are recharge outcomes and codes in the 20s are purchase outcomes. The
     * field's initial 1 is always overwritten by the constructor.
     */
    public static final int RECHARGE_SUCCESS = 11;
    public static final int RECHARGE_FAIL = 12;

    public static final int BUY_SUCCESS = 21;
    public static final int BUY_FAIL = 22;

    private int code = 1;
    private Product product;
    private final String resultStatus;

    public BuyResult(int code, Product product, String resultStatus) {
        this.code = code;
        this.product = product;
        this.resultStatus = resultStatus;
    }

    public int getCode() {
        return code;
    }

    public Product getProduct() {
        return product;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    @Override
    public String toString() {
        return "BuyResult [resultStatus=" + resultStatus + ", code=" + code + ", product=" + product + "]";
    }
}
