/*
 * Shows a book catalog in a RecyclerView as a chapter header row plus a tree of page nodes that
 * can be expanded and collapsed. The full list given to setDatas is kept in realDatas, and only
 * the rows that should show are copied into the inherited datas list that the RecyclerView binds.
 * When an item row is clicked, onItemClick flips that node's expand flag and rebuilds the shown
 * rows from the full list.
 */
package com.up366.mobile.book.studyviews;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.up366.mobile.book.model.CatalogPage;
import com.up366.mobile.book.model.TreeBookChapter;
import com.up366.mobile.book.model.TreeNode;
import com.up366.mobile.book.studyviews.view.ChapterHeadView;
import com.up366.mobile.book.studyviews.view.ChapterItemView;
import com.up366.mobile.common.base.BaseRecyclerAdapter;

import java.util.List;

public class ChapterAdapter extends BaseRecyclerAdapter {
    /**
     * Full row list, hidden nodes included; datas is rebuilt from it on every expand or collapse,
     * so it must stay set once setDatas has run.
     */
    private List<DataHolder> realDatas;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than 0 gets an item view, which is given this adapter.
        if(viewType != 0){
            return new BaseViewHolder(new ChapterItemView(parent.getContext(), this));
        }else{
            return new BaseViewHolder(new ChapterHeadView(parent.getContext()));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DataHolder dataHolder = datas.get(position);
        // Type 0 binds the book chapter header and type 1 binds a catalog page node; any other
        // type is left unbound.
        switch (dataHolder.viewType){
            case 0:
                ((ChapterHeadView)holder.itemView).setData((TreeBookChapter) dataHolder.o);
                break;
            case 1:
                ((ChapterItemView)holder.itemView).setNode((TreeNode<CatalogPage>) dataHolder.o);
                break;
        }
    }

    @Override
    public void setDatas(List<DataHolder> datas) {
        this.realDatas = datas;
        this.datas.clear();
        // Keeps header rows and only the type 1 nodes whose isVisible() is true; other view types
        // are dropped here.
        for (DataHolder data : realDatas) {
            if(data.viewType == 0){
                this.datas.add(data);
            }
            if (data.viewType == 1) {
                TreeNode node = (TreeNode) data.o;
                if (node.isVisible())
                    this.datas.add(data);
            }
        }
        notifyDataSetChanged();
    }

    public void onItemClick(final TreeNode<CatalogPage> n) {
        //目录展开
        DataHolder dh = null;
        // Matches by equals against the shown rows only, and the first type 1 match wins.
        for (DataHolder data : datas) {
            if(data.viewType==1 && data.o.equals(n)){
                dh = data;
                break;
            }
        }
        if(dh == null){
            return;
        }
        TreeNode cur = (TreeNode) dh.o;
        // Nodes without sub-items are ignored, so clicking a leaf changes nothing.
        if (cur.hasSub) {
            cur.isExpand = !cur.isExpand;
            initDatas();
        }
    }


    private void initDatas() {
        datas.clear();
        for (DataHolder data : realDatas) {
            // Unlike setDatas, this keeps every row that is not type 1, and filters only the type
            // 1 nodes by isVisible().
            if (data.viewType != 1) {
                datas.add(data);
                continue;
            }
            TreeNode node = (TreeNode) data.o;
            if (node.isVisible()) {
                datas.add(data);
            }
        }
        notifyDataSetChanged();
    }


}
