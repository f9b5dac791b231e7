// Stand-in for the app's server: goods and books, orders, balance and payments (payments always stay unpaid).
package com.up366.stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.up366.stubserver.StubServer.Call;
import com.up366.stubserver.StubServer.Fail;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class MallApi {
    private MallApi() {
    }

    static void register(StubServer s) {
        Store st = s.store;

        // ---- goods ----
        s.route("/front/goods/category/list", c -> st.list("goodsCategories"));
        s.route("/front/goods/list/pager", c -> {
            int categoryId = c.num("categoryId", 0);
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject g : st.where("goods", g -> categoryId == 0 || g.getIntValue("categoryId") == categoryId)) {
                JSONObject o = Store.copy(g);
                o.put("hasBuy", c.user != null && product(st, c.uid(), g.getString("spGoodsId")) != null);
                rows.add(o);
            }
            rows.sort(Comparator.comparingInt(g -> g.getIntValue("sortOrder")));
            return page(c, rows);
        });
        s.route("/front/goods/desc", c -> {
            JSONObject g = goods(st, c.need("goodsId"));
            return Store.pick(g, "goodsId", "goodsName", "goodsDesc");
        });
        StubServer.Api bookInfo = c -> {
            JSONObject b = st.book(c.need("bookId"));
            if (b == null) {
                throw new Fail(-3, "图书不存在");
            }
            JSONObject o = Store.copy(b);
            JSONObject p = c.user == null ? null : product(st, c.uid(), b.getString("bookId"));
            o.put("isOwned", p == null ? 0 : 1);
            if (p != null) {
                o.put("startDate", p.getLongValue("startDate"));
                o.put("endDate", p.getLongValue("endDate"));
                o.put("addTime", p.getLongValue("addTime"));
            }
            return o;
        };
        s.route("/front/v2/book/info", bookInfo);
        s.route("/client/v2/book/base/info", bookInfo);
        s.route("/client/books/buy-book", c -> {
            JSONArray out = new JSONArray();
            for (JSONObject p : st.where("products", p -> p.getIntValue("uid") == c.uid() && p.getLongValue("endDate") > st.now())) {
                JSONObject o = Store.copy(st.book(p.getString("bookId")));
                o.putAll(Store.pick(p, "goodsId", "startDate", "endDate", "validDays", "addTime"));
                out.add(o);
            }
            return out;
        });

        // ---- balance, recharge and payment: the payment services never confirm, so all stays unpaid ----
        s.route("/client/account/my-balance", c -> {
            JSONObject d = new JSONObject();
            d.put("balance", c.user.getDoubleValue("balance"));
            return d;
        });
        s.route("/client/account/recharge-init", c -> {
            double amount = Double.parseDouble(c.need("moneyAmount"));
            if (amount <= 0) {
                throw new Fail(-2, "充值金额错误");
            }
            return receivable(st, c, "recharge", amount, null);
        });
        s.route("/client/alipay/mobile-go", c -> {
            JSONObject rec = unpaidReceivable(st, c);
            JSONObject d = new JSONObject();
            // The order string here has no signature and no app or partner fields, unlike Alipay's
            // app-payment order string, which is signed. So this stub cannot yield a payment that
            // Alipay would take.
            d.put("payInfo", "out_trade_no=" + rec.getString("recId") + "&total_fee=" + rec.getDoubleValue("amount")
                    + "&subject=" + rec.getString("kind"));
            return d;
        });
        s.route("/client/weixinpay/mobile-go", c -> {
            JSONObject rec = unpaidReceivable(st, c);
            JSONObject d = new JSONObject(true);
            // The appid and partnerid are fixed, and the prepayid is made from the local record id
            // rather than issued by WeChat Pay. The sign is the MD5 of the record's JSON, unlike
            // WeChat Pay, which signs these fields with the merchant's key.
            d.put("appid", "wx-stub");
            d.put("partnerid", "stub");
            d.put("prepayid", "prepay-" + rec.getString("recId"));
            d.put("package", "Sign=WXPay");
            d.put("noncestr", Store.md5(rec.getString("recId")).substring(0, 16));
            d.put("timestamp", String.valueOf(st.now() / 1000));
            d.put("sign", Store.md5(rec.toJSONString()));
            return d;
        });

        // ---- orders ----
        s.route("/client/order/submit-init", c -> {
            JSONArray goods = new JSONArray();
            double total = 0;
            for (String id : c.need("goodsIds").split(",")) {
                JSONObject g = goods(st, id.trim());
                JSONObject o = Store.pick(g, "goodsId", "goodsName", "goodsPrice", "goodsImg", "goodsVerticalImg");
                o.put("validTime", g.getIntValue("validDays"));
                goods.add(o);
                total += g.getDoubleValue("goodsPrice");
            }
            JSONObject d = new JSONObject(true);
            d.put("goods", goods);
            d.put("totalPrice", total);
            d.put("balance", c.user.getDoubleValue("balance"));
            return d;
        });
        s.route("/client/order/submit", c -> {
            JSONObject data = JSON.parseObject(c.need("data"));
            JSONArray lines = new JSONArray();
            double total = 0;
            for (Object x : data.getJSONArray("goods")) {
                JSONObject line = (JSONObject) x;
                JSONObject g = goods(st, line.getString("goodsId"));
                int n = Math.max(1, line.getIntValue(line.containsKey("goodsNumber") ? "goodsNumber" : "count"));
                JSONObject o = Store.pick(g, "goodsId", "goodsName", "goodsPrice", "goodsVerticalImg", "spGoodsId");
                o.put("goodsNumber", n);
                lines.add(o);
                total += g.getDoubleValue("goodsPrice") * n;
            }
            if (lines.isEmpty()) {
                throw new Fail(-2, "没有商品");
            }
            JSONObject order = new JSONObject(true);
            int id = st.newId();
            order.put("orderId", String.valueOf(id));
            order.put("orderSn", "SN" + id);
            order.put("userId", c.user.getString("uuid"));
            order.put("userName", c.user.getString("username"));
            order.put("fullName", c.user.getString("realname"));
            order.put("createTime", st.now());
            order.put("type", data.getString("type"));
            order.put("isAgent", c.num("isAgent", 0));
            order.put("orderAmount", total);
            order.put("orderGoodsAmount", total);
            order.put("goodsAmount", total);
            order.put("goodsList", lines.toJSONString());
            order.put("orderStatus", 1);
            order.put("payStatus", 0);
            st.list("orders").add(order);
            JSONObject d = new JSONObject(true);
            d.put("orderId", order.getString("orderId"));
            if (data.getBooleanValue("useBalanace")) {
                if (c.user.getDoubleValue("balance") < total) {
                    throw new Fail(-2, "余额不足");
                }
                c.user.put("balance", c.user.getDoubleValue("balance") - total);
                paid(st, c.uid(), order);
                d.put("statusType", 0);
            } else {
                d.put("statusType", 1);
                d.put("receivablesId", receivable(st, c, "order", total, order.getString("orderId")).getString("recId"));
            }
            return d;
        });
        s.route("/client/order/list", c -> {
            List<JSONObject> rows = st.where("orders", o -> o.getString("userId").equals(c.user.getString("uuid"))
                    && !o.getBooleanValue("deleted"));
            rows.sort(Comparator.comparingLong(o -> -o.getLongValue("createTime")));
            return page(c, rows);
        });
        s.route("/client/order/order-pay-data", c -> {
            JSONObject order = order(st, c);
            if (order.getIntValue("orderStatus") != 1 || order.getIntValue("payStatus") >= 2) {
                throw new Fail(-2, "订单不是待付款状态");
            }
            JSONObject d = new JSONObject();
            d.put("moneyType", "024");
            d.put("recId", receivable(st, c, "order", order.getDoubleValue("orderAmount"), order.getString("orderId")).getString("recId"));
            return d;
        });
        s.route("/client/order/order-cancel", c -> {
            JSONObject order = order(st, c);
            if (order.getIntValue("payStatus") >= 2) {
                throw new Fail(-2, "已付款订单不能取消");
            }
            order.put("orderStatus", 2);
            return null;
        });
        s.route("/client/order/order-del", c -> {
            JSONObject order = order(st, c);
            if (order.getIntValue("orderStatus") == 1 && order.getIntValue("payStatus") < 2) {
                throw new Fail(-2, "待付款订单不能删除");
            }
            order.put("deleted", true);
            return null;
        });
    }

    private static JSONObject goods(Store st, String goodsId) {
        JSONObject g = st.find("goods", "goodsId", goodsId);
        if (g == null) {
            throw new Fail(-3, "商品不存在");
        }
        return g;
    }

    private static JSONObject product(Store st, int uid, String bookId) {
        List<JSONObject> found = st.where("products", p -> p.getIntValue("uid") == uid
                && p.getString("bookId").equals(bookId) && p.getLongValue("endDate") > st.now());
        return found.isEmpty() ? null : found.get(0);
    }

    private static JSONObject order(Store st, Call c) {
        String id = c.need("orderId");
        List<JSONObject> found = st.where("orders", o -> o.getString("orderId").equals(id)
                && o.getString("userId").equals(c.user.getString("uuid")) && !o.getBooleanValue("deleted"));
        if (found.isEmpty()) {
            throw new Fail(-3, "订单不存在");
        }
        return found.get(0);
    }

    /** A paid order grants each book for the goods' valid days. */
    private static void paid(Store st, int uid, JSONObject order) {
        order.put("payStatus", 2);
        order.put("payTime", st.now());
        order.put("moneyPaid", order.getDoubleValue("orderAmount"));
        order.put("payAmount", order.getDoubleValue("orderAmount"));
        for (Object x : JSON.parseArray(order.getString("goodsList"))) {
            JSONObject g = st.find("goods", "goodsId", ((JSONObject) x).getString("goodsId"));
            JSONObject p = new JSONObject(true);
            p.put("uid", uid);
            p.put("bookId", g.getString("spGoodsId"));
            p.put("goodsId", g.getIntValue("goodsId"));
            p.put("validDays", g.getIntValue("validDays"));
            p.put("addTime", st.now());
            p.put("startDate", st.now());
            p.put("endDate", st.now() + g.getIntValue("validDays") * 86400000L);
            st.list("products").add(p);
        }
    }

    /** A payment record waiting for the payment service, which never confirms it. */
    private static JSONObject receivable(Store st, Call c, String kind, double amount, String orderId) {
        JSONObject rec = new JSONObject(true);
        rec.put("recId", "R" + st.newId());
        rec.put("uid", c.uid());
        rec.put("kind", kind);
        rec.put("amount", amount);
        rec.put("orderId", orderId);
        rec.put("paid", false);
        st.list("receivables").add(rec);
        return rec;
    }

    private static JSONObject unpaidReceivable(Store st, Call c) {
        JSONObject rec = st.find("receivables", "recId", c.need("recId"));
        if (rec == null || rec.getIntValue("uid") != c.uid()) {
            throw new Fail(-3, "支付单不存在");
        }
        if (rec.getString("orderId") != null) {
            JSONObject order = st.find("orders", "orderId", rec.getString("orderId"));
            if (order.getIntValue("orderStatus") != 1) {
                throw new Fail(-2, "订单已取消");
            }
        }
        return rec;
    }

    /** Pager parameters "pager.currentPage"/"pager.pageSize"; the data holds "list" and "pager". */
    static JSONObject page(Call c, List<JSONObject> rows) {
        int size = c.num("pager.pageSize", c.num("pageSize", 10));
        int page = c.num("pager.currentPage", c.num("currentPage", 1));
        JSONObject pager = new JSONObject(true);
        pager.put("currentPage", page);
        pager.put("pageSize", size);
        pager.put("totalCount", rows.size());
        JSONObject d = new JSONObject(true);
        d.put("list", rows.subList(Math.min(rows.size(), (page - 1) * size), Math.min(rows.size(), page * size)));
        d.put("pager", pager);
        c.totalCount = rows.size();
        return d;
    }
}
