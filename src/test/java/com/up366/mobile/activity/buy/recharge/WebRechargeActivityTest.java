package com.up366.mobile.activity.buy.recharge;

import static com.up366.mobile.user.AppUnderTest.await;
import static com.up366.mobile.user.AppUnderTest.show;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.up366.mobile.R;
import com.up366.mobile.activity.OldestApp;
import com.up366.mobile.logic.buy.RechargeInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;


/**
 * Recharging in the web cashier, opened as the recharge screen opens it: the page is the signed
 * address of the server's recharge service for the amount; the page tells its bridge (jobj) how
 * it went, and the screen closes and passes that on.
 */
@RunWith(RobolectricTestRunner.class)
public class WebRechargeActivityTest {
    private OldestApp oldest;

    @Before
    public void setUp() throws Exception {
        oldest = new OldestApp();
        oldest.login("student1", "Pass1234");
    }

    @After
    public void tearDown() {
        oldest.stop();
    }

    private static WebRechargeActivity open(double money) {
        Intent intent = new Intent().putExtra("rechargeInfo", new RechargeInfo(money, "")).putExtra("comefrom", 6);
        return show(WebRechargeActivity.class, intent);
    }

    @Test
    public void loadsTheSignedCashierAndReportsItsAnswer() throws Exception {
        OldestApp.Heard heard = new OldestApp.Heard().listen();
        WebRechargeActivity page = open(19.5);
        ShadowWebView web = shadowOf((WebView) page.findViewById(R.id.recharge_webview));
        String url = web.getLastLoadedUrl();
        assertTrue(url, url.startsWith(oldest.app.server.getBaseUrl() + "/mobile/getClientRechargeUrl?"));
        assertTrue(url, url.contains("money=20&") && url.contains("student_uuid=00000000-0000-4000-8000-000000010001") && url.contains("securityKey="));
        assertEquals("Android-Up366-Moblie 1.0", web.getLastAdditionalHttpHeaders().get("User-Agent"));

        // The cashier answers the signed address; the same signature over another amount is refused.
        assertTrue(oldest.fetch(url).contains("jobj.phoneRechargeFail('支付未完成')"));
        assertTrue(oldest.fetch(url.replace("money=20&", "money=2000&")).contains("签名错误"));

        // The page's answer through the bridge: unpaid.
        WebRechargeActivity.BuyJavaScript jobj = (WebRechargeActivity.BuyJavaScript) web.getJavascriptInterface("jobj");
        jobj.phoneRechargeFail("支付未完成");
        assertTrue(await(() -> heard.names.contains("recharge_userinfo_fail")));
        assertTrue(page.isFinishing());
        assertEquals("[recharge_finished, recharge_userinfo_fail]", heard.names.toString());
        assertEquals("支付未完成", heard.intents.get(1).getStringExtra("msg"));
    }

    @Test
    public void aPaidRechargeIsPassedOnWithItsAmount() {
        OldestApp.Heard heard = new OldestApp.Heard().listen();
        WebRechargeActivity page = open(50);
        // Only a test may make the cashier's answer a paid one.
        ((WebRechargeActivity.BuyJavaScript) shadowOf((WebView) page.findViewById(R.id.recharge_webview))
                .getJavascriptInterface("jobj")).phoneRechargeSuccess();
        assertTrue(await(() -> heard.names.contains("recharge_userinfo_success")));
        assertTrue(page.isFinishing());
        RechargeInfo paid = (RechargeInfo) heard.intents.get(1).getSerializableExtra("rechargeInfo");
        assertEquals(50, paid.getMoneyUp());
    }
}
