/*
 * Feeds CourseExListData to an ExpandableListView, with one row per subject tag group and one
 * child row per course showing tag, name, teacher, difficulty, like count and a download control.
 * The liked-course string is fetched from IVCourseMgr when built and again in setExListData, and
 * decides the like icon. Each child bind records its row holder in ctrlMap by course id, so
 * notifyNotBookDownProgress can redraw one row's download control without refreshing the whole
 * list.
 */
package com.up366.mobile.activity.vcourse.select.subjectlist;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.up366.mobile.R;
import com.up366.mobile.activity.vcourse.select.SelectCourseFragment;
import com.up366.common.StringUtils;
import com.up366.mobile.common.download.DownloadInfo;
import com.up366.mobile.logic.ServiceMgr;
import com.up366.mobile.logic.course.IVCourseMgr;
import com.up366.mobile.logic.course.VCourseInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class CourseTreeViewAdapter extends BaseExpandableListAdapter {

    private LayoutInflater inflater = null;

    private CourseExListData exListData;

    private final Resources resources;

    /**
     * Liked state is tested by matching the id as a whole token, not bordered by a letter, digit,
     * underscore or hyphen in this string.
     */
    private String linkeList = "-1";// 已点赞列表

    public CourseTreeViewAdapter(Context context, CourseExListData exListData) {
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.exListData = exListData;
        this.resources = context.getResources();
        this.linkeList = ServiceMgr.getService(IVCourseMgr.class).getMyLinkedList();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Throws if the group list is null or either position is out of range.
        return this.exListData.getCourseGroupList().get(groupPosition).getVcourseList().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Group 2, child 5 gives 20005; ids stay distinct only while a group has fewer than 10000
        // children.
        return 10000 * groupPosition + childPosition;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return this.exListData.getCourseGroupList().get(groupPosition).getVcourseList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.exListData.getCourseGroupList().get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this.exListData.getCourseGroupList().size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupItem treeItem = null;
        // View-holder reuse: a recycled row keeps its holder in the view tag, so the findViewById
        // lookups run once per inflated row.
        if (convertView == null) {
            treeItem = new GroupItem();
            convertView = inflater.inflate(R.layout.course_expandable_group_item_layout, null);
            treeItem.title = (TextView) convertView.findViewById(R.id.course_ex_group_item);
            convertView.setTag(treeItem);
        } else {
            treeItem = (GroupItem) convertView.getTag();
        }
        treeItem.title.setText(this.exListData.getCourseGroupList().get(groupPosition).getSubjectTagInfo().getName());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        CourseItem couItem = null;
        if (convertView == null) {
            couItem = new CourseItem();
            convertView = inflater.inflate(R.layout.course_ads_list_item, null);
            couItem.knowledgeTag = (TextView) convertView.findViewById(R.id.course_item_subject_tag);
            couItem.courseName = (TextView) convertView.findViewById(R.id.course_item_course_name);
            couItem.teacherName = (TextView) convertView.findViewById(R.id.course_item_course_tecther_name);
            couItem.recommer = (TextView) convertView.findViewById(R.id.course_item_course_tuijian);
            couItem.leavel = (TextView) convertView.findViewById(R.id.course_item_level);
            couItem.control = (FrameLayout) convertView.findViewById(R.id.course_item_ctrl);
            couItem.play = convertView.findViewById(R.id.btn_play);
            convertView.setTag(couItem);
        } else {
            couItem = (CourseItem) convertView.getTag();
        }

        VCourseInfo uclassBaseInfo = this.exListData.getCourseGroupList().get(groupPosition).getVcourseList().get(childPosition);
        // The tag label comes from SelectCourseFragment's static subject-and-tag data, not from
        // this adapter's group.
        couItem.knowledgeTag.setText(SelectCourseFragment.getSubjectAndTags().getTagNameByCourse(uclassBaseInfo));
        couItem.courseName.setText(uclassBaseInfo.getClassName());
        couItem.teacherName.setText("讲师 : " + uclassBaseInfo.getTeacherName());
        setLevelText(uclassBaseInfo.getHardLevel(), couItem.leavel);
        couItem.recommer.setText(String.valueOf(uclassBaseInfo.getRecommendCount()));
        couItem.courseInfo = uclassBaseInfo;
        showdianzan(couItem.recommer, uclassBaseInfo);
        initCtrlLayout(couItem, uclassBaseInfo);
        // A recycled row keeps its old id entry pointing at the same holder as well, which is why
        // the progress callback rechecks the id.
        ctrlMap.put(uclassBaseInfo.getUclassId(), couItem);
        return convertView;
    }

    /**
     * 点赞
     */
    private void showdianzan(TextView textView, VCourseInfo uclassBaseInfo) {
        // An empty or null list becomes "-1" so that the match below never runs on null.
        if (StringUtils.isEmptyOrNull(linkeList)) {
            // An empty or null list becomes "-1" so the match below never runs against null.
            linkeList = "-1";
        }
        // Pattern.quote makes the id literal; with id 12, "3,12,45" matches but "112" and "12-3"
        // do not.
        if (Pattern.compile("(?<![\\w-])" + Pattern.quote(uclassBaseInfo.getUclassId()) + "(?![\\w-])").matcher(linkeList).find()) {
            Drawable drawable = resources.getDrawable(R.drawable.zan_sel);
            // setCompoundDrawables draws nothing without bounds, so each icon is sized to its
            // intrinsic minimum first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            textView.setCompoundDrawables(drawable, null, null, null);
        } else {
            Drawable drawable = resources.getDrawable(R.drawable.zan);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            textView.setCompoundDrawables(drawable, null, null, null);
        }
        textView.setText(String.valueOf(uclassBaseInfo.getRecommendCount()));
    }

    /**
     * 进度条，播放按钮
     */
    private void initCtrlLayout(CourseItem couItem, VCourseInfo uclassBaseInfo) {
        ProgressBar progress = (ProgressBar) couItem.control.findViewById(R.id.progress);
        // Same id as couItem.play, looked up again inside the control frame.
        TextView play = (TextView) couItem.control.findViewById(R.id.btn_play);
        progress.setProgress(uclassBaseInfo.getDownPecent());
        // Both controls are hidden first, and the state switch below shows the right one.
        play.setVisibility(View.INVISIBLE);
        // Bought gives "下载"; otherwise price 0 gives "免费" and any other price "查看"; the label is
        // also stored on the course info.
        if (uclassBaseInfo.getHasBuy() == 1) {
            uclassBaseInfo.setBtnName("下载");
        } else {
            // 免费课程
            if (uclassBaseInfo.getPrice() == 0) {
                uclassBaseInfo.setBtnName("免费");
            } else {
                uclassBaseInfo.setBtnName("查看");
            }
        }
        play.setText(uclassBaseInfo.getBtnName());
        progress.setVisibility(View.INVISIBLE);
        // State 0 shows the button, 1 and 2 show only the progress bar, 4 relabels to "播放" and
        // falls through to show the button, and any other state shows the button with its stored
        // label.
        switch (uclassBaseInfo.getDownState()) {
            case 0:
                play.setVisibility(View.VISIBLE);
                break;
            case 1:
            case 2:
                // 显示进度条
                progress.setVisibility(View.VISIBLE);
                break;
            case 4:
                // 播放
                play.setText("播放");
            default:
                play.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void setLevelText(int hardLevel, TextView leavel) {
        // Level 1 is hard, 3 is easy, and every other value, 0 and 2 included, falls back to
        // medium.
        switch (hardLevel) {
            case 1:
                leavel.setText(resources.getText(R.string.vcourse_hard));
                leavel.setBackgroundResource(R.drawable.gse);
                break;
            case 3:
                leavel.setText(resources.getText(R.string.vcourse_easy));
                leavel.setBackgroundResource(R.drawable.lvs);
                break;
            default:
                leavel.setText(resources.getText(R.string.vcourse_mid));
                leavel.setBackgroundResource(R.drawable.hse);
                break;
        }
    }

    @Override
    public boolean hasStableIds() {
        // Ids derive from positions, so they stay stable only while the data order is unchanged.
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private class GroupItem {
        public TextView title = null;
    }

    public class CourseItem {
        public TextView knowledgeTag;
        public TextView courseName;
        public TextView teacherName;
        public TextView recommer;
        public TextView leavel;
        public FrameLayout control;
        /**
         * Kept so the download callback can update the bound course and redraw its control.
         */
        public VCourseInfo courseInfo;
        public View play;

    }

    public void setExListData(CourseExListData exListData) {
        // Refreshes the liked list before redrawing so like icons reflect the latest state.
        this.linkeList = ServiceMgr.getService(IVCourseMgr.class).getMyLinkedList();
        this.exListData = exListData;
        notifyDataSetChanged();
    }

    /**
     * Keyed by course id and filled during child binding; rebinding an id replaces its entry, and
     * no shown code removes entries.
     */
    private final Map<String, CourseItem> ctrlMap = new HashMap<String, CourseItem>();

    public void notifyNotBookDownProgress(DownloadInfo downLoadInfo, int keystatedownloaded) {
        final CourseItem courseItem = ctrlMap.get(downLoadInfo.getForeignkey());
        // Skips stale entries whose holder has since been rebound to another course; otherwise it
        // stores the new state and percent on the course and redraws only its control.
        if (null != courseItem && downLoadInfo.getForeignkey().equals(courseItem.courseInfo.getUclassId())) {
            courseItem.courseInfo.setDownState(keystatedownloaded);
            courseItem.courseInfo.setDownPecent(downLoadInfo.getDownpercent());
            initCtrlLayout(courseItem, courseItem.courseInfo);
        }
    }
}
