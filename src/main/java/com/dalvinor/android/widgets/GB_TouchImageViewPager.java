/*
 * A ViewPager whose swiping can be switched off, which lets GB_TouchImageView pages decide whether
 * a horizontal drag is theirs, and which zooms out the page being left. Both constructors call
 * init, which installs one page-change listener. That listener forwards selections to the optional
 * OnPageSelectedListener. When the pager starts settling on a new page, it looks up the old page
 * by the tag VIEW_PAGER_OBJECT_TAG plus its position and zooms it to its minimum scale.
 * previousPosition is the state those callbacks share.
 */
package com.dalvinor.android.widgets;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * view pager for ImageViewTouch widgets
 * 
 */
public class GB_TouchImageViewPager extends ViewPager {

	private static final String TAG = "ImageViewTouchViewPager";

	/**
	 * 存在GalleryImageTouchView时，每个都有一个tag，用于区分
	 */
	public static final String VIEW_PAGER_OBJECT_TAG = "image#";

	/**
	 * {@link GB_TouchImageViewPager} 滑动选中页面时的回调接口
	 */
	public interface OnPageSelectedListener {
		/**
		 * 在选中的页面，加载图像
		 * 
		 * @param position
		 */
		public void onPageSelected(int position);
	}

	/**
	 * 是否可以滑动
	 */
	private boolean isScrollEnable = true;

	/**
	 * 在页面选择器--回调接口
	 */
	private OnPageSelectedListener onPageSelectedListener;
	
	/**
	 * 上一次选中的页面位置
	 */
	private int previousPosition;

	/**
	 * Instantiates a new image touch view pager.
	 * 
	 * @param context
	 *            the context
	 */
	public GB_TouchImageViewPager(Context context) {
		super(context);

		init();
	}

	/**
	 * Instantiates a new image touch view pager.
	 * 
	 * @param context
	 *            the context
	 * @param attrs
	 *            the attrs
	 */
	public GB_TouchImageViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);

		init();
	}
	
	/**
	 * 设置选中之后回调接口
	 * @param onPageSelectedListener
	 */
	public void setOnPageSelectedListener(OnPageSelectedListener onPageSelectedListener){
		this.onPageSelectedListener = onPageSelectedListener;
	}

	/**
	 * 设置页面是否可以滑动
	 * @param isScrollEnable
	 */
	public void setScrollEnable(boolean isScrollEnable){
		this.isScrollEnable = isScrollEnable;
	}

	/**
	 * 获取页面是否可以滑动
	 * @return true:可以滑动<br/>false:不可以滑动
	 */
	public boolean isScrollEnable(){
		return isScrollEnable;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// While scrolling is disabled, returning false keeps the pager from intercepting, so
		// touches reach the child views.
		if (!isScrollEnable) {
            return false;
        }
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// While scrolling is disabled, events that reach the pager itself are also ignored, so no
		// drag or page change starts.
		if (!isScrollEnable) {
            return false;
        }
		return super.onTouchEvent(ev);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.support.v4.view.ViewPager#canScroll(android.view.View,
	 * boolean, int, int, int)
	 */
	@Override
	protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        // The image view's own canScroll(dx) answers for that page, so it can keep a drag before
        // the pager treats it as a swipe.
        if (v instanceof GB_TouchImageView) {
            return ((GB_TouchImageView) v).canScroll(dx);
        } else {
            return super.canScroll(v, checkV, dx, x, y);
        }
	}

	/**
	 * 初始化
	 */
	private void init() {
		// 记录当前页面位置
		previousPosition = getCurrentItem();

		// ViewPager keeps a single listener set this way, so callers should use
		// setOnPageSelectedListener rather than replacing this one.
		setOnPageChangeListener(new SimpleOnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				NBSEventTraceEngine.onPageSelectedEnter(position, this);

				if (onPageSelectedListener != null) {
					onPageSelectedListener.onPageSelected(position);
				}

				NBSEventTraceEngine.onPageSelectedExit();
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				if (state == ViewPager.SCROLL_STATE_SETTLING) {
					// For example, previousPosition 2 and current item 3 reset the view tagged
					// "image#2" and then store 3. Equal positions do nothing.
					if (previousPosition != getCurrentItem()) {
						try {
                            // Pages must carry the tag "image#" plus their position. A page with
                            // that tag that is not a GB_TouchImageView throws ClassCastException,
                            // which is logged below, and previousPosition then stays unchanged.
                            GB_TouchImageView imageView = (GB_TouchImageView) findViewWithTag(VIEW_PAGER_OBJECT_TAG + 
                            								   previousPosition);
                            if (imageView != null) {
								imageView.zoomTo(imageView.getMinScale(), 100);
							}

							previousPosition = getCurrentItem();
						} catch (ClassCastException e) {
							Log.e(TAG,
									"This view pager should have only ImageViewTouch as a children.",
									e);
						}
					}
				}
			}
		});
	}
}
