/*
 * Walks a logged-in student through a paid course's purchase page and checks how the page answers
 * each payment route. Every test builds a fresh MidUiApp and logs in as student2 before start() is
 * called, then stops the app afterwards. Each route into the page goes through main tab 2, the
 * course tile in the recommend list and the detail page's buy button, ending at the BuyActivity
 * that next() hands back. The second test edits the server's stored data before start(), so the
 * page loads with vouchers, and then calls the page's private pay callback directly.
 */
package com.up366.mobile.ui.account.buy;

import static com.up366.mobile.ui.MidUiApp.dialogText;
import static com.up366.mobile.ui.MidUiApp.next;
import static com.up366.mobile.ui.MidUiApp.tab;
import static com.up366.mobile.ui.MidUiApp.tappable;
import static com.up366.mobile.ui.MidUiApp.toast;
import static com.up366.mobile.user.AppUnderTest.await;
import static com.up366.mobile.user.AppUnderTest.tap;
import static com.up366.mobile.user.AppUnderTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSONObject;
import com.up366.mobile.R;
import com.up366.mobile.logic.callback.CommonCallBack;
import com.up366.mobile.ui.MainVKActivity;
import com.up366.mobile.ui.MidUiApp;
import com.up366.mobile.ui.vcourse.coursedetail.BuyCourseDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * Buying a paid course with no balance and no vouchers: the balance can't pay, so Alipay is
 * chosen, and its stand-in answers unpaid; WeChat, not installed here, is refused. The page stays.
 * With vouchers, an order filled again lists each voucher once.
 */
@RunWith(RobolectricTestRunner.class)
public class BuyActivityTest {
    private MidUiApp mid;

    @Before
    public void setUp() throws Exception {
        mid = new MidUiApp();
        mid.login("student2", "Pass5678");
    }

    @After
    public void tearDown() {
        mid.stop();
    }

    @Test
    public void paysThroughAlipayAndWeChatWhichAnswerUnpaid() {
        MainVKActivity main = mid.start();
        tab(main, 2);
        tap(tappable(main.findViewById(R.id.course_recommend_layout_content), "一般现在时(2)"));
        tap(next(BuyCourseDetailActivity.class), R.id.vcourse_buy);
        BuyActivity buy = next(BuyActivity.class);
        // The order loads asynchronously, so await polls the amount until it reads 2.00 instead of
        // reading it once.
        assertTrue(await(() -> text(buy, R.id.confirm_buy_should_pay).contains("2.00")));
        assertFalse(buy.findViewById(R.id.cba_radio_account).isEnabled());
        assertTrue(((RadioButton) buy.findViewById(R.id.cba_radio_ali)).isChecked());

        tap(buy, R.id.cba_pay_btn);
        assertTrue(await(() -> "支付失败".equals(toast())));
        // Waits for the most recent dialog to close after the unpaid answer, so no loading dialog
        // is left over the page.
        assertTrue(await(() -> !ShadowDialog.getLatestDialog().isShowing()));

        ((RadioButton) buy.findViewById(R.id.cba_radio_wx)).setChecked(true);
        tap(buy, R.id.cba_pay_btn);
        // With WeChat chosen, the refusal comes as a dialog message that is compared against the
        // page's own string resource, and isFinishing() stays false.
        assertEquals(buy.getString(R.string.buy_tip_no_wxapp), dialogText(R.id.dialog_obt_msg));
        assertFalse(buy.isFinishing());
    }

    /** The pay answer code 1 fills the order again: the two vouchers are still listed once each. */
    @Test
    public void theOrderFilledAgainListsEachVoucherOnce() {
        // Every coupon in the store's miduiCoupons array is given uid 10002 before the app starts,
        // and the page must then show exactly two voucher rows.
        ReflectionHelpers.<JSONObject>getField(mid.app.server.getStore(), "db").getJSONArray("miduiCoupons")
                .forEach(c -> ((JSONObject) c).put("uid", 10002));
        MainVKActivity main = mid.start();
        tab(main, 2);
        tap(tappable(main.findViewById(R.id.course_recommend_layout_content), "一般现在时(2)"));
        tap(next(BuyCourseDetailActivity.class), R.id.vcourse_buy);
        BuyActivity buy = next(BuyActivity.class);
        RadioGroup vouchers = buy.findViewById(R.id.money_radiogroup);
        assertTrue(await(() -> vouchers.getChildCount() == 2));

        // Pay answer code 1 is delivered on the test's own thread through the private
        // payOrderResult field, so the counts right after it are read without await.
        ReflectionHelpers.<CommonCallBack<String>>getField(buy, "payOrderResult").onResult(1, "");
        assertEquals(2, vouchers.getChildCount());
        // RadioGroup reports -1 when nothing is checked, so 0 means that a voucher button whose id
        // is 0 is selected.
        assertEquals(0, vouchers.getCheckedRadioButtonId());
    }
}
