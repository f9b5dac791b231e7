// Stand-in for the app's server: what its web pages ask of it: the exercise pages' papers (weak training, the wrong questions to clear) and their notebook submits.
package com.up366.stubserver;

import com.alibaba.fastjson.JSONObject;
import com.up366.stubserver.StubServer.Fail;

import java.util.Arrays;
import java.util.List;

/**
 * A paper is built from the seed's question bank ("questions"): {"paperData", "answerData"}, the
 * paper and standard-answer XML that the exercise pages read.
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
            return paper(st.where("questions", q -> k.equals(q.getString("knowledgeId"))));
        });
        s.route("/client/wrongnote/student/questions/kill", c -> paper(st.where("questions",
                q -> openWrongQuestions(st, c).stream().anyMatch(w -> q.getString("qstId").equals(w.getString("qstId"))))));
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

    private static JSONObject paper(List<JSONObject> questions) {
        StringBuilder paper = new StringBuilder("<paper>");
        StringBuilder answers = new StringBuilder("<answers>");
        for (JSONObject q : questions) {
            paper.append("<question id=\"").append(q.getString("qstId")).append("\" text=\"").append(q.getString("text")).append("\"/>");
            answers.append("<element id=\"").append(q.getString("qstId")).append("\" answer=\"").append(q.getString("answer")).append("\"/>");
        }
        JSONObject out = new JSONObject(true);
        out.put("paperData", paper.append("</paper>").toString());
        out.put("answerData", answers.append("</answers>").toString());
        return out;
    }
}
