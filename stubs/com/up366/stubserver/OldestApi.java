// Stand-in for the app's server: the oldest generation's services (mobile.logic's managers), found through its service directory.
package com.up366.stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.up366.stubserver.StubServer.Call;
import com.up366.stubserver.StubServer.Fail;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

/**
 * The oldest app asks its configured address ("/", fromType 3) for a directory of service names and
 * addresses, then calls each service there (/mobile/NAME). Its answers are not the newest envelope:
 * most carry {"result":{"code","info"}} beside their own fields, the course services answer bare
 * arrays, and "[-2]" or {"code":"-2"} means a wrong parameter. A signed call carries student_uuid and
 * a securityKey = SHA1(its sorted, form-encoded parameters + the access token login gave).
 */
final class OldestApi {
    private static final String HOST = "http://mobile.learnapp.example/mobile/";
    private static final String[] SERVICES = {"login", "getUserInfo", "updateUser", "uploadPhoto",
            "mobileGetFlipbookOfAllV2", "mobileGetFlipbookOfChaptersV2", "getproductprice", "submitExerciseLogData",
            "mobileGetIntegralRule", "mobileGetUserIntegral", "mobileExchangeIntegral", "findUnreadMsgList",
            "updateMarkRead", "deleteMsg", "getDictOfSubjectCourse", "getDictOfKnowtag", "getListDataOfMicroCourseV4",
            "getListDataOfMyMicroCourseV4", "getAllRecommendCourseV4", "getListDataOfMyCollectedCourse",
            "addCollectedCourse", "updateLikedCourseCount", "getListDataOfMyLikedCourse", "getDetailOfOneCourseV4",
            "getSourceInfoOfCourseV4", "getSourceUrlOfCourseV4", "getListDataOfRollingPicture",
            "getMobileCreateOrderUrl", "getMobilePayOrderUrl", "getClientRechargeUrl", "getClassMessageByCode",
            "studentChangeClass", "appRegister", "getRegisterSms", "getForgetpwdSendVerify", "getForgetpwdCheckcode",
            "getForgetpwdUpdatePwd"};

    private final Store st;
    /** Access tokens that login handed out, by student uuid. */
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, String> resetTokens = new HashMap<>();

    private OldestApi(Store st) {
        this.st = st;
    }

    static void register(StubServer s) {
        OldestApi api = new OldestApi(s.store);
        s.route("/", c -> {
            if (!"/".equals(c.path)) {
                throw new Fail(-3, "接口不存在:" + c.path);
            }
            JSONArray list = new JSONArray();
            for (String name : SERVICES) {
                JSONObject e = new JSONObject(true);
                e.put("serviceName", name);
                e.put("serviceUrl", HOST + name);
                list.add(e);
            }
            return answer(0, "", "list", list);
        });
        s.route("/mobile/", c -> api.call(c, c.path.substring("/mobile/".length())));
    }

    /** The answer's body: JSON, or a text as it stands. */
    private static byte[] bytes(Object json) {
        return (json instanceof String ? (String) json : JSON.toJSONString(json)).getBytes(StandardCharsets.UTF_8);
    }

    /** {"result":{"code","info"}, key: value, ...} */
    private static byte[] answer(int code, String info, Object... fields) {
        JSONObject out = new JSONObject(true);
        JSONObject result = new JSONObject(true);
        result.put("code", code);
        result.put("info", info);
        out.put("result", result);
        for (int i = 0; i + 1 < fields.length; i += 2) {
            out.put((String) fields[i], fields[i + 1]);
        }
        return bytes(out);
    }

    /** {"result":{"code","info", key: value ...}}: the services that keep their data inside "result". */
    private static byte[] inResult(int code, String info, Object... fields) {
        JSONObject result = new JSONObject(true);
        result.put("code", code);
        result.put("info", info);
        for (int i = 0; i + 1 < fields.length; i += 2) {
            result.put((String) fields[i], fields[i + 1]);
        }
        JSONObject out = new JSONObject(true);
        out.put("result", result);
        return bytes(out);
    }

    /** {"result": code, "info": info}: the profile and course-mark services. */
    private static byte[] flat(int code, String info) {
        JSONObject out = new JSONObject(true);
        out.put("result", code);
        out.put("info", info);
        return bytes(out);
    }

    private Object call(Call c, String service) {
        switch (service) {
            case "login":
                return login(c);
            case "getRegisterSms":
                st.sendSms(c.need("email_phone"));
                return bytes("SEND_SMS_VERIFICATION_VODE_SUCCESS");
            case "appRegister":
                return register(c);
            case "getForgetpwdSendVerify": {
                String mobile = c.str("phone");
                if (st.userByName(mobile) == null) {
                    return answer(1, "该手机号未注册");
                }
                st.sendSms(mobile);
                return answer(0, "验证码已发送");
            }
            case "getForgetpwdCheckcode": {
                String mobile = c.need("phone");
                st.checkSms(mobile, c.str("code"));
                String token = UUID.randomUUID().toString().replace("-", "");
                resetTokens.put(mobile, token);
                return inResult(0, "验证成功", "accessToken", token);
            }
            case "getForgetpwdUpdatePwd": {
                JSONObject u = st.userByName(c.need("phone"));
                if (u == null || !resetTokens.containsKey(c.str("phone"))) {
                    return answer(1, "请先验证手机号");
                }
                u.put("password", c.need("password"));
                resetTokens.remove(c.str("phone"));
                return answer(0, "密码已修改");
            }
            case "getDictOfSubjectCourse":
                return bytes(st.list("oldestSubjects"));
            case "getDictOfKnowtag": {
                List<JSONObject> tags = st.where("oldestKnowtags", t -> c.str("subjectid").equals(t.getString("subjectId")));
                return bytes(tags.isEmpty() ? "[-2]" : tags);
            }
            case "getListDataOfMicroCourseV4":
                return bytes(st.where("oldestCourses", o -> c.str("knowtag").equals(o.getString("knowledge_tag"))
                        && c.str("subjectid").equals(o.getString("subject_id"))));
            case "getAllRecommendCourseV4":
                return bytes(st.where("oldestCourses", o -> o.getIntValue("is_recommend") == 1));
            case "getDetailOfOneCourseV4": {
                JSONObject course = st.find("oldestCourses", "uclass_id", c.str("uclassid"));
                return bytes(course == null ? JSON.parseObject("{\"code\":\"-2\"}") : course);
            }
            case "getSourceInfoOfCourseV4": {
                JSONObject course = course(c);
                JSONObject source = Store.pick(course, "uclass_id", "filemd5", "filesize");
                source.put("viewurl", course.getString("source_url"));
                JSONObject out = new JSONObject(true);
                out.put("sourceInfo", source.toJSONString());
                return bytes(out);
            }
            case "getSourceUrlOfCourseV4": {
                JSONObject out = new JSONObject(true);
                out.put("source_url", course(c).getString("source_url"));
                return bytes(out);
            }
            case "getListDataOfRollingPicture":
                return bytes(st.list("oldestRollingPictures"));
            case "up366mobile.apk":
                // The new version's package that an upgrade notice points at (a placeholder's bytes).
                return bytes("UP366-NEW-VERSION " + st.started);
            case "getClassMessageByCode": {
                JSONObject cls = st.find("oldestClasses", "invitationCode", c.need("invitationCode"));
                return cls == null ? answer(1, "邀请码不存在") : inResult(0, "", "schoolName", cls.getString("schoolName"),
                        "className", cls.getString("className"));
            }
            default:
                return signed(c, service, student(c));
        }
    }

    /** The services only a logged-in, correctly signed student may call. */
    private Object signed(Call c, String service, JSONObject u) {
        int uid = u.getIntValue("uid");
        switch (service) {
            case "getUserInfo": {
                JSONObject user = new JSONObject(true);
                user.put("student_uuid", u.getString("uuid"));
                user.put("fullName", u.getString("realname"));
                user.put("email", u.getString("email") == null ? "" : u.getString("email"));
                user.put("phone", u.getString("mobile"));
                user.put("tel", u.getString("tel") == null ? "" : u.getString("tel"));
                user.put("idCard", u.getString("idCard") == null ? "" : u.getString("idCard"));
                user.put("dob", u.getString("dob") == null ? "" : u.getString("dob"));
                user.put("sex", u.getIntValue("gender"));
                user.put("qq", u.getString("qq") == null ? "" : u.getString("qq"));
                user.put("photoUrl", u.getString("headPhoto"));
                user.put("gradeId", u.getString("gradeId") == null ? "" : u.getString("gradeId"));
                return answer(0, "", "user", user);
            }
            case "updateUser":
                for (String[] k : new String[][]{{"fullName", "realname"}, {"email", "email"}, {"tel", "tel"},
                        {"phone", "mobile"}, {"idCard", "idCard"}, {"dob", "dob"}, {"sex", "gender"}, {"qq", "qq"}, {"gradeId", "gradeId"}}) {
                    if (c.p.containsKey(k[0])) {
                        u.put(k[1], c.str(k[0]));
                    }
                }
                return flat(0, "修改成功");
            case "uploadPhoto":
                return flat(0, "上传成功");
            case "mobileGetFlipbookOfAllV2": {
                JSONArray books = new JSONArray();
                for (Object o : st.list("oldestFlipbooks")) {
                    JSONObject b = Store.copy((JSONObject) o);
                    b.remove("chapters");
                    if (st.find("oldestOwned", "key", uid + ":" + b.getString("product_id")) != null) {
                        b.put("flag", 1);
                    }
                    books.add(b);
                }
                return bytes(books);
            }
            case "mobileGetFlipbookOfChaptersV2": {
                JSONObject book = st.find("oldestFlipbooks", "book_id", c.need("bookId"));
                return bytes(book == null ? new JSONArray() : book.getJSONArray("chapters"));
            }
            case "getproductprice": {
                JSONArray prices = new JSONArray();
                for (String id : c.need("productId").split(",")) {
                    JSONObject product = product(id.trim());
                    if (product != null) {
                        JSONObject p = new JSONObject(true);
                        p.put("productId", id.trim());
                        p.put("price", product.getString("price"));
                        prices.add(p);
                    }
                }
                return inResult(0, "", "priceList", prices);
            }
            case "submitExerciseLogData": {
                JSONObject log = Store.pick(new JSONObject(new HashMap<>(c.p)), "book_id", "paper_id", "chapter_id",
                        "question_id", "answer", "result", "add_time", "fragenummer");
                log.put("uid", uid);
                st.list("oldestExerciseLogs").add(log);
                return answer(0, "");
            }
            case "mobileGetIntegralRule":
                return inResult(0, "", "integralRuleList", st.list("oldestIntegralRules"));
            case "mobileGetUserIntegral":
                return inResult(0, "", "integration", String.valueOf(u.getIntValue("integral")));
            case "mobileExchangeIntegral": {
                JSONArray logs = JSON.parseArray(c.need("exchangeJSON"));
                for (Object o : logs) {
                    JSONObject log = (JSONObject) o;
                    if (st.find("oldestIntegralLogs", "guid", log.getString("guid")) == null) {
                        st.list("oldestIntegralLogs").add(log);
                        u.put("integral", u.getIntValue("integral") + log.getIntValue("score"));
                    }
                }
                return answer(0, "");
            }
            case "findUnreadMsgList": {
                JSONObject msgList = new JSONObject(true);
                JSONArray msg = new JSONArray();
                for (JSONObject m : st.where("oldestMessages", m -> m.getIntValue("uid") == uid && m.getIntValue("readflag") == 0)) {
                    JSONObject out = Store.copy(m);
                    out.remove("uid");
                    msg.add(out);
                }
                msgList.put("msg", msg);
                return answer(0, "", "msgList", msgList);
            }
            case "updateMarkRead":
            case "deleteMsg":
                for (String id : c.need("msgIds").split(",")) {
                    JSONObject m = st.find("oldestMessages", "pkid", id.trim());
                    if (m != null && m.getIntValue("uid") == uid) {
                        if (service.equals("deleteMsg")) {
                            st.list("oldestMessages").remove(m);
                        } else {
                            m.put("readflag", 1);
                        }
                    }
                }
                return answer(0, "");
            case "getListDataOfMyMicroCourseV4":
                return bytes(coursesOf(uid, "oldestOwned"));
            case "getListDataOfMyCollectedCourse":
                return bytes(coursesOf(uid, "oldestCollected"));
            case "getListDataOfMyLikedCourse": {
                JSONArray liked = new JSONArray();
                for (JSONObject l : st.where("oldestLiked", l -> l.getIntValue("uid") == uid)) {
                    liked.add(Store.pick(l, "uclass_id"));
                }
                return bytes(liked);
            }
            case "addCollectedCourse":
            case "updateLikedCourseCount": {
                String list = service.equals("addCollectedCourse") ? "oldestCollected" : "oldestLiked";
                JSONObject course = course(c);
                String key = uid + ":" + course.getString("uclass_id");
                JSONObject had = st.find(list, "key", key);
                if (had != null) {
                    st.list(list).remove(had);
                } else {
                    JSONObject mark = new JSONObject(true);
                    mark.put("key", key);
                    mark.put("uid", uid);
                    mark.put("uclass_id", course.getString("uclass_id"));
                    st.list(list).add(mark);
                }
                if (list.equals("oldestLiked")) {
                    course.put("liked_count", course.getIntValue("liked_count") + (had == null ? 1 : -1));
                }
                return flat(had == null ? 1 : -1, "");
            }
            case "getMobileCreateOrderUrl":
                return createOrder(c, u);
            case "getMobilePayOrderUrl":
                return payOrder(c, u);
            case "getClientRechargeUrl":
                return rechargePage(c, u);
            case "studentChangeClass": {
                JSONObject cls = st.find("oldestClasses", "invitationCode", c.need("invitationCode"));
                if (cls == null) {
                    return answer(1, "邀请码不存在");
                }
                u.put("organName", cls.getString("schoolName"));
                u.put("className", cls.getString("className"));
                return answer(0, "已加入" + cls.getString("className"));
            }
            default:
                throw new Fail(-3, "接口不存在:" + service);
        }
    }

    private byte[] login(Call c) {
        JSONObject u = st.userByName(c.need("username"));
        if (u == null || !st.passwordMatches(u, c.str("password"))) {
            return answer(1, "用户名或密码错误");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(u.getString("uuid"), token);
        JSONObject student = new JSONObject(true);
        student.put("schoolId", u.getIntValue("organId"));
        student.put("schoolName", u.getString("organName"));
        student.put("classId", u.getIntValue("classId"));
        student.put("className", u.getString("className") == null ? "" : u.getString("className"));
        student.put("studentUuid", u.getString("uuid"));
        student.put("studentId", u.getIntValue("uid"));
        student.put("studentName", u.getString("realname"));
        student.put("accessToken", token);
        return answer(0, "", "student", student);
    }

    private byte[] register(Call c) {
        String mobile = c.need("email_phone");
        if (st.userByName(mobile) != null) {
            return answer(-1, "该手机号已注册");
        }
        try {
            st.checkSms(mobile, c.str("smsVerificationVode"));
        } catch (Fail f) {
            // This app takes only a negative code as a refusal, and reads its text as "info".
            return answer(-5, f.getMessage());
        }
        JSONObject u = new JSONObject(true);
        int uid = st.newId();
        u.put("uid", uid);
        u.put("uuid", UUID.randomUUID().toString());
        u.put("username", mobile);
        u.put("mobile", mobile);
        u.put("password", c.need("password"));
        // The app URL-encodes the name once more than the form does.
        u.put("realname", MidUiApi.decode(c.str("realname")));
        u.put("balance", 0);
        st.list("users").add(u);
        return answer(0, "注册成功");
    }

    /**
     * An order for a product (productId with spId 9 for a book, 10 for a course) or again for a pending
     * batch. A free or owned product is done at once (code 0); one with a price waits to be paid (code 1).
     */
    private byte[] createOrder(Call c, JSONObject u) {
        int uid = u.getIntValue("uid");
        JSONObject order = c.str("batchId").isEmpty() ? null : st.find("oldestOrders", "batchId", c.str("batchId"));
        JSONObject product;
        if (order != null) {
            product = product(order.getString("productId"));
        } else {
            product = product(c.need("productId"));
            if (product == null) {
                return answer(2, "商品不存在");
            }
            order = new JSONObject(true);
            order.put("batchId", "B" + st.newId());
            order.put("uid", uid);
            order.put("productId", c.str("productId"));
            order.put("status", 0);
            st.list("oldestOrders").add(order);
        }
        double price = product.getDoubleValue("price");
        if (price == 0 || st.find("oldestOwned", "key", uid + ":" + order.getString("productId")) != null) {
            own(uid, order);
            return answer(0, "");
        }
        JSONArray products = new JSONArray();
        JSONObject p = new JSONObject(true);
        p.put("productName", product.getString("name"));
        p.put("productId", order.getString("productId"));
        p.put("spId", product.getString("spId"));
        products.add(p);
        JSONArray coupons = new JSONArray();
        for (JSONObject v : st.where("oldestCoupons", v -> v.getIntValue("uid") == uid && v.getIntValue("usestatus") == 0)) {
            JSONObject out = Store.copy(v);
            out.remove("uid");
            coupons.add(out);
        }
        return answer(1, "", "batchId", order.getString("batchId"), "totalprice", price, "balance",
                u.getDoubleValue("balance"), "products", products, "coupons", coupons);
    }

    /** Pays a pending order from the balance, less the chosen coupon. */
    private byte[] payOrder(Call c, JSONObject u) {
        int uid = u.getIntValue("uid");
        JSONObject order = st.find("oldestOrders", "batchId", c.need("batchId"));
        if (order == null || order.getIntValue("uid") != uid || order.getIntValue("status") != 0) {
            return answer(3, "订单不存在");
        }
        double price = product(order.getString("productId")).getDoubleValue("price");
        JSONObject coupon = c.str("couponId").isEmpty() ? null : st.find("oldestCoupons", "couponid", c.str("couponId"));
        if (coupon != null && coupon.getIntValue("uid") == uid && coupon.getIntValue("usestatus") == 0) {
            price = Math.max(0, price - coupon.getDoubleValue("money"));
            coupon.put("usestatus", 1);
        }
        if (u.getDoubleValue("balance") < price) {
            return answer(4, "余额不足");
        }
        u.put("balance", Math.round((u.getDoubleValue("balance") - price) * 100) / 100.0);
        own(uid, order);
        return answer(0, "");
    }

    private void own(int uid, JSONObject order) {
        order.put("status", 1);
        if (st.find("oldestOwned", "key", uid + ":" + order.getString("productId")) == null) {
            JSONObject owned = new JSONObject(true);
            owned.put("key", uid + ":" + order.getString("productId"));
            owned.put("uid", uid);
            owned.put("productId", order.getString("productId"));
            st.list("oldestOwned").add(owned);
        }
    }

    /**
     * The recharge cashier page. It reports to the app's page bridge (jobj) how the recharge went: the
     * payment service behind it is not rebuilt, so a signed amount from 1 to 50000 stays unpaid, and
     * the balance is not credited.
     */
    private byte[] rechargePage(Call c, JSONObject u) {
        int money = c.num("money", 0);
        String msg = money < 1 || money > 50000 ? "充值金额须在1到50000元之间" : "支付未完成";
        JSONObject rec = new JSONObject(true);
        rec.put("uid", u.getIntValue("uid"));
        rec.put("money", money);
        rec.put("time", st.now());
        rec.put("paid", false);
        st.list("oldestRecharges").add(rec);
        return ("<!DOCTYPE html><html><head><meta charset='UTF-8'><title>wapcashier_login</title></head>"
                + "<body><script>jobj.phoneRechargeFail('" + msg + "')</script></body></html>").getBytes(StandardCharsets.UTF_8);
    }

    private JSONObject course(Call c) {
        JSONObject course = st.find("oldestCourses", "uclass_id", c.need("uclassid"));
        if (course == null) {
            throw new Fail(-2, "课程不存在");
        }
        return course;
    }

    private List<JSONObject> coursesOf(int uid, String list) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject mark : st.where(list, m -> m.getIntValue("uid") == uid)) {
            JSONObject course = st.find("oldestCourses", "product_id", mark.getString("productId"));
            if (course == null) {
                course = st.find("oldestCourses", "uclass_id", mark.getString("uclass_id"));
            }
            if (course != null) {
                out.add(course);
            }
        }
        return out;
    }

    /** A book (spId 9) or a course (spId 10) on sale, by product id, with its name and price. */
    private JSONObject product(String productId) {
        JSONObject book = st.find("oldestFlipbooks", "product_id", productId);
        JSONObject course = st.find("oldestCourses", "product_id", productId);
        if (book == null && course == null) {
            return null;
        }
        JSONObject p = new JSONObject(true);
        p.put("name", book != null ? book.getString("book_name") : course.getString("class_name"));
        p.put("price", book != null ? book.getString("price") : course.getString("price"));
        p.put("spId", book != null ? "9" : "10");
        return p;
    }

    /**
     * The caller by student_uuid ("NOT-LOGIN-USER" before a login). A securityKey given as a
     * parameter (the signed addresses the app hands to a web page) must sign the other parameters
     * with the token of the student's last login.
     */
    private JSONObject student(Call c) {
        String uuid = c.str("student_uuid");
        JSONObject u = st.find("users", "uuid", uuid);
        if (u == null) {
            throw new Fail(-7, "无学生信息");
        }
        if (!c.p.containsKey("securityKey")) {
            return u;
        }
        String token = String.valueOf(tokens.get(uuid));
        TreeMap<String, String> sorted = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        sorted.putAll(c.p);
        sorted.remove("securityKey");
        StringBuilder parts = new StringBuilder();
        for (Map.Entry<String, String> e : sorted.entrySet()) {
            parts.append(parts.length() == 0 ? "" : "&").append(form(e.getKey())).append('=').append(form(e.getValue()));
        }
        if (!sha1(parts + token).equalsIgnoreCase(c.str("securityKey"))) {
            throw new Fail(-10, "签名错误");
        }
        return u;
    }

    /** Form encoding as the app's HttpParameters writes it (Apache URLEncodedUtils). */
    private static String form(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8").replace("%21", "!").replace("%7E", "~").replace("%27", "'")
                    .replace("%28", "(").replace("%29", ")");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String sha1(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(s.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format(Locale.ROOT, "%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
