/*
 * Calls trainingMode on the HTML book's bridge twice: once for a point the server refuses with a
 * toast, then for one that opens an exercise. Only q1 is answered, the paper is handed in from the
 * answer card, and the report must show one right answer. The test then reads the stub server's
 * stored results by reflection to check what was sent.
 */
package com.up366.mobile.flipbook.htmlbook;

import static com.up366.mobile.welcome.MidScreensTestEnv.await;
import static com.up366.mobile.welcome.MidScreensTestEnv.awaitStarted;
import static com.up366.mobile.welcome.MidScreensTestEnv.awaitText;
import static com.up366.mobile.welcome.MidScreensTestEnv.awaitToast;
import static com.up366.mobile.welcome.MidScreensTestEnv.awaitView;
import static com.up366.mobile.welcome.MidScreensTestEnv.find;
import static com.up366.mobile.welcome.MidScreensTestEnv.idle;
import static com.up366.mobile.welcome.MidScreensTestEnv.root;
import static com.up366.mobile.welcome.MidScreensTestEnv.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.up366.mobile.R;
import com.up366.mobile.flipbook.listenbook.ListenBookTest;
import com.up366.mobile.homework.exercise.SelfStudyReportActivity;
import com.up366.mobile.homework.exercise.webview.HWJSInterface;
import com.up366.mobile.homework.homework.ExerciseHomeworkActivity;
import com.up366.mobile.welcome.MidScreensTestEnv;
import com.up366.stubserver.StubServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Self study of a knowledge point, as the HTML book's page asks for it through its bridge
 * (trainingMode): refused for a point without questions; else its paper, of the number of
 * questions asked, done on the exercise pages, marked on the phone, handed in, and its report.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class SelfStudyTest {
    /**
     * Shared by the class and started and stopped by the static hooks.
     */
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
        // Each test starts signed in with the book-reader account.
        MidScreensTestEnv.login(server, "bookreader1", "Pass4011", 10401);
    }

    @After
    public void close() {
        MidScreensTestEnv.closeAll();
    }

    @Test
    public void knowledgePointStudiedFromTheBookAndReported() {
        HtmlBookActivityV1 book = ListenBookTest.openBook("初二英语课本班", "少儿英语绘本 色彩", "B1005", HtmlBookActivityV1.class);
        // Waits until the page's WebView exists and has its bridge installed, since the bridge can
        // be missing while the page is still being built.
        await("catalog", () -> find(root(book), WebView.class) != null
                && shadowOf(find(root(book), WebView.class)).getJavascriptInterface("jsChapterObj") != null);
        HtmlJSInterface js = (HtmlJSInterface) shadowOf(find(root(book), WebView.class)).getJavascriptInterface("jsChapterObj");
        // The refused call differs from the accepted one only in its knowledge point and last
        // argument.
        js.trainingMode("3", "4", "K-9", "2", "5");
        awaitToast("获取练习题失败：这个知识点还没有题目");
        js.trainingMode("3", "4", "K-1", "2", "3");

        // The paper of the number asked: its first three questions (of five), then the answer card.
        ExerciseHomeworkActivity exercise = MidScreensTestEnv.followHanded(book, ExerciseHomeworkActivity.class, ExerciseHomeworkActivity.TEST_DATA_KEY);
        awaitText(root(exercise), "自主巩固");
        awaitText(root(exercise), "1/4");
        await("question page", () -> find(exercise.findViewById(R.id.hw_pager), WebView.class) != null);
        HWJSInterface page = (HWJSInterface) shadowOf(find(exercise.findViewById(R.id.hw_pager), WebView.class)).getJavascriptInterface("jsObj");
        // Only q1 is answered, so the report is expected to count one right answer.
        page.saveAnswer("q1", "", "<answers>A</answers>");
        // Idling lets the saved answer settle before the answer card opens.
        idle(500);
        tap(exercise.findViewById(R.id.hw_title_card));
        tap(awaitView(exercise, R.id.btn_submit_question));
        await("asked to confirm", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        SelfStudyReportActivity report = MidScreensTestEnv.open(SelfStudyReportActivity.class,
                awaitStarted(exercise, SelfStudyReportActivity.class));
        assertEquals("1", ((TextView) report.findViewById(R.id.right_num_view)).getText().toString());
        // Calls the stub store's list method by reflection and takes the first stored self-study
        // result.
        JSONObject handedIn = ReflectionHelpers.<JSONArray>callInstanceMethod(server.getStore(), "list",
                ClassParameter.from(String.class, "msSelfStudyResults")).getJSONObject(0);
        // The three fields are joined into one string so a single assert shows them all on
        // failure.
        assertEquals("B1005 K-1 2", handedIn.getString("bookId") + " " + handedIn.getString("knowledgeId") + " " + handedIn.getString("difficulty"));
        assertTrue(handedIn.getString("rightQstIds").contains("q1"));
    }
}
