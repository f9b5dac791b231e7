/*
 * Draws each chapter row of the catalog list: the name, a lock icon chosen by isFree, and a status
 * area chosen by download state. The list is whatever setChapterInfos last received, kept by
 * reference, so the owner changes chapter objects and then calls setChapterInfos or
 * notifyDataSetChanged to repaint. Rows are recycled through a view holder stored in each row's
 * tag.
 */
package com.up366.mobile.activity.flipbook.catalog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.up366.mobile.R;
import com.up366.mobile.logic.notbook.model.ChapterInfo;

import java.util.ArrayList;
import java.util.List;

public class CatalogAdapter extends BaseAdapter {

	/**
	 * Caches a row's child views so findViewById runs only when the row is first inflated.
	 */
	private static class ChapterItemHolder {
		ImageView lockIcon; // 章节锁图标
		TextView chapterName; // 章节名字
		ImageView statePic; // 章节状态图标
		ProgressBar progressBar; // 下载进度
		TextView downText; // 下载，解压进度
	}

	/**
	 * Starts empty so getCount is 0 before any list is set.
	 */
	private List<ChapterInfo> chapterInfos = new ArrayList<ChapterInfo>();
	private final LayoutInflater inflater;

	public CatalogAdapter(Context context) {
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return chapterInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return chapterInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions; rows carry no stable identity.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChapterItemHolder holder = null;
		// New rows are inflated and their holder attached as the tag; recycled rows reuse the
		// holder read back from their tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.catalog_list_item, null);
			holder = new ChapterItemHolder();
			holder.lockIcon = (ImageView) convertView.findViewById(R.id.catalog_list_item_lock_icon);
			holder.chapterName = (TextView) convertView.findViewById(R.id.catalog_list_item_chapter_name);
			holder.statePic = (ImageView) convertView.findViewById(R.id.catalog_list_item_state);
			holder.progressBar = (ProgressBar) convertView.findViewById(R.id.catalog_list_item_progress);
			holder.downText = (TextView) convertView.findViewById(R.id.catalog_list_item_download_button);
			convertView.setTag(holder);
		} else {
			holder = (ChapterItemHolder) convertView.getTag();
		}

		// 默认情况不显示
		holder.statePic.setVisibility(View.GONE);
		// Together with statePic above, every status view is hidden first because a recycled row
		// keeps the visibility left by the chapter it showed before.
		holder.progressBar.setVisibility(View.GONE);
		holder.downText.setVisibility(View.GONE);
		ChapterInfo chapterInfo = chapterInfos.get(position);
		// Progress is set for every state, though only states 1 and 2 show the bar.
		holder.progressBar.setProgress(chapterInfo.getDownPecent());
		holder.chapterName.setText(chapterInfo.getChapterName());
		// 设置是否解锁
		if (chapterInfo.getIsFree() == 1) {
			holder.chapterName.setTextColor(0xFF535353);// 解锁-深灰色
			holder.lockIcon.setBackgroundResource(R.drawable.yigoumaishiti_yijiesuo);
		} else {
			holder.chapterName.setTextColor(0xFFB6B6B6);// 锁定-浅灰色
			holder.lockIcon.setBackgroundResource(R.drawable.yigoumaishiti_weijiesuo);
		}

		// The state picks the one visible status view: 0 a download label, 1 and 2 the progress
		// bar, 3 the percent as text such as "45%", 4 the done icon; any other value leaves all
		// three hidden.
		switch (chapterInfo.getDownloadState()) {
		case 0:// 未下载:下载
			holder.downText.setVisibility(View.VISIBLE);
			holder.downText.setText("下载");
			break;
		case 1:// 等待下载
			holder.progressBar.setVisibility(View.VISIBLE);
			break;
		case 2:// 下载中
			holder.progressBar.setVisibility(View.VISIBLE);
			break;
		case 3:// 解压中
			holder.downText.setText(chapterInfo.getDownPecent() + "%");
			holder.downText.setVisibility(View.VISIBLE);
			break;
		case 4:// 已完成
			holder.statePic.setVisibility(View.VISIBLE);
			break;
		}
		return convertView;
	}

	public List<ChapterInfo> getChapterInfos() {
		return chapterInfos;
	}

	public void setChapterInfos(List<ChapterInfo> chapterInfos) {
		// A null list keeps the current one, but the view is still notified.
		if (chapterInfos != null) {
			this.chapterInfos = chapterInfos;
		}
		notifyDataSetChanged();
	}
}
