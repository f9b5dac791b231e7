/*
 * Base RecyclerView adapter whose items are DataHolder entries, each pairing a view type with a
 * payload. Subclasses pick a layout from getItemViewType and unwrap payloads with getCurData.
 * setDatas swaps the whole list and refreshes every row.
 */
package com.up366.multimedia.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAdapter<T> extends RecyclerView.Adapter {

    /**
     * item类型
     */
    public static final int TYPE_HEADER = 0;// 添加
    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_FOOTER = 2;// 底部footer
    public static final int TYPE_NODATA = 3;// 无数据
    public static final int TYPE_PICTURE = 4;// 图片
    public static final int TYPE_AUDIO = 5;// 音频
    public static final int TYPE_VIDEO = 6;// 视频

    /**
     * Starts empty, so a new adapter reports zero items until setDatas is called.
     */
    protected List<DataHolder> datas = new ArrayList<>();


    public View inflate(ViewGroup parent, int layout) {
        return LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
    }

    /**
     * A null list is ignored and the old data stays. Otherwise the given list itself is kept, not
     * copied, so any later change to it must be followed by a notify call.
     */
    public void setDatas(List<DataHolder> datas) {
        if (datas != null) {
            this.datas = datas;
            notifyDataSetChanged();
        }
    }

    public List<DataHolder> getDatas() {
        return datas;
    }

    public T getCurData(int position) {
        DataHolder dataHolder = datas.get(position);
        return (T) dataHolder.o;
    }

    @Override
    public int getItemViewType(int position) {
        if (datas.size() == 0) return TYPE_NORMAL;
        return datas.get(position).viewType;
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }


    public static class DataHolder<T> {
        public int viewType;
        public T o;


        public DataHolder(int viewType, T o) {
            this.viewType = viewType;
            this.o = o;
        }

        public DataHolder(int viewType) {
            this.viewType = viewType;
        }

        public DataHolder() {
        }
    }

    public static class BaseViewHolder extends RecyclerView.ViewHolder {

        public BaseViewHolder(View itemView) {
            super(itemView);
        }
    }
}
