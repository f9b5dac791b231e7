/*
 * Shows a storage-full warning and then closes, with no layout of its own. On API 17 and later the
 * warning is an AlertDialog whose dismissal finishes the activity. On older versions a toast is
 * shown and the activity finishes at once. The static hasShow flag makes a second instance finish
 * quietly while a dialog is already open.
 */
package com.up366.mobile.ui.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;

import com.umeng.analytics.MobclickAgent;
import com.up366.mobile.common.utils.ToastUtils;

public class EmptyActivity extends Activity{
	/**
	 * Shared by all instances. It is set once a dialog is shown and cleared on dismiss or on the
	 * showing instance's destroy.
	 */
	private static boolean hasShow = false;
	/**
	 * Marks the one instance that owns the open dialog.
	 */
	private boolean showedDialog = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A warning is already on screen, so this instance closes without showing another.
		if (hasShow) {
			finish();
		} else {
			MobclickAgent.onPageStart(getClass().getSimpleName());
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				new AlertDialog.Builder(this).setTitle("警告")
						.setMessage("存储卡已满，请删除部分文件后再下载。")
						.setPositiveButton("确定", null)
						.setOnDismissListener(new DialogInterface.OnDismissListener() {
							@Override
							public void onDismiss(DialogInterface dialog) {
								hasShow = false;
								finish();
							}
						}).show();
				hasShow = true;
				showedDialog = true;
			} else {
				ToastUtils.showToastMessage("存储卡已满，请删除部分文件后再下载。");
				hasShow = false;
				finish();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only the instance that showed the dialog clears the shared flag. An instance that closed
		// early therefore does not reset it for the one still showing.
		if (showedDialog) {
			hasShow = false;
		}
		// Reports the page end only once no dialog remains open.
		if (!hasShow) {
			MobclickAgent.onPageEnd(getClass().getSimpleName());
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
