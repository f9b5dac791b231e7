/*
 * Opens books by id through openBook, with an optional course id, chapter id and page id, and
 * checks which study view shows and which URL it loads. The catalog tests use the V7 bridge's
 * openWebView to start a second StudyActivity, either by page id or by a relative URL. Other tests
 * cover the dialogs for pages that cannot open, a video pack book built by hand from fetched
 * detail, and how TreeBookChapter turns chapter rows into pages.
 */
package com.up366.mobile.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.up366.mobile.book.jsinterface.JSInterfaceV7;
import com.up366.mobile.book.model.BookDetailInfo;
import com.up366.mobile.book.model.BookInfoStudy;
import com.up366.mobile.book.model.ChapterInfo;
import com.up366.mobile.book.model.OpenConfigInfo;
import com.up366.mobile.book.model.TreeBookChapter;
import com.up366.mobile.book.studyviews.ChapterHtmlView;
import com.up366.mobile.book.studyviews.ChapterListView;
import com.up366.mobile.book.studyviews.StudyV1View;
import com.up366.mobile.book.studyviews.StudyV4View;
import com.up366.mobile.book.studyviews.StudyV6View;
import com.up366.mobile.book.studyviews.StudyV7View;
import com.up366.mobile.book.webview.StudyPageWebView;
import com.up366.mobile.common.logic.Auth;
import com.up366.mobile.common.utils.AppFileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;

/**
 * A book opens in StudyActivity; its chapter tree comes from the server, its catalog and
 * chapter packages download and pass their check, and the view the state machine picks shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StudyActivityTest extends StudyTestSupport {

    @Test
    public void catalogOpensAPageWhoseChapterDownloads() {
        StudyActivity catalog = openBook("B1005", -1, null, null);
        StudyV7View catalogView = shownView(catalog, StudyV7View.class);
        assertTrue(loadedUrl(catalogView).endsWith("/B1005/catalog.html"));

        // The catalog page opens a page as its script does.
        JSInterfaceV7 js = (JSInterfaceV7) shadowOf(webView(catalogView)).getJavascriptInterface("_android_js_obj_");
        // Opening by pageId makes the new activity load study.html and report the page's order as
        // 2 through getPageInfo. The chapter's page2.js must be on disk, which shows its package
        // was downloaded.
        js.openWebView("{\"pageId\":\"v7-p2\",\"title\":\"Banana\"}");
        StudyActivity page = startedActivity(catalog, StudyActivity.class).get();
        StudyV7View pageView = shownView(page, StudyV7View.class);
        assertTrue(loadedUrl(pageView).endsWith("/B1005/study.html"));
        js = (JSInterfaceV7) shadowOf(webView(pageView)).getJavascriptInterface("_android_js_obj_");
        // getPageInfo returns JSON whose "data" object carries the page's order.
        assertEquals(2, JSON.parseObject(js.getPageInfo("{}")).getJSONObject("data").getIntValue("order"));
        assertTrue(new File(AppFileUtils.getFilpbookDir(), "B1005/u1/page2.js").isFile());
    }

    @Test
    public void catalogOpensALocalAddressWithAnEmptyQuery() {
        StudyActivity catalog = openBook("B1005", -1, null, null);
        StudyPageWebView web = webView(shownView(catalog, StudyV7View.class));
        JSInterfaceV7 js = (JSInterfaceV7) shadowOf(web).getJavascriptInterface("_android_js_obj_");
        // The browser starts the catalog page, which gives the page its folder.
        shadowOf(web).getWebViewClient().onPageStarted(web, shadowOf(web).getLastLoadedUrl(), null);
        // A relative URL ending in a bare "?" resolves to the catalog itself. The cfg's openUrl
        // ends with /B1005/catalog.html, without the question mark.
        js.openWebView("{\"url\":\"catalog.html?\",\"title\":\"Again\"}");
        StudyActivity page = startedActivity(catalog, StudyActivity.class).get();
        assertTrue(((OpenConfigInfo) page.getIntent().getSerializableExtra("cfg")).openUrl.endsWith("/B1005/catalog.html"));
    }

    @Test
    public void eachPackTypeAndCatalogShowsItsView() {
        // Course 3001 with no chapter shows a ChapterListView, and B1006 with no course shows its
        // HTML catalog. Each chapter and page pair picks the view of its pack version, and the URL
        // ends in that chapter's file.
        shownView(openBook("B1001", 3001, null, null), ChapterListView.class);
        assertTrue(loadedUrl(shownView(openBook("B1006", -1, null, null), ChapterHtmlView.class))
                .endsWith("/B1006/resources/mobile/bookCatalog.html"));
        assertTrue(loadedUrl(shownView(openBook("B1001", 3001, "ch-1", "p-1"), StudyV1View.class))
                .endsWith("/B1001/ch-1/questions/q1/question.html"));
        assertTrue(loadedUrl(shownView(openBook("B1006", -1, "c1", "v4-p1"), StudyV4View.class)).endsWith("/B1006/c1/1.html"));
        assertTrue(loadedUrl(shownView(openBook("B1007", -1, "c1", "v6-p2"), StudyV6View.class)).endsWith("/B1007/c1/2.html"));
    }

    @Test
    public void unboughtClosedMissingUnknownAndUnsupportedShowTheirDialog() {
        // Each case opens a page the app cannot show and waits for its message: not bought,
        // teaching plan not open, and page not found.
        openBook("B1001", 3001, "ch-2", "p-20");
        waitFor(() -> dialogShows("您还没有该课本的使用权"));
        openBook("B1001", 3001, "ch-3", "p-30");
        waitFor(() -> dialogShows("教学计划未开放"));
        openBook("B1001", 3001, "ch-404", "p-404");
        waitFor(() -> dialogShows("找不到页面"));
        // The seeded chapter of a type the app does not know: its package downloads, then the dialog names the type.
        openBook("B1001", 3001, "ch-4", "p-40");
        waitFor(() -> dialogShows("未知的章节类型:9"));
        // B1008 has no chapter arguments; its dialog says the textbook does not apply to the
        // mobile client.
        openBook("B1008", -1, null, null);
        waitFor(() -> dialogShows("教材不适用于移动客户端"));
    }

    @Test
    public void aPageOfAVideoPackBookSaysThatPackIsNotSupported() {
        BookDetailInfo[] detail = new BookDetailInfo[1];
        // The real detail is fetched first so the study info carries the server's fields. The
        // callback fills the array later, hence the wait.
        Auth.cur().book().fetchBookDetail("B1001", 1, (resp, d) -> detail[0] = d);
        waitFor(() -> detail[0] != null);
        BookInfoStudy book = new BookInfoStudy(detail[0]);
        book.setCourseId(3001);
        book.setJumpOpenChapter("ch-1");
        book.setJumpOpenPage("p-1");
        // A book known with its package (as the shelf opens it), a video pack.
        book.setFileId("F1001");
        // A file id together with pack type 2 makes the activity refuse the book, with a dialog
        // naming the unsupported type.
        book.setPackType(2);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        open(StudyActivity.class, new Intent(RuntimeEnvironment.getApplication(), StudyActivity.class).putExtra("book", book));
        waitFor(() -> dialogShows("不支持“同步视听说”类型的飞书"));
    }

    @Test
    public void aChapterWithNothingUnderItIsAPageOfItsOwn() {
        // Rows are u1 (type 1, top level) with child p1 (type 2), and u2 (type 1, top level) with
        // nothing under it. The pages become p1 and u2, so u2 is page index 1 and the second
        // chapter's page number is 1.
        TreeBookChapter book = new TreeBookChapter(new BookInfoStudy(), Arrays.asList(
                row(1, "u1", null, 1), row(2, "p1", "u1", 1), row(1, "u2", null, 2)));
        assertEquals(2, book.getPages().size());
        assertEquals("u2", book.getPages().get(1).obj.getId());
        assertEquals(1, book.getChapters().get(1).getPageNo());
    }

    private static ChapterInfo row(int type, String id, String parentId, int displayOrder) {
        ChapterInfo info = new ChapterInfo();
        info.setType(type);
        info.setId(id);
        info.setParentId(parentId);
        // Level follows from the parent: 0 for a top-level row, 1 otherwise.
        info.setLevel(parentId == null ? 0 : 1);
        info.setDisplayOrder(displayOrder);
        return info;
    }
}
