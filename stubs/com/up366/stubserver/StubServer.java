// Stand-in for the app's server: the HTTP plumbing (envelope, parameters, login tickets, routing) of the local replacement.
package com.up366.stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;

/**
 * Answers every call the app makes to its (anonymised) hosts. The app sends each URL with its host
 * replaced by this server's base address, so the path alone names the endpoint. Every answer is the
 * envelope the app parses: {"result":{"code","msg"},"data","totalCount"}. Paths under /client/ need
 * the login ticket: the "u3t" header (the tgt that login hands out with tgtFlag 1), the "CASTGC"
 * cookie (the tgt of the older apps' sign-on) or a "ticket" parameter (a service ticket from
 * /v1/serviceTicket).
 */
public class StubServer {

    /** An endpoint: reads the call, returns the "data" part, or throws Fail for an error code. */
    interface Api {
        Object handle(Call c);
    }

    /** An error answer: the code and message go into "result", with no data. */
    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** One request: its parameters, the logged-in user (or null) and the envelope fields to send. */
    static class Call {
        final String path;
        final Map<String, String> p;
        final JSONObject user;
        int code = 0;
        String msg = "";
        int totalCount = 0;
        /** A cookie to set, as "name=value" (the older apps' sign-on keeps its TGT so). */
        String setCookie;

        Call(String path, Map<String, String> p, JSONObject user) {
            this.path = path;
            this.p = p;
            this.user = user;
        }

        String str(String key) {
            String v = p.get(key);
            return v == null ? "" : v.trim();
        }

        String need(String key) {
            String v = str(key);
            if (v.isEmpty()) {
                throw new Fail(-1, "缺少参数:" + key);
            }
            return v;
        }

        int num(String key, int def) {
            try {
                return Integer.parseInt(str(key));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        int uid() {
            return user.getIntValue("uid");
        }
    }

    final Store store;
    private final Map<String, Api> routes = new HashMap<>();
    private HttpServer http;

    public StubServer(Store store) {
        this.store = store;
        AccountApi.register(this);
        StudyApi.register(this);
        MallApi.register(this);
        CloudApi.register(this);
        BookApi.register(this);
        LiveApi.register(this);
        MediaApi.register(this);
        OldestApi.register(this);
        LogicApi.register(this);
        MidUiApi.register(this);
        PageApi.register(this);
        MidScreensApi.register(this);
        MidBooksApi.register(this);
        SelfStudyApi.register(this);
    }

    /** A path ending in "/" takes every path below it. Returns the endpoint the path had before. */
    Api route(String path, Api api) {
        return routes.put(path, api);
    }

    /** Starts on 127.0.0.1 at the given port (0: a free one), with the seed file's data. */
    public static StubServer start(int port) throws IOException {
        StubServer server = new StubServer(Store.load(Store.seedFile()));
        server.listen(port);
        return server;
    }

    void listen(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        http.start();
    }

    /** The address the app's "serverurl" setting takes, e.g. http://127.0.0.1:41234 */
    public String getBaseUrl() {
        return "http://" + http.getAddress().getAddress().getHostAddress() + ":" + http.getAddress().getPort();
    }

    /** Its data, e.g. for the SMS code a person would read on the phone: getStore().smsCode(mobile). */
    public Store getStore() {
        return store;
    }

    public void stop() {
        http.stop(0);
    }

    private void serve(HttpExchange ex) throws IOException {
        JSONObject out = new JSONObject(true);
        JSONObject result = new JSONObject(true);
        Object data = null;
        Call call = null;
        try {
            String path = ex.getRequestURI().getPath().replaceAll("/{2,}", "/");
            Map<String, String> params = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), params);
            readBody(ex, params);
            // An absolute address comes through a device's proxy setting: a download from the object store (route "//"),
            // or an address of this server's hosts (*.example) that the app hands on as it is (a video's).
            Api api = ex.getRequestURI().isAbsolute() && !ex.getRequestURI().getHost().endsWith(".example") ? routes.get("//")
                    : routes.getOrDefault(path, routes.get(path.substring(0, path.lastIndexOf('/') + 1)));
            synchronized (store) {
                String tgt = ex.getRequestHeaders().getFirst("u3t");
                call = new Call(path, params, store.userByTicket(tgt != null ? tgt : cookie(ex, "CASTGC"), params.get("ticket")));
                if (api == null) {
                    throw new Fail(-3, "接口不存在:" + path);
                }
                if (path.startsWith("/client/") && call.user == null) {
                    throw new Fail(-21, "未登录");
                }
                data = api.handle(call);
            }
            if (call.setCookie != null) {
                ex.getResponseHeaders().add("Set-Cookie", call.setCookie + "; Path=/");
            }
            if (data instanceof URI) {
                ex.getResponseHeaders().set("Location", data.toString());
                ex.sendResponseHeaders(302, -1);
                ex.close();
                return;
            }
            if (data instanceof byte[]) {
                sendBytes(ex, (byte[]) data);
                return;
            }
            result.put("code", call.code);
            result.put("msg", call.msg);
        } catch (Fail f) {
            result.put("code", f.code);
            result.put("msg", f.getMessage());
        } catch (RuntimeException e) {
            result.put("code", -99);
            result.put("msg", "服务器异常:" + e);
        }
        out.put("result", result);
        out.put("data", data);
        out.put("totalCount", call == null ? 0 : call.totalCount);
        byte[] body = JSON.toJSONString(out, SerializerFeature.WriteMapNullValue,
                SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    /** The value of a cookie the call carries, or null. */
    private static String cookie(HttpExchange ex, String name) {
        for (String header : ex.getRequestHeaders().getOrDefault("Cookie", java.util.Collections.<String>emptyList())) {
            for (String pair : header.split(";")) {
                if (pair.trim().startsWith(name + "=")) {
                    return pair.trim().substring(name.length() + 1);
                }
            }
        }
        return null;
    }

    /** A file (an .html path: a web page), or its part from the "Range: bytes=N-" a resumed download asks for. */
    private static void sendBytes(HttpExchange ex, byte[] data) throws IOException {
        String range = ex.getRequestHeaders().getFirst("Range");
        int from = range == null ? 0 : Math.min(data.length, Integer.parseInt(range.replaceAll("bytes=(\\d+)-.*", "$1")));
        ex.getResponseHeaders().set("Content-Type", ex.getRequestURI().getPath().endsWith(".html") ? "text/html;charset=UTF-8" : "application/octet-stream");
        ex.sendResponseHeaders(range == null ? 200 : 206, data.length == from ? -1 : data.length - from);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(data, from, data.length - from);
        }
    }

    /** Form, JSON and multipart bodies (gzipped too) all end up as flat string parameters. */
    private static void readBody(HttpExchange ex, Map<String, String> params) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        boolean gzip = "gzip".equals(ex.getRequestHeaders().getFirst("Content-Encoding"));
        try (InputStream in = gzip ? new GZIPInputStream(ex.getRequestBody()) : ex.getRequestBody()) {
            byte[] b = new byte[8192];
            for (int n; (n = in.read(b)) > 0; ) {
                buf.write(b, 0, n);
            }
        }
        String body = buf.toString("UTF-8");
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (body.isEmpty()) {
            return;
        }
        if (type.contains("json") || body.startsWith("{")) {
            JSONObject obj = JSON.parseObject(body);
            for (String k : obj.keySet()) {
                params.put(k, obj.getString(k));
            }
        } else if (type.contains("multipart/")) {
            String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
            for (String part : body.split(boundary)) {
                int head = part.indexOf("\r\n\r\n");
                int name = part.indexOf("name=\"");
                if (head > 0 && name > 0 && name < head && !part.substring(0, head).contains("filename=")) {
                    params.put(part.substring(name + 6, part.indexOf('"', name + 6)),
                            part.substring(head + 4).replaceAll("\r\n$", ""));
                }
            }
        } else {
            parseForm(body, params);
        }
    }

    private static void parseForm(String raw, Map<String, String> params) throws IOException {
        if (raw == null) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (pair.isEmpty()) {
                continue;
            }
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    /**
     * Command line: starts the server on the port given as argument or as system property
     * "stubserver.port" (default 0, a free port) and prints its base address, which the app's
     * "serverurl" setting then takes.
     */
    public static void main(String[] args) throws Exception {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("stubserver.port", 0));
        System.out.println("Stand-in server at " + server.getBaseUrl() + " (seed " + Store.seedFile() + ")");
        Thread.currentThread().join();
    }
}
