/*
 * Shows a list of FlipBookInfo entries as bookshelf cells and keeps their download indicators
 * current. getView reuses or inflates a cell and shows either the cover or a text-only title. It
 * formats the name in a DbTask background handler and files the holder under the book id in
 * ctrlMap. Download events passed to onEventMainThread update the matching list entries, then use
 * ctrlMap to redraw the one holder still showing that book. setNotbookList swaps the backing list
 * and redraws.
 */
package com.up366.mobile.ui.flipbook.bookshelf;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.up366.common.bitmap.BitmapMgr;
import com.up366.common.bus.DownloadEvent;
import com.up366.common.download.DownloadInfo;
import com.up366.common.log.Logger;
import com.up366.common.task.DbTask;
import com.up366.common.task.Task;
import com.up366.common.task.TaskUtils;
import com.up366.common.DpUtilsUp;
import com.up366.common.StringUtils;
import com.up366.mobile.R;
import com.up366.mobile.common.utils.ToastUtils;
import com.up366.mobile.db.model.flipbook.FlipBookInfo;
import com.up366.mobile.logic.flipbook.common.FlipbookFileHelper;
import com.up366.mobile.logic.flipbook.common.IFlipbookMgr;
import com.up366.mobile.logic.flipbook.common.NotBookUtils;
import com.up366.mobile.logic.service.ContextMgr;
import com.up366.mobile.common.views.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BookShelfAdapter extends BaseAdapter {
	/**
	 * Holds the caller's list itself, not a copy, so later changes the caller makes appear on the
	 * next redraw.
	 */
	private List<FlipBookInfo> flipbookList = new ArrayList<FlipBookInfo>();
	private final LayoutInflater inflater;
	/**
	 * Maps a book id to the last holder bound for it. Entries are overwritten on rebind but never
	 * removed, so a holder can stay filed under an id it no longer shows.
	 */
	private final Map<String, BookItemHolder> ctrlMap = new HashMap<String, BookItemHolder>();

	public BookShelfAdapter(Context context) {
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return flipbookList.size();
	}

	public Object getItem(int position) {
		return flipbookList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * A null list keeps the current entries; the notify still runs and simply redraws them.
	 */
	public void setNotbookList(List<FlipBookInfo> list) {
		if (list != null) {
			flipbookList = list;
		}
		notifyDataSetChanged();
	}

	@SuppressLint("InflateParams")
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = null;
		BookItemHolder holder;
		if (convertView == null) {
			view = this.inflater.inflate(R.layout.main_book_shelf_item, null);
			holder = new BookItemHolder(view);
			// Padding is set only on fresh inflation; recycled views already carry it.
			view.setPadding(DpUtilsUp.dp2px(10.0F), 0, DpUtilsUp.dp2px(10.0F), 0);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (BookItemHolder) view.getTag();
		}
		final FlipBookInfo flipbook = flipbookList.get(position);
		String img_url = flipbook.getImgUrl();
		// A recycled cell still holds the previous book's cover and visibility, so both are reset
		// before the branch below.
		holder.bookPic.setBackgroundResource(R.drawable.common_book_pic);
		holder.textTitle.setVisibility(View.GONE);
		holder.normalContent.setVisibility(View.VISIBLE);
		if (!StringUtils.isEmptyOrNull(img_url)) {
			// "HELP" marks an entry that shows only a text title instead of a cover
			if("HELP".equals(img_url)){
				holder.textTitle.setVisibility(View.VISIBLE);
				holder.normalContent.setVisibility(View.GONE);
			}else
				showCricleImg(holder.bookPic, img_url);
		}
		// Captured as final so the background handler can reach the holder.
		final BookItemHolder bookHolder=holder;

		DbTask.handle(new DbTask.DBNoParamHandler<Spanned>("ssss") {
			@Override
			protected Spanned doInBackground(Void... params) {
				String bookName = flipbook.getBookName();
				try {
					// Full-width parentheses become ASCII ones so the split below finds them, for
					// example "Book（2）" becomes "Book(2)". Exceptions here are only logged.
					bookName = bookName.replaceAll("（", "(");
					bookName = bookName.replaceAll("）", ")");
				}
				catch (Exception e){
					Logger.error(e.getMessage());
				}
				Spanned spanned = null;
				// The test is "> 0" rather than ">= 0", so a name that starts with "(" stays
				// whole. For "Math(Vol 1)", "Math" is shown in black and "(Vol 1)" in small text.
				if (bookName.indexOf("(") > 0) {
					String subString1 = bookName.substring(0,
							bookName.indexOf("("));
					String subString2 = bookName.substring(bookName
							.indexOf("("));
					spanned = Html
							.fromHtml("<font color=\"#000000\">"
									+ subString1
									+ "</font><small>"
									+ subString2
									+ "</small>");
				} else {
					spanned = Html.fromHtml("<font color=\"#000000\">"
							+ bookName + "</font>");
				}
				return spanned;
			}
			@Override
			protected void onPostExecute(Spanned result) {
				bookHolder.bookName.setText(result);
			}
		}, new Void[0]);
		// Set before initDownloadStatus because that method reads holder.bookBean for the update
		// flag.
		holder.bookBean = flipbook;
		ctrlMap.put(flipbook.getBookId(), holder);
		initDownloadStatus(holder, flipbook);
		return view;
	}

	private void showCricleImg(CircleImageView bookPic, final String img_url) {
		BitmapMgr.display(bookPic, img_url);
		// The blur image for the same URL is built in a separately posted task, apart from the
		// displayed cover.
		TaskUtils.postGlobleTask(new Task() {
			@Override
			public void run() {
				NotBookUtils.createBlurPic(img_url);
			}
		});
	}

	private void initDownloadStatus(final BookItemHolder holder,
			FlipBookInfo bean) {
		final int downState = bean.getDownState();
		// Every indicator is hidden first, so at most the one chosen below is left visible on a
		// recycled cell.
		holder.statePic.setVisibility(View.GONE);
		holder.progressBar.setVisibility(View.GONE);
		holder.button.setVisibility(View.GONE);
		holder.update.setVisibility(View.GONE);
		// The update flag takes precedence over download state. A click clears the flag on the
		// bean and requests the zip download through IFlipbookMgr. The view itself is only redrawn
		// on a later event or rebind.
		if(holder.bookBean.isNeedUpdate()){
			holder.update.setVisibility(View.VISIBLE);
			holder.update.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					holder.bookBean.setNeedUpdate(false);
					ContextMgr.getService(IFlipbookMgr.class).toDownloadFileByResId(holder.bookBean.getZipfileUrl(), holder.bookBean.getDownloadInfo());
				}
			});
		}else{
			// -1 and 0 show the download button, 1 shows the wait text, and 2 shows the progress
			// bar. 3 shows the unzip percent on the button and 4 shows the state icon. Any other
			// value leaves all indicators hidden.
			switch (downState) {
				case -1:
				case 0:
					holder.button.setVisibility(View.VISIBLE);
					holder.button.setText("下载");
					break;
				case 1:
					holder.button.setVisibility(View.VISIBLE);
					holder.button.setText("等待");
					break;
				case 2:
					holder.progressBar.setVisibility(View.VISIBLE);
					holder.progressBar.setProgress(bean.getDownPercent());
					break;
				case 3:
					holder.button.setVisibility(View.VISIBLE);
					holder.button.setText(bean.getUnzipPercent() + "%");
					break;
				case 4: {
					holder.statePic.setVisibility(View.VISIBLE);
					break;
				}
			}
		}
	}

	private void notifyNotBookDownProgress(DownloadInfo info) {
		// Every entry with a matching id is updated, duplicates included, even if no cell
		// currently shows it.
		for (FlipBookInfo book : flipbookList) {
			if (info.getKey().equals(book.getBookId())) {
				book.setDownState(info.getState());
				book.setDownPercent(info.getDownPercent());
				book.setUnzipPercent(info.getCompressPercent());
			}
		}
		BookItemHolder item = ctrlMap.get(info.getKey());
		// Skips the redraw of holders that have since been rebound to a different book.
		if (item != null && info.getKey().equals(item.bookBean.getBookId())) {
			item.bookBean.setDownState(info.getState());
			item.bookBean.setDownPercent(info.getDownPercent());
			item.bookBean.setUnzipPercent(info.getCompressPercent());
			this.initDownloadStatus(item, item.bookBean);
		}
	}

	public void onEventMainThread(DownloadEvent e) {
		// Only events with downtype 1 are handled. State -1 adds a failure toast with the name and
		// info.
		if (e.getDownloadInfo().getDowntype() == 1) {
			if (e.getDownloadInfo().getState() == -1) {
				ToastUtils.showToastMessage(e.getDownloadInfo().getName()
						+ " 下载失败..." + e.getDownloadInfo().getInfo());
			}
			notifyNotBookDownProgress(e.getDownloadInfo());
			DownloadInfo info = e.getDownloadInfo();
			BookItemHolder item = ctrlMap.get(info.getKey());
			// After the redraw, state 4 records the book's version through FlipbookFileHelper.
			// This happens only while a filed holder still shows that book.
			if (info.getState() == 4 && item != null && info.getKey().equals(item.bookBean.getBookId())) {
				FlipbookFileHelper.setFlipBookFileVersion(item.bookBean.getBookId(), item.bookBean.getVersion());
			}
		}
	}
}
