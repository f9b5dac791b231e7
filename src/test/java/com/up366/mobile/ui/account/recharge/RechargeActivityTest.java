package com.up366.mobile.ui.account.recharge;

import static com.up366.mobile.ui.MidUiApp.next;
import static com.up366.mobile.ui.MidUiApp.tab;
import static com.up366.mobile.ui.MidUiApp.toast;
import static com.up366.mobile.ui.MidUiApp.type;
import static com.up366.mobile.user.AppUnderTest.await;
import static com.up366.mobile.user.AppUnderTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.RadioButton;

import com.up366.mobile.R;
import com.up366.mobile.ui.MainVKActivity;
import com.up366.mobile.ui.MidUiApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Recharging from the me tab: an empty amount is asked for; WeChat, not installed here, is
 * refused; Alipay gets the server's signed order, and its stand-in answers unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class RechargeActivityTest {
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
    public void paysThroughAlipayWhichAnswersUnpaid() {
        MainVKActivity main = mid.start();
        tab(main, 3);
        tap(main, R.id.menus_userinfo_recharge_botton);
        RechargeActivity page = next(RechargeActivity.class);

        type(page, R.id.recharge_input_text, "");
        tap(page, R.id.alipay_recharge_btn);
        assertEquals("请输入充值的金额！！", toast());

        type(page, R.id.recharge_input_text, "30");
        ((RadioButton) page.findViewById(R.id.radio_wx_pay)).setChecked(true);
        tap(page, R.id.alipay_recharge_btn);
        assertEquals(page.getString(R.string.buy_tip_no_wxapp), toast());

        ((RadioButton) page.findViewById(R.id.radio_ali_pay)).setChecked(true);
        tap(page, R.id.alipay_recharge_btn);
        await(() -> "支付失败".equals(toast()));
        assertEquals("支付失败", toast());
        // The loading dialog closes with the unpaid answer.
        assertTrue(await(() -> !ShadowDialog.getLatestDialog().isShowing()));
    }

    /** An amount pasted with more digits than an int holds is clamped to the limit like any other. */
    @Test
    public void aLongAmountIsClampedToTheLimit() {
        MainVKActivity main = mid.start();
        tab(main, 3);
        tap(main, R.id.menus_userinfo_recharge_botton);
        RechargeActivity page = next(RechargeActivity.class);

        type(page, R.id.recharge_input_text, "12345678901");
        assertEquals("最多充值5万元", toast());
        assertEquals("50000", ((EditText) page.findViewById(R.id.recharge_input_text)).getText().toString());
    }
}
