/*
 * Opens the picture viewer with a picture path and checks the HTML it loads into its web view. It
 * then checks the two ways the viewer closes: a JavaScript alert whose message is "finish", and a
 * click on the tip view. An alert with any other message leaves it open.
 */
package com.up366.mobile.activity.vcourse.coursedetail;

import static com.up366.mobile.user.AppUnderTest.show;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.JsResult;
import android.webkit.WebView;

import com.up366.mobile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/**
 * A course's picture shown full width; a tap on it (the page's alert "finish") closes the viewer,
 * any other alert does not.
 */
@RunWith(RobolectricTestRunner.class)
public class ExplorerPictureActivityTest {

    @Test
    public void showsThePictureAndClosesOnTap() {
        Intent intent = new Intent().putExtra("picPath", "/sdcard/up366/course/attach/board.jpg");
        ExplorerPictureActivity viewer = show(ExplorerPictureActivity.class, intent);
        WebView web = viewer.findViewById(R.id.zoom_image_view_web);
        ShadowWebView.LoadDataWithBaseURL page = shadowOf(web).getLastLoadDataWithBaseURL();
        // The expected image width is the emulated screen's width in pixels, so the expected tag
        // follows the test device instead of a fixed number.
        int width = viewer.getResources().getDisplayMetrics().widthPixels;
        // The expected src is the picture path appended to a file scheme prefix, which gives the
        // run of slashes. page.data is the failure message, so a mismatch prints the whole page.
        assertTrue(page.data, page.data.contains("<img width='" + width + "px'  src = \"file://///sdcard/up366/course/attach/board.jpg\""));

        // A JsResult with an empty listener, needed only as an argument to onJsAlert.
        JsResult result = new JsResult(r -> {
        });
        shadowOf(web).getWebChromeClient().onJsAlert(web, "", "loading", result);
        assertFalse(viewer.isFinishing());
        shadowOf(web).getWebChromeClient().onJsAlert(web, "", "finish", result);
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void tapOnTheTipClosesTheViewer() {
        Intent intent = new Intent().putExtra("picPath", "/sdcard/up366/course/attach/board.jpg");
        ExplorerPictureActivity viewer = show(ExplorerPictureActivity.class, intent);
        viewer.findViewById(R.id.explorer_pic_tip).performClick();
        assertTrue(viewer.isFinishing());
    }
}
