/*
 * Shows the pages of the chapter tree, with one web page per pager position. It tracks the current
 * position and forwards resume, pause and page entry to that position's JS bridge from the
 * adapter's shared map. When the user leaves a page, that page's bridge submits its enter log.
 * Video requests from page scripts open the video screen, and video results posted on the event
 * bus are passed back to the current page's script.
 */
package com.up366.mobile.ui.flipbook.ldxfb.exercise;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import com.up366.common.log.Logger;
import com.up366.common.task.Task;
import com.up366.common.task.TaskUtils;
import com.up366.common.utils.EventBusUtils;
import com.up366.common.utils.JumperUtils;
import com.up366.mobile.R;
import com.up366.mobile.common.event_bus.AuthLogout;
import com.up366.mobile.common.event_bus.LDXVideoResult;
import com.up366.mobile.ui.base.BaseActivity;
import com.up366.mobile.ui.flipbook.ldxfb.chapter.LDXChapterActivity;
import com.up366.mobile.ui.flipbook.ldxfb.chapter.TreeBookChapter;
import com.up366.mobile.ui.flipbook.ldxfb.exercise.viewpager.ILDXActivityCallJs;
import com.up366.mobile.ui.flipbook.ldxfb.exercise.viewpager.ILDXJsCallActivity;
import com.up366.mobile.ui.flipbook.ldxfb.exercise.viewpager.LDXPagerAdapter;
import com.up366.mobile.ui.flipbook.ldxfb.exercise.viewpager.LDXViewPager;
import com.up366.mobile.ui.flipbook.ldxfb.video.LDXVideoActivity;

import java.util.List;

@ContentView(R.layout.ldx_m_activity_main)
public class LDXActivity extends BaseActivity {
	
	/**
	 * Set only after onCreate has built the views.
	 */
	public static boolean isAlive = false;
	
	@ViewInject(R.id.ldx_m_a_title_back) private View backBtn;
	@ViewInject(R.id.ldx_m_a_title_text)  private TextView title;
	@ViewInject(R.id.ldx_m_a_viewpager)	private LDXViewPager viewPager;

	protected ILDXActivityCallJs lastPageJs;
	private SparseArray<ILDXActivityCallJs> mapJs;
	private int page = 0;
	
	private LDXPagerAdapter adapter;
	private List<TreeBookChapter.Page> pages;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		EventBusUtils.register(this);
		initData();
		// initData has already called finish and left pages null when there is no tree, so the
		// view setup is skipped.
		if (pages == null) {
			return;
		}
		initViewData();
		isAlive = true;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The map has entries only for positions the adapter currently holds.
		if (mapJs.get(page) != null) {
			mapJs.get(page).onResume();
		}
		MobclickAgent.onPageStart(getClass().getSimpleName());
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		if (mapJs.get(page) != null) {
			mapJs.get(page).onPause();
		}
		MobclickAgent.onPageEnd(getClass().getSimpleName());
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onDestroy() {
		if(lastPageJs != null){
			lastPageJs.submitPageEnterLog();
		}
		EventBusUtils.unregister(this);
		super.onDestroy();
	}
	
	private void initData(){
		page = getIntent().getIntExtra("page", 0);
		// Static tree set by the chapter screen; the adapter reads the same field, so both see the
		// same page list.
		TreeBookChapter bookChapter = LDXChapterActivity.bookChapter;
		if(bookChapter == null) {
			finish();
			Logger.warn("bookChapter is null...");
		}else{
			pages = bookChapter.getPages();
		}
	}
	
	private void initViewData(){
		adapter = new LDXPagerAdapter(this, callActivity);
		mapJs = adapter.getMapJs();
		viewPager.setOnPageChangeListener(onPageChangeListener);
		viewPager.setAdapter(adapter);
		// false jumps straight to the start page without a scroll animation.
		viewPager.setCurrentItem(page, false);
		title.setText(pages.get(this.page).getName());
		// After 400 ms the start page's bridge is entered and remembered as lastPageJs. Only then
		// is the offscreen limit raised to 5, which keeps up to five pages on each side alive.
		TaskUtils.postMainTaskDelay(new Task() {
			@Override
			public void run() throws Exception {
				if (mapJs.get(page) != null) {
					mapJs.get(page).onEnterPage();
					lastPageJs = mapJs.get(page);
				}
				viewPager.setOffscreenPageLimit(5);
			}
		}, 400L);
	}
	
	@OnClick({R.id.ldx_m_a_title_back})
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ldx_m_a_title_back:
			finish();
			break;
		}
	}
	
	private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
		@Override
		public void onPageSelected(final int position) {
			Logger.debug("onPageChangeListener - " + position);
			// The page being left submits its enter log before page and lastPageJs move to the new
			// position.
			if(lastPageJs != null){
				lastPageJs.submitPageEnterLog();
			}
			page = position;
			lastPageJs = mapJs.get(page);
			if (lastPageJs != null) {
				lastPageJs.onEnterPage();
			}
			title.setText(pages.get(position).getName());
			// Every page change shows the back button again, whatever a page's script set before.
			callActivity.hideBackBtn(false);
		};
	};

    public void onEventMainThread(AuthLogout e){
    	finish();
	}

	public void onEventMainThread(LDXVideoResult e){
		String videoId = e.getVideoId();
		long time = e.getTime();
		if(mapJs.get(page) != null){
			// For example, video "v1" and time 30 produce the call onResVideoFinised('v1',30) on
			// the current page only.
			mapJs.get(page).callJsMethod("onResVideoFinised('" + videoId + "',"+ time + ")");
		}
	}
	
	ILDXJsCallActivity callActivity = new ILDXJsCallActivity() {
		@Override
		public void playResVideo(String bookId, String chapterId, String videoId) {
			Bundle bundle = new Bundle();
			bundle.putString("book_id", bookId);
			bundle.putString("video_id", videoId);
			JumperUtils.JumpTo(LDXActivity.this, LDXVideoActivity.class, bundle);
		}
		@Override
		public void hideBackBtn(boolean isHide) {
			backBtn.setVisibility(isHide ? View.INVISIBLE : View.VISIBLE);
		}
	};
}
