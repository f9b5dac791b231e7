/*
 * Takes student1 from the bookshelf into a downloaded listening book's chapter list and checks the
 * paid chapter, the purchase from the balance and the free chapter's exercise. Each test logs in
 * during setUp, starts the app and opens the shelf. It then calls downloadAndOpen with the row
 * title, the row's state view id and the expected activity class to get that activity. The second
 * test posts ExerciseNextUnit on the event bus and counts toasts to see each answer. The screen
 * qualifier gives a 400 by 1200 dp display.
 */
package com.up366.mobile.ui.flipbook.chapter;

import static com.up366.mobile.ui.MidUiApp.dialogText;
import static com.up366.mobile.ui.MidUiApp.downloadAndOpen;
import static com.up366.mobile.ui.MidUiApp.listRow;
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

import android.view.View;
import android.widget.ListView;

import com.up366.common.utils.EventBusUtils;
import com.up366.mobile.R;
import com.up366.mobile.common.event_bus.ExerciseNextUnit;
import com.up366.mobile.ui.MidUiApp;
import com.up366.mobile.ui.account.buy.BuyActivity;
import com.up366.mobile.ui.flipbook.exercise.ExerciseActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * A listening book from the bookshelf: downloaded, its chapters; the paid one is refused until
 * the book is bought (from the balance), the free one downloads and opens its exercise.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1200dp")
public class ChapterActivityTest {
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
    public void opensTheFreeChapterAndBuysTheBook() {
        ListView books = shelf(mid.start());
        ChapterActivity page = downloadAndOpen(books, "英语听力训练", R.id.book_shelf_book_state, ChapterActivity.class);
        // The header joins the title and the price with two spaces, and the price is shown to two
        // decimals.
        assertEquals("英语听力训练  ￥6.00", text(page, R.id.cataog_book_name));
        ListView chapters = page.findViewById(R.id.catalog_list);
        // Only the lookup matters here; the Starter row's view is not used.
        listRow(chapters, "Starter");

        tapItem(chapters, "Unit 1 A journey");
        // A paid chapter tapped before purchase gives the no-free-chapter toast instead of
        // downloading.
        assertEquals(page.getString(R.string.not_book_down_no_free_chapter), toast());
        tap(page, R.id.cataog_book_buy_button);
        BuyActivity buy = next(BuyActivity.class);
        assertEquals("英语听力训练", text(buy, R.id.confirm_buy_book_name));
        // The balance label appears only once the order exists, so the pay button is tapped after
        // it.
        assertTrue("order made", await(() -> text(buy, R.id.confirm_buy_account_money).contains("帐户余额")));
        tap(buy, R.id.cba_pay_btn);
        assertTrue(await(() -> dialogText(R.id.dialog_msg).startsWith("购买成功，帐户余额：")));
        // Closing the success dialog with its right button returns to the chapter page, whose buy
        // button is checked next.
        tapInDialog(R.id.dialog_rightbtn);
        // Bought: the book's chapters all download now.
        assertEquals(View.GONE, page.findViewById(R.id.cataog_book_buy_button).getVisibility());
        tapItem(chapters, "Unit 1 A journey");
        // The state view in the paid chapter's row turns visible once its download starts, showing
        // that the tap is now accepted.
        assertTrue(await(() -> listRow(chapters, "Unit 1 A journey").findViewById(R.id.catalog_list_item_state).getVisibility() == View.VISIBLE));

        ExerciseActivity exercise = downloadAndOpen(chapters, "Starter", R.id.catalog_list_item_state, ExerciseActivity.class);
        assertEquals("Starter", text(exercise, R.id.exercise_title_text));
    }

    @Test
    public void theNextUnitStaysPutWhileItIsNotDownloaded() {
        ListView books = shelf(mid.start());
        ChapterActivity page = downloadAndOpen(books, "英语听力训练", R.id.book_shelf_book_state, ChapterActivity.class);
        downloadAndOpen((ListView) page.findViewById(R.id.catalog_list), "Starter", R.id.catalog_list_item_state, ExerciseActivity.class);
        // The exercise's end page asks twice for the next unit, which is not downloaded.
        for (int i = 0; i < 2; i++) {
            // The toast count is taken before each post, so await waits for a new toast and not
            // the one already on screen.
            int shown = ShadowToast.shownToastCount();
            EventBusUtils.post(new ExerciseNextUnit());
            assertTrue(await(() -> ShadowToast.shownToastCount() > shown));
            assertEquals("章节内容还未下载", toast());
        }
    }
}
