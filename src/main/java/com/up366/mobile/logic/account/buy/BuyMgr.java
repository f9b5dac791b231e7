/*
 * Sends the two steps of a purchase to HttpMgrV10 by service name: addProductToOrder asks for an
 * order of one product, and payProduct pays a batch with a coupon. Each request object fills its
 * parameters in initParams and parses the response text with fastjson into UrlCreateOrder in
 * hanleResponse. It then passes code and info to the caller's CommonCallBack. On an HTTP error,
 * the ErrInfo's code and info go back instead.
 */
package com.up366.mobile.logic.account.buy;

import com.alibaba.fastjson.JSON;
import com.up366.common.httpV10.HttpMgrV10;
import com.up366.common.httpV10.request.ErrInfo;
import com.up366.common.httpV10.request.RequestCommon;
import com.up366.mobile.db.model.mine.Product;
import com.up366.mobile.logic.callback.CommonCallBack;
import com.up366.mobile.logic.service.BaseMgr;
import com.up366.mobile.logic.service.MgrFactory;

import java.util.Map;

public class BuyMgr extends BaseMgr implements IBuyMgr {

    public BuyMgr(MgrFactory factory) {
        super(factory);
    }

    @Override
    public void addProductToOrder(final Product product, final CommonCallBack<UrlCreateOrder> result) {
        HttpMgrV10.getString("getMobileCreateOrderUrl_AZV10", new RequestCommon<UrlCreateOrder>() {
            @Override
            public void initParams(Map<String, String> params) {
                params.put("productId", String.valueOf(product.getProductId()));
                params.put("spid", product.getSpid());
            }

            @Override
            public UrlCreateOrder hanleResponse(ErrInfo e, String response) {
                return JSON.parseObject(response, UrlCreateOrder.class);
            }

            @Override
            public void onResponse(ErrInfo e, UrlCreateOrder order) {
                // Only the code and info of the parsed order decide the outcome; the whole order
                // is passed along so the caller can show batch, total and coupons when the code
                // asks for payment.
                result.onResult(order.getCode(), order.getInfo(), order);
            }

            @Override
            public void onErrorResponse(ErrInfo e) {
                super.onErrorResponse(e);
                // An empty UrlCreateOrder goes with the error so the callback's third argument is
                // not null; its lists start empty.
                result.onResult(e.getCode(), e.getInfo(), new UrlCreateOrder());
            }
        });
    }

    @Override
    public void payProduct(final String batchId, final String couponId, final CommonCallBack<String> result) {
        HttpMgrV10.getString("getMobilePayOrderUrl_AZV10", new RequestCommon<UrlCreateOrder>() {
            @Override
            public void initParams(Map<String, String> params) {
                params.put("batchId", batchId);
                params.put("couponid", couponId);
            }

            @Override
            public UrlCreateOrder hanleResponse(ErrInfo e, String response) {
                return JSON.parseObject(response, UrlCreateOrder.class);
            }

            @Override
            public void onResponse(ErrInfo e, UrlCreateOrder order) {
                result.onResult(order.getCode(), order.getInfo());
            }

            @Override
            public void onErrorResponse(ErrInfo e) {
                super.onErrorResponse(e);
                result.onResult(e.getCode(), e.getInfo());
            }
        });
    }
}
