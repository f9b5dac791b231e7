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

import com.up366.mobile.R;
import com.up366.mobile.ui.MainVKActivity;
import com.up366.mobile.ui.MidUiApp;
import com.up366.mobile.ui.vcourse.coursedetail.BuyCourseDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Buying a paid course with no balance and no vouchers: the balance can't pay, so Alipay is
 * chosen, and its stand-in answers unpaid; WeChat, not installed here, is refused. The page stays.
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
        assertTrue(await(() -> text(buy, R.id.confirm_buy_should_pay).contains("2.00")));
        assertFalse(buy.findViewById(R.id.cba_radio_account).isEnabled());
        assertTrue(((RadioButton) buy.findViewById(R.id.cba_radio_ali)).isChecked());

        tap(buy, R.id.cba_pay_btn);
        assertTrue(await(() -> "支付失败".equals(toast())));
        assertTrue(await(() -> !ShadowDialog.getLatestDialog().isShowing()));

        ((RadioButton) buy.findViewById(R.id.cba_radio_wx)).setChecked(true);
        tap(buy, R.id.cba_pay_btn);
        assertEquals(buy.getString(R.string.buy_tip_no_wxapp), dialogText(R.id.dialog_obt_msg));
        assertFalse(buy.isFinishing());
    }
}
