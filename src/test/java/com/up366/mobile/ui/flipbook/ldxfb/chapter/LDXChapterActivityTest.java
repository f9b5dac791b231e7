/*
 * Opens the LDX picture book from student1's shelf, then steps through its lesson grid, its pages
 * and a page's video. downloadAndOpen returns the book page first, then the lesson's LDXActivity,
 * whose ViewPager holds one WebView per page. The second page's JavaScript bridge, called
 * directly, opens LDXVideoActivity. There the download is confirmed, and IVideoMgr, taken from
 * ContextMgr, plays the video. The second test posts ExerciseNextUnit twice and waits on the toast
 * count each time.
 */
package com.up366.mobile.ui.flipbook.ldxfb.chapter;

import static com.up366.mobile.ui.MidUiApp.dialogText;
import static com.up366.mobile.ui.MidUiApp.downloadAndOpen;
import static com.up366.mobile.ui.MidUiApp.next;
import static com.up366.mobile.ui.MidUiApp.shelf;
import static com.up366.mobile.ui.MidUiApp.tapInDialog;
import static com.up366.mobile.ui.MidUiApp.tapItem;
import static com.up366.mobile.ui.MidUiApp.toast;
import static com.up366.mobile.user.AppUnderTest.await;
import static com.up366.mobile.user.AppUnderTest.tap;
import static com.up366.mobile.user.AppUnderTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.GridView;

import com.up366.common.utils.EventBusUtils;
import com.up366.mobile.R;
import com.up366.mobile.common.event_bus.ExerciseNextUnit;
import com.up366.mobile.logic.service.ContextMgr;
import com.up366.mobile.logic.vcourse.video.IVideoMgr;
import com.up366.mobile.ui.MidUiApp;
import com.up366.mobile.ui.flipbook.ldxfb.exercise.LDXActivity;
import com.up366.mobile.ui.flipbook.ldxfb.exercise.webview.LDXJSInterface;
import com.up366.mobile.ui.flipbook.ldxfb.video.LDXVideoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * An LDX picture book from the bookshelf: downloaded, its lessons; the second has no package
 * address and says so; the first downloads and opens its pages, one after the other; a page's
 * video, asked for over mobile data, downloads and plays to its end.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1200dp")
public class LDXChapterActivityTest {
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
    public void opensALessonsPagesAndPlaysTheirVideo() {
        LDXChapterActivity book = downloadAndOpen(shelf(mid.start()), "乐学绘本", R.id.book_shelf_book_state, LDXChapterActivity.class);
        assertEquals("乐学绘本", text(book, R.id.ldx_c_book_name));
        GridView lessons = book.findViewById(R.id.ldx_catalog_grid);
        tapItem(lessons, "第二课 颜色");
        // The second lesson has no download address, so tapping it only shows this toast and opens
        // nothing.
        assertEquals("下载失败,文件下载地址为空.", toast());

        LDXActivity pages = downloadAndOpen(lessons, "第一课 水果", R.id.catalog_list_item_state, LDXActivity.class);
        assertEquals("第1页", text(pages, R.id.ldx_m_a_title_text));
        ViewPager pager = pages.findViewById(R.id.ldx_m_a_viewpager);
        // The first lesson has two pages, each a WebView in the pager.
        assertEquals(2, pager.getAdapter().getCount());
        String url = shadowOf((WebView) pager.getChildAt(0)).getLastLoadedUrl();
        // The first page's WebView loads page 1's HTML from the downloaded MB-X1 book folder.
        assertTrue(url, url.endsWith("/MB-X1/x-1/1.html"));
        pager.setCurrentItem(1);
        // Moving the pager to index 1 changes the title to the second page.
        assertEquals("第2页", text(pages, R.id.ldx_m_a_title_text));

        ((LDXJSInterface) shadowOf((WebView) pager.getChildAt(1)).getJavascriptInterface("jsObj")).playResVedio("V-1.mp4");
        // Calling playResVedio on page two's bridge started the video screen.
        LDXVideoActivity video = next(LDXVideoActivity.class);
        // When not on Wi-Fi, the video screen asks before downloading.
        assertEquals("当前不是Wi-Fi网络，是否下载视频？", dialogText(R.id.ldx_v_d_text));
        tapInDialog(R.id.ldx_v_d_yes);
        // The play button shows only once the download finishes, and the tap below depends on it.
        assertTrue("downloaded", await(() -> video.findViewById(R.id.ldx_v_play).isShown()));
        tap(video, R.id.ldx_v_play);
        IVideoMgr player = ContextMgr.getService(IVideoMgr.class);
        assertTrue(player.isPlaying());
        // Playback ends on its own, after which the player is idle and the play button is shown
        // again.
        assertTrue("played to its end", await(() -> !player.isPlaying() && video.findViewById(R.id.ldx_v_play).isShown()));
    }

    @Test
    public void theNextLessonStaysPutWhileItIsNotDownloaded() {
        LDXChapterActivity book = downloadAndOpen(shelf(mid.start()), "乐学绘本", R.id.book_shelf_book_state, LDXChapterActivity.class);
        downloadAndOpen((GridView) book.findViewById(R.id.ldx_catalog_grid), "第一课 水果", R.id.catalog_list_item_state, LDXActivity.class);
        // The pages ask twice for the next lesson, which is not downloaded.
        for (int i = 0; i < 2; i++) {
            // The count is taken before each post, so the await needs a new toast.
            int shown = ShadowToast.shownToastCount();
            EventBusUtils.post(new ExerciseNextUnit());
            assertTrue(await(() -> ShadowToast.shownToastCount() > shown));
            assertEquals("章节内容还未下载", toast());
        }
    }
}
