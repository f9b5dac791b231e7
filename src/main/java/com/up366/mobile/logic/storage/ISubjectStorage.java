/*
 * Contract for storing SubjectInfo records singly or as a list, deleting one or all, and reading
 * them back. Results come through the two nested callbacks, one for a single record and one for a
 * list.
 */
package com.up366.mobile.logic.storage;

import com.up366.mobile.logic.course.SubjectInfo;

import java.util.List;

public interface ISubjectStorage {
    public void saveSubjectInfo(SubjectInfo subjectInfo);

    public void saveSubjectInfoList(List<SubjectInfo> zipList);

    public void deleteSubjectInfo(SubjectInfo subjectInfo);

    public void deleteAllSubjectInfos();

    public void getSubjectInfoList(SubjectInfoResults results);

    public void getSubjectInfo(SubjectInfo subjectInfo, SubjectInfoResult result);

    public interface SubjectInfoResult {
        void onResult(SubjectInfo subjectInfo);
    }

    public interface SubjectInfoResults {
        void onResult(List<SubjectInfo> subjectInfos);
    }
}
