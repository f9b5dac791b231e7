// Stand-in for the app's server: the middle generation's self-study of a knowledge point (its paper and hand-in).
package com.up366.stubserver;

import com.alibaba.fastjson.JSONObject;
import com.up366.stubserver.StubServer.Api;
import com.up366.stubserver.StubServer.Fail;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The middle's HTML book asks /selfstudy/special/questions with a difficulty but no
 * "fromJob" (which every newest page sends): it gets the knowledge point's paper from its package
 * (msSelfStudyPapers) in the middle's format, as many questions as it asks (num); every other call
 * keeps the newest answer. The papers here give their questions no difficulty, so every one is
 * offered whatever the difficulty asked. What is handed in goes to msSelfStudyResults.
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
            Document paper = BookApi.xml(BookApi.file(st, k.getString("refPaperId") + "/paper.xml"));
            Document answer = BookApi.xml(BookApi.file(st, k.getString("refPaperId") + "/answer.xml"));
            // The number asked (num): the paper's first questions (a group with its small ones is
            // one), with their standard answers.
            List<Element> questions = new ArrayList<>();
            for (Node n = paper.getDocumentElement().getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n instanceof Element) {
                    questions.add((Element) n);
                }
            }
            for (int i = c.num("num", 0); i > 0 && i < questions.size(); i++) {
                paper.getDocumentElement().removeChild(questions.get(i));
            }
            Set<String> kept = BookApi.byId(paper).keySet();
            for (Element e : BookApi.byId(answer).values()) {
                if (!kept.contains(e.getAttribute("id")) && !kept.contains(e.getAttribute("pid"))) {
                    e.getParentNode().removeChild(e);
                }
            }
            JSONObject o = new JSONObject(true);
            o.put("paperData", text(paper));
            o.put("answerData", text(answer));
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

    private static String text(Document d) {
        try {
            StringWriter out = new StringWriter();
            TransformerFactory.newInstance().newTransformer().transform(new DOMSource(d), new StreamResult(out));
            return out.toString();
        } catch (TransformerException e) {
            throw new IllegalStateException(e);
        }
    }
}
