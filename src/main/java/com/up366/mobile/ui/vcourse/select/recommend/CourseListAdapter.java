/*
 * Binds VCourseInfo records to course rows and keeps the shown rows in step with download, like
 * and purchase events from the event bus. getView fills a CourseItem holder with tag, name,
 * teacher, like count, difficulty and a download control bar. It then records the holder in
 * ctrlMap under the course's uclassId. Each onEventMainThread handler looks the course up in that
 * map, checks the holder still shows that course, updates its VCourseInfo and redraws only the
 * affected part. The liked-course string is read from IVCourseMgr at construction, in
 * setCourseList and on each LikeCourse event.
 */
package com.up366.mobile.ui.vcourse.select.recommend;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.up366.common.bus.DownloadEvent;
import com.up366.common.download.DownloadInfo;
import com.up366.common.log.Logger;
import com.up366.common.StringUtils;
import com.up366.mobile.R;
import com.up366.mobile.Up366Application;
import com.up366.mobile.common.event_bus.BuyCourseSuccess;
import com.up366.mobile.common.event_bus.LikeCourse;
import com.up366.mobile.common.utils.ToastUtils;
import com.up366.mobile.db.model.vkinfo.VCourseInfo;
import com.up366.mobile.logic.service.ContextMgr;
import com.up366.mobile.logic.vcourse.IVCourseMgr;
import com.up366.mobile.ui.vcourse.select.SelectCourseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 下载状态的变化由CourseListAdapter通过事件总线处理
 */
public class CourseListAdapter extends BaseAdapter {

    private LayoutInflater inflater = null;
    /**
     * 根据情况筛选出的用于在listview中展示的课程
     */
    private List<VCourseInfo> courseList = new ArrayList<VCourseInfo>();

    /**
     * Liked-course ids held as one string, which showdianzan searches for a uclassId as a whole
     * token; "-1" is the placeholder when nothing is loaded or the loaded value is empty.
     */
    private String linkeList = "-1";

    // uclassID,CourseItem
    private final Map<String, CourseItem> ctrlMap = new HashMap<String, CourseItem>();

    private Drawable sel;
    private Drawable nor;

    private final Resources resources;

    public CourseListAdapter() {
        inflater = (LayoutInflater) Up366Application.getGlobalContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);

        resources = Up366Application.getGlobalContext().getResources();

        initLikeList();

        // Bounds are set to each drawable's minimum size because setCompoundDrawables, unlike the
        // WithIntrinsicBounds variant, draws a drawable with the bounds already on it.
        sel = resources.getDrawable(R.drawable.zan_sel);
        sel.setBounds(0, 0, sel.getMinimumWidth(), sel.getMinimumHeight());

        nor = resources.getDrawable(R.drawable.zan);
        nor.setBounds(0, 0, nor.getMinimumWidth(), nor.getMinimumHeight());

    }

    /**
     * A failure from the service is only logged, so linkeList keeps its previous value.
     */
    private void initLikeList() {
        try {
            IVCourseMgr vCourseMgr = ContextMgr.getService(IVCourseMgr.class);
            linkeList = vCourseMgr.getMyLikedList();
        } catch (Exception e) {
            Logger.debug("error : " + e.getMessage());
        }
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
    public View getView(int position, View view, ViewGroup parent) {

        CourseItem courseItem = null;
        if (view == null) {
            courseItem = new CourseItem();
            view = inflater.inflate(R.layout.course_ads_list_item, null);
            courseItem.knowledgeTag = (TextView) view.findViewById(R.id.course_item_subject_tag);
            courseItem.courseName = (TextView) view.findViewById(R.id.course_item_course_name);
            courseItem.teacherName = (TextView) view.findViewById(R.id.course_item_course_tecther_name);
            courseItem.recommer = (TextView) view.findViewById(R.id.course_item_course_tuijian);
            courseItem.leavel = (TextView) view.findViewById(R.id.course_item_level);
            courseItem.control = (FrameLayout) view.findViewById(R.id.course_item_ctrl);
            // Returning null past the end of the list lets callers that call getView directly,
            // such as CourseSubjectFragment, stop when fewer courses exist; the view inflated
            // above is then dropped.
            if (position >= courseList.size()) {
                return null;
            }
            // The course is taken from courseList for the current position, both when the holder
            // is created and when a view is reused.
            courseItem.courseInfo = courseList.get(position);
            view.setTag(courseItem);
        } else {
            courseItem = (CourseItem) view.getTag();
            // A reused view is rebound to the course at the new position, so the holder's
            // courseInfo changes along with it.
            courseItem.courseInfo = courseList.get(position);
        }

        VCourseInfo info = courseItem.courseInfo;

        //知识点标签
        if (SelectCourseFragment.getSubjectAndTags() != null) {
            String tagtext = SelectCourseFragment.getSubjectAndTags().getTagNameByCourse(info);
            courseItem.knowledgeTag.setText(tagtext);
        } else {
            courseItem.knowledgeTag.setText("");
        }


        //课程名
        courseItem.courseName.setText(info.getClassName());

        //教师名
        courseItem.teacherName.setText("讲师 : " + info.getTeacherName());

        //点赞
        //出现两个相同的课程被推荐的情况，组也会不一样;
        //在点赞成功的时候，更新并且刷新ctrlMap的Item；点赞按钮一定是原来显示的那个！而不是现在滚动到新的position上的View；
        showdianzan(courseItem.recommer, info);

        //难度等级
        setLevelText(info.getDiffLevel(), courseItem.leavel);

        courseItem.courseInfo = info;

        //初始化下载controlbar
        initCtrlLayout(courseItem, info);
        // The last row bound for a uclassId replaces any earlier entry, so if one course is shown
        // twice, events update only the most recently bound row.
        ctrlMap.put(info.getUclassId(), courseItem);
        return view;
    }

    /**
     * Picks the selected or normal thumb icon by whether the course id is in linkeList, and shows
     * the like count next to it.
     */
    private void showdianzan(TextView textView, VCourseInfo info){
        if (StringUtils.isEmptyOrNull(linkeList)){
            linkeList = "-1";
        }

        // Matches the id only when it is not next to a word character or hyphen: with linkeList
        // "12,345" the id "345" matches but "34" does not; Pattern.quote keeps regex characters in
        // ids literal.
        if (java.util.regex.Pattern.compile("(?<![\\w-])" + java.util.regex.Pattern.quote(info.getUclassId()) + "(?![\\w-])").matcher(linkeList).find()){
            textView.setCompoundDrawables(sel, null, null, null);
        } else {
            textView.setCompoundDrawables(nor, null, null, null);
        }
        textView.setText(String.valueOf(info.getLikedCount()));
    }

    /**
     * Redraws the download control from the course's purchase flag, price, download state and
     * percentage; download events and purchase events reuse it to refresh a row in place.
     */
    private void initCtrlLayout(CourseItem courseItem, VCourseInfo info) {
        final ProgressBar progressBar = (ProgressBar) courseItem.control.findViewById(R.id.progress);
        final TextView play = (TextView) courseItem.control.findViewById(R.id.btn_play);

        progressBar.setProgress(info.getDownPecent());
        play.setVisibility(View.INVISIBLE);

        // Not bought with price 0 gives "免费", not bought otherwise gives "查看", bought gives "下载".
        if (info.getHasBuy() != 1) {
            if (info.getPrice() == 0.00f) {
                info.setBtnName("免费");
            } else {
                info.setBtnName("查看");
            }
        } else {
            info.setBtnName("下载");
        }
        play.setText(info.getBtnName());
        // Both controls start hidden, and the switch below makes exactly one of them visible.
        progressBar.setVisibility(View.INVISIBLE);

        //防止出现progressBar和play按钮都显示的情况
        int downState = info.getDownState();
        switch (downState){
            case -1:
            case 0:
                play.setVisibility(View.VISIBLE);
                break;
            case 1:
            case 2:
                progressBar.setVisibility(View.VISIBLE);
                break;
            // Case 4 changes the label to "播放" and falls through to default, which shows the
            // button.
            case 4:
                play.setText("播放");
            default:
                play.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Level 1 shows the hard text, 3 the easy text, and any other value, including 2 or 0, the
     * middle text.
     */
    private void setLevelText(int hardLevel, TextView leavel) {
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


    public List<VCourseInfo> getCourseList() {
        return courseList;
    }

    /**
     * The list is kept by reference, not copied, and the liked list is reloaded before the rows
     * are redrawn.
     */
    public void setCourseList(List<VCourseInfo> courseList) {
        this.courseList = courseList;
        linkeList = ContextMgr.getService(IVCourseMgr.class).getMyLikedList();
        notifyDataSetChanged();
    }

    ////////////////////////////////////////////////////////////////////////////////////////
    //下载进度监听，通过事件总线完成

    private void notifyDownProgress(DownloadInfo info) {
        // Download keys are looked up as uclassIds, so only courses whose rows have been bound get
        // updated.
        CourseItem item = ctrlMap.get(info.getKey());
        if (item != null) {
            // A reused holder may now show another course, so the update is dropped unless the key
            // still matches its course.
            if (!info.getKey().equals(item.courseInfo.getUclassId())) {
                return;
            }
            item.courseInfo.setDownState(info.getState());
            item.courseInfo.setDownPecent(info.getDownPercent());

            // State -1 shows a toast made of the quoted class name followed by the download info
            // text.
            if (item.courseInfo.getDownState() == -1) {
                ToastUtils.showToastMessage("\"" + item.courseInfo.getClassName() + "\"" + info.getInfo());
            }

            initCtrlLayout(item, item.courseInfo);
        }
    }

    public void onEventMainThread(DownloadEvent e) {
        // Only downloads with downtype 0 reach the course rows; other types are ignored.
        if (e.getDownloadInfo().getDowntype() == 0) {
            notifyDownProgress(e.getDownloadInfo());
        }
    }

    public void onEventMainThread(LikeCourse e){
        // The liked list is reloaded first so showdianzan below sees the new like state.
        initLikeList();
        VCourseInfo info = e.getInfo();
        CourseItem item = ctrlMap.get(info.getUclassId());
        if (item != null) {
            if (!info.getUclassId().equals(item.courseInfo.getUclassId())) {
                return;
            }
            item.courseInfo.setLikedCount(info.getLikedCount());
            showdianzan(item.recommer, info);
        }
    }

    public void onEventMainThread(BuyCourseSuccess e) {
        VCourseInfo info = e.getCourseInfo();
        CourseItem item = ctrlMap.get(info.getUclassId());
        if (item != null) {
            if (!info.getUclassId().equals(item.courseInfo.getUclassId())) {
                return;
            }
            // The holder takes the event's course object, so its purchase flag drives the button
            // label and later download events update that object.
            item.courseInfo = info;
            initCtrlLayout(item, info);
        }
    }
}
