// Stand-in for the app's server: the services the middle screens' book readers call (com.up366.logic's book managers).
package com.up366.stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.up366.stubserver.StubServer.Call;
import com.up366.stubserver.StubServer.Fail;

import java.util.List;

/**
 * A book's chapter tree with the zips of the book and of its content chapters (the chapters of
 * the seed's "chapters", split into chapters, pages and tasks by their type), the weights of its
 * tasks, and the student's courses that hold a book. A chapter is free for the student when it
 * is free, or when the student owns the book.
 */
final class MidBooksApi {

    private MidBooksApi() {
    }

    static void register(StubServer s) {
        Store st = s.store;
        s.route("/client/course/textbook/chaptersV20", c -> tree(s, st, c));
        s.route("/front/books/info-of-book", c -> tree(s, st, c));
        s.route("/client/textbook/chapter/weight/list", c -> {
            JSONArray out = new JSONArray();
            for (JSONObject ch : st.where("chapters", ch -> c.need("bookId").equals(ch.getString("bookId"))
                    && ch.containsKey("taskId"))) {
                JSONObject w = new JSONObject(true);
                w.put("id", ch.getString("taskId"));
                w.put("bookId", ch.getString("bookId"));
                w.put("weight", ch.getIntValue("displayOrder"));
                // the student's score for it, once handed in (BookApi.storeScores)
                List<JSONObject> done = st.where("bookFinished", f -> f.getIntValue("uid") == c.uid()
                        && ch.getString("taskId").equals(f.getString("taskId")));
                w.put("score", done.isEmpty() ? 0 : done.get(0).getFloatValue("score"));
                w.put("isFinished", done.isEmpty() ? 0 : 1);
                out.add(w);
            }
            return out;
        });
        s.route("/client/course/user/courses-of-book", c -> {
            String bookId = c.need("bookId");
            JSONArray out = new JSONArray();
            for (JSONObject m : st.memberships(c.uid())) {
                JSONObject course = st.find("courses", "courseId", m.getIntValue("courseId"));
                JSONArray books = course == null ? null : course.getJSONArray("bookIds");
                if (m.getIntValue("approveStatus") == 2 && books != null && books.contains(bookId)) {
                    out.add(Store.pick(course, "courseId", "courseName", "courseCode", "lecturerName", "status"));
                }
            }
            return out;
        });
    }

    /** {"book": {bookId, version, zipUrl}, "chapters", "pages", "tasks"}. */
    private static JSONObject tree(StubServer s, Store st, Call c) {
        String bookId = c.need("bookId");
        JSONObject b = st.book(bookId);
        if (b == null) {
            throw new Fail(4, "书不存在");
        }
        boolean owned = !st.where("products", p -> p.getIntValue("uid") == c.uid() && bookId.equals(p.getString("bookId"))).isEmpty();
        JSONObject book = new JSONObject(true);
        book.put("bookId", bookId);
        book.put("version", b.getString("mobileRevision"));
        book.put("zipUrl", zip(s, st, b.getString("fileId")));
        JSONObject out = new JSONObject(true);
        out.put("book", book);
        String[] lists = {"chapters", "pages", "tasks"};
        for (String list : lists) {
            out.put(list, new JSONArray());
        }
        for (JSONObject ch : st.where("chapters", ch -> bookId.equals(ch.getString("bookId")))) {
            JSONObject o = Store.pick(ch, "id", "bookId", "parentId", "name", "type", "level", "displayOrder",
                    "isContent", "chapterType", "taskId");
            o.put("isFree", owned ? 1 : ch.getIntValue("isFree"));
            o.put("version", 1);
            o.put("mobileStatus", 1);
            o.put("zipUrl", zip(s, st, ch.getString("fileId")));
            out.getJSONArray(lists[Math.min(Math.max(ch.getIntValue("type"), 1), 3) - 1]).add(o);
        }
        return out;
    }

    /** The package's address, md5 and size, or null where it is not here. */
    private static JSONObject zip(StubServer s, Store st, String fileId) {
        byte[] zip;
        try {
            zip = fileId == null ? null : BookApi.file(st, fileId);
        } catch (Fail noPackage) {
            zip = null;
        }
        if (zip == null) {
            return null;
        }
        JSONObject z = new JSONObject(true);
        z.put("fileId", Math.abs(fileId.hashCode()));
        z.put("viewurl", s.getBaseUrl() + "/download/" + fileId);
        z.put("extname", "zip");
        z.put("filemd5", String.format("%032x", new java.math.BigInteger(1, md5(zip))));
        z.put("filesize", zip.length);
        return z;
    }

    private static byte[] md5(byte[] b) {
        try {
            return java.security.MessageDigest.getInstance("MD5").digest(b);
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
