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

import android.widget.ListView;
import android.widget.TextView;

import com.up366.mobile.R;
import com.up366.mobile.ui.MidUiApp;
import com.up366.mobile.ui.flipbook.speech.chapter.SpeechChapterActivity;
import com.up366.mobile.ui.flipbook.speech.pages.SpeechActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A speech book from the bookshelf: its units from the book's XML, free to add to the shelf for
 * its valid days; a unit downloads, opens its pages, and a page opens the book's pages there.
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
    public void downloadsAUnitAndOpensItsPage() {
        SpeechChapterActivity book = downloadAndOpen(shelf(mid.start()), "英语配音秀", R.id.book_shelf_book_state, SpeechChapterActivity.class);
        assertEquals("加入书架", text(book, R.id.scm_buy_button));
        ListView units = book.findViewById(R.id.scm_catalog_list);
        MidUiApp.listRow(units, "Unit 2 Colours");

        tapItem(units, "Unit 1 Hello");
        assertTrue(await(() -> MidUiApp.<TextView>inRow(units, "Unit 1 Hello", R.id.speech_catalog_item_state).getText().toString().startsWith("已下载")));
        tapItem(units, "Unit 1 Hello");
        tapItem(units, "Hello 2");
        SpeechActivity pages = next(SpeechActivity.class);
        assertEquals("Hello 2", text(pages, R.id.sdm_title));
    }
}
