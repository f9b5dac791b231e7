/*
 * Shows a web report for one class, chapter and paper in a WebView. onCreate binds the views and
 * creates the loading dialog. initData then reads the class id from the signed-in student and the
 * chapter and paper ids from the intent extras. Only after that does initWebView build the URL
 * from those fields and load it, so this order matters. The WebViewClient shows the dialog when a
 * page starts, hides it when a visible page finishes, and loads a bundled error page on failure.
 * Landscape hides the title bar and shadow line and goes fullscreen, while portrait restores them.
 */
package com.up366.mobile.ui.flipbook.report;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.umeng.analytics.MobclickAgent;
import com.up366.common.log.Logger;
import com.up366.mobile.R;
import com.up366.mobile.common.config.LoadConfig;
import com.up366.mobile.common.utils.file.EncryptFile;
import com.up366.mobile.logic.mine.authlogin.IAuthMgr;
import com.up366.mobile.logic.service.ContextMgr;
import com.up366.mobile.ui.base.BaseActivity;

@SuppressLint("SetJavaScriptEnabled")
public class ReportDetailActivity extends BaseActivity implements OnClickListener {

	private WebView web;
	private View titleLayout;
	/**
	 * Read from config key "report_base_url" and passed through EncryptFile.decryptorString when
	 * the object is created, before onCreate; the ids are appended with "&", so this value must
	 * already carry a query string.
	 */
	private String baseUrl = EncryptFile.decryptorString(LoadConfig.getInstance().loadDataFromConfig("report_base_url"));
	private View shadow_line;
	private String classId;
	private String chapterId;
	private String paperId;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.report_detail_content);
		// Keeps the screen on while this activity's window is showing.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		web = (WebView) findViewById(R.id.report_body);
		findViewById(R.id.real_title_back).setOnClickListener(this);
		titleLayout = findViewById(R.id.titleBar);
		shadow_line = findViewById(R.id.shadow_line);
		initProgressDialog();
		initData();
		initWebView();
	}
	
	private void initData() {
		// A missing chapterId or paperId extra is null, which string concatenation writes into the
		// URL as the text null.
		classId = String.valueOf(ContextMgr.getService(IAuthMgr.class).getStudentInfo().getClassId());
		chapterId = getIntent().getStringExtra("chapterId");
		paperId = getIntent().getStringExtra("paperId");
		
	}

	@Override
	public void onResume() {
		super.onResume();
		// Analytics page tracking by simple class name, paired with onPageEnd in onPause.
		MobclickAgent.onPageStart(getClass().getSimpleName());
		MobclickAgent.onResume(this);
	}
	
	private void initProgressDialog() {
		progressDialog= new ProgressDialog(this);
		progressDialog.setMessage("努力加载中......");
	}
	
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getSimpleName());
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Field initializer, so the client exists before onCreate and initWebView attach it.
	 */
	WebViewClient client = new WebViewClient(){
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			showProgressDialog();
		}
		@Override
		public void onPageFinished(WebView view, String url) {
			//下面这句是用来过滤多次跳转;由于第一次加载的时候是空的,所以不能直接显示出来
		    if(view != null && view.isShown()){
		        // If the view is not shown, the dialog stays up until a later page finish or an
		        // error dismisses it.
		        dismissProgressDilog();
	        }
		};
		
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			dismissProgressDilog();
			// Turns off the wide viewport set in initWebView so the local error page lays out at
			// screen width.
			view.getSettings().setUseWideViewPort(false);
	        view.loadUrl("file:///android_asset/error.html");
		};
	};
	
	private void initWebView(){
		WebSettings browserSettings = web.getSettings();
		browserSettings.setJavaScriptEnabled(true);//设置可以执行js代码
		browserSettings.setDefaultTextEncodingName("UTF-8");
		browserSettings.setSupportZoom(true);//设置支持放大缩小
		browserSettings.setBuiltInZoomControls(true);//设置支持手势感应
		// Pages get a wide viewport, and zoom is enabled above, so wide reports can be scaled by
		// the user.
		browserSettings.setUseWideViewPort(true);
		web.setWebChromeClient(new WebChromeClient(){
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
			};
		});
		web.setWebViewClient(client);
		// For example, classId 12, chapter c1 and paper p1 append
		// "&classId=12&chapterId=c1&paperId=p1" to baseUrl.
		String url = baseUrl + "&classId="+ classId + "&chapterId="
				+ chapterId + "&paperId="+paperId;
		Logger.debug("RRRRR - report url:"+url);
		web.loadUrl(url);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The title bar's back button closes the activity.
		case R.id.real_title_back:
			finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	@TargetApi(Build.VERSION_CODES.FROYO)
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Only landscape and portrait are handled; any other orientation value leaves the title
		// bar and fullscreen state as they were.
		if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
			titleLayout.setVisibility(View.GONE);
			shadow_line.setVisibility(View.GONE);
			setFullscreen(true);
		}else if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
			titleLayout.setVisibility(View.VISIBLE);
			shadow_line.setVisibility(View.VISIBLE);
			setFullscreen(false);
		}
	}
	
	private void setFullscreen(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_FULLSCREEN;
		// Sets or clears only the fullscreen bit, keeping the other window flags, and
		// setAttributes applies the change.
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}
}
