/*
 * Feeds a ListView with row views built elsewhere instead of inflating its own. Each row gets one
 * shared match-parent, wrap-content layout the first time it is shown, and setViewList replaces
 * the whole list and refreshes the view.
 */
package com.up366.mobile.activity.vcourse.select.scan;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 刷题页面标签适配器
 * 
 */

public class SubTagsAdapter extends BaseAdapter {

	private List<View> views = new ArrayList<View>();
	/**
	 * One instance is shared by all rows and created lazily on first use.
	 */
	AbsListView.LayoutParams layoutParams = null;

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public Object getItem(int i) {
		return views.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		View showView = views.get(i);
		// A row that already carries any tag is shown with the layout it already has.
		if (showView.getTag() == null) {
			// 每个行视图只设置一次布局参数
			showView.setTag("hasaddparams");
			if(layoutParams == null){
				layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
						AbsListView.LayoutParams.WRAP_CONTENT, 0);
			}
			showView.setLayoutParams(layoutParams);
		}
		return showView;
	}

	/**
	 * A null list is stored as an empty list, so getCount returns 0 instead of failing.
	 */
	public void setViewList(List<View> views) {
		this.views = views;
		if (views == null) {
			this.views = new ArrayList<View>();
		}
		notifyDataSetChanged();
	}

}
