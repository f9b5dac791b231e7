// Stand-in for the app's server: the services of the middle logic layer (com.up366.logic's managers).
package com.up366.stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.up366.stubserver.StubServer.Call;
import com.up366.stubserver.StubServer.Fail;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The middle generation signs on at /v2/tickets-v2: a right password answers code -26 (a TGT made)
 * with the user's uuid and type, and sets the TGT as the "CASTGC" cookie, which its HTTP layer
 * then sends with every call. Its paged lists answer {"pager", "list"}; its homework dates are
 * texts ("yyyy-MM-dd HH:mm:ss").
 */
final class LogicApi {

    private LogicApi() {
    }

    static void register(StubServer s) {
        Store st = s.store;

        s.route("/v2/tickets-v2", c -> {
            JSONObject u = st.userByName(c.str("username"));
            if (u == null || !st.passwordMatches(u, c.str("password"))) {
                throw new Fail(-27, "用户名或密码错误");
            }
            c.code = -26;
            c.msg = "登录成功";
            c.setCookie = "CASTGC=" + st.issueTicket("TGT", u.getIntValue("uid"));
            JSONObject d = new JSONObject(true);
            d.put("uuid", u.getString("uuid"));
            d.put("uType", u.getIntValue("utype"));
            return d;
        });
        // Registering (RegisterMgr): a code to a new mobile or mail box, then the account with it. The
        // password comes as its MD5, which is kept as it is and which the sign-on sends again.
        s.route("/front/user/mobile/verify_v2", c -> sendCode(st, c.need("mobile")));
        s.route("/front/user/email/verify", c -> sendCode(st, c.need("email")));
        s.route("/front/user/register-v2", c -> {
            String key = "1".equals(c.str("type")) ? "email" : "mobile";
            String name = c.need(key);
            st.checkSms(name, c.str("verifyCode"));
            if (st.userByName(name) != null) {
                throw new Fail(5, "该帐号已注册");
            }
            JSONObject u = new JSONObject(true);
            int uid = st.newId();
            u.put("uid", uid);
            u.put("uuid", java.util.UUID.randomUUID().toString());
            u.put("username", name);
            u.put(key, name);
            u.put("password", c.need("password"));
            u.put("realname", c.need("realname"));
            u.put("utype", c.num("userType", 102));
            u.put("balance", 0);
            st.list("users").add(u);
            return null;
        });

        // The object store's upload token (AliFileMgr): the first seeded bucket, its host "self" being MediaApi's store.
        s.route("/client/aliyuntoken/getaliyuntoken", c -> {
            JSONObject bucket = Store.copy(st.db.getJSONObject("config").getJSONArray("aliyuntoken").getJSONObject(0)
                    .getJSONObject("ossBucketInfo"));
            bucket.put("defaulthostid", bucket.getString("defaulthostid").replace("self", MediaApi.host()));
            return bucket;
        });
        // Its download address, http://<bucket>.<host>/<key>, which a device's HTTP proxy setting sends here.
        s.route("//", c -> {
            byte[] data = st.ossObject(c.path.substring(1));
            if (data == null) {
                throw new Fail(-2, "文件不存在");
            }
            return data;
        });

        // ---- courses ----
        s.route("/client/course/list-of-student", c -> {
            int status = c.num("status", 1);
            JSONArray list = new JSONArray();
            for (JSONObject m : st.memberships(c.uid())) {
                JSONObject course = st.find("courses", "courseId", m.getIntValue("courseId"));
                if (m.getIntValue("approveStatus") == 2 && course.getIntValue("status") == status) {
                    JSONObject o = Store.pick(course, "courseId", "courseName", "courseCode", "status", "createTime",
                            "endTime", "stageId", "subjectId", "lecturerName");
                    o.put("teacherName", course.getString("lecturerName"));
                    o.put("joinTime", m.getLongValue("joinTime"));
                    list.add(o);
                }
            }
            return page(c, list);
        });
        // A course's coming (or current) live class; {} when it has none. status 1 to come, 0 on air (as TimeUtils.getBeginTime reads them).
        s.route("/client/liveclass/one-of-student", c -> {
            int courseId = c.num("courseId", 0);
            JSONObject next = null;
            for (JSONObject l : st.where("lives", l -> l.getIntValue("courseId") == courseId)) {
                long end = l.getLongValue("beginTime") + l.getLongValue("duration") * 60_000L;
                if (end > st.now() && (next == null || l.getLongValue("beginTime") < next.getLongValue("beginTime"))) {
                    next = l;
                }
            }
            JSONObject o = new JSONObject(true);
            if (next != null) {
                o = Store.pick(next, "roomId", "courseId", "lcName", "beginTime");
                o.put("endTime", next.getLongValue("beginTime") + next.getLongValue("duration") * 60_000L);
                o.put("status", next.getLongValue("beginTime") > st.now() ? 1 : 0);
                o.put("addTime", next.getLongValue("beginTime"));
            }
            return o;
        });
        s.route("/client/course/statistical", c -> {
            JSONArray out = new JSONArray();
            for (String id : c.str("courseIdString").split(";")) {
                if (id.isEmpty()) {
                    continue;
                }
                JSONObject o = new JSONObject(true);
                o.put("courseId", Integer.parseInt(id));
                o.put("homeWorkNum", st.where("homeworks", h -> id.equals(h.getString("courseId"))).size());
                o.put("discussNum", st.where("msDiscussions", d -> id.equals(d.getString("courseId"))).size());
                o.put("activityNum", st.where("msActivities", a -> id.equals(a.getString("courseId"))).size());
                out.add(o);
            }
            return out;
        });
        s.route("/client/course/coursecode", c -> {
            String code = c.need("courseCode");
            List<JSONObject> found = st.where("courses", o -> code.equalsIgnoreCase(o.getString("courseCode")));
            if (found.isEmpty()) {
                throw new Fail(4, "没有找到这个课程");
            }
            JSONObject course = found.get(0);
            JSONObject o = Store.pick(course, "courseId", "courseName", "isApprove");
            o.put("classId", course.getString("classId"));
            o.put("courseDesc", course.getString("lecturerName"));
            return o;
        });
        s.route("/client/course/exit", c -> {
            int courseId = c.num("courseId", 0);
            st.list("members").removeIf(m -> ((JSONObject) m).getIntValue("uid") == c.uid()
                    && ((JSONObject) m).getIntValue("courseId") == courseId);
            return null;
        });

        // A course's textbooks as the student's course page lists them.
        s.route("/client/dashboard-v2/course/textbook/list-of-student", c -> {
            int courseId = c.num("courseId", 0);
            JSONObject course = st.find("courses", "courseId", courseId);
            if (course == null) {
                throw new Fail(4, "班级不存在");
            }
            JSONArray out = new JSONArray();
            for (Object id : course.getJSONArray("bookIds") == null ? new JSONArray() : course.getJSONArray("bookIds")) {
                JSONObject b = st.find("books", "bookId", id);
                if (b == null) {
                    continue;
                }
                JSONObject o = Store.pick(b, "bookId", "bookName", "bookType", "stageId", "subjectId", "categoryType",
                        "packType", "toMobile", "isShelf");
                o.put("courseId", courseId);
                o.put("imgUrl", b.getString("goodsVerticalImg"));
                o.put("price", b.getFloatValue("goodsPrice"));
                o.put("productId", b.getIntValue("goodsId"));
                o.put("version", b.getString("mobileRevision"));
                o.put("authorName", b.getString("autherName"));
                o.put("toPc", b.getIntValue("toPC"));
                o.put("valid", 1);
                JSONObject zip = MidScreensApi.bookZip(s, st, b);
                if (zip != null) {
                    o.put("zipfileUrl", zip.getString("viewurl"));
                    o.put("filemd5", zip.getString("filemd5"));
                    o.put("filesize", zip.getLongValue("filesize"));
                }
                out.add(o);
            }
            return out;
        });

        // ---- homework: the list, the paper's zip, its start ----
        s.route("/client/homework/tests/list-of-student", c -> {
            int courseId = c.num("courseId", 0);
            JSONArray list = new JSONArray();
            for (JSONObject h : st.where("homeworks", h -> h.getIntValue("courseId") == courseId)) {
                JSONObject o = Store.pick(h, "homeworkId", "homeworkName", "courseId", "refPaperId", "createTime", "isShowScore");
                o.put("beginTime", time(h.getLongValue("beginTime")));
                o.put("endTime", time(h.getLongValue("endTime")));
                o.put("paperStatus", 2);
                JSONObject a = answer(st, c.uid(), h.getString("homeworkId"));
                if (a != null && a.getBooleanValue("deleted")) {
                    continue;
                }
                o.put("status", a == null ? 0 : a.getIntValue("testStatus"));
                o.put("score", a == null ? 0 : a.getDoubleValue("score"));
                list.add(o);
            }
            return page(c, list);
        });
        s.route("/client/homework/paper/zipinfo", c -> {
            String paperId = c.need("paperId");
            byte[] b = BookApi.file(st, paperId);
            JSONObject info = new JSONObject(true);
            info.put("downloadurl", s.getBaseUrl() + "/download/" + paperId);
            info.put("filemd5", md5(b));
            info.put("filesize", b.length);
            return info;
        });
        s.route("/client/onlinetesting/start", c -> {
            JSONObject a = answerOrNew(st, c.uid(), c.need("testId"));
            a.put("beginTime", c.str("beginTime"));
            return null;
        });
        // The student takes a homework off his list (it is listed no more).
        s.route("/client/homeworkDelV10.action", c -> {
            answerOrNew(st, c.uid(), c.need("testid")).put("deleted", true);
            return null;
        });

        // ---- a book task's scores (BookLogMgr's upload queue) ----
        // The token ut is the tasks JSON as the app's StringUtils.getUt(tasksJson, 11) makes it
        // (EncryptUtil, mode 11); the scores are kept as the student's finished tasks.
        s.route("/client/task/score/submit", c -> {
            String tasksJson = c.need("tasksJson");
            if (!c.str("ut").matches("([0-9a-fA-F]{2})*") || !tasksJson.equals(BookApi.readToken(c.str("ut"), 11))) {
                throw new Fail(-8, "校验失败");
            }
            BookApi.storeScores(st, c.uid(), tasksJson);
            return null;
        });

        // ---- the shelf: book types and the banner ----
        s.route("/front/books/type-of-book", c -> {
            JSONArray out = new JSONArray();
            for (Object o : st.list("goodsCategories")) {
                JSONObject cat = (JSONObject) o;
                JSONObject t = new JSONObject(true);
                t.put("id", cat.getIntValue("categoryId"));
                t.put("name", cat.getString("categoryName"));
                out.add(t);
            }
            return out;
        });
        s.route("/client/course/getListDataOfRollingPictureV10.action", c -> {
            JSONArray out = new JSONArray();
            for (JSONObject b : st.where("banners", b -> b.getLongValue("endTime") > st.now())) {
                out.add(Store.pick(b, "type", "resUrl", "forwordUrl", "displayOrder"));
            }
            return out;
        });

        // ---- me: vouchers, the version ----
        s.route("/client/bonus/my-list", c -> {
            JSONArray list = new JSONArray();
            for (JSONObject b : st.where("coupons", b -> b.getIntValue("uid") == c.uid())) {
                list.add(Store.pick(b, "couponId", "bonusMoney", "useDesc", "usePriceLine", "endTime", "useStatus"));
            }
            return page(c, list);
        });
        s.route("/manage/appversion/latestVersion", c -> latestVersion(st.db.getJSONObject("logicVersion"), c.num("versionNo", 0)));
    }

    /** The seeded latest version (status 1, its name, description and package) if it is newer than the client's, else status 0. */
    static JSONObject latestVersion(JSONObject latest, int clientVersion) {
        if (latest.getIntValue("version") <= clientVersion) {
            JSONObject d = new JSONObject(true);
            d.put("status", 0);
            return d;
        }
        JSONObject d = Store.pick(latest, "name", "desc", "url");
        d.put("status", 1);
        return d;
    }

    /** {"pager":{currentPage, pageSize, totalCount}, "list": the page's rows}. */
    private static JSONObject page(Call c, JSONArray rows) {
        int size = Math.max(1, c.num("pager.pageSize", 1000));
        int from = Math.max(0, (c.num("pager.currentPage", 1) - 1) * size);
        JSONObject pager = new JSONObject(true);
        pager.put("currentPage", c.num("pager.currentPage", 1));
        pager.put("pageSize", size);
        pager.put("totalCount", rows.size());
        JSONObject out = new JSONObject(true);
        out.put("pager", pager);
        out.put("list", new JSONArray(rows.subList(Math.min(from, rows.size()), Math.min(from + size, rows.size()))));
        c.totalCount = rows.size();
        return out;
    }

    /** The student's answer to a homework, made (started, testStatus 1) when there is none yet. */
    private static JSONObject answerOrNew(Store st, int uid, String testId) {
        JSONObject a = answer(st, uid, testId);
        if (a == null) {
            a = new JSONObject(true);
            a.put("uid", uid);
            a.put("testId", testId);
            a.put("testStatus", 1);
            st.list("homeworkAnswers").add(a);
        }
        return a;
    }

    private static JSONObject answer(Store st, int uid, String testId) {
        List<JSONObject> found = st.where("homeworkAnswers", h -> h.getIntValue("uid") == uid && testId.equals(h.getString("testId")));
        return found.isEmpty() ? null : found.get(0);
    }

    private static String md5(byte[] b) {
        try {
            return String.format("%032x", new java.math.BigInteger(1, java.security.MessageDigest.getInstance("MD5").digest(b)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(millis));
    }

    /** A code for registering, to an account that is not yet taken. */
    private static Object sendCode(Store st, String to) {
        if (st.userByName(to) != null) {
            throw new Fail(5, "该帐号已注册");
        }
        st.sendSms(to);
        return null;
    }
}
