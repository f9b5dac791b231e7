/*
 * Grid adapter whose cells take their state from the chapter objects themselves. A download event
 * writes into the matching chapter and redraws only the cell that still shows it. That cell is
 * found through a map from chapter id to view holder, which getView fills. Edit mode and new data
 * both redraw the whole grid.
 */
package com.up366.mobile.ui.flipbook.ldxfb.chapter;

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
import com.up366.mobile.logic.account.buystate.BuyStateUtil;
import com.up366.mobile.ui.flipbook.chapter.ChapterItemHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Grid cells for an LDX book's chapters: the lock, the download state, and in edit mode a delete
 * mark on each downloaded chapter.
 */
public class LDXCatalogAdapter extends BaseAdapter {
    private List<TreeBookChapter.Chapter> chapters = new ArrayList<>();
    private final FlipBookInfo book;
    private final LayoutInflater inflater;
    /**
     * Filled in getView. A recycled holder also stays under an old id, so lookups check that the
     * holder still shows the same chapter.
     */
    private final Map<String, ChapterItemHolder> ctrlMap = new HashMap<>();
    private boolean editMode = false;

    public LDXCatalogAdapter(Context context, FlipBookInfo book) {
        this.book = book;
        this.inflater = LayoutInflater.from(context);
    }

    public void setData(List<TreeBookChapter.Chapter> chapters) {
        // The list is held, not copied. Download events write state into these same chapter
        // objects.
        this.chapters = chapters;
        notifyDataSetChanged();
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return chapters.size();
    }

    @Override
    public Object getItem(int i) {
        return chapters.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ChapterItemHolder holder;
        // Holder recycling: a fresh cell gets a holder stored as its tag, and a recycled cell
        // reuses that holder.
        if (view == null) {
            view = inflater.inflate(R.layout.ldx_catalog_item, null);
            holder = new ChapterItemHolder(view);
            view.setTag(holder);
        } else {
            holder = (ChapterItemHolder) view.getTag();
        }
        TreeBookChapter.Chapter chapter = chapters.get(position);
        holder.chapterName.setText(chapter.getName());
        holder.lockIcon.setBackgroundResource(BuyStateUtil.hasBuy(book, chapter)
                ? R.drawable.yigoumaishiti_yijiesuo : R.drawable.yigoumaishiti_weijiesuo);
        // Recording the chapter on the holder lets a download event tell whether this cell still
        // shows that chapter.
        holder.chaptersBean = chapter;
        ctrlMap.put(chapter.getId(), holder);
        initDownState(holder, chapter);
        // The delete mark shows only in edit mode and only for state 4, the state that shows the
        // done picture.
        holder.reportContent.setVisibility(editMode && chapter.getDownState() == 4 ? View.VISIBLE : View.GONE);
        return view;
    }

    private void initDownState(ChapterItemHolder holder, TreeBookChapter.Chapter chapter) {
        // All three indicators are hidden first because the cell may be recycled from another
        // state; then at most one is shown. States -1 and 0 show the download label, or the update
        // label when the chapter has an update. State 1 shows waiting, 2 the download percent, 3
        // the unzip percent as text, and 4 the done picture. Any other state leaves all three
        // hidden.
        holder.statePic.setVisibility(View.GONE);
        holder.progressBar.setVisibility(View.GONE);
        holder.downText.setVisibility(View.GONE);
        switch (chapter.getDownState()) {
            case -1:
            case 0:
                holder.downText.setVisibility(View.VISIBLE);
                holder.downText.setText(chapter.isUpdate() ? "更新" : "下载");
                break;
            case 1:
                holder.downText.setVisibility(View.VISIBLE);
                holder.downText.setText("等待");
                break;
            case 2:
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.progressBar.setProgress(chapter.getDownPercent());
                break;
            case 3:
                holder.downText.setVisibility(View.VISIBLE);
                holder.downText.setText(chapter.getUnzipPercent() + "%");
                break;
            case 4:
                holder.statePic.setVisibility(View.VISIBLE);
                break;
        }
    }

    // 章节内容的下载进度
    public void onEventMainThread(DownloadEvent e) {
        DownloadInfo info = e.getDownloadInfo();
        // Only download type 6 concerns chapter content; all other downloads are ignored.
        if (info.getDowntype() != 6) {
            return;
        }
        if (info.getState() == -1) {
            ToastUtils.showToastMessage(info.getName() + " 下载失败...");
        }
        // The holder is fetched before the loop and used only if it still holds the very chapter
        // being updated, so a recycled cell showing another chapter is not overwritten. Every
        // chapter with the key is updated, and state -1 is stored as is, which shows the download
        // label.
        ChapterItemHolder item = ctrlMap.get(info.getKey());
        for (TreeBookChapter.Chapter chapter : chapters) {
            if (!info.getKey().equals(chapter.getId())) {
                continue;
            }
            chapter.setDownState(info.getState());
            chapter.setDownPercent(info.getDownPercent());
            chapter.setUnzipPercent(info.getCompressPercent());
            if (item != null && item.chaptersBean == chapter) {
                initDownState(item, chapter);
            }
        }
    }
}
