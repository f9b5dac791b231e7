/*
 * Shows short toasts from any thread: calls off the main thread are posted to it as tasks. A
 * single shared Toast, created on first use, is reused, so a new message replaces the text of the
 * current toast rather than queuing another toast.
 */
package com.up366.mobile.common.utils;

import android.widget.Toast;

import com.up366.common.task.Task;
import com.up366.common.task.TaskUtils;
import com.up366.mobile.Up366Application;

public class ToastUtils {
	private static Toast t = null;

	public static void showToastMessage(final String msg){
		if(TaskUtils.isMainThread()){
			showMes(msg);
		}else{
			TaskUtils.postMainTask(new Task() {
				@Override
				public void run() throws Exception {
					showMes(msg);
				}
			});
		}

	}
	private static void showMes(String msg) {
		// The Toast is built lazily with the application context and kept for later calls.
		if(t==null){
			t = Toast.makeText(Up366Application.getGlobalContext(), msg, Toast.LENGTH_SHORT);
		}
		// The text is set again every time because a reused Toast still holds the previous
		// message.
		t.setText(msg);
		t.show();
	}

	private static void showMes(int resId) {
		if(t==null){
			t = Toast.makeText(Up366Application.getGlobalContext(), resId, Toast.LENGTH_SHORT);
		}
		t.setText(resId);
		t.show();
	}

	public static void showToastMessage(final int resId) {
		if(TaskUtils.isMainThread()){
			showMes(resId);
		}else{
			TaskUtils.postMainTask(new Task() {
				@Override
				public void run() throws Exception {
					showMes(resId);
				}
			});
		}

	}
}
