/*
 * Binds VCourseInfo items to course rows: getView inflates or reuses a row, fills its ViewHolder
 * and records that holder in ctrlMap under the course's uclassId. Download notifications later
 * call notifyDownProgress, which finds the holder by the download's foreign key, writes the new
 * state and percent into the bound VCourseInfo and reruns initShowLayout, so only that row's
 * widgets change. setCourseList keeps the caller's list by reference, so a caller that later
 * changes that list also changes what the adapter reports.
 */
package com.up366.mobile.activity.vcourse.select.recommend;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up366.mobile.R;
import com.up366.common.utils.TimeUtils;
import com.up366.mobile.common.download.DownloadInfo;
import com.up366.mobile.logic.course.VCourseInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CourseAdapter extends BaseAdapter {
    private final Context context;
    private List<VCourseInfo> courseList = new ArrayList<VCourseInfo>();
    /**
     * Latest holder bound for each course id; a later getView for the same course replaces the
     * entry, and the map is never cleared.
     */
    private final Map<String, ViewHolder> ctrlMap = new HashMap<String, ViewHolder>();

    public CourseAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return courseList.size();
    }

    @Override
    public Object getItem(int position) {
        return courseList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.course_my_listview_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        VCourseInfo courseInfo = courseList.get(position);
        holder.courseInfo = courseInfo;
        String className = courseInfo.getClassName();
        // The placeholder course named BLANK_NAME gets no play icon, no dotted line and no status
        // text; every other course goes through initShowLayout.
        if (CourseAdsFragment.BLANK_NAME.equals(className)) {
            holder.dotline.setVisibility(View.INVISIBLE);
            holder.course_play.setVisibility(View.INVISIBLE);
            holder.watchStatus.setText("");
        } else {
            holder.course_play.setVisibility(View.VISIBLE);
            holder.dotline.setVisibility(View.VISIBLE);
            initShowLayout(holder, courseInfo);
        }
        holder.courseName.setText(className);
        ctrlMap.put(courseInfo.getUclassId(), holder);
        return convertView;
    }

    // 格式化数据
    private void initShowLayout(ViewHolder holder, VCourseInfo courseInfo) {
        // Both widgets start hidden and the download-state switch below makes exactly one of them
        // visible, so a reused holder never keeps a widget from its last state.
        holder.progressBar.setProgress(courseInfo.getDownPecent());
        holder.watchStatus.setVisibility(View.INVISIBLE);
        holder.progressBar.setVisibility(View.INVISIBLE);

        // The label depends on purchase: an unbought course with price 0 shows 免费, an unbought
        // priced course shows 查看, and a bought one (hasBuy == 1) shows 下载; the label is also
        // stored on the course object.
        if (courseInfo.getHasBuy() != 1) {
            if (courseInfo.getPrice() == 0) {
                courseInfo.setBtnName("免费");
            } else {
                courseInfo.setBtnName("查看");
            }
        } else {
            courseInfo.setBtnName("下载");
        }
        (holder.watchStatus).setText(courseInfo.getBtnName());

        // State 0 keeps the label above, states 1 and 2 show the progress bar, and any other state
        // replaces the label with watch progress: 0 gives no_watch, a negative value gives
        // watch_over, and a positive value such as 90000 gives "观看至" followed by
        // TimeUtils.getTimeStringByMill(90000).
        switch (courseInfo.getDownState()) {
            case 0:
                holder.watchStatus.setVisibility(View.VISIBLE);
                break;

            case 1:
            case 2: /* 下载中 */
                holder.progressBar.setVisibility(View.VISIBLE);
                break;
            default:
                holder.watchStatus.setVisibility(View.VISIBLE);
                long progress = courseInfo.getWatchProgress();
                if (progress == 0) {
                    holder.watchStatus.setText(R.string.no_watch);
                } else if (progress < 0) {
                    holder.watchStatus.setText(R.string.watch_over);
                } else {
                    holder.watchStatus.setText("观看至" + TimeUtils.getTimeStringByMill(progress));
                }
                break;
        }
    }

    public List<VCourseInfo> getCourseList() {
        return courseList;
    }

    /**
     * @param courseList the courseList to set
     */
    public void setCourseList(List<VCourseInfo> courseList) {
        // The given list is kept as is, not copied, and attached views are told to redraw.
        this.courseList = courseList;
        this.notifyDataSetChanged();
    }

    private static class ViewHolder {

        @ViewInject(R.id.course_name)
        TextView courseName;

        @ViewInject(R.id.watch_status)
        TextView watchStatus;

        @ViewInject(R.id.progress)
        ProgressBar progressBar;

        @ViewInject(R.id.course_play)
        View course_play;

        @ViewInject(R.id.dotline)
        View dotline;

        /**
         * Course currently bound to this holder; notifyDownProgress compares its id to make sure
         * the holder still shows the course being downloaded.
         */
        public VCourseInfo courseInfo;

        public ViewHolder(View view) {
            ViewUtils.inject(this, view);
        }

    }

    /**
     * 通知下载进度<br/>
     * ctrlMap存放下载item的控件，直接通过接口调用刷新
     */
    public void notifyDownProgress(DownloadInfo info, int keystate) {
        // A holder may have been rebound to another course since it was stored, so its current
        // course id must match the download key before anything is updated; a miss or an unknown
        // key is ignored. keystate is written into the course object, so later clicks see the new
        // state too.
        ViewHolder item = ctrlMap.get(info.getForeignkey());
        if (item != null && info.getForeignkey().equals(item.courseInfo.getUclassId())) {
            item.courseInfo.setDownState(keystate);
            item.courseInfo.setDownPecent(info.getDownpercent());
            initShowLayout(item, item.courseInfo);
        }
    }
}
