/*
 * Loads a recharge page for the RechargeInfo amount into a WebView, using the request headers from
 * IBuyMgr, and waits for page script to report back through the "jobj" bridge. Both results post
 * finish_local_recharge, finish this screen and post recharge_finished. They then post a
 * notification chosen by comeFrom that carries the RechargeInfo, plus the message on failure.
 * MyWebclient shows a progress dialog while pages load. On the first load it keeps the dialog up
 * until a cashier login URL finishes. An empty URL or a load error shows a bundled error page, and
 * onDestroy refreshes the account from the server when online.
 */
package com.up366.mobile.activity.buy.recharge;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.umeng.analytics.MobclickAgent;
import com.up366.mobile.R;
import com.up366.mobile.activity.buy.BuyBaseActivity;
import com.up366.common.utils.NetworkStatus;
import com.up366.common.StringUtils;
import com.up366.common.log.Logger;
import com.up366.mobile.common.notification.NotificationCenter;
import com.up366.mobile.logic.ServiceMgr;
import com.up366.mobile.logic.account.IAccountMgr;
import com.up366.mobile.logic.buy.IBuyMgr;
import com.up366.mobile.logic.buy.RechargeInfo;
import com.up366.logic.common.logic.log.UMeng;

import java.util.HashMap;
import java.util.Map;

public class WebRechargeActivity extends BuyBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recharge_web_activity);
		getWindow().setGravity(Gravity.FILL_VERTICAL);
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		NotificationCenter.scanHandlers(this);
		initViewData();
		initWebView();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getClass().getSimpleName());
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getSimpleName());
		MobclickAgent.onPause(this);
	}
	private RechargeInfo rechargeInfo;
	private WebView recharge_webview;
	private String loadUrl = "";
	private String rechargeUrl = "";
	private void initViewData() {
		rechargeInfo = (RechargeInfo) getIntent().getSerializableExtra("rechargeInfo");
		// A missing extra gives 6, which later selects the userinfo notifications.
		comeFrom = getIntent().getIntExtra("comefrom",6);
	}

	private void initWebView() {
		recharge_webview = (WebView) findViewById(R.id.recharge_webview);
		recharge_webview.setVisibility(View.VISIBLE);
		setWebSetting(recharge_webview);
		// Page script calls jobj.phoneRechargeSuccess() or jobj.phoneRechargeFail(msg). This only
		// works because setWebSetting enabled JavaScript on the line before.
		recharge_webview.addJavascriptInterface(new BuyJavaScript(), "jobj");
		
		IBuyMgr buyMgr = ServiceMgr.getService(IBuyMgr.class);
		// The URL is built from getMoneyUp; an empty result shows the error page instead.
		rechargeUrl = buyMgr.getRechargeUrl(rechargeInfo.getMoneyUp());
		Map<String, String> headMap = buyMgr.getHeadersMap();
		if (StringUtils.isEmptyOrNull(rechargeUrl)) {
			loadErrorPage();
		} else {
			// Records that the first load is the recharge URL, which onPageFinished checks.
			loadUrl = rechargeUrl;
			recharge_webview.loadUrl(rechargeUrl, headMap);
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void setWebSetting(WebView webView) {

		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setUseWideViewPort(false);
		settings.setDomStorageEnabled(true);
		settings.setLoadWithOverviewMode(true);
		settings.setAppCacheEnabled(true);
		settings.setDefaultTextEncodingName("UTF-8");
		// This client keeps navigation inside this WebView and drives the progress dialog.
		webView.setWebViewClient(new MyWebclient());
		webView.setWebChromeClient(new WebChromeClient());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (NetworkStatus.getInstance().isConnected()) {
			ServiceMgr.getService(IAccountMgr.class).getMyAccountFromWeb(null);
		}
	}

	@SuppressWarnings("unused")
	public class BuyJavaScript {
		@JavascriptInterface
		public void phoneRechargeSuccess() {
			gotoSuccess();
		}

		@JavascriptInterface
		public void phoneRechargeFail(final String mes) {
			gotoFail(mes);
		}
	}

	private void gotoSuccess() {
		// Closes RechargeActivity first, before this screen finishes and the results are posted.
		NotificationCenter.post("finish_local_recharge", null);
		Map<String, String> umengMap = new HashMap<String, String>();
		umengMap.put("comeFrom",comeFrom == 1? "RECHARGE_FLIPBOOK":(comeFrom == 6? "RECHARGE_USERINFO":"RECHARGE_VCOURSE"));
		UMeng.newEventValue("recharge_success", umengMap, rechargeInfo.getMoneyUp());
		UMeng.buyLog(109, umengMap, rechargeInfo.getMoneyUp());
		// Used for any comeFrom other than 1 and 2, e.g. the default 6.
		String noti = "recharge_userinfo_success";
		switch (comeFrom) {
		case 1:
			noti = "recharge_flip_success";
			break;
		case 2:
			noti = "recharge_vcourse_success";
			break;
		default:
			break;
		}
		finish();
		NotificationCenter.post("recharge_finished", null);
		Intent intent = new Intent();
		intent.putExtra("rechargeInfo",rechargeInfo);
		NotificationCenter.post(noti, intent);
	}

	private void gotoFail(String mes) {
		NotificationCenter.post("finish_local_recharge", null);
		String noti = "recharge_userinfo_fail";
		switch (comeFrom) {
		case 1:
			noti = "recharge_flip_fail";
			break;
		case 2:
			noti = "recharge_vcourse_fail";
			break;
		default:
			break;
		}
		finish();
		NotificationCenter.post("recharge_finished", null);
		Intent intent = new Intent();
		// Passes the page-supplied failure text along under "msg".
		intent.putExtra("msg", mes);
		intent.putExtra("rechargeInfo",rechargeInfo);
		NotificationCenter.post(noti,intent);
	}

	class MyWebclient extends WebViewClient {
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			Logger.error("errorCode : " + errorCode + " description : " + description + "failingUrl:" + failingUrl);
			loadErrorPage();
			dismissProgressDilog();
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Opens every navigated URL in this same WebView. Returning true keeps the system from
			// handing the URL to another app.
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// The dialog is created once and then reused. It is not shown while finishing, and an
			// exception from show is only logged.
			if (progressDialog == null) {
				progressDialog = new ProgressDialog(WebRechargeActivity.this);
				progressDialog.setMessage("正在加载页面，请稍后...");
			}
			if (progressDialog != null && !progressDialog.isShowing() && !isFinishing()) {
				try {
					progressDialog.show();
				} catch (Exception e) {
					Logger.error("Recharge onPageStarted error" + e.getMessage());
				}
			}
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// While loadUrl still equals rechargeUrl, a finished page whose URL has neither
			// cashier login marker keeps the dialog up. Once one with a marker finishes, loadUrl
			// changes, so every later page dismisses the dialog at once. An empty url also reaches
			// the dismissal.
			if (!StringUtils.isEmptyOrNull(loadUrl) && loadUrl.equals(rechargeUrl)) {
				// keep the progress dialog up until the cashier login page has loaded
				if (!StringUtils.isEmptyOrNull(url) && 
						!url.contains("wapcashier_confirm_login") && !url.contains("wapcashier_login")) {
					return;
				}
				loadUrl = "wapcashier_confirm_login";
			}
			dismissProgressDilog();
		}
	}

	@Override
	protected void initContext() {
		curContext = this;
	}

	private int comeFrom;

	private void loadErrorPage() {
		// Loads the error page bundled in the app's assets.
		recharge_webview.loadUrl("file:///android_asset/error.html");
	}
}
