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
import android.util.Base64;
import android.webkit.WebView;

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

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The common web page and the calls its script makes on the bridge: an HTTP request through the
 * app answered to the registered callback, the data store, the clipboard, a share with a wrong
 * type, the study engine, a new page, the login event and closing.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonWebViewActivityTest {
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
        CommonWebJSInterface js = (CommonWebJSInterface) shadow.getJavascriptInterface("jsObj");

        js.register("httpresponse", "onHttp");
        js.httpRequest("{sessionId:'s1', url:'http://msg-api.service.example/client/msg/list', data:{}, async:false}");
        Pattern answer = Pattern.compile("onHttp\\('s1', '([^']+)'\\)");
        assertTrue(await(() -> shadow.getLastEvaluatedJavascript() != null && answer.matcher(shadow.getLastEvaluatedJavascript()).find()));
        Matcher m = answer.matcher(shadow.getLastEvaluatedJavascript());
        m.find();
        JSONObject response = JSON.parseObject(new String(Base64.decode(m.group(1), Base64.DEFAULT)));
        assertEquals(0, response.getJSONObject("result").getIntValue("code"));
        assertEquals(3, response.getJSONArray("data").size());

        js.saveData("{\"step\":2}", "progress");
        assertEquals("{\"step\":2}", js.loadData("progress"));
        js.copyToClipboard("ABC-123");
        assertEquals("ABC-123", js.pasteFromClipboard());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        js.register("share", "onShare");
        js.share("{type:9}");
        assertTrue(await(() -> String.valueOf(shadow.getLastEvaluatedJavascript()).replace("\\", "").contains("onShare({\"result\":0})")));

        js.launchXotEngine("1", "{}", false);
        assertEquals("{}", started(StudyActivity.class).getStringExtra("exercise_data"));
        back(page);
        js.openWebview("{url:'http://www.learning-portal.example/next.html'}");
        started(CommonWebViewActivity.class);
        back(page);
        js.postMessage("{type:'_EVT_GO_LOGIN_', detail:{}}");
        started(AccountLoginActivity.class);
        js.closeWebview();
        assertTrue(await(page::isFinishing));
    }
}
