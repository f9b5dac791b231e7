/*
 * Shows a looping picture carousel built on a ViewPager, with a page indicator and optional timed
 * auto-scroll. setPicDatas can shuffle the list, then adds a copy of the last item in front and a
 * copy of the first at the end. When the pager lands on a copy, it jumps without animation to the
 * real item, so swiping never hits an end. The adapter builds one PictureView per page and loads
 * it from the disk cache or starts a download. Auto-scroll is driven by TimerEvent; touches,
 * ScrollPictureAction and each advance reset an idle counter.
 */
package com.up366.mobile.ui.vcourse.custom_views;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;

import com.up366.common.bitmap.BitmapMgr;
import com.up366.common.log.Logger;
import com.up366.common.task.Task;
import com.up366.common.task.TaskUtils;
import com.up366.common.utils.BitmapUtil;
import com.up366.common.utils.EventBusUtils;
import com.up366.common.utils.FileUtils;
import com.up366.mobile.R;
import com.up366.mobile.Up366Application;
import com.up366.mobile.common.event_bus.BuyCourseSuccess;
import com.up366.mobile.common.event_bus.ScrollPictureAction;
import com.up366.mobile.common.event_bus.TimerEvent;
import com.up366.mobile.db.model.vkinfo.VCourseInfo;
import com.up366.mobile.logic.vcourse.VCourseFileUtils;
import com.up366.mobile.common.views.rotationmap.FixedSpeedScroller;

import java.io.File;
import java.lang.ref.SoftReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class FlowViewPager extends FrameLayout {

	/**
	 * The wrapped list, so index 0 is the copy of the last item and the final index is the copy of
	 * the first.
	 */
	private List<DataHolder> picDatas = new ArrayList<DataHolder>();
	private ViewPager pager;
	/**
	 * Index of the selected page in the wrapped list.
	 */
	private int position;
	private LayoutInflater inflater;
	private Context context;
	private ViewPager.OnPageChangeListener callBack;
	private PageCirclePointView pointView;
	private InnerPicPagerAdapter adapter;
	private PictureView.OnClickListener clickListener;
	private boolean timerStart = false;
	private boolean autoScroll = true;
	private boolean random = false;
	/**
	 * Counts TimerEvents since the last touch, ScrollPictureAction or auto-advance.
	 */
	private int time = 0;
	private boolean fullHeight = false;// 是否适应屏幕高度

	public FlowViewPager(Context context, AttributeSet attrs, int defStyle) {
		// The passed context is not used; inflation and the views use the application context.
		super(Up366Application.getGlobalContext(), attrs, defStyle);
		this.context = Up366Application.getGlobalContext();
		inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		initFlowViewPager();
	}

	public FlowViewPager(Context context) {
		this(context, null);
	}

	public FlowViewPager(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	private void initFlowViewPager() {
		View rootView = inflater.inflate(R.layout.pic_flow_pager_view, null);
		addView(rootView);
		pager = (ViewPager) rootView.findViewById(R.id.pic_flow_pager);
		pointView = (PageCirclePointView) rootView.findViewById(R.id.pic_flow_circle_point);
		pointView.setHideHeadEnd(true);
		// 控制图片滑动速度
		controlViewPagerSpeed(pager, 500);
		initPagerView();
	}

	private void initData() {
		String[] paths = new String[picDatas.size()];
		for (int i = 0; i < picDatas.size(); i++)
			paths[i] = picDatas.get(i).picPath;
		adapter.setData(paths);
		pointView.setCount(paths.length);
	}

	private void initPagerView() {
		adapter = new InnerPicPagerAdapter(context);
		// Keeps up to 9 pages on each side attached, so loaded pictures are kept rather than
		// rebuilt.
		pager.setOffscreenPageLimit(9);
		pager.setAdapter(adapter);
		pager.setOnPageChangeListener(listener);
		pager.setOnTouchListener(onTouchlistener);
	}

	public void setPicDatas(List<DataHolder> datas) {
		if (random) {
			// Shuffling happens before the copies are added, so the end copies match the shuffled
			// order.
			randomList(datas);
		}
		this.picDatas = addHeadEnd(datas);
		// A new adapter is made each time, so no views from the old list are reused.
		initPagerView();
		initData();
		if (autoScroll) {
			timerStart = true;
		}
	}

	/**
	 * 添加首位的数据
	 * 
	 * @param datas
	 *            源数据
	 * @return 加工好的数据
	 */
	private List<DataHolder> addHeadEnd(List<DataHolder> datas) {
		List<DataHolder> picDatas = datas;
		// Lists of zero or one items, and null, are returned unchanged. A, B, C becomes C, A, B,
		// C, A.
		if (datas != null && datas.size() > 1) {
			picDatas = new ArrayList<FlowViewPager.DataHolder>();
			picDatas.add(datas.get(datas.size() - 1));
			picDatas.addAll(datas);
			picDatas.add(datas.get(0));
		}
		return picDatas;
	}

	private void randomList(List<DataHolder> datas) {
		if (datas != null && datas.size() > 0) {
			Random random = new Random();
			int size = datas.size();
			// Each index is swapped with a random index; this changes the caller's list in place.
			for (int i = 0; i < size; ++i) {
				int p = random.nextInt(size);
				DataHolder tmp = datas.get(i);
				datas.set(i, datas.get(p));
				datas.set(p, tmp);
			}
		}
	}

	/**
	 * The position is an index into the wrapped list.
	 */
	public VCourseInfo getCourse(int position) {
		return picDatas.get(position).courseInfo;
	}

	public void stopTimer() {
		timerStart = false;
	}

	public void setClickListener(PictureView.OnClickListener clickListener) {
		this.clickListener = clickListener;
	}

	public class DataHolder {
		public int id;
		public String picPath;
		public String no;
		public String url;
		public VCourseInfo courseInfo;

		public DataHolder(int id, String picPath) {
			this.id = id;
			this.picPath = picPath;
		}

		public DataHolder(VCourseInfo courseInfo) {
			this.courseInfo = courseInfo;
			picPath = VCourseFileUtils.getAttachUrl(courseInfo, 1);
		}
		
		public DataHolder(){
			
		}
	}

	private class InnerPicPagerAdapter extends PagerAdapter {

		private String[] paths = new String[0];
		/**
		 * Soft references cache built pages by position, so a page can be rebuilt after the
		 * garbage collector clears it. mapView holds strong references to pages currently in the
		 * container.
		 */
		private SparseArray<SoftReference<View>> map = new SparseArray<SoftReference<View>>();// 存放View的
		private SparseArray<View> mapView = new SparseArray<View>();// 存放View的
		private Context context;

		public InnerPicPagerAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			return paths.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		public void setData(String[] data) {
			this.paths = data;
			// Clearing the cache makes every page be rebuilt for the new paths.
			map.clear();
			notifyDataSetChanged();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(mapView.get(position));
			// Each page is on the event bus only while it is in the container; instantiateItem
			// registers it.
			EventBusUtils.unregister(mapView.get(position));
			mapView.remove(position);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The first and last positions are built ahead, so the end copies are ready when a
			// wrap jump lands on them.
			initPageView(0);
			initPageView(paths.length - 1);
			initPageView(position);
			final PictureView view = (PictureView) map.get(position).get();
			EventBusUtils.register(view);
			mapView.put(position, view);
			container.addView(view);
			return view;
		}

		private void initPageView(int position) {
			// A page is built only if none is cached or its soft reference was cleared.
			if ((map.get(position) == null || map.get(position).get() == null)) {
				final PictureView view = new PictureView(context);
				view.setClickListener(clickListener);
				view.setFullHeight(fullHeight);
				TaskUtils.postGlobleTask(new Task() {
					@Override
					public void run() throws Exception {
						final File file = BitmapMgr.getBitmapFileFromDiskCache(paths[position]);
						// A cached file that is a valid picture is shown from disk. Otherwise the
						// file is deleted, a download is requested and the page is given the URL.
						if (file != null && BitmapUtil.isPicture(file)) {
							view.setPicture(file.getAbsolutePath());
						} else {
							FileUtils.deleteFile(file);
							BitmapMgr.loadImage(paths[position]);
							view.setPicture(paths[position]);
						}
					}
				});
				map.put(position, new SoftReference<View>(view));
			}
		}
	}

	/**
	 * 改变viewPager 图片滚动速度
	 * 
	 * @param viewpager
	 * @param time
	 */
	private void controlViewPagerSpeed(ViewPager viewpager, int time) {
		try {
			// Reflection replaces the ViewPager's private mScroller with a FixedSpeedScroller of
			// the given duration. Any failure is only printed, and the old scroller stays.
			Field mField = ViewPager.class.getDeclaredField("mScroller");
			mField.setAccessible(true);
			FixedSpeedScroller mScroller = new FixedSpeedScroller(context, new AccelerateDecelerateInterpolator());
			mScroller.setmDuration(time);
			mField.set(viewpager, mScroller);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private ViewPager.SimpleOnPageChangeListener listener = new ViewPager.SimpleOnPageChangeListener() {

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			pointView.setPosition(position);
			pointView.setOffset(positionOffset);
			super.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}

		private int gotoPage = -1;

		@Override
		public void onPageSelected(int position) {
			FlowViewPager.this.position = position;
			if (picDatas != null && picDatas.size() > 0) {
				int count = picDatas.size();
				gotoPage = -1;
				// Wrapping needs at least two real items, which makes at least four entries. With
				// C, A, B, C, A, landing on 0 jumps to 3 and landing on 4 jumps to 1.
				if (count > 3) {
					if (position == 0) {
						gotoPage = count - 2;
					}
					if (position == count - 1) {
						gotoPage = 1;
					}
				}
				if (gotoPage != -1) {
					final int target = gotoPage;
					TaskUtils.postMainTaskDelay(new Task() {
						@Override
						public void run() throws Exception {
							pager.setCurrentItem(target, false);
						}
					}, autoSkipTime);
				} else if (callBack != null) {
					callBack.onPageSelected(position);
				}
			} else if (callBack != null) {
				callBack.onPageSelected(position);
			}

		}
	};

	public DataHolder getCurrentItem() {
		// Falls back to the first entry, or to an empty holder when the list is empty.
		return picDatas.size() > position ? picDatas.get(position) : picDatas != null && picDatas.size() > 0 ? picDatas.get(0) : new DataHolder();
	}

	public void setCallBack(ViewPager.OnPageChangeListener callBack) {
		this.callBack = callBack;
	}

	public void setAutoScroll(boolean autoScroll) {
		this.autoScroll = autoScroll;
		stopTimer();
	}

	public void gotoPage(int page) {
		pager.setCurrentItem(page, true);
	}

	public void nextPage() {
		pager.setCurrentItem(position + 1, true);
	}

	public void lastPage() {
		pager.setCurrentItem(position - 1, true);
	}

	public void hideCirclePageView(boolean isHide) {
		pointView.setVisibility(isHide ? GONE : VISIBLE);
	}

	/**
	 * 设置viewPager滚动的速度
	 * 
	 * @param time
	 */
	public void setScrollSpeed(int time) {
		controlViewPagerSpeed(pager, time);
		// The wrap jump waits 10 ms longer than the scroll animation; for example, 500 gives 510.
		autoSkipTime = time + 10;
	}

	public void initAdapter() {
		Logger.debug("FFFFF - init adapter : begin ...");
		initPagerView();
		initData();
		Logger.debug("FFFFF - init adapter : end ...");
	}

	public void setRandom(boolean random) {
		this.random = random;
	}

	private View.OnTouchListener onTouchlistener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// While a finger is down, the static flag makes the timer skip auto-advance.
				PictureView.onTouchView = true;
				break;
			case MotionEvent.ACTION_CANCEL:
				PictureView.onTouchView = false;
				break;
			case MotionEvent.ACTION_UP:
				PictureView.onTouchView = false;
				break;
			default:
				break;
			}
			time = 0;
			// Returning false lets the ViewPager still handle the touch for swiping.
			return false;
		}
	};

	private int autoSkipTime = 500 + 10;
	private int iTime = 0;

	public void setFullHeight(boolean fullHeight) {
		this.fullHeight = fullHeight;
	}

	public void onEventMainThread(BuyCourseSuccess event) {
		VCourseInfo info = event.getCourseInfo();
		for(DataHolder holder:picDatas){
			// Holders for the bought course get the updated course object, so later getCourse
			// calls see its new state.
			if (holder.courseInfo != null && holder.courseInfo.getUclassId().equals(info.getUclassId())) {
				holder.courseInfo = info;
			}
		}
	}

	public void onEventMainThread(ScrollPictureAction event) {
		time = 0;
	}

	public void onEventMainThread(TimerEvent event) {
		if (timerStart) {
			// The next page wraps to index 0 past the end, and a jump to 0 is made without
			// animation.
			iTime = position + 1;
			if (iTime >= picDatas.size()) {
				iTime = 0;
			}
			// The page advances on the 36th event after a reset. With auto-scroll off, the timer
			// stops instead.
			if (time++ >= 30 + 5) {// 如果小于这个值，最后的动画没完
				time = 0;
				if (!autoScroll) {
					timerStart = false;
				} else {
					if (!PictureView.onTouchView) {
						pager.setCurrentItem(iTime, iTime != 0);
					}
				}
			}
		}
	}

}
