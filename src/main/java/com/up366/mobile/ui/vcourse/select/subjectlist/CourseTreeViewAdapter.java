/*
 * Feeds an expandable list in which each group is a subject tag and each child is a course, both
 * read from a CourseExListData. Binding a child row fills a CourseItem holder with the course, its
 * like icon, level badge and action button, then records the holder in ctrlMap under the course
 * id. Download, like and purchase events look up that map to redraw one visible row in place
 * rather than refreshing the whole list. The liked-id string is reloaded when the adapter is
 * built, when new data is set and when a like event arrives.
 */
package com.up366.mobile.ui.vcourse.select.subjectlist;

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

import com.up366.common.bus.DownloadEvent;
import com.up366.common.download.DownloadInfo;
import com.up366.common.log.Logger;
import com.up366.common.StringUtils;
import com.up366.mobile.R;
import com.up366.mobile.common.event_bus.BuyCourseSuccess;
import com.up366.mobile.common.event_bus.LikeCourse;
import com.up366.mobile.common.utils.ToastUtils;
import com.up366.mobile.db.model.vkinfo.VCourseInfo;
import com.up366.mobile.logic.service.ContextMgr;
import com.up366.mobile.logic.vcourse.IVCourseMgr;
import com.up366.mobile.ui.vcourse.select.SelectCourseFragment;
import com.up366.mobile.ui.vcourse.select.recommend.CourseItem;

import java.util.HashMap;
import java.util.Map;

public class CourseTreeViewAdapter extends BaseExpandableListAdapter {

    private LayoutInflater inflater = null;
    private CourseExListData exListData;
    private final Resources resources;
    /**
     * Liked course ids held as one string. Membership is tested as a whole id within it.
     */
    private String linkeList = "-1";
    /**
     * Maps a course id to the holder last bound to it. A recycled view leaves older ids pointing
     * at a holder that now shows another course, so each event handler compares the holder's
     * current course id before changing it.
     */
    private final Map<String, CourseItem> ctrlMap = new HashMap<>();

    public CourseTreeViewAdapter(Context context, CourseExListData exListData) {
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.exListData = exListData;
        this.resources = context.getResources();
        linkeList = ContextMgr.getService(IVCourseMgr.class).getMyLikedList();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return exListData.getCourseGroupList().get(groupPosition).getVcourseList().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Packs both positions into one id: group 2, child 5 gives 20005. Ids stay distinct while
        // every group has fewer than 10000 children.
        return groupPosition * 10000 + childPosition;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return exListData.getCourseGroupList().get(groupPosition).getVcourseList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return exListData.getCourseGroupList().get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return exListData.getCourseGroupList().size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        GroupItem treeItem;
        // Only a new row inflates the layout and looks up the title; a recycled row reuses the
        // GroupItem stored in its tag.
        if (convertView == null) {
            treeItem = new GroupItem();
            convertView = inflater.inflate(
                    R.layout.course_expandable_group_item_layout, null);
            treeItem.title = (TextView) convertView
                    .findViewById(R.id.course_ex_group_item);

            convertView.setTag(treeItem);
        } else {
            treeItem = (GroupItem) convertView.getTag();
        }
        treeItem.title.setText(exListData.getCourseGroupList().get(groupPosition).getSubjectTagInfo().getName());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        CourseItem courseItem;
        if (convertView == null) {
            courseItem = new CourseItem();
            convertView = inflater.inflate(R.layout.course_ads_list_item, null);
            courseItem.knowledgeTag = (TextView) convertView
                    .findViewById(R.id.course_item_subject_tag);
            courseItem.courseName = (TextView) convertView
                    .findViewById(R.id.course_item_course_name);
            courseItem.teacherName = (TextView) convertView
                    .findViewById(R.id.course_item_course_tecther_name);
            courseItem.recommer = (TextView) convertView
                    .findViewById(R.id.course_item_course_tuijian);
            courseItem.leavel = (TextView) convertView
                    .findViewById(R.id.course_item_level);
            courseItem.control = (FrameLayout) convertView
                    .findViewById(R.id.course_item_ctrl);
            courseItem.play = convertView.findViewById(R.id.btn_play);

            convertView.setTag(courseItem);
        } else {
            courseItem = (CourseItem) convertView.getTag();
        }

        VCourseInfo courseInfo = exListData.getCourseGroupList().get(groupPosition).getVcourseList().get(childPosition);
        // The tag label comes from the subject-and-tags data held by SelectCourseFragment, not
        // from this adapter's data.
        courseItem.knowledgeTag.setText(SelectCourseFragment.getSubjectAndTags().getTagNameByCourse(courseInfo));
        courseItem.courseName.setText(courseInfo.getClassName());
        courseItem.teacherName.setText("讲师 : " + courseInfo.getTeacherName());
        setLevelText(courseInfo.getDiffLevel(), courseItem.leavel);
        courseItem.recommer.setText(String.valueOf(courseInfo.getLikedCount()));
        courseItem.courseInfo = courseInfo;
        showdianzan(courseItem.recommer, courseInfo);
        initCtrlLayout(courseItem, courseInfo);
        // Registered after binding, so download, like and purchase events can find this row by
        // course id.
        ctrlMap.put(courseInfo.getUclassId(), courseItem);
        return convertView;
    }

    private void showdianzan(TextView recommer, VCourseInfo courseInfo) {
        // An empty or null liked list is replaced by "-1", so the pattern below always has a
        // string to scan.
        if (StringUtils.isEmptyOrNull(linkeList)) {
            linkeList = "-1";
        }
        // The id is quoted so any regex characters in it match literally. The lookarounds reject
        // neighbours that are word characters or hyphens: for id 12, "5,12,30" matches but "112"
        // and "12-3" do not.
        if (java.util.regex.Pattern.compile("(?<![\\w-])" + java.util.regex.Pattern.quote(courseInfo.getUclassId()) + "(?![\\w-])").matcher(linkeList).find()) {
            Drawable nav_up = resources.getDrawable(R.drawable.zan_sel);
            // setCompoundDrawables draws using the bounds already set on the drawable, so they are
            // set here to its minimum size.
            nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
            recommer.setCompoundDrawables(nav_up, null, null, null);
        } else {
            Drawable nav_up = resources.getDrawable(R.drawable.zan);
            nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
            recommer.setCompoundDrawables(nav_up, null, null, null);
        }
        recommer.setText(String.valueOf(courseInfo.getLikedCount()));
    }

    private void initCtrlLayout(CourseItem ctrl, VCourseInfo vcourseInfo) {
        ProgressBar progressBar = (ProgressBar) ctrl.control
                .findViewById(R.id.progress);
        TextView play = (TextView) ctrl.control.findViewById(R.id.btn_play);
        // Progress is written on every call, even when the bar is hidden below.
        progressBar.setProgress(vcourseInfo.getDownPecent());

        play.setVisibility(View.INVISIBLE);
        // A purchased course (hasBuy 1) gets the download label. Otherwise a price of 0 gives the
        // free label and any other price gives the view label. The label is stored on the course
        // object as well as shown.
        if (vcourseInfo.getHasBuy() != 1) {
            if (vcourseInfo.getPrice() == 0) {
                vcourseInfo.setBtnName("免费");
            }else {
                vcourseInfo.setBtnName("查看");
            }
        }else {
            vcourseInfo.setBtnName("下载");
        }
        play.setText(vcourseInfo.getBtnName());

        progressBar.setVisibility(View.INVISIBLE);
        // Download states -1 and 0 show the button. States 1 and 2 keep the button hidden and show
        // the progress bar. State 4 changes the label to play and falls through to default, which
        // shows the button, as it does for any other state.
        switch (vcourseInfo.getDownState()) {
            case -1:
            case 0:
                play.setVisibility(View.VISIBLE);
                break;
            case 1:
            case 2:
                progressBar.setVisibility(View.VISIBLE);
                break;
            case 4:
                play.setText("播放");
            default:
                play.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void setLevelText(int level, TextView ctrl) {
        // Level 1 gets the hard text and badge and 3 gets easy; every other value, such as 0 or 2,
        // gets medium.
        switch (level) {
            case 1:
                ctrl.setText(resources.getText(R.string.vcourse_hard));
                ctrl.setBackgroundResource(R.drawable.gse);
                break;
            case 3:
                ctrl.setText(resources.getText(R.string.vcourse_easy));
                ctrl.setBackgroundResource(R.drawable.lvs);
                break;
            default:
                ctrl.setText(resources.getText(R.string.vcourse_mid));
                ctrl.setBackgroundResource(R.drawable.hse);
                break;
        }
    }

    private class GroupItem {
        public TextView title = null;
    }

    public void setExListData(CourseExListData exListData) {
        // The liked list is reloaded before the refresh, so the like icons on the rebound rows use
        // the current list.
        this.linkeList = ContextMgr.getService(IVCourseMgr.class).getMyLikedList();
        this.exListData = exListData;
        this.notifyDataSetChanged();
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int arg0, int arg1) {
        return true;
    }

    private void notifyDownProgress(DownloadInfo downloadInfo) {
        CourseItem item = ctrlMap.get(downloadInfo.getKey());
        // The id check skips a holder that has since been bound to a different course. State -1
        // also shows a toast with the quoted course name followed by the download's info text.
        if (item != null && downloadInfo.getKey().equals(item.courseInfo.getUclassId())) {
            item.courseInfo.setDownState(downloadInfo.getState());
            item.courseInfo.setDownPecent(downloadInfo.getDownPercent());
            if (item.courseInfo.getDownState() == -1) {
                ToastUtils.showToastMessage("\"" + item.courseInfo.getClassName() + "\"" + downloadInfo.getInfo());
            }
            initCtrlLayout(item, item.courseInfo);
        }
    }

    public void onEventMainThread(DownloadEvent event) {
        // Only download type 0 is applied to course rows; other types are ignored.
        if (event.getDownloadInfo().getDowntype() == 0) {
            notifyDownProgress(event.getDownloadInfo());
        }
    }

    public void onEventMainThread(LikeCourse likeCourse) {
        // The liked list is reloaded first so showdianzan tests the id against the new list. The
        // row's count is then taken from the course carried by the event.
        initLikeList();
        VCourseInfo mcourseInfo = likeCourse.getInfo();
        CourseItem item = ctrlMap.get(mcourseInfo.getUclassId());
        if (item != null && mcourseInfo.getUclassId().equals(item.courseInfo.getUclassId())) {
            item.courseInfo.setLikedCount(mcourseInfo.getLikedCount());
            showdianzan(item.recommer, mcourseInfo);
        }
    }

    private void initLikeList() {
        // Unlike the constructor and setExListData, a failure here is only logged, and the
        // previous list is kept.
        try {
            linkeList = ContextMgr.getService(IVCourseMgr.class).getMyLikedList();
        } catch (Exception e) {
            Logger.debug("error : " + e.getMessage());
        }
    }


    public void onEventMainThread(BuyCourseSuccess event) {
        VCourseInfo mcourseInfo = event.getCourseInfo();
        CourseItem item = ctrlMap.get(mcourseInfo.getUclassId());
        if (item != null && mcourseInfo.getUclassId().equals(item.courseInfo.getUclassId())) {
            // The holder now refers to the event's course object, so its purchase state decides
            // the new button label. Only the holder's reference changes; the course list in
            // exListData is left as it is.
            item.courseInfo = mcourseInfo;
            initCtrlLayout(item, mcourseInfo);
        }
    }


}
