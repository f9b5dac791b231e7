// Stand-in for the app's server: the study books (chapter trees, class plans, finished tasks, score upload), the file service that serves their packages and the exercise and dictionary bundles, homework papers, answers and their marking.
package com.up366.stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.up366.stubserver.StubServer.Api;
import com.up366.stubserver.StubServer.Call;
import com.up366.stubserver.StubServer.Fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The packages are the folders (and single files) under packages/ beside the seed, named by their
 * file id; a folder is served zipped. A score upload must carry the token the app's EncryptUtil
 * makes over its tasks (the stand-in in stubs/com/up366/encrypt keys the bytes with KEY).
 */
final class BookApi {
    /** The key of EncryptUtil's stand-in: byte i of a token is byte i of the text XOR KEY[(i + mode) % length]. */
    static final String KEY = "up366-stand-in-key";
    private static final Map<String, byte[]> files = new HashMap<>();

    private BookApi() {
    }

    static void register(StubServer s) {
        Store st = s.store;

        // ---- books: chapter tree, the class's plan, the learner's finished tasks ----
        Api tree = c -> {
            String bookId = c.need("bookId");
            if (st.book(bookId) == null) {
                throw new Fail(-3, "图书不存在");
            }
            return st.where("chapters", o -> bookId.equals(o.getString("bookId")));
        };
        s.route("/client/books/tree", tree);
        s.route("/front/books/tree", tree);
        s.route("/client/book/plan", c -> {
            int courseId = c.num("courseId", 0);
            String bookId = c.need("bookId");
            if (!st.isMember(c.uid(), courseId)) {
                throw new Fail(-3, "不在该班级中");
            }
            return st.where("bookPlans", p -> p.getIntValue("courseId") == courseId
                    && bookId.equals(p.getString("bookId")));
        });
        s.route("/client/book/finished-task/list", c -> {
            String bookId = c.need("bookId");
            return st.where("bookFinished", f -> f.getIntValue("uid") == c.uid()
                    && bookId.equals(f.getString("bookId")));
        });
        Api score = c -> {
            String tasksJson = c.need("tasksJson");
            if (!validToken(tasksJson, c.str("ut"))) {
                throw new Fail(-8, "校验失败");
            }
            storeScores(st, c.uid(), tasksJson);
            return null;
        };
        s.route("/client/task/score/submit/v2", score);
        s.route("/client/task/score/gzip/submit", score);
        s.route("/client/word/userwrong/save", c -> {
            for (String wordId : c.need("wordIds").split(",")) {
                JSONObject w = new JSONObject(true);
                w.put("uid", c.uid());
                w.put("bookId", c.str("bookId"));
                w.put("wordId", wordId.trim());
                w.put("addTime", st.now());
                st.list("wrongWords").add(w);
            }
            return null;
        });

        // ---- the file service: file info, downloads, video address ----
        s.route("/fileinfo/", c -> {
            byte[] b = file(st, c.path.substring(c.path.lastIndexOf('/') + 1));
            JSONObject info = new JSONObject(true);
            info.put("fileMd5", md5(b));
            info.put("fileSize", b.length);
            return info;
        });
        s.route("/download/", c -> file(st, c.path.substring(c.path.lastIndexOf('/') + 1)));
        s.route("/client/flipbook/getViewUrlByFileIdV10.action", c -> {
            String fileId = c.need("file_id");
            byte[] b = file(st, fileId);
            JSONObject info = new JSONObject(true);
            info.put("viewurl", s.getBaseUrl() + "/download/" + fileId);
            info.put("filemd5", md5(b));
            info.put("filesize", b.length);
            return info;
        });
        // The exercise and dictionary bundles: the models of the configs answer name their package.
        Api[] configs = new Api[1];
        configs[0] = s.route("/client/stu/configs", c -> {
            for (JSONObject m : st.where("modelVersions", m -> m.containsKey("package"))) {
                byte[] b = file(st, m.getString("package"));
                m.put("url", s.getBaseUrl() + "/download/" + m.getString("package"));
                m.put("apkMd5", md5(b));
                m.put("apkSize", b.length);
            }
            return configs[0].handle(c);
        });

        // ---- homework papers and answers ----
        s.route("/client/paper/zipinfo", c -> {
            String paperId = c.need("paperId");
            byte[] b = file(st, paperId);
            JSONObject info = new JSONObject(true);
            info.put("fileId", Math.abs(paperId.hashCode()));
            info.put("downloadUrl", s.getBaseUrl() + "/download/" + paperId);
            info.put("fileMd5", md5(b));
            info.put("fileSize", b.length);
            return info;
        });
        s.route("/client/onlinetesting/submit", c -> {
            String testId = c.need("testId");
            JSONObject a = st.where("homeworkAnswers", h -> h.getIntValue("uid") == c.uid()
                    && testId.equals(h.getString("testId"))).stream().findFirst().orElseGet(() -> {
                JSONObject h = new JSONObject(true);
                h.put("uid", c.uid());
                h.put("testId", testId);
                st.list("homeworkAnswers").add(h);
                return h;
            });
            a.put("paperId", c.need("paperId"));
            a.put("answerData", c.need("answerData"));
            a.put("duration", c.num("duration", 0));
            a.put("submitTime", st.now());
            a.put("testStatus", 2);
            mark(a, c.str("paperId"), c.str("answerData"));
            return null;
        });
        s.route("/client/onlinemarking/alldata", c -> {
            String testId = c.need("testId");
            JSONObject a = st.where("homeworkAnswers", h -> h.getIntValue("uid") == c.uid()
                    && testId.equals(h.getString("testId"))).stream().findFirst()
                    .orElseThrow(() -> new Fail(-3, "没有作答记录"));
            JSONObject answer = Store.pick(a, "answerData", "markData", "testStatus", "score");
            JSONObject out = new JSONObject(true);
            out.put("userAnswer", answer);
            return out;
        });
    }

    /**
     * Marks a handed-in answer against its paper's standard answers (packages/PAPER/answer.xml, or
     * correctAnswer.xml), a question's points being its question_score in paper.xml, a blank's its
     * score: a question answered as its standard answer gets them all; a choice of only right options,
     * not all of them, half; each blank on its own (right when it is one of its "/"-separated answers).
     * The marks go to markData, their sum to score, and the answer is marked (testStatus 3). A paper
     * whose standard answers are not here stays handed in.
     */
    static void mark(JSONObject a, String paperId, String answerData) {
        File dir = new File(Store.seedFile().getParentFile(), "packages/" + paperId);
        File std = new File(dir, "answer.xml").isFile() ? new File(dir, "answer.xml") : new File(dir, "correctAnswer.xml");
        if (paperId.isEmpty() || paperId.contains("..") || !std.isFile()) {
            return;
        }
        Map<String, Element> mine = byId(xml(answerData.getBytes(StandardCharsets.UTF_8)));
        Map<String, Element> paper = new File(dir, "paper.xml").isFile() ? byId(xml(file(dir, "paper.xml"))) : new HashMap<>();
        StringBuilder marks = new StringBuilder("<elements>");
        float total = 0;
        for (Element e : byId(xml(file(dir, std.getName()))).values()) {
            Element given = mine.get(e.getAttribute("id"));
            Element answers = child(e, "answers");
            NodeList blanks = answers == null ? null : answers.getElementsByTagName("answer");
            marks.append("<element id=\"").append(e.getAttribute("id")).append(e.hasAttribute("pid") ? "\" pid=\"" + e.getAttribute("pid") : "").append("\">");
            if (blanks != null && blanks.getLength() > 0) {
                for (int i = 0; i < blanks.getLength(); i++) {
                    Element b = (Element) blanks.item(i);
                    String text = given == null ? "" : blank(given, b.getAttribute("id"));
                    boolean ok = !text.isEmpty() && Arrays.stream(b.getTextContent().split("/")).anyMatch(x -> x.trim().equalsIgnoreCase(text));
                    float points = ok ? Float.parseFloat(b.getAttribute("score").isEmpty() ? "0" : b.getAttribute("score")) : 0;
                    total += points;
                    marks.append(markData(b.getAttribute("id"), ok ? 1 : 2, points));
                }
            } else {
                String want = (e.hasAttribute("answer") ? e.getAttribute("answer") : answers == null ? "" : answers.getTextContent()).trim();
                String got = given == null ? "" : (given.hasAttribute("answer") ? given.getAttribute("answer")
                        : child(given, "answers") == null ? "" : child(given, "answers").getTextContent()).trim();
                Element q = paper.get(e.getAttribute("id"));
                float full = q == null || child(q, "question_score") == null ? 0 : Float.parseFloat(child(q, "question_score").getTextContent().trim());
                int result = want.equalsIgnoreCase(got) && !want.isEmpty() ? 1
                        : !got.isEmpty() && got.chars().allMatch(ch -> want.toUpperCase().indexOf(Character.toUpperCase(ch)) >= 0) ? 3 : 2;
                float points = result == 1 ? full : result == 3 ? full / 2 : 0;
                total += points;
                marks.append(markData(null, result, points));
            }
            marks.append("</element>");
        }
        a.put("markData", marks.append("</elements>").toString());
        a.put("score", total);
        a.put("testStatus", 3);
    }

    private static String markData(String id, int result, float score) {
        return "<mark_data" + (id == null ? "" : " id=\"" + id + "\"") + "><result>" + result + "</result><score>" + score
                + "</score><comment><![CDATA[ ]]></comment></mark_data>";
    }

    /** The answer a student gave to a blank (answers/answer of that id). */
    private static String blank(Element given, String id) {
        NodeList l = given.getElementsByTagName("answer");
        for (int i = 0; i < l.getLength(); i++) {
            if (id.equals(((Element) l.item(i)).getAttribute("id"))) {
                return l.item(i).getTextContent().trim();
            }
        }
        return "";
    }

    private static Element child(Element e, String name) {
        NodeList l = e.getElementsByTagName(name);
        return l.getLength() == 0 ? null : (Element) l.item(0);
    }

    /** The elements of a document that have an id, in order, by id. */
    static Map<String, Element> byId(Document d) {
        Map<String, Element> out = new LinkedHashMap<>();
        NodeList l = d.getElementsByTagName("*");
        for (int i = 0; i < l.getLength(); i++) {
            Element e = (Element) l.item(i);
            if (e.hasAttribute("id") && !"answer".equals(e.getTagName()) && !"option".equals(e.getTagName())) {
                out.put(e.getAttribute("id"), e);
            }
        }
        return out;
    }

    static Document xml(byte[] b) {
        try {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(b));
        } catch (Exception e) {
            throw new Fail(-2, "XML有误:" + e.getMessage());
        }
    }

    private static byte[] file(File dir, String name) {
        try {
            return Files.readAllBytes(new File(dir, name).toPath());
        } catch (IOException e) {
            throw new Fail(-99, e.toString());
        }
    }

    /** The text a token was made from, as EncryptUtil's stand-in keys it for the mode. */
    static String readToken(String hex, int mode) {
        byte[] b = new byte[hex.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) (Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16) ^ KEY.charAt((i + mode) % KEY.length()));
        }
        return new String(b, StandardCharsets.UTF_8);
    }

    /** A score upload's token: the app's md5 (upper-case hex) of the tasks with the salt "submitTaskToken", mode 99. */
    private static boolean validToken(String tasksJson, String ut) {
        try {
            return readToken(ut, 99).equals(Store.md5(tasksJson).toUpperCase() + "submitTaskToken");
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** The tasks' scores (the app's tasks JSON: bookId, chapterId, taskId, score, ...) as the student's finished tasks. */
    static void storeScores(Store st, int uid, String tasksJson) {
        for (Object o : JSON.parseArray(tasksJson)) {
            JSONObject t = (JSONObject) o;
            JSONObject f = finished(st, uid, t.getString("taskId"));
            f.put("bookId", t.getString("bookId"));
            f.put("chapterId", t.getString("chapterId"));
            f.put("score", t.getFloatValue("score"));
            f.put("percent", t.getFloatValue("percent"));
            f.put("seconds", t.getIntValue("seconds"));
            f.put("studyDate", t.getLongValue("studyDate"));
        }
    }

    private static JSONObject finished(Store st, int uid, String taskId) {
        for (JSONObject f : st.where("bookFinished", f -> f.getIntValue("uid") == uid && taskId.equals(f.getString("taskId")))) {
            return f;
        }
        JSONObject f = new JSONObject(true);
        f.put("uid", uid);
        f.put("taskId", taskId);
        st.list("bookFinished").add(f);
        return f;
    }

    /** The package of that id: a file as it is, a folder zipped (built once). */
    static synchronized byte[] file(Store st, String id) {
        byte[] b = files.get(id);
        if (b != null) {
            return b;
        }
        File f = new File(Store.seedFile().getParentFile(), "packages/" + id);
        try {
            if (f.isFile()) {
                b = Files.readAllBytes(f.toPath());
            } else if (f.isDirectory() && !id.contains("..")) {
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                try (ZipOutputStream zip = new ZipOutputStream(buf)) {
                    addToZip(zip, f, "");
                }
                b = buf.toByteArray();
            } else {
                throw new Fail(-3, "文件不存在:" + id);
            }
        } catch (IOException e) {
            throw new Fail(-99, e.toString());
        }
        files.put(id, b);
        return b;
    }

    private static void addToZip(ZipOutputStream zip, File dir, String prefix) throws IOException {
        File[] children = dir.listFiles();
        Arrays.sort(children);
        for (File child : children) {
            if (child.isDirectory()) {
                addToZip(zip, child, prefix + child.getName() + "/");
            } else {
                ZipEntry e = new ZipEntry(prefix + child.getName());
                e.setTime(0);
                zip.putNextEntry(e);
                zip.write(Files.readAllBytes(child.toPath()));
                zip.closeEntry();
            }
        }
    }

    private static String md5(byte[] b) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(b)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
