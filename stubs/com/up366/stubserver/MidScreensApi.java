// Stand-in for the app's server: the services the middle screens call that the logic layer's stand-in (LogicApi) does not serve.
package com.up366.stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.up366.stubserver.StubServer.Call;
import com.up366.stubserver.StubServer.Fail;

import java.util.List;

/**
 * A course's activities (votes: their options, results and the student's vote; shows: the
 * students' works, liking one, handing one in), its questions (the lists of all, mine and asked
 * of me, one question with its replies, liking a reply, asking one; the attachments of a work or a
 * question kept as the app sends them, a document's preview), the wrong notebook's class ranking, and
 * the shelf's books (on sale, and the student's own), changing class (finding one by its
 * code, asking to join it) and the papers of similar questions (handing one in). Paged lists answer
 * {"pager", "list"}; times are milliseconds, but for the question list's, which are texts of
 * milliseconds.
 */
final class MidScreensApi {

    private MidScreensApi() {
    }

    static void register(StubServer s) {
        Store st = s.store;

        // ---- activities ----
        s.route("/client/activity/list-of-studentv10", c -> {
            int courseId = c.num("courseId", 0);
            int status = c.num("activityStatus", 1);
            if (!st.isMember(c.uid(), courseId)) {
                throw new Fail(4, "你不在这个课程中");
            }
            JSONArray list = new JSONArray();
            for (JSONObject a : st.where("msActivities", a -> a.getIntValue("courseId") == courseId
                    && a.getIntValue("activityStatus") == status)) {
                JSONObject o = Store.pick(a, "activityId", "courseId", "activityType", "activityStatus", "name",
                        "description", "creatorName", "createTime", "endTime", "totalCount");
                o.put("joinCount", joined(st, a));
                list.add(o);
            }
            list.sort((x, y) -> Long.compare(((JSONObject) y).getLongValue("createTime"), ((JSONObject) x).getLongValue("createTime")));
            return page(c, list);
        });
        s.route("/client/vote/info", c -> {
            JSONObject a = activity(st, c.need("activityId"), 2);
            JSONObject o = Store.pick(a, "activityId", "endTime", "maxChoose");
            o.put("title", a.getString("name"));
            o.put("content", a.getString("description"));
            o.put("hasVoted", votesOf(st, a, c.uid()).isEmpty() ? 0 : 1);
            o.put("options", results(st, a, c.uid()));
            return o;
        });
        s.route("/client/vote/result", c -> results(st, activity(st, c.need("activityId"), 2), c.uid()));
        s.route("/client/vote/option/users", c -> {
            JSONObject a = activity(st, c.need("activityId"), 2);
            String optionId = c.need("optionId");
            JSONArray out = new JSONArray();
            for (JSONObject v : st.where("msVotes", v -> a.getString("activityId").equals(v.getString("activityId"))
                    && optionId.equals(v.getString("optionId")))) {
                out.add(person(st, v.getIntValue("uid")));
            }
            return out;
        });
        s.route("/client/vote/student/vote", c -> {
            JSONObject a = activity(st, c.need("activityId"), 2);
            if (a.getIntValue("activityStatus") != 1 || a.getLongValue("endTime") < st.now()) {
                throw new Fail(5, "投票已结束");
            }
            if (!votesOf(st, a, c.uid()).isEmpty()) {
                throw new Fail(6, "你已经投过票了");
            }
            List<String> chosen = JSON.parseArray(c.need("optionIdList").startsWith("[")
                    ? c.need("optionIdList") : JSON.toJSONString(c.need("optionIdList").split(",")), String.class);
            if (chosen.size() > Math.max(1, a.getIntValue("maxChoose"))) {
                throw new Fail(7, "最多选择" + a.getIntValue("maxChoose") + "项");
            }
            for (String optionId : chosen) {
                if (st.where("msVoteOptions", o -> optionId.equals(o.getString("optionId"))
                        && a.getString("activityId").equals(o.getString("activityId"))).isEmpty()) {
                    throw new Fail(8, "没有这个选项");
                }
                JSONObject v = new JSONObject(true);
                v.put("activityId", a.getString("activityId"));
                v.put("optionId", optionId);
                v.put("uid", c.uid());
                st.list("msVotes").add(v);
            }
            return null;
        });

        // ---- shows ----
        s.route("/client/show/info", c -> {
            JSONObject a = activity(st, c.need("activityId"), 1);
            JSONObject o = Store.pick(a, "activityId", "name", "showPictureUrl", "creatorName", "endTime", "totalCount");
            o.put("content", a.getString("description"));
            o.put("status", a.getIntValue("activityStatus"));
            o.put("joinCount", joined(st, a));
            return o;
        });
        s.route("/client/show/list", c -> {
            JSONObject a = activity(st, c.need("activityId"), 1);
            List<JSONObject> shows = st.where("msShows", w -> a.getString("activityId").equals(w.getString("activityId")));
            JSONArray list = new JSONArray();
            for (int i = 0; i < shows.size(); i++) {
                JSONObject w = shows.get(i);
                JSONObject u = st.user(w.getIntValue("uid"));
                JSONObject o = Store.pick(w, "showId", "activityId", "content", "attachmentUrl", "createTime");
                JSONArray likes = likes(w);
                o.put("likeNum", likes.size());
                o.put("hasLiked", likes.contains(c.uid()) ? 1 : 0);
                o.put("floor", i + 1);
                o.put("userId", String.valueOf(w.getIntValue("uid")));
                o.put("userName", u == null ? "" : u.getString("realname"));
                o.put("userPic", "");
                list.add(o);
            }
            if (c.num("order", 0) == 1) {
                list.sort((x, y) -> Integer.compare(((JSONObject) y).getIntValue("likeNum"), ((JSONObject) x).getIntValue("likeNum")));
            } else {
                list.sort((x, y) -> Long.compare(((JSONObject) y).getLongValue("createTime"), ((JSONObject) x).getLongValue("createTime")));
            }
            return page(c, list);
        });
        s.route("/client/show/like", c -> {
            String showId = c.need("showId");
            JSONObject w = st.find("msShows", "showId", showId);
            if (w == null) {
                throw new Fail(4, "作品不存在");
            }
            JSONArray likes = likes(w);
            if (likes.contains(c.uid())) {
                likes.remove((Object) c.uid());
            } else {
                likes.add(c.uid());
            }
            return null;
        });
        // A document's preview: a page with its name and its text (the file that its download address names here).
        s.route("/preview/", c -> {
            String id = c.path.substring(c.path.lastIndexOf('/') + 1).replace(".html", "");
            JSONObject att = java.util.stream.Stream.concat(st.list("msShows").stream(), st.list("msDiscussions").stream())
                    .flatMap(o -> attachments(((JSONObject) o).getString("attachmentUrl")).stream())
                    .map(o -> (JSONObject) o).filter(o -> id.equals(o.getString("id"))).findFirst()
                    .orElseThrow(() -> new Fail(4, "附件不存在"));
            String url = att.getString("downloadUrl");
            String text = new String(BookApi.file(st, url.substring(url.lastIndexOf('/') + 1)), java.nio.charset.StandardCharsets.UTF_8);
            return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + att.getString("fileName") + "</title></head><body><h3>"
                    + att.getString("fileName") + "</h3><pre>" + text.replace("&", "&amp;").replace("<", "&lt;") + "</pre></body></html>")
                    .getBytes(java.nio.charset.StandardCharsets.UTF_8);
        });
        s.route("/client/show/save", c -> {
            JSONObject a = activity(st, c.need("activityId"), 1);
            if (a.getIntValue("activityStatus") != 1) {
                throw new Fail(5, "展示已结束");
            }
            JSONObject w = new JSONObject(true);
            w.put("showId", "SHOW-" + st.newId());
            w.put("activityId", a.getString("activityId"));
            w.put("uid", c.uid());
            w.put("content", c.need("content"));
            w.put("attachmentUrl", attachments(c.str("attachments")).toJSONString());
            w.put("createTime", st.now());
            w.put("likes", new JSONArray());
            st.list("msShows").add(w);
            return null;
        });

        // ---- the shelf: the books on sale, the student's own ({"data": [...], "totalCount"}) ----
        s.route("/front/books/list-of-book", c -> {
            JSONArray out = new JSONArray();
            for (JSONObject b : st.where("books", b -> b.getIntValue("isShelf") == 1)) {
                out.add(shelfBook(s, st, b, null));
            }
            return shelf(out);
        });
        s.route("/client/books/owned-book", c -> {
            JSONArray out = new JSONArray();
            for (JSONObject p : st.where("products", p -> p.getIntValue("uid") == c.uid())) {
                JSONObject b = st.book(p.getString("bookId"));
                if (b != null) {
                    out.add(shelfBook(s, st, b, p));
                }
            }
            return shelf(out);
        });

        // ---- changing class: finding one by its code, asking to join it (the teacher approves) ----
        s.route("/client/user/getclassinfo", c -> {
            JSONObject cls = classByCode(st, c.need("classCode"));
            JSONObject organ = st.find("organs", "organId", cls.getIntValue("organId"));
            JSONObject o = Store.pick(cls, "classId", "className");
            o.put("organName", organ == null ? "" : organ.getString("organName"));
            return o;
        });
        s.route("/client/organ/approve/save", c -> {
            JSONObject cls = classByCode(st, c.need("toId"));
            JSONObject u = st.user(c.uid());
            if (u.getIntValue("classId") == cls.getIntValue("classId")) {
                throw new Fail(6, "你已经在这个班级中");
            }
            JSONObject a = new JSONObject(true);
            a.put("uid", c.uid());
            a.put("classId", cls.getIntValue("classId"));
            a.put("type", c.num("type", 1));
            a.put("applyTime", st.now());
            st.list("msClassApplications").add(a);
            return null;
        });

        // ---- similar questions: a paper of those like a question (its package's paper and
        // standard answers), handing in what was got right ----
        s.route("/selfstudy/similar/questions", c -> {
            JSONObject q = st.find("msSimilarPapers", "questionId", c.need("questionId"));
            if (q == null) {
                throw new Fail(4, "这道题还没有相似题");
            }
            JSONObject o = new JSONObject(true);
            o.put("paperData", packageText(q.getString("refPaperId"), "paper.xml"));
            o.put("answerData", packageText(q.getString("refPaperId"), "answer.xml"));
            o.put("pathPrefix", "");
            return o;
        });
        s.route("/selfstudy/similar/submit", c -> {
            JSONObject r = new JSONObject(true);
            r.put("uid", c.uid());
            r.put("topQstId", c.need("topQstId"));
            r.put("rightQstIds", c.str("rightQstIds"));
            r.put("result", c.str("result"));
            st.list("msSimilarResults").add(r);
            return null;
        });

        // ---- the wrong notebook's class ranking (a plain list) ----
        s.route("/client/wrongnote/rank/list", c -> {
            int courseId = c.num("courseId", 0);
            if (!st.isMember(c.uid(), courseId)) {
                throw new Fail(-3, "未加入该班级");
            }
            JSONArray out = new JSONArray();
            long week = st.now() - 7 * 86400000L;
            for (JSONObject u : st.membersOf(courseId)) {
                int uid = u.getIntValue("uid");
                List<JSONObject> notes = st.where("wrongNotes", w -> w.getIntValue("uid") == uid);
                JSONObject o = Store.pick(u, "uid", "realname");
                o.put("wrongCount", notes.stream().filter(w -> !w.getBooleanValue("killed")).count());
                o.put("killedCount", notes.stream().filter(w -> w.getBooleanValue("killed")).count());
                o.put("recentKilledCount", notes.stream().filter(w -> w.getBooleanValue("killed") && w.getLongValue("killedTime") >= week).count());
                o.put("killedCountLately", o.getIntValue("recentKilledCount"));
                o.put("wordCount", st.where("words", w -> w.getIntValue("uid") == uid && w.getBooleanValue("killed")).size());
                out.add(o);
            }
            out.sort((x, y) -> Integer.compare(((JSONObject) y).getIntValue("killedCount"), ((JSONObject) x).getIntValue("killedCount")));
            return out;
        });

        // ---- questions ----
        s.route("/client/discuss/list", c -> {
            int courseId = c.num("courseId", 0);
            int askType = c.num("askType", 0);
            JSONArray list = new JSONArray();
            for (JSONObject d : st.where("msDiscussions", d -> d.getIntValue("courseId") == courseId)) {
                boolean mine = d.getIntValue("uid") == c.uid();
                boolean askMe = d.getIntValue("askUid") == c.uid();
                if (askType == 1 && !mine || askType == 2 && !askMe) {
                    continue;
                }
                JSONObject o = question(st, d, c.uid());
                // The app files each question under the list it came from (1 mine, 2 asked of me);
                // in the list of all, under the student's own relation to it (0 for neither).
                o.put("askType", askType != 0 ? askType : mine ? 1 : askMe ? 2 : 0);
                o.put("createTime", String.valueOf(d.getLongValue("createTime")));
                List<JSONObject> replies = replies(st, d);
                if (!replies.isEmpty()) {
                    JSONObject last = replies.get(replies.size() - 1);
                    JSONObject u = st.user(last.getIntValue("uid"));
                    o.put("lastReplyContent", last.getString("content"));
                    o.put("lastReplyRealname", u == null ? "" : u.getString("realname"));
                }
                list.add(o);
            }
            list.sort((x, y) -> Long.compare(Long.parseLong(((JSONObject) y).getString("createTime")), Long.parseLong(((JSONObject) x).getString("createTime"))));
            return page(c, list);
        });
        s.route("/client/discuss/info", c -> {
            JSONObject d = discussion(st, c.need("discussId"));
            d.put("viewNum", d.getIntValue("viewNum") + 1);
            JSONObject o = question(st, d, c.uid());
            o.put("createTime", d.getLongValue("createTime"));
            o.put("askMe", d.getIntValue("askUid") == c.uid() ? 1 : 0);
            o.put("attachmentUrl", attachments(d.getString("attachmentUrl")));
            return o;
        });
        s.route("/client/discuss/getReplyAndViewNum", c -> {
            JSONObject d = discussion(st, c.need("discussId"));
            JSONObject o = new JSONObject(true);
            o.put("replyNum", replies(st, d).size());
            o.put("viewNum", d.getIntValue("viewNum"));
            return o;
        });
        s.route("/client/discuss/reply/list", c -> {
            JSONObject d = discussion(st, c.need("discussId"));
            JSONArray list = new JSONArray();
            for (JSONObject r : replies(st, d)) {
                JSONObject u = st.user(r.getIntValue("uid"));
                JSONObject o = Store.pick(r, "replyId", "discussId", "content", "replyTime", "floor", "goodFlag");
                o.put("attachmentUrl", "");
                o.put("headPhoto", "");
                o.put("replyName", u == null ? "" : u.getString("realname"));
                o.put("isCreator", r.getIntValue("uid") == d.getIntValue("uid") ? 1 : 0);
                JSONArray likes = likes(r);
                o.put("isLike", likes.contains(c.uid()) ? 1 : 0);
                o.put("likeNum", likes.size());
                o.put("delFlag", 0);
                list.add(o);
            }
            return page(c, list);
        });
        s.route("/client/discuss/reply/like", c -> {
            JSONObject r = st.find("msDiscussReplies", "replyId", c.need("replyId"));
            if (r == null) {
                throw new Fail(4, "回复不存在");
            }
            JSONArray likes = likes(r);
            likes.remove((Object) c.uid());
            if (c.num("isLike", 1) == 1) {
                likes.add(c.uid());
            }
            return null;
        });
        s.route("/client/discuss/save", c -> {
            int courseId = c.num("courseId", 0);
            if (!st.isMember(c.uid(), courseId)) {
                throw new Fail(4, "你不在这个课程中");
            }
            JSONObject d = new JSONObject(true);
            d.put("discussId", "DIS-" + st.newId());
            d.put("courseId", courseId);
            d.put("uid", c.uid());
            d.put("subject", c.need("title"));
            d.put("content", c.need("content"));
            d.put("attachmentUrl", attachments(c.str("attachments")));
            d.put("createTime", st.now());
            d.put("status", 1);
            d.put("viewNum", 0);
            st.list("msDiscussions").add(d);
            return null;
        });
        s.route("/client/discuss/reply/save", c -> {
            JSONObject d = discussion(st, c.need("discussId"));
            JSONObject r = new JSONObject(true);
            r.put("replyId", "REP-" + st.newId());
            r.put("discussId", d.getString("discussId"));
            r.put("uid", c.uid());
            r.put("content", c.need("content"));
            r.put("replyTime", st.now());
            r.put("floor", replies(st, d).size() + 1);
            r.put("goodFlag", 0);
            st.list("msDiscussReplies").add(r);
            return null;
        });
    }

    /**
     * A book as the shelf lists it: its cover, its package's zip (fileId's file under packages/,
     * with its md5 and size) and, for a book the student owns, its valid time.
     */
    private static JSONObject shelfBook(StubServer s, Store st, JSONObject b, JSONObject owned) {
        JSONObject o = Store.pick(b, "bookId", "bookName", "stageId", "subjectId", "bookType", "categoryType", "packType");
        o.put("version", b.getString("mobileRevision"));
        o.put("productId", b.getIntValue("goodsId"));
        o.put("price", b.getFloatValue("goodsPrice"));
        o.put("tomobile", b.getIntValue("toMobile"));
        o.put("topc", b.getIntValue("toPC"));
        o.put("isShelf", b.getIntValue("isShelf"));
        o.put("authorName", b.getString("autherName"));
        o.put("validTime", b.getIntValue("validDays"));
        JSONObject img = new JSONObject(true);
        img.put("viewurl", b.getString("goodsVerticalImg"));
        o.put("imgUrlObj", img);
        JSONObject z = bookZip(s, st, b);
        if (z != null) {
            o.put("zipfileUrlObj", z);
        }
        o.put("valid", owned == null ? 0 : owned.getLongValue("endDate") > st.now() ? 1 : 0);
        o.put("startTime", owned == null ? 0 : owned.getLongValue("startDate"));
        o.put("endTime", owned == null ? 0 : owned.getLongValue("endDate"));
        return o;
    }

    /** A file of a package (a folder under packages/) as text. */
    private static String packageText(String packageId, String name) {
        try {
            return new String(java.nio.file.Files.readAllBytes(new java.io.File(Store.seedFile().getParentFile(),
                    "packages/" + packageId + "/" + name).toPath()), java.nio.charset.StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            throw new Fail(4, "题目不存在");
        }
    }

    /** A book's package: its zip (fileId's file under packages/) with its md5 and size, or null if it is not here. */
    static JSONObject bookZip(StubServer s, Store st, JSONObject b) {
        String fileId = b.getString("fileId");
        byte[] zip;
        try {
            zip = fileId == null || fileId.isEmpty() ? null : BookApi.file(st, fileId);
        } catch (Fail noPackage) {
            return null;
        }
        if (zip == null) {
            return null;
        }
        JSONObject z = new JSONObject(true);
        z.put("viewurl", s.getBaseUrl() + "/download/" + fileId);
        z.put("extname", "zip");
        z.put("filemd5", md5(zip));
        z.put("filesize", zip.length);
        return z;
    }

    private static JSONObject shelf(JSONArray books) {
        JSONObject o = new JSONObject(true);
        o.put("data", books);
        o.put("totalCount", books.size());
        return o;
    }

    private static String md5(byte[] b) {
        try {
            StringBuilder out = new StringBuilder();
            for (byte x : java.security.MessageDigest.getInstance("MD5").digest(b)) {
                out.append(String.format("%02x", x));
            }
            return out.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject classByCode(Store st, String code) {
        JSONObject cls = st.where("classes", k -> code.equalsIgnoreCase(k.getString("classCode"))).stream().findFirst().orElse(null);
        if (cls == null) {
            throw new Fail(4, "没有找到这个班级");
        }
        return cls;
    }

    private static JSONObject activity(Store st, String activityId, int type) {
        JSONObject a = st.find("msActivities", "activityId", activityId);
        if (a == null || a.getIntValue("activityType") != type) {
            throw new Fail(4, "活动不存在");
        }
        return a;
    }

    /** The students who took part: voted, or handed in a work. */
    private static int joined(Store st, JSONObject a) {
        String id = a.getString("activityId");
        String list = a.getIntValue("activityType") == 2 ? "msVotes" : "msShows";
        return (int) st.where(list, v -> id.equals(v.getString("activityId"))).stream()
                .map(v -> v.getIntValue("uid")).distinct().count();
    }

    private static List<JSONObject> votesOf(Store st, JSONObject a, int uid) {
        return st.where("msVotes", v -> a.getString("activityId").equals(v.getString("activityId")) && v.getIntValue("uid") == uid);
    }

    private static JSONArray results(Store st, JSONObject a, int uid) {
        JSONArray out = new JSONArray();
        for (JSONObject o : st.where("msVoteOptions", o -> a.getString("activityId").equals(o.getString("activityId")))) {
            String optionId = o.getString("optionId");
            List<JSONObject> votes = st.where("msVotes", v -> optionId.equals(v.getString("optionId")));
            JSONObject r = Store.pick(o, "optionId", "content");
            r.put("voteCount", votes.size());
            r.put("hasChosen", votes.stream().anyMatch(v -> v.getIntValue("uid") == uid) ? 1 : 0);
            out.add(r);
        }
        return out;
    }

    private static JSONObject person(Store st, int uid) {
        JSONObject u = st.user(uid);
        JSONObject o = new JSONObject(true);
        o.put("userId", String.valueOf(uid));
        o.put("userName", u == null ? "" : u.getString("realname"));
        o.put("userPic", "");
        return o;
    }

    private static JSONArray likes(JSONObject show) {
        JSONArray likes = show.getJSONArray("likes");
        if (likes == null) {
            likes = new JSONArray();
            show.put("likes", likes);
        }
        return likes;
    }

    /** A JSON list of attachments as the app sends them (id, fileName, ext, size, pictureUrl, viewUrl, downloadUrl), [] for none. */
    private static JSONArray attachments(String attachments) {
        return attachments == null || attachments.isEmpty() ? new JSONArray() : JSON.parseArray(attachments);
    }

    private static JSONObject discussion(Store st, String discussId) {
        JSONObject d = st.find("msDiscussions", "discussId", discussId);
        if (d == null) {
            throw new Fail(4, "问题不存在");
        }
        return d;
    }

    private static List<JSONObject> replies(Store st, JSONObject d) {
        return st.where("msDiscussReplies", r -> d.getString("discussId").equals(r.getString("discussId")));
    }

    private static JSONObject question(Store st, JSONObject d, int uid) {
        JSONObject u = st.user(d.getIntValue("uid"));
        JSONObject course = st.find("courses", "courseId", d.getIntValue("courseId"));
        JSONObject o = Store.pick(d, "discussId", "subject", "content", "status", "viewNum");
        o.put("courseId", String.valueOf(d.getIntValue("courseId")));
        o.put("courseName", course == null ? "" : course.getString("courseName"));
        o.put("realName", u == null ? "" : u.getString("realname"));
        o.put("headPhoto", "");
        o.put("creatorHeadPhoto", "");
        o.put("isCreator", d.getIntValue("uid") == uid ? 1 : 0);
        o.put("replyNum", replies(st, d).size());
        o.put("fullPath", "");
        o.put("bookId", "");
        o.put("chapterId", "");
        return o;
    }

    /** {"pager":{currentPage, pageSize, totalCount}, "list": the page's rows}. */
    private static JSONObject page(Call c, JSONArray rows) {
        int size = Math.max(1, c.num("pager.pageSize", 1000));
        int current = Math.max(1, c.num("pager.currentPage", 1));
        JSONObject pager = new JSONObject(true);
        pager.put("currentPage", current);
        pager.put("pageSize", size);
        pager.put("totalCount", rows.size());
        JSONArray list = new JSONArray();
        for (int i = (current - 1) * size; i < rows.size() && i < current * size; i++) {
            list.add(rows.get(i));
        }
        JSONObject out = new JSONObject(true);
        out.put("pager", pager);
        out.put("list", list);
        return out;
    }
}
