/*
 * Implements the account manager. Each web method sends one HttpMgrV10 request, and its
 * RequestCommon callback parses the JSON with fastjson in hanleResponse. Most of them cache the
 * result in the local database or in preferences, then hand it to the caller in onResponse, or
 * fall back to cached rows in onErrorResponse. The balance and the coupon count are stored under
 * preference keys that end with the current user's uuid. Paged order and transaction lists mark
 * their last page through ErrInfo.DATA_OVER. Payment first fetches order data from the server,
 * then either runs the Alipay PayTask on a worker thread or posts an event for the WXPay flow.
 */
package com.up366.logic.mine.logic.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.up366.common.httpV10.HttpMgrV10;
import com.up366.common.httpV10.request.ErrInfo;
import com.up366.common.httpV10.request.RequestCommon;
import com.up366.common.log.Logger;
import com.up366.common.utils.EventBusUtils;
import com.up366.common.StringUtils;
import com.up366.common.utils.TimeUtils;
import com.up366.logic.common.event_bus.CancleMyOrder;
import com.up366.logic.common.event_bus.DeleteMyOrder;
import com.up366.mobile.common.event_bus.UserInfoUpdate;
import com.up366.logic.common.event_bus.WXNoticationEvent;
import com.up366.logic.common.logic.callback.CommonCallBack;
import com.up366.logic.common.logic.service.BaseMgr;
import com.up366.logic.common.logic.service.ContextMgr;
import com.up366.logic.common.logic.service.MgrFactory;
import com.up366.logic.common.ui.RefreshViewLogicUtil;
import com.up366.logic.common.utils.PagerUtil;
import com.up366.logic.common.utils.PreferenceUtils;
import com.up366.logic.common.utils.ToastUtils;
import com.up366.logic.mine.db.Coupon;
import com.up366.logic.mine.db.GoodsList;
import com.up366.logic.mine.db.Order;
import com.up366.logic.mine.db.Transaction;
import com.up366.logic.mine.logic.authlogin.IAuthMgr;
import com.up366.pay.ali_pay.PayResult;
import com.up366.pay.eventbus.BuyResult;

import java.util.List;
import java.util.Map;

/**
 * 账户管理接口实现
 *
 */

public class AccountMgr extends BaseMgr implements IAccountMgr {
    /**
     * When true, ALIPay and WXPay show the fetched order details in a dialog and continue only
     * after the confirm button; it starts false and nothing in this class sets it.
     */
    private boolean DEBUG = false;

    public AccountMgr(MgrFactory serviceFactory) {
        super(serviceFactory);
    }

    /**
     * Preference key prefix for the cached balance; the user's uuid is appended so each account
     * keeps its own value.
     */
    private static final String USER_ACCOUNT = "user_account_";

    /**
     * Fetches the balance and caches it as an integer count of hundredths, posts UserInfoUpdate,
     * and reports the value to the optional callback (0.0 if it is absent). On error it reports
     * 0.0 and leaves the cache alone. Passing null just refreshes the cache, as other methods here
     * do.
     */
    @Override
    public void getMyAccountFromWeb(final CommonCallBack<Double> result) {
        HttpMgrV10.getString("https://mall.shop.example/client/account/my-balance", new RequestCommon<Double>() {
            @Override
            public Double hanleResponse(ErrInfo errInfo, String responseInfo) {
                // The reply must be a JSON object; a missing balance field yields null and leaves
                // the cached value unchanged.
                Double account = JSON.parseObject(responseInfo).getDouble("balance");

                // Rounds half up to hundredths: 0.29 * 100 is 28.999999999999996 in double
                // arithmetic, so adding 0.5 before the int cast gives 29 instead of 28.
                if (account != null)
                    saveMyAccountToPre((int) (account * 100 + 0.5));
                return account;
            }

            @Override
            public void onResponse(ErrInfo errInfo, Double userAccount) {
                // A missing balance is reported as 0.0, so callers never receive null here.
                if (userAccount == null)
                    userAccount = 0.0d;
                // Posted on every successful reply, even when no balance was parsed, so views that
                // show the balance reload it.
                EventBusUtils.post(new UserInfoUpdate());
                if (result != null)
                    result.onResult(errInfo.getCode(), errInfo.getInfo(), userAccount);
            }

            @Override
            public void onErrorResponse(ErrInfo errInfo) {
                super.onErrorResponse(errInfo);
                if (result != null)
                    result.onResult(errInfo.getCode(), errInfo.getInfo(), 0.0d);
            }
        });
    }

    /**
     * Takes the uuid from IAuthMgr's current user info, so the value is stored for whoever is
     * logged in when the reply arrives.
     */
    private void saveMyAccountToPre(int account) {
        String uuid = (getServiceFactory().getService(IAuthMgr.class).getUserInfo()).getUuid();
        PreferenceUtils.putInt(USER_ACCOUNT + uuid, account);
    }

    @Override
    public double getMyAccountFromPre() {
        String uuid = (getServiceFactory().getService(IAuthMgr.class).getUserInfo()).getUuid();
        // Divides the cached hundredths by 100, e.g. 1235 becomes 12.35; gives 0.0 when nothing is
        // stored for this uuid.
        return PreferenceUtils.getInt(USER_ACCOUNT + uuid, 0) / 100.0;
    }

    /**
     * Replaces the whole local Coupon table with the server list and records the count and the
     * refresh time. It then returns the rows re-read from the database; on failure it returns
     * whatever is cached.
     */
    @Override
    public void getMyVoucherFromWeb(final QueryCouponsInfoResult result) {
        HttpMgrV10.getString("https://mall.shop.example/client/bonus/my-list", new RequestCommon<List<Coupon>>() {
            @Override
            public void initParams(Map<String, String> paramMap) {
                paramMap.put("type", "0");
            }

            @Override
            public List<Coupon> hanleResponse(ErrInfo errInfo, String responseInfo) {
                responseInfo = PagerUtil.parse(responseInfo, "http://mall.shop.example/client/bonus/my-list");
                List<Coupon> list = JSON.parseArray(responseInfo, Coupon.class);
                String uuid = (ContextMgr.getService(IAuthMgr.class).getUserInfo()).getUuid();
                // Cached per user so getMyVoucherFromPre can show the count without a request.
                PreferenceUtils.putInt("my_coupons_count_" + uuid, list.size());
                // Clearing first means coupons the server no longer returns disappear locally
                // instead of lingering.
                deleteAll(Coupon.class);
                saveOrUpdateAll(list);
                // Records the refresh time in seconds under RefreshViewLogicUtil's label key for
                // VoucherActivity.
                PreferenceUtils.putInt(RefreshViewLogicUtil.getLabelName("VoucherActivity"), TimeUtils.getCurrentTimeInSeconds());
                return findAll(Coupon.class);
            }

            @Override
            public void onResponse(ErrInfo errInfo, List<Coupon> coupons) {
                EventBusUtils.post(new UserInfoUpdate());
                if (result != null)
                    result.onResult(coupons);
            }

            @Override
            public void onErrorResponse(ErrInfo errInfo) {
                super.onErrorResponse(errInfo);
                // Falls back to cached coupons so a list is still delivered when the request
                // fails.
                if (result != null)
                    result.onResult(findAll(Coupon.class));
            }
        });
    }

    /**
     * Refreshes the balance, then fetches one page of ten transactions. Rows are merged with
     * saveOrUpdateAll without clearing, and the result is the full local history, not just this
     * page.
     */
    @Override
    public void getMyDealLocalFromWeb(final int page, final String lable, final QueryDealLocalDetailResult result) {
        getMyAccountFromWeb(null); //更新网站账号
        HttpMgrV10.getString("https://mall.shop.example/client/account/detail", new RequestCommon<List<Transaction>>() {
            @Override
            public void initParams(Map<String, String> paramMap) {
                paramMap.put("type", "1");
                paramMap.put("accountType", "024");
                paramMap.put("pager.currentPage", String.valueOf(page));
                paramMap.put("pager.pageSize", "10");
            }

            @Override
            public List<Transaction> hanleResponse(ErrInfo errInfo, String responseInfo) {
                // lable serves as the preference key for this list's last refresh time in seconds.
                PreferenceUtils.putInt(lable, TimeUtils.getCurrentTimeInSeconds());
                responseInfo = PagerUtil.parse(responseInfo, "http://mall.shop.example/client/account/detail");
                List<Transaction> orderList = JSON.parseArray(responseInfo, Transaction.class);
                saveOrUpdateAll(orderList);
                // For example, a page of 7 rows sets DATA_OVER, while exactly 10 leaves the code
                // as it was so the caller can ask for the next page; a null parse also leaves it
                // unchanged.
                if (null != orderList && 10 != orderList.size()) {
                    errInfo.setCode(ErrInfo.DATA_OVER); // 不足一页，说明已读取完毕
                }
                // Returns every stored transaction ordered by create_time, with xUtils' descending
                // flag set to true.
                return loadMyAccountRecoderFromLocal();
            }

            @Override
            public void onResponse(ErrInfo errInfo, List<Transaction> transactions) {
                if (result != null)
                    result.onResult(errInfo, transactions);
            }

            @Override
            public void onErrorResponse(ErrInfo errInfo) {
                super.onErrorResponse(errInfo);
                if (result != null)
                    result.onResult(errInfo, loadMyAccountRecoderFromLocal());
            }
        });
    }

    /**
     * Loads one page of ten orders for the screen chosen by from and caches them. It returns the
     * local rows filtered the same way as loadMyOrderFromLocal with type as the status.
     */
    @Override
    public void getMyOrderFromWeb(final int from, final int page, final int type, final String orderId, final String lable, final QueryOrderDetailResult result) {
        HttpMgrV10.getString("https://mall.shop.example/client/order/list", new RequestCommon<List<Order>>() {
            @Override
            public void initParams(Map<String, String> paramMap) {
                super.initParams(paramMap);
                // A from of 1 or 2 filters by order type; 3 filters by payStatus and, if given, a
                // single orderId; any other value sends only the paging fields.
                if (from == 1 || from == 2) {
                    paramMap.put("type", type + "");
                } else if (from == 3) {
                    paramMap.put("payStatus", type + "");
                    if (!StringUtils.isEmptyOrNull(orderId)) {
                        paramMap.put("orderId", orderId);
                    }
                }
                paramMap.put("pager.currentPage", String.valueOf(page));
                paramMap.put("pager.pageSize", "10");
            }

            @Override
            public List<Order> hanleResponse(ErrInfo errInfo, String responseInfo) {
                PreferenceUtils.putInt(lable, TimeUtils.getCurrentTimeInSeconds());
                responseInfo = PagerUtil.parse(responseInfo, "http://mall.shop.example/client/order/list");
                List<Order> webOrderList = JSON.parseArray(responseInfo, Order.class);
                // Only the first page wipes the cached orders, so stale orders vanish on a fresh
                // load while later pages append; GoodsList rows are not cleared here, only merged.
                if (page == 1) {
                    deleteAll(Order.class);
                }
                if (null != webOrderList && webOrderList.size() > 0) {
                    // Each order's goods go into their own GoodsList table before the order rows
                    // themselves are saved below.
                    for (Order order : webOrderList) {
                        saveOrUpdateAll(order.getGoodsList());
                    }
                }
                if (null != webOrderList && 10 != webOrderList.size()) {
                    errInfo.setCode(ErrInfo.DATA_OVER); // 用来判断是否读取完毕。
                }
                saveOrUpdateAll(webOrderList);
                // Re-reads from the database with the same from and type, so the caller sees all
                // pages loaded so far rather than only this one.
                return loadMyOrderFromLocal(from, type);
            }

            @Override
            public void onResponse(ErrInfo errInfo, List<Order> orders) {
                if (result != null)
                    result.onResult(errInfo, orders);
            }

            @Override
            public void onErrorResponse(ErrInfo errInfo) {
                super.onErrorResponse(errInfo);
                // On failure the cached orders are still delivered along with the error.
                if (result != null)
                    result.onResult(errInfo, loadMyOrderFromLocal(from, type));
            }
        });
    }

    /**
     * Fetches payment data for one unpaid order; nothing is cached, and on error the callback gets
     * a null order.
     */
    @Override
    public void getNoPayMyOrderInfoFromWeb(final String orderId, final QueryNoPayOrderResult result) {
        HttpMgrV10.getString("https://mall.shop.example/client/order/order-pay-data", new RequestCommon<UrlMyNoPayOrder>() {
            @Override
            public void initParams(Map<String, String> paramMap) {
                paramMap.put("orderId", orderId);
            }

            @Override
            public UrlMyNoPayOrder hanleResponse(ErrInfo errInfo, String responseInfo) {
                UrlMyNoPayOrder noPayOrder = JSON.parseObject(responseInfo, UrlMyNoPayOrder.class);
                return noPayOrder;
            }

            @Override
            public void onResponse(ErrInfo errInfo, UrlMyNoPayOrder noPayOrder) {
                if (result != null)
                    result.onResult(errInfo.getCode(), errInfo.getInfo(), noPayOrder);
            }

            @Override
            public void onErrorResponse(ErrInfo errInfo) {
                super.onErrorResponse(errInfo);
                if (result != null)
                    result.onResult(errInfo.getCode(), errInfo.getInfo(), null);
            }
        });
    }

    /**
     * Asks the server to cancel an order; the local Order table is not changed here.
     */
    @Override
    public void cancleNoPayMyOrderToWeb(final String orderId, final CancleOrderResult result) {
        HttpMgrV10.getString("https://mall.shop.example/client/order/order-cancel", new RequestCommon<String>() {
            @Override
            public void initParams(Map<String, String> paramMap) {
                paramMap.put("orderId", orderId);
            }

            @Override
            public String hanleResponse(ErrInfo errInfo, String responseInfo) {
                // The reply body is ignored; only ErrInfo matters for this request.
                return null;
            }

            @Override
            public void onResponse(ErrInfo errInfo, String s) {
                super.onResponse(errInfo, s);
                // The callback receives 0 on success and -1 on error, while the CancleMyOrder
                // event carries the server's own code and message.
                if (result != null)
                    result.onResult(0, errInfo.getInfo());
                EventBusUtils.post(new CancleMyOrder(errInfo.getCode(), errInfo.getInfo()));

            }


            @Override
            public void onErrorResponse(ErrInfo errInfo) {
                super.onErrorResponse(errInfo);
                if (result != null)
                    result.onResult(-1, errInfo.getInfo());
                EventBusUtils.post(new CancleMyOrder(errInfo.getCode(), errInfo.getInfo()));

            }
        });
    }

    /**
     * Deletes an order on the server and then removes its local rows. There is no callback, so
     * results go out only as DeleteMyOrder events, on success and on error.
     */
    @Override
    public void deleteNoPayMyOrderToWeb(final String orderId) {
        HttpMgrV10.getString("https://mall.shop.example/client/order/order-del", new RequestCommon<String>() {
            @Override
            public void initParams(Map<String, String> paramMap) {
                paramMap.put("orderId", orderId);
            }

            @Override
            public String hanleResponse(ErrInfo errInfo, String responseInfo) {
                // Both tables are matched on order_id, so the order and its goods are removed
                // together once the reply is handled.
                delete(Order.class, WhereBuilder.b("order_id", "==", orderId));
                delete(GoodsList.class, WhereBuilder.b("order_id", "==", orderId));
                EventBusUtils.post(new DeleteMyOrder(errInfo.getCode(), errInfo.getInfo()));
                return null;
            }

            @Override
            public void onErrorResponse(ErrInfo errInfo) {
                super.onErrorResponse(errInfo);
                EventBusUtils.post(new DeleteMyOrder(errInfo.getCode(), errInfo.getInfo()));
            }
        });
    }

    @Override
    public List<Transaction> loadMyAccountRecoderFromLocal() {
        return findAll(Selector.from(Transaction.class).orderBy("create_time", true));
    }

    /**
     * Every branch orders by create_time with the descending flag.
     */
    @Override
    public List<Order> loadMyOrderFromLocal(int from, int status) {
        List<Order> orderList = null;

        // Status 1 with from 3 selects pay_status 0. Status 1 otherwise matches type 1. Status 2
        // matches pay_status 2 for from 3 and type 2 otherwise. Status 3 returns all orders, and
        // any other status returns null.
        switch (status) {
            case 1:

                if (from == 3) {
                    orderList = findAll(Selector.from(Order.class).where("pay_status", "==", 0).orderBy("create_time", true));
                } else {
                    orderList = findAll(Selector.from(Order.class).where("type", "==", status).orderBy("create_time", true));
                }

                break;
            case 2:
                orderList = findAll(Selector.from(Order.class).where((3 == from) ? "pay_status" : "type", "==", status).orderBy("create_time", true));

                break;
            case 3:
                orderList = findAll(Selector.from(Order.class).orderBy("create_time", true));

                break;
        }
        return orderList;
    }

    @Override
    public List<Coupon> loadMyVoucherFromLocal() {
        return findAll(Coupon.class);
    }

    /**
     * Fetches order data for description, which is sent as recId, and on code 0 starts the
     * payment. Any other code toasts the returned string, which then holds the error text, and
     * posts BuyResult 12 with an empty status.
     */
    @Override
    public void ALIPay(final String description, final Activity activity) {
        getALIPayOrder(description, new CommonCallBack<String>() {

            @Override
            public void onResult(int errorCode, final String payInfo) {
                switch (errorCode) {
                    case 0:
                        if (DEBUG)
                            new AlertDialog.Builder(activity).setTitle("订单信息 ").setMessage(payInfo)
                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            gotoALIPayPage(payInfo, activity);
                                        }
                                    }).show();
                        else
                            gotoALIPayPage(payInfo, activity);
                        break;
                    default:
                        ToastUtils.showToastMessage(payInfo);
                        EventBusUtils.post(new BuyResult(12, ""));
                        break;
                }
            }
        });
    }

    /**
     * PayTask.pay blocks until the payment finishes, so it runs on a new thread; outcomes are
     * reported only through toasts and BuyResult events.
     */
    private void gotoALIPayPage(final String payInfo, final Activity activity) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                //开始支付
                PayTask alipay = new PayTask(activity);
                String result = alipay.pay(payInfo, true);
                PayResult payResult = new PayResult(result);
                String resultStatus = payResult.getResultStatus();
                // 9000 posts BuyResult 11 with the status; 8000 only refreshes the balance and
                // posts no BuyResult; anything else posts BuyResult 12 and also refreshes the
                // balance.
                if (TextUtils.equals(resultStatus, "9000")) {
                    ToastUtils.showToastMessage("支付成功");
                    EventBusUtils.post(new BuyResult(11, resultStatus));
                } else if (TextUtils.equals(resultStatus, "8000")) {
                    ToastUtils.showToastMessage("支付结果确认中");
                    getMyAccountFromWeb(null);
                } else {
                    ToastUtils.showToastMessage("支付失败");
                    Logger.warn("支付失败:" + resultStatus);
                    EventBusUtils.post(new BuyResult(12, resultStatus));
                    getMyAccountFromWeb(null);
                }
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 获取支付宝的订单信息
     *
     * @param recId    订单ID
     */
    private void getALIPayOrder(final String recId, final CommonCallBack<String> callBack) {
        HttpMgrV10.getString("https://pay.shop.example/client/alipay/mobile-go", new RequestCommon<String>() {
            @Override
            public void initParams(Map<String, String> paramMap) {
                paramMap.put("recId", recId);
            }

            @Override
            public String hanleResponse(ErrInfo errInfo, String responseInfo) {
                // The payInfo string is passed unchanged to PayTask.pay.
                return JSON.parseObject(responseInfo).getString("payInfo");
            }

            @Override
            public void onResponse(ErrInfo errInfo, String result) {
                callBack.onResult(errInfo.getCode(), result);
            }

            @Override
            public void onErrorResponse(ErrInfo errInfo) {
                // On error the message travels in the String result slot, which is why ALIPay
                // toasts that value when the code is not 0.
                callBack.onResult(errInfo.getCode(), errInfo.getInfo());
            }
        });
    }

    /**
     * Does not start the payment itself: on code 0 it posts WXNoticationEvent with the activity
     * and the order for a subscriber to handle.
     */
    @Override
    public void WXPay(final String recId, final Activity activity) {
        getWXPayOrder(recId, new CommonCallBack<UrlWXOrderInfo>() {
            @Override
            public void onResult(int errorCode, String jsonString, final UrlWXOrderInfo order) {
                switch (errorCode) {
                    case 0:
                        if (DEBUG)
                            new AlertDialog.Builder(activity).setTitle("订单信息 ").setMessage(order.toString())
                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            EventBusUtils.post(new WXNoticationEvent(activity, order));
                                        }
                                    }).show();
                        else {

                            EventBusUtils.post(new WXNoticationEvent(activity, order));
                        }
                        break;
                    default:
                        ToastUtils.showToastMessage(jsonString);
                        EventBusUtils.post(new BuyResult(12, ""));
                        break;
                }
            }
        });
    }

    private void getWXPayOrder(final String recId, final CommonCallBack<UrlWXOrderInfo> callBack) {
        HttpMgrV10.getString("https://pay.shop.example/client/weixinpay/mobile-go", new RequestCommon<UrlWXOrderInfo>() {
            @Override
            public void initParams(Map<String, String> paramMap) {
                paramMap.put("recId", recId);
            }

            @Override
            public UrlWXOrderInfo hanleResponse(ErrInfo errInfo, String responseInfo) {
                return JSON.parseObject(responseInfo, UrlWXOrderInfo.class);
            }

            @Override
            public void onResponse(ErrInfo errInfo, UrlWXOrderInfo userInfo) {
                // Uses the three-argument onResult, so the message and the order arrive
                // separately, unlike the ALIPay path.
                callBack.onResult(errInfo.getCode(), errInfo.getInfo(), userInfo);
            }

            @Override
            public void onErrorResponse(ErrInfo errInfo) {
                super.onErrorResponse(errInfo);
                callBack.onResult(errInfo.getCode(), errInfo.getInfo(), null);
            }
        });
    }

    /**
     * Returns the coupon count saved by the last getMyVoucherFromWeb for this user, or 0 if there
     * is none.
     */
    @Override
    public int getMyVoucherFromPre() {
        String uuid = (getServiceFactory().getService(IAuthMgr.class).getUserInfo()).getUuid();
        return PreferenceUtils.getInt("my_coupons_count_" + uuid, 0);
    }
}
