/*
 * Holds the subject-to-tag tree for course selection. Each SubjectInfo maps to a SubjectAllInfo,
 * whose map goes from parent tags to SubjectPTagAllInfo entries that list child tags. Callers fill
 * the maps through the getters and read subjects and parent tags back as lists passed through
 * CourseSortUtils. The inner classes are non-static, so they are created through an enclosing
 * object, as in subjectAndTags.new SubjectAllInfo().
 */
package com.up366.mobile.activity.vcourse.select;

import com.up366.mobile.logic.course.SubjectInfo;
import com.up366.mobile.logic.course.SubjectTagInfo;
import com.up366.mobile.logic.course.VCourseInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 *
 *  TAG:标签
 *
 */
public class CourseSubjectAndTags {

    /**
     * Keyed by SubjectInfo, so lookups rely on SubjectInfo's equals and hashCode; the getter hands
     * out the live map, which callers fill directly.
     */
    private Map<SubjectInfo, SubjectAllInfo> subjects = new HashMap<SubjectInfo, SubjectAllInfo>();

    public Map<SubjectInfo, SubjectAllInfo> getSubjects() {
        return subjects;
    }

    public void setSubjects(Map<SubjectInfo, SubjectAllInfo> subjects) {
        this.subjects = subjects;
    }

    /**
     * Copies the key set into a new list and returns what CourseSortUtils.sortSubjectInfoList
     * makes of it; an empty map gives it an empty list.
     */
    public List<SubjectInfo> getSubjectList() {
        List<SubjectInfo> subjectList = new ArrayList<SubjectInfo>();
        Set<SubjectInfo> keys = subjects.keySet();
        Iterator<SubjectInfo> itr = keys.iterator();
        while (itr.hasNext()) {
            subjectList.add(itr.next());
        }
        return CourseSortUtils.sortSubjectInfoList(subjectList);
    }

    /**
     * @Description : 获取课程标签
     */
    public String getTagNameByCourse(VCourseInfo vCourseInfo){
        // Walks subjects in list order and, for the one whose stage and subject ids equal the
        // course's, returns the first parent tag whose id is a prefix of the course's knowledge
        // tag; for example, tag id "A1" matches knowledge tag "A1B2". A null course, or no match,
        // falls through to the fixed "微课" label.
        if(vCourseInfo != null){
            List<SubjectInfo> subjectList = CourseSubjectAndTags.this.getSubjectList();
            for (SubjectInfo subjectInfo : subjectList) {
                if(vCourseInfo.getStageId() == subjectInfo.getStageId() &&
                        vCourseInfo.getSubjectId() == subjectInfo.getId()  ){
                    SubjectAllInfo subjectAllInfo = subjects.get(subjectInfo);
                    List<SubjectTagInfo> subjectTagList = subjectAllInfo.getSubjectTagList();
                    for (SubjectTagInfo subjectTagInfo : subjectTagList) {
                        if(vCourseInfo.getKnowledgeTag().startsWith(subjectTagInfo.getId())){
                            return subjectTagInfo.getName();
                        }
                    }
                }
            }
        }
        return "微课";
    }

    public class SubjectAllInfo {
        private SubjectInfo subjectInfo;
        /**
         * Parent tag to its entry; getSubjectTagList exposes only the keys.
         */
        private Map<SubjectTagInfo, SubjectPTagAllInfo> pTags = new HashMap<SubjectTagInfo, SubjectPTagAllInfo>();

        public SubjectInfo getSubjectInfo() {
            return subjectInfo;
        }

        public void setSubjectInfo(SubjectInfo subjectInfo) {
            this.subjectInfo = subjectInfo;
        }

        public Map<SubjectTagInfo, SubjectPTagAllInfo> getpTags() {
            return pTags;
        }

        public void setpTags(
                Map<SubjectTagInfo, SubjectPTagAllInfo> pTags) {
            this.pTags = pTags;
        }

        /**
         * Same copy-then-sort pattern as getSubjectList, over the parent tag keys.
         */
        public List<SubjectTagInfo> getSubjectTagList() {
            List<SubjectTagInfo> subjectTagInfoList = new ArrayList<SubjectTagInfo>();
            Set<SubjectTagInfo> keys = pTags.keySet();
            Iterator<SubjectTagInfo> itr = keys.iterator();
            while (itr.hasNext()) {
                subjectTagInfoList.add(itr.next());
            }
            return CourseSortUtils.sortSubjectTagInfoList(subjectTagInfoList);
        }

        public class SubjectPTagAllInfo {
            private SubjectTagInfo pTag;
            /**
             * Child tags under pTag; SelectCourseFragment passes this list with course results to
             * the course list.
             */
            private List<SubjectTagInfo> tagInfos = new ArrayList<SubjectTagInfo>();

            public SubjectTagInfo getpTag() {
                return pTag;
            }

            public void setpTag(SubjectTagInfo pTag) {
                this.pTag = pTag;
            }

            public List<SubjectTagInfo> getTagInfos() {
                return tagInfos;
            }

            public void setTagInfos(List<SubjectTagInfo> tagInfos) {
                this.tagInfos = tagInfos;
            }

        }
    }
}
