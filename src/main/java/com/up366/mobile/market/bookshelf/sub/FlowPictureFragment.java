/*
 * Shows a looping carousel of pictures in a ViewPager, with a page indicator, timed auto-advance
 * and tap-through links. onCreate asks the market manager to fetch pictures from the web and binds
 * the list getFlowPics returns for the set type. A later FlowPicsLoaded event rebinds the adapter.
 * The list is padded with a copy of its last item in front and of its first item at the end, and
 * the page listener swaps each copy for its real page so the loop looks seamless. TimerEvents
 * drive auto-advance, and touches postpone it.
 */
package com.up366.mobile.market.bookshelf.sub;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.umeng.analytics.MobclickAgent;
import com.up366.common.bitmap.BitmapMgr;
import com.up366.common.log.Logger;
import com.up366.common.task.Task;
import com.up366.common.task.TaskUtils;
import com.up366.common.utils.EventBusUtils;
import com.up366.common.StringUtils;
import com.up366.logic.common.event_bus.FlowPicsLoaded;
import com.up366.mobile.common.event_bus.TimerEvent;
import com.up366.logic.common.logic.service.ContextMgr;
import com.up366.logic.market.logic.FlowPic;
import com.up366.logic.market.logic.IMarketMgr;
import com.up366.mobile.R;
import com.up366.mobile.common.ui.baseui.BaseFragment;
import com.up366.mobile.market.views.FixedSpeedScroller;
import com.up366.mobile.ui.vcourse.custom_views.PageCirclePointView;
import com.up366.mobile.mine.user.message.MessageData;
import com.up366.mobile.mine.user.message.MessageDetailActivity;

import java.lang.ref.SoftReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class FlowPictureFragment extends BaseFragment {

	private ViewPager pager;

	private PageCirclePointView pointView;
	private InnerPicPagerAdapter adapter;

	private int type;
	private List<FlowPic> picDatas = new ArrayList<FlowPic>();

	/**
	 * Delay passed to postMainTaskDelay before swapping a copy page for its real page: 30 * 17 =
	 * 510, a little longer than the 500 given to the scroller in initView, so the swap runs after
	 * the scroll ends.
	 */
	private int autoSkipTime = 30 * 17;
	private boolean timerStart = false;
	private boolean autoScroll = true;
	/**
	 * Counts TimerEvents since the last auto-advance or touch.
	 */
	private int time = 0;

	private View.OnTouchListener onTouchlistener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Returning false leaves the swipe to the ViewPager; the touch only restarts the
			// auto-advance countdown.
			time = 0;
			return false;
		}
	};

	private ViewPager.OnPageChangeListener listener = new ViewPager.SimpleOnPageChangeListener() {

		private int gotoPage = -1;

		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			pointView.setPosition(position);
			pointView.setOffset(positionOffset);
			super.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}

		public void onPageSelected(int pageIndex) {
			// The timer reads this and advances to position + 1.
			position = pageIndex;
			if (picDatas != null && picDatas.size() > 0) {
				int count = picDatas.size();
				gotoPage = -1;
				// the first and last pages are copies; jump to the real page they mirror
				if (count > 3) {
					// Example: [A,B,C] padded to [C,A,B,C,A] gives count 5. Landing on page 0, the
					// copy of C, jumps to 3. Landing on page 4, the copy of A, jumps to 1. A
					// one-item list is never padded, so count > 3 leaves it alone.
					if (pageIndex == 0) {
						gotoPage = count - 2;
					}
					if (pageIndex == count - 1) {
						gotoPage = 1;
					}
				}
				if (gotoPage != -1) {
					// The jump is delayed and not animated, so the smooth scroll onto the copy
					// finishes first and the switch to the identical real page cannot be seen.
					TaskUtils.postMainTaskDelay(new Task() {
						@Override
						public void run() throws Exception {
							pager.setCurrentItem(gotoPage, false);
						}
					}, autoSkipTime);
				}
			}
		};
	};

	private int iTime = 0;

	private int position;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.is_market_main_flow_picture, null);
		ViewUtils.inject(this, view);

		initView(view);
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		EventBusUtils.register(this);
		super.onCreate(savedInstanceState);

		// The web result arrives later as a FlowPicsLoaded event. initData needs type, so setType
		// must be called before this.
		ContextMgr.getService(IMarketMgr.class).getFlowPicsFromWeb();
		initData();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBusUtils.unregister(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getClass().getSimpleName());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getSimpleName());
	}

	private void initData() {
		picDatas = ContextMgr.getService(IMarketMgr.class).getFlowPics(type);
		// Pads the list returned by the manager in place.
		addHeadEnd(picDatas);
	}

	private void initView(View view) {
		pager = (ViewPager) view.findViewById(R.id.ismmfp_pager);
		pointView = (PageCirclePointView) view.findViewById(R.id.ismmfp_circle_point);
		adapter = new InnerPicPagerAdapter(getActivity());
		pointView.setHideHeadEnd(true);
		pager.setAdapter(adapter);
		pager.addOnPageChangeListener(listener);
		pager.setOnTouchListener(onTouchlistener);
		// Gives page scrolls a fixed 500 duration; the copy-swap delay is sized against this.
		controlViewPagerSpeed(pager, 500);
		// Keeps up to 9 pages on each side of the current one instantiated.
		pager.setOffscreenPageLimit(9);
		initViewData();
	}

	private void initViewData() {
		adapter.setData(picDatas);
		pointView.setCount(picDatas.size());
		if (autoScroll) {
			// Auto-advance starts only once the adapter has data; earlier TimerEvents are ignored.
			timerStart = true;
		}
	}

	private void addHeadEnd(List<FlowPic> pics) {
		if (pics != null && pics.size() > 1) {
			// Example: [A,B,C] becomes [C,A,B,C] here. Index 1 is then the original A, which is
			// appended to give [C,A,B,C,A]. Lists of zero or one item are left unchanged.
			pics.add(0, pics.get(pics.size() - 1));
			pics.add(pics.get(1));
		}
	}

	/**
	 * Builds one plain View per picture and shows its image through BitmapMgr with a shared
	 * placeholder. Each view is kept by position so destroyItem can remove it.
	 */
	private class InnerPicPagerAdapter extends PagerAdapter {

		private Context context;
		private List<FlowPic> paths = new ArrayList<FlowPic>();
		private SparseArray<SoftReference<View>> map = new SparseArray<SoftReference<View>>();
		private BitmapDisplayConfig displayCfg;
		// need cache for destroy
		private SparseArray<View> mapView = new SparseArray<View>();

		public InnerPicPagerAdapter(Context context) {
			this.context = context;
			displayCfg = new BitmapDisplayConfig();
			Drawable drawble = BitmapMgr.getDrawable(R.drawable.default_flow_pic_zip);
			displayCfg.setLoadingDrawable(drawble);
			displayCfg.setLoadFailedDrawable(drawble);
		}

		@Override
		public int getCount() {
			return paths.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes notifyDataSetChanged destroy and recreate every page, so a
			// reloaded list is fully redrawn.
			return POSITION_NONE;
		}

		public void setData(List<FlowPic> paths) {
			// Holds the caller's list by reference, so it is the same object as the fragment's
			// picDatas.
			this.paths = paths;
			map.clear();
			notifyDataSetChanged();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(mapView.get(position));
			mapView.remove(position);
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			final String imgUrl = paths.get(position).getResUrl();

			final String forwordUrl = paths.get(position).getForwordUrl();

			View img = new View(context);

			// The resUrl values "1" and "2" select bundled banner images instead of a URL.
			if ("1".equals(imgUrl)) {
				BitmapMgr.display(img, R.mipmap.banner1, displayCfg);
			} else if ("2".equals(imgUrl)) {
				BitmapMgr.display(img, R.mipmap.banner2, displayCfg);
			} else {
				BitmapMgr.display(img, imgUrl, displayCfg);
			}

			mapView.put(position, img);

			// Only a forward URL starting with "http" makes the picture clickable. A click opens
			// MessageDetailActivity with a MessageData built from that URL.
			if (!StringUtils.isEmptyOrNull(forwordUrl) && forwordUrl.startsWith("http")) {
				img.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						MessageData messageData = new MessageData(0, forwordUrl);
						Intent intent = new Intent(context, MessageDetailActivity.class);
						intent.putExtra("messageData", messageData);
						context.startActivity(intent);
						Logger.debug("  forwordUrl  " + forwordUrl);
					}
				});
			}
			container.addView(img);
			return img;
		}
	}

	private void controlViewPagerSpeed(ViewPager pager, int time) {
		Field mField;
		try {
			// Replaces the ViewPager's private mScroller field by reflection. If the field cannot
			// be found or set, the exception is printed and the default scroller stays.
			mField = ViewPager.class.getDeclaredField("mScroller");
			mField.setAccessible(true);
			FixedSpeedScroller mScroller = new FixedSpeedScroller(getActivity(), new AccelerateDecelerateInterpolator());
			mScroller.setmDuration(time);
			mField.set(pager, mScroller);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onEventMainThread(FlowPicsLoaded e) {
		// Skips the reload once the fragment is no longer added.
		if (isAdded()) {
			initData();
			initViewData();
		}
	}

	public void onEventMainThread(TimerEvent e) {
		if (timerStart) {
			// The next page wraps to 0 after the last index.
			iTime = position + 1;
			if (iTime >= picDatas.size()) {
				iTime = 0;
			}
			// The comparison happens before the increment, so after a reset the pager advances on
			// the 36th event, when time reaches 35.
			if (time++ >= 35) {
				time = 0;
				if (autoScroll) {
					// Wrapping back to page 0 jumps without animation rather than scrolling
					// backwards across every page.
					pager.setCurrentItem(iTime, iTime != 0 ? true : false);
				} else {
					timerStart = false;
				}
			}
		}
	}

	/**
	 * Returns this for chaining. It must be called before onCreate, where initData first reads
	 * type.
	 */
	public FlowPictureFragment setType(int type) {
		this.type = type;
		return this;
	}
}
