/*
 * Shows either one message or a recommendation page in a WebView, chosen by the intent's fromType:
 * 1 for a message, 2 for a recommendation. A message is marked read through IMessageMgr and its
 * HTML body is wrapped in a full-size page. A recommendation loads its URL directly. The
 * WebViewClient intercepts links starting with "vcourse", looks the course up locally and then on
 * the web, and opens the course detail or buy page. Turning to landscape hides the title bar and
 * switches to fullscreen.
 */
package com.up366.mobile.activity.message;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.up366.mobile.BaseActivity;
import com.up366.mobile.R;
import com.up366.mobile.activity.vcourse.coursedetail.BuyCourseDetailActivity;
import com.up366.mobile.activity.vcourse.coursedetail.CourseDetailActivity;
import com.up366.common.StringUtils;
import com.up366.mobile.common.task.Task;
import com.up366.mobile.common.task.TaskUtils;
import com.up366.mobile.logic.ServiceMgr;
import com.up366.mobile.logic.course.IVCourseMgr;
import com.up366.mobile.logic.course.Recommend;
import com.up366.mobile.logic.course.VCourseInfo;
import com.up366.mobile.logic.message.IMessageMgr;
import com.up366.mobile.logic.message.Messages;

import java.util.ArrayList;

@SuppressLint("SetJavaScriptEnabled")
public class MessageDetailActivity extends BaseActivity implements View.OnClickListener {
	private WebView web;
	private TextView title;
	private Messages messages;
	/**上个页面的类型*/
	private int fromType = 1;
	/**推荐*/
	private Recommend recommend;
	
	private TextView message_title;
	private TextView date;
	private View titleLayout;
	private View shadow_line;
	/**
	 * True until the first onPause; onPageStarted shows the progress dialog only while it is true.
	 */
	private boolean oncreate = true;

	WebViewClient client = new WebViewClient() {
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			if(oncreate)
				showProgressDialog();
		}
		
		@Override
		public void onPageFinished(WebView view, String url) {
			// The dialog is dismissed only while the WebView is actually on screen.
			if(view != null && view.isShown())
			   dismissProgressDilog();
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			dismissProgressDilog();
			// Failed loads are replaced by the bundled error page, with the wide viewport turned
			// off for it.
			view.getSettings().setUseWideViewPort(false);
			view.loadUrl("file:///android_asset/error.html");
		}
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if(StringUtils.isEmptyOrNull(url)){
				showToastMessage("请求地址不能为空!");
				return true;
			}
			// For "vcourse:1024" the id is "1024". The activity finishes right away while the
			// course lookup continues through its callbacks.
			if(url.startsWith("vcourse")){
				String uclass_id = url.substring(url.indexOf(":")+1);
				gotoActivity(uclass_id);
				finish();
				return true;
			}
			// Every other URL falls back to the default WebViewClient handling.
			return super.shouldOverrideUrlLoading(view, url);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_detail_content);
		
		//显示期间保持屏幕常亮
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		web = (WebView) findViewById(R.id.message_body);
		message_title = (TextView) findViewById(R.id.message_title);
		title = (TextView) findViewById(R.id.message_subject);
		date = (TextView) findViewById(R.id.message_sendtime);
		titleLayout = findViewById(R.id.titleBar);
		shadow_line = findViewById(R.id.shadow_line);
		findViewById(R.id.real_title_back).setOnClickListener(this);

		fromType = getIntent().getIntExtra("fromType", 1);
		if (fromType == 1) {
			// A single message is wrapped in a list because updateMarkRead takes a list, and it is
			// passed with a null callback.
			messages = (Messages) getIntent().getParcelableExtra("message");
			title.setText(messages.getSubject());
			date.setText(messages.getSendtime());
			IMessageMgr messageMgr = ServiceMgr.getService(IMessageMgr.class);
			ArrayList<Messages> messagesList = new ArrayList<Messages>();
			messagesList.add(messages);
			messageMgr.updateMarkRead(messagesList, null);
		} else if (fromType == 2) {
			recommend = (Recommend) getIntent().getSerializableExtra("recommend");
			title.setVisibility(View.GONE);
			date.setVisibility(View.GONE);
			message_title.setText("推荐详情");
		}
		
		// The progress dialog must exist before initWebView starts loading, because onPageStarted
		// shows it.
		initProgressDialog();
		initWebView();
		oncreate = true;
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getClass().getSimpleName());
		MobclickAgent.onResume(this);
	}

	private void initProgressDialog() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("努力加载中......");
	}

	@Override
	public void onPause() {
		super.onPause();
		// Clearing oncreate before reload means this and every later reload runs without the
		// progress dialog.
		oncreate = false;
		web.reload();
		MobclickAgent.onPageEnd(getClass().getSimpleName());
		MobclickAgent.onPause(this);
	}

	private void initWebView() {
		WebSettings browserSettings = web.getSettings();
		browserSettings.setJavaScriptEnabled(true);
		browserSettings.setDefaultTextEncodingName("UTF-8");
		
		//不支持缩放
		browserSettings.setSupportZoom(false);
		//隐藏原生态缩放控件
		browserSettings.setBuiltInZoomControls(false);
		//使用宽视口
		browserSettings.setUseWideViewPort(true);
		
		
		web.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				message_title.setText(title);
			}
		});
		
		web.setWebViewClient(client);
		
		if (fromType == 1) {
			String body = messages.getBody();
			// The body is inserted unchanged between body tags, and the style rule makes html and
			// body fill the whole WebView with no margin or padding.
			web.loadDataWithBaseURL(Math.random() + "", "<!DOCTYPE html><head><title>查看消息</title>" +
					"<style>" +
					"html,body{" +
					"width:100%;" +
					"height:100%; " +
					"margin:0px; " +
					"padding:0px;" +
					"}" +
					"</style>" +
					"</head><body>" +
					 body +
					  "</body></html>", "text/html", "UTF-8", null);
		} else if(fromType == 2){
			web.loadUrl(recommend.getUrl());
		}

	}
	
	@TargetApi(8)
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Other orientation values leave the title bar and fullscreen state untouched.
		if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
		{    
			titleLayout.setVisibility(View.GONE);
			shadow_line.setVisibility(View.GONE);
			setFullscreen(true);
		}
		else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
		{
			titleLayout.setVisibility(View.VISIBLE);
			shadow_line.setVisibility(View.VISIBLE);
			setFullscreen(false);
		}
		
		
	}
	
	/**
	 * Only FLAG_FULLSCREEN changes, and every other window flag is kept: with flags 0x480, on
	 * gives 0x480|0x400 = 0x480 and off gives 0x480&~0x400 = 0x80.
	 */
	private void setFullscreen(boolean on) {            
		Window win = getWindow();               
		WindowManager.LayoutParams winParams = win.getAttributes();          
		final int bits = WindowManager.LayoutParams.FLAG_FULLSCREEN;
		if (on) {                   
			winParams.flags |= bits;            
		} else {                 
			winParams.flags &= ~bits;            
		}            
		win.setAttributes(winParams);    
	}
	
	private void gotoActivity(final String uclass_id){
		if(StringUtils.isEmptyOrNull(uclass_id)){
			showToastMessage("跳转失败！！！课程id错误");
			return;
		}
		IVCourseMgr courseMgr = ServiceMgr.getService(IVCourseMgr.class);
		courseMgr.getCourseByUClassid(uclass_id, new IVCourseMgr.CourseInfoListener() {
			
			@Override
			public void onCourseResult(VCourseInfo vCourseInfo) {
				gotoDetail(vCourseInfo, uclass_id);
			}
		});
	}

	/**
	 * A null local result triggers a second lookup from the web; if that also returns null, only a
	 * toast is shown.
	 */
	private void gotoDetail(final VCourseInfo info, final String uclass_id) {
		if(info != null){
			skipActivity(info);
			return;
		} else {
			IVCourseMgr courseMgr = ServiceMgr.getService(IVCourseMgr.class);
			courseMgr.getDetailOfOneCourseFromWeb(uclass_id, new IVCourseMgr.CourseInfoListener() {
				
				@Override
				public void onCourseResult(VCourseInfo vCourseInfo) {
					if(vCourseInfo == null){
						showToastMessage("跳转失败，未找到该课程");
					}
					else
						skipActivity(vCourseInfo);
				}
			});
		}
	}

	private void skipActivity(final VCourseInfo info) {
		// The Intent is built and started inside a Task posted to the main executor from
		// TaskUtils.
		TaskUtils.getMainExecutor().post(new Task() {
			@Override
			public void run() throws Exception {
				//已购买进入课程详情，未购买进入购买页
				Class<?> targetClass = info.getHasBuy() == 1 ? CourseDetailActivity.class : BuyCourseDetailActivity.class;
				Intent intent = new Intent(MessageDetailActivity.this, targetClass);
				intent.putExtra("VCourseInfo", info);
				startActivity(intent);
			}
		});

	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.real_title_back:
			this.finish();
			break;
		}
	}
}
