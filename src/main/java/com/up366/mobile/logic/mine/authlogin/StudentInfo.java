/*
 * Plain holder of the student's identity, school, class, grade, user type and session values, with
 * setters that store values unchanged. The defaults mark an unset object: ids and userType are 0,
 * the uuid and names are empty strings, gradeId is -1 and the three session strings are null.
 */
package com.up366.mobile.logic.mine.authlogin;

/**
 * The logged-in student as login answers it; AuthMgr keeps it in preferences.
 */
public class StudentInfo {
    private int studentId;
    /**
     * These empty defaults last only until a setter runs. UrlStudentInfo.getStudentInfo passes its
     * own fields, which start null, so a student built that way can hold null here.
     */
    private String studentUuid = "";
    private String studentName = "";
    private int schoolId;
    private String schoolName = "";
    private int classId;
    private String className = "";
    /**
     * gradeId is a long and starts at -1 rather than 0, so an object whose grade was never set can
     * be told apart from a grade id of 0.
     */
    private long gradeId = -1;
    private int userType;
    /**
     * There is no default here, so the session values stay null until set, unlike the empty
     * strings AuthInfo starts with.
     */
    private String accessToken;
    private String sessionId;
    private String token;

    public int getStudentId() {
        return studentId;
    }

    public void setStudentId(int studentId) {
        this.studentId = studentId;
    }

    public String getStudentUuid() {
        return studentUuid;
    }

    public void setStudentUuid(String studentUuid) {
        this.studentUuid = studentUuid;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public int getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(int schoolId) {
        this.schoolId = schoolId;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public long getGradeId() {
        return gradeId;
    }

    public void setGradeId(long gradeId) {
        this.gradeId = gradeId;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
