/*
 * Tests the message center for a student signed in during setUp. The first test waits for the me
 * tab's unread count, opens the list and then opens the row at position 2 in
 * MessageDetailActivity. It checks the page's subject, its body and its JavaScript bridge, then
 * checks that the message is marked read in the list and in the stub server's store. The second
 * test starts the detail page directly with a recommended URL. It shows that the bridge stays only
 * while navigation remains on that URL's host.
 */
package com.up366.mobile.ui.mine.user.message;

import static com.up366.mobile.ui.MidUiApp.tab;
import static com.up366.mobile.user.AppUnderTest.await;
import static com.up366.mobile.ui.MidUiApp.next;
import static com.up366.mobile.user.AppUnderTest.tap;
import static com.up366.mobile.user.AppUnderTest.text;
import static com.up366.mobile.user.AppUnderTest.show;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.up366.mobile.R;
import com.up366.mobile.db.model.mine.Messages;
import com.up366.mobile.logic.vcourse.bean.Recommend;
import com.up366.mobile.ui.MainVKActivity;
import com.up366.mobile.ui.MidUiApp;
import com.up366.mobile.ui.mine.user.message.webview.MessageJsInterface;
import com.up366.stubserver.Store;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

/**
 * The me tab's messages: the server's three (two unread, one without a subject) are counted and
 * listed; one opens in the detail page, its [username] filled in, with the page's bridge to the
 * app, the list shows it read and the page sends the server its read mark.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {
    private MidUiApp mid;

    @Before
    public void setUp() throws Exception {
        mid = new MidUiApp();
        mid.login("student1", "Pass1234");
    }

    @After
    public void tearDown() {
        mid.stop();
    }

    @Test
    public void listsTheMessagesAndOpensOne() {
        MainVKActivity main = mid.start();
        tab(main, 3);
        // The count arrives asynchronously; the await's result is not asserted, so any mismatch is
        // reported by the next line with the actual text.
        await(() -> "2条".equals(text(main, R.id.menus_userinfo_message)));
        assertEquals("2条", text(main, R.id.menus_userinfo_message));
        tap(main, R.id.menus_userinfo_message_center_button);
        MessageActivity list = next(MessageActivity.class);
        ListView rows = list.findViewById(R.id.message_listView);
        // Three rows, the same three the server holds.
        assertTrue(await(() -> rows.getAdapter().getCount() == 3));
        // Newest first; the oldest of the three has no subject and is listed all the same.
        shadowOf(rows).populateItems();
        assertEquals("本周作业请按时完成。", ((TextView) rows.getChildAt(0).findViewById(R.id.message_content)).getText().toString());

        // Clicking position 2 opens that message's detail page.
        shadowOf(rows).performItemClick(2);
        MessageDetailActivity detail = next(MessageDetailActivity.class);
        assertEquals("期中考试安排", text(detail, R.id.message_subject));
        ShadowWebView web = shadowOf((WebView) detail.findViewById(R.id.message_body));
        // The body is loaded with loadDataWithBaseURL, and the [username] placeholder is replaced
        // by the student's name in the greeting.
        assertTrue(web.getLastLoadDataWithBaseURL().data.contains("李明同学：期中考试将于下周一举行"));
        // The bridge registered as jsObj reports the signed-in user's name and auth state.
        MessageJsInterface bridge = (MessageJsInterface) web.getJavascriptInterface("jsObj");
        assertEquals("student1", bridge.getUserName());
        assertTrue(bridge.isAuthed());

        // The list shows it read now, and the server keeps it read.
        assertEquals(1, ((Messages) rows.getAdapter().getItem(2)).getReadflag());
        // The server-side read mark arrives later, so the store is polled.
        Store store = mid.app.server.getStore();
        assertTrue(await(() -> {
            // The store is read while holding its own lock. Its private find method is reached by
            // reflection and given the collection, the key field and the value m-1, the id of the
            // opened message.
            synchronized (store) {
                return ReflectionHelpers.<JSONObject>callInstanceMethod(store, "find", from(String.class, "miduiMessages"),
                        from(String.class, "pkid"), from(Object.class, "m-1")).getIntValue("readflag") == 1;
            }
        }));
    }

    @Test
    public void aRecommendedPageKeepsTheBridgeOnItsOwnSiteOnly() {
        // A recommendation whose URL is on the app's own host, passed to the page with fromType 2.
        Recommend ad = new Recommend("");
        ad.setUrl("http://www.learnapp.example/news/1");
        // The page is started on its own with this Intent, without the harness's main activity.
        MessageDetailActivity detail = show(MessageDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                MessageDetailActivity.class).putExtra("fromType", 2).putExtra("recommend", ad));
        WebView body = detail.findViewById(R.id.message_body);
        ShadowWebView web = shadowOf(body);
        // Calling the WebViewClient directly stands for following a link: a link on the same host
        // keeps jsObj, and one on another host removes it.
        web.getWebViewClient().shouldOverrideUrlLoading(body, "http://www.learnapp.example/news/2");
        assertNotNull(web.getJavascriptInterface("jsObj"));
        web.getWebViewClient().shouldOverrideUrlLoading(body, "http://www.other-site.example/");
        assertNull(web.getJavascriptInterface("jsObj"));
    }
}
