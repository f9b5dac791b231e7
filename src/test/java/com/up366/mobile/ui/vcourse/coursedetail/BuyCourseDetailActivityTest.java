package com.up366.mobile.ui.vcourse.coursedetail;

import static com.up366.mobile.ui.MidUiApp.dialogText;
import static com.up366.mobile.ui.MidUiApp.next;
import static com.up366.mobile.ui.MidUiApp.tab;
import static com.up366.mobile.ui.MidUiApp.tapInDialog;
import static com.up366.mobile.ui.MidUiApp.tappable;
import static com.up366.mobile.user.AppUnderTest.await;
import static com.up366.mobile.user.AppUnderTest.tap;
import static com.up366.mobile.user.AppUnderTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.up366.mobile.R;
import com.up366.mobile.ui.MainVKActivity;
import com.up366.mobile.ui.MidUiApp;
import com.up366.mobile.ui.account.buy.BuyActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Buying a paid micro-course from the store: its page shows the price; the order offers the
 * vouchers that may pay for it (not the one for another course); with the first the rest comes
 * from the balance, and the course is the student's.
 */
@RunWith(RobolectricTestRunner.class)
public class BuyCourseDetailActivityTest {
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
    public void buysACourseWithAVoucherAndTheBalance() {
        MainVKActivity main = mid.start();
        tab(main, 2);
        tap(tappable(main.findViewById(R.id.course_recommend_layout_content), "一般现在时(2)"));
        BuyCourseDetailActivity detail = next(BuyCourseDetailActivity.class);
        assertEquals("一般现在时(2)", text(detail, R.id.buy_vcourse_title));
        assertEquals("￥2.0 元", text(detail, R.id.vcourse_price));

        tap(detail, R.id.vcourse_buy);
        BuyActivity buy = next(BuyActivity.class);
        RadioGroup vouchers = buy.findViewById(R.id.money_radiogroup);
        assertTrue(await(() -> vouchers.getChildCount() == 2));
        assertTrue(((RadioButton) vouchers.getChildAt(0)).getText().toString().contains("￥ 1.50元"));
        assertEquals("一般现在时(2)", text(buy, R.id.confirm_buy_book_name));
        assertTrue(text(buy, R.id.confirm_buy_should_pay).contains("0.50"));
        assertTrue(((RadioButton) buy.findViewById(R.id.cba_radio_account)).isChecked());

        tap(buy, R.id.cba_pay_btn);
        assertTrue(await(() -> "购买成功，帐户余额：120.0元".equals(dialogText(R.id.dialog_msg))));
        tapInDialog(R.id.dialog_rightbtn);
        assertTrue(buy.isFinishing());
        // The course page hands over to the download of the bought course and closes.
        assertTrue(await(detail::isFinishing));
    }
}
