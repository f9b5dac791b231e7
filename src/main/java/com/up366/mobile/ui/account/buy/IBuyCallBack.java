/*
 * Callback contract that receives a purchase result as an integer code.
 */
package com.up366.mobile.ui.account.buy;

public interface IBuyCallBack {
    void onBuyResult(int code);
}
