/*
 * Each test starts from a version-7 study page of book B1005, installs the bundles, and calls the
 * page's openDictionary bridge method. That starts StudyActivityDialog showing a DictHtmlView. The
 * tests then work through that view's JavaScript interface. searchDB returns a key at once, and
 * the rows arrive later as JavaScript evaluated in the web view; query waits for them by that key.
 * The other tests reopen a closed database, relaunch with another word, recreate the sheet and
 * pass a large number through.
 */
package com.up366.mobile.book;

import static com.up366.mobile.book.StudyPageBridgeTest.data;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;

import com.alibaba.fastjson.JSON;
import com.up366.mobile.common.logic.Auth;
import com.up366.mobile.book.dict.DictHtmlView;
import com.up366.mobile.book.dict.js.DictJSInterface;
import com.up366.mobile.book.jsinterface.JSInterfaceV7;
import com.up366.mobile.book.studyviews.StudyV7View;
import com.up366.mobile.book.webview.StudyPageWebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * A study page opens the dictionary sheet for a word, and the dictionary page looks words
 * up in the bundle's SQLite database.
 */
@RunWith(RobolectricTestRunner.class)
public class DictionaryTest extends StudyTestSupport {
    private ActivityController<StudyActivityDialog> sheet;
    private DictHtmlView dict;
    private StudyPageWebView web;
    private DictJSInterface js;

    @Before
    public void openDictionary() {
        StudyActivity study = openBook("B1005", -1, "u1", "v7-p1");
        StudyV7View page = shownView(study, StudyV7View.class);
        installBundles();
        ((JSInterfaceV7) shadowOf(webView(page)).getJavascriptInterface("_android_js_obj_")).openDictionary("{\"word\":\"apple\"}");
        sheet = startedActivity(study, StudyActivityDialog.class);
        dict = shownView(sheet.get(), DictHtmlView.class);
        web = webView(dict);
        js = (DictJSInterface) shadowOf(web).getJavascriptInterface("_android_js_obj_");
    }

    @Test
    public void looksUpTheWordInTheDatabase() {
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/dictV1/index.html"));
        assertEquals("apple", JSON.parseObject(data(js.getPageParams())).getString("word"));
        assertTrue(search("apple").contains("n. 苹果"));
    }

    @Test
    public void searchesAgainAfterItsDatabaseClosed() {
        // The helper's database is closed first, so the search must reopen it instead of failing.
        dict.dictHelper.closeDb();
        assertTrue(search("journey").contains("n. 旅行"));
    }

    @Test
    public void anotherWordInTheSameViewReloadsThePage() {
        // Relaunching the engine in the same view with a new word changes the page params to
        // banana and reloads the web view exactly once.
        dict.dictHelper.launchXotEngine("_TX-DICT_", "{\"word\":\"banana\"}", false);
        assertEquals("banana", JSON.parseObject(data(js.getPageParams())).getString("word"));
        assertEquals(1, shadowOf(web).getReloadInvocations());
    }

    @Test
    public void aRecreatedSheetKeepsTheSnapshotOfTheStudyPage() {
        sheet.recreate();
        // The study page's snapshot sits in the memory cache under "dict-bitmap"; after the sheet
        // is recreated it must still be usable, that is, not recycled.
        assertFalse(((Bitmap) Auth.cur().cache().loadMemorySync("dict-bitmap")).isRecycled());
    }

    @Test
    public void aNumberBeyond32BitsReachesThePageWhole() {
        // 1702891800000 is larger than 2147483647, the largest 32-bit int, so reading it as an int
        // would alter it. The test checks that all thirteen digits appear in the script sent to
        // the page.
        assertTrue(query("SELECT 1702891800000 AS studied").contains("1702891800000"));
    }

    /** What the app sends back to the page for a look-up. */
    private String search(String word) {
        return query("SELECT word, meaning FROM words WHERE word = '" + word + "'");
    }

    private String query(String sql) {
        // searchDB returns a key instead of rows. The result is delivered asynchronously as
        // evaluated JavaScript that contains this key, so the wait matches on the key and then
        // returns that script text.
        String key = js.searchDB("{\"sql\":\"" + sql + "\"}");
        waitFor(() -> String.valueOf(shadowOf(web).getLastEvaluatedJavascript()).contains(key));
        return shadowOf(web).getLastEvaluatedJavascript();
    }
}
