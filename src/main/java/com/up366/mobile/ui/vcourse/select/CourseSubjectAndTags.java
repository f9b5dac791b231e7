/*
 * Holds a three-level tree: subjects, the first-level tags under each subject, and the sub-tags
 * under each first-level tag, each level keyed by its info object in a HashMap. Lists read from
 * the tree come back sorted by display order through CourseUtils. CourseUtils.fillSubjectAndTags
 * fills the tag levels only for subjects already present as keys. getTagNameByCourse walks the
 * tree to name a course's tag.
 */
package com.up366.mobile.ui.vcourse.select;

import com.up366.mobile.db.model.vkinfo.SubjectInfo;
import com.up366.mobile.db.model.vkinfo.SubjectTagInfo;
import com.up366.mobile.db.model.vkinfo.VCourseInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CourseSubjectAndTags {
    /**
     * Each subject key must already map to a SubjectAllInfo before fillSubjectAndTags runs,
     * because that method fetches the value and uses it directly.
     */
    private Map<SubjectInfo, SubjectAllInfo> subjects = new HashMap<>();

    public Map<SubjectInfo, SubjectAllInfo> getSubjects() {
        return subjects;
    }

    public void setSubjects(Map<SubjectInfo, SubjectAllInfo> subjects) {
        this.subjects = subjects;
    }

    /**
     * A new list is built on every call, so sorting it leaves the map untouched. Because the sort
     * is stable, subjects with equal display order keep the map's iteration order.
     */
    public List<SubjectInfo> getSubjectList() {
        List<SubjectInfo> subjectList = new ArrayList<>();
        Iterator<SubjectInfo> it = subjects.keySet().iterator();
        while (it.hasNext()){
            subjectList.add(it.next());
        }
        return CourseUtils.sortSubjectInfoList(subjectList);
    }

    /**
     * Checks only the subject whose stage id and id both equal the course's. It returns the name
     * of the first first-level tag, in display order, whose id is a prefix of the course's
     * knowledge tag; for example, tag id "A1" matches knowledge tag "A1B2". A null course, or no
     * match, yields the default name.
     */
    public String getTagNameByCourse(VCourseInfo info){
        String ret = "微课";
        if(info != null){
            List<SubjectInfo> subjectList = getSubjectList();
            for (SubjectInfo subjectInfo : subjectList){
                if(info.getStageId() == subjectInfo.getStageId()
                        && info.getSubjectId() == subjectInfo.getId()){
                    // Only the first-level tags, the pTags keys, are compared here, not the
                    // sub-tags held under them.
                    List<SubjectTagInfo> subjectTagList = this.getSubjects().get(subjectInfo).getSubjectTagList();
                    for (SubjectTagInfo subjectTagInfo : subjectTagList){
                        if(info.getKnowledgeTag().startsWith(subjectTagInfo.getId())) {
                            return subjectTagInfo.getName();
                        }
                    }
                }
            }
        }
        return ret;
    }

    public class SubjectAllInfo{
        private SubjectInfo subjectInfo;
        private Map<SubjectTagInfo, SubjectPTagAllInfo> pTags = new HashMap<>();

        public SubjectInfo getSubjectInfo() {
            return subjectInfo;
        }

        public void setSubjectInfo(SubjectInfo subjectInfo) {
            this.subjectInfo = subjectInfo;
        }

        public Map<SubjectTagInfo, SubjectPTagAllInfo> getpTags() {
            return pTags;
        }

        public void setpTags(Map<SubjectTagInfo, SubjectPTagAllInfo> pTags) {
            this.pTags = pTags;
        }

        public List<SubjectTagInfo> getSubjectTagList(){
            List<SubjectTagInfo> subjectTagInfoList = new ArrayList<>();
            Iterator<SubjectTagInfo> it = pTags.keySet().iterator();
            while (it.hasNext()){
                subjectTagInfoList.add(it.next());
            }
            return CourseUtils.sortSubjectTagInfoList(subjectTagInfoList);
        }

        /**
         * One first-level tag together with its sub-tags. It is created through subjectAllInfo.new
         * in CourseUtils, and fillTagAllInfos appends to tagInfos.
         */
        public class SubjectPTagAllInfo{
            private SubjectTagInfo pTag;
            private List<SubjectTagInfo> tagInfos = new ArrayList<>();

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
