/*
 * Shows one course's title, price, like count and picture, and lets the user buy or like it. The
 * course arrives as the "VCourseInfo" serializable extra. onCreate runs in a set order: views are
 * found first, then initData reads the course, and only then can initViewData fill the views. The
 * web view gets a default asset image before downLoadCoursePic swaps in the cached or downloaded
 * picture. Methods annotated with NotificationHandler are registered in onCreate and cleared in
 * onDestroy. They close the screen on logout or login result, pass on recharge results, and after
 * a purchase of this course record it as bought and start its video download.
 */
package com.up366.mobile.activity.vcourse.coursedetail;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.up366.mobile.R;
import com.up366.mobile.activity.buy.BuyBaseActivity;
import com.up366.common.utils.NetworkStatus;
import com.up366.common.StringUtils;
import com.up366.mobile.common.utils.ToastUtils;
import com.up366.mobile.common.download.IDownloadMgr;
import com.up366.mobile.common.notification.NotificationCenter;
import com.up366.mobile.common.notification.NotificationHandler;
import com.up366.mobile.common.task.Task;
import com.up366.mobile.common.task.TaskUtils;
import com.up366.mobile.logic.ServiceMgr;
import com.up366.mobile.logic.auth.IAuthMgr;
import com.up366.mobile.logic.buy.ProductCovertUtils;
import com.up366.mobile.logic.buy.ProductInfo;
import com.up366.mobile.logic.buy.RechargeInfo;
import com.up366.mobile.logic.course.IVCourseMgr;
import com.up366.mobile.logic.course.VCourseFileUtils;
import com.up366.mobile.logic.course.VCourseInfo;
import com.up366.mobile.logic.log.UMeng;
import com.up366.mobile.logic.storage.IStorageMgr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BuyCourseDetailActivity extends BuyBaseActivity implements
		View.OnClickListener {

	private TextView buy_vcourse_title; // 课程名称
	private TextView vcourse_price; // 课程价格
	private Button vcourse_buy; // 购买按钮
	private WebView vcourse_web; // 课程美图

	private VCourseInfo courseInfo;
	private TextView dian_zan;
	private IVCourseMgr courseMgr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers this activity's NotificationHandler methods. The matching clearHandlers call
		// in onDestroy removes them.
		NotificationCenter.scanHandlers(this);
		setContentView(R.layout.buy_course_detail_activity);
		initView();
		initData();
		initViewData();
		initWebView();
		// The bundled default picture is shown first, so the web view is not blank while the real
		// picture is looked up or downloaded.
		loadImage("android_asset/kechengmorentupian.png");
		downLoadCoursePic(1);
		// courseMgr is assigned here, and loadPriceFromWeb reads it, so the price request must
		// come after this line.
		courseMgr = ServiceMgr.getService(IVCourseMgr.class);
		// 从网络获取课程价格
		loadPriceFromWeb();
	}

	// 价格未知或为0时从网络获取课程价格
	private void loadPriceFromWeb() {
		// courseInfo is null when the extra is missing. A price of -1 is shown as pending and 0 as
		// free. The manager gets a one-element list, and this method does not apply any result
		// itself.
		if (courseInfo != null && courseInfo.getPrice() <= 0) {
			List<VCourseInfo> courseInfos = new ArrayList<VCourseInfo>();
			courseInfos.add(courseInfo);
			courseMgr.loadVcoursesPriceFromWeb(courseInfos);
		}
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

	@Override
	protected void onDestroy() {
		NotificationCenter.clearHandlers(this);
		super.onDestroy();
	}

	private void initViewData() {
		buy_vcourse_title.setText(courseInfo.getClassName());
		// -1 shows "获取中" and 0 shows "免费". Any other price is shown in its default string form
		// between "￥" and " 元".
		vcourse_price.setText(courseInfo.getPrice() == -1 ? "获取中"
				: courseInfo.getPrice() == 0 ? "免费"
						: "￥" + courseInfo.getPrice() + " 元");
		vcourse_buy.setOnClickListener(this);
		showdianzan();
	}

	/**
	 * Sets the like icon and count from the liked list. The Boolean tag stored on dian_zan is what
	 * the like click handler checks to refuse a second like. It runs again after a successful like
	 * to refresh both.
	 */
	private void showdianzan() {
		String linkeList = ServiceMgr.getService(IVCourseMgr.class)
				.getMyLinkedList();
		// An empty list becomes "-1" so the lookup always gets a string; the match is by
		// whole id, not by substring.
		if (StringUtils.isEmptyOrNull(linkeList)) {
			linkeList = "-1";
		}
		if (containsId(linkeList, courseInfo.getUclassId())) {
			Drawable drawable = getResources().getDrawable(R.drawable.zan_sel);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			dian_zan.setCompoundDrawables(drawable, null, null, null);// 设置图片在文本框左边
			dian_zan.setTag(true);
		} else {
			dian_zan.setTag(false);
			Drawable drawable = getResources().getDrawable(R.drawable.zan);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			dian_zan.setCompoundDrawables(drawable, null, null, null);// 设置图片在文本框左边
		}
		// The count shown is whatever courseInfo holds at the time of the call.
		dian_zan.setText(String.valueOf(courseInfo.getRecommendCount()));
	}

	/**
	 * Finds id as a whole token: a hit counts only if the characters just before and after it are
	 * not letters or digits. Example: list "1234,56" with id "23" finds index 1, but the preceding
	 * '1' is a digit. The search moves on from index 2, finds nothing, and returns false. Moving
	 * the start to idx + 1 lets overlapping occurrences still be tried.
	 */
	private static boolean containsId(String list, String id) {
		int from = 0;
		int idx;
		while ((idx = list.indexOf(id, from)) >= 0) {
			int end = idx + id.length();
			boolean startOk = idx == 0
					|| !Character.isLetterOrDigit(list.charAt(idx - 1));
			boolean endOk = end == list.length()
					|| !Character.isLetterOrDigit(list.charAt(end));
			if (startOk && endOk) {
				return true;
			}
			from = idx + 1;
		}
		return false;
	}

	private void initData() {
		// initViewData and downLoadCoursePic use courseInfo without a null check, so this extra is
		// required for the screen to open.
		courseInfo = (VCourseInfo) getIntent()
				.getSerializableExtra("VCourseInfo");
	}

	private void initView() {

		buy_vcourse_title = (TextView) findViewById(R.id.buy_vcourse_title);
		vcourse_price = (TextView) findViewById(R.id.vcourse_price);
		vcourse_buy = (Button) findViewById(R.id.vcourse_buy);
		vcourse_web = (WebView) findViewById(R.id.vcourse_img);
		dian_zan = (TextView) findViewById(R.id.dian_zan);
		// Must come after dian_zan is found, because addClickEvent attaches its listener to that
		// view.
		addClickEvent();

		findViewById(R.id.vcourse_title_back).setOnClickListener(this);
	}

	@NotificationHandler(name = "buy_vcourse_success")
	private void handleBuySuccesss(Intent notificationBuySuccess) {
		ProductInfo productInfo = (ProductInfo) notificationBuySuccess
				.getSerializableExtra("product");
		if (productInfo != null && courseInfo != null) {
			if ("10".equals(productInfo.getSpid())) {
				if (!StringUtils.isEmptyOrNull(productInfo.getProductId())
						&& productInfo.getProductId().equals(
								String.valueOf(courseInfo.getProductId()))) {
					courseInfo.setHasBuy(1);
					courseInfo
							.setHasDelete(1);
					ServiceMgr.getService(IStorageMgr.class)
							.getVCourseStorage().updateHasBuy(courseInfo);
					ServiceMgr.getService(IStorageMgr.class)
							.getVCourseStorage().updateHasDelete(courseInfo);
					finish();
					if (StringUtils.isEmptyOrNull(courseInfo.getSourceUrl())) {
						showToastMessage("视频地址为空，暂时不能下载");
					} else if (!NetworkStatus.getInstance().isConnected()) {
						showToastMessage("请连接网络...");
					} else {
						courseInfo.setDownState(1);
						ServiceMgr.getService(IStorageMgr.class)
								.getVCourseStorage().saveVCourseInfo(courseInfo);
						ServiceMgr.getService(IVCourseMgr.class)
								.toDownloadCourseVideo(courseInfo);
					}
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.vcourse_title_back:
			finish();
			break;
		case R.id.vcourse_buy:
			// 防止意外触发, 先取消点击, 然后5秒后再设置点击
			vcourse_buy.setOnClickListener(null);
			gotoBuyVcourse();
			TaskUtils.getMainExecutor().postDelayed(new Task() {

				@Override
				public void run() throws Exception {
					vcourse_buy.setOnClickListener(BuyCourseDetailActivity.this);
				}
			}, 5000);
			break;
		default:
			break;
		}
	}

	/**
	 * Logs a buy-click event with the course id and name, using the price cast to int as the event
	 * value. It also writes a buy log with the full price, then converts the course to a
	 * ProductInfo and passes it to buyProduct from BuyBaseActivity.
	 */
	private void gotoBuyVcourse() {
		HashMap<String, String> eventMap = new HashMap<String, String>();
		eventMap.put("courseId", courseInfo.getUclassId());
		eventMap.put("courseName", courseInfo.getClassName());
		UMeng.newEventValue("click_buy_course", eventMap,
				(int) courseInfo.getPrice());
		UMeng.buyLog(106, eventMap, courseInfo.getPrice());
		ProductInfo productInfo = ProductCovertUtils.covertToProduct(courseInfo);
		buyProduct(productInfo);
	}

	/**
	 * flag selects which picture's path and URL are used, and only flag 1 is shown in the web
	 * view. A picture already on disk is loaded at once. Otherwise it is downloaded only when
	 * online, then loaded on success or reported with a toast on failure. When offline nothing
	 * happens, so the default image stays.
	 */
	private void downLoadCoursePic(final int flag) {
		final String courseImg = VCourseFileUtils
				.getCoursePicPath(courseInfo, flag);
		String courseImgUrl = VCourseFileUtils.getAttachUrl(courseInfo, flag);
		if (VCourseFileUtils.isCoursePicExists(courseInfo, flag)) {
			switch (flag) {
			case 1:
				loadImage(courseImg);
				break;
			default:
				break;
			}
			return;
		} else {
			if (NetworkStatus.getInstance().isConnected()) {
				ServiceMgr.getService(IDownloadMgr.class).downloadImage(
						courseImgUrl, courseImg,
						new IDownloadMgr.DownLoadPictureResult() {

							@Override
							public void onResult(String imageUrl,
									String filePath, boolean isSuccess) {
								if (isSuccess) {
									switch (flag) {
									case 1:
										loadImage(courseImg);
										break;
									default:
										break;
									}
								} else {
									showToastMessage("图片下载失败.....");
								}

							}
						});
			}
		}
	}

	/**
	 * A logout and a login result both close this screen.
	 */
	@NotificationHandler(name = "AuthLogoutNotification")
	private void handleLogout(Intent intent) {
		finish();
	}

	@NotificationHandler(name = "AuthResultNotification")
	private void handleLoginSuccess(Intent intent) {
		finish();
	}

	@Override
	protected void initContext() {
		curContext = this;
	}

	@SuppressWarnings("deprecation")
	private void initWebView() {
		WebSettings browserSettings = vcourse_web.getSettings();
		browserSettings.setDefaultTextEncodingName("UTF-8");
		browserSettings.setSupportZoom(false);
		browserSettings.setBuiltInZoomControls(false);
	}

	private void loadImage(String picPath) {
		String stylePre = "<!DOCTYPE html><head><title>课程</title>"
				+ "<style>html,body,div{width:100%;height:100%; margin:0px; padding:0px;}</style>"
				+ "</head><body><div style='text-align: center;' >";
		String style = "<img width='100%'  src = \"";
		String stylePic = "file:///" + picPath;
		String stylePtn = "\"' " + "/></div>";
		String styles = style + stylePic;
		String style2 = stylePre + styles + stylePtn + "</body></html>";
		vcourse_web.loadDataWithBaseURL("" + Math.random(), style2,
				"text/html", "UTF-8", null);
	}

	@NotificationHandler(name = "recharge_vcourse_success")
	private void hasRechargeSuccess(Intent intent) {
		// Both recharge handlers pass the notification's payload to the display methods of
		// BuyBaseActivity.
		RechargeInfo chInfo = (RechargeInfo) intent
				.getSerializableExtra("rechargeInfo");
		showRechargeSuccess(chInfo);
	}

	@NotificationHandler(name = "recharge_vcourse_fail")
	private void hasRechargeFail(Intent intent) {
		String mes = intent.getStringExtra("msg");
		showRechargeFail(mes);
	}

	private void addClickEvent() {

		dian_zan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The checks run in this order: logged in, not already liked according to the tag
				// set by showdianzan, then network. Only when all pass is the button disabled and
				// a progress dialog shown until the callback.
				if (!ServiceMgr.getService(IAuthMgr.class).getAuthInfo()
						.isAuthed()) {
					showToast("请先登录!!!");
				} else if ((boolean) dian_zan.getTag()) {
					showToast("您已经点过赞!!!");
				} else if (!NetworkStatus.getInstance().isConnected()) {
					showToast("网络未连接！！！");
				} else {
					dian_zan.setEnabled(false);
					showProgressDialog();

					ServiceMgr.getService(IVCourseMgr.class)
							.updateLikedCourseCountFromWeb(courseInfo,
									new IVCourseMgr.CallBack() {

										@Override
										public void onResult(int resultCode) {

											dismissProgressDilog();
											// -3 reports a network error, and -1 falls through to
											// the success branch. Every branch reaches the line
											// that re-enables the button.
											switch (resultCode) {
											case -3:
												showToast("网络错误,推荐失败!");
												break;
											case -1:
												// 与成功同样处理
											case 1:
												showToast("恭喜您，点赞成功");
												// 更新推荐后的State以及count值
												showdianzan();

												// Broadcasts ClickLikeCourse with no payload, so
												// other registered screens can react to the new
												// like.
												NotificationCenter
														.post("ClickLikeCourse", null);

												break;
											default:
												showToast("出错了,推荐失败!");
												break;
											}
											dian_zan.setEnabled(true);
										}

									});
				}

			}

			private void showToast(String text) {
				ToastUtils.showToastMessage(text);
			}
		});
	}

}
