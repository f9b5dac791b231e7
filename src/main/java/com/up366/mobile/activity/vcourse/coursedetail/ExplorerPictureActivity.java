/*
 * A full-screen viewer for a local picture, whose path comes from the "picPath" extra. The page is
 * generated HTML in a WebView, with the image width set to the screen width in px. JavaScript is
 * enabled so that page clicks can call alert("finish"). The WebChromeClient catches that alert,
 * confirms it and finishes the activity, so tapping the picture or its container closes the
 * screen. A click on the explorer_pic_tip view closes it too.
 */
package com.up366.mobile.activity.vcourse.coursedetail;

import android.annotation.SuppressLint;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.umeng.analytics.MobclickAgent;
import com.up366.mobile.BaseActivity;
import com.up366.mobile.R;
import com.up366.common.utils.DeviceUtils;
import com.up366.common.log.Logger;

@SuppressLint("SetJavaScriptEnabled")
public class ExplorerPictureActivity extends BaseActivity implements
		View.OnClickListener {
	WebView web;

	private String picPath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_explorer_picture);
		findViewById(R.id.explorer_pic_tip).setOnClickListener(this);

		web = (WebView) findViewById(R.id.zoom_image_view_web);
		picPath = getIntent().getStringExtra("picPath");
		initWebView();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(this.getClass().getSimpleName());
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getSimpleName());
		MobclickAgent.onPause(this);
	}

	@SuppressWarnings("deprecation")
	private void initWebView() {
		WebSettings browserSettings = web.getSettings();
		browserSettings.setDefaultTextEncodingName("UTF-8");
		browserSettings.setSupportZoom(false);
		browserSettings.setBuiltInZoomControls(false);
		browserSettings.setJavaScriptEnabled(true);
		// 页面点击时通过 alert("finish") 关闭当前界面
		WebChromeClient cmrome = new WebChromeClient() {
			@Override
			public boolean onJsAlert(WebView view, String url, String message,
					final JsResult result) {
				Logger.debug("from JS: " + message);
				// confirm releases the pending JavaScript alert. Returning true means no native
				// dialog is shown.
				result.confirm();
				if ("finish".equals(message))
					finish();
				return true;
			}

		};
		web.setWebChromeClient(cmrome);
		// Starts the page at 100 percent scale, while setSupportZoom(false) above keeps the user
		// from zooming.
		web.setInitialScale(100);

		StringBuilder sb = new StringBuilder();
		sb.append("<!DOCTYPE html>");
		sb.append("<head><title>");
		sb.append("查看图片");
		sb.append("</title>");
		sb.append("<style>html,body,div{width:100%;height:100%; margin:0px; padding:0px;}</style>");
		sb.append("</head><body>");
		// The screen width in pixels becomes the img width attribute. The height is left to the
		// picture's aspect ratio.
		Point s = DeviceUtils.getScreenSize(this);
		sb.append("<div style='text-align: center;' onclick='alert(\"finish\")' >");
		sb.append("<img width='" + s.x + "px'  src = \"");
		String style2 = "file:////" + picPath;
		sb.append(style2);
		sb.append("\"'  onclick='alert(\"finish\")' /></div>");
		sb.append("</body></html>");
		Logger.debug("-----------------------:" + sb.toString());
		// The base URL is the string form of a random number, and the image is loaded from the
		// file URL built above.
		web.loadDataWithBaseURL("" + Math.random(), sb.toString(),
				"text/html", "UTF-8", null);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.explorer_pic_tip:
			finish();
			break;

		default:
			break;
		}
	}

}
