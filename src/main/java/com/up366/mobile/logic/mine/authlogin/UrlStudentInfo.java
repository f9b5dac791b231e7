/*
 * Holds the login answer in the server's field names and turns it into the app's StudentInfo.
 * getStudentInfo is the only logic, and the getters and setters store and return fields unchanged.
 */
package com.up366.mobile.logic.mine.authlogin;

/**
 * The login answer (loginV10, underscore names); getStudentInfo copies it onto StudentInfo.
 */
public class UrlStudentInfo {
    /**
     * The other numbers start at 0 and the strings at null. getStudentInfo copies them as they
     * are, so an unset string replaces StudentInfo's empty-string default with null.
     */
    private int student_id;
    private String student_uuid;
    private String student_name;
    private int school_id;
    private String school_name;
    private int class_id;
    private String class_name;
    /**
     * grade_id starts at -1, the same default StudentInfo uses, so a grade that was never set here
     * is copied as -1 and still reads as unset there.
     */
    private long grade_id = -1;
    private int user_type;
    private String access_token;
    private String session_id;
    private String token;

    /**
     * Builds a new StudentInfo on each call and copies all twelve fields one to one, changing only
     * the names, such as student_id to studentId and access_token to accessToken. No value is
     * checked or converted, and later changes to this object do not reach an info already
     * returned.
     */
    public StudentInfo getStudentInfo() {
        StudentInfo info = new StudentInfo();
        info.setStudentId(student_id);
        info.setStudentUuid(student_uuid);
        info.setStudentName(student_name);
        info.setSchoolId(school_id);
        info.setSchoolName(school_name);
        info.setClassId(class_id);
        info.setClassName(class_name);
        info.setGradeId(grade_id);
        info.setUserType(user_type);
        info.setAccessToken(access_token);
        info.setSessionId(session_id);
        info.setToken(token);
        return info;
    }

    public int getStudent_id() {
        return student_id;
    }

    public void setStudent_id(int student_id) {
        this.student_id = student_id;
    }

    public String getStudent_uuid() {
        return student_uuid;
    }

    public void setStudent_uuid(String student_uuid) {
        this.student_uuid = student_uuid;
    }

    public String getStudent_name() {
        return student_name;
    }

    public void setStudent_name(String student_name) {
        this.student_name = student_name;
    }

    public int getSchool_id() {
        return school_id;
    }

    public void setSchool_id(int school_id) {
        this.school_id = school_id;
    }

    public String getSchool_name() {
        return school_name;
    }

    public void setSchool_name(String school_name) {
        this.school_name = school_name;
    }

    public int getClass_id() {
        return class_id;
    }

    public void setClass_id(int class_id) {
        this.class_id = class_id;
    }

    public String getClass_name() {
        return class_name;
    }

    public void setClass_name(String class_name) {
        this.class_name = class_name;
    }

    public long getGrade_id() {
        return grade_id;
    }

    public void setGrade_id(long grade_id) {
        this.grade_id = grade_id;
    }

    public int getUser_type() {
        return user_type;
    }

    public void setUser_type(int user_type) {
        this.user_type = user_type;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getSession_id() {
        return session_id;
    }

    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
