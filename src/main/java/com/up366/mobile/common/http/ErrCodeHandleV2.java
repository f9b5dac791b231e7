/*
 * Handles single-sign-on result codes for HTTP requests and attaches service tickets to outgoing
 * requests. Before a request goes out, preHandleRequest fetches a ticket for each client host not
 * yet seen and appends it to the URL, logging in automatically first if needed. After a response,
 * handle routes the code; a no-login code sends the request to requestServiceTicket, which on a
 * serial executor gets a fresh ticket, may log in again, and resends the request. The blocking
 * helpers each wait up to 40 seconds on a monitor, and the auto-login wait is released by the
 * EventBus handlers below. The static token and TGT fields, the set of logged-in hosts and the
 * auto-login result are shared by all of these paths.
 */
package com.up366.mobile.common.http;

import android.os.SystemClock;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.up366.common.EventBusUtilsUp;
import com.up366.common.StringUtils;
import com.up366.common.global.GB;
import com.up366.common.http.HttpUtilsUp;
import com.up366.common.http.RequestParams;
import com.up366.common.http.Response;
import com.up366.common.http.SimpleCodeHandle;
import com.up366.common.log.Logger;
import com.up366.common.task.TaskExecutor;
import com.up366.common.task.TaskUtils;
import com.up366.common.utils.EncryptUtil;
import com.up366.mobile.common.base.Constants;
import com.up366.mobile.common.event.AuthLoginFailed;
import com.up366.mobile.common.event.AuthLoginout;
import com.up366.mobile.common.event.AutoLoginFailed;
import com.up366.mobile.common.event.AutoLoginSuccess;
import com.up366.mobile.common.logic.Auth;
import com.up366.mobile.common.onlinelog.OpLog;
import com.up366.mobile.common.utils.UpdateModule;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ErrCodeHandleV2 extends SimpleCodeHandle {

    /**
     * Set through updateToken and reset to "" on logout; preHandleRequest only checks whether it
     * is empty to decide on its one-time auto-login.
     */
    private static volatile String token;
    /**
     * Filled by handleTGTCookie. When tgtFlag is non-zero and tgt is non-empty, preHandleRequest
     * attaches no tickets at all; addTgt sends tgt only when tgtFlag is exactly 1.
     */
    private static String tgt = null;
    private static int tgtFlag = 0;
    /**
     * Result slot for syncDoAutoLogin: preset to a timeout response there, then replaced by
     * whichever login event handler runs.
     */
    private Response doAutoLoginResponse;
    /**
     * Serial, so ticket retries from handle run one at a time and off the thread that delivered
     * the failed response.
     */
    private TaskExecutor executor = TaskUtils.createSerialExecutor("requestServiceTicket");
    /**
     * Guards autoLoginDone and is the monitor that syncDoAutoLogin waits on and the login event
     * handlers notify.
     */
    private final Object lock = new Object();
    /**
     * Serializes the first ticket fetch in preHandleRequest, so concurrent requests to a new host
     * do not each fetch their own ticket.
     */
    private final Object lockSyncGetTicket = new Object();
    /**
     * Hosts that already carry a ticket session; the time map records the uptime at which
     * preHandleRequest added a host. Both success of auto-login and logout clear the set but not
     * the map.
     */
    private Set<String> hasLoginHost = Collections.synchronizedSet(new HashSet<>(50));
    private Map<String, Long> hasLoginHostTimeMap = new ConcurrentHashMap<>(50);
    private boolean autoLoginDone;
    private Pattern hostClientPattern = Pattern.compile("https?://([^/]+)/(client/)?");

    public ErrCodeHandleV2() {
        EventBusUtilsUp.register(this);
    }

    /**
     * Only SSO_NO_LOGIN starts a ticket retry; every other code ends by passing the response to
     * postErrResponse, with TGT_OK also storing the TGT and -8 also triggering a version check.
     */
    @Override
    public <T> void handle(RequestParams<T> requestParams, Response resp) {
        switch (resp.getCode()) {
            case Response.RESULT_SSO_NO_LOGIN:
                requestServiceTicket(requestParams, resp);
                break;
            case Response.RESULT_SSO_VAILD_ST_FAILED:
                postErrResponse(requestParams, resp);
                break;
            case -8:
                EncryptUtil.enc(Constants.sign, 0x4d3);
                UpdateModule.getInstance().checkNewVersion(null);
                postErrResponse(requestParams, resp);
                break;
            case Response.RESULT_SSO_NO_TGT:
                Logger.info("TAG - ErrCodeHandleV2 - handle - " + resp.toString());
                postErrResponse(requestParams, resp);
                break;
            case Response.RESULT_SSO_GEN_ST_OK:
                postErrResponse(requestParams, resp);
                break;
            case Response.RESULT_SSO_GEN_ST_FAILED:
                postErrResponse(requestParams, resp);
                break;
            case Response.RESULT_SSO_GEN_TGT_OK:
                handleTGTCookie(resp);
                postErrResponse(requestParams, resp);
                break;
            case Response.RESULT_SSO_GEN_TGT_FAILED:
                postErrResponse(requestParams, resp);
                break;
            case Response.RESULT_SSO_LOGIN_OUT_OK:
                postErrResponse(requestParams, resp);
                break;
            default:
                postErrResponse(requestParams, resp);
                break;
        }
    }

    /**
     * Read and set only inside lockSyncGetTicket, so the token-less auto-login below runs at most
     * once per instance.
     */
    private boolean hasInit = false;

    @Override
    public <T> void preHandleRequest(RequestParams<T> requestParams) {
        if (tgtFlag != 0 && !StringUtils.isEmptyOrNull(tgt)) {
            return;
        }
        String url = requestParams.getUrl();
        Matcher matcher = hostClientPattern.matcher(url);
        boolean match = matcher.find();
        if (!match) {
            return;
        }
        String client = matcher.group(2);
        if (client == null) {
            return;
        }
        String host = matcher.group(1);
        // Fast path without the lock. A host added less than 100 ms ago makes this request sleep
        // one second before going out; older entries pass straight through.
        if (hasLoginHost.contains(host)) {
            Long cacheTime = hasLoginHostTimeMap.get(host);
            if (cacheTime != null) {
                long duration = SystemClock.uptimeMillis() - cacheTime;
                if (duration < 100) {
                    syncWaitOneSecond(requestParams);
                }
            }
            return;
        }
        if (host.startsWith("sso.")) {
            return;
        }
        if (url.contains("ticket=")) {
            return;
        }

        // Checked again under the lock because another thread may have fetched the ticket for this
        // host while this one was waiting.
        synchronized (lockSyncGetTicket) {
            if (hasLoginHost.contains(host)) {
                Long cacheTime = hasLoginHostTimeMap.get(host);
                if (cacheTime != null) {
                    long duration = SystemClock.uptimeMillis() - cacheTime;
                    if (duration < 100) {
                        syncWaitOneSecond(requestParams);
                    }
                }
                return;
            }
            if (!hasInit) {
                hasInit = true;
                if (StringUtils.isEmptyOrNull(token)) {
                    syncDoAutoLogin();
                }
            }
            // stopRequest is false, so a failed fetch posts no error here: on "ignore" or a
            // timeout (null) the request simply goes out without a ticket.
            String[] tickets = syncGetServiceTicket(requestParams, false);
            if ("success".equals(tickets[0])) {
                url = joinUrlParam(url, "ticket=" + tickets[1]);
                requestParams.setUrl(url);
                hasLoginHost.add(host);
                hasLoginHostTimeMap.put(host, SystemClock.uptimeMillis());
            }
            // Logs in once and retries the fetch once; if login fails the request still proceeds
            // without a ticket.
            if ("need-login".equals(tickets[0])) {
                Response resp = syncDoAutoLogin();
                if (!resp.isError()) {
                    tickets = syncGetServiceTicket(requestParams, false);
                    if ("success".equals(tickets[0])) {
                        url = joinUrlParam(url, "ticket=" + tickets[1]);
                        requestParams.setUrl(url);
                        hasLoginHost.add(host);
                        hasLoginHostTimeMap.put(host, SystemClock.uptimeMillis());
                    }
                }
            }
        }
    }

    /**
     * Fixed one-second delay; an interrupt only prints its stack trace and the method returns
     * early.
     */
    private void syncWaitOneSecond(RequestParams<?> requestParams) {
        Logger.info("TAG - ErrCodeHandleV2 - syncWaitOneSecond - " + requestParams.getUrl());
        try {
            Thread.sleep(1000L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Expects JSON with "tgt" and "tgtFlag"; a missing tgtFlag reads as 0. A parse failure is
     * logged; values assigned before the failure stay set.
     */
    public static void handleTGTCookie(Response response) {
        try {
            String json = response.getResponse();
            JSONObject jsonObject = JSON.parseObject(json);
            tgt = jsonObject.getString("tgt");
            tgtFlag = jsonObject.getIntValue("tgtFlag");
        } catch (Exception e) {
            Logger.error("TAG - 2018/7/3 - ErrCodeHandleV2 - handleTGTCookie - ", e);
        }
    }

    /**
     * Besides the current-user URL, unauthorized requests are failed at once; everything else is
     * queued on the serial executor.
     */
    private <T> void requestServiceTicket(RequestParams<T> requestParams, Response response) {
        if (!Auth.isAuth()) {
            // 未登录(未授权)直接结束请求(不需要重新生成ST和重发请求了)
            String userInfoUrl = GB.get().getServerUrl("http://user-api.example/client/user/currentuser");
            if (!userInfoUrl.equals(requestParams.getUrl())) {
                postErrResponse(requestParams, response);
                return;
            }
        }
        executor.post(() -> {
            // The stale ticket is stripped first because the URL is sent as the "service" value
            // and the resend appends a new ticket; see removeTicketParam for examples.
            requestParams.setUrl(removeTicketParam(requestParams.getUrl()));
            String[] tickets = syncGetServiceTicket(requestParams, true);
            // A null status means the 40-second wait in syncGetServiceTicket ended with no
            // response.
            if (tickets[0] == null) {
                postErrResponse(requestParams, response);
            }
            if ("success".equals(tickets[0])) {
                syncReSendRequestWithTicket(requestParams, tickets[1]);
            }
            if ("need-login".equals(tickets[0])) {
                Response resp = syncDoAutoLogin();
                if (resp.isError()) {
                    response.setCode(resp.getCode());
                    response.setInfo(resp.getInfo());
                    postErrResponse(requestParams, response);
                } else {
                    tickets = syncGetServiceTicket(requestParams, true);
                    if (tickets[0] == null) {
                        postErrResponse(requestParams, response);
                    }
                    if ("success".equals(tickets[0])) {
                        syncReSendRequestWithTicket(requestParams, tickets[1]);
                    }
                    // A second need-login even after a successful auto-login is reported as a
                    // ticket-generation failure instead of looping.
                    if ("need-login".equals(tickets[0])) {
                        response.setCode(Response.RESULT_SSO_GEN_ST_FAILED);
                        response.setInfo("生成st失败(client)");
                        postErrResponse(requestParams, response);
                    }
                }
            }
        });
    }

    /**
     * Appends the ticket, re-posts a wrapper that borrows the original headers, params and body,
     * and blocks until the wrapper's onResponse fires or 40 seconds pass. The original callbacks
     * still run, so the caller sees the resent result.
     */
    private <T> void syncReSendRequestWithTicket(RequestParams<T> requestParams, String ticket) {
        String url = requestParams.getUrl();
        url = joinUrlParam(url, "ticket=" + ticket);
        requestParams.setUrl(url);
        // One-element array so the anonymous class can set it; it also covers a response that
        // arrives before wait is reached.
        final boolean[] responded = new boolean[1];
        HttpUtilsUp.post(new RequestParams<T>(requestParams.getUrl()) {
            @Override
            public void initHeaders(Map<String, Object> headers) {
                requestParams.initHeaders(headers);
            }

            @Override
            public void initParams(Map<String, Object> params) {
                requestParams.initParams(params);
            }

            @Override
            public RequestBody getRequestBody() {
                return requestParams.getRequestBody();
            }

            @Override
            public T handleResponse(Response resp, String result) {
                // Marks the host as logged in, so later preHandleRequest calls take the fast path.
                Matcher matcher = hostClientPattern.matcher(getUrl());
                boolean match = matcher.find();
                if (match) {
                    String host = matcher.group(1);
                    hasLoginHost.add(host);
                }
                return requestParams.handleResponse(resp, result);
            }

            @Override
            public void onResponse(Response resp, T result) {
                requestParams.onResponse(resp, result);
                synchronized (requestParams) {
                    responded[0] = true;
                    requestParams.notify();
                }
            }
        });
        // Same monitor that onResponse notifies; a wait longer than 20 seconds is reported to
        // OpLog.
        synchronized (requestParams) {
            try {
                long time = System.currentTimeMillis();
                if (!responded[0]) {
                    requestParams.wait(40000L);
                }
                long time1 = System.currentTimeMillis() - time;
                if (time1 > 20 * 1000) {
                    OpLog.report("TIME-syncReSendRequestWithTicket", String.valueOf(time1));
                }
            } catch (InterruptedException e) {
                Logger.error(e);
            }
        }
    }

    /**
     * Posts the target URL to the ticket service and blocks up to 40 seconds. Returns {status,
     * ticket}: "success" with the ticket, "need-login", "ignore", or a null status on timeout.
     */
    private String[] syncGetServiceTicket(RequestParams<?> requestParams, boolean stopRequest) {
        final String finalTicket[] = new String[2];
        final boolean[] responded = new boolean[1];
        HttpUtilsUp.post(new RequestParams<Object>("http://sso.example/v1/serviceTicket") {
            @Override
            public void initParams(Map<String, Object> postParams) {
                postParams.put("service", requestParams.getUrl());
            }

            @Override
            public void onResponse(Response resp, Object result) {
                if (resp.getCode() == Response.RESULT_SSO_GEN_ST_OK) {
                    String ticket = resp.getResponse();
                    JSONObject jsObj = JSON.parseObject(ticket);
                    finalTicket[0] = "success";
                    finalTicket[1] = jsObj.getString("serverTicket");
                } else {
                    // need-login is chosen only while the app counts the user as authorized and
                    // the code is NO_TGT or GEN_ST_FAILED; anything else is "ignore".
                    if (Auth.isAuth()
                            && (resp.getCode() == Response.RESULT_SSO_NO_TGT
                            || resp.getCode() == Response.RESULT_SSO_GEN_ST_FAILED)) {
                        finalTicket[0] = "need-login";
                    } else {
                        // With stopRequest true, this fails the original request here, so
                        // requestServiceTicket posts nothing more for "ignore".
                        if (stopRequest) {
                            postErrResponse(requestParams, resp);
                        }
                        finalTicket[0] = "ignore";
                    }
                }
                synchronized (requestParams) {
                    responded[0] = true;
                    requestParams.notify();
                }
            }
        });
        synchronized (requestParams) {
            try {
                long time = System.currentTimeMillis();
                if (!responded[0]) {
                    requestParams.wait(40000L);
                }
                long time1 = System.currentTimeMillis() - time;
                if (time1 > 20 * 1000) {
                    OpLog.report("TIME-syncGetServiceTicket", String.valueOf(time1));
                }
            } catch (InterruptedException e) {
                Logger.error(e);
            }
        }
        return finalTicket;
    }

    /**
     * The timeout response is preset, so if no login event arrives within 40 seconds the caller
     * gets FAIL_NETWORK_TIME_OUT. The flag is reset before Auth.autoLogin, so an event arriving
     * before the wait sets it and the wait is skipped.
     */
    private Response syncDoAutoLogin() {
        doAutoLoginResponse = new Response(Response.FAIL_NETWORK_TIME_OUT, "", "timeout(client)", 0, null);
        synchronized (lock) {
            autoLoginDone = false;
        }
        Auth.autoLogin();
        synchronized (lock) {
            try {
                long time = System.currentTimeMillis();
                if (!autoLoginDone) {
                    lock.wait(40000L);
                }
                long time1 = System.currentTimeMillis() - time;
                if (time1 > 20 * 1000) {
                    OpLog.report("TIME-syncDoAutoLogin", String.valueOf(time1));
                }
            } catch (InterruptedException e) {
                Logger.error(e);
            }
        }
        return doAutoLoginResponse;
    }

    /**
     * Static, so any code can record the current login token without holding the handler instance.
     */
    public static void updateToken(String token) {
        ErrCodeHandleV2.token = token;
    }

    /**
     * Clearing the hosts makes the next request to each host fetch a ticket again under the new
     * login.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AutoLoginSuccess event) {
        hasLoginHost.clear();
        doAutoLoginResponse = new Response(Response.RESULT_OK, "", "", 0, null);
        synchronized (lock) {
            autoLoginDone = true;
            lock.notify();
        }
    }

    /**
     * Carries the event's code and info back to the waiting caller as the auto-login result.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AutoLoginFailed event) {
        doAutoLoginResponse = new Response(event.getCode(), "", event.getInfo(), 0, null);
        synchronized (lock) {
            autoLoginDone = true;
            lock.notify();
        }
    }

    /**
     * Treated the same as a failed auto-login: it releases the waiter with the event's code and
     * info.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AuthLoginFailed event) {
        doAutoLoginResponse = new Response(event.getCode(), "", event.getInfo(), 0, null);
        synchronized (lock) {
            autoLoginDone = true;
            lock.notify();
        }
    }

    /**
     * tgtFlag keeps its value, but with tgt null the early return in preHandleRequest and the
     * header in addTgt no longer apply.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AuthLoginout event) {
        hasLoginHost.clear();
        tgt = null;
        token = "";
    }

    /**
     * Examples: "a" gives "a?ticket=T", "a?x=1" gives "a?x=1&ticket=T", and "a?" or "a?x=1&" take
     * the parameter with no extra separator.
     */
    private String joinUrlParam(String url, String param) {
        String splitChar = "?";
        if (url.endsWith("?")) {
            splitChar = "";
        } else if (url.endsWith("&")) {
            splitChar = "";
        } else if (url.contains("?")) {
            splitChar = "&";
        }
        return url + splitChar + param;
    }

    /**
     * Keeps the separator before the ticket: "a?ticket=T&x=1" becomes "a?x=1", and
     * "a?x=1&ticket=T" becomes "a?x=1&", which joinUrlParam then extends without doubling the "&".
     */
    private String removeTicketParam(String url) {
        return url.replaceAll("([?&])ticket=[^&]*(&|$)", "$1");
    }

    /**
     * Adds the "u3t" header only when tgtFlag is 1 and a TGT is stored; otherwise the headers are
     * unchanged.
     */
    public static void addTgt(Map<String, Object> headers) {
        if (tgtFlag == 1 && !StringUtils.isEmptyOrNull(tgt)) {
            headers.put("u3t", tgt);
        }
    }
}
