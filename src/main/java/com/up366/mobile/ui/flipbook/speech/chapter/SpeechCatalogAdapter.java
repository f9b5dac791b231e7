/*
 * Adapter over the node list from the parse step; it reads its book from SpeechChapterActivity's
 * static book. State is refreshed as a whole: setting the list, deleting a chapter and a matching
 * download event all rerun refreshDownAndBuyState. That method rereads each row's chapter record
 * and files, recomputes whether all bought chapters are downloaded, and redraws. Clicks toggle a
 * chapter's pages open or closed, and long clicks delete a downloaded chapter.
 */
package com.up366.mobile.ui.flipbook.speech.chapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up366.common.bus.DownloadEvent;
import com.up366.common.download.DownloadInfo;
import com.up366.mobile.R;
import com.up366.mobile.common.utils.ToastUtils;
import com.up366.mobile.common.utils.file.FileHelper;
import com.up366.mobile.db.model.flipbook.TreeChapterInfo;
import com.up366.mobile.logic.account.buystate.BuyStateUtil;
import com.up366.mobile.logic.flipbook.common.FlipbookFileHelper;
import com.up366.mobile.logic.flipbook.common.IFlipbookMgr;
import com.up366.mobile.logic.flipbook.speech.SpeechFileHelper;
import com.up366.mobile.logic.flipbook.speech.xmldata.SpeechBook;
import com.up366.mobile.logic.service.ContextMgr;

import java.util.ArrayList;
import java.util.List;

/**
 * The speech book's catalog: one row per tree node, position for position (the head row shows the
 * book's head view; pages of a collapsed chapter keep their row, empty). A chapter row shows its
 * download state and lock.
 */
public class SpeechCatalogAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private List<TreeNode<SpeechBook.Page>> nodes = new ArrayList<>();
    private View headView;

    public SpeechCatalogAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /**
     * The head view is returned as is for the head row, so it is never inflated or recycled here.
     */
    public void setNotbookList(List<TreeNode<SpeechBook.Page>> nodes, View headView) {
        this.nodes = nodes;
        this.headView = headView;
        refreshDownAndBuyState();
    }

    /** Each chapter's buy and download state again, from its row and its files. */
    public void refreshDownAndBuyState() {
        SpeechBook book = SpeechChapterActivity.book;
        IFlipbookMgr mgr = ContextMgr.getService(IFlipbookMgr.class);
        // allDown starts true and is cleared only by a bought chapter that is not in state 4. A
        // book with no bought chapters therefore counts as all downloaded, and page rows never
        // clear it.
        boolean allDown = true;
        for (TreeNode<SpeechBook.Page> node : nodes) {
            SpeechBook.Page page = node.obj;
            // The head row and the download-all row have no chapter behind them.
            if (node.isHead || "-1".equals(page.id)) {
                continue;
            }
            // A page takes its chapter's record through pId, so pages share their chapter's buy
            // state. Without a record, the book-level flag decides.
            String chapterId = page.isChapter ? page.id : page.pId;
            page.chapterInfo = mgr.findById(TreeChapterInfo.class, chapterId);
            page.setHasBuy(page.chapterInfo == null ? book.hasBuy : BuyStateUtil.hasBuy(book.bookInfo, page.chapterInfo));
            page.setDownState(SpeechFileHelper.getDownState(book.bookId, page));
            if (page.isChapter && page.isHasBuy() && page.getDownState() != 4) {
                allDown = false;
            }
        }
        book.allDownOver = allDown;
        notifyDataSetChanged();
    }

    /** A chapter opens or closes its pages. */
    public void onItemClick(int position) {
        TreeNode<SpeechBook.Page> node = nodes.get(position);
        // Only nodes that have pages can toggle. The rows of a collapsed chapter stay in the list
        // and are hidden in getView.
        if (node.hasSub) {
            node.isExpand = !node.isExpand;
            notifyDataSetChanged();
        }
    }

    /** A downloaded chapter's files are deleted, so it downloads again when opened. */
    public void onItemLongClick(int position) {
        SpeechBook.Page page = nodes.get(position).obj;
        // Only a chapter in state 4 is deleted. The refresh afterwards reads the download state
        // from the files again, which also recomputes allDownOver.
        if (page.isChapter && page.getDownState() == 4) {
            FileHelper.deleteDir(FlipbookFileHelper.getChapterDir(SpeechChapterActivity.book.bookId, page.id));
            refreshDownAndBuyState();
            ToastUtils.showToastMessage("已删除：" + page.dispayName);
        }
    }

    @Override
    public int getCount() {
        return nodes.size();
    }

    @Override
    public Object getItem(int position) {
        return nodes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two types keep the head view out of recycling, so a view recycled for type 1 is always
        // an inflated item view with a holder tag.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return nodes.get(position).isHead ? 0 : 1;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        TreeNode<SpeechBook.Page> node = nodes.get(position);
        if (node.isHead) {
            return headView;
        }
        SpeechCatalogHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.speech_catalog_item, null);
            holder = new SpeechCatalogHolder(view);
            view.setTag(holder);
        } else {
            holder = (SpeechCatalogHolder) view.getTag();
        }
        SpeechBook.Page page = node.obj;
        holder.page = page;
        // Rows whose node is not visible stay in the list with their content gone, so positions
        // still match the node list.
        holder.content.setVisibility(node.isVisible() ? View.VISIBLE : View.GONE);
        holder.name.setText(page.dispayName);
        // The indent is 40 pixels per level: pages at depth 1 get 40, while chapters and the top
        // rows get 0.
        holder.name.setPadding(node.deep * 40, 0, 0, 0);
        holder.lock.setVisibility(page.isChapter ? View.VISIBLE : View.GONE);
        holder.lock.setBackgroundResource(page.isHasBuy() ? R.drawable.yigoumaishiti_yijiesuo : R.drawable.yigoumaishiti_weijiesuo);
        holder.state.setVisibility(View.GONE);
        holder.progress.setVisibility(View.GONE);
        if (page.isChapter) {
            // In state 2 the progress bar takes the place of the state text.
            holder.state.setVisibility(page.getDownState() == 2 ? View.GONE : View.VISIBLE);
            holder.progress.setVisibility(page.getDownState() == 2 ? View.VISIBLE : View.GONE);
            // A chapter with pages adds an arrow, up when open and down when closed, for example
            // "已下载 ▲".
            holder.state.setText(stateText(page.getDownState()) + (node.hasSub ? (node.isExpand ? " ▲" : " ▼") : ""));
        } else if ("-1".equals(page.id)) {
            holder.state.setVisibility(View.VISIBLE);
            holder.state.setText(SpeechChapterActivity.book.allDownOver ? "已全部下载" : "下载");
        }
        return view;
    }

    /**
     * Every state other than 1, 3 and 4, including 0 and 2, reads as the download label; in state
     * 2 the text is hidden anyway.
     */
    private static String stateText(int downState) {
        switch (downState) {
            case 1:
                return "等待";
            case 3:
                return "解压中";
            case 4:
                return "已下载";
            default:
                return "下载";
        }
    }

    // 章节内容的下载进度
    public void onEventMainThread(DownloadEvent e) {
        DownloadInfo info = e.getDownloadInfo();
        if (info.getDowntype() != 6) {
            return;
        }
        for (TreeNode<SpeechBook.Page> node : nodes) {
            // Only a chapter row with the event's key is updated. A failure (-1) is stored as 0.
            if (info.getKey().equals(node.obj.id) && node.obj.isChapter) {
                if (info.getState() == -1) {
                    ToastUtils.showToastMessage(info.getName() + " 下载失败...");
                }
                node.obj.setDownState(info.getState() == -1 ? 0 : info.getState());
                // On completion, the version of the record found by the last refresh is recorded
                // for this book and chapter. A chapter without a record records nothing.
                if (info.getState() == 4 && node.obj.chapterInfo != null) {
                    SpeechFileHelper.setChapterVersion(SpeechChapterActivity.book.bookId, node.obj.id,
                            String.valueOf(node.obj.chapterInfo.getVersion()));
                }
                refreshDownAndBuyState();
                // Returns after the first matching chapter, so at most one refresh runs per event.
                return;
            }
        }
    }

    /**
     * Its fields are bound from their annotations by ViewUtils.inject; page is the page the row
     * currently shows.
     */
    public static class SpeechCatalogHolder {
        @ViewInject(R.id.speech_catalog_item_content)
        View content;
        @ViewInject(R.id.speech_catalog_item_name)
        TextView name;
        @ViewInject(R.id.speech_catalog_item_lock)
        ImageView lock;
        @ViewInject(R.id.speech_catalog_item_state)
        TextView state;
        @ViewInject(R.id.speech_catalog_item_progress)
        ProgressBar progress;
        public SpeechBook.Page page;

        SpeechCatalogHolder(View view) {
            ViewUtils.inject(this, view);
        }
    }
}
