// Stand-in for the app's server: the middle generation's self-study of a knowledge point (its paper and hand-in).
package com.up366.stubserver;

import com.alibaba.fastjson.JSONObject;
import com.up366.stubserver.StubServer.Api;
import com.up366.stubserver.StubServer.Fail;

import java.nio.charset.StandardCharsets;

/**
 * The middle's HTML book asks /selfstudy/special/questions with a difficulty but no
 * "fromJob" (which every newest page sends): it gets the knowledge point's paper from its package
 * (msSelfStudyPapers) in the middle's format; every other call keeps the newest answer. What is
 * handed in goes to msSelfStudyResults.
 */
final class SelfStudyApi {
    private SelfStudyApi() {
    }

    static void register(StubServer s) {
        Store st = s.store;
        Api[] newest = new Api[1];
        newest[0] = s.route("/selfstudy/special/questions", c -> {
            if (!c.p.containsKey("difficulty") || c.p.containsKey("fromJob")) {
                return newest[0].handle(c);
            }
            JSONObject k = st.find("msSelfStudyPapers", "knowledgeId", c.need("knowledgeId"));
            if (k == null) {
                throw new Fail(4, "这个知识点还没有题目");
            }
            JSONObject o = new JSONObject(true);
            o.put("paperData", new String(BookApi.file(st, k.getString("refPaperId") + "/paper.xml"), StandardCharsets.UTF_8));
            o.put("answerData", new String(BookApi.file(st, k.getString("refPaperId") + "/answer.xml"), StandardCharsets.UTF_8));
            o.put("pathPrefix", "");
            return o;
        });
        s.route("/selfstudy/special/submit", c -> {
            JSONObject r = new JSONObject(true);
            r.put("uid", c.uid());
            r.put("bookId", c.str("bookId"));
            r.put("knowledgeId", c.need("knowledgeId"));
            r.put("difficulty", c.num("difficulty", 0));
            r.put("rightQstIds", c.str("rightQstIds"));
            r.put("result", c.str("result"));
            st.list("msSelfStudyResults").add(r);
            return null;
        });
    }
}
