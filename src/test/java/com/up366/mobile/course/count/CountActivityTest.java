/*
 * Logs student1 in against a per-class StubServer, opens CountActivity with a BookInfoStudy in its
 * intent and finds the StudyPageWebView under the decor view. The tests then call the "jsCountObj"
 * bridge object directly. The first test checks that the local report file is loaded, the book
 * reaches the page and a server request is answered through evaluated script. The second checks
 * that a remote link is handed to an outside viewer.
 */
package com.up366.mobile.course.count;

import static com.up366.mobile.course.CourseTestEnv.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.up366.mobile.book.model.BookInfoStudy;
import com.up366.mobile.book.webview.StudyPageWebView;
import com.up366.mobile.course.CourseTestEnv;
import com.up366.stubserver.StubServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The statistics page as the book engine opens it: the local report with its "jsCountObj" bridge. */
@RunWith(RobolectricTestRunner.class)
public class CountActivityTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void login() {
        CourseTestEnv.login(server);
    }

    @After
    public void close() {
        CourseTestEnv.closeAll();
    }

    /**
     * Depth-first search for the first StudyPageWebView under v, or null if there is none.
     */
    private static StudyPageWebView webView(View v) {
        if (v instanceof StudyPageWebView) {
            return (StudyPageWebView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            StudyPageWebView w = webView(((ViewGroup) v).getChildAt(i));
            if (w != null) {
                return w;
            }
        }
        return null;
    }

    @Test
    public void reportPageGetsTheBookAndServerDataThroughItsBridge() {
        BookInfoStudy book = new BookInfoStudy();
        book.setBookId("B1001");
        book.setBookName("英语八年级上册");
        book.setCourseId(3001);
        // The book travels as the "book" extra, and getCourseBookInfo must hand its bookId B1001
        // back to the page.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CountActivity.class).putExtra("book", book);
        CountActivity a = CourseTestEnv.open(CountActivity.class, open);
        StudyPageWebView web = webView(a.getWindow().getDecorView());
        // Polled because the load call may come after the activity is set up.
        await("report page", () -> shadowOf(web).getLastLoadedUrl() != null);
        String url = shadowOf(web).getLastLoadedUrl();
        // A local file ending in report/report.html, not a remote page.
        assertTrue(url, url.startsWith("file://") && url.endsWith("/report/report.html"));
        // The engine has loaded the page.
        shadowOf(web).getWebViewClient().onPageFinished(web, url);

        HtmlCountJSInterface js = (HtmlCountJSInterface) shadowOf(web).getJavascriptInterface("jsCountObj");
        assertEquals("B1001", JSON.parseObject(js.getCourseBookInfo()).getString("bookId"));
        // A relative path leading out of the report gives "noopen" with mode 0.
        assertEquals("noopen", js.open("../outside.html", 0));
        // Request id 7 must come back as the first argument of onResponse, and the server's body
        // carries "maxPercent".
        js.requestDataFromServer(7, "http://dsb-api.learning.example/client/student/study/task/percent");
        await("server answer to the page", () -> String.valueOf(shadowOf(web).getLastEvaluatedJavascript())
                .contains("maxPercent"));
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().contains("onResponse(7"));
    }

    @Test
    public void aRemotePageTheReportOpensGoesToTheBrowser() {
        BookInfoStudy book = new BookInfoStudy();
        book.setBookId("B1001");
        book.setBookName("英语八年级上册");
        book.setCourseId(3001);
        CountActivity a = CourseTestEnv.open(CountActivity.class, new Intent(RuntimeEnvironment.getApplication(), CountActivity.class).putExtra("book", book));
        StudyPageWebView web = webView(a.getWindow().getDecorView());
        HtmlCountJSInterface js = (HtmlCountJSInterface) shadowOf(web).getJavascriptInterface("jsCountObj");
        // With mode 1 a remote http page is accepted and returns "open".
        assertEquals("open", js.open("http://www.learnapp.example/help.html", 1));
        boolean[] browsed = new boolean[1];
        await("the browser asked for the page", () -> {
            // Drains the app's queue of started activities until the view intent for that exact
            // URL turns up, skipping any others.
            for (Intent i; !browsed[0] && (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                browsed[0] = Intent.ACTION_VIEW.equals(i.getAction()) && "http://www.learnapp.example/help.html".equals(i.getDataString());
            }
            return browsed[0];
        });
    }
}
