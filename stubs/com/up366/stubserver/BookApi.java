// Stand-in for the app's server: the study books (chapter trees, class plans, finished tasks, score upload), the file service that serves their packages and the exercise and dictionary bundles, homework papers and answers.
package com.up366.stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.up366.stubserver.StubServer.Api;
import com.up366.stubserver.StubServer.Call;
import com.up366.stubserver.StubServer.Fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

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
