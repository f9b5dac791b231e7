/*
 * Static helpers for the course-selection screens. They sort subjects, tags and courses by display
 * order, group courses into expandable-list data by tag, fill the subject/tag tree, and handle a
 * tap on a course. The tap handler picks its action from the course's download state and bought
 * flag. It then opens the purchase or detail screen, or queues a video download through
 * IVCourseMgr, and logs UMeng events along the way.
 */
package com.up366.mobile.ui.vcourse.select;

import android.content.Context;
import android.content.Intent;

import com.up366.common.log.Logger;
import com.up366.common.utils.NetworkStatus;
import com.up366.common.StringUtils;
import com.up366.mobile.common.utils.ToastUtils;
import com.up366.mobile.db.model.vkinfo.SubjectInfo;
import com.up366.mobile.db.model.vkinfo.SubjectTagInfo;
import com.up366.mobile.db.model.vkinfo.VCourseInfo;
import com.up366.logic.common.logic.log.UMeng;
import com.up366.mobile.logic.service.ContextMgr;
import com.up366.mobile.logic.vcourse.IVCourseMgr;
import com.up366.mobile.ui.vcourse.coursedetail.BuyCourseDetailActivity;
import com.up366.mobile.ui.vcourse.coursedetail.CourseDetailActivity;
import com.up366.mobile.ui.vcourse.select.subjectlist.CourseExListData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CourseUtils {

    public static List<SubjectInfo> sortSubjectInfoList(List<SubjectInfo> infos){
        // Sorts in place and returns the same list, ascending by display order. Explicit
        // comparisons rather than subtraction keep extreme values from overflowing, and the stable
        // sort leaves equal orders in input order.
        Collections.sort(infos, new Comparator<SubjectInfo>() {
            @Override
            public int compare(SubjectInfo lhs, SubjectInfo rhs) {
                return lhs.getDisplayOrder() > rhs.getDisplayOrder() ? 1
                        : (lhs.getDisplayOrder() < rhs.getDisplayOrder() ? -1 : 0);
            }
        });
        return infos;
    }

    public static List<SubjectTagInfo> sortSubjectTagInfoList(List<SubjectTagInfo> infos){
        Collections.sort(infos, new Comparator<SubjectTagInfo>() {
            @Override
            public int compare(SubjectTagInfo lhs, SubjectTagInfo rhs) {
                return lhs.getDisplayOrder() > rhs.getDisplayOrder() ? 1
                        : (lhs.getDisplayOrder() < rhs.getDisplayOrder() ? -1 : 0);
            }
        });
        return infos;
    }

    /**
     * Builds one group per tag, in the order of tagInfos, and skips tags with no courses. Example:
     * for tags [A, B, C] with courses only under A and C, the result has two groups, A then C.
     * Courses that match no tag are left out.
     */
    public static CourseExListData sortSelectCourseExList(List<VCourseInfo> courseList, List<SubjectTagInfo> tagInfos){
        CourseExListData exListData = new CourseExListData();
        exListData.setCourseGroupList(new ArrayList<CourseExListData.CourseGroupItem>());
        for (SubjectTagInfo tag : tagInfos){
            List<VCourseInfo> tagPartList = getTagPartList(tag, courseList);
            if(tagPartList.size() > 0){
                // CourseGroupItem is an inner class, so each instance is created through the
                // exListData it belongs to.
                CourseExListData.CourseGroupItem groupItem = exListData.new CourseGroupItem();
                groupItem.setSubjectTagInfo(tag);
                groupItem.setVcourseList(tagPartList);
                exListData.getCourseGroupList().add(groupItem);
            }
        }
        return exListData;
    }

    private static List<VCourseInfo> getTagPartList(SubjectTagInfo tag, List<VCourseInfo> courseList){
        List<VCourseInfo> tagPartList = new ArrayList<>();
        for (VCourseInfo info : courseList){
            // The knowledge tag must equal the tag id exactly, unlike the prefix match in
            // getTagNameByCourse, and the subject and stage ids must match as well.
            if(info.getKnowledgeTag().equals(tag.getId())
                    && info.getSubjectId() == tag.getSubjectId()
                    && info.getStageId() == tag.getStageId()){
                tagPartList.add(info);
            }
        }
        Collections.sort(tagPartList, new Comparator<VCourseInfo>() {
            @Override
            public int compare(VCourseInfo lhs, VCourseInfo rhs) {
                return lhs.getDisplayOrder() > rhs.getDisplayOrder() ? 1
                        : (lhs.getDisplayOrder() < rhs.getDisplayOrder() ? -1 : 0);
            }
        });
        return tagPartList;
    }

    /**
     * 最主要是subject与其下的tags, 让调用者使用方便
     */
    public static void fillSubjectAndTags(CourseSubjectAndTags subjectAndTags, List<SubjectTagInfo> infos){
        // Only subjects already in the map are visited; each one's SubjectAllInfo is fetched and
        // updated in place.
        List<SubjectInfo> subjectList = subjectAndTags.getSubjectList();
        for (SubjectInfo subjectInfo : subjectList){
            CourseSubjectAndTags.SubjectAllInfo subjectAllInfo = subjectAndTags.getSubjects().get(subjectInfo);
            subjectAllInfo.setSubjectInfo(subjectInfo);
            Map<SubjectTagInfo, CourseSubjectAndTags.SubjectAllInfo.SubjectPTagAllInfo> tagMap = subjectAllInfo.getpTags();

            // A null tag list leaves every subject's first-level tag map unchanged.
            if(infos != null){
                for (SubjectTagInfo info : infos){
                    if(subjectInfo.isMyFirstLevelTag(info)){
                        CourseSubjectAndTags.SubjectAllInfo.SubjectPTagAllInfo tagAllInfo
                                = subjectAllInfo.new SubjectPTagAllInfo();
                        tagMap.put(info, tagAllInfo);
                        // Each first-level tag gets a new SubjectPTagAllInfo, so its sub-tag list
                        // starts empty before it is filled.
                        fillTagAllInfos(tagAllInfo, info, infos);
                    }
                }
            }
        }
    }

    private static void fillTagAllInfos(CourseSubjectAndTags.SubjectAllInfo.SubjectPTagAllInfo tagAllInfo, SubjectTagInfo pTagInfo, List<SubjectTagInfo> infos){
        tagAllInfo.setpTag(pTagInfo);
        // Scans the whole list, so any tag that isTheSubTag reports under pTagInfo is appended in
        // list order.
        for (SubjectTagInfo tagInfo : infos){
            if(tagInfo.isTheSubTag(pTagInfo)){
                tagAllInfo.getTagInfos().add(tagInfo);
            }
        }
    }

    /**
     * 课程列表按钮的点击事件处理
     */
    public static void onClickCourseListItem(Context context, VCourseInfo courseInfo){
        // A null course only logs an error and shows a toast.
        if(courseInfo == null){
            Logger.error("courseInfo is null...");
            ToastUtils.showToastMessage("courseInfo is null...");
            return;
        }

        IVCourseMgr courseMgr = ContextMgr.getService(IVCourseMgr.class);
        // States -1 and 0 share a branch, 1 and 2 share a branch, and 4 opens the detail screen.
        // Any other value, including 3, only shows a toast and logs a warning.
        switch (courseInfo.getDownState()){
            case -1:
            case 0:{
                // Any hasBuy value other than 1 opens the purchase screen instead of downloading.
                if(courseInfo.getHasBuy() != 1){
                    Intent intent = new Intent(context, BuyCourseDetailActivity.class);
                    intent.putExtra("VCourseInfo", courseInfo);
                    context.startActivity(intent);
                    // A course with isNew 0 is set to 1 and saved through updateNewCourse, so this
                    // happens only on the first open.
                    if(courseInfo.getIsNew() == 0){
                        courseInfo.setIsNew(1);
                        courseMgr.updateNewCourse(courseInfo);
                    }
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("vcourseId", courseInfo.getUclassId());
                    map.put("vcourseName", courseInfo.getClassName());
                    UMeng.newEvent("click_view_course",map);
                }else {
                    // A bought course needs a non-empty source URL and then a connection before
                    // anything is queued. The URL check comes first, so a course without a video
                    // says so even when offline.
                    if(StringUtils.isEmptyOrNull(courseInfo.getSourceUrl())){
                        ToastUtils.showToastMessage("暂无视频!");
                    }else if(!NetworkStatus.isConnected()){
                        ToastUtils.showToastMessage("请连接网络...");
                    }else {
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("vcourseId", courseInfo.getUclassId());
                        map.put("vcourseName", courseInfo.getClassName());
                        UMeng.newEvent("click_download_course",map);
                        courseInfo.setDownState(1);
                        courseInfo.setHasDelete(1);
                        courseMgr.updateHasDelete(courseInfo);
                        courseMgr.toDownloadCourseVideo(courseInfo);
                        ToastUtils.showToastMessage("加入下载队列中");
                    }
                }
                break;
            }
            case 1:
            case 2:
                ToastUtils.showToastMessage("下载中");
                courseMgr.toDownloadCourseVideo(courseInfo);
                break;
            case 4: {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("vcourseId", courseInfo.getUclassId());
                map.put("vcourseName", courseInfo.getClassName());
                UMeng.newEvent("click_course_item",map);

                //进入详情页面
                Intent intent = new Intent(context, CourseDetailActivity.class);
                intent.putExtra("VCourseInfo", courseInfo);
                context.startActivity(intent);

                if(courseInfo.getIsNew() == 0){
                    courseInfo.setIsNew(1);
                    courseMgr.updateNewCourse(courseInfo);
                }
                break;
            }
            default:
                ToastUtils.showToastMessage("unknown down state...");
                Logger.warn("CCCCC - unknown down state...");
                break;
        }
    }
}
