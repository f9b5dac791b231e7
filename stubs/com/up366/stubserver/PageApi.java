// Stand-in for the app's server: what its web pages ask of it: the exercise pages' papers (weak training, the wrong questions to clear) and their notebook submits, the task report page and the help page.
package com.up366.stubserver;

import com.alibaba.fastjson.JSONObject;
import com.up366.stubserver.StubServer.Fail;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * A paper is built from the seed's question bank ("questions"): {"paperData", "answerData"}, the
 * paper and standard-answer XML that the exercise pages read. The report and help pages are plain
 * HTML, as the app's web view shows them.
 */
final class PageApi {
    private PageApi() {
    }

    static void register(StubServer s) {
        Store st = s.store;

        // ---- exercise pages: papers, clearing wrong questions, killing words ----
        s.route("/selfstudy/special/questions", c -> {
            // A knowledge point, or the one the (weak-training) task names.
            String point = c.str("knowledgeId");
            if (point.isEmpty()) {
                JSONObject t = st.where("tasks", o -> o.getString("jobId").equals(c.str("studyTaskId"))
                        && o.getIntValue("courseId") == c.num("courseId", 0)).stream().findFirst()
                        .orElseThrow(() -> new Fail(-3, "任务不存在"));
                point = t.getJSONObject("extParam").getString("knowledgeId");
            }
            String k = point;
            return paper(st.where("questions", q -> k.equals(q.getString("knowledgeId"))), Collections.emptyList());
        });
        s.route("/client/wrongnote/student/questions/kill", c -> {
            List<JSONObject> open = openWrongQuestions(st, c);
            return paper(st.where("questions", q -> open.stream().anyMatch(w -> q.getString("qstId").equals(w.getString("qstId")))), open);
        });
        s.route("/client/wrongnote/student/question/submit", c -> {
            List<String> right = ids(c.need("rightQstIds"));
            for (JSONObject w : openWrongQuestions(st, c)) {
                if (right.contains(w.getString("qstId"))) {
                    w.put("killed", true);
                    w.put("killedTime", st.now());
                }
            }
            return null;
        });
        s.route("/client/words/student/word/extract", c -> {
            List<String> killed = ids(c.need("wordIds"));
            for (JSONObject w : st.where("words", w -> w.getIntValue("uid") == c.uid() && killed.contains(w.getString("wordId")))) {
                w.put("killed", true);
                w.put("killedTime", st.now());
            }
            return null;
        });

        // ---- the task report and help pages ----
        s.route("/stuReport.html", c -> {
            String uid = c.need("uid");
            String courseId = c.need("courseId");
            String taskId = c.need("studyTaskId");
            String salt = st.db.getString("accessTokenSalt");
            if (!Store.md5(uid + salt + courseId + salt + taskId).equalsIgnoreCase(c.str("accessToken"))) {
                throw new Fail(-8, "校验失败");
            }
            JSONObject t = st.where("tasks", o -> o.getString("jobId").equals(taskId) && o.getString("courseId").equals(courseId))
                    .stream().findFirst().orElseThrow(() -> new Fail(-3, "任务不存在"));
            List<JSONObject> done = st.where("finished", f -> f.getString("studyTaskId").equals(taskId));
            JSONObject mine = done.stream().filter(f -> f.getString("uid").equals(uid)).findFirst().orElse(null);
            JSONObject book = st.book(c.str("bookId"));
            StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>作业报告</title></head><body>")
                    .append("<h1>").append(t.getString("jobName")).append("</h1><p>")
                    .append(st.find("courses", "courseId", courseId).getString("courseName"))
                    .append(book == null ? "" : " · " + book.getString("bookName")).append("</p>");
            if (mine == null) {
                html.append("<p>尚未提交</p>");
            } else {
                float score = mine.getFloatValue("score");
                html.append("<p>得分：").append(score).append(" / ").append(t.getJSONObject("extParam").getFloatValue("taskScore"))
                        .append("</p><p>班级：").append(done.size()).append("/").append(st.membersOf(t.getIntValue("courseId")).size())
                        .append(" 人已提交，平均分 ").append(String.format("%.1f", done.stream().mapToDouble(f -> f.getFloatValue("score")).average().orElse(0)))
                        .append("，第 ").append(1 + done.stream().filter(f -> f.getFloatValue("score") > score).count()).append(" 名</p>");
            }
            html.append("<h2>错题知识点</h2><ul>");
            for (JSONObject w : st.where("wrongNotes", w -> w.getString("uid").equals(uid) && taskId.equals(w.getString("studyTaskId")))) {
                html.append("<li>").append(w.getString("knowledgeName")).append(" ×").append(w.getIntValue("wrongTimes")).append("</li>");
            }
            return html.append("</ul></body></html>").toString().getBytes(StandardCharsets.UTF_8);
        });
        s.route("/app/newHelp/index.html", c -> ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>帮助</title></head><body>"
                + "<h1>帮助</h1>"
                + "<h2>怎样加入班级？</h2><p>在“我的”里打开“我的教学班”，输入老师给的班级码，或扫一扫班级二维码。</p>"
                + "<h2>作业怎样提交？</h2><p>在作业列表里打开作业，做完后点提交；没有网络时答案先存在手机里，联网后自动上传。</p>"
                + "<h2>录音没有声音？</h2><p>请在系统设置里允许本应用使用麦克风。</p>"
                + "<p>还有问题，请点右上角的“反馈”告诉我们。</p></body></html>").getBytes(StandardCharsets.UTF_8));
    }

    /** The student's wrong questions not yet cleared, of the notebook's selection (and knowledge point, when given). */
    private static List<JSONObject> openWrongQuestions(Store st, StubServer.Call c) {
        List<JSONObject> out = StudyApi.wrongNotes(st, c.uid(), c);
        out.removeIf(w -> w.getBooleanValue("killed") || !c.str("knowledgeId").isEmpty() && !c.str("knowledgeId").equals(w.getString("knowledgeId")));
        return out;
    }

    /** Ids as the pages send them: "a,b" or a JSON array. */
    private static List<String> ids(String list) {
        return Arrays.asList(list.replaceAll("[\\[\\]\" ]", "").split(","));
    }

    /**
     * The paper in the form the exercise engine reads: an element a question (a single choice,
     * its text "stem A: first B: second" split into the stem and its options), and the standard
     * answers, an element a question. A wrong question's listening text (its row's "listenText",
     * {@code <attachment audio=".."><p pre=".."><s start=".." end="..">..</s></p></attachment>})
     * is its element's attachment.
     */
    private static JSONObject paper(List<JSONObject> questions, List<JSONObject> wrong) {
        StringBuilder paper = new StringBuilder("<elements>");
        StringBuilder answers = new StringBuilder("<elements>");
        for (int n = 0; n < questions.size(); n++) {
            JSONObject q = questions.get(n);
            String id = q.getString("qstId");
            String[] parts = q.getString("text").split(" [A-D]: ");
            paper.append("<element id=\"").append(id).append("\"><question_type>1</question_type><question_kind>1</question_kind><question_no>")
                    .append(n + 1).append("</question_no><question_score>1</question_score><ref_question_id>").append(id)
                    .append("</ref_question_id><question_text><![CDATA[").append(parts[0]).append("]]></question_text><options>");
            for (int i = 1; i < parts.length; i++) {
                paper.append("<option id=\"").append((char) ('A' + i - 1)).append("\"><![CDATA[").append(parts[i]).append("]]></option>");
            }
            paper.append("</options>");
            wrong.stream().filter(w -> id.equals(w.getString("qstId")) && w.containsKey("listenText")).findFirst()
                    .ifPresent(w -> paper.append("<attachment><![CDATA[").append(w.getString("listenText")).append("]]></attachment>"));
            paper.append("</element>");
            answers.append("<element id=\"").append(id).append("\"><answers>").append(q.getString("answer")).append("</answers></element>");
        }
        JSONObject out = new JSONObject(true);
        out.put("paperData", paper.append("</elements>").toString());
        out.put("answerData", answers.append("</elements>").toString());
        return out;
    }
}
