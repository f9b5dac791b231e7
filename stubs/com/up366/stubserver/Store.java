// Stand-in for the app's server: its data, in memory, loaded from seed.json and changed by the calls.
package com.up366.stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The seed's lists (users, organs, courses, members, tasks, finished, wrongNotes, words, messages,
 * goods, orders ...) as fastjson objects. Times in the seed are written relative to the start, as
 * "now-3d" or "now+2h", so tasks stay current whenever the server runs.
 */
public class Store {
    private static final Pattern REL_TIME = Pattern.compile("now([+-]\\d+)([dhm])");

    final JSONObject db;
    final long started = System.currentTimeMillis();
    private final Map<String, Integer> tickets = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, Integer> smsCount = new HashMap<>();
    private int nextId = 900000;

    Store(JSONObject db) {
        this.db = db;
    }

    /** The seed file: system property "stubserver.seed", else stubs/com/up366/stubserver/seed.json. */
    public static File seedFile() {
        return new File(System.getProperty("stubserver.seed", "stubs/com/up366/stubserver/seed.json"));
    }

    /** Reads the seed, then each seed-<part>.json beside it: their lists join the seed's, other keys are added. */
    public static Store load(File seed) throws IOException {
        Store store = new Store(read(seed));
        File[] parts = seed.getAbsoluteFile().getParentFile().listFiles((d, n) -> n.startsWith("seed-") && n.endsWith(".json"));
        Arrays.sort(parts);
        for (File part : parts) {
            for (Map.Entry<String, Object> e : read(part).entrySet()) {
                Object had = store.db.get(e.getKey());
                if (had instanceof JSONArray && e.getValue() instanceof JSONArray) {
                    ((JSONArray) had).addAll((JSONArray) e.getValue());
                } else {
                    store.db.put(e.getKey(), e.getValue());
                }
            }
        }
        store.resolveTimes(store.db);
        return store;
    }

    private static JSONObject read(File f) throws IOException {
        return JSON.parseObject(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8), Feature.OrderedField);
    }

    private void resolveTimes(Object node) {
        if (node instanceof JSONObject) {
            JSONObject o = (JSONObject) node;
            for (Map.Entry<String, Object> e : o.entrySet()) {
                if (e.getValue() instanceof String) {
                    Matcher m = REL_TIME.matcher((String) e.getValue());
                    if (m.matches()) {
                        long unit = m.group(2).equals("d") ? 86400000L : m.group(2).equals("h") ? 3600000L : 60000L;
                        e.setValue(started + Long.parseLong(m.group(1)) * unit);
                    }
                } else {
                    resolveTimes(e.getValue());
                }
            }
        } else if (node instanceof JSONArray) {
            for (Object o : (JSONArray) node) {
                resolveTimes(o);
            }
        }
    }

    JSONArray list(String name) {
        JSONArray a = db.getJSONArray(name);
        if (a == null) {
            a = new JSONArray();
            db.put(name, a);
        }
        return a;
    }

    List<JSONObject> where(String name, Predicate<JSONObject> test) {
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < list(name).size(); i++) {
            JSONObject o = list(name).getJSONObject(i);
            if (test.test(o)) {
                out.add(o);
            }
        }
        return out;
    }

    JSONObject find(String name, String key, Object value) {
        String v = String.valueOf(value);
        List<JSONObject> found = where(name, o -> v.equals(o.getString(key)));
        return found.isEmpty() ? null : found.get(0);
    }

    /** A copy holding only the given keys that are present. */
    static JSONObject pick(JSONObject src, String... keys) {
        JSONObject out = new JSONObject(true);
        for (String k : keys) {
            if (src.containsKey(k)) {
                out.put(k, src.get(k));
            }
        }
        return out;
    }

    static JSONObject copy(JSONObject src) {
        return JSON.parseObject(JSON.toJSONString(src), Feature.OrderedField);
    }

    long now() {
        return System.currentTimeMillis();
    }

    /** Start of the given day ("yyyy-MM-dd"), plus days. */
    static long day(String ymd, int plusDays) {
        String[] f = ymd.trim().split("-");
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(Integer.parseInt(f[0]), Integer.parseInt(f[1]) - 1, f.length > 2 ? Integer.parseInt(f[2]) : 1);
        c.add(Calendar.DAY_OF_MONTH, plusDays);
        return c.getTimeInMillis();
    }

    long todayStart() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    synchronized int newId() {
        return ++nextId;
    }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- users, passwords and tickets ----

    JSONObject userByName(String name) {
        for (JSONObject u : where("users", o -> !o.getBooleanValue("cancelled"))) {
            if (name.equals(u.getString("username")) || name.equals(u.getString("mobile"))) {
                return u;
            }
        }
        return null;
    }

    JSONObject user(int uid) {
        return find("users", "uid", uid);
    }

    /**
     * The app may send the password as typed, as its MD5, or as MD5(MD5(password) + salt) with a
     * salt from the seed's "passwordSalts"; each is checked against the stored password.
     */
    boolean passwordMatches(JSONObject user, String given) {
        String plain = user.getString("password");
        if (plain.equals(given) || md5(plain).equalsIgnoreCase(given)) {
            return true;
        }
        for (Object salt : list("passwordSalts")) {
            if (md5(md5(plain) + salt).equalsIgnoreCase(given)) {
                return true;
            }
        }
        return false;
    }

    String issueTicket(String prefix, int uid) {
        String t = prefix + "-" + UUID.randomUUID().toString().replace("-", "");
        tickets.put(t, uid);
        return t;
    }

    Integer ticketUid(String ticket) {
        return ticket == null ? null : tickets.get(ticket);
    }

    /** The user a call carries: by the "u3t" header (a TGT) or a "ticket" parameter (a service ticket). */
    JSONObject userByTicket(String tgt, String st) {
        Integer uid = tgt != null && tgt.startsWith("TGT-") ? ticketUid(tgt) : null;
        if (uid == null && st != null && st.startsWith("ST-")) {
            uid = ticketUid(st);
        }
        JSONObject u = uid == null ? null : user(uid);
        return u == null || u.getBooleanValue("cancelled") ? null : u;
    }

    // ---- SMS codes: there is no phone, so the code is printed and kept for smsCode() ----

    String sendSms(String mobile) {
        String key = mobile + "@" + todayStart();
        int count = smsCount.merge(key, 1, Integer::sum);
        if (count > 10) {
            throw new StubServer.Fail(3, "今日发送次数已达上限");
        }
        String code = String.valueOf(100000 + new java.util.Random().nextInt(900000));
        smsCodes.put(mobile, code);
        System.out.println("[stub-server] SMS code for " + mobile + ": " + code);
        return code;
    }

    /** The last SMS code sent to this mobile, as a person would read it on the phone. */
    public synchronized String smsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    /** The bytes the object storage holds under this object key (null: none), as a download gives them. */
    public synchronized byte[] ossObject(String key) {
        JSONObject o = find("ossObjects", "key", key);
        return o == null ? null : java.util.Base64.getDecoder().decode(o.getString("data"));
    }

    void checkSms(String mobile, String code) {
        if (code.isEmpty() || !code.equals(smsCodes.get(mobile))) {
            throw new StubServer.Fail(5, "验证码错误");
        }
    }

    // ---- courses and membership ----

    List<JSONObject> memberships(int uid) {
        return where("members", m -> m.getIntValue("uid") == uid && m.getIntValue("approveStatus") == 2);
    }

    List<JSONObject> coursesOf(int uid) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject m : memberships(uid)) {
            JSONObject c = find("courses", "courseId", m.getIntValue("courseId"));
            if (c != null) {
                out.add(c);
            }
        }
        return out;
    }

    boolean isMember(int uid, int courseId) {
        for (JSONObject m : memberships(uid)) {
            if (m.getIntValue("courseId") == courseId) {
                return true;
            }
        }
        return false;
    }

    List<JSONObject> membersOf(int courseId) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject m : where("members", m -> m.getIntValue("courseId") == courseId && m.getIntValue("approveStatus") == 2)) {
            JSONObject u = user(m.getIntValue("uid"));
            if (u != null && !u.getBooleanValue("cancelled")) {
                out.add(u);
            }
        }
        return out;
    }

    JSONObject book(String bookId) {
        return find("books", "bookId", bookId);
    }
}
