/*
 * Drives HttpUtilsUp's post path end to end against an in-process HTTP server on the loopback
 * interface. setUp waits for the app's own error handler, installs a proxy IGlobalUp that supplies
 * the context, the server URL and a settable NTP offset, gives the cache helper a new instance,
 * and starts a server that logs each request and replies with the current answer. Each test sets
 * answer, posts a Call and awaits it; Call records the response, the result and which thread
 * handled and answered it. tearDown stops the server and puts back a plain SimpleCodeHandle.
 */
package com.up366.common.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpServer;
import com.up366.common.cache.HttpCacheHelper;
import com.up366.common.global.GB;
import com.up366.common.global.IGlobalUp;
import com.up366.common.task.TaskUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * HttpUtilsUp against a local HTTP server that answers with the server's envelope.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpUtilsUpTest {
    private HttpServer server;
    private final List<String> requests = new CopyOnWriteArrayList<>();
    /**
     * Set by each test before posting and read by the server thread for each request.
     */
    private volatile String answer;
    /**
     * Returned as the NTP offset; the cache test raises it past the cache duration to make the
     * stored answer stale.
     */
    private volatile long ntpDiff;

    @Before
    public void setUp() throws Exception {
        // The app's start sets its own error handler on a background task (ApplicationHelper.onCreate), so a
        // test's handler goes in only after that one.
        for (int i = 0; i < 500 && ReflectionHelpers.getStaticField(HttpUtilsUp.class, "errCodeHandle").getClass() == SimpleCodeHandle.class; i++) {
            Thread.sleep(10);
        }
        // The proxy implements only the three methods the tests need; any other method gets null,
        // which would fail on unboxing for one that returns a primitive.
        GB.setCallBack((IGlobalUp) Proxy.newProxyInstance(IGlobalUp.class.getClassLoader(),
                new Class[]{IGlobalUp.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getApplicationContext":
                            return RuntimeEnvironment.getApplication();
                        case "getServerUrl":
                            // Echoes the first argument back unchanged.
                            return args[0];
                        case "getNtpDiffTime":
                            return ntpDiff;
                        default:
                            return null;
                    }
                }));
        RequestParams.setUserAgent("test-agent");
        // The cache helper is a process-wide singleton; give it this test's database.
        Constructor<HttpCacheHelper> constructor = HttpCacheHelper.class.getDeclaredConstructor();
        constructor.setAccessible(true);
        Field helper = Class.forName(HttpCacheHelper.class.getName() + "$Holder").getDeclaredField("helper");
        helper.setAccessible(true);
        // Sets the static field of the nested Holder class to a new instance, built through the
        // private constructor.
        helper.set(null, constructor.newInstance());

        // Port 0 lets the system pick a free port, which url() reads back.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // Each request is logged as "user-agent body", for example "test-agent a=1", which the
            // first test checks by prefix and suffix.
            requests.add(exchange.getRequestHeaders().getFirst("User-Agent") + " " + read(exchange.getRequestBody()));
            byte[] out = answer.getBytes(StandardCharsets.UTF_8);
            // The declared length is the UTF-8 byte count of the answer, not its character count.
            exchange.sendResponseHeaders(200, out.length);
            exchange.getResponseBody().write(out);
            exchange.close();
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
        // Restores a plain handler so that a handler set by one test does not carry into the next.
        HttpUtilsUp.setErrCodeHandle(new SimpleCodeHandle());
    }

    @Test
    public void successEnvelopeIsParsedOffTheMainThreadAndAnsweredOnIt() {
        answer = "{\"result\":{\"code\":0,\"msg\":\"ok\"},\"data\":{\"name\":\"Tom\"},\"totalCount\":3}";
        Call<JSONObject> call = new Call<JSONObject>(url(), -1) {
            @Override
            public JSONObject handleResponse(Response resp, String result) {
                // Overrides Call's version without calling super, so it records the thread itself;
                // the string it gets is the data part, {"name":"Tom"}.
                handledOnMain = TaskUtils.isMainThread();
                return JSON.parseObject(result);
            }
        };
        HttpUtilsUp.post(call);
        call.await();

        assertEquals(0, call.resp.getCode());
        assertEquals(3, call.resp.getTotalCount());
        assertEquals("Tom", call.result.getString("name"));
        assertFalse(call.handledOnMain);
        assertTrue(call.answeredOnMain);
        assertEquals(1, requests.size());
        assertTrue(requests.get(0).startsWith("test-agent"));
        // The body ends with a=1, from Call.initParams.
        assertTrue(requests.get(0).endsWith(" a=1"));
    }

    @Test
    public void errorCodeGoesToTheErrorHandlerWhichAnswersWithNoResult() {
        answer = "{\"result\":{\"code\":-21,\"msg\":\"no login\"},\"data\":null}";
        List<Response> handled = new CopyOnWriteArrayList<>();
        HttpUtilsUp.setErrCodeHandle(new SimpleCodeHandle() {
            @Override
            public <T> void handle(RequestParams<T> requestParams, Response resp) {
                handled.add(resp);
                // Calling super keeps the default handling, which still reaches onResponse with a
                // null result, so await returns.
                super.handle(requestParams, resp);
            }
        });
        Call<String> call = new Call<>(url(), -1);
        HttpUtilsUp.post(call);
        call.await();

        assertEquals(1, handled.size());
        assertEquals(-21, call.resp.getCode());
        assertEquals("no login", call.resp.getInfo());
        assertNull(call.result);
        // Null rather than false: handleResponse never ran for the error code.
        assertNull(call.handledOnMain);
    }

    @Test
    public void cachedAnswerIsServedWithinItsDurationAndTheServerAskedAfterIt() throws Exception {
        answer = "{\"result\":{\"code\":0},\"data\":\"v1\"}";
        // A 60 s cache duration, where the other tests pass -1.
        Call<String> first = new Call<>(url(), 60_000);
        HttpUtilsUp.post(first);
        first.await();
        assertEquals("v1", first.result);
        // The answer is stored on a background task.
        for (int i = 0; i < 500 && HttpCacheHelper.getInst().loadByCache(first) == null; i++) {
            Thread.sleep(10);
        }

        answer = "{\"result\":{\"code\":0},\"data\":\"v2\"}";
        Call<String> cached = new Call<>(url(), 60_000);
        HttpUtilsUp.post(cached);
        cached.await();
        // Still v1 after one request: the answer came from the cache, though the server now says
        // v2.
        assertEquals("v1", cached.result);
        assertEquals(1, requests.size());

        // Moves the clock 61 s ahead, past the 60 s duration, so the server is asked again and
        // answers v2.
        ntpDiff = 61_000;
        Call<String> expired = new Call<>(url(), 60_000);
        HttpUtilsUp.post(expired);
        expired.await();
        assertEquals("v2", expired.result);
        assertEquals(2, requests.size());
    }

    private String url() {
        return "http://localhost:" + server.getAddress().getPort() + "/api";
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        // Reads 1 KB at a time until read returns -1 at end of stream.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    /**
     * Sends a=1 and records what it is answered with.
     */
    private static class Call<T> extends RequestParams<T> {
        /**
         * The fields are read by the test thread; handledOnMain is written off the main thread, as
         * the first test checks.
         */
        volatile Response resp;
        volatile T result;
        /**
         * A Boolean, so that null means handleResponse never ran.
         */
        volatile Boolean handledOnMain;
        volatile boolean answeredOnMain;

        Call(String url, long cacheDuration) {
            super(url, cacheDuration);
        }

        @Override
        public void initParams(Map<String, Object> params) {
            params.put("a", 1);
        }

        @Override
        public T handleResponse(Response resp, String result) {
            handledOnMain = TaskUtils.isMainThread();
            // Default parsing; the cache test gets the data string from it, for example "v1".
            return super.handleResponse(resp, result);
        }

        @Override
        public void onResponse(Response resp, T result) {
            answeredOnMain = TaskUtils.isMainThread();
            this.result = result;
            // resp is set last because await stops as soon as it is non-null, so result is already
            // in place by then.
            this.resp = resp;
        }

        /**
         * Runs the main looper until the answer has been handed over.
         */
        void await() {
            // Up to 1000 rounds of idling the main looper and sleeping 10 ms, about 10 s, until
            // onResponse has run.
            for (int i = 0; i < 1000 && resp == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
            assertNotNull("no answer", resp);
        }
    }
}
