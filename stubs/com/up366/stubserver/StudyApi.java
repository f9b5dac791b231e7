// Stand-in for the app's server: courses and classes, tasks and their results, the wrong-question and word notebooks, live lists.
package com.up366.stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.up366.stubserver.StubServer.Call;
import com.up366.stubserver.StubServer.Fail;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

final class StudyApi {
    private StudyApi() {
    }

    static void register(StubServer s) {
        Store st = s.store;

        // ---- courses and teaching classes ----
        s.route("/client/student/course/list", c -> {
            JSONArray out = new JSONArray();
            for (JSONObject m : st.memberships(c.uid())) {
                JSONObject course = st.find("courses", "courseId", m.getIntValue("courseId"));
                JSONObject o = Store.pick(course, "courseId", "courseName", "courseCode", "stageId", "subjectId",
                        "organId", "isShelf", "isGoods");
                JSONArray books = new JSONArray();
                for (Object id : course.getJSONArray("bookIds")) {
                    JSONObject b = Store.copy(st.book((String) id));
                    b.put("courseId", course.getIntValue("courseId"));
                    b.put("addCourseTime", m.getLongValue("joinTime"));
                    b.put("endTime", course.getLongValue("endTime"));
                    books.add(b);
                }
                o.put("books", books);
                out.add(o);
            }
            return out;
        });
        s.route("/client/student/book/course/list", c -> {
            String bookId = c.need("bookId");
            JSONArray out = new JSONArray();
            for (JSONObject m : st.memberships(c.uid())) {
                JSONObject course = st.find("courses", "courseId", m.getIntValue("courseId"));
                if (course.getJSONArray("bookIds").contains(bookId)) {
                    out.add(teachingClass(course, m));
                }
            }
            return out;
        });
        s.route("/client/my/course/list", c -> {
            JSONArray out = new JSONArray();
            for (JSONObject m : st.memberships(c.uid())) {
                out.add(teachingClass(st.find("courses", "courseId", m.getIntValue("courseId")), m));
            }
            return out;
        });
        s.route("/client/course/find", c -> {
            String code = c.need("courseCode");
            List<JSONObject> found = st.where("courses", o -> code.equalsIgnoreCase(o.getString("courseCode")));
            if (found.isEmpty()) {
                throw new Fail(4, "没有找到这个班级");
            }
            JSONObject course = found.get(0);
            JSONObject o = Store.pick(course, "courseId", "classId", "courseName", "lecturerName", "isApprove");
            JSONObject m = membership(st, c.uid(), course.getIntValue("courseId"));
            o.put("approveStatus", m == null ? 0 : m.getIntValue("approveStatus"));
            return o;
        });
        s.route("/client/course/join", c -> {
            int courseId = c.num("courseId", 0);
            JSONObject course = st.find("courses", "courseId", courseId);
            if (course == null || course.getIntValue("status") >= 2) {
                throw new Fail(4, "班级不存在或已结课");
            }
            JSONObject m = membership(st, c.uid(), courseId);
            if (m != null && m.getIntValue("approveStatus") == 2) {
                throw new Fail(6, "您已经加入该班级");
            }
            if (m == null) {
                m = new JSONObject(true);
                m.put("uid", c.uid());
                m.put("courseId", courseId);
                st.list("members").add(m);
            }
            m.put("joinTime", st.now());
            // A course that needs the teacher's approval waits for it; the app reads that from the course's isApprove.
            if (course.getIntValue("isApprove") == 1) {
                m.put("approveStatus", 1);
                c.msg = "已提交申请，等待老师审核";
            } else {
                m.put("approveStatus", 2);
            }
            return null;
        });
        s.route("/client/student/course/exit", c -> {
            for (String id : c.need("courseIds").split(",")) {
                JSONObject m = membership(st, c.uid(), Integer.parseInt(id.trim()));
                if (m == null) {
                    throw new Fail(-3, "未加入该班级");
                }
                st.list("members").remove(m);
            }
            return null;
        });
        s.route("/front/v2/hot-books/info", c -> {
            // Hot books: the seed's list, the ones in most students' courses first.
            List<JSONObject> hot = st.where("hotBooks", b -> true);
            hot.sort(Comparator.comparingInt((JSONObject b) -> -readers(st, b.getString("bookId"))));
            return hot;
        });
        s.route("/front/books/get-path-info", c -> {
            JSONObject p = st.find("jumpPaths", "path", c.need("path"));
            if (p == null) {
                throw new Fail(-3, "跳转信息不存在");
            }
            return Store.pick(p, "bookId", "chapterId", "pageId");
        });

        // ---- tasks ----
        s.route("/client/student/all/course/job", c -> {
            JSONArray list = new JSONArray();
            for (JSONObject course : st.coursesOf(c.uid())) {
                JSONObject o = new JSONObject(true);
                o.put("courseId", course.getIntValue("courseId"));
                o.put("courseName", course.getString("courseName"));
                o.put("courseIsGoods", course.getIntValue("isGoods"));
                JSONArray own = new JSONArray();
                JSONArray all = new JSONArray();
                for (JSONObject t : tasksOf(st, c.uid(), x -> x.getIntValue("courseId") == course.getIntValue("courseId"))) {
                    (t.containsKey("owner") ? own : all).add(taskView(st, c.uid(), t));
                }
                o.put("ownerTaskList", own);
                o.put("allTaskList", all);
                list.add(o);
            }
            JSONObject d = new JSONObject(true);
            d.put("version", Store.md5(list.toJSONString()));
            d.put("courseJobList", list);
            return d;
        });
        s.route("/client/student/all/course/finish/job", c -> {
            JSONArray finished = new JSONArray();
            for (JSONObject f : st.where("finished", f -> f.getIntValue("uid") == c.uid())) {
                finished.add(Store.pick(f, "uid", "courseId", "studyTaskId", "studyTaskPid", "score", "jobScore", "addDate"));
            }
            JSONArray plans = new JSONArray();
            for (JSONObject p : st.where("studyPlans", p -> p.getIntValue("uid") == c.uid())) {
                plans.add(Store.pick(p, "studyPlanId", "flevel"));
            }
            JSONObject d = new JSONObject(true);
            d.put("finishedList", finished);
            d.put("studyPlanList", plans);
            d.put("version", Store.md5(finished.toJSONString() + plans.toJSONString()));
            return d;
        });
        s.route("/client/student/all/course/range/job", c -> {
            long from = Store.day(c.need("beginTime"), 0);
            long to = Store.day(c.need("endTime"), 1);
            JSONArray out = new JSONArray();
            for (JSONObject t : tasksOf(st, c.uid(), t -> t.getLongValue("beginTime") < to && t.getLongValue("endTime") >= from)) {
                out.add(taskView(st, c.uid(), t));
            }
            return out;
        });
        s.route("/client/student/job/info", c -> taskView(st, c.uid(), task(st, c.uid(), c.num("courseId", 0), c.need("studyTaskId"))));
        s.route("/client/job/submit", c -> {
            JSONObject job = JSON.parseObject(c.need("jobJson"));
            JSONObject t = task(st, c.uid(), job.getIntValue("courseId"), job.getString("studyTaskId"));
            JSONObject f = finished(st, c.uid(), t.getString("jobId"));
            if (f == null) {
                f = new JSONObject(true);
                f.put("uid", c.uid());
                f.put("courseId", t.getIntValue("courseId"));
                f.put("studyTaskId", t.getString("jobId"));
                st.list("finished").add(f);
            }
            if (t.containsKey("studyTaskPid")) {
                f.put("studyTaskPid", t.getString("studyTaskPid"));
            }
            f.put("score", job.containsKey("score") ? job.getFloatValue("score") : f.getFloatValue("score"));
            f.put("jobScore", String.valueOf(f.getFloatValue("score")));
            f.put("addDate", st.now());
            f.put("stuStatus", 1);
            return null;
        });
        s.route("/client/student/study/task/percent", c -> {
            float mine = percent(st, c.uid());
            float max = mine;
            float sum = 0;
            List<JSONObject> students = st.where("users", u -> u.getIntValue("utype") == 102);
            for (JSONObject u : students) {
                float p = percent(st, u.getIntValue("uid"));
                sum += p;
                if (sharesCourse(st, c.uid(), u.getIntValue("uid"))) {
                    max = Math.max(max, p);
                }
            }
            JSONObject d = new JSONObject(true);
            d.put("percent", mine);
            d.put("maxPercent", max);
            d.put("compareLast", mine - c.user.getFloatValue("lastPercent"));
            d.put("compareGlobal", mine - sum / Math.max(1, students.size()));
            c.user.put("lastPercent", mine);
            return d;
        });
        s.route("/client/student/study/task/score/trend", c -> {
            long from = Store.day(c.need("startDate"), 0);
            long to = Store.day(c.need("endDate"), 1);
            JSONArray out = new JSONArray();
            for (JSONObject f : st.where("finished", f -> f.getIntValue("uid") == c.uid())) {
                JSONObject t = st.find("tasks", "jobId", f.getString("studyTaskId"));
                if (t == null || t.getLongValue("endTime") < from || t.getLongValue("endTime") >= to) {
                    continue;
                }
                int organ = c.user.getIntValue("organId");
                List<Float> organScores = new ArrayList<>();
                List<Float> allScores = new ArrayList<>();
                for (JSONObject o : st.where("finished", o -> o.getString("studyTaskId").equals(t.getString("jobId")))) {
                    float p = scorePercent(t, o);
                    allScores.add(p);
                    if (st.user(o.getIntValue("uid")).getIntValue("organId") == organ) {
                        organScores.add(p);
                    }
                }
                float mine = scorePercent(t, f);
                JSONObject o = new JSONObject(true);
                o.put("studyTaskId", t.getString("jobId"));
                o.put("courseId", t.getString("courseId"));
                o.put("studyTaskName", t.getString("jobName"));
                o.put("endTime", t.getLongValue("endTime"));
                o.put("scorePercent", mine);
                o.put("avgOrgan", avg(organScores));
                o.put("avgGlobal", avg(allScores));
                o.put("organRank", rank(organScores, mine));
                o.put("globalRank", rank(allScores, mine));
                out.add(o);
            }
            return out;
        });

        // ---- wrong-question notebook ----
        s.route("/client/wrongnote/student/subject/list", c -> {
            Map<String, JSONObject> subjects = new LinkedHashMap<>();
            for (JSONObject w : wrongNotes(st, c.uid(), null)) {
                JSONObject sub = subjects.computeIfAbsent(w.getString("stageId") + "/" + w.getString("subjectId"), k -> {
                    JSONObject o = Store.pick(w, "stageId", "subjectId");
                    JSONObject named = st.where("subjects", x -> x.getIntValue("stageId") == w.getIntValue("stageId")
                            && x.getIntValue("subjectId") == w.getIntValue("subjectId")).stream().findFirst().orElse(new JSONObject());
                    o.put("subjectName", named.getString("subjectName"));
                    return o;
                });
                count(st, sub, w);
            }
            return new ArrayList<>(subjects.values());
        });
        s.route("/client/wrongnote/student/knowledge/list", c -> {
            Map<String, JSONObject> points = new LinkedHashMap<>();
            for (JSONObject w : wrongNotes(st, c.uid(), c)) {
                if (w.getBooleanValue("killed")) {
                    continue;
                }
                JSONObject k = points.computeIfAbsent(w.getString("knowledgeId"), id -> Store.pick(w, "knowledgeId",
                        "knowledgeName", "stageId", "subjectId", "bookId", "fromType", "courseId", "studyTaskId"));
                k.put("wrongTimes", k.getIntValue("wrongTimes") + w.getIntValue("wrongTimes"));
            }
            return new ArrayList<>(points.values());
        });
        s.route("/client/wrongnote/student/subject/stat", c -> {
            JSONObject stat = Store.pick(c.user, "uid");
            stat.put("stageId", c.num("stageId", 0));
            stat.put("subjectId", c.num("subjectId", 0));
            stat.put("bookId", c.str("bookId"));
            for (JSONObject w : wrongNotes(st, c.uid(), c)) {
                count(st, stat, w);
            }
            return stat;
        });
        s.route("/client/wrongnote/student/book/list", c -> {
            Map<String, JSONObject> books = new LinkedHashMap<>();
            for (JSONObject w : wrongNotes(st, c.uid(), c)) {
                books.putIfAbsent(w.getString("bookId"), Store.pick(w, "bookId", "bookName"));
            }
            return new ArrayList<>(books.values());
        });
        s.route("/client/wrongnote/student/course/list", c -> coursesOfSubject(st, c));
        s.route("/client/words/student/course/list", c -> coursesOfSubject(st, c));
        s.route("/client/wrongnote/v2/rank/list", c -> rankList(st, c, (u, o) -> {
            int uid = u.getIntValue("uid");
            List<JSONObject> notes = st.where("wrongNotes", w -> w.getIntValue("uid") == uid);
            o.put("wrongCount", notes.stream().filter(w -> !w.getBooleanValue("killed")).count());
            o.put("killedCount", notes.stream().filter(w -> w.getBooleanValue("killed")).count());
            o.put("recentKilledCount", notes.stream().filter(w -> w.getLongValue("killedTime") >= st.now() - 7 * 86400000L).count());
        }, true));
        s.route("/client/wrongnote/word/wrong/count", c -> {
            JSONObject d = new JSONObject(true);
            d.put("wnCount", st.where("wrongNotes", w -> w.getIntValue("uid") == c.uid() && !w.getBooleanValue("killed")).size());
            d.put("wordCount", st.where("words", w -> w.getIntValue("uid") == c.uid() && !w.getBooleanValue("killed")).size());
            return d;
        });

        // ---- word notebook ----
        s.route("/client/words/student/book/list", c -> {
            Map<String, JSONObject> books = new LinkedHashMap<>();
            for (JSONObject w : words(st, c.uid(), null)) {
                books.putIfAbsent(w.getString("bookId"), Store.pick(w, "bookId", "bookName"));
            }
            return new ArrayList<>(books.values());
        });
        s.route("/client/words/student/stat/info", c -> {
            JSONObject stat = new JSONObject(true);
            stat.put("bookId", c.str("bookId"));
            int count = 0;
            int killed = 0;
            int today = 0;
            for (JSONObject w : words(st, c.uid(), c.str("bookId"))) {
                stat.put("name", w.getString("bookName"));
                if (w.getBooleanValue("killed")) {
                    killed++;
                    today += w.getLongValue("killedTime") >= st.todayStart() ? 1 : 0;
                } else {
                    count++;
                }
            }
            stat.put("wordCount", count);
            stat.put("killedCount", killed);
            stat.put("killedCountLately", today);
            JSONArray out = new JSONArray();
            out.add(stat);
            return out;
        });
        s.route("/client/words/student/word/list", c -> wordList(st, c, w -> !w.getBooleanValue("killed")));
        s.route("/client/words/student/word/list/killed", c -> wordList(st, c, w -> w.getBooleanValue("killed")
                && (c.num("isToday", 0) != 1 || w.getLongValue("killedTime") >= st.todayStart())));
        s.route("/client/words/student/word-info/get", c -> {
            List<JSONObject> found = st.where("words", w -> w.getIntValue("uid") == c.uid() && w.getString("wordId").equals(c.str("wordId")));
            if (found.isEmpty()) {
                throw new Fail(-3, "单词不存在");
            }
            return wordView(found.get(0));
        });
        StubServer.Api sources = c -> {
            boolean killed = c.path.contains("killed");
            JSONArray out = new JSONArray();
            for (JSONObject w : words(st, c.uid(), c.str("bookId"))) {
                if (w.getString("wordId").equals(c.str("wordId")) && w.getBooleanValue("killed") == killed) {
                    for (Object src : w.getJSONArray("sources")) {
                        JSONObject o = wordView(w);
                        o.putAll((JSONObject) src);
                        out.add(o);
                    }
                }
            }
            return out;
        };
        s.route("/client/words/student/word/detail/list", sources);
        s.route("/client/words/student/word/info/list", sources);
        s.route("/client/words/student/word/killed/detail/list", sources);
        s.route("/client/words/student/submit", c -> {
            String ids = c.need("wordIds").replaceAll("[\\[\\]\" ]", "");
            for (String id : ids.split(",")) {
                for (JSONObject w : st.where("words", w -> w.getIntValue("uid") == c.uid() && w.getString("wordId").equals(id))) {
                    w.put("killed", true);
                    w.put("killedTime", st.now());
                }
            }
            return null;
        });
        StubServer.Api wordRank = c -> rankList(st, c, (u, o) -> {
            int uid = u.getIntValue("uid");
            List<JSONObject> ws = st.where("words", w -> w.getIntValue("uid") == uid);
            o.put("wordCount", ws.stream().filter(w -> !w.getBooleanValue("killed")).count());
            o.put("killedCount", ws.stream().filter(w -> w.getBooleanValue("killed")).count());
            o.put("killedCountLately", ws.stream().filter(w -> w.getLongValue("killedTime") >= st.todayStart()).count());
        }, c.path.contains("/v2/"));
        s.route("/client/words/rank/list", wordRank);
        s.route("/client/words/v2/rank/list", wordRank);

        // ---- live classes of the user's courses: status 1 asks for those to come, 2 for those ended ----
        s.route("/client/v2/liveclass/list-of-student", c -> {
            boolean history = c.num("status", 1) == 2;
            JSONArray out = new JSONArray();
            for (JSONObject l : st.where("lives", l -> st.isMember(c.uid(), l.getIntValue("courseId")))) {
                long end = l.getLongValue("beginTime") + l.getIntValue("duration") * 60000L;
                if ((end <= st.now()) != history) {
                    continue;
                }
                JSONObject o = Store.copy(l);
                o.put("courseName", st.find("courses", "courseId", l.getIntValue("courseId")).getString("courseName"));
                o.put("status", end <= st.now() ? 2 : l.getLongValue("beginTime") <= st.now() ? 0 : 1);
                out.add(o);
            }
            return out;
        });
    }

    // ---- helpers ----

    private static JSONObject teachingClass(JSONObject course, JSONObject m) {
        JSONObject o = Store.pick(course, "courseId", "courseName", "courseCode", "lecturerName", "status", "createTime", "endTime");
        o.put("joinTime", m.getLongValue("joinTime"));
        return o;
    }

    private static JSONObject membership(Store st, int uid, int courseId) {
        List<JSONObject> found = st.where("members", m -> m.getIntValue("uid") == uid && m.getIntValue("courseId") == courseId);
        return found.isEmpty() ? null : found.get(0);
    }

    private static int readers(Store st, String bookId) {
        int n = 0;
        for (JSONObject m : st.where("members", m -> m.getIntValue("approveStatus") == 2)) {
            JSONObject course = st.find("courses", "courseId", m.getIntValue("courseId"));
            n += course != null && course.getJSONArray("bookIds").contains(bookId) ? 1 : 0;
        }
        return n;
    }

    /** Tasks of the user's courses (and the user's own tasks), published by now. */
    private static List<JSONObject> tasksOf(Store st, int uid, Predicate<JSONObject> test) {
        return st.where("tasks", t -> st.isMember(uid, t.getIntValue("courseId"))
                && (!t.containsKey("owner") || t.getIntValue("owner") == uid)
                && t.getLongValue("ariseTime") <= st.now() && test.test(t));
    }

    private static JSONObject task(Store st, int uid, int courseId, String jobId) {
        List<JSONObject> found = tasksOf(st, uid, t -> t.getString("jobId").equals(jobId) && t.getIntValue("courseId") == courseId);
        if (found.isEmpty()) {
            throw new Fail(-3, "任务不存在");
        }
        return found.get(0);
    }

    private static JSONObject finished(Store st, int uid, String jobId) {
        List<JSONObject> found = st.where("finished", f -> f.getIntValue("uid") == uid && jobId.equals(f.getString("studyTaskId")));
        return found.isEmpty() ? null : found.get(0);
    }

    /** The task as this student sees it: class, finish state and score, status in extParam. */
    private static JSONObject taskView(Store st, int uid, JSONObject t) {
        JSONObject o = Store.copy(t);
        o.remove("owner");
        JSONObject course = st.find("courses", "courseId", t.getIntValue("courseId"));
        o.put("courseName", course.getString("courseName"));
        o.put("assignId", course.getIntValue("classId"));
        JSONObject f = finished(st, uid, t.getString("jobId"));
        JSONObject ext = o.getJSONObject("extParam");
        ext.put("uid", uid);
        int status = t.getLongValue("beginTime") > st.now() ? -1 : t.getLongValue("endTime") < st.now() ? 2 : 0;
        if (f != null) {
            status = 1;
            o.put("submitTime", f.getLongValue("addDate"));
            o.put("jobScore", f.getString("jobScore"));
            ext.put("stuStatus", f.getIntValue("stuStatus"));
        }
        ext.put("taskStatus", status);
        boolean done = t.getIntValue("type") == 3 ? f != null && f.getIntValue("stuStatus") > 1 : f != null;
        o.put("isFinish", done);
        return o;
    }

    private static float percent(Store st, int uid) {
        List<JSONObject> due = tasksOf(st, uid, t -> t.getLongValue("beginTime") <= st.now());
        if (due.isEmpty()) {
            return 0;
        }
        long done = due.stream().filter(t -> finished(st, uid, t.getString("jobId")) != null).count();
        return done * 100f / due.size();
    }

    private static boolean sharesCourse(Store st, int uid, int other) {
        for (JSONObject course : st.coursesOf(uid)) {
            if (st.isMember(other, course.getIntValue("courseId"))) {
                return true;
            }
        }
        return false;
    }

    private static float scorePercent(JSONObject t, JSONObject f) {
        float full = t.getJSONObject("extParam").getFloatValue("taskScore");
        return f.getFloatValue("score") * 100f / (full > 0 ? full : 100f);
    }

    private static float avg(List<Float> xs) {
        return (float) xs.stream().mapToDouble(Float::doubleValue).average().orElse(0);
    }

    private static int rank(List<Float> xs, float mine) {
        return 1 + (int) xs.stream().filter(x -> x > mine).count();
    }

    /** The user's wrong questions, filtered by the call's stageId/subjectId/bookId when given. */
    static List<JSONObject> wrongNotes(Store st, int uid, Call c) {
        return st.where("wrongNotes", w -> {
            if (w.getIntValue("uid") != uid) {
                return false;
            }
            if (c == null) {
                return true;
            }
            String book = c.str("bookId");
            // The middle notebook's redo sends "null" for all of the subject's books.
            boolean bookOk = book.isEmpty() || book.equals("0") || book.equals("null") || (book.equals("WORK") ? w.containsKey("studyTaskId") : book.equals(w.getString("bookId")));
            return w.getIntValue("stageId") == c.num("stageId", w.getIntValue("stageId"))
                    && w.getIntValue("subjectId") == c.num("subjectId", w.getIntValue("subjectId")) && bookOk;
        });
    }

    private static void count(Store st, JSONObject into, JSONObject w) {
        String key = w.getBooleanValue("killed") ? "killedCount" : "wrongCount";
        into.put(key, into.getIntValue(key) + 1);
        into.put("killedCountLately", into.getIntValue("killedCountLately")
                + (w.getBooleanValue("killed") && w.getLongValue("killedTime") >= st.todayStart() ? 1 : 0));
        into.putIfAbsent("wrongCount", 0);
        into.putIfAbsent("killedCount", 0);
    }

    private static JSONArray coursesOfSubject(Store st, Call c) {
        JSONArray out = new JSONArray();
        for (JSONObject course : st.coursesOf(c.uid())) {
            if (course.getIntValue("subjectId") == c.num("subjectId", course.getIntValue("subjectId"))
                    && course.getIntValue("stageId") == c.num("stageId", course.getIntValue("stageId"))) {
                out.add(Store.pick(course, "courseId", "courseName"));
            }
        }
        return out;
    }

    interface RankFill {
        void fill(JSONObject user, JSONObject row);
    }

    /** The course's students with their counts, sorted by orderField/orderType, paged when asked. */
    private static Object rankList(Store st, Call c, RankFill fill, boolean paged) {
        int courseId = c.num("courseId", 0);
        if (!st.isMember(c.uid(), courseId)) {
            throw new Fail(-3, "未加入该班级");
        }
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject u : st.membersOf(courseId)) {
            JSONObject row = Store.pick(u, "uid", "realname");
            fill.fill(u, row);
            rows.add(row);
        }
        String field = c.str("orderField").isEmpty() ? "killedCount" : c.str("orderField");
        Comparator<JSONObject> cmp = (a, b) -> a.get(field) instanceof Number && b.get(field) instanceof Number
                ? Double.compare(a.getDoubleValue(field), b.getDoubleValue(field))
                : String.valueOf(a.get(field)).compareTo(String.valueOf(b.get(field)));
        rows.sort("asc".equalsIgnoreCase(c.str("orderType")) ? cmp : cmp.reversed());
        if (paged) {
            return MallApi.page(c, rows);
        }
        JSONObject d = new JSONObject(true);
        d.put("list", rows);
        return d;
    }

    private static List<JSONObject> words(Store st, int uid, String bookId) {
        return st.where("words", w -> w.getIntValue("uid") == uid
                && (bookId == null || bookId.isEmpty() || bookId.equals("0") || bookId.equals(w.getString("bookId"))));
    }

    private static JSONObject wordView(JSONObject w) {
        JSONObject o = Store.copy(w);
        o.remove("uid");
        o.remove("sources");
        o.put("state", w.getBooleanValue("killed") ? 1 : 0);
        o.put("sourceTimes", w.getJSONArray("sources").size());
        return o;
    }

    private static JSONArray wordList(Store st, Call c, Predicate<JSONObject> test) {
        JSONArray out = new JSONArray();
        for (JSONObject w : words(st, c.uid(), c.str("bookId"))) {
            if (test.test(w)) {
                out.add(wordView(w));
            }
        }
        return out;
    }
}
