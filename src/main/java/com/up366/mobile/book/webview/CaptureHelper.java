/*
 * Captures the full scrolled height of a StudyPageWebView as one bitmap by scrolling it a screen
 * at a time and drawing each visible slice. capture draws the top screen into both the result and
 * a one-screen mask, hides the web view behind that mask painted as its parent's background, and
 * starts loopCapture after 10 ms. loopCapture re-posts itself every 200 ms until the bottom is
 * reached, then runs a callback that restores scroll position, background and visibility and hands
 * the bitmap to the listener.
 */
package com.up366.mobile.book.webview;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;

import com.up366.common.global.GB;
import com.up366.common.log.Logger;
import com.up366.mobile.common.utils.ToastPopupUtil;

import java.io.FileOutputStream;
import java.util.Date;

public class CaptureHelper {

    public interface IOnCaptureListener {
        void onCapture(Bitmap bitmap);
    }

    void capture(final StudyPageWebView webView, float scale, IOnCaptureListener listener) {
        // The bitmap height is the content height times scale, and loopCapture uses the same
        // figure to know where the bottom lies.
        int contentHeight = (int) (webView.getContentHeight() * scale);
        int width = webView.getWidth();
        final Bitmap bitmap = Bitmap.createBitmap(width, contentHeight, Bitmap.Config.RGB_565);
        // The mask covers only one screen, so the user keeps seeing a still image of the top of
        // the page while the hidden view scrolls beneath it.
        final Bitmap bitmapMask = Bitmap.createBitmap(width, webView.getHeight(), Bitmap.Config.RGB_565);

        Rect rect = new Rect();
        int scrollY = webView.getScrollY();
        // The old scroll offset is saved first so the completion callback can put the page back
        // where the user left it.
        webView.scrollTo(0, 0);

        Canvas canvas = new Canvas(bitmap);
        webView.drawVisible(canvas);
        Canvas canvasMask = new Canvas(bitmapMask);
        webView.drawVisible(canvasMask);

        ToastPopupUtil.showLoading(webView, "加载中");
        webView.setVisibility(View.INVISIBLE);

        // Show a snapshot of the visible page behind the hidden web view while it scrolls
        ViewGroup parent = (ViewGroup) webView.getParent();
        parent.setBackground(new ColorDrawable() {
            final Paint paint = new Paint();

            @Override
            public void draw(Canvas canvas) {
                rect.set(0, 0, parent.getWidth(), parent.getHeight());
                canvas.drawBitmap(bitmapMask, 0, 0, paint);
            }
        });

        webView.postDelayed(() -> loopCapture(webView, canvas, contentHeight, rect, () -> {
            webView.scrollTo(0, scrollY);
            parent.setBackground(null);
            bitmapMask.recycle();
            // The listener receives the full bitmap and is not given the mask, which is recycled
            // just before.
            listener.onCapture(bitmap);
            webView.setVisibility(View.VISIBLE);
            ToastPopupUtil.dismiss(webView);
        }), 10);
    }

    private void loopCapture(StudyPageWebView webView, Canvas canvas, int contentHeight, Rect rect, Runnable callback) {
        int scrollY = webView.getHeight();
        // The step is one view height unless two more heights would pass the end, in which case it
        // is trimmed to land exactly on the bottom. With height 800 and content 3000: 0 steps 800,
        // 800 steps 800, 1600 steps 600 to 2200, and at 2200 the step is 0, so the callback runs.
        if (webView.getScrollY() + webView.getHeight() * 2 > contentHeight) {
            scrollY = contentHeight - webView.getScrollY() - webView.getHeight();
        }
        Logger.info("TAG - CaptureHelper - loopCapture - getScrollY:" + webView.getScrollY() + " scrollY:" + scrollY);
        if (scrollY > 0) {
            webView.scrollBy(0, scrollY);
            canvas.save();
            webView.getLocalVisibleRect(rect);
            canvas.clipRect(rect);
            webView.drawVisible(canvas);
            canvas.restore();
            webView.postDelayed(() -> loopCapture(webView, canvas, contentHeight, rect, callback), 200);
        } else {
            callback.run();
        }
    }

    /**
     * Writes the bitmap as an 80-quality JPEG named after the current date in the image cache
     * directory, then recycles it, so the caller must not use the bitmap afterwards.
     */
    private void saveBitmap(Bitmap bitmap) {
        try {
            String name = GB.get().getImgCacheDir() + "/" + new Date().toString() + ".jpg";
            java.io.FileOutputStream out = new java.io.FileOutputStream(name);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            out.close();
            bitmap.recycle();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
