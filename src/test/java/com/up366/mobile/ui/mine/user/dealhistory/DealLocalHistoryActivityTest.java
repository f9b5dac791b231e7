/*
 * Tests the deal history screen for a student signed in during setUp. The test opens the screen
 * from the me tab and waits for the pull-to-refresh list's adapter to hold all rows. It then finds
 * product rows by their text and checks the spend and balance shown on one of them.
 */
package com.up366.mobile.ui.mine.user.dealhistory;

import static com.up366.mobile.ui.MidUiApp.items;
import static com.up366.mobile.ui.MidUiApp.listRow;
import static com.up366.mobile.ui.MidUiApp.next;
import static com.up366.mobile.ui.MidUiApp.tab;
import static com.up366.mobile.user.AppUnderTest.await;
import static com.up366.mobile.user.AppUnderTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.up366.mobile.R;
import com.up366.mobile.ui.MainVKActivity;
import com.up366.mobile.ui.MidUiApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The me tab's deal history: the server's three transactions; each with products gets a time
 * header and a row per product with the balance after it, and the top-up (no products) none.
 */
@RunWith(RobolectricTestRunner.class)
public class DealLocalHistoryActivityTest {
    private MidUiApp mid;

    @Before
    public void setUp() throws Exception {
        mid = new MidUiApp();
        // Signing in before start means the me tab opens already signed in, which the deal history
        // needs.
        mid.login("student1", "Pass1234");
    }

    @After
    public void tearDown() {
        mid.stop();
    }

    @Test
    public void listsTheProductsOfEachDeal() {
        MainVKActivity main = mid.start();
        tab(main, 3);
        tap(main, R.id.menus_userinfo_recharge_history_layout);
        DealLocalHistoryActivity page = next(DealLocalHistoryActivity.class);
        PullToRefreshListView list = page.findViewById(R.id.pull_refresh_list);
        // Five items: the two deals with products give 2 time headers, and their 3 products give 3
        // rows (2 + 3 = 5); the top-up adds nothing.
        assertTrue(await(() -> items(list.getRefreshableView()).getCount() == 5));
        // With rows present, the no-record placeholder must be hidden.
        assertEquals(View.GONE, page.findViewById(R.id.deal_no_record).getVisibility());

        // listRow finds a row by its text; on that row the title holds the amount spent and the
        // account line holds the balance after the purchase.
        View bought = listRow(list.getRefreshableView(), "定语从句");
        assertEquals("花费5.00元", ((TextView) bought.findViewById(R.id.deal_listview_item_title)).getText().toString());
        assertEquals("余额:120.50元", ((TextView) bought.findViewById(R.id.deal_listview_item_account)).getText().toString());
        // These two lookups only check that the other product rows are in the list.
        listRow(list.getRefreshableView(), "现在进行时");
        listRow(list.getRefreshableView(), "静夜思");
    }
}
