/*
 * RecyclerView adapter base that holds a copy of the item list and inflates a layout chosen by
 * view type. For each bound row it attaches the click and long-click listeners, then hands the row
 * to the subclass's viewBindData. getViewHolder must return a BaseViewHolder subclass, or binding
 * throws. getItemViewType always gives TYPE_NORMAL and getItemCount counts only datas, so the
 * header, footer and no-data layouts are inflated only if a subclass changes the view types.
 * Positions index datas directly.
 */
package com.up366.common.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lidroid.xutils.ViewUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

public abstract class RecyclerCommonAdpter<T> extends RecyclerView.Adapter {
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_FOOTER = 2;
    public static final int TYPE_NODATA = 3;

    protected List<T> datas = new ArrayList<>();
    protected OnItemClickListener onItemClickListener;
    protected OnItemLongClickListener onItemLongClickListener;
    protected LayoutInflater inflater;
    protected Context context;
    protected int layoutId;
    /**
     * -1 means the whole row receives clicks.
     */
    protected int itemId = -1;
    protected View mHeaderView;
    protected View mFooterView;
    protected View mNoDataView;

    /**
     * These layout ids stay 0 unless a subclass sets them. They are used only when a holder of the
     * matching type is created.
     */
    protected int headerLayoutId;
    public int footerLayoutId;
    protected int noDataLayoutId;

    protected boolean hasHeader = false;
    protected boolean hasFooter = false;

    public RecyclerCommonAdpter(Context context, int layoutId) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        this.layoutId = layoutId;
    }

    public List<T> getDatas() {
        return datas;
    }

    public T getFirst() {
        // Returns null for a null or empty list, as getEnd does.
        return datas == null || datas.size() < 1 ? null : datas.get(0);
    }

    public T getEnd() {
        return datas == null || datas.size() < 1 ? null : datas.get(datas.size() - 1);
    }

    /**
     * A null list is treated as empty. The list is replaced and the view refreshed only when the
     * size differs or any pair fails equals. For example, [a,b] to [a,b] does nothing, while [a,b]
     * to [a,c] replaces both.
     */
    public void setDatas(List<T> datas) {
        if (datas == null) {
            datas = new ArrayList<>();
        }
        boolean change = true;
        if (this.datas.size() == datas.size()) {
            change = false;
            for (int i = 0; i < this.datas.size(); ++i) {
                T oldData = this.datas.get(i);
                T newData = datas.get(i);
                if (!oldData.equals(newData)) {
                    change = true;
                    break;
                }
            }
        }

        if (change) {
            // The elements are copied, so later changes to the caller's list do not show. Passing
            // getDatas() back never refreshes, because each element compares equal to itself.
            this.datas.clear();
            this.datas.addAll(datas);
            notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;

        // The latest inflated header, footer or no-data view is kept, so getHeaderView and
        // getFooterView return it. This also overwrites a view set by setHeaderView.
        switch (viewType) {
            case TYPE_HEADER:
                view = inflater.inflate(headerLayoutId, parent, false);
                mHeaderView = view;
                break;
            case TYPE_FOOTER:
                view = inflater.inflate(footerLayoutId, parent, false);
                mFooterView = view;
                break;
            case TYPE_NODATA:
                view = inflater.inflate(noDataLayoutId, parent, false);
                mNoDataView = view;
                break;
            case TYPE_NORMAL:
            default:
                view = inflater.inflate(layoutId, parent, false);
                break;
        }
        return getViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder_, int position) {
        if (!(holder_ instanceof BaseViewHolder)) {
            throw new IllegalStateException("使用 RecyclerCommonAdpter 的adapter 的 ViewHolder 必须要继承 RecyclerCommonAdpter.BaseViewHolder!!!");
        }
        BaseViewHolder holder = (BaseViewHolder) holder_;
        final T data = datas.get(position);
        View clickView = holder.itemView;
        // The whole row is used when the view with itemId is missing from it.
        if (itemId != -1) {
            clickView = holder.itemView.findViewById(itemId);
            if (clickView == null) {
                clickView = holder.itemView;
            }
        }
        if (onItemClickListener != null) {
            // The listener captures data and position as they were at bind time.
            clickView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    onItemClickListener.onClick(v, data, position);
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }
        if (onItemLongClickListener != null) {
            clickView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    onItemLongClickListener.onLongClick(v, data, position);
                    // Returning true consumes the long press, so the click listener does not also
                    // fire.
                    return true;
                }
            });
        }

        viewBindData(holder_, data, position);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * 获取 分类View的一些业务的自定义  但是必须要继承 RecyclerCommonAdpter.BaseViewHolder
     * @param view
     * @param viewType
     * @return
     */
    public abstract RecyclerView.ViewHolder getViewHolder(View view,int viewType);


    public static class BaseViewHolder<T> extends RecyclerView.ViewHolder {

        public BaseViewHolder(View itemView) {
            super(itemView);
            // xUtils injects the holder's annotated view fields from itemView during construction.
            ViewUtils.inject(this, itemView);
        }
    }

    /**
     * view bind data
     * @param data
     */
    public abstract void viewBindData(RecyclerView.ViewHolder holder, T data,int position);

    /**
     * Keeps the view and refreshes the list.
     */
    public void setHeaderView(View headerView) {
        // The view is stored and the list refreshed, but the header shows only if a header row
        // type is produced.
        mHeaderView = headerView;
        notifyDataSetChanged();
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    public View getFooterView() {
        return mFooterView;
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_NORMAL;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public interface OnItemClickListener<T> {
        void onClick(View view, T data, int position);
    }

    public interface OnItemLongClickListener<T> {
        void onLongClick(View view, T data, int position);
    }

}
