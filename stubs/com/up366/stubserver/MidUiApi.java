// Stand-in for the app's server: the services of the ui generation's managers (mobile.logic's ContextMgr side), found through the service directory.
package com.up366.stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.up366.stubserver.StubServer.Call;
import com.up366.stubserver.StubServer.Fail;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The ui generation looks its services up by name ("loginV10", ...) in the directory that "/"
 * answers, then calls them at /midui/NAME. The answers are the newest envelope. Login sets the
 * sign-on cookie (CASTGC, the login ticket) that the app's HTTP layer keeps and sends with every
 * later call; it tells whose account a call is about.
 */
final class MidUiApi {
    private static final String HOST = "http://mobile.learnapp.example/midui/";
    private static final String FILES = "http://file.learnapp.example/download/";
    private static final String[] SERVICES = {"loginV10", "getUserInfoV10", "uploadPhotoV10", "checkAppVersionV10",
            "getUserCurrentbalanceV10", "getMyCouponsUrlV10", "getMyTransaction_AZV10", "getAliPaySignV10",
            "getwxprepayidV10", "getMobileCreateOrderUrl_AZV10", "getMobilePayOrderUrl_AZV10", "sendsmsV10",
            "appRegister_AZV10", "getForgetpwdSendVerifyV10", "getForgetpwdCheckcodeV10", "getForgetpwdUpdatePwdV10",
            "getClassMessageByCodeV10", "studentChangeClassV10", "findUnreadMsgListV10", "deleteMsgV10",
            "updateMarkReadV10", "mobileGetIntegralRuleV10", "mobileGetUserIntegralV10", "mobileExchangeIntegralV10",
            "enterMobileLogV10", "getDictOfSubjectCourseV10", "getDictOfKnowtagV10", "getListDataOfMicroCourseV10",
            "getListDataOfMyMicroCourseV10", "getAllRecommendCourseV10", "getListDataOfMyCollectedCourseV10",
            "getListDataOfMyLikedCourseV10", "updateLikedCourseCountV10", "addCollectedCourseV10",
            "getDetailOfOneCourseV10", "getSourceInfoOfCourseV10", "getSourceUrlOfCourseV10",
            "getListDataOfRollingPictureV10", "submitLessonDataV10", "getViewUrlByFileIdV10", "getFlipbookOfAllV12",
            "getFlipbookOfChaptersV12", "submitExerciseLogDataV10", "submitManyExerciseLogDataV10",
            "uploadActionsLogV10", "saveRecordShareV10", "getListOfRecordShareV10", "submitPageLogDataBatchV10"};

    private final Store st;
    /** Orders waiting for payment, by batch id. */
    private final Map<String, JSONObject> orders = new HashMap<>();
    /** Phone numbers that passed the reset code check. */
    private final Map<String, String> resetTokens = new HashMap<>();

    private MidUiApi(Store st) {
        this.st = st;
    }

    static void register(StubServer s) {
        MidUiApi api = new MidUiApi(s.store);
        // The directory: the services "/" already lists (the oldest generation's), then these.
        StubServer.Api before = s.route("/", null);
        s.route("/", c -> {
            JSONObject dir = before == null ? null : JSON.parseObject(new String((byte[]) before.handle(c), StandardCharsets.UTF_8));
            if (dir == null) {
                if (!"/".equals(c.path)) {
                    throw new Fail(-3, "接口不存在:" + c.path);
                }
                dir = JSON.parseObject("{\"result\":{\"code\":0,\"info\":\"\"},\"list\":[]}");
            }
            for (String name : SERVICES) {
                JSONObject e = new JSONObject(true);
                e.put("serviceName", name);
                e.put("serviceUrl", HOST + name);
                dir.getJSONArray("list").add(e);
            }
            return JSON.toJSONString(dir).getBytes(StandardCharsets.UTF_8);
        });
        s.route("/midui/", c -> api.call(c, c.path.substring("/midui/".length())));
    }

    private Object call(Call c, String service) {
        switch (service) {
            case "loginV10":
                return login(c);
            case "checkAppVersionV10":
                return LogicApi.latestVersion(st.db.getJSONObject("miduiVersion"), c.num("local_version", 0));
            case "sendsmsV10":
                st.sendSms(c.need("email_phone"));
                return "";
            case "appRegister_AZV10":
                return register(c);
            case "getForgetpwdSendVerifyV10":
                // type 2: a code by SMS to the phone; else a reset link to the e-mail address.
                if ("2".equals(c.str("type"))) {
                    if (st.userByName(c.need("phone")) == null) {
                        throw new Fail(1, "该帐号未注册");
                    }
                    st.sendSms(c.str("phone"));
                } else if (st.find("users", "email", c.need("email")) == null) {
                    throw new Fail(1, "该邮箱未注册");
                }
                return "";
            case "getForgetpwdCheckcodeV10": {
                st.checkSms(c.need("phone"), c.str("code"));
                String token = UUID.randomUUID().toString().replace("-", "");
                resetTokens.put(c.str("phone"), token);
                JSONObject d = new JSONObject();
                d.put("accessToken", token);
                return d;
            }
            case "getForgetpwdUpdatePwdV10": {
                JSONObject u = st.userByName(c.need("phone"));
                if (u == null || resetTokens.remove(c.str("phone")) == null) {
                    throw new Fail(1, "请先验证手机号");
                }
                u.put("password", c.need("password"));
                return "";
            }
            case "getClassMessageByCodeV10": {
                JSONObject cls = classByCode(c.need("invitationCode"));
                JSONObject d = new JSONObject(true);
                d.put("schoolName", organName(cls));
                d.put("className", cls.getString("className"));
                return d;
            }
            case "getDictOfSubjectCourseV10":
                return st.list("miduiSubjects");
            case "getDictOfKnowtagV10":
                return st.where("miduiKnowtags", t -> t.getString("subject_id").equals(c.str("subjectid"))
                        && t.getString("stage_id").equals(c.str("stageid")));
            case "getListDataOfMicroCourseV10":
                return st.where("miduiCourses", o -> o.getString("subject_id").equals(c.str("subjectid"))
                        && o.getString("knowledge_tag").startsWith(c.str("knowtag")));
            case "getAllRecommendCourseV10":
                return st.where("miduiCourses", o -> o.getIntValue("is_recommend") == 1);
            case "getDetailOfOneCourseV10":
                return course(c.need("uclassid"));
            case "getListDataOfRollingPictureV10":
                return st.list("miduiPictures");
            case "getViewUrlByFileIdV10":
                return source(c.need("file_id"));
            case "getFlipbookOfAllV12":
                return books(c);
            case "getFlipbookOfChaptersV12":
                return st.where("miduiChapters", o -> o.getString("book_id").equals(c.str("bookId")));
            case "enterMobileLogV10":
            case "submitLessonDataV10":
            case "submitExerciseLogDataV10":
            case "submitManyExerciseLogDataV10":
            case "uploadActionsLogV10":
            case "submitPageLogDataBatchV10": {
                JSONObject log = new JSONObject(true);
                log.put("service", service);
                log.put("uid", c.user == null ? 0 : c.uid());
                log.putAll(c.p);
                st.list("miduiLogs").add(log);
                return "";
            }
            default:
                return forUser(c, service);
        }
    }

    /** The services about the caller's own account. */
    private Object forUser(Call c, String service) {
        if (c.user == null) {
            throw new Fail(-9, "accessToken失效，请重新获取");
        }
        JSONObject u = c.user;
        switch (service) {
            case "getUserInfoV10": {
                JSONObject d = new JSONObject(true);
                d.put("student_uuid", u.getString("uuid"));
                d.put("fullName", u.getString("realname"));
                d.put("email", u.getString("email"));
                d.put("tel", u.getString("mobile"));
                d.put("phone", u.getString("mobile"));
                d.put("photoUrl", u.getString("headPhoto"));
                d.put("sex", String.valueOf(u.getIntValue("gender")));
                return d;
            }
            case "getUserCurrentbalanceV10": {
                JSONObject d = new JSONObject();
                d.put("currentbalance", u.getDoubleValue("balance"));
                return d;
            }
            case "getMyCouponsUrlV10":
                return mine("miduiCoupons", c);
            case "getMyTransaction_AZV10": {
                List<JSONObject> all = mine("miduiTransactions", c);
                all.sort((a, b) -> b.getString("create_on").compareTo(a.getString("create_on")));
                int size = c.num("pageSize", 10);
                int from = Math.min(all.size(), (c.num("pageNo", 1) - 1) * size);
                return all.subList(from, Math.min(all.size(), from + size));
            }
            case "getAliPaySignV10": {
                JSONObject d = new JSONObject();
                d.put("payInfo", "out_trade_no=\"" + st.newId() + "\"&subject=\"" + c.str("descr") + "\"&total_fee=\"" + c.need("money") + "\"");
                return d;
            }
            case "getwxprepayidV10": {
                JSONObject d = new JSONObject(true);
                d.put("pkid", String.valueOf(st.newId()));
                d.put("prepayId", "wx-prepay-" + st.newId());
                d.put("timeStamp", String.valueOf(st.now() / 1000));
                return d;
            }
            case "getMobileCreateOrderUrl_AZV10":
                return createOrder(c);
            case "getMobilePayOrderUrl_AZV10":
                return payOrder(c);
            case "studentChangeClassV10":
                u.put("classId", classByCode(c.need("invitationCode")).getIntValue("classId"));
                return "";
            case "findUnreadMsgListV10":
                return mine("miduiMessages", c);
            case "deleteMsgV10":
                for (String id : c.need("msgIds").split(",")) {
                    st.list("miduiMessages").removeIf(m -> id.equals(((JSONObject) m).getString("pkid")));
                }
                return "";
            case "updateMarkReadV10":
                for (String id : c.need("msgIds").split(",")) {
                    JSONObject m = st.find("miduiMessages", "pkid", id);
                    if (m != null) {
                        m.put("readflag", 1);
                    }
                }
                return "";
            case "mobileGetIntegralRuleV10": {
                JSONObject d = new JSONObject();
                d.put("integralRuleList", st.list("miduiIntegralRules"));
                return d;
            }
            case "mobileGetUserIntegralV10": {
                JSONObject d = new JSONObject();
                d.put("integration", u.getIntValue("integral"));
                return d;
            }
            case "mobileExchangeIntegralV10": {
                int added = 0;
                for (Object o : JSON.parseArray(c.need("exchangeJSON"))) {
                    added += ((JSONObject) o).getIntValue("score");
                }
                u.put("integral", u.getIntValue("integral") + added);
                return "";
            }
            case "getListDataOfMyMicroCourseV10":
                return st.where("miduiCourses", o -> owns(u, o.getString("product_id")));
            case "getListDataOfMyCollectedCourseV10":
                return st.where("miduiCourses", o -> marked("miduiCollected", u, o.getString("uclass_id")));
            case "getListDataOfMyLikedCourseV10": {
                StringBuilder ids = new StringBuilder();
                for (JSONObject o : st.where("miduiLiked", o -> o.getIntValue("uid") == c.uid())) {
                    ids.append(",uclass_id:").append(o.getString("uclass_id"));
                }
                return ids.toString();
            }
            case "updateLikedCourseCountV10":
                return toggle("miduiLiked", "update", c, 1, -1);
            case "addCollectedCourseV10":
                return toggle("miduiCollected", "add", c, 1, 2);
            case "getSourceInfoOfCourseV10":
                return source(course(c.need("uclassid")).getString("file_id"));
            case "getSourceUrlOfCourseV10": {
                JSONObject course = course(c.need("uclassid"));
                if (course.getFloatValue("price") > 0 && !owns(u, course.getString("product_id"))) {
                    throw new Fail(1, "请先购买本课程");
                }
                return source(course.getString("file_id"));
            }
            case "saveRecordShareV10": {
                JSONObject share = new JSONObject(true);
                share.putAll(c.p);
                share.put("student_uuid", u.getString("uuid"));
                share.put("student_name", u.getString("realname"));
                st.list("miduiRecordShares").add(share);
                return "";
            }
            case "getListOfRecordShareV10":
                return st.where("miduiRecordShares", o -> o.getString("chapter_id").equals(c.str("chapter_id"))
                        && o.getString("page_id").equals(c.str("page_id")));
            default:
                throw new Fail(-3, "接口不存在:" + service);
        }
    }

    private Object login(Call c) {
        JSONObject u = st.userByName(c.str("username"));
        if (u == null || !st.passwordMatches(u, c.str("password"))) {
            throw new Fail(-1, "用户名或密码错误");
        }
        String tgt = st.issueTicket("TGT", u.getIntValue("uid"));
        c.setCookie = "CASTGC=" + tgt;
        JSONObject cls = st.find("classes", "classId", u.getIntValue("classId"));
        JSONObject d = new JSONObject(true);
        d.put("student_id", u.getIntValue("uid"));
        d.put("student_uuid", u.getString("uuid"));
        d.put("student_name", u.getString("realname"));
        d.put("school_id", u.getIntValue("organId"));
        d.put("school_name", u.getString("organName"));
        d.put("class_id", cls == null ? -1 : cls.getIntValue("classId"));
        d.put("class_name", cls == null ? "" : cls.getString("className"));
        d.put("user_type", u.getIntValue("utype") == 102 ? 1030410 : 1030420);
        d.put("access_token", UUID.randomUUID().toString().replace("-", ""));
        d.put("session_id", UUID.randomUUID().toString().replace("-", ""));
        d.put("token", tgt);
        return d;
    }

    private Object register(Call c) {
        String phone = c.need("email_phone");
        if (st.userByName(phone) != null) {
            throw new Fail(1, "该帐号已注册");
        }
        if ("2".equals(c.str("type"))) {
            st.checkSms(phone, c.str("smsVerificationVode"));
        }
        JSONObject u = new JSONObject(true);
        int uid = st.newId();
        u.put("uid", uid);
        u.put("uuid", UUID.randomUUID().toString());
        u.put("username", phone);
        u.put("password", c.need("password"));
        // The app URL-encodes the name once more than the query does.
        u.put("realname", decode(c.need("realname")));
        u.put(phone.contains("@") ? "email" : "mobile", phone);
        u.put("utype", "10".equals(c.str("user_type")) ? 102 : 101);
        u.put("balance", 0);
        st.list("users").add(u);
        return "";
    }

    /** A product of the catalog (courses and books) by its product id, as an order line. */
    private JSONObject product(String productId) {
        for (String list : new String[]{"miduiCourses", "miduiBooks"}) {
            JSONObject o = st.find(list, "product_id", productId);
            if (o != null) {
                JSONObject p = new JSONObject(true);
                p.put("productId", o.getIntValue("product_id"));
                p.put("productName", o.containsKey("class_name") ? o.getString("class_name") : o.getString("book_name"));
                p.put("product_name", p.getString("productName"));
                p.put("product_price", o.getDoubleValue("price"));
                p.put("spid", o.containsKey("class_name") ? "10" : "9");
                return p;
            }
        }
        throw new Fail(1, "商品不存在");
    }

    private Object createOrder(Call c) {
        JSONObject u = c.user;
        JSONObject p = product(c.need("productId"));
        JSONObject order = new JSONObject(true);
        if (owns(u, c.str("productId"))) {
            order.put("code", 2);
            order.put("info", "您已购买过该商品");
            return order;
        }
        if (p.getDoubleValue("product_price") == 0) {
            own(u, p, 0, "");
            order.put("code", 0);
            order.put("info", "已加入");
            return order;
        }
        String batchId = "B" + st.newId();
        order.put("code", 1);
        order.put("info", "");
        order.put("batchId", batchId);
        order.put("totalprice", p.getDoubleValue("product_price"));
        order.put("balance", u.getDoubleValue("balance"));
        // The unused coupons that may pay for it: those for any product, or naming this one.
        String name = p.getString("productName");
        order.put("coupons", st.where("miduiCoupons", o -> o.getIntValue("uid") == c.uid() && o.getIntValue("usestatus") == 0
                && ("不限制".equals(o.getString("useproductname")) || o.getString("useproductname").contains(name))));
        JSONArray products = new JSONArray();
        products.add(p);
        order.put("products", products);
        order.put("uid", c.uid());
        orders.put(batchId, order);
        return order;
    }

    private Object payOrder(Call c) {
        JSONObject order = orders.get(c.need("batchId"));
        if (order == null || order.getIntValue("uid") != c.uid()) {
            throw new Fail(1, "订单不存在");
        }
        JSONObject coupon = c.str("couponid").isEmpty() ? null : st.find("miduiCoupons", "couponid", c.str("couponid"));
        double due = Math.max(0, order.getDoubleValue("totalprice") - (coupon == null ? 0 : coupon.getDoubleValue("money")));
        JSONObject answer = new JSONObject(true);
        if (c.user.getDoubleValue("balance") < due) {
            answer.put("code", 3);
            answer.put("info", "余额不足，请先充值");
            return answer;
        }
        if (coupon != null) {
            coupon.put("usestatus", 1);
        }
        orders.remove(c.str("batchId"));
        own(c.user, order.getJSONArray("products").getJSONObject(0), due, c.str("batchId"));
        answer.put("code", 0);
        answer.put("info", "购买成功");
        return answer;
    }

    /** The user owns the product from now: the balance pays, a transaction records it. */
    private void own(JSONObject u, JSONObject product, double paid, String batchId) {
        JSONObject o = new JSONObject(true);
        o.put("uid", u.getIntValue("uid"));
        o.put("product_id", product.getString("productId"));
        st.list("miduiOwned").add(o);
        u.put("balance", u.getDoubleValue("balance") - paid);
        JSONObject t = new JSONObject(true);
        t.put("uid", u.getIntValue("uid"));
        t.put("pkid", st.newId());
        t.put("create_on", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(st.now())));
        t.put("money_type", "支出");
        t.put("money_amount", paid);
        t.put("balance", u.getDoubleValue("balance"));
        t.put("types", 2);
        t.put("order_batch", batchId);
        JSONArray products = new JSONArray();
        products.add(product);
        t.put("products", products);
        st.list("miduiTransactions").add(t);
    }

    private boolean owns(JSONObject u, String productId) {
        return !st.where("miduiOwned", o -> o.getIntValue("uid") == u.getIntValue("uid")
                && o.getString("product_id").equals(productId)).isEmpty();
    }

    private boolean marked(String list, JSONObject u, String uclassId) {
        return !st.where(list, o -> o.getIntValue("uid") == u.getIntValue("uid") && o.getString("uclass_id").equals(uclassId)).isEmpty();
    }

    /** Marks or unmarks the course for the caller: {key: on} when marked now, {key: off} when no longer. */
    private Object toggle(String list, String key, Call c, int on, int off) {
        String id = course(c.need("uclassid")).getString("uclass_id");
        JSONObject d = new JSONObject();
        if (marked(list, c.user, id)) {
            st.list(list).removeIf(o -> ((JSONObject) o).getIntValue("uid") == c.uid() && id.equals(((JSONObject) o).getString("uclass_id")));
            d.put(key, off);
        } else {
            JSONObject o = new JSONObject(true);
            o.put("uid", c.uid());
            o.put("uclass_id", id);
            st.list(list).add(o);
            d.put(key, on);
        }
        return d;
    }

    private List<JSONObject> mine(String list, Call c) {
        return st.where(list, o -> o.getIntValue("uid") == c.uid());
    }

    private JSONObject course(String uclassId) {
        JSONObject o = st.find("miduiCourses", "uclass_id", uclassId);
        if (o == null) {
            throw new Fail(1, "课程不存在");
        }
        return o;
    }

    /** The books, each with flag 1 when the caller owns it. */
    private Object books(Call c) {
        JSONArray out = new JSONArray();
        for (Object o : st.list("miduiBooks")) {
            JSONObject b = Store.copy((JSONObject) o);
            b.put("flag", c.user != null && owns(c.user, b.getString("product_id")) ? 1 : 0);
            out.add(b);
        }
        return out;
    }

    /** Where a package of the file service is fetched, with its MD5 and size. */
    private Object source(String fileId) {
        if (fileId == null || fileId.isEmpty()) {
            throw new Fail(-203, "资源不存在");
        }
        byte[] b = BookApi.file(st, fileId);
        JSONObject d = new JSONObject(true);
        d.put("viewurl", FILES + fileId);
        d.put("filemd5", md5(b));
        d.put("filesize", b.length);
        return d;
    }

    private JSONObject classByCode(String code) {
        JSONObject cls = st.find("classes", "classCode", code);
        if (cls == null) {
            throw new Fail(1, "班级码不存在");
        }
        return cls;
    }

    private String organName(JSONObject cls) {
        JSONObject organ = st.find("organs", "organId", cls.getIntValue("organId"));
        return organ == null ? "" : organ.getString("organName");
    }

    private static String md5(byte[] b) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(b)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String decode(String s) {
        try {
            return java.net.URLDecoder.decode(s, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
