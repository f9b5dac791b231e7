/*
 * Recycler adapter for a book's tree-shaped chapter catalog, with one header row above the chapter
 * rows. setDatas keeps the full node list in realDatas, marks depth -2 nodes as header type 0 and
 * all others as type 1, and copies only visible nodes into the displayed datas list. onItemClick
 * toggles a parent's expansion and rebuilds the visible list from realDatas. Binding a chapter row
 * sets its indent, arrow, download or lock badges and the flags for the tree connector lines.
 * Download events update the matching content node and refresh its row when that row is on screen.
 */
package com.up366.mobile.flipbook.gjsbook.chapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.up366.common.bus.DownloadEvent;
import com.up366.common.download.DownloadInfo;
import com.up366.common.log.Logger;
import com.up366.common.recyclerview.RecyclerCommonAdpter;
import com.up366.common.DpUtilsUp;
import com.up366.logic.common.ui.ViewUtil;
import com.up366.logic.common.utils.ToastUtils;
import com.up366.logic.flipbook.db.BookInfo;
import com.up366.logic.flipbook.db.ChapterInfo;
import com.up366.logic.flipbook.logic.gjsbook.TreeBookChapter;
import com.up366.logic.flipbook.logic.gjsbook.TreeNode;
import com.up366.logic.flipbook.logic.gjsbook.pagemodel.CatalogPage;
import com.up366.logic.mine.logic.account.buystate.BuyStateUtil;
import com.up366.mobile.R;
import com.up366.mobile.market.views.BackGroudLineView;
import com.up366.mobile.market.views.LoadProgressView;

import java.util.ArrayList;
import java.util.List;

public class GjsChapterAdapter extends RecyclerCommonAdpter<TreeNode<CatalogPage>> {

    /**
     * Indent per tree level in pixels, converted from 20dp once at construction; a depth-2 row
     * gets a 40dp left margin on its arrow.
     */
    private int   marginLeft;
    /**
     * Every node, including those hidden under collapsed parents; datas holds only the visible
     * subset, in the same order.
     */
    private List<TreeNode<CatalogPage>> realDatas = new ArrayList<>();
    /**
     * Created once and reused for every header request, so the book set on it persists across
     * binds.
     */
    private ChapterHeadHolder  chapterHeadHolder;
    private BookInfo book;

    public GjsChapterAdapter(Context context) {
        super(context, R.layout.is_course_book_chapter_item);

        headerLayoutId = R.layout.iscbc_head_layout;
        marginLeft = DpUtilsUp.dp2px(20);
        // Uses the base setter rather than the override, which would also point realDatas at this
        // list.
        super.setDatas(new ArrayList<TreeNode<CatalogPage>>());
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View v, int viewType) {
        switch (viewType){
            case 0:
            {
                // The header holder is created lazily and receives the current book on creation;
                // later book changes reach it through setBook.
                if(chapterHeadHolder == null){
                    chapterHeadHolder = new ChapterHeadHolder(v);
                    chapterHeadHolder.setBook(book);
                }
                return chapterHeadHolder;
            }
            default:
                return new ChapterHolder(v);
        }
    }

    @Override
    public void setDatas(List<TreeNode<CatalogPage>> datas){
        // The caller's list becomes realDatas directly, and each node's view type is recomputed on
        // every call.
        realDatas = datas;
        for (TreeNode<CatalogPage> ainfo : realDatas) {
            if( ainfo.deep == -2 ){
                ainfo.setViewType(0);
            }else{
                ainfo.setViewType(1);
            }
        }
        // Hidden nodes stay in realDatas so that expanding a parent can bring them back without
        // new data.
        this.datas.clear();
        for (TreeNode<CatalogPage> node : realDatas) {
            if(node.isVisible()){
                this.datas.add(node);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public void viewBindData(RecyclerView.ViewHolder holder_, TreeNode<CatalogPage> data, int position) {
        switch (data.getViewType()){
            case 1: {
                ChapterHolder holder = (ChapterHolder) holder_;
                TreeNode<CatalogPage> node = data;
                holder.name.setText(node.obj.obj.getName());

                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.headFlag.getLayoutParams();
                // Indent grows linearly with depth, e.g. depth 3 gives 3 × marginLeft.
                lp.setMargins(marginLeft * node.deep , 0, 0, 0);
                holder.headFlag.requestLayout();

                if (node.hasSub) {
                    holder.headFlag.setVisibility(View.VISIBLE);
                    // The arrow is rotated 180 degrees when the parent is expanded and 0 when
                    // collapsed; leaves keep its space but hide it.
                    if (node.isExpand) {
                        holder.headFlag.setRotation(180);
                    } else {
                        holder.headFlag.setRotation(0);
                    }
                } else {
                    holder.headFlag.setVisibility(View.INVISIBLE);
                }

                initDownState(holder, node.obj, position);

                // Parents never show the cursor. A content row hides it unless its download state
                // is 4. When the cursor is shown, a lock on the chapter or an enclosing chapter
                // replaces it with the lock badge.
                if (node.hasSub) {
                    holder.cursor.setVisibility(View.GONE);
                } else if(node.obj.obj.isContent() && node.obj.obj.getDownState() != 4){
                    holder.cursor.setVisibility(View.GONE);
                }else {
                    holder.cursor.setVisibility(View.VISIBLE);
                    ChapterInfo c = node.obj.obj;
                    if (c.isLock() || node.obj.isInLockChapter()) {
                        holder.cursor.setVisibility(View.GONE);
                        holder.lock.setVisibility(View.VISIBLE);
                    }
                }
                // A downloaded content row that needs an update also hides the cursor, leaving the
                // update badge set by initDownState.
                if(node.obj.obj.isContent() && node.obj.obj.isNeedUpdate()){
                    ViewUtil.gone(holder.cursor);
                }

                holder.bgLine.setHasSub(node.hasSub);
                // Connector code from same-level neighbours: 1 when the previous sibling has
                // children, 3 when the next one does, 2 when both do, otherwise 0. Top-level rows
                // are always 0. For example, a middle row whose previous sibling has children and
                // whose next sibling does not gets 1.
                int lineType;
                if (node.deep == 0) {
                    lineType = 0;
                } else if (node.isEnd) {
                    TreeNode<CatalogPage> ls = node.lastSameLevelNode();
                    if (ls != null && ls.hasSub) {
                        lineType = 1;
                    } else {
                        lineType = 0;
                    }
                } else if (node.isHead) {
                    TreeNode<CatalogPage> ns = node.nextSameLevelNode();
                    if (ns != null && ns.hasSub) {
                        lineType = 3;
                    } else {
                        lineType = 0;
                    }
                } else {
                    TreeNode<CatalogPage> lsn = node.lastSameLevelNode();
                    TreeNode<CatalogPage> nsn = node.nextSameLevelNode();
                    if (lsn != null && lsn.hasSub) {
                        if (nsn != null && nsn.hasSub) {
                            lineType = 2;
                        } else {
                            lineType = 1;
                        }
                    } else if (nsn != null && nsn.hasSub) {
                        lineType = 3;
                    } else {
                        lineType = 0;
                    }
                }

                // one bit per ancestor, set when that ancestor's next sibling has children
                int pl = 0;
                TreeNode<CatalogPage> temNode = node;
                while (true) {
                    temNode = temNode.parent;
                    if (temNode == null) {
                        break;
                    }
                    TreeNode<CatalogPage> pn = temNode.nextSameLevelNode();
                    // The bit is shifted before being ORed, so the parent's bit ends highest and
                    // the root-most ancestor's bit lowest. For example, if the parent's next
                    // sibling has children and the grandparent's does not, pl goes 1, then 2
                    // (binary 10).
                    pl <<= 1;
                    if (pn != null && pn.hasSub) {
                        pl |= 1;
                    }
                }
                // Bottom level passed to the line view: 0 for the last visible row, the row's own
                // depth when it is an expanded parent, otherwise the depth of the next visible
                // row.
                int bDeep = 0;
                if (node.nextVisibleNode() != null) {
                    if (node.hasSub && node.isExpand) {
                        bDeep = node.deep;
                    } else {
                        bDeep = node.nextVisibleNode().deep;
                    }
                }

                holder.bgLine.setVlMode(pl);
                holder.bgLine.setLevel(node.deep);
                holder.bgLine.setbLevel(bDeep);
                holder.bgLine.setLineType(lineType);
                // Redraws only after all four values are set, because the view was recycled from
                // another row.
                holder.bgLine.invalidate();
            }break;
            default:
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The view type comes from the node itself, as assigned in setDatas.
        TreeNode<CatalogPage> info = datas.get(position);
        return info.getViewType();
    }

    /**
     * The position indexes the visible list. Clicks on leaves change nothing, and toggling a
     * parent rebuilds the whole visible list.
     */
    public void onItemClick(int position) {
        TreeNode node = datas.get(position);
        if (node.hasSub) {
            node.isExpand = !node.isExpand;
            initDatas();
        }
    }

    private void initDatas() {
        datas.clear();
        for (TreeNode<CatalogPage> node : realDatas) {
            if(node.isVisible()) {
                datas.add(node);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Every row first hides all six badges, so non-content rows end up with none. For content
     * rows, not bought or locked shows the lock. Otherwise the download state decides: -1 or 0
     * shows the download tip, 1 the waiting label, 2 the download percent, and 3 the unzip percent
     * plus 100 (30% unzipped shows 130), which also clears needUpdate on the model. State 4 shows
     * the update badge only if the row needs an update.
     */
    private void initDownState(ChapterHolder holder, CatalogPage info, int position){
        int downState = info.obj.getDownState();
        ViewUtil.invisible(holder.download_wait, holder.cursor, holder.downloadProgress, holder.tipPic, holder.lock,
                holder.update);

        if(info.obj.isContent()) {
            if(!BuyStateUtil.hasBuy(book, info.obj)){
                holder.lock.setVisibility(View.VISIBLE);
            }else {
                ChapterInfo c = info.obj;
                if (c.isLock()) {
                    holder.lock.setVisibility(View.VISIBLE);
                } else {
                    switch (downState) {
                        case -1:
                        case 0:
                            holder.tipPic.setVisibility(View.VISIBLE);
                            break;
                        case 1:
                            holder.download_wait.setVisibility(View.VISIBLE);
                            break;
                        case 2:
                            holder.downloadProgress.setVisibility(View.VISIBLE);
                            holder.downloadProgress.setProgress(info.obj.getDownPercent());
                            break;
                        case 3:
                            holder.downloadProgress.setVisibility(View.VISIBLE);
                            holder.downloadProgress.setProgress(info.obj.getUnzipPercent() + 100);
                            info.obj.setNeedUpdate(false);
                            break;
                        case 4:
                            if (info.obj.isNeedUpdate()) {
                                ViewUtil.visible(holder.update);
                            }
                            break;
                        default:
                            Logger.warn("unkonw download state...");
                            break;
                    }
                }
            }
        }
    }

    /**
     * bookChapter is not read. If the header does not exist yet, it receives the book when
     * getViewHolder creates it. All rows are rebound because each row's buy state depends on the
     * book.
     */
    public void setBook(BookInfo flipbook, TreeBookChapter bookChapter) {
        this.book = flipbook;
        if( chapterHeadHolder != null ) {
            chapterHeadHolder.setBook(flipbook);
        }
        notifyDataSetChanged();
    }

    /**
     * Only events with downtype 2 are handled. A failed download (state -1) shows a toast and is
     * still copied into the node.
     */
    public void onEventMainThread(DownloadEvent e) {
        if (e.getDownloadInfo().getDowntype() == 2) {
            if (e.getDownloadInfo().getState() == -1) {
                ToastUtils.showToastMessage(e.getDownloadInfo().getName() + "下载失败...");
            }

            DownloadInfo downInfo = e.getDownloadInfo();
            for (int i = 0; i < realDatas.size(); ++i) {
                TreeNode<CatalogPage> info = realDatas.get(i);
                CatalogPage cInfo = info.obj;
                // Every node of the tree is searched, and only content rows whose id
                // equals the download key match.
                if(!(cInfo != null && cInfo.obj.isContent() && downInfo.getKey().equals(cInfo.obj.getId()))) {
                    continue;
                }

                // Written into the node even when its row is hidden, so it shows the current state
                // once its parent is expanded.
                cInfo.obj.setDownState(downInfo.getState());
                cInfo.obj.setDownPercent(downInfo.getDownPercent());
                cInfo.obj.setUnzipPercent(downInfo.getCompressPercent());

                // indexOf searches the visible list and returns -1 for a collapsed row, which is
                // skipped because it has no row to refresh.
                int pos = datas.indexOf(info);
                if (pos >= 0) {
                    notifyItemChanged(pos);
                }

                // Stops at the first match, so only one node per key is updated.
                break;
            }
        }
    }

    /**
     * Views of a chapter row, declared with view-injection annotations and read directly by
     * viewBindData and initDownState.
     */
    class ChapterHolder extends RecyclerCommonAdpter.BaseViewHolder<TreeNode<CatalogPage>>{

        @ViewInject(R.id.icbci_head_flag)       ImageView  headFlag;
        @ViewInject(R.id.icbci_charpet_name)    TextView   name;
        @ViewInject(R.id.icbci_bg_line)         BackGroudLineView bgLine;
        @ViewInject(R.id.icbci_download_wait)   TextView   download_wait;
        @ViewInject(R.id.icbci_cursor)          View       cursor;
        @ViewInject(R.id.icbci_download_progress)          LoadProgressView downloadProgress;
        @ViewInject(R.id.icbci_download_tip)    ImageView  tipPic;
        @ViewInject(R.id.icbci_lock)            View       lock;
        @ViewInject(R.id.icbci_update)            View       update;

        public ChapterHolder(View view) {
            super(view);
        }
    }
}
