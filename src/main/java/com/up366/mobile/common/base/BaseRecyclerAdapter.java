/*
 * Base RecyclerView adapter that shows a flat list of DataHolder rows, each tagged with a view
 * type, leaving view holder creation and binding to subclasses. setDatas either swaps the list and
 * redraws everything, during the first second after construction or reset() or while diffing is
 * turned off, or runs DiffUtil and dispatches fine-grained updates. Content changes are detected
 * through hash codes recorded in diffMap when each list is installed. Updates that arrive while
 * the RecyclerView is computing layout are retried on the main thread after 100 ms.
 */
package com.up366.mobile.common.base;

import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.up366.common.task.TaskUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseRecyclerAdapter extends RecyclerView.Adapter {

    public static final int TYPE_HEADER = 0;
    public static final int TYPE_FOOTER = 2;
    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_NODATA = 3;
    public static final int TYPE_DEFINE = 4;

    public static final int TYPE_ERROR = -1;
    public static final int TYPE_LOADING = -2;
    public static final int TYPE_NODATA_FIRST = -3;
    public static final int TYPE_NONET = -4;
    public static final int TYPE_WARN = -5;
    public static final int TYPE_FOOTER_REFRESH = -6;

    protected final static int BASE_TYPE_DEFINE = -10000;

    protected List<DataHolder> datas = new ArrayList<>();
    /**
     * Maps each installed holder to its hash at install time; keys are hashed by
     * DataHolder.hashCode, so if a holder's payload changes later its lookup will usually miss and
     * return null, and the row counts as changed.
     */
    private Map<Object, Integer> diffMap = new HashMap<>();
    private RecyclerView recyclerView;
    private boolean disableCalculateDiff = false;
    /**
     * Diffing stays off until one second after construction, so early updates are full redraws.
     */
    private long disableAdapterDiffTime = SystemClock.uptimeMillis() + 1000;

    public BaseRecyclerAdapter() {

    }

    /**
     * Uses the attached RecyclerView as context and parent, so this only works between
     * onAttachedToRecyclerView and onDetachedFromRecyclerView.
     */
    public View inflate(int resId) {
        LayoutInflater inflate = LayoutInflater.from(recyclerView.getContext());
        return inflate.inflate(resId, recyclerView, false);
    }

    @Deprecated
    public View inflate(ViewGroup parent, int resId) {
        return LayoutInflater.from(parent.getContext()).inflate(resId, parent, false);
    }

    private boolean needRefreshAll = false;

    public void setDatas(final List<DataHolder> datas) {
        if (datas == null) {
            return;
        }

        if (isInComputingOrScrollingState()) {
            // Retries every 100 ms with the same list until layout computation has finished.
            TaskUtils.postMainTaskDelay(100L, () -> setDatas(datas));
            return;
        }

        // Full-redraw path; diffMap is rebuilt afterwards so the next diff has hashes to compare
        // against.
        if (disableCalculateDiff || disableAdapterDiffTime > SystemClock.uptimeMillis()) {
            this.datas = datas;
            diffMap.clear();
            notifyDataSetChanged();
            for (DataHolder data : this.datas) {
                diffMap.put(data, data.hashCode());
            }
            return;
        }

        calculateDiff(datas);
    }

    public void setDisableCalculateDiff(boolean disableCalculateDiff) {
        this.disableCalculateDiff = disableCalculateDiff;
    }


    private void calculateDiff(final List<DataHolder> newDatas) {
        final List<DataHolder> oldDatas = this.datas;

        this.needRefreshAll = false;
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new DiffUtil.Callback() {
            @Override
            public int getOldListSize() {
                return oldDatas.size();
            }

            @Override
            public int getNewListSize() {
                return newDatas.size();
            }

            @Override
            public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                DataHolder oldData = oldDatas.get(oldItemPosition);
                DataHolder newData = newDatas.get(newItemPosition);

                // Rows are the same item when viewType, o and o2 are equal; o3 is ignored here.
                boolean result = oldData.viewType == newData.viewType && objectEquals(oldData.o, newData.o) && objectEquals(oldData.o2, newData
                        .o2);
                // Equal but not identical payload objects still count as the same item, so a full
                // redraw is scheduled as well.
                if ((oldData.o != newData.o || oldData.o2 != newData.o2 || oldData.o3 != newData.o3) && result) {
                    needRefreshAll = true;
                }
                return result;
            }

            @Override
            public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                DataHolder oldData = oldDatas.get(oldItemPosition);
                DataHolder newData = newDatas.get(newItemPosition);
                boolean result = oldData.viewType == newData.viewType && objectEquals(oldData.o, newData.o) && objectEquals(oldData.o2, newData
                        .o2);

                // Equal payloads are not enough: the hash recorded for the old holder must also
                // match the new holder's hash, so a holder whose payload changed since it was
                // installed is redrawn.
                if (result) {
                    Integer curHashCode = diffMap.get(oldData);
                    result = curHashCode != null && curHashCode == newData.hashCode();
                }
                return result;
            }
        });
        // The list and map are swapped before dispatch because the dispatched notifications make
        // RecyclerView read getItemCount and item data straight away.
        this.datas = newDatas;
        this.diffMap.clear();
        for (DataHolder data : this.datas) {
            this.diffMap.put(data, data.hashCode());
        }

        diffResult.dispatchUpdatesTo(this);

        if (needRefreshAll) {
            // The delayed full redraw is keyed by this adapter's toString and runs 800 ms later on
            // the main thread.
            TaskUtils.postLazyTaskMain(this.toString(), 800, () -> notifyDataSetChanged());
        }
    }

    private boolean objectEquals(Object a, Object b) {
        return (a == b) || (a != null && a.equals(b));
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    private boolean isInComputingOrScrollingState() {
        // Only layout computation is checked; RecyclerView rejects adapter notifications made
        // during it.
        return this.recyclerView != null && this.recyclerView.isComputingLayout();
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = null;
    }

    public List<DataHolder> getDatas() {
        return datas;
    }

    @Override
    public int getItemViewType(int position) {
        if (datas.size() == 0) {
            // With an empty list getItemCount is 0, so this fallback is rarely reached.
            return TYPE_NORMAL;
        }
        return datas.get(position).viewType;
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public void reset() {
        // Opens a new one-second window of full redraws without diffing.
        this.disableAdapterDiffTime = SystemClock.uptimeMillis() + 1000;
    }

    /**
     * equals and hashCode cover viewType and all three payloads, unlike the diff's item identity,
     * which ignores o3.
     */
    public static class DataHolder<T> {

        public int viewType;

        public T o;

        public T o2;

        public T o3;

        public DataHolder() {
        }

        public DataHolder(int viewType) {
            this.viewType = viewType;
        }

        public DataHolder(int viewType, T o) {
            this.viewType = viewType;
            this.o = o;
        }

        public DataHolder(int viewType, T o, T o2) {
            this.viewType = viewType;
            this.o = o;
            this.o2 = o2;
        }

        public DataHolder(int viewType, T o, T o2, T o3) {
            this.viewType = viewType;
            this.o = o;
            this.o2 = o2;
            this.o3 = o3;
        }

        @Override
        public String toString() {
            return "DataHolder{" +
                    "viewType=" + viewType +
                    ", o=" + o +
                    '}';
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) return true;
            if (other == null || getClass() != other.getClass()) return false;

            DataHolder<?> that = (DataHolder<?>) other;

            if (viewType != that.viewType) return false;
            if (o != null ? !o.equals(that.o) : that.o != null) return false;
            if (o2 != null ? !o2.equals(that.o2) : that.o2 != null) return false;
            return o3 != null ? o3.equals(that.o3) : that.o3 == null;
        }

        @Override
        public int hashCode() {
            int result = viewType;
            result = 31 * result + (o != null ? o.hashCode() : 0);
            result = 31 * result + (o2 != null ? o2.hashCode() : 0);
            result = 31 * result + (o3 != null ? o3.hashCode() : 0);
            return result;
        }
    }

    public static class BaseViewHolder extends RecyclerView.ViewHolder {

        public BaseViewHolder(View itemView) {
            super(itemView);
            // An item view with no layout params and exactly one child takes a copy of that
            // child's width and height, so RecyclerView gets sizes for a root that has none.
            if (itemView.getLayoutParams() == null && itemView instanceof ViewGroup && ((ViewGroup) itemView).getChildCount() == 1) {
                ViewGroup.LayoutParams layoutParams = ((ViewGroup) itemView).getChildAt(0).getLayoutParams();
                itemView.setLayoutParams(new ViewGroup.LayoutParams(layoutParams));
            }
        }
    }
}
