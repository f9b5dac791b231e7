/*
 * Shows a fixed sequence of full-screen guide images in a ViewPager and closes itself after the
 * last one. onCreate builds the image path list from the "item" extra, then waits briefly before
 * creating the adapter, because the adapter sizes its bitmaps from the pager's measured width and
 * height. A tap on an image calls back into showNext, which advances currentItem. Swipes keep
 * currentItem in step through the page change listener.
 */
package com.up366.mobile.ui.welcome;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;
import com.up366.common.task.Task;
import com.up366.common.task.TaskUtils;
import com.up366.mobile.R;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.user_manual_viewpager_content)
public class ManualViewPagerActivity extends Activity implements ManualViewPagerAdapter.CtrlViePager {
	@ViewInject(R.id.user_manual_viewpager)
	private ViewPager viewPager;
	/**
	 * Index of the page on screen. Both showNext and swipes update it, so a tap after a swipe
	 * continues from the page actually shown.
	 */
	private int currentItem = 0;
	private List<String> list;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		// Only the value 4 yields images; any other value, including the default 0, leaves the
		// list empty.
		int n = getIntent().getIntExtra("item", 0);
		initPicList(n);
		// Delayed 30 ms so that layout has run and getWidth and getHeight give real sizes for the
		// adapter's bitmap limit.
		TaskUtils.postMainTaskDelay(new Task() {
			@Override
			public void run() throws Exception {
				initView();
			}
		}, 30);
	}
	
	private void initPicList(int index){
		list = new ArrayList<String>();
		switch (index) {
		case 4:
			list.add("assets/img/vk_1.jpg");
			list.add("assets/img/vk_2.jpg");
			list.add("assets/img/vk_3.jpg");
			list.add("assets/img/vk_4.jpg");
			break;

		default:
			break;
		}
		
	}

	@Override
	public void showNext() {
		// With four images, a tap on the last page (index 3) makes currentItem 4, which equals the
		// size, so the activity finishes instead of paging on.
		currentItem++;
		if(currentItem == list.size()){
			finish();
		}else {
			viewPager.setCurrentItem(currentItem);
		}
	}

	private void initView() {
		ManualViewPagerAdapter pagerAdapter = new ManualViewPagerAdapter(ManualViewPagerActivity.this, viewPager.getWidth(), viewPager.getHeight());
		pagerAdapter.setResIdList(list);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// Keeps showNext counting from the swiped-to page rather than from the last tapped
				// one.
				currentItem = position;
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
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
}
