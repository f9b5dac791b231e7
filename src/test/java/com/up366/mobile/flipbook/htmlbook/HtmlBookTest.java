/*
 * Opens the HTML book, waits for its catalog page to load, and drives the jsChapterObj bridge that
 * page uses. getBookInfo must return a tree text naming a unit and a page, and downloadChapter
 * must fetch chapter u1 until its paper.xml exists in the chapter directory.
 */
package com.up366.mobile.flipbook.htmlbook;

import static com.up366.mobile.welcome.MidScreensTestEnv.await;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.up366.logic.flipbook.logic.listenbook.FlipbookFileHelper;
import com.up366.mobile.flipbook.listenbook.ListenBookTest;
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

import java.io.File;

/**
 * A course's book with its own catalog page (config.json names it): the catalog shown with its
 * bridge, which gives the chapter tree and downloads a chapter the page asks for.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class HtmlBookTest {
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
        // Signs in with the same account the other book tests use.
        MidScreensTestEnv.login(server, "bookreader1", "Pass4011", 10401);
    }

    @After
    public void close() {
        MidScreensTestEnv.closeAll();
    }

    @Test
    public void catalogPageOpensAndDownloadsAChapter() {
        HtmlBookActivityV1 book = ListenBookTest.openBook("初二英语课本班", "少儿英语绘本 色彩", "B1005", HtmlBookActivityV1.class);
        WebView catalog = MidScreensTestEnv.find(MidScreensTestEnv.root(book), WebView.class);
        // The catalog's WebView is captured once and must show the catalog.html from the book's
        // own folder.
        await("catalog", () -> catalog != null
                && String.valueOf(shadowOf(catalog).getLastLoadedUrl()).endsWith("/B1005/catalog.html"));
        HtmlJSInterface js = (HtmlJSInterface) shadowOf(catalog).getJavascriptInterface("jsChapterObj");
        String tree = js.getBookInfo();
        assertTrue(tree, tree.contains("Unit 1 Colours") && tree.contains("Banana"));
        // The download runs in the background, so the test polls for the file instead of checking
        // right away.
        js.downloadChapter("u1");
        await("chapter downloaded", () -> new File(FlipbookFileHelper.getChapterDir("B1005", "u1"), "paper.xml").exists());
    }
}
