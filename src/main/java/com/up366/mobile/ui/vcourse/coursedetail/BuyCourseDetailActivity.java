/*
 * Shows one course's detail screen: title, price, like count and the course picture, which is
 * drawn as an HTML page inside a WebView. It also lets the user like the course or start a
 * purchase. onCreate reads the course from the Intent before anything reads it, then fills the
 * views, shows a bundled default picture and asks for the real one. The activity is registered on
 * the event bus from onCreate to onDestroy. Over the bus it receives ImageEvent when the picture
 * is downloaded and BuyResult when a purchase ends; a matching purchase updates the stored course,
 * opens it and closes this screen.
 */
package com.up366.mobile.ui.vcourse.coursedetail;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import com.up366.common.bitmap.BitmapMgr;
import com.up366.common.bus.ImageEvent;
import com.up366.common.log.Logger;
import com.up366.common.task.Task;
import com.up366.common.task.TaskUtils;
import com.up366.common.utils.BitmapUtil;
import com.up366.common.utils.EventBusUtils;
import com.up366.common.utils.FileUtils;
import com.up366.common.utils.JumperUtils;
import com.up366.common.utils.NetworkStatus;
import com.up366.common.StringUtils;
import com.up366.mobile.R;
import com.up366.mobile.common.event_bus.BuyCourseSuccess;
import com.up366.mobile.common.event_bus.BuyResult;
import com.up366.mobile.logic.http.HttpMgrUtils;
import com.up366.mobile.db.model.mine.Product;
import com.up366.mobile.db.model.vkinfo.VCourseInfo;
import com.up366.mobile.logic.callback.CommonCallBack;
import com.up366.logic.common.logic.log.UMeng;
import com.up366.mobile.logic.mine.authlogin.IAuthMgr;
import com.up366.mobile.logic.service.ContextMgr;
import com.up366.mobile.logic.vcourse.IVCourseMgr;
import com.up366.mobile.logic.vcourse.VCourseFileUtils;
import com.up366.mobile.ui.account.buy.BuyActivity;
import com.up366.mobile.ui.base.BaseActivity;
import com.up366.mobile.ui.mine.login.LoginActivity;
import com.up366.mobile.ui.vcourse.select.CourseUtils;

import java.io.File;
import java.util.HashMap;

@ContentView(R.layout.buy_course_detail_activity)
public class BuyCourseDetailActivity extends BaseActivity {

	/**
	 * Deserialized from the "VCourseInfo" Intent extra in initData; every other method reads it,
	 * so initData must run first.
	 */
	private VCourseInfo courseInfo;
	@ViewInject(R.id.vcourse_img)
	private WebView vcourse_web;
	@ViewInject(R.id.dian_zan)
	private TextView dian_zan;
	// 服务
	private IVCourseMgr courseMgr;
	@ViewInject(R.id.buy_vcourse_title)
	private TextView buy_vcourse_title;
	@ViewInject(R.id.vcourse_price)
	private TextView vcourse_price;
	@ViewInject(R.id.vcourse_buy)
	private Button vcourse_buy;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBusUtils.register(this);
		ViewUtils.inject(this);
		initData();
		initViewData();
		initWebView();
		// 先显示默认课程图片
		loadImage("android_asset/kechengmorentupian.png");
		// 下载默认课程图片 如果本地已经有了就会显示
		downLoadCoursePic(1);
		courseMgr = ContextMgr.getService(IVCourseMgr.class);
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

	@Override
	protected void onDestroy() {
		EventBusUtils.unregister(this);
		super.onDestroy();
	}

	/**
	 * 在界面上显示数据
	 */
	private void initViewData() {
		buy_vcourse_title.setText(courseInfo.getClassName());
		// A price of -1 shows a loading text and 0 shows a free text; any other value is shown
		// after a ￥ sign and followed by 元.
		vcourse_price.setText(courseInfo.getPrice() == -1 ? "获取中" : courseInfo.getPrice() == 0 ? "免费" : "￥" + courseInfo.getPrice() + " 元");
		showdianzan();
	}

	/**
	 * 显示 点赞 被赞的数量
	 */
	private void showdianzan() {
		// The liked list is one string of course ids; an empty or null one is replaced by "-1" so
		// the search below still runs on text.
		String linkeList = ContextMgr.getService(IVCourseMgr.class).getMyLikedList();
		if (StringUtils.isEmptyOrNull((linkeList)))
			linkeList = "-1";
		// Looks for the course id as a whole token, with no word character or hyphen next to it:
		// id "12" matches in "5,12,30" but not in "112" or "12-3".
		if (java.util.regex.Pattern.compile("(?<![\\w-])" + java.util.regex.Pattern.quote(courseInfo.getUclassId()) + "(?![\\w-])").matcher(linkeList).find()) {
			Drawable drawable = getResources().getDrawable(R.drawable.zan_sel);
			// setCompoundDrawables draws with the drawable's own bounds, so they are set to its
			// size first, or the icon would not show.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			dian_zan.setCompoundDrawables(drawable, null, null, null);// 设置左图标
			// The tag holds the liked state as a Boolean; changeLike reads it to refuse a second
			// like.
			dian_zan.setTag(true);
		} else {
			dian_zan.setTag(false);
			Drawable drawable = getResources().getDrawable(R.drawable.zan);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			dian_zan.setCompoundDrawables(drawable, null, null, null);// 设置左图标
		}
		dian_zan.setText(String.valueOf(courseInfo.getLikedCount()));
	}

	private void initData() {
		courseInfo = (VCourseInfo) getIntent().getSerializableExtra("VCourseInfo");
	}

	@OnClick({ R.id.vcourse_title_back, R.id.vcourse_buy, R.id.dian_zan })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.vcourse_title_back: // 返回
			finish();
			break;
		case R.id.dian_zan: // 点赞
			changeLike();
			break;
		case R.id.vcourse_buy: // 立即购买
			// The button stays disabled for 5000 ms, so quick repeated taps cannot open several
			// purchase screens.
			vcourse_buy.setEnabled(false);
			gotoBuyVcourse();
			TaskUtils.postMainTaskDelay(new Task() {
				@Override
				public void run() throws Exception {
					vcourse_buy.setEnabled(true);
				}
			}, 5000);
			break;
		}
	}

	/**
	 * 点赞业务处理
	 */
	private void changeLike() {
		// The checks run in order: login, then the already-liked tag, then network; only when all
		// pass is a request sent.
		if (!ContextMgr.getService(IAuthMgr.class).getAuthInfo().isAuthed())
			showToastMessage("请先登录!!!");
		else if ((Boolean) dian_zan.getTag()) {
			showToastMessage("您已经点过赞!!!");
		} else if (!NetworkStatus.isConnected()) {// 网络未连接
			showToastMessage("网络未连接！！！");
		} else {
			// The button stays disabled and the progress dialog shows until the callback arrives;
			// the button is re-enabled whether or not the request worked.
			dian_zan.setEnabled(false);
			showProgressDialog();
			ContextMgr.getService(IVCourseMgr.class).updateLikedCourseCountFromWeb(courseInfo, new CommonCallBack<String>() {
				public void onResult(int code, String info) {
					dismissProgressDilog();
					switch (code) {
					case 0: // 点赞更新成功
						// Code 0 means the server update worked; showdianzan re-reads the liked
						// list and count and shows the new state. Any other code shows the
						// returned message.
						showdianzan();
						break;
					default:
						showToastMessage(info);
						break;
					}
					dian_zan.setEnabled(true);
				}
			});
		}
	}

	/**
	 * 跳转到购买微课页面
	 */
	private void gotoBuyVcourse() {
		if (!ContextMgr.getService(IAuthMgr.class).getAuthInfo().isAuthed()) {// 未登录
			showToastMessage("请先登录...");
			JumperUtils.JumpTo(this, LoginActivity.class);
		} else {
			// No purchase screen is opened unless an order address is set up under this key.
			String serviceaddress = HttpMgrUtils.getServiceAddress("getMobileCreateOrderUrl_AZV10");
			if (StringUtils.isEmptyOrNull(serviceaddress)) {
				showToastMessage("购买地址为空,请稍后再试...");
			} else {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("courseId", courseInfo.getUclassId());
				map.put("courseName", courseInfo.getClassName());
				// Both analytics calls send the course id and name; the first takes the price cast
				// to int.
				UMeng.newEventValue("click_buy_course", map, (int) courseInfo.getPrice());
				UMeng.buyLog(106, map, courseInfo.getPrice());
				Intent activity = new Intent(this, BuyActivity.class);
				Product product = new Product();
				// spid "10" is the same value the BuyResult handler checks for, so only purchases
				// started here close this screen.
				product.setSpid("10");
				product.setProductId(courseInfo.getProductId());
				product.setProduct_name(courseInfo.getClassName());
				product.setProduct_price(courseInfo.getPrice());
				activity.putExtra("product", product);
				startActivity(activity);
			}
		}
	}

	private void initWebView() {
		WebSettings browserSettings = vcourse_web.getSettings();
		browserSettings.setDefaultTextEncodingName("UTF-8");
		browserSettings.setSupportZoom(false);
		browserSettings.setBuiltInZoomControls(false);
	}

	private void loadImage(String picPath) {
		String picturePath = "file:///" + picPath;
		String html = "<!DOCTYPE html>" + "<head>" + "<title>课程</title>" + "<style>html,body,div{width:100%;height:100%; margin:0px; padding:0px;}</style>" + "</head>" + "<body><div style='text-align: center;' >" + "<img width='100%'  src = \"" + picturePath
				+ "\"' /></div>" + "</body>" + "</html>";
		// Each call passes a different random-number string as the base URL.
		vcourse_web.loadDataWithBaseURL("" + Math.random(), html, "text/html", "UTF-8", null);
	}

	/**
	 * 下载课程图片
	 */
	private void downLoadCoursePic(int flag) {
		// If the picture is already in the disk cache it is shown at once. BitmapMgr is asked to
		// load it either way, and the result comes back as an ImageEvent.
		String coursePath = VCourseFileUtils.getAttachUrl(courseInfo, flag);
		File fileFromDiskCache = BitmapMgr.getBitmapFileFromDiskCache(coursePath);
		if (fileFromDiskCache != null && fileFromDiskCache.exists()) {
			loadImage(fileFromDiskCache.getAbsolutePath());
		}
		BitmapMgr.loadImage(coursePath);
	}

	// 监听请求
	public void onEventMainThread(ImageEvent event) {
		// Status 0 marks a finished load. Only a URI equal to this course's flag-1 picture URL is
		// used, so events for other images are ignored.
		if (event.getStatus() == 0) {
			Logger.debug("BBBBB - ImageEvent onEventMainThread success:" + event.getUri());
			String uri = event.getUri();
			if (!StringUtils.isEmptyOrNull(uri)) {
				String coursePath = VCourseFileUtils.getAttachUrl(courseInfo, 1);
				if (uri.equals(coursePath)) {
					File fileFromDiskCache = BitmapMgr.getBitmapFileFromDiskCache(coursePath);
					if (fileFromDiskCache != null && fileFromDiskCache.exists()) {
						// A cached file that is not a valid picture is deleted rather than shown,
						// so the default picture stays.
						if (BitmapUtil.isPicture(fileFromDiskCache)) {
							loadImage(fileFromDiskCache.getAbsolutePath());
						} else {
							FileUtils.deleteFile(fileFromDiskCache);
						}
					}
				}
			}
		}
	}

	public void onEventMainThread(BuyResult event) {
		switch (event.getCode()) {
		// Only code 21 is handled, and only for a product with spid "10" and this course's product
		// id.
		case 21:
			Product info = event.getProduct();
			if (info != null && courseInfo != null && "10".equals(info.getSpid()) && info.getProductId() == courseInfo.getProductId()) {
				// The bought and delete flags are saved through the course manager before the
				// course is opened. BuyCourseSuccess is posted, details are refreshed from the web
				// and the screen closes.
				courseInfo.setHasBuy(1);
				courseInfo.setHasDelete(1);
				courseMgr.updateHasBuy(courseInfo);
				courseMgr.updateHasDelete(courseInfo);
				courseInfo.setDownState(0);
				CourseUtils.onClickCourseListItem(this, courseInfo);
				EventBusUtils.post(new BuyCourseSuccess(courseInfo));
				courseMgr.getDetailOfOneCourseFromWeb(courseInfo.getUclassId());
				finish();
			}
			break;
		}

	}
}
