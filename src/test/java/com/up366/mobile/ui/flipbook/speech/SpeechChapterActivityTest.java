/*
 * Opens the speech book from student1's shelf and goes through its unit list into a unit's pages,
 * where a spoken sentence is scored and a saved dubbing is listed. A unit's row is tapped once to
 * download it, and the test waits until its state reads as downloaded. A second tap makes its
 * pages appear in the same list, and tapping Hello 2 opens SpeechActivity. Both tests take the
 * current page's WebView from the adapter's private mapWebView and call its jsObj bridge directly.
 * The first test feeds PCM through the microphone helper and reads the score from the JavaScript
 * sent to the page; the second plants a history file and reads it back.
 */
package com.up366.mobile.ui.flipbook.speech;

import static com.up366.mobile.ui.MidUiApp.downloadAndOpen;
import static com.up366.mobile.ui.MidUiApp.inRow;
import static com.up366.mobile.ui.MidUiApp.next;
import static com.up366.mobile.ui.MidUiApp.shelf;
import static com.up366.mobile.ui.MidUiApp.tapItem;
import static com.up366.mobile.user.AppUnderTest.await;
import static com.up366.mobile.user.AppUnderTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.up366.asecengine.englishengine.AsecEngineHelperTest;
import com.up366.mobile.R;
import com.up366.mobile.logic.flipbook.speech.SpeechFileHelper;
import com.up366.mobile.ui.MidUiApp;
import com.up366.mobile.ui.flipbook.speech.chapter.SpeechChapterActivity;
import com.up366.mobile.ui.flipbook.speech.pages.SpeechActivity;
import com.up366.mobile.ui.flipbook.speech.pages.webview.SpeechJSInterface;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

/**
 * A speech book from the bookshelf: its units from the book's XML, free to add to the shelf for
 * its valid days; a unit downloads, opens its pages, and a page opens the book's pages there,
 * where the sentence read into the microphone is scored.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1200dp")
public class SpeechChapterActivityTest {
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
    public void downloadsAUnitOpensItsPageAndScoresAReading() {
        SpeechChapterActivity book = downloadAndOpen(shelf(mid.start()), "英语配音秀", R.id.book_shelf_book_state, SpeechChapterActivity.class);
        // For this book the buy button reads 加入书架 rather than a price.
        assertEquals("加入书架", text(book, R.id.scm_buy_button));
        ListView units = book.findViewById(R.id.scm_catalog_list);
        // Only the lookup of the second unit's row is needed; the row itself is not used.
        MidUiApp.listRow(units, "Unit 2 Colours");

        tapItem(units, "Unit 1 Hello");
        assertTrue(await(() -> MidUiApp.<TextView>inRow(units, "Unit 1 Hello", R.id.speech_catalog_item_state).getText().toString().startsWith("已下载")));
        // The second tap on the downloaded unit lists its pages, such as Hello 2, in the same
        // list.
        tapItem(units, "Unit 1 Hello");
        tapItem(units, "Hello 2");
        SpeechActivity pages = next(SpeechActivity.class);
        assertEquals("Hello 2", text(pages, R.id.sdm_title));

        ViewPager pager = pages.findViewById(R.id.sdm_viewpager);
        // mapWebView is keyed by pager position, so the current item gives the page on screen.
        SparseArray<WebView> views = ReflectionHelpers.getField(pager.getAdapter(), "mapWebView");
        WebView page = views.get(pager.getCurrentItem());
        // The page is sent javascript:onEnterPage() when it is entered, and the bridge is used
        // only after that.
        assertTrue("entered", await(() -> "javascript:onEnterPage()".equals(shadowOf(page).getLastLoadedUrl())));
        SpeechJSInterface js = (SpeechJSInterface) shadowOf(page).getJavascriptInterface("jsObj");
        byte[] pcm = AsecEngineHelperTest.speech(4);
        // read[0] counts the PCM bytes taken from the microphone, so recording runs until the
        // whole buffer has been read.
        int[] read = AsecEngineHelperTest.microphone(pcm);
        js.startRecord("r1", "hello.net");
        assertTrue("recorded", await(() -> read[0] >= pcm.length));
        // endRecord comes only after every byte has been read, so the score covers the full
        // sentence.
        js.endRecord("r1");
        assertTrue("scored", await(() -> shadowOf(page).getLastLoadedUrl().startsWith("javascript:onRecorderStateChange('r1',2,")));
        String scored = shadowOf(page).getLastLoadedUrl();
        // The regex requires the last argument, after a closing quote and a comma, to be a
        // positive integer without a leading zero, such as 85 in ',85)'.
        assertTrue(scored, scored.contains(">Hello, </span>") && scored.contains(">you?</span>") && scored.matches(".*',[1-9][0-9]*\\)"));
    }

    @Test
    public void listsTheScoreAndTimeOfARecordWhoseIdHasAnUnderscore() throws Exception {
        SpeechChapterActivity book = downloadAndOpen(shelf(mid.start()), "英语配音秀", R.id.book_shelf_book_state, SpeechChapterActivity.class);
        ListView units = book.findViewById(R.id.scm_catalog_list);
        tapItem(units, "Unit 1 Hello");
        assertTrue(await(() -> MidUiApp.<TextView>inRow(units, "Unit 1 Hello", R.id.speech_catalog_item_state).getText().toString().startsWith("已下载")));
        tapItem(units, "Unit 1 Hello");
        tapItem(units, "Hello 2");
        ViewPager pager = next(SpeechActivity.class).findViewById(R.id.sdm_viewpager);
        SparseArray<WebView> views = ReflectionHelpers.getField(pager.getAdapter(), "mapWebView");
        SpeechJSInterface js = (SpeechJSInterface) shadowOf(views.get(pager.getCurrentItem())).getJavascriptInterface("jsObj");
        // unitId and pageId are read from the bridge's private fields so that the history folder
        // matches the page on screen.
        String unit = ReflectionHelpers.getField(js, "unitId");
        String pageId = ReflectionHelpers.getField(js, "pageId");
        // A saved dubbing is named <recordId>_<score>_<time>_voiceRecord.mp3.
        File history = new File(SpeechFileHelper.getUnitDataPath("MB-S1", unit) + pageId + File.separator + "history");
        // The folder is either made here or already exists, and in both cases the file can be
        // created inside it.
        assertTrue(history.mkdirs() || history.isDirectory());
        // The record id my_r1 contains its own underscore, so splitting from the left would take
        // r1 as the score; the expected 80 and 1700000000 are the fields counted from the name's
        // end.
        assertTrue(new File(history, "my_r1_80_1700000000_voiceRecord.mp3").createNewFile());

        // getMyDubbing returns a JSON array string, and its first entry is expected to be the
        // planted file.
        JSONObject mine = JSON.parseArray(js.getMyDubbing(unit, pageId)).getJSONObject(0);
        assertEquals("80", mine.getString("score"));
        assertEquals("1700000000", mine.getString("time"));
    }
}
