/*
 * Event carrying the subject and tag picked when switching resource lists. Either may be null,
 * since the constructor stores whatever it is given over the null defaults.
 */
package com.up366.mobile.common.event_bus;

import com.up366.mobile.db.model.vkinfo.SubjectInfo;
import com.up366.mobile.db.model.vkinfo.SubjectTagInfo;

/**
 * 旧版的精品资源和体验资源之间切换的事件
 */
public class CourseSubjectMore {

    private SubjectInfo subjectInfo = null;
    private SubjectTagInfo tagInfo = null;

    public CourseSubjectMore(SubjectInfo subjectInfo, SubjectTagInfo tagInfo) {
        this.subjectInfo = subjectInfo;
        this.tagInfo = tagInfo;
    }

    public SubjectInfo getSubjectInfo() {
        return this.subjectInfo;
    }

    public SubjectTagInfo getTagInfo() {
        return this.tagInfo;
    }
}
