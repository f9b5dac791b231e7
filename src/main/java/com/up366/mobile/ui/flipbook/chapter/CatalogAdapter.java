/*
 * Drives the chapter list of a flip-book catalog screen, drawing each row's name, lock icon,
 * download status and either its normal or report panel. getView binds a recycled row holder to a
 * chapter and records it in a map keyed by chapter id. Download events reaching onEventMainThread
 * update the chapter models and then redraw just that chapter's row through the map, without
 * refreshing the whole list. setData swaps in a new chapter list, and
 * notifyDataSetChanged(boolean) switches every row between its two panels. The adapter only gets
 * these events once its owner registers it on the event bus.
 */
package com.up366.mobile.ui.flipbook.chapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.up366.common.bus.DownloadEvent;
import com.up366.common.download.DownloadInfo;
import com.up366.mobile.R;
import com.up366.mobile.common.utils.ToastUtils;
import com.up366.mobile.db.model.flipbook.FlipBookInfo;
import com.up366.mobile.db.model.flipbook.TreeChapterInfo;
import com.up366.mobile.logic.account.buystate.BuyStateUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CatalogAdapter extends BaseAdapter {
    /**
     * Starts empty so getCount returns 0 before setData runs; setData keeps the caller's list
     * object itself, so state changes the activity makes to those chapters show up on the next
     * redraw.
     */
    private List<TreeChapterInfo> chapterInfos = new ArrayList<>();
    private FlipBookInfo book;
    private final LayoutInflater inflater;
    /**
     * Maps a chapter id to the holder that last displayed it; a holder recycled for another
     * chapter leaves its old key behind, which notifyNotBookDownProgress checks for before
     * redrawing.
     */
    private final Map<String, ChapterItemHolder> ctrlMap = new HashMap<>();
    /**
     * When true every row shows its report panel instead of the normal one; it is changed only
     * through notifyDataSetChanged(boolean).
     */
    private boolean isReportState = false;


    public CatalogAdapter(Context context, FlipBookInfo book){
        this.book = book;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setData(List<TreeChapterInfo> chapterInfos) {
        this.chapterInfos = chapterInfos;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return chapterInfos.size();
    }

    @Override
    public Object getItem(int i) {
        return chapterInfos.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids shift whenever setData changes the list.
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ChapterItemHolder holder;
        if(view == null) {
            view = inflater.inflate(R.layout.catalog_list_item,null);
            holder = new ChapterItemHolder(view);
            view.setTag(holder);
        }else{
            holder = (ChapterItemHolder) view.getTag();
        }
        final TreeChapterInfo chapterInfo = chapterInfos.get(position);
        String chapter_name = chapterInfo.getName();
        holder.chapterName.setText(chapter_name);
        // The purchase state, checked per chapter against the book, picks both the name colour and
        // which lock drawable is shown.
        if (BuyStateUtil.hasBuy(book, chapterInfo)) {
            holder.chapterName.setTextColor(0xff535353);
            holder.lockIcon.setBackgroundResource(R.drawable.yigoumaishiti_yijiesuo);
        }else{
            holder.chapterName.setTextColor(0xffb6b6b6);
            holder.lockIcon.setBackgroundResource(R.drawable.yigoumaishiti_weijiesuo);
        }

        // Binding the chapter to the holder and indexing it by id lets a later download event
        // redraw this one row.
        holder.chaptersBean = chapterInfo;
        ctrlMap.put(chapterInfo.getId(), holder);
        initDownState(holder, chapterInfo);

        if (isReportState) {
            holder.normalContent.setVisibility(View.GONE);
            holder.reportContent.setVisibility(View.VISIBLE);
        } else {
            holder.normalContent.setVisibility(View.VISIBLE);
            holder.reportContent.setVisibility(View.GONE);
        }
        return view;
    }

    private void initDownState(ChapterItemHolder holder, TreeChapterInfo chapterInfo) {
        int chapterDownStatus = chapterInfo.getDownState();
        // All three status widgets are hidden first so a recycled row never keeps the widget from
        // its previous state; each case then reveals one, and a state outside -1 to 4 leaves all
        // three hidden.
        holder.statePic.setVisibility(View.GONE);
        holder.progressBar.setVisibility(View.GONE);
        holder.downText.setVisibility(View.GONE);

        // Example: state 2 with downPercent 40 shows only the progress bar at 40; state 3 with
        // unzipPercent 75 shows only the text "75%"; state 4 shows only the state picture.
        switch (chapterDownStatus) {
            case -1:
            case 0:
                holder.downText.setVisibility(View.VISIBLE);
                holder.downText.setText("下载");
                break;
            case 1:
                holder.downText.setVisibility(View.VISIBLE);
                holder.downText.setText("等待");
                break;
            case 2:
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.progressBar.setProgress(chapterInfo.getDownPercent());
                break;
            case 3:
                holder.downText.setVisibility(View.VISIBLE);
                holder.downText.setText(chapterInfo.getUnzipPercent() + "%");
                break;
            case 4:
                holder.statePic.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void notifyNotBookDownProgress(DownloadInfo info) {
        // Every chapter whose id equals the download key is updated, so rows that are off-screen
        // now still draw the right state when getView binds them later.
        for (TreeChapterInfo chapter : chapterInfos) {
            if (info.getKey().equals(chapter.getId())) {
                chapter.setDownState(info.getState());
                chapter.setDownPercent(info.getDownPercent());
                chapter.setUnzipPercent(info.getCompressPercent());
            }
        }
        ChapterItemHolder item = ctrlMap.get(info.getKey());
        if (null != item) {
            // Skip the redraw if the holder has since been rebound to a different chapter.
            if (info.getKey().equals(item.chaptersBean.getId())) {
                item.chaptersBean.setDownState(info.getState());
                item.chaptersBean.setDownPercent(info.getDownPercent());
                item.chaptersBean.setUnzipPercent(info.getCompressPercent());
                // Redraws only the status widgets of this row rather than calling
                // notifyDataSetChanged.
                initDownState(item, item.chaptersBean);
            }
        }
    }

    /**
     * The mode is stored before the refresh so the getView calls that the refresh triggers read
     * the new mode.
     */
    public void notifyDataSetChanged(boolean isReportState) {
        this.isReportState = isReportState;
        this.notifyDataSetChanged();
    }

    // 来自非点读类下载进度(章节内容)
    public void onEventMainThread(DownloadEvent e) {
        // Only downloads of type 6 are handled; a state of -1 adds a failure toast naming the
        // download, and the row then falls back to the download label through case -1.
        if (e.getDownloadInfo().getDowntype() == 6) {
            if (e.getDownloadInfo().getState() == -1) {
                ToastUtils.showToastMessage(e.getDownloadInfo().getName() + " 下载失败...");
            }
            notifyNotBookDownProgress(e.getDownloadInfo());
        }
    }
}
