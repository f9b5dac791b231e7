// Stand-in for the app's server: login tickets, users and accounts, messages, feedback and the app's configs.
package com.up366.stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.up366.stubserver.StubServer.Call;
import com.up366.stubserver.StubServer.Fail;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

final class AccountApi {
    private static final String[] USER_KEYS = {"uid", "uuid", "username", "realname", "mobile", "email", "gender",
            "birthYear", "birthMonth", "birthDay", "headPhoto", "organId", "organName", "schoolType", "utype",
            "qqOpenid", "weixinOpenid", "reserved1"};

    private AccountApi() {
    }

    static JSONObject publicUser(JSONObject u) {
        return Store.pick(u, USER_KEYS);
    }

    static void register(StubServer s) {
        Store st = s.store;

        // ---- sign-on: the TGT goes back with tgtFlag 1, so the app sends it as "u3t" on every call ----
        s.route("/v2/tickets-v4", c -> {
            JSONObject u = st.userByName(c.str("username"));
            if (u == null || !st.passwordMatches(u, c.str("password"))) {
                throw new Fail(-27, "用户名或密码错误");
            }
            return loginAnswer(st, c, u);
        });
        s.route("/v2/token/tickets", c -> {
            String tgt = c.p.containsKey("tgt") ? c.str("tgt") : c.str("token");
            JSONObject u = st.userByTicket(tgt, null);
            if (u == null) {
                throw new Fail(-27, "登录凭证无效");
            }
            return loginAnswer(st, c, u);
        });
        s.route("/v1/serviceTicket", c -> {
            if (c.user == null) {
                throw new Fail(-23, "没有登录凭证");
            }
            c.code = -24;
            JSONObject d = new JSONObject();
            d.put("serverTicket", st.issueTicket("ST", c.uid()));
            d.put("service", c.str("service"));
            return d;
        });
        s.route("/v2/weChat/validate", c -> loginAnswer(st, c, boundUser(st, "weixinOpenid", c.need("openId"))));
        s.route("/v2/qq/validate", c -> loginAnswer(st, c, boundUser(st, "qqOpenid", c.need("openId"))));
        s.route("/v2/weChat/validate-v2", c -> validateThirdParty(st, "weixinOpenid", c.need("openId"), -34));
        s.route("/v2/qq/validate-v2", c -> validateThirdParty(st, "qqOpenid", c.need("openId"), -36));

        // ---- the user ----
        s.route("/client/user/currentuser", c -> publicUser(c.user));
        s.route("/client/user/class/info", c -> {
            JSONObject cls = st.find("classes", "classId", c.user.getIntValue("classId"));
            JSONObject d = new JSONObject(true);
            d.put("uid", c.uid());
            if (cls != null) {
                d.putAll(Store.pick(cls, "classId", "className", "classCode"));
            }
            return d;
        });
        s.route("/client/user/info/update", c -> {
            if (!c.user.getString("realname").equals(c.user.getString("username"))) {
                throw new Fail(-9, "姓名只能修改一次");
            }
            c.user.put("realname", c.need("realname"));
            return publicUser(c.user);
        });
        s.route("/client/user/head-photo/update", c -> {
            c.user.put("headPhoto", c.need("headPhoto"));
            return publicUser(c.user);
        });
        s.route("/client/platform/head-portrait/list", c -> st.list("headPhotos"));
        s.route("/client/user/follower/list", c -> {
            JSONArray out = new JSONArray();
            for (JSONObject p : st.where("parents", p -> p.getIntValue("uid") == c.uid())) {
                out.add(Store.pick(p, "parentId", "realname", "relation", "headPhoto", "bindTime"));
            }
            return out;
        });
        s.route("/client/watching/wechat/qrcode-v2", c -> {
            JSONArray out = new JSONArray();
            for (int type = 1; type <= 2; type++) {
                JSONObject q = new JSONObject(true);
                q.put("type", type);
                q.put("url", "https://wechat.example/qrcode?scene=" + type + "-" + c.user.getString("uuid"));
                q.put("curTime", st.now());
                q.put("expireTime", st.now() + 7 * 86400000L);
                out.add(q);
            }
            return out;
        });
        s.route("/client/user/mobile/update", c -> {
            String mobile = c.need("mobile");
            st.checkSms(mobile, c.str("verifyCode"));
            if (st.userByName(mobile) != null) {
                throw new Fail(5, "该手机号已被注册");
            }
            c.user.put("mobile", mobile);
            return publicUser(c.user);
        });
        s.route("/client/user/clientId/update", c -> {
            c.user.put("clientId", c.need("clientId"));
            c.user.put("clientType", c.num("clientType", 1));
            return null;
        });
        s.route("/client/user/account/cancel/apply", c -> {
            if (c.user.getIntValue("cancelStatus") == 1) {
                throw new Fail(1, "已提交注销申请，请等待审核");
            }
            c.user.put("cancelStatus", 1);
            return 1;
        });
        s.route("/client/user/account/cancel/status", c -> c.user.getIntValue("cancelStatus"));
        s.route("/client/user/wechat/bind", c -> {
            String key = c.num("type", 1) == 2 ? "qqOpenid" : "weixinOpenid";
            String openId = c.need("openId");
            if (st.find("users", key, openId) != null) {
                throw new Fail(-33, "该账号已被其他用户绑定");
            }
            c.user.put(key, openId);
            return publicUser(c.user);
        });
        s.route("/client/user/third-party/cancel/bind", c -> {
            c.user.remove(c.num("type", 1) == 2 ? "qqOpenid" : "weixinOpenid");
            return publicUser(c.user);
        });

        // ---- SMS codes, register, reset password, find an account ----
        s.route("/front/user/verify/send", c -> {
            String mobile = c.need("mobile");
            if (!mobile.matches("1\\d{10}")) {
                throw new Fail(-2, "手机号格式错误");
            }
            // checkExists 1: the mobile must be new (register, change mobile); 2: it must have an account (reset).
            if ("1".equals(c.str("checkExists")) && st.userByName(mobile) != null) {
                throw new Fail(5, "该手机号已被注册");
            }
            if ("2".equals(c.str("checkExists")) && st.userByName(mobile) == null) {
                throw new Fail(8, "该手机号未被注册");
            }
            st.sendSms(mobile);
            return null;
        });
        s.route("/front/user/verify/check", c -> {
            String mobile = c.need("mobile");
            st.checkSms(mobile, code(c));
            verified(st, mobile);
            return null;
        });
        s.route("/front/user/register", c -> {
            String mobile = c.need("mobile");
            st.checkSms(mobile, code(c));
            if (st.userByName(mobile) != null) {
                throw new Fail(5, "该手机号已被注册");
            }
            String password = c.need("password");
            JSONObject u = new JSONObject(true);
            u.put("uid", st.newId());
            u.put("uuid", java.util.UUID.randomUUID().toString());
            u.put("username", c.p.containsKey("username") ? c.str("username") : mobile);
            u.put("password", password);
            u.put("mobile", mobile);
            u.put("realname", "");
            u.put("utype", 102);
            u.put("schoolType", 3);
            u.put("balance", 0);
            st.list("users").add(u);
            return publicUser(u);
        });
        s.route("/front/user/pwd/update", c -> {
            String mobile = c.need("mobile");
            JSONObject u = st.userByName(mobile);
            if (u == null) {
                throw new Fail(-4, "该手机号未注册");
            }
            boolean self = c.user != null && c.user.getIntValue("uid") == u.getIntValue("uid");
            Long at = st.db.getJSONObject("verified") == null ? null : st.db.getJSONObject("verified").getLong(mobile);
            if (!self && (at == null || st.now() - at > 30 * 60000L)) {
                throw new Fail(-22, "请先验证手机号");
            }
            u.put("password", c.need("password"));
            return null;
        });
        s.route("/front/user/info/by/third-party", c -> {
            int type = c.num("type", 1);
            JSONObject u;
            if (type == 3) {
                u = st.find("users", "weixinOpenid", c.need("weChatOpenId"));
            } else if (type == 4) {
                u = st.find("users", "qqOpenid", c.need("qqOpenId"));
            } else if (type == 1) {
                String mobile = c.need("mobile");
                st.checkSms(mobile, code(c));
                u = st.userByName(mobile);
            } else {
                throw new Fail(-2, "一键验证不可用");
            }
            if (u == null) {
                throw new Fail(-4, "该账号未注册");
            }
            if (u.getString("mobile") != null) {
                verified(st, u.getString("mobile"));
            }
            return Store.pick(u, "uid", "username", "realname", "mobile");
        });
        s.route("/front/location/ip-city", c -> {
            JSONObject city = st.find("cities", "ip", "127.0.0.1");
            return city == null ? null : Store.pick(city, "cityId", "cityName", "firstLetter");
        });
        s.route("/front/find/account/dict/list", c -> {
            JSONArray out = new JSONArray();
            for (int i = 0; i < st.list("cities").size(); i++) {
                out.add(Store.pick(st.list("cities").getJSONObject(i), "cityId", "cityName", "firstLetter"));
            }
            return out;
        });
        s.route("/front/find/account/organ/list", c -> {
            JSONArray out = new JSONArray();
            for (JSONObject o : st.where("organs", o -> o.getString("cityId").equals(c.str("cityId")))) {
                out.add(Store.pick(o, "organId", "organName"));
            }
            return out;
        });
        s.route("/front/find/account/class/list", c -> {
            String name = c.need("realname");
            JSONArray out = new JSONArray();
            for (JSONObject cls : st.where("classes", o -> o.getString("organId").equals(c.str("organId")))) {
                if (!namesakes(st, cls.getIntValue("classId"), name).isEmpty()) {
                    out.add(Store.pick(cls, "classId", "className"));
                }
            }
            return out;
        });
        s.route("/front/find/account/user/list", c -> {
            // Classmates mixed with names from other classes; the user picks three true classmates.
            int classId = c.num("classId", 0);
            String name = c.need("realname");
            if (namesakes(st, classId, name).isEmpty()) {
                throw new Fail(-4, "该班级没有这个姓名的学生");
            }
            Set<String> names = new HashSet<>();
            for (JSONObject u : st.where("users", u -> u.getIntValue("classId") == classId)) {
                if (!name.equals(u.getString("realname"))) {
                    names.add(u.getString("realname"));
                }
            }
            for (JSONObject u : st.where("users", u -> u.getIntValue("classId") != classId)) {
                if (!name.equals(u.getString("realname")) && names.size() < 9) {
                    names.add(u.getString("realname"));
                }
            }
            List<String> out = new ArrayList<>(names);
            Collections.shuffle(out);
            return out;
        });
        s.route("/front/find/account/user/verify", c -> {
            int classId = c.num("classId", 0);
            String[] picked = c.need("names").split(",");
            for (String n : picked) {
                if (st.where("users", u -> u.getIntValue("classId") == classId && n.trim().equals(u.getString("realname"))).isEmpty()) {
                    throw new Fail(2, "同学选择错误");
                }
            }
            JSONArray out = new JSONArray();
            for (JSONObject u : namesakes(st, classId, c.need("realname"))) {
                out.add(Store.pick(u, "username", "realname"));
            }
            return out;
        });

        // ---- messages ----
        s.route("/client/msg/list", c -> {
            JSONArray out = new JSONArray();
            for (JSONObject m : st.where("messages", m -> m.getIntValue("toUid") == c.uid())) {
                out.add(m);
            }
            return out;
        });
        s.route("/client/msg/info", c -> message(st, c));
        s.route("/client/msg/read", c -> {
            JSONObject m = message(st, c);
            if (m.getIntValue("readFlag") == 0) {
                m.put("readFlag", 1);
                m.put("readTime", st.now());
            }
            return null;
        });
        s.route("/client/msg/read-all", c -> {
            for (JSONObject m : st.where("messages", m -> m.getIntValue("toUid") == c.uid() && m.getIntValue("readFlag") == 0)) {
                m.put("readFlag", 1);
                m.put("readTime", st.now());
            }
            return null;
        });

        // ---- feedback: kept, and answered with a message to the user ----
        StubServer.Api feedback = c -> {
            JSONObject f = new JSONObject(true);
            f.put("uid", c.uid());
            f.put("suggestion", c.str("suggestion"));
            f.put("contactInfo", c.str("contactInfo"));
            f.put("picFilePath", c.str("picFilePath"));
            f.put("addTime", st.now());
            st.list("feedbacks").add(f);
            JSONObject m = new JSONObject(true);
            String id = "fb-" + st.newId();
            m.put("msgId", id);
            m.put("pushId", id);
            m.put("toUid", c.uid());
            m.put("subject", "意见反馈已收到");
            m.put("content", "感谢您的反馈：" + f.getString("suggestion"));
            m.put("from", "系统消息");
            m.put("msgType", 1);
            m.put("type", 1);
            m.put("extend", "{\"showType\":1}");
            m.put("sendTime", st.now());
            m.put("readFlag", 0);
            st.list("messages").add(m);
            return null;
        };
        s.route("/client/userfeedback/save", feedback);
        s.route("/client/userfeedback/spoken/save", feedback);

        // ---- configs ----
        s.route("/client/stu/configs", c -> {
            JSONObject cfg = Store.copy(st.db.getJSONObject("config"));
            cfg.put("currentTime", st.now());
            cfg.put("banner", banners(st, 1));
            cfg.put("models", newerModels(st, JSON.parseArray(c.str("modelJson").isEmpty() ? "[]" : c.str("modelJson"))));
            return cfg;
        });
        s.route("/front/app/banner_v2", c -> banners(st, c.num("clientType", 1)));
        s.route("/front/appversion/latestVersion", c -> {
            JSONObject ask = new JSONObject();
            ask.put("modelName", c.need("modelName"));
            ask.put("versionNo", c.num("versionNo", 0));
            JSONArray newer = newerModels(st, Collections.singletonList(ask));
            if (newer.isEmpty()) {
                throw new Fail(-3, "已是最新版本");
            }
            return newer.getJSONObject(0).get("lastVersion");
        });
        s.route("/client/up366/token", c -> Store.pick(st.db.getJSONObject("config"), "up366token"));
        s.route("/front/aliyunoss/token/v2", c -> st.db.getJSONObject("config").get("aliyuntoken"));
        s.route("/front/current-time/v2", c -> {
            JSONObject d = new JSONObject();
            d.put("currentTime", st.now());
            d.put("command", "");
            return d;
        });
        s.route("/minicloud/list", c -> {
            JSONArray out = new JSONArray();
            for (JSONObject m : st.where("miniclouds", m -> m.getString("organId").equals(c.str("organId")))) {
                out.add(m);
            }
            return out;
        });
    }

    private static JSONObject loginAnswer(Store st, Call c, JSONObject u) {
        c.code = -26;
        c.msg = "登录成功";
        JSONObject d = publicUser(u);
        d.put("uType", u.getIntValue("utype"));
        d.put("tgt", st.issueTicket("TGT", u.getIntValue("uid")));
        d.put("tgtFlag", 1);
        return d;
    }

    private static JSONObject boundUser(Store st, String key, String openId) {
        JSONObject u = st.find("users", key, openId);
        if (u == null || u.getBooleanValue("cancelled")) {
            throw new Fail(-32, "该账号未绑定");
        }
        return u;
    }

    private static Object validateThirdParty(Store st, String key, String openId, int boundCode) {
        boundUser(st, key, openId);
        throw new Fail(boundCode, "已绑定");
    }

    private static String code(Call c) {
        return c.p.containsKey("verifyCode") ? c.str("verifyCode") : c.p.containsKey("captcha") ? c.str("captcha") : c.str("code");
    }

    private static void verified(Store st, String mobile) {
        if (st.db.getJSONObject("verified") == null) {
            st.db.put("verified", new JSONObject());
        }
        st.db.getJSONObject("verified").put(mobile, st.now());
    }

    private static List<JSONObject> namesakes(Store st, int classId, String realname) {
        return st.where("users", u -> u.getIntValue("classId") == classId && realname.equals(u.getString("realname"))
                && !u.getBooleanValue("cancelled"));
    }

    private static JSONObject message(Store st, Call c) {
        String id = c.need("msgId");
        List<JSONObject> found = st.where("messages", m -> m.getIntValue("toUid") == c.uid()
                && (id.equals(m.getString("msgId")) || id.equals(m.getString("pushId"))));
        if (found.isEmpty()) {
            throw new Fail(-3, "消息不存在");
        }
        return found.get(0);
    }

    private static JSONArray banners(Store st, int clientType) {
        JSONArray out = new JSONArray();
        for (JSONObject b : st.where("banners", b -> b.getIntValue("clientType") == clientType && b.getLongValue("endTime") > st.now())) {
            out.add(b);
        }
        return out;
    }

    /** For each model the app names with its version, the seed's latest version if that is newer. */
    private static JSONArray newerModels(Store st, List<Object> asked) {
        JSONArray out = new JSONArray();
        for (Object o : asked) {
            JSONObject ask = (JSONObject) JSON.toJSON(o);
            JSONObject latest = st.find("modelVersions", "modelName", ask.getString("modelName"));
            if (latest != null && latest.getIntValue("version") > ask.getIntValue("versionNo")) {
                JSONObject m = new JSONObject(true);
                m.put("modelName", latest.getString("modelName"));
                m.put("lastVersion", latest);
                out.add(m);
            }
        }
        return out;
    }
}
