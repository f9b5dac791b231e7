package com.up366.mobile.ui.mine.user.voucher;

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
import com.up366.mobile.db.model.mine.Coupon;
import com.up366.mobile.ui.MainVKActivity;
import com.up366.mobile.ui.MidUiApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The me tab's vouchers: the server's three, each with where it may be used (one names no
 * platform, and says nothing of one), then the rules.
 */
@RunWith(RobolectricTestRunner.class)
public class VoucherActivityTest {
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
    public void listsTheVouchersAndTheirRules() {
        MainVKActivity main = mid.start();
        tab(main, 3);
        tap(main, R.id.menu_userinfo_voucher_layout);
        VoucherActivity page = next(VoucherActivity.class);
        PullToRefreshListView list = page.findViewById(R.id.pull_refresh_list);
        assertTrue(await(() -> items(list.getRefreshableView()).getCount() == 4));

        // The first may be used anywhere, the second on two platforms, the third (no platform
        // named) on one course; the rules come last.
        View second = listRow(list.getRefreshableView(), "仅限  \"微课\" 使用");
        assertEquals(" • 仅限  \"微课\" 使用\n • 仅限  \"电子书\" 使用",
                ((TextView) second.findViewById(R.id.voucher_listview_item_title)).getText().toString());
        listRow(list.getRefreshableView(), "仅限  \"定语从句\" 课程使用");
        listRow(list.getRefreshableView(), "优惠券使用规则");
        assertEquals("#user@manual#", ((Coupon) items(list.getRefreshableView()).getItem(3)).getCouponid());
    }
}
