/*
 * Supplies the pages of a ViewPager. Each page holds one image, one page per string in resIdList,
 * decoded through BitmapCache at the width and height given to the constructor. The constructor
 * needs one object that is both a Context and a CtrlViePager, and a click on any page image calls
 * its showNext. Pages are kept by position so destroyItem can remove the same view that
 * instantiateItem added. setResIdList must run before the pager asks for getCount, because the
 * list starts out null.
 */
package com.up366.mobile.activity.usermanual;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.up366.mobile.R;
import com.up366.mobile.common.BitmapCache;
import com.up366.common.log.Logger;

import java.util.List;

public class ManualViewPagerAdapter extends PagerAdapter {

	private List<String> resIdList;
	private LayoutInflater lf;
	private Context context;
	/**
	 * Holds the page views now attached to the container, keyed by position. instantiateItem adds
	 * entries and destroyItem removes them.
	 */
	private SparseArray<Object> map = new SparseArray<Object>();
	private int width;
	private int height;
	private CtrlViePager ctrlViePager;

	/**
	 * The argument is cast to both CtrlViePager and Context, so any object that lacks either type
	 * throws ClassCastException here.
	 */
	public ManualViewPagerAdapter(Object context, int width, int height) {
		this.ctrlViePager = (CtrlViePager) context;
		this.context = (Context) context;
		this.width = width;
		this.height = height;
		Logger.debug("AAAAA - this.width:" + this.width);
		lf = LayoutInflater.from(this.context);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as the key object, so identity comparison
		// is enough.
		return view == object;
	}

	@Override
	public int getCount() {
		return resIdList.size();
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		View view = (View) map.get(position);
		container.removeView(view);
		map.delete(position);
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the pager destroy and re-create every page on notifyDataSetChanged,
		// so a new list shows even at positions that already existed.
		return POSITION_NONE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		View view = lf.inflate(R.layout.user_manual_viewpager, null);
		ImageView imageView = (ImageView) view.findViewById(R.id.user_manual_picture);

		Logger.debug("AAAAA - instantiateItem()1 = " + resIdList.size() + " position : " + position);
		String resId = resIdList.get(position);
		Bitmap bitmap = BitmapCache.getBitmapFromRes(resId, width, height);
		imageView.setImageBitmap(bitmap);

		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ctrlViePager.showNext();
			}
		});

		container.addView(view);
		map.append(position, view);
		return view;
	}

	public List<String> getResIdList() {
		return resIdList;
	}

	/**
	 * The list must not be null, because its size is read for logging before the field is
	 * assigned.
	 */
	public void setResIdList(List<String> resIdList) {
		Logger.debug("AAAAA - setResIdList()1 = " + resIdList.size());
		this.resIdList = resIdList;
		Logger.debug("AAAAA - setResIdList()2 = " + resIdList.size());
		notifyDataSetChanged();
	}

	public interface CtrlViePager {
		void showNext();
	}

}
