/*
 * Declares the account manager contract. Web methods refresh the balance, coupons, transactions
 * and orders, and report through the nested callback interfaces. Local loaders read the cached
 * copies, and two entry points start payment.
 */
package com.up366.logic.mine.logic.account;

import android.app.Activity;

import com.up366.common.httpV10.request.ErrInfo;
import com.up366.logic.common.logic.callback.CommonCallBack;
import com.up366.logic.common.logic.service.IBaseMgr;
import com.up366.logic.mine.db.Coupon;
import com.up366.logic.mine.db.Order;
import com.up366.logic.mine.db.Transaction;

import java.util.List;

/**
 * 账户管理接口
 *
 */

public interface IAccountMgr extends IBaseMgr {
    /**
     * 个人账号余额查询
     */
    void getMyAccountFromWeb(final CommonCallBack<Double> result);
    /**
     * Reads the cached balance without a request; it is 0.0 before the first successful fetch for
     * the current user.
     */
    double getMyAccountFromPre();

    /**
     * 查询个人可使用的优惠卷数据:可用的优惠券
     */
    interface QueryCouponsInfoResult {
        void onResult(List<Coupon> coupons);
    }

    void getMyVoucherFromWeb(final QueryCouponsInfoResult result);
    /**
     * Cached count of coupons from the last successful fetch, without a request.
     */
    int getMyVoucherFromPre();
    /**
     * 获取个人账户的交易记录
     */
    interface QueryDealLocalDetailResult {
        void onResult(ErrInfo errInfo, List<Transaction> transactions);
    }

    /**
     * lable is the preference key under which the list's refresh time is stored.
     */
    void getMyDealLocalFromWeb(int page, String lable, final QueryDealLocalDetailResult result);


    /**
     * 获取订单信息
     */
    interface QueryOrderDetailResult {
        void onResult(ErrInfo errInfo, List<Order> orders);
    }

    /**
     * from chooses whether type is sent as type or as payStatus; orderId is sent only when from is
     * 3 and it is not empty.
     */
    void getMyOrderFromWeb(int from, int page, int type, String orderId, String lable, final QueryOrderDetailResult result);

    interface QueryNoPayOrderResult {
        void onResult(int errorCode, String msg, UrlMyNoPayOrder order);
    }

    void getNoPayMyOrderInfoFromWeb(String orderId, final QueryNoPayOrderResult result);

    interface CancleOrderResult {
        void onResult(int errorCode, String msg);
    }

    void cancleNoPayMyOrderToWeb(final String orderId, final CancleOrderResult result);

    void deleteNoPayMyOrderToWeb(String orderId);

    /**
     * 本地加载数据的接口
     */
    List<Transaction> loadMyAccountRecoderFromLocal();

    /**
     * Only status values 1 to 3 select rows; any other value returns null.
     */
    List<Order> loadMyOrderFromLocal(int from, int status);

    List<Coupon> loadMyVoucherFromLocal();


    /**
     * 支付宝支付
     *
     * @param recId    订单ID
     * @param activity 支付时需要Activity上下文
     */
    void ALIPay(String recId, final Activity activity);


    /**
     * 微信支付
     *
     * @param recId    订单ID
     * @param activity 支付时需要Activity上下文
     */
    void WXPay(String recId, final Activity activity);

    interface IAccountResult {
        void onResult(double account);
    }
}
