/*
 * Runs the app's start-up work. It starts analytics, sets the file upload credentials, starts the
 * background service, fades in the splash image and, with a network present, logs in and asks for
 * course data. After a delay SplashTask opens the main screen, adds the guide pager on the first
 * launch, and finishes the splash. onDestroy removes the pending SplashTask, so leaving early does
 * not open any screen.
 */
package com.up366.mobile.ui.welcome;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;
import com.up366.common.file.FileUplaodMgr;
import com.up366.common.log.Logger;
import com.up366.common.task.Task;
import com.up366.common.task.TaskUtils;
import com.up366.common.utils.NetworkStatus;
import com.up366.common.PackageUtils;
import com.up366.mobile.R;
import com.up366.mobile.Up366Application;
import com.up366.mobile.service.Up366Service;
import com.up366.mobile.common.config.LoadConfig;
import com.up366.mobile.common.utils.PreferenceUtils;
import com.up366.mobile.common.utils.file.EncryptFile;
import com.up366.mobile.common.utils.file.FileHelper;
import com.up366.mobile.logic.mine.authlogin.IAuthMgr;
import com.up366.mobile.logic.service.ContextMgr;
import com.up366.mobile.logic.vcourse.IVCourseMgr;
import com.up366.mobile.logic.versionupgrade.UninstallClean;
import com.up366.mobile.ui.MainVKActivity;

@ContentView(R.layout.splash_activity_content)
public class SplashActivity extends Activity {
	@ViewInject(R.id.imageView)
	private ImageView imageView;
	private IVCourseMgr courseMgr;
	private final Handler splashHandler = new Handler();
	private final Runnable splashTask = new SplashTask();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		// Analytics has to be configured here, before onResume reports the page start.
		initUmeng();
		//初始化文件上传参数
		initUploadParams();
		// 启动服务
		Intent intent = new Intent(this, Up366Service.class);
		startService(intent);

		// 卸载后清除配置文件
		if (!UninstallClean.getInstallState()) {
			UninstallClean.updateInstallState();
			splashHandler.postDelayed(splashTask, 4000);
			deleteOldVersionDbFiles();
		} else
		{
			splashHandler.postDelayed(splashTask, 2000);
		}
		
		// The image is set 100 ms after onCreate and then faded in from code.
		TaskUtils.postMainTaskDelay(new Task() {
			@Override
			public void run() {
				imageView.setImageResource(R.drawable.splash_bg);
				Animation animation = AnimationUtils.loadAnimation(SplashActivity.this, R.anim.fade_in);     
				imageView.startAnimation(animation);
			}
		}, 100);
		
		// checkVideo runs as a global task instead of inside onCreate.
		TaskUtils.postGlobleTask(new Task() {
			@Override
			public void run() throws Exception {
				EncryptFile.checkVideo();
			}
		});
		// 如果网络可用，设置默认推荐科目,获取课程数据
		if (NetworkStatus.isConnected()) {
			ContextMgr.getService(IAuthMgr.class).autoLogin();
			courseMgr = ContextMgr.getService(IVCourseMgr.class);
			courseMgr.getDictOfSubjectFromWeb();
			courseMgr.getAllRecommendCourseFromWeb();
			courseMgr.getListDataOfMyCourseFromWeb();
			courseMgr.getListDataOfMyCollectedCourseFromWeb();
			courseMgr.getListDataOfMyLikedCourseFromWeb();
			courseMgr.getRecommendAdsFromWeb();
		}
	}
	
	/**
	 * Each value comes from the config decrypted by getConfig. The server URL is set before the
	 * bucket credentials.
	 */
	private void initUploadParams(){
		String fileServerUrl = getConfig("SERVER_URL");
		String appKey = getConfig("APPKEY");
		String appSecretKey = getConfig("SECRET");
		String bucketId = getConfig("BUTCKET");
		FileUplaodMgr.initServerUrl(fileServerUrl);
		FileUplaodMgr.initBucket(appKey, appSecretKey, bucketId);
	}

	private void deleteOldVersionDbFiles(){
		Logger.warn("delete old db files ...");
		TaskUtils.postGlobleTask(new Task() {
			@Override
			public void run() {
				// Only when the installed version code is below 21, the whole directory holding
				// the app databases is deleted. It is found as the parent of one database path.
				if(PackageUtils.getVersionCode(Up366Application.getGlobalContext()) < 21){
					FileHelper.deleteDir(getDatabasePath("up366_0.db").getParent());
				}
			}
		});
	}

	private void initUmeng() {
		// Analytics 6 takes the app key and channel in its start-up configuration.
		MobclickAgent.startWithConfigure(new MobclickAgent.UMAnalyticsConfig(this,
				LoadConfig.getInstance().loadDataFromConfig("UMENG_APPKEY"),
				LoadConfig.getInstance().loadDataFromConfig("UMENG_CHANNEL")));
		MobclickAgent.setDebugMode(false);
		MobclickAgent.openActivityDurationTrack(false);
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
		// Stops SplashTask from starting activities after this activity is gone.
		splashHandler.removeCallbacks(splashTask);
		super.onDestroy();
	}
	
	/**
	 * Config values are passed through EncryptFile.decryptorString before use.
	 */
	private String getConfig(String config) {
		return EncryptFile.decryptorString(LoadConfig.loadConfig(config));
	}

	/**
	 * Starts MainVKActivity first. On the first launch, tracked by the first_enter_app preference,
	 * it also starts ManualViewPagerActivity with item 4 on top, so the guide shows first and
	 * closing it reveals the main screen. The flag is cleared before the guide starts, so the
	 * guide appears once.
	 */
	class SplashTask implements Runnable {
		Intent intent = null;
		public void run() {
			intent = new Intent(SplashActivity.this, MainVKActivity.class);
			startActivity(intent);
			if(PreferenceUtils.getBoolean("first_enter_app", true)){
				PreferenceUtils.putBoolean("first_enter_app", false);
				intent = new Intent(SplashActivity.this, ManualViewPagerActivity.class);
				intent.putExtra("item", 4);
				startActivity(intent);
			}
			SplashActivity.this.finish();
		}
	}
}
