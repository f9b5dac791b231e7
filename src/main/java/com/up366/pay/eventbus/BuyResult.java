/*
 * Carries the outcome of a recharge, purchase or activation: a numeric code, a status text and,
 * with the four-argument constructor, the product identifiers. It has no setters, so its values
 * are fixed once built.
 */
package com.up366.pay.eventbus;

public class BuyResult {
    /**
     * Tens digit gives the operation (1 recharge, 2 purchase, 3 activation) and units digit gives
     * the result (1 success, 2 failure).
     */
    public static final int RECHARGE_SUCCESS = 11;
    public static final int RECHARGE_FAIL = 12;
    public static final int BUY_SUCCESS = 21;
    public static final int BUY_FAIL = 22;
    public static final int ACTIVE_SUCCESS = 31;
    //结果状态码
    private int code = 1;
    //购买结果字符串说明
    private final String resultStatus;
    //商品Id
    private String spid;
    private int productId;

    /**
     * Leaves spid null and productId 0.
     */
    public BuyResult(int code, String resultStatus) {
        this.code = code;
        this.resultStatus = resultStatus;
    }

    public BuyResult(int code, String spid, int productId, String resultStatus) {
        this.code = code;
        this.resultStatus = resultStatus;
        this.spid = spid;
        this.productId = productId;
    }

    public int getCode() {
        return code;
    }

    public String getSpid() {
        return spid;
    }

    public int getProductId() {
        return productId;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    @Override
    public String toString() {
        return "BuyResult{" +
                "resultStatus='" + resultStatus + '\'' +
                ", spid='" + spid + '\'' +
                ", productId='" + productId + '\'' +
                ", code=" + code +
                '}';
    }
}
