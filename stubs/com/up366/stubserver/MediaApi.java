// Stand-in for the app's server: the object storage (OSS) that recordings, photos and dubbed videos go to, its upload tokens, and text recognition of an uploaded picture.
package com.up366.stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import com.up366.stubserver.StubServer.Api;
import com.up366.stubserver.StubServer.Fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.Provider;
import java.security.Security;
import java.util.Base64;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * The seeded upload tokens (config.aliyuntoken) whose host is "self" name the object store here:
 * an HTTPS listener on 127.0.0.1, named localhost (the OSS client speaks HTTPS only, to a host name), with the certificate in
 * oss.p12 beside the seed, which a device that uses this stand-in trusts. A PUT with a valid
 * token stores the object under its key (list "ossObjects", the bytes base64). Recognition is a
 * plain stand-in of the recognition engine: a picture's text is what its JPEG comment segment
 * holds, one paragraph a line; the first poll of a task answers 3 (still working).
 */
final class MediaApi {
    private static final char[] PASS = "stubserver".toCharArray();
    /** One listener a process, on the data of the server started last: the app keeps tokens and clients for 30 minutes. */
    private static HttpsServer oss;
    private static volatile Store current;

    private MediaApi() {
    }

    static synchronized void register(StubServer s) {
        Store st = s.store;
        current = st;
        if (oss == null) {
            oss = listen();
        }
        Api[] tokens = new Api[1];
        tokens[0] = s.route("/front/aliyunoss/token/v2", c -> {
            JSONArray out = new JSONArray();
            for (Object o : (JSONArray) tokens[0].handle(c)) {
                JSONObject t = Store.copy((JSONObject) o);
                JSONObject bucket = t.getJSONObject("ossBucketInfo");
                if ("self".equals(bucket.getString("defaulthostid"))) {
                    bucket.put("defaulthostid", host());
                }
                bucket.put("currentTime", st.now());
                out.add(t);
            }
            return out;
        });
        s.route("/client/ocr/async", c -> {
            String key = URI.create(c.need("url")).getPath().substring(1);
            if (st.find("ossObjects", "key", key) == null) {
                throw new Fail(-2, "图片不存在");
            }
            JSONObject task = new JSONObject(true);
            task.put("tid", UUID.randomUUID().toString());
            task.put("uid", c.uid());
            task.put("key", key);
            task.put("polls", 0);
            st.list("ocrTasks").add(task);
            return Store.pick(task, "tid");
        });
        s.route("/client/ocr/result", c -> {
            JSONObject task = st.find("ocrTasks", "tid", c.need("tid"));
            if (task == null || task.getIntValue("uid") != c.uid()) {
                throw new Fail(-2, "任务不存在");
            }
            task.put("polls", task.getIntValue("polls") + 1);
            if (task.getIntValue("polls") == 1) {
                throw new Fail(3, "识别中");
            }
            byte[] jpeg = Base64.getDecoder().decode(st.find("ossObjects", "key", task.getString("key")).getString("data"));
            JSONArray paragraphs = new JSONArray();
            for (String line : comment(jpeg).split("\n")) {
                if (!line.trim().isEmpty()) {
                    paragraphs.add(line.trim());
                }
            }
            JSONObject result = new JSONObject(true);
            result.put("paragraphs", paragraphs);
            return result;
        });
    }

    /** The object store's host, which a seeded token's "self" names. */
    static String host() {
        return "localhost:" + oss.getAddress().getPort();
    }

    /** The text of a JPEG's comment segments (0xFFFE), "" when it has none. */
    private static String comment(byte[] jpeg) {
        StringBuilder text = new StringBuilder();
        for (int at = 2; at + 4 <= jpeg.length && (jpeg[at] & 0xff) == 0xff && (jpeg[at + 1] & 0xff) != 0xda; ) {
            int len = (jpeg[at + 2] & 0xff) << 8 | jpeg[at + 3] & 0xff;
            if ((jpeg[at + 1] & 0xff) == 0xfe) {
                text.append(new String(jpeg, at + 4, len - 2, StandardCharsets.UTF_8)).append('\n');
            }
            at += 2 + len;
        }
        return text.toString();
    }

    private static HttpsServer listen() {
        // The JDK's TLS builds its table of curves once a process, from the first provider of EC
        // parameters; one without the binary curves (Conscrypt, which Robolectric puts first) makes
        // that fail, so the listener's TLS is the JDK's own, set up while that provider stands aside.
        Provider conscrypt = Security.getProvider("Conscrypt");
        Security.removeProvider("Conscrypt");
        try (InputStream in = new FileInputStream(new File(Store.seedFile().getParentFile(), "oss.p12"))) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, PASS);
            KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
            kmf.init(keys, PASS);
            SSLContext ssl = SSLContext.getInstance("TLS", "SunJSSE");
            ssl.init(kmf.getKeyManagers(), null, null);
            ssl.createSSLEngine();
            HttpsServer https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            https.createContext("/", ex -> put(current, ex));
            ExecutorService pool = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stub-oss");
                t.setDaemon(true);
                return t;
            });
            // A connection that fails (a client that doesn't trust the certificate) ends only itself.
            https.setExecutor(r -> pool.execute(() -> {
                try {
                    r.run();
                } catch (Throwable e) {
                    System.err.println("[stub-server] object storage: " + e);
                }
            }));
            https.start();
            return https;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        } finally {
            if (conscrypt != null) {
                Security.insertProviderAt(conscrypt, 1);
            }
        }
    }

    /** An object upload (PUT): the token must be one the server handed out. */
    private static void put(Store st, HttpExchange ex) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = ex.getRequestBody()) {
            byte[] b = new byte[8192];
            for (int n; (n = in.read(b)) > 0; ) {
                body.write(b, 0, n);
            }
        }
        byte[] data = body.toByteArray();
        String token = String.valueOf(ex.getRequestHeaders().getFirst("x-oss-security-token"));
        String auth = String.valueOf(ex.getRequestHeaders().getFirst("Authorization"));
        synchronized (st) {
            JSONObject bucket = null;
            for (Object o : st.db.getJSONObject("config").getJSONArray("aliyuntoken")) {
                JSONObject b = ((JSONObject) o).getJSONObject("ossBucketInfo");
                if (token.equals(b.getString("securityToken")) && auth.startsWith("OSS " + b.getString("tmpAkId") + ":")) {
                    bucket = b;
                }
            }
            if (bucket == null || !"PUT".equals(ex.getRequestMethod())) {
                ex.sendResponseHeaders(bucket == null ? 403 : 405, -1);
                ex.close();
                return;
            }
            String path = ex.getRequestURI().getPath().substring(1);
            String key = path.startsWith(bucket.getString("bucketname") + "/") ? path.substring(path.indexOf('/') + 1) : path;
            JSONObject obj = new JSONObject(true);
            obj.put("bucket", bucket.getString("bucketname"));
            obj.put("key", key);
            obj.put("size", data.length);
            obj.put("data", Base64.getEncoder().encodeToString(data));
            obj.put("time", st.now());
            st.list("ossObjects").removeIf(o -> key.equals(((JSONObject) o).getString("key")));
            st.list("ossObjects").add(obj);
            try {
                String md5 = String.format("%032X", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
                ex.getResponseHeaders().set("ETag", "\"" + md5 + "\"");
            } catch (Exception e) {
                throw new IOException(e);
            }
        }
        ex.getResponseHeaders().set("x-oss-request-id", UUID.randomUUID().toString());
        ex.sendResponseHeaders(200, -1);
        ex.close();
    }
}
