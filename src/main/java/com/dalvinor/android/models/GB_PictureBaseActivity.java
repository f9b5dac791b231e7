/*
 * Hosts a swipeable, zoomable image browser inside a LinearLayout that a subclass already has in
 * its content view. Each of the two entry points calls init, which builds a fresh
 * GB_TouchImageViewPager and adds it to that layout, then gives the pager an adapter for local
 * bitmaps or for image URLs. Every page is a transparent LinearLayout that wraps one
 * GB_TouchImageView. Single taps on an image are passed to GB_imageDidSingleTap with the page
 * index, so subclasses get one callback for both sources.
 */
package com.dalvinor.android.models;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalvinor.android.listeners.GB_OnTouchImageViewPagerListener;
import com.dalvinor.android.options.GB_ImageCacheType;
import com.dalvinor.android.utils.GB_FileUtils;
import com.dalvinor.android.utils.GB_NetWorkUtils;
import com.dalvinor.android.widgets.GB_TouchImageView;
import com.dalvinor.android.widgets.GB_TouchImageViewPager;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;

/**
 * 浏览图片基础活动
 */
@NBSInstrumented
public abstract class GB_PictureBaseActivity extends Activity implements GB_OnTouchImageViewPagerListener {
	
	/**
	 * touch 触摸图片浏览 viewpager
	 */
	protected GB_TouchImageViewPager pager;

	/**
	 * @FUNCTION : 将本地图片加载到图片浏览器
	 * @param list
	 * @param linearLayoutId
	 * @return : void
	 */
	protected void createImageViewPagerByImageList(List<Bitmap> list, int linearLayoutId) {
		// init must run first because it assigns pager; each call adds another pager to the
		// layout, so calling twice stacks two pagers.
		init(linearLayoutId);
		pager.setAdapter(new BitmapAdapter(list));
	}

	/**
	 * @FUNCTION : 将网络图片加载到图片浏览器
	 * @param list
	 * @param linearLayoutId
	 * @return : void
	 */
	protected void createImageViewPagerByUrlList(List<String> list, int linearLayoutId) {
		init(linearLayoutId);
		pager.setAdapter(new StringAdapter(list));
	}

	/**
	 * @FUNCTION : 初始化图片浏览viewpager
	 * @param linearLayoutId
	 * @return : void
	 */
	private void init(int linearLayoutId) {
		// findViewById only finds the layout after the subclass has set its content view, so call
		// these methods after setContentView.
		LinearLayout layout = (LinearLayout) findViewById(linearLayoutId);
		// The pager is built with the application context, while page views below use the activity
		// itself.
		pager = new GB_TouchImageViewPager(getApplicationContext());
		pager.setBackgroundColor(Color.TRANSPARENT);
		layout.addView(pager, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/**
	 * Bitmap 适配器
	 */
	private class BitmapAdapter extends PagerAdapter {
		private List<Bitmap> list;
		/**
		 * Set once from list.size() in the constructor, so later changes to the list are not
		 * reflected in getCount.
		 */
		private int total;

		public BitmapAdapter(List<Bitmap> list) {
			this.list = list;
			this.total = list.size();
		}

		@Override
		public int getCount() {
			return total;
		}

		@Override
		public boolean isViewFromObject(View view, Object obj) {
			// An identity check is enough because instantiateItem returns the page view itself as
			// the page key.
			return view == (View) obj;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			LinearLayout layout = new LinearLayout(GB_PictureBaseActivity.this);
			layout.setBackgroundColor(Color.TRANSPARENT);
			layout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

			GB_TouchImageView mImage = new GB_TouchImageView(GB_PictureBaseActivity.this);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			// Weight 1 makes the image fill the wrapper's free space along its orientation.
			lp.weight = 1.0f;
			mImage.setLayoutParams(lp);
			mImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
			// Zoom is limited to 1x–8x, so the image cannot shrink below its fitted size.
			mImage.setMaxScale(8.0f);
			mImage.setMinScale(1f);
			Bitmap bitmap = list.get(position);
			mImage.setImageBitmap(bitmap);
			// The tag is derived from the position, for example "image#3" for the fourth page.
			mImage.setTag("image#" + position);
			// position is final so the anonymous listener keeps it; a tap on page 2 calls
			// GB_imageDidSingleTap(2).
			mImage.setSingleTapListener(new GB_TouchImageView.OnImageViewTouchSingleTapListener() {
				@Override
				public void onSingleTapConfirmed() {
					GB_imageDidSingleTap(position);
				}
			});
			layout.addView(mImage);
			((ViewPager) container).addView(layout, 0);
			return layout;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the wrapper layout returned by instantiateItem, which takes its image view
			// with it.
			container.removeView((View) object);
		}
	}

	/**
	 * 网络图片地址 适配器
	 */
	private class StringAdapter extends PagerAdapter {
		private List<String> list;
		private int total;

		public StringAdapter(List<String> list) {
			this.list = list;
			this.total = list.size();
		}

		@Override
		public int getCount() {
			return total;
		}

		@Override
		public boolean isViewFromObject(View view, Object obj) {
			return view == (View) obj;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			LinearLayout layout = new LinearLayout(GB_PictureBaseActivity.this);
			layout.setBackgroundColor(Color.TRANSPARENT);
			layout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

			GB_TouchImageView mImage = new GB_TouchImageView(GB_PictureBaseActivity.this);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			lp.weight = 1.0f;
			mImage.setLayoutParams(lp);
			// Unlike the bitmap pages, CENTER_INSIDE only scales images down, so small downloaded
			// images keep their own size.
			mImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			mImage.setMaxScale(8.0f);
			mImage.setMinScale(1f);
			String url = list.get(position);
			// The view is added to the pager right after this call, whatever loadImage does with
			// it.
			GB_NetWorkUtils.loadImage(url, mImage, GB_ImageCacheType.GB_ImageCacheTypeAll, GB_FileUtils.getDalviNorCachePath());
			mImage.setTag("image#" + position);
			mImage.setSingleTapListener(new GB_TouchImageView.OnImageViewTouchSingleTapListener() {
				@Override
				public void onSingleTapConfirmed() {
					GB_imageDidSingleTap(position);
				}
			});
			layout.addView(mImage);
			((ViewPager) container).addView(layout, 0);
			return layout;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}

}
