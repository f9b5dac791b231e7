package com.up366.logic.vcourse.logic.urlmodel;

import java.util.List;

/**
 * The store's whole dictionary of a stage: its subjects and their tags.
 */
public class UrlAllInfoOfSubjects {
    private List<UrlDictOfSubjectCourse> subjects;
    private List<UrlDictOfKnowtag> tags;

    public List<UrlDictOfSubjectCourse> getSubjects() {
        return subjects;
    }

    public void setSubjects(List<UrlDictOfSubjectCourse> subjects) {
        this.subjects = subjects;
    }

    public List<UrlDictOfKnowtag> getTags() {
        return tags;
    }

    public void setTags(List<UrlDictOfKnowtag> tags) {
        this.tags = tags;
    }
}
