/*
 * Turns each homework list into rows: one placeholder row for null or empty input, and otherwise
 * the given Homework objects marked normal. The view type is read back from each item to choose
 * the holder. The type field switches what a normal row's status area shows, and it must be set
 * before rows are bound because it is read at bind time. Download events write the state and
 * percentages into the matching Homework and refresh only that row.
 */
package com.up366.mobile.course.detail.homework.list;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.up366.common.bus.DownloadEvent;
import com.up366.common.download.DownloadInfo;
import com.up366.common.recyclerview.RecyclerCommonAdpter;
import com.up366.logic.common.ui.ViewUtil;
import com.up366.logic.common.utils.ToastUtils;
import com.up366.logic.homework.db.homework.Homework;
import com.up366.mobile.R;
import com.up366.mobile.market.views.LoadProgressView;

import java.util.ArrayList;
import java.util.List;

/**
 * A course's homework, one row each: its name, its deadline, and either its download state (type
 * 0, current homework) or its score (type 1, finished homework). Homework download events (download
 * type 7) update the rows. No homework shows one empty row.
 */
public class HwListAdpter extends RecyclerCommonAdpter<Homework> {
    /**
     * 0 shows the download state and 1 shows the result. No other value has its own branch, so
     * anything but 1 behaves as 0.
     */
    private int type = 0;

    public HwListAdpter(Context context) {
        super(context, R.layout.is_course_hw_list_item);
        noDataLayoutId = R.layout.is_course_hw_no_homework;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public void setDatas(List<Homework> homeworks) {
        List<Homework> list = new ArrayList<Homework>();
        if (homeworks == null || homeworks.isEmpty()) {
            Homework none = new Homework();
            none.setViewType(TYPE_NODATA);
            list.add(none);
        } else {
            for (Homework homework : homeworks) {
                homework.setViewType(TYPE_NORMAL);
            }
            list.addAll(homeworks);
        }
        super.setDatas(list);
    }

    @Override
    public int getItemViewType(int position) {
        return datas.get(position).getViewType();
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view, int viewType) {
        // Placeholder rows get a plain holder with no bound views; only normal rows are cast to
        // HomeworkHolder in viewBindData.
        return viewType == TYPE_NODATA ? new BaseViewHolder<Homework>(view) : new HomeworkHolder(view);
    }

    @Override
    public void viewBindData(RecyclerView.ViewHolder viewHolder, Homework homework, int position) {
        if (homework.getViewType() != TYPE_NORMAL) {
            return;
        }
        HomeworkHolder holder = (HomeworkHolder) viewHolder;
        holder.name.setText(homework.getHomeworkName());
        holder.endTime.setText("截止时间：" + homework.getEndTime());
        // Both status views are hidden first, so a reused holder does not keep the previous row's
        // view.
        ViewUtil.gone(holder.state, holder.progress);
        if (type == 1) {
            ViewUtil.visible(holder.state);
            // The score shows only when the homework is marked and isShowScore is 1; otherwise the
            // row reads as submitted.
            holder.state.setText(homework.getStatus() == Homework.HAS_MARK && homework.getIsShowScore() == 1 ? "得分：" + homework.getScore() : "已提交");
            return;
        }
        switch (homework.getDownstate()) {
            case 2:
                ViewUtil.visible(holder.progress);
                holder.progress.setProgress(homework.getDownPercent());
                break;
            case 3:
                ViewUtil.visible(holder.progress);
                // Unpack progress follows download progress by adding 100: an unzip percent of 25
                // is set as 125.
                holder.progress.setProgress(homework.getUnzipPercent() + 100);
                break;
            case 1:
                ViewUtil.visible(holder.state);
                holder.state.setText("等待下载");
                break;
            case 4:
                ViewUtil.visible(holder.state);
                holder.state.setText("开始作业");
                break;
            // Any other state offers the download again, including the -1 stored after a failed
            // download.
            default:
                ViewUtil.visible(holder.state);
                holder.state.setText("下载");
                break;
        }
    }

    public void onEventMainThread(DownloadEvent e) {
        DownloadInfo downInfo = e.getDownloadInfo();
        if (downInfo.getDowntype() != 7) {
            return;
        }
        // The failure toast does not stop the update below, so the row falls back to the download
        // label.
        if (downInfo.getState() == -1) {
            ToastUtils.showToastMessage(downInfo.getName() + "下载失败...");
        }
        for (int i = 0; i < datas.size(); i++) {
            Homework homework = datas.get(i);
            // Matches the event key against the homework id and stops at the first match.
            if (downInfo.getKey().equals(homework.getHomeworkId())) {
                homework.setDownstate(downInfo.getState());
                homework.setDownPercent(downInfo.getDownPercent());
                homework.setUnzipPercent(downInfo.getCompressPercent());
                notifyItemChanged(i);
                return;
            }
        }
    }

    private class HomeworkHolder extends BaseViewHolder<Homework> {
        @ViewInject(R.id.is_course_hw_item_name)
        TextView name;
        @ViewInject(R.id.is_course_hw_item_end_time)
        TextView endTime;
        @ViewInject(R.id.is_course_hw_item_state)
        TextView state;
        @ViewInject(R.id.is_course_hw_item_progress)
        LoadProgressView progress;

        HomeworkHolder(View view) {
            super(view);
        }
    }
}
