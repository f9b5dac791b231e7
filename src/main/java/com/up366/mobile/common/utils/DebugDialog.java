/*
 * Shows a draggable floating overlay with heap memory figures plus the static msg text, refreshed
 * every 300 ms. A lazily built singleton backs the static show and hide calls. createFloatView
 * adds the view and starts a Timer whose thread gathers the figures and posts the text update to
 * the main thread. hideFloatView stops the Timer and removes the view. isShow reports visibility
 * by whether the Timer exists.
 */
package com.up366.mobile.common.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.widget.TextView;

import com.up366.common.log.LogLevel;
import com.up366.common.log.Logger;
import com.up366.common.task.Task;
import com.up366.common.task.TaskUtils;
import com.up366.common.DpUtilsUp;
import com.up366.mobile.Up366Application;

import java.util.Timer;
import java.util.TimerTask;

public class DebugDialog {
	private WindowManager wm;
	private WindowManager.LayoutParams params;
	/**
	 * Guards against adding a second overlay view; it is cleared again on hide.
	 */
	private boolean isCreate = false;
	private TextView textView;
	private Timer timer;
	private static DebugDialog debugDialog;

	public static void showDebugDialog() {
		DebugDialog.getInstance().createFloatView();
	}

	public static void hideDebugDialog() {
		DebugDialog.getInstance().hideFloatView();
	}

	public static boolean isShow() {
		// Visibility is judged by the timer alone, which hideFloatView nulls before removing the
		// view.
		return DebugDialog.getInstance().timer != null;
	}

	/**
	 * Extra text appended as the last line of every refresh; set it from anywhere to show it in
	 * the overlay.
	 */
	public static String msg = "";

	private static DebugDialog getInstance() {
		if (debugDialog == null)
			debugDialog = new DebugDialog();
		return debugDialog;
	}

	private void createFloatView() {
		if (isCreate)
			return;
		// The overlay is only created when Logger.LOG_LEVEL is at or below debug in enum order;
		// otherwise show does nothing and isCreate stays false.
		if (Logger.LOG_LEVEL.ordinal() > LogLevel.LogLevelDebug.ordinal())
			return;
		isCreate = true;
		textView = new TextView(Up366Application.getGlobalContext());
		textView.setBackgroundColor(0x55000000);
		textView.setTextColor(Color.GREEN);
		textView.setGravity(Gravity.CENTER_VERTICAL);
		wm = (WindowManager) Up366Application.getGlobalContext()
				.getSystemService(Context.WINDOW_SERVICE);

		params = new WindowManager.LayoutParams();
		// A system alert window type lets the overlay float above other windows; not focusable and
		// not touch modal lets touches outside it reach what lies beneath.
		params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
		params.format = PixelFormat.RGBA_8888;
		params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		params.width = DpUtilsUp.dp2px(200);
		params.height = DpUtilsUp.dp2px(100);
		textView.setOnTouchListener(new OnTouchListener() {
			int lastX, lastY;
			int paramX, paramY;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				// Stores the finger's raw screen position and the window's position at touch down,
				// so that each move is measured from this fixed start.
				case MotionEvent.ACTION_DOWN:
					lastX = (int) event.getRawX();
					lastY = (int) event.getRawY();
					paramX = params.x;
					paramY = params.y;
					break;
				case MotionEvent.ACTION_MOVE:
					// The new position is the start position plus the finger's travel. For
					// example, touching down at raw (100,200) with params at (10,20), then moving
					// to (130,250), gives dx 30 and dy 50, so params become (40,70).
					int dx = (int) event.getRawX() - lastX;
					int dy = (int) event.getRawY() - lastY;
					params.x = paramX + dx;
					params.y = paramY + dy;
					// 更新悬浮窗位置
					wm.updateViewLayout(textView, params);
					break;
				}
				// Returning true consumes every touch so that the drag gesture keeps receiving
				// move events.
				return true;
			}
		});
		wm.addView(textView, params);
		initTimer();
	}

	private void hideFloatView() {
		stopTimer();
		if (textView != null && wm != null) {
			// wm is nulled after removal, so a second hide skips removeView; the next show fetches
			// the window manager again.
			wm.removeView(textView);
			wm = null;
		}
		isCreate = false;
	}

	private void refreshMemInfo() {
		// Values are in kilobytes; used memory is total minus free, so 8192 kb total with 3072 kb
		// free shows 5120 kb used.
		String msg1 = "\tfreeMemory:"
				+ (Runtime.getRuntime().freeMemory() / 1024) + " kb\n";
		String msg2 = "\tusedMemory:"
				+ ((Runtime.getRuntime().totalMemory() - Runtime.getRuntime()
						.freeMemory()) / 1024) + " kb\n";
		String msg3 = "\ttotalMemory:"
				+ (Runtime.getRuntime().totalMemory() / 1024) + " kb\n";
		String msg4 = "\tmaxMemory:"
				+ (Runtime.getRuntime().maxMemory() / 1024) + " kb\n";
		final String msg5 = "\t" + msg;
		final String memInfo = msg1 + msg2 + msg3 + msg4 + msg5;
		// The Timer thread cannot touch the TextView, so the text is set in a task posted to the
		// main thread.
		TaskUtils.postMainTask(new Task() {
			@Override
			public void run() throws Exception {
				textView.setText(memInfo);
			}
		});
	}

	private void stopTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	private void initTimer() {
		// Cancelling any earlier timer first keeps a single refresh loop running.
		stopTimer();
		timer = new Timer();
		timer.schedule(
				new TimerTask() {
					@Override
					public void run() {
						refreshMemInfo();
					}
				}, 300,
				300);
	}
}
