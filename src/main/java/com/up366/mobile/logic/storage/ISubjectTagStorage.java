/*
 * Contract for saving, deleting and reading SubjectTagInfo records, answered through the nested
 * single-record and list callbacks.
 */
package com.up366.mobile.logic.storage;

import com.up366.mobile.logic.course.SubjectTagInfo;

import java.util.List;

public interface ISubjectTagStorage {
    public void saveSubjectTagInfo(SubjectTagInfo subjectTagInfo);

    public void saveSubjectTagInfoList(List<SubjectTagInfo> zipList);

    public void deleteSubjectTagInfo(SubjectTagInfo subjectTagInfo);

    /**
     * Unlike the other bulk deletes in these stores, clearing is scoped by a typeid argument.
     */
    public void deleteAllSubjectTagInfos(int typeid);

    public void getSubjectTagInfoList(SubjectTagInfoResults results);

    public void getSubjectTagInfo(SubjectTagInfo SubjectTagInfo, SubjectTagInfoResult result);

    public interface SubjectTagInfoResult {
        void onResult(SubjectTagInfo SubjectTagInfo);
    }

    public interface SubjectTagInfoResults {
        void onResult(List<SubjectTagInfo> subjectTagInfos);
    }
}
