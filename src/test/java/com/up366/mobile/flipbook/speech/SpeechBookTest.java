/*
 * Runs the speech book screens under Robolectric against one stub server started before the
 * class's tests and stopped after all of them, with a login before each test and every screen
 * closed after it. Both tests reach the speech book through ListenBookTest.openBook, download and
 * open the chapter "Unit 1 Greetings", and then act on the page through its JavaScript bridge, the
 * "jsObj" interface that the shadow WebView holds. The first test also checks the refusal dialog
 * for a book the phone cannot open. It then records generated speech, waits for the score, saves
 * the dubbing and reads it back. The second test checks the back-to-page button across page
 * swipes.
 */
package com.up366.mobile.flipbook.speech;

import static com.up366.mobile.welcome.MidScreensTestEnv.await;
import static com.up366.mobile.welcome.MidScreensTestEnv.awaitText;
import static com.up366.mobile.welcome.MidScreensTestEnv.follow;
import static com.up366.mobile.welcome.MidScreensTestEnv.rowOf;
import static com.up366.mobile.welcome.MidScreensTestEnv.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.up366.asecengine.englishengine.AsecEngineHelperTest;
import com.up366.mobile.R;
import com.up366.mobile.course.detail.CourseActivitiesTest;
import com.up366.mobile.course.detail.DetailCourseMainActivity;
import com.up366.mobile.flipbook.gjsbook.chapter.GjsChapterActivity;
import com.up366.mobile.flipbook.listenbook.ListenBookTest;
import com.up366.mobile.flipbook.speech.pages.SpeechAnswerActivity;
import com.up366.mobile.flipbook.speech.pages.webview.SpeechJSInterface;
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
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/**
 * A course's speech book: a book not made for phones is refused with a tip; the speech book's
 * chapter downloaded, its page's line dubbed, kept as an mp3 and listed as the student's dubbing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class SpeechBookTest {
    /**
     * Static and shared by both tests, because startServer and stopServer run once for the whole
     * class.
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
        // Runs before each test, so every test starts logged in to this server as the same
        // account.
        MidScreensTestEnv.login(server, "bookreader1", "Pass4011", 10401);
    }

    @After
    public void close() {
        // Runs after each test even when the test fails, so screens left open by one test do not
        // carry into the next.
        MidScreensTestEnv.closeAll();
    }

    @Test
    public void dubsALineAndKeepsIt() {
        DetailCourseMainActivity course = CourseActivitiesTest.openCourse("初二英语课本班", R.id.is_course_list_btn_textbook_layout);
        // This row's book is one the phone refuses: tapping it shows a dialog, and no reader
        // opens.
        tap(rowOf(awaitText(course.findViewById(R.id.iscb_refresh_list), "英语听力光盘版")));
        awaitText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "请使用PC客户端学习");
        // Dismissed so that the dialog is gone before the course page is opened again through
        // openBook.
        ShadowDialog.getLatestDialog().dismiss();

        // openBook opens the course again and waits for the server's book list. It taps the book
        // to download it, waits for its chapters and the loaded mark, taps again and follows to
        // the chapter tree.
        GjsChapterActivity chapters = ListenBookTest.openBook("初二英语课本班", "英语配音秀", "B1401", GjsChapterActivity.class);
        View tree = chapters.findViewById(R.id.gjs_chapter_list);
        // The first tap downloads the chapter. The cursor mark on its row shows the download is
        // done, and the second tap opens it. The row is looked up again on each poll, so the check
        // reads the row as it is shown now.
        tap(rowOf(awaitText(tree, "Unit 1 Greetings")));
        await("chapter downloaded", () -> rowOf(awaitText(tree, "Unit 1 Greetings")).findViewById(R.id.icbci_cursor).isShown());
        tap(rowOf(awaitText(tree, "Unit 1 Greetings")));

        SpeechAnswerActivity speech = follow(chapters, SpeechAnswerActivity.class);
        ViewPager pager = speech.findViewById(R.id.speech_pager);
        await("pages", () -> pager.getAdapter() != null);
        assertEquals("the chapter's two pages", 2, pager.getAdapter().getCount());
        WebView page = MidScreensTestEnv.find(pager, WebView.class);
        // The first page's address ends in the book id, the section s1 and the page file 1.html.
        await("page loaded", () -> String.valueOf(shadowOf(page).getLastLoadedUrl()).endsWith("/B1401/s1/1.html"));
        // Robolectric's WebView loads no page, so it never reports one finished. The page client's
        // onPageFinished is called here by hand with the loaded address before the bridge is used.
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());

        SpeechJSInterface js = (SpeechJSInterface) shadowOf(page).getJavascriptInterface("jsObj");
        byte[] pcm = AsecEngineHelperTest.speech(5);
        // The microphone helper hands pcm to the recorder. read[0] counts the bytes read so far,
        // and the wait below polls it.
        int[] read = AsecEngineHelperTest.microphone(pcm);
        js.startRecord("dub1", "hello.net");
        // endRecord comes only once every byte of the clip has been read, so the recording holds
        // all of it.
        await("recorded", () -> read[0] >= pcm.length);
        js.endRecord("dub1");
        // The score comes back as a loaded javascript address that calls onRecorderStateChange for
        // dub1 with state 2. The wait ends on that call.
        await("scored", () -> String.valueOf(shadowOf(page).getLastLoadedUrl()).contains("onRecorderStateChange('dub1',2,"));
        // saveDubbing returns the mp3's path. The wait below only checks that the file is no
        // longer empty.
        String mp3 = js.saveDubbing("s1", "s1-p1", "dub1", 80);
        await("dubbing kept", () -> new File(mp3).length() > 0);
        // getMyDubbing returns a JSON array as a string. One entry for page s1-p1 is expected, and
        // its score is read back as the string "80".
        JSONArray mine = JSON.parseArray(js.getMyDubbing("s1", "s1-p1"));
        assertEquals(1, mine.size());
        assertEquals("80", mine.getJSONObject(0).getString("score"));
    }

    @Test
    public void backToPageButtonBelongsToThePageThatOpenedASubPage() {
        GjsChapterActivity chapters = ListenBookTest.openBook("初二英语课本班", "英语配音秀", "B1401", GjsChapterActivity.class);
        View tree = chapters.findViewById(R.id.gjs_chapter_list);
        tap(rowOf(awaitText(tree, "Unit 1 Greetings")));
        await("chapter downloaded", () -> rowOf(awaitText(tree, "Unit 1 Greetings")).findViewById(R.id.icbci_cursor).isShown());
        tap(rowOf(awaitText(tree, "Unit 1 Greetings")));
        SpeechAnswerActivity speech = follow(chapters, SpeechAnswerActivity.class);
        ViewPager pager = speech.findViewById(R.id.speech_pager);
        await("pages", () -> pager.getAdapter() != null);
        WebView page = MidScreensTestEnv.find(pager, WebView.class);
        await("page loaded", () -> String.valueOf(shadowOf(page).getLastLoadedUrl()).endsWith("/B1401/s1/1.html"));

        // The first page shows a sub page and its back button, then the student swipes to the second and back.
        SpeechJSInterface js = (SpeechJSInterface) shadowOf(page).getJavascriptInterface("jsObj");
        // The first page's bridge asks for its sub page's back button.
        js.showBackPageBtn(true);
        View back = speech.findViewById(R.id.speech_back_to_page);
        assertEquals(View.VISIBLE, back.getVisibility());
        // Passing false to setCurrentItem switches pages without smooth scrolling, so the button's
        // visibility can be checked right after the switch.
        pager.setCurrentItem(1, false);
        assertEquals("the second page shows no sub page", View.GONE, back.getVisibility());
        pager.setCurrentItem(0, false);
        // Going back to the first page shows the button again. This means its state is kept for
        // that page and the swipe away did not clear it.
        assertEquals("the first page's sub page is still shown", View.VISIBLE, back.getVisibility());
    }
}
