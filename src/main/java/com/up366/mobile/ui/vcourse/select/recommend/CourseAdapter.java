/*
 * Backs the course rows of the recommend screen. getView binds each VCourseInfo into a ViewHolder
 * and records that holder in ctrlMap under the course's uclassId. Later changes do not rebuild the
 * list. Download events from the event bus, purchase events and deletions look the holder up by
 * uclassId and call initShowLayout to redraw only that row's label or progress bar. The model
 * objects are changed in place, so the button name and download state written here are seen by
 * anything else holding the same VCourseInfo.
 */
package com.up366.mobile.ui.vcourse.select.recommend;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up366.common.bus.DownloadEvent;
import com.up366.common.download.DownloadInfo;
import com.up366.mobile.R;
import com.up366.mobile.common.event_bus.BuyCourseSuccess;
import com.up366.mobile.common.utils.TimeUtils;
import com.up366.mobile.common.utils.ToastUtils;
import com.up366.mobile.db.model.vkinfo.VCourseInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 课程列表的Adapter
 */
public class CourseAdapter extends BaseAdapter {
    private final Context context;
    private List<VCourseInfo> courseList = new ArrayList<VCourseInfo>();
    /**
     * Latest holder bound for each uclassId. A holder can stay mapped under an old id after it is
     * reused for another row, which is why every lookup compares the ids again.
     */
    private final Map<String, ViewHolder> ctrlMap = new HashMap<String, ViewHolder>();

    public CourseAdapter(Context context){
        this.context = context;
    }

    @Override
    public int getCount() {
        return courseList.size();
    }

    @Override
    public Object getItem(int i) {
        return courseList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // A null convertView means a new row is inflated; otherwise the holder stored in the tag
        // is reused and rebound below.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.course_my_listview_item, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        //每次从缓存中读取要显示的课程信息，更新显示
        VCourseInfo courseInfo = courseList.get(i);
        holder.courseInfo = courseInfo;

        String className = courseInfo.getClassName();
        // The placeholder row named BLANK_NAME hides the play icon and dotline, clears the status
        // text and skips initShowLayout, so it shows no price label or progress.
        if(CourseAdsFragment.BLANK_NAME.equals(className)) {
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
        return view;
    }

    /**
     * Hides both status views, picks the label from purchase state and price, and stores it on the
     * course with setBtnName; the download state then decides which view reappears. Example:
     * hasBuy 0, price 0 and downState 0 give a visible "免费" label, while hasBuy 1 with downState 1
     * shows only the progress bar at getDownPecent.
     */
    private void initShowLayout(final ViewHolder holder, final VCourseInfo courseInfo) {
        holder.progressBar.setProgress(courseInfo.getDownPecent());
        holder.watchStatus.setVisibility(View.INVISIBLE);
        holder.progressBar.setVisibility(View.INVISIBLE);
        if (courseInfo.getHasBuy() != 1) {
            if(courseInfo.getPrice() == 0){
                courseInfo.setBtnName("免费");
            } else {
                courseInfo.setBtnName("查看");
            }
        } else {
            courseInfo.setBtnName("下载");
        }
        holder.watchStatus.setText(courseInfo.getBtnName());
        // States -1 and 0 show the text label, 1 and 2 show the progress bar and 4 shows watch
        // progress. Any other value, such as 3, throws IllegalStateException from inside getView
        // or the event handler.
        switch (courseInfo.getDownState()) {
            case -1:
            case 0:
                holder.watchStatus.setVisibility(View.VISIBLE);
                break;
            case 1:
            case 2:
                holder.progressBar.setVisibility(View.VISIBLE);
                break;
            case 4: {
                /**
                 * 根据观看进度在课程列表上显示观看时间
                 */
                holder.watchStatus.setVisibility(View.VISIBLE);
                long progress = courseInfo.getWatchProgress();
                // Zero shows the not-watched text and a negative value shows the finished text. A
                // positive value is formatted by TimeUtils.getTimeStringByMill after "观看至".
                if (progress == 0) {
                    holder.watchStatus.setText(R.string.no_watch);
                } else if (progress < 0) {
                    holder.watchStatus.setText(R.string.watch_over);
                } else {
                    holder.watchStatus.setText("观看至" + TimeUtils.getTimeStringByMill(progress));
                }
                break;
            }
            default:
                throw new IllegalStateException("error down state! stat:" + courseInfo.getDownState());
        }
    }

    public List<VCourseInfo> getCourseList(){
        return courseList;
    }

    /**
     * Only the reference is stored, so later changes to the caller's list appear on the next
     * redraw.
     */
    public void setCourseList(List<VCourseInfo> courseList) {
        this.courseList = courseList;
        notifyDataSetChanged();
    }

    private void notifyDownProgress(DownloadInfo info) {
        ViewHolder item = ctrlMap.get(info.getKey());
        // The id check skips holders that have been rebound to another course since they were
        // stored. State -1 is also reported in a toast that names the course and adds the download
        // info text.
        if(item != null && info.getKey().equals(item.courseInfo.getUclassId())) {
            item.courseInfo.setDownState(info.getState());
            item.courseInfo.setDownPecent(info.getDownPercent());
            if(item.courseInfo.getDownState() == -1) {
                ToastUtils.showToastMessage("\"" + item.courseInfo.getClassName() + "\"" + info.getInfo());
            }
            initShowLayout(item, item.courseInfo);
        }
    }

    //删除时我的课程状态更改
    public void notifyDeleteCourse(VCourseInfo courseInfo) {
        // Only the download state is copied onto the row's own VCourseInfo before the row is
        // redrawn.
        ViewHolder item = ctrlMap.get(courseInfo.getUclassId());
        if (item != null && courseInfo.getUclassId().equals(item.courseInfo.getUclassId())) {
            item.courseInfo.setDownState(courseInfo.getDownState());
            initShowLayout(item, item.courseInfo);
        }
    }

    public void onEventMainThread(DownloadEvent e){
        // Only download type 0 events are handled as course downloads here.
        if(e.getDownloadInfo().getDowntype() == 0) {
            notifyDownProgress(e.getDownloadInfo());
        }
    }

    public void onEventMainThread(BuyCourseSuccess e) {
        VCourseInfo courseInfo = e.getCourseInfo();
        ViewHolder item = ctrlMap.get(courseInfo.getUclassId());
        // Unlike the other updates, this replaces the holder's course object with the purchased
        // one, so its new hasBuy and price choose the label.
        if(item != null && courseInfo.getUclassId().equals(item.courseInfo.getUclassId())) {
            item.courseInfo = courseInfo;
            initShowLayout(item, courseInfo);
        }
    }

    public static class ViewHolder {
        @ViewInject(R.id.course_play)
        View course_play;
        @ViewInject(R.id.course_name)
        TextView courseName;
        @ViewInject(R.id.watch_status)
        TextView watchStatus;
        @ViewInject(R.id.dotline)
        View dotline;
        @ViewInject(R.id.progress)
        ProgressBar progressBar;

        public VCourseInfo courseInfo;

        public ViewHolder(View view) {
            ViewUtils.inject(this, view);
        }
    }

}
