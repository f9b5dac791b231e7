/*
 * Tests GJS book answer pages against a stub server and also checks the catalog tree model
 * directly. Each UI test opens the book, taps the chapter row once to download it and again to
 * open it, waits for the first page's HTML, and calls onPageFinished by hand. It then drives the
 * page's jsObj bridge the way the page script would. The bridge replies through javascript: URLs
 * loaded into the WebView, which the tests read from the shadow's last loaded URL. The tree tests
 * build nodes with node() and check ParseNodeUtil rows, TreeBookChapter paging and countScore.
 */
package com.up366.mobile.flipbook.gjsbook;

import static com.up366.mobile.welcome.MidScreensTestEnv.await;
import static com.up366.mobile.welcome.MidScreensTestEnv.awaitText;
import static com.up366.mobile.welcome.MidScreensTestEnv.follow;
import static com.up366.mobile.welcome.MidScreensTestEnv.rowOf;
import static com.up366.mobile.welcome.MidScreensTestEnv.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.webkit.WebView;

import com.up366.asecengine.englishengine.AsecEngineHelperTest;
import com.up366.asecengine.englishengine.AsecSession;
import com.up366.logic.common.logic.log.ILogMgr;
import com.up366.logic.common.logic.log.model.CommonLogHistory;
import com.up366.logic.common.logic.service.ContextMgr;
import com.up366.logic.flipbook.db.BookInfo;
import com.up366.logic.flipbook.db.ChapterInfo;
import com.up366.logic.flipbook.logic.gjsbook.IGJSFlipbookMgr;
import com.up366.logic.flipbook.logic.gjsbook.ParseNodeUtil;
import com.up366.logic.flipbook.logic.gjsbook.TreeBookChapter;
import com.up366.logic.flipbook.logic.gjsbook.TreeNode;
import com.up366.logic.flipbook.logic.gjsbook.model.BookTaskWeight;
import com.up366.logic.flipbook.logic.gjsbook.pagemodel.CatalogChapter;
import com.up366.logic.flipbook.logic.gjsbook.pagemodel.CatalogPage;
import com.up366.mobile.R;
import com.up366.mobile.flipbook.gjsbook.chapter.GjsChapterActivity;
import com.up366.mobile.flipbook.gjsbook.exercise.AnswerActivity;
import com.up366.mobile.flipbook.gjsbook.exercise.recorder.AsecSessionModel;
import com.up366.mobile.flipbook.gjsbook.exercise.webview.AnswerJSInterface;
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
import java.util.Arrays;
import java.util.Collections;
import java.nio.file.Files;
import java.util.List;

/**
 * A course's GJS book (answer pages): its chapter downloaded, its pages swiped through, a
 * reading recorded and scored by the speech engine, and the task's score handed in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class GjsBookTest {
    /**
     * Shared by every test in the class and started and stopped by the static class hooks.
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
        // Every test signs in with the same account that the book tests use.
        MidScreensTestEnv.login(server, "bookreader1", "Pass4011", 10401);
    }

    @After
    public void close() {
        MidScreensTestEnv.closeAll();
    }

    @Test
    public void answersAndRecordsOnThePages() throws Exception {
        GjsChapterActivity chapters = ListenBookTest.openBook("初二英语课本班", "英语写作练习", "B1007", GjsChapterActivity.class);
        View tree = chapters.findViewById(R.id.gjs_chapter_list);
        // The first tap on an undownloaded chapter starts its download; the cursor icon on the row
        // is shown once the download is done.
        tap(rowOf(awaitText(tree, "Writing tasks")));
        await("chapter downloaded", () -> rowOf(awaitText(tree, "Writing tasks")).findViewById(R.id.icbci_cursor).isShown());
        // The second tap on the now-downloaded row opens the answer pages.
        tap(rowOf(awaitText(tree, "Writing tasks")));

        // follow builds the answer screen from the intent the chapter screen started.
        AnswerActivity answer = follow(chapters, AnswerActivity.class);
        ViewPager pager = answer.findViewById(R.id.answer_pager);
        await("pages", () -> pager.getAdapter() != null);
        assertEquals("the chapter's two pages", 2, pager.getAdapter().getCount());
        WebView page = MidScreensTestEnv.find(pager, WebView.class);
        // String.valueOf turns a null URL from before any load into the text "null", so endsWith
        // cannot throw while the test waits.
        await("page loaded", () -> String.valueOf(shadowOf(page).getLastLoadedUrl()).endsWith("/B1007/c1/1.html"));
        String url = shadowOf(page).getLastLoadedUrl();
        // Robolectric's WebView does not run the page, so the finish callback is sent by hand for
        // the screen to react as it would after a real load.
        shadowOf(page).getWebViewClient().onPageFinished(page, url);

        // The page records the student reading its sentence; the engine scores it.
        AnswerJSInterface js = (AnswerJSInterface) shadowOf(page).getJavascriptInterface("jsObj");
        Files.write(new File(new File(url.substring("file://".length())).getParent(), "read.net").toPath(), "I like my school.".getBytes());
        byte[] pcm = AsecEngineHelperTest.speech(4);
        // The returned counter grows as the recorder reads pcm, and the test waits on it.
        int[] read = AsecEngineHelperTest.microphone(pcm);
        js.startRecord("r1", "read.net", 0);
        await("recorded", () -> read[0] >= pcm.length);
        // Recording ends only after all of pcm was read, so the engine scores the whole sentence.
        js.endRecord("r1");
        // The page learns the outcome through onRecorderStateChange; the test waits for the call
        // for r1 with state 2.
        await("scored", () -> String.valueOf(shadowOf(page).getLastLoadedUrl()).contains("onRecorderStateChange('r1',2,"));
        // onRecorderStateChange(id, 2, the words, score, score, the mp3's address, ...)
        int score = Integer.parseInt(shadowOf(page).getLastLoadedUrl().split("</span>',")[1].split(",")[0]);
        assertTrue("score " + score, score > 60 && score < 100);

        // The page hands its task in: the upload queue sends the score, and the server's weights
        // of the book's tasks give it back (read here into an emptied table, as on another phone).
        js.submitTask("v6-t1", "1", score);
        ILogMgr logs = ContextMgr.getService(ILogMgr.class);
        // Done once a log history exists and getTasksNum(-1) reports no tasks left to send.
        await("uploaded", () -> {
            List<CommonLogHistory> sent = logs.findAll(CommonLogHistory.class);
            return sent != null && !sent.isEmpty() && logs.getTasksNum(-1) == 0;
        });
        IGJSFlipbookMgr books = ContextMgr.getService(IGJSFlipbookMgr.class);
        // With the table emptied, the row read back can only come from the server's reply.
        books.deleteAll(BookTaskWeight.class);
        BookInfo book = new BookInfo();
        book.setBookId("B1007");
        // Only bookId is set, since that is all the request needs here.
        books.getBookTasksWeightFromWeb(book);
        await("read back", () -> books.findById(BookTaskWeight.class, "v6-t1") != null);
        BookTaskWeight task = books.findById(BookTaskWeight.class, "v6-t1");
        assertEquals(1, task.getIsFinished());
        // A delta of 0 requires the stored score to equal the submitted one exactly.
        assertEquals(score, task.getScore(), 0);
    }

    @Test
    public void aRecordingDeletedWhileItFailsToScoreLetsTheNextOneBeScored() throws Exception {
        GjsChapterActivity chapters = ListenBookTest.openBook("初二英语课本班", "英语写作练习", "B1007", GjsChapterActivity.class);
        View tree = chapters.findViewById(R.id.gjs_chapter_list);
        tap(rowOf(awaitText(tree, "Writing tasks")));
        await("chapter downloaded", () -> rowOf(awaitText(tree, "Writing tasks")).findViewById(R.id.icbci_cursor).isShown());
        tap(rowOf(awaitText(tree, "Writing tasks")));
        ViewPager pager = follow(chapters, AnswerActivity.class).findViewById(R.id.answer_pager);
        await("pages", () -> pager.getAdapter() != null);
        WebView page = MidScreensTestEnv.find(pager, WebView.class);
        await("page loaded", () -> String.valueOf(shadowOf(page).getLastLoadedUrl()).endsWith("/B1007/c1/1.html"));
        String url = shadowOf(page).getLastLoadedUrl();
        shadowOf(page).getWebViewClient().onPageFinished(page, url);
        AnswerJSInterface js = (AnswerJSInterface) shadowOf(page).getJavascriptInterface("jsObj");
        Files.write(new File(new File(url.substring("file://".length())).getParent(), "read.net").toPath(), "I like my school.".getBytes());

        // A recording waiting to be scored, whose sound is gone: asking for it starts its scoring,
        // and the page deletes it before the engine's failure arrives.
        ContextMgr.getService(ILogMgr.class).saveOrUpdate(new AsecSessionModel("gone", AsecSession.PART_A_V2, "read.net", "/gone.wav", 1000));
        js.getAsecResult("gone");
        // The delete comes straight after the request, before the engine's failure for gone can
        // arrive.
        js.delAsecResult("gone");

        // The next recording scored in the background still gets its score.
        byte[] pcm = AsecEngineHelperTest.speech(4);
        int[] read = AsecEngineHelperTest.microphone(pcm);
        // With isAsyncAsec set to 1, r2 is scored in the background, and its result is polled
        // through getAsecResult.
        js.startRecordWithParams("{\"recordName\":\"r2\",\"netFiles\":\"read.net\",\"partType\":0,\"isAsyncAsec\":1}");
        await("recorded", () -> read[0] >= pcm.length);
        js.endRecord("r2");
        // The poll passes once the result JSON for r2 carries code 0.
        await("scored in the background", () -> js.getAsecResult("r2").contains("\"code\":0"));
    }

    @Test
    public void textTypedOnTwoLinesReachesThePage() {
        GjsChapterActivity chapters = ListenBookTest.openBook("初二英语课本班", "英语写作练习", "B1007", GjsChapterActivity.class);
        View tree = chapters.findViewById(R.id.gjs_chapter_list);
        tap(rowOf(awaitText(tree, "Writing tasks")));
        await("chapter downloaded", () -> rowOf(awaitText(tree, "Writing tasks")).findViewById(R.id.icbci_cursor).isShown());
        tap(rowOf(awaitText(tree, "Writing tasks")));
        AnswerActivity answer = follow(chapters, AnswerActivity.class);
        ViewPager pager = answer.findViewById(R.id.answer_pager);
        await("pages", () -> pager.getAdapter() != null);
        WebView page = MidScreensTestEnv.find(pager, WebView.class);
        await("page loaded", () -> String.valueOf(shadowOf(page).getLastLoadedUrl()).endsWith("/B1007/c1/1.html"));
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());

        // The page opens the input box; the student writes two lines and presses OK.
        AnswerJSInterface js = (AnswerJSInterface) shadowOf(page).getJavascriptInterface("jsObj");
        // The bridge call opens the input box, which appears asynchronously.
        js.showInput("", "tip");
        EditText edit = answer.findViewById(R.id.isbaif_edit);
        await("input box", edit::isShown);
        edit.setText("I like my school.\nIt is big.");
        tap(answer.findViewById(R.id.isbaif_ok));
        // The newline reaches the page escaped as \n inside the JavaScript string argument, after
        // the label argument.
        await("answer handed to the page", () -> String.valueOf(shadowOf(page).getLastLoadedUrl())
                .equals("javascript:onInputCallBack('label','I like my school.\\nIt is big.')"));
    }

    /**
     * Builds a catalog node around a fresh ChapterInfo with only its type and id set.
     */
    private static CatalogChapter node(int type, String id) {
        ChapterInfo info = new ChapterInfo();
        info.setType(type);
        info.setId(id);
        return new CatalogChapter(info);
    }

    @Test
    public void subChaptersBetweenATaskAndAPageAreDrawnAsFirstAndLast() {
        CatalogChapter unit = node(ChapterInfo.TYPE_CHAPTER, "u1");
        unit.pages.add(node(ChapterInfo.TYPE_TASK, "t1"));
        unit.pages.add(node(ChapterInfo.TYPE_CHAPTER, "c1"));
        unit.pages.add(node(ChapterInfo.TYPE_CHAPTER, "c2"));
        unit.pages.add(node(ChapterInfo.TYPE_PAGE, "p1"));
        TreeBookChapter book = new TreeBookChapter(false);
        book.setChapters(Collections.singletonList(unit));

        // The two chapters between task t1 and page p1 are expected at rows 1 and 2, the first
        // marked isHead and the second isEnd.
        List<TreeNode<CatalogPage>> rows = ParseNodeUtil.parse(book);
        assertEquals("c1", rows.get(1).id);
        assertTrue(rows.get(1).isHead);
        assertEquals("c2", rows.get(2).id);
        assertTrue(rows.get(2).isEnd);
    }

    @Test
    public void aChapterWithNothingUnderItIsAPageOfItsOwn() {
        CatalogChapter unit = node(ChapterInfo.TYPE_CHAPTER, "u1");
        CatalogChapter page = node(ChapterInfo.TYPE_PAGE, "p1");
        // Setting pid to u1 puts p1 under u1, so u1 is not empty.
        page.obj.setPid("u1");
        CatalogChapter empty = node(ChapterInfo.TYPE_CHAPTER, "u2");
        // orderNo 1 places u2 after u1; with no children, u2 becomes a page of its own.
        empty.obj.setOrderNo(1);
        TreeBookChapter book = new TreeBookChapter(new BookInfo(), Arrays.asList(unit.obj, page.obj, empty.obj));

        // Two pages are expected: p1 and u2, in that order, and u2's chapter has page number 1.
        assertEquals(2, book.getPages().size());
        assertEquals("u2", book.getPages().get(1).obj.getId());
        assertEquals(1, book.getChapters().get(1).getPageNo());
    }

    @Test
    public void aChapterOfPagesOnlyGetsARealScore() {
        CatalogChapter unit = node(ChapterInfo.TYPE_CHAPTER, "u1");
        unit.pages.add(node(ChapterInfo.TYPE_PAGE, "p1"));
        unit.countScore();
        // countScore on a chapter whose children are only pages is expected to leave the score at
        // 0.
        assertEquals(0, unit.obj.getScore(), 0.001);
    }
}
