/*
 * Bean for a teacher's profile: name, graduate school, education level name, head photo and a
 * certificate image. Each getter returns what its setter stored with no checks; unset strings read
 * null. fastjson maps JSON keys by these setter names, so renaming one changes which key fills the
 * field.
 */
package com.up366.mobile.course.live;

/**
 * A teacher's profile as the teacher/info endpoint returns it (parsed with fastjson).
 */
public class LiveTeacherInfo {
    private String teacherName;
    private String graduateSchool;
    private String eduBackgroundName; // 学历
    private String headPhoto;
    private String teacherCertificate; // 教师资格证图片

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getGraduateSchool() {
        return graduateSchool;
    }

    public void setGraduateSchool(String graduateSchool) {
        this.graduateSchool = graduateSchool;
    }

    public String getEduBackgroundName() {
        return eduBackgroundName;
    }

    public void setEduBackgroundName(String eduBackgroundName) {
        this.eduBackgroundName = eduBackgroundName;
    }

    public String getHeadPhoto() {
        return headPhoto;
    }

    public void setHeadPhoto(String headPhoto) {
        this.headPhoto = headPhoto;
    }

    public String getTeacherCertificate() {
        return teacherCertificate;
    }

    public void setTeacherCertificate(String teacherCertificate) {
        this.teacherCertificate = teacherCertificate;
    }
}
