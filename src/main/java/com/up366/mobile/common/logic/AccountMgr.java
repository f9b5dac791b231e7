/*
 * Wraps the mall and payment HTTP calls for recharging, paying, and managing the user's orders,
 * and keeps a local greenDAO copy of the order list. Each public method posts one request through
 * HttpUtilsUp, with a RequestParams subclass whose initParams fills the form fields. Where
 * handleResponse is overridden, it parses the body and updates the UserOrder table. onResponse
 * then reports the outcome, mostly as an EventBus event. Callers don't get return values and must
 * subscribe to the matching event class, except rechargeMoney, which uses a callback. The shared
 * DaoSession is the only state, and every list handed out is sorted newest first by
 * getOrderListBySort.
 */
package com.up366.mobile.common.logic;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.up366.common.EventBusUtilsUp;
import com.up366.common.callback.ICallbackResponse;
import com.up366.common.http.HttpUtilsUp;
import com.up366.common.http.RequestParams;
import com.up366.common.http.Response;
import com.up366.common.log.Logger;
import com.up366.common.task.TaskUtils;
import com.up366.greendao.DaoSession;
import com.up366.greendao.UserOrderDao;
import com.up366.mobile.common.event.CancelUserOrder;
import com.up366.mobile.common.event.CreateOrderEvent;
import com.up366.mobile.common.event.DeleteUserOrder;
import com.up366.mobile.common.event.InitCreateOrderEvent;
import com.up366.mobile.common.event.LoadUserOrder;
import com.up366.mobile.common.event.PayStatus;
import com.up366.mobile.common.event.WXNoticationEvent;
import com.up366.mobile.common.logic.model.CreateOrder;
import com.up366.mobile.common.logic.model.InitCreateOrder;
import com.up366.mobile.common.logic.model.PostOrderData;
import com.up366.mobile.common.logic.model.UserOrder;
import com.up366.mobile.common.logic.model.WXOrderInfo;
import com.up366.mobile.common.utils.ResponseUtil;
import com.up366.mobile.common.utils.ToastPopupUtil;
import com.up366.pay.ali_pay.PayResult;
import com.up366.pay.eventbus.BuyResult;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class AccountMgr {
    /**
     * Session taken from the Manager once at construction; all order reads and writes below go
     * through its UserOrderDao.
     */
    private final DaoSession db;

    public AccountMgr(Manager manager) {
        this.db = manager.db();
    }

    // 充值金额
    public void rechargeMoney(final double money, final ICallbackResponse<String> callBack) {
        // The callback always gets the Response, so callers must check its code: on code 0 the
        // string is the recId parsed from the body, otherwise it is the server's info text.
        HttpUtilsUp.post(new RequestParams<String>("https://mall-api.example/client/account/recharge-init") {
            @Override
            public void initParams(Map<String, Object> postParams) {
                // The double is turned into text by string concatenation, so 10 arrives as "10.0".
                postParams.put("moneyAmount", "" + money);
                postParams.put("currency", "024");// 货币类型
            }

            @Override
            public void onResponse(Response resp, String result) {
                callBack.onResult(resp, resp.getCode() == 0
                        ? JSON.parseObject(resp.getResponse()).getString("recId")
                        : resp.getInfo());
            }
        });
    }

    public void aliPay(final String recId, final Activity activity) {
        HttpUtilsUp.post(new RequestParams<String>("https://pay.example/client/alipay/mobile-go") {
            @Override
            public void initParams(Map<String, Object> params) {
                params.put("recId", recId);
            }

            @Override
            public void onResponse(Response resp, final String result) {
                if (resp.getCode() == 0) {
                    JSONObject jsObj = JSON.parseObject(resp.getResponse());
                    gotoAliPayPage(jsObj.getString("payInfo"), activity);
                } else {
                    Logger.error("getALIPayOrder error" + resp);
                    // A server failure is reported as BuyResult code 12 with an empty status, the
                    // same code used for a failed payment below.
                    EventBusUtilsUp.post(new BuyResult(12, ""));
                }
            }
        });
    }

    private void gotoAliPayPage(final String orderInfo, final Activity activity) {
        // PayTask.pay returns the result string only when the payment flow ends, which is why this
        // runnable is handed to postGlobalTask instead of being run on the caller's thread.
        Runnable payRunnable = () -> {
            // 构造PayTask 对象
            PayTask alipay = new PayTask(activity);
            // 调用支付接口，获取支付结果
            String result = alipay.pay(orderInfo, true);
            PayResult payResult = new PayResult(result);
            // 支付宝返回此次支付结果
            String resultStatus = payResult.getResultStatus();
            // 判断resultStatus 为9000则代表支付成功
            if (TextUtils.equals(resultStatus, "9000")) {
                // Only status "9000" produces BuyResult code 11, and it carries that status
                // string.
                EventBusUtilsUp.post(new BuyResult(11, resultStatus));
            } else if (TextUtils.equals(resultStatus, "8000")) {
                // For "8000" only a toast is shown and no BuyResult is posted, so event
                // subscribers hear nothing for this case.
                ToastPopupUtil.showInfo(activity, "支付结果确认中");
            } else {
                // 判断resultStatus 为非"9000"则代表可能支付失败
                Logger.warn("支付失败:" + resultStatus);
                EventBusUtilsUp.post(new BuyResult(12, resultStatus));
            }
        };
        TaskUtils.postGlobalTask(payRunnable::run);
    }

    public void wxPay(final String recId, final Activity activity) {
        // The body is turned into a WXOrderInfo in handleResponse, and on code 0 it is posted with
        // the Activity in a WXNoticationEvent for a subscriber to start the payment. Any other
        // code becomes BuyResult 12 with the server info.
        HttpUtilsUp.post(new RequestParams<WXOrderInfo>("https://pay.example/client/weixinpay/mobile-go") {
            @Override
            public void initParams(Map<String, Object> params) {
                params.put("recId", recId);
            }

            @Override
            public WXOrderInfo handleResponse(Response resp, String result) {
                return JSON.parseObject(resp.getResponse(), WXOrderInfo.class);
            }

            @Override
            public void onResponse(Response resp, WXOrderInfo result) {
                if (resp.getCode() == 0) {
                    EventBusUtilsUp.post(new WXNoticationEvent(activity, result));
                } else{
                    EventBusUtilsUp.post(new BuyResult(12, resp.getInfo()));
                }
            }
        });
    }
    //获取我的订单列表
    public void fetchMyOrderFromWeb() {
        // Requests only the first page with size 500, so at most 500 orders are mirrored locally.
        HttpUtilsUp.post(new RequestParams<List<UserOrder>>("https://mall-api.example/client/order/list") {
            @Override
            public void initParams(Map<String, Object> params) {
                params.put("type", 3);
                params.put("pager.currentPage", String.valueOf(1));
                params.put("pager.pageSize", "500");
            }

            @Override
            public List<UserOrder> handleResponse(Response resp, String result) {
                List<UserOrder> orderList = ResponseUtil.parsePagerList(result, UserOrder.class);
                // The table is cleared before inserting, so the local copy becomes exactly the
                // fetched list. If parsing yields null, the table stays empty and subscribers
                // receive a null list.
                db.deleteAll(UserOrder.class);
                if (orderList != null)
                    db.getUserOrderDao().insertOrReplaceInTx(orderList);
                // The sort is done in place on the same list that was just stored.
                return orderList == null ? null : getOrderListBySort(orderList);
            }

            @Override
            public void onResponse(Response resp, List<UserOrder> result) {
                EventBusUtilsUp.post(new LoadUserOrder(resp, result));
            }
        });
    }

    //载入订单列表
    public void loadUserOrder() {
        // Reads only the local table on a background task and posts the event without a Response,
        // so no network state is involved.
        TaskUtils.postGlobalTask(() -> {
            EventBusUtilsUp.post(new LoadUserOrder(getOrderListBySort(db.getUserOrderDao().loadAll())));
        });
    }

    //获取待支付订单的支付参数
    public void payOrder(final String orderId) {
        HttpUtilsUp.post(new RequestParams<String>("https://mall-api.example/client/order/order-pay-data") {
            @Override
            public void initParams(Map<String, Object> params) {
                params.put("orderId", orderId);
            }

            @Override
            public void onResponse(Response resp, String result) {
                // On success the event carries the moneyType and recId taken from the result. On
                // failure both are empty strings, so subscribers must check the Response rather
                // than the strings.
                if (resp.getCode() == 0) {
                    JSONObject jsonObject = JSON.parseObject(result);
                    String moneyType = jsonObject.getString("moneyType");
                    String recId = jsonObject.getString("recId");
                    EventBusUtilsUp.post(new PayStatus(resp, moneyType, recId, orderId));
                } else {
                    EventBusUtilsUp.post(new PayStatus(resp, "", "", orderId));
                }
            }
        });
    }

    //取消订单
    public void cancelOrder(final String orderId) {
        HttpUtilsUp.post(new RequestParams<List<UserOrder>>("https://mall-api.example/client/order/order-cancel") {
            @Override
            public void initParams(Map<String, Object> params) {
                params.put("orderId", orderId);
            }

            @Override
            public List<UserOrder> handleResponse(Response resp, String result) {
                // unique() returns null when no row matches and throws if several rows share the
                // orderId. A missing row leaves the table unchanged, but the full sorted list is
                // still returned.
                UserOrder order = db.getUserOrderDao().queryBuilder()
                        .where(UserOrderDao.Properties.OrderId.eq(orderId)).unique();
                if (order != null){
                    // Status 2 is written locally, so the list reflects the cancel without another
                    // fetch.
                    order.setOrderStatus(2);
                    db.getUserOrderDao().insertOrReplaceInTx(order);
                }
                return getOrderListBySort(db.getUserOrderDao().loadAll());
            }

            @Override
            public void onResponse(Response resp, List<UserOrder> result) {
                EventBusUtilsUp.post(new CancelUserOrder(resp, result));
            }
        });
    }

    /**
     * Sorts the given list in place and returns it, so callers must pass a non-null, mutable list.
     * Creation times 100, 300 and 200 come out as 300, 200, 100.
     */
    private List<UserOrder> getOrderListBySort(List<UserOrder> orderList){
        // 按时间倒序排列
        Collections.sort(orderList, (o1, o2) ->{
            // Long.compare avoids the overflow that subtracting two long times and casting to int
            // could cause.
            return Long.compare(o2.getCreateTime(), o1.getCreateTime());
        });
        return orderList;
    }

    //删除订单
    public void deleteOrder(final String orderId) {
        HttpUtilsUp.post(new RequestParams<List<UserOrder>>("https://mall-api.example/client/order/order-del") {
            @Override
            public void initParams(Map<String, Object> params) {
                params.put("orderId", orderId);
            }

            @Override
            public List<UserOrder> handleResponse(Response resp, String result) {
                // The delete runs as a direct query, and the loadAll that follows reads the table
                // again, so the deleted order is absent from the returned list.
                db.getUserOrderDao().queryBuilder()
                        .where(UserOrderDao.Properties.OrderId.eq(orderId)).buildDelete().executeDeleteWithoutDetachingEntities();
                return getOrderListBySort(db.getUserOrderDao().loadAll());
            }

            @Override
            public void onResponse(Response resp, List<UserOrder> result) {
                EventBusUtilsUp.post(new DeleteUserOrder(resp, result));
            }
        });
    }

    //初始化创建订单
    public void initCreateOrder(final String goodsIds) {
        HttpUtilsUp.post(new RequestParams<InitCreateOrder>("https://mall-api.example/client/order/submit-init") {
            @Override
            public void initParams(Map<String, Object> postParams) {
                // goodsIds is sent as one string, exactly as the caller formatted it.
                postParams.put("goodsIds", goodsIds);
                postParams.put("currency", "024");// 货币类型
            }

            @Override
            public InitCreateOrder handleResponse(Response resp, String result) {
                return JSON.parseObject(result, InitCreateOrder.class);
            }

            @Override
            public void onResponse(Response resp, InitCreateOrder result) {
                EventBusUtilsUp.post(new InitCreateOrderEvent(resp, result));
            }
        });
    }

    //创建订单
    public void createOrder(final PostOrderData postOrderData) {
        HttpUtilsUp.post(new RequestParams<CreateOrder>("https://mall-api.example/client/order/submit") {
            @Override
            public void initParams(Map<String, Object> postParams) {
                // The whole PostOrderData is serialized with fastjson into a single JSON string
                // under "data". isAgent is always sent as "0".
                postParams.put("data", JSONObject.toJSON(postOrderData).toString());
                postParams.put("isAgent", "0");
            }

            @Override
            public CreateOrder handleResponse(Response resp, String result) {
                return JSON.parseObject(result, CreateOrder.class);
            }

            @Override
            public void onResponse(Response resp, CreateOrder result) {
                EventBusUtilsUp.post(new CreateOrderEvent(resp, result));
            }
        });
    }

}
