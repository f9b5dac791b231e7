/*
 * Packs all arguments of one capture step into final fields so that CaptureHelper.finishCapture
 * can run later as a plain Runnable, for example when queued behind layout or drawing work.
 */
package com.up366.mobile.book.webview;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.ViewGroup;

public final class CaptureRunnable
  implements Runnable
{
  private final CaptureHelper helper;
  private final Bitmap resultBitmap;

  /**
   * Only references are stored and nothing is copied, so the canvas, rect and both bitmaps stay
   * shared with the caller until run executes.
   */
  public CaptureRunnable(CaptureHelper captureHelper, StudyPageWebView studyPageWebView, Canvas captureCanvas, int captureWidth, Rect captureRect, int captureHeight, ViewGroup parentGroup, Bitmap sourceBitmap, CaptureHelper.IOnCaptureListener captureListener, Bitmap targetBitmap)
  {
    this.helper = captureHelper;
      webView = studyPageWebView;
    this.canvas = captureCanvas;
    this.width = captureWidth;
    this.rect = captureRect;
    this.height = captureHeight;
    this.viewGroup = parentGroup;
    bitmap = sourceBitmap;
    this.listener = captureListener;
    this.resultBitmap = targetBitmap;
  }

  @Override
  public final void run()
  {
    // Forwards every stored value unchanged, in constructor order, with the target bitmap last.
    this.helper.finishCapture(webView, canvas, width, rect, height, viewGroup, bitmap, listener, resultBitmap);
  }

  private final StudyPageWebView webView;
  private final Canvas canvas;
  private final int width;
  private final Rect rect;
  private final int height;
  private final ViewGroup viewGroup;
  private final Bitmap bitmap;
  private final CaptureHelper.IOnCaptureListener listener;
}
