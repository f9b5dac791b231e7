/*
 * Drives the message page two ways: from the shell's banner pager, and opened directly with a
 * message intent. The banner test polls for a banner child with a click listener, taps it and
 * follows to MessageDetailActivity. It then checks that the loaded address is an .html page on the
 * server and works the "jsObj" bridge directly. The second test feeds the page's WebViewClient two
 * addresses and checks whether the bridge is still registered after each.
 */
package com.up366.mobile.mine.user.message;

import static com.up366.mobile.welcome.MidScreensTestEnv.await;
import static com.up366.mobile.welcome.MidScreensTestEnv.awaitView;
import static com.up366.mobile.welcome.MidScreensTestEnv.follow;
import static com.up366.mobile.welcome.MidScreensTestEnv.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;

import com.up366.mobile.R;
import com.up366.mobile.mine.user.message.webview.MessageJsInterface;
import com.up366.mobile.welcome.MainVKActivity;
import com.up366.mobile.welcome.MidScreensTest;
import com.up366.mobile.welcome.MidScreensTestEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A message page, as the shelf's banner opens it: the linked page from the server, whose script
 * keeps its data through the page's bridge (an id never saved reads empty) and hides the title bar.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class BannerMessageTest extends MidScreensTest {
    @Test
    public void bannerOpensItsPage() {
        MainVKActivity shell = MidScreensTestEnv.openShell();
        ViewPager banner = awaitView(shell, R.id.ismmfp_pager);
        // Banner pictures arrive asynchronously, so this polls linked until one child carries a
        // click listener.
        await("banner pictures", () -> linked(banner) != null);
        idle(400);
        linked(banner).performClick();
        MessageDetailActivity page = follow(shell, MessageDetailActivity.class);
        WebView web = page.findViewById(R.id.message_detail_web);
        String url = shadowOf(web).getLastLoadedUrl();
        // The address is the assertion message, so a failure shows what was loaded.
        assertTrue(url, url.startsWith(server.getBaseUrl() + "/") && url.endsWith(".html"));

        MessageJsInterface bridge = (MessageJsInterface) shadowOf(web).getJavascriptInterface("jsObj");
        // A key never saved reads as an empty string, not null.
        assertEquals("", bridge.getData("answer"));
        assertTrue(bridge.saveData("answer", "B"));
        assertEquals("B", bridge.getData("answer"));
        bridge.hideHead(true);
        // Polled rather than checked at once, so the visibility change may land after the call
        // returns.
        await("title bar hidden", () -> page.findViewById(R.id.message_detail_head).getVisibility() == View.GONE);
    }

    @Test
    public void aMessagePageKeepsTheBridgeOnItsOwnSiteOnly() {
        Intent open = new Intent().putExtra("messageData", new MessageData(0, server.getBaseUrl() + "/news/1.html"));
        MessageDetailActivity page = MidScreensTestEnv.open(MessageDetailActivity.class, open);
        WebView web = page.findViewById(R.id.message_detail_web);
        // Calls the client as a navigation would; an address on the server's base keeps the bridge
        // registered.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, server.getBaseUrl() + "/news/2.html");
        assertNotNull(shadowOf(web).getJavascriptInterface("jsObj"));
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://www.other-site.example/");
        assertNull(shadowOf(web).getJavascriptInterface("jsObj"));
    }

    /** A banner picture that links to a page, or null. */
    private static View linked(ViewPager banner) {
        // Returns the first child with a listener, so null means none is tappable yet.
        for (int i = 0; i < banner.getChildCount(); i++) {
            if (banner.getChildAt(i).hasOnClickListeners()) {
                return banner.getChildAt(i);
            }
        }
        return null;
    }
}
