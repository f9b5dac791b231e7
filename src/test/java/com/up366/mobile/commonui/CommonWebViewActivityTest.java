/*
 * Each test opens CommonWebViewActivity through the AppUnderTest helpers and reports the page as
 * finished through the WebViewClient the activity installed, since Robolectric loads nothing. It
 * then calls the "jsObj" bridge object directly, as page script would. Answers to the script
 * arrive as JavaScript the web view evaluates, so the tests poll the shadow's last evaluated
 * script with await. The last test instead fails the main frame and checks that retrying restores
 * the title and the web view.
 */
package com.up366.mobile.commonui;

import static com.up366.mobile.user.AppUnderTest.await;
import static com.up366.mobile.user.AppUnderTest.back;
import static com.up366.mobile.user.AppUnderTest.show;
import static com.up366.mobile.user.AppUnderTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.up366.mobile.R;
import com.up366.mobile.book.StudyActivity;
import com.up366.mobile.commonui.js.CommonWebJSInterface;
import com.up366.mobile.user.AppUnderTest;
import com.up366.mobile.user.account.login.AccountLoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.util.Collections;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The common web page and the calls its script makes on the bridge: an HTTP request through the
 * app answered to the registered callback, the data store, the clipboard, a share with a wrong
 * type, the study engine, a new page, the login event and closing.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonWebViewActivityTest {
    /**
     * A new app for each test, stopped in tearDown so nothing it started outlives the test.
     */
    private AppUnderTest app;

    @Before
    public void setUp() throws Exception {
        app = new AppUnderTest();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    @Test
    public void pageScriptCallsTheBridge() {
        app.login("student1", "Pass1234");
        CommonWebViewActivity page = show(CommonWebViewActivity.class, new Intent().putExtra(CommonWebViewActivity.URL, "http://www.learning-portal.example/help.html"));
        WebView web = page.findViewById(R.id.web_view);
        ShadowWebView shadow = shadowOf(web);
        shadow.getWebViewClient().onPageFinished(web, "http://www.learning-portal.example/help.html");
        // Fetched after onPageFinished, the point at which the page is treated as loaded.
        CommonWebJSInterface js = (CommonWebJSInterface) shadow.getJavascriptInterface("jsObj");

        // Names the script function "onHttp" as the handler for the "httpresponse" event, so the
        // answer is expected as onHttp('s1', '<body>').
        js.register("httpresponse", "onHttp");
        js.httpRequest("{sessionId:'s1', url:'http://msg-api.service.example/client/msg/list', data:{}, async:false}");
        // The body is the second quoted argument, Base64 text. Base64 has no single quote, so
        // [^']+ captures the whole of it.
        Pattern answer = Pattern.compile("onHttp\\('s1', '([^']+)'\\)");
        assertTrue(await(() -> shadow.getLastEvaluatedJavascript() != null && answer.matcher(shadow.getLastEvaluatedJavascript()).find()));
        Matcher m = answer.matcher(shadow.getLastEvaluatedJavascript());
        m.find();
        // Decoded, the body is JSON with result.code 0 and a data array that holds three entries
        // for this account.
        JSONObject response = JSON.parseObject(new String(Base64.decode(m.group(1), Base64.DEFAULT)));
        assertEquals(0, response.getJSONObject("result").getIntValue("code"));
        assertEquals(3, response.getJSONArray("data").size());

        // saveData stores the string under a key, and loadData must return it unchanged.
        js.saveData("{\"step\":2}", "progress");
        assertEquals("{\"step\":2}", js.loadData("progress"));
        js.copyToClipboard("ABC-123");
        assertEquals("ABC-123", js.pasteFromClipboard());

        // The storage permissions are granted first so share can get past them. The unknown type 9
        // is then expected to be answered with result 0.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        js.register("share", "onShare");
        js.share("{type:9}");
        // Backslashes are removed because the JSON inside the evaluated script may come escaped.
        assertTrue(await(() -> String.valueOf(shadow.getLastEvaluatedJavascript()).replace("\\", "").contains("onShare({\"result\":0})")));

        // The data string passed to launchXotEngine reaches StudyActivity as its "exercise_data"
        // extra.
        js.launchXotEngine("1", "{}", false);
        assertEquals("{}", started(StudyActivity.class).getStringExtra("exercise_data"));
        // The test returns to page between calls, so each following start is seen as the next one.
        back(page);
        js.openWebview("{url:'http://www.learning-portal.example/next.html'}");
        started(CommonWebViewActivity.class);
        back(page);
        // The _EVT_GO_LOGIN_ message sends the user to the login screen.
        js.postMessage("{type:'_EVT_GO_LOGIN_', detail:{}}");
        started(AccountLoginActivity.class);
        js.closeWebview();
        // Finishing may happen later, so it is polled rather than checked at once.
        assertTrue(await(page::isFinishing));
    }

    @Test
    public void requestWithoutTheAsyncFlagIsAnswered() {
        app.login("student1", "Pass1234");
        CommonWebViewActivity page = show(CommonWebViewActivity.class, new Intent().putExtra(CommonWebViewActivity.URL, "http://www.learning-portal.example/help.html"));
        WebView web = page.findViewById(R.id.web_view);
        ShadowWebView shadow = shadowOf(web);
        shadow.getWebViewClient().onPageFinished(web, "http://www.learning-portal.example/help.html");
        CommonWebJSInterface js = (CommonWebJSInterface) shadow.getJavascriptInterface("jsObj");

        js.register("httpresponse", "onHttp");
        js.httpRequest("{sessionId:'s2', url:'http://msg-api.service.example/client/msg/list', data:{}}");
        assertTrue(await(() -> String.valueOf(shadow.getLastEvaluatedJavascript()).contains("onHttp('s2', '")));
    }

    @Test
    public void retryAfterAFailedLoadShowsTheGivenTitleAgain() {
        String url = "http://www.learning-portal.example/help.html";
        CommonWebViewActivity page = show(CommonWebViewActivity.class, new Intent().putExtra(CommonWebViewActivity.URL, url).putExtra(CommonWebViewActivity.URL_NAME, "帮助中心"));
        WebView web = page.findViewById(R.id.web_view);
        failMainFrame(web, url);
        // After a main-frame failure the title is left empty.
        assertEquals("", ((TextView) page.findViewById(R.id.title)).getText().toString());

        // The empty state's right button retries. The reload's finish is then reported by hand,
        // and the title from URL_NAME and the visible web view must come back.
        page.findViewById(R.id.btn_empty_state_right).performClick();
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        assertEquals("帮助中心", ((TextView) page.findViewById(R.id.title)).getText().toString());
        assertEquals(View.VISIBLE, web.getVisibility());
    }

    /** The web view reports that the page itself could not be loaded. */
    private static void failMainFrame(WebView web, String url) {
        // Only getUrl and isForMainFrame matter to the check. The other methods just fill out the
        // interface.
        WebResourceRequest request = new WebResourceRequest() {
            @Override public Uri getUrl() { return Uri.parse(url); }
            @Override public boolean isForMainFrame() { return true; }
            @Override public boolean isRedirect() { return false; }
            @Override public boolean hasGesture() { return false; }
            @Override public String getMethod() { return "GET"; }
            @Override public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
        WebResourceError error = new WebResourceError() {
            // The host-lookup error code, as for a name that cannot be resolved.
            @Override public int getErrorCode() { return WebViewClient.ERROR_HOST_LOOKUP; }
            @Override public CharSequence getDescription() { return "net::ERR_NAME_NOT_RESOLVED"; }
        };
        // Sent through the activity's own client, so its error handling runs.
        shadowOf(web).getWebViewClient().onReceivedError(web, request, error);
    }
}
