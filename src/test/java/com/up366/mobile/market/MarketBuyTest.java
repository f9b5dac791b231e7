/*
 * Walks the learning-resource market, buying, recharging and order handling through real screens
 * under Robolectric, each test against a StubServer started for it and a seeded student logged in
 * by MeTestEnv.meTab. Screens are reached by tapping a view and then opening the next activity the
 * app started, so every open() consumes the matching start in order. product() is the shared route
 * from the me tab to a loaded ProductDetailActivity. Payment outcomes are read from
 * MeTestEnv.heard, where BuyResult events appear as "buy" plus their code and order-list loads as
 * "orders", and from the latest dialog or toast.
 */
package com.up366.mobile.market;

import static com.up366.mobile.course.CourseTestEnv.findText;
import static com.up366.mobile.course.CourseTestEnv.holder;
import static com.up366.mobile.me.MeTestEnv.await;
import static com.up366.mobile.me.MeTestEnv.heard;
import static com.up366.mobile.me.MeTestEnv.meTab;
import static com.up366.mobile.me.MeTestEnv.open;
import static com.up366.mobile.me.MeTestEnv.shown;
import static com.up366.mobile.me.MeTestEnv.started;
import static com.up366.mobile.me.MeTestEnv.tap;
import static com.up366.mobile.me.MeTestEnv.tapText;
import static com.up366.mobile.me.MeTestEnv.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import com.up366.mobile.R;
import com.up366.mobile.book.StudyActivity;
import com.up366.mobile.book.model.BookInfoStudy;
import com.up366.mobile.common.views.me.MeOrderItemView;
import com.up366.mobile.me.MeFragment;
import com.up366.mobile.me.MeTestEnv;
import com.up366.mobile.me.balanceorder.MeBalanceOrderActivity;
import com.up366.mobile.me.balanceorder.MeConfirmBuyActivity;
import com.up366.mobile.me.balanceorder.MeOrderActivity;
import com.up366.mobile.me.market.LearningResItemView;
import com.up366.mobile.me.market.MarketActivity;
import com.up366.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Learning resources, buying them, the balance and the orders; the payment services answer unpaid. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class MarketBuyTest {
    /**
     * Replaced before each test; meTab points the app's "serverurl" setting at its base URL, so
     * each test sees only its own server's data.
     */
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0);
    }

    @After
    public void stopServer() {
        // Closed before the server stops: this unregisters the event subscriber and destroys
        // MainActivity, so nothing of this test reacts to later events or calls the stopped
        // server.
        MeTestEnv.close();
        server.stop();
    }

    /**
     * Searches the newest dialog's views; ShadowDialog.getLatestDialog() returns null when no
     * dialog has been shown, so callers must first cause one.
     */
    private static View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** The product page of a good, from the me tab's learning resources. */
    private static ProductDetailActivity product(MeFragment me, String goods) {
        // Each call enters the market afresh from the me tab, so a second call starts another
        // MarketActivity, and open() picks that new start.
        tap(me.getView().findViewById(R.id.me_learning_resources));
        MarketActivity market = open(MarketActivity.class);
        tap(holder(shown(market, goods), LearningResItemView.class));
        ProductDetailActivity detail = open(ProductDetailActivity.class);
        // The bottom group becomes visible once the product is loaded, so the buy, try and study
        // buttons tapped afterwards belong to the loaded product.
        await("details", () -> detail.findViewById(R.id.bottomBtnGroup).getVisibility() == View.VISIBLE);
        return detail;
    }

    @Test
    public void learningResourcesListGoodsByStageAndCategoryAndPreviewABook() {
        MeFragment me = meTab(server, "student1", "Pass1234");
        tap(me.getView().findViewById(R.id.me_learning_resources));
        MarketActivity market = open(MarketActivity.class);
        shown(market, "英语八年级上册");
        // The book already bought is marked so.
        assertEquals(View.VISIBLE, holder(shown(market, "英语七年级下册"), LearningResItemView.class).findViewById(R.id.tv_has_bought).getVisibility());
        ((ViewPager) market.findViewById(R.id.view_pager)).setCurrentItem(1);
        shown(market, "英语八年级听说训练");
        // The grade selector opens a dialog; choosing "小学" reloads the list with primary-school
        // books such as the third-grade one.
        tap(market.findViewById(R.id.tv_select_grade));
        tapText(dialog(), "小学");
        shown(market, "英语三年级上册");

        ProductDetailActivity detail = product(me, "英语八年级上册");
        shown(detail, "¥30.00 购买");
        shown(detail, "有效期365天");
        tap(detail.findViewById(R.id.tryIt));
        BookInfoStudy book = (BookInfoStudy) started(StudyActivity.class).getSerializableExtra("book");
        // Book and course id are joined into one string, so a single assert checks the pair handed
        // to StudyActivity.
        assertEquals("B1001:3001", book.getBookId() + ":" + book.getCourseId());
    }

    @Test
    public void buyingStaysUnpaidByAlipayAndIsPaidFromTheBalance() {
        MeFragment me = meTab(server, "student1", "Pass1234");
        ProductDetailActivity detail = product(me, "英语八年级上册");
        tap(detail.findViewById(R.id.buyIt));
        MeConfirmBuyActivity buy = open(MeConfirmBuyActivity.class);
        // The confirm page shows the student's balance of 120.5, which covers the ¥30.00 price
        // used in the balance payment below.
        shown(buy, "余额(剩余120.5)");
        tap(buy.findViewById(R.id.me_pay_alipay));
        tap(buy.findViewById(R.id.pay_btn));
        // The payment service answers unpaid, which the app posts as BuyResult code 12 and the
        // subscriber records as "buy12"; a failure dialog then appears.
        await("unpaid", () -> heard.contains("buy12"));
        assertNotNull(findText(dialog(), "取消支付"));
        assertNotNull(findText(dialog(), "购买失败"));
        // Dismissed so the confirm page is in front again before the next method is chosen.
        ShadowDialog.getLatestDialog().dismiss();
        tap(buy.findViewById(R.id.me_pay_weixin));
        tap(buy.findViewById(R.id.pay_btn));
        // No WeChat app is installed in the test device, so choosing it ends in a toast instead of
        // a payment.
        await("no WeChat", () -> "你未安装微信，请安装后再支付".equals(toast()));

        tap(buy.findViewById(R.id.me_pay_balance));
        tap(buy.findViewById(R.id.pay_btn));
        // Paying from the balance (120.5 ≥ 30.00) succeeds and shows the success layout on the
        // confirm page.
        await("paid", () -> buy.findViewById(R.id.success_layout).getVisibility() == View.VISIBLE);
        // The detail page opened earlier updates on its own: the study button appears and the buy
        // button is hidden, without reopening the page.
        await("owned", () -> detail.findViewById(R.id.studyIt).getVisibility() == View.VISIBLE);
        assertFalse(detail.findViewById(R.id.buyIt).isShown());
    }

    @Test
    public void rechargeStaysUnpaidAndOrdersArePaidCancelledBoughtAgainAndDeleted() {
        MeFragment me = meTab(server, "student1", "Pass1234");
        tap(me.getView().findViewById(R.id.me_balance));
        MeBalanceOrderActivity balance = open(MeBalanceOrderActivity.class);
        shown(balance, "120.5");
        EditText amount = balance.findViewById(R.id.recharge_et);
        amount.setText("0");
        // An amount of 0 keeps the recharge button disabled.
        assertFalse(balance.findViewById(R.id.recharge_btn).isEnabled());
        // The 100 preset fills a valid amount, which enables the button again.
        tap(balance.findViewById(R.id.one_hundred));
        tap(balance.findViewById(R.id.me_pay_alipay));
        tap(balance.findViewById(R.id.recharge_btn));
        // Both conditions matter: the unpaid result arrives first, and the button is re-enabled
        // once the attempt has finished.
        await("unpaid", () -> heard.contains("buy12") && balance.findViewById(R.id.recharge_btn).isEnabled());
        // The unpaid recharge leaves the balance at 120.5.
        shown(balance, "120.5");

        tap(balance.findViewById(R.id.my_order_btn));
        MeOrderActivity orders = open(MeOrderActivity.class);
        MeOrderItemView unpaid = holder(shown(orders, "未付款"), MeOrderItemView.class);
        shown(orders, "已完成");
        // Cleared because heard may already end with "buy12" from the recharge and "orders" from
        // opening this page, which would satisfy the endsWith wait below before this payment had
        // run.
        heard.clear();
        tap(unpaid.findViewById(R.id.me_order_pay_btn));
        await("pay sheet", () -> ShadowDialog.getLatestDialog() != null && findText(dialog(), "去支付") != null);
        tapText(dialog(), "支付宝");
        tapText(dialog(), "去支付");
        // The unpaid answer is followed by a reload of the order list, so the sequence must end
        // with "buy12,orders".
        await("unpaid", () -> String.join(",", heard).endsWith("buy12,orders"));
        shown(orders, "未付款");

        tap(unpaid.findViewById(R.id.me_order_cancel_btn));
        // Cancelling asks for confirmation; the row is then rebuilt as cancelled, so a fresh
        // holder is looked up.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_common_confirm));
        MeOrderItemView cancelled = holder(shown(orders, "已取消"), MeOrderItemView.class);
        tap(cancelled.findViewById(R.id.me_order_rebuy_btn));
        // Buying again opens the confirm page for the cancelled order's goods.
        MeConfirmBuyActivity again = open(MeConfirmBuyActivity.class);
        shown(again, "英语八年级听说训练");
        // The cancelled row on the orders page can still be tapped while the confirm page opened
        // above is alive, since both are separate Robolectric activities.
        tap(cancelled.findViewById(R.id.me_order_delete_btn));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_common_confirm));
        await("deleted", () -> findText(orders.getWindow().getDecorView(), "已取消") == null);
    }

    @Test
    public void aBalanceBelowThePriceCannotPayTheOrder() {
        MeFragment me = meTab(server, "student2", "Pass5678");
        tap(product(me, "英语七年级下册").findViewById(R.id.buyIt));
        MeConfirmBuyActivity buy = open(MeConfirmBuyActivity.class);
        // student2 has a balance of 0.0, so the confirm page marks the balance option as
        // insufficient.
        shown(buy, "余额(剩余0.0)余额不足");
        tap(buy.findViewById(R.id.me_pay_balance));
        // Tapping the insufficient balance option leaves it unselected, so it cannot be chosen to
        // pay.
        assertFalse(buy.findViewById(R.id.me_pay_balance).isSelected());
    }
}
