/*
 * A plain bean of the logged-in student's login, school, class and grade, each field behind a
 * getter and setter.
 */
package com.up366.mobile.logic.auth;

/**
 * The logged-in student as the login answer gives it; AuthMgr keeps it in preferences.
 */
public class StudentInfo {

	/**
	 * Text fields start as empty strings rather than null, so a fresh instance can be shown or
	 * concatenated without null checks.
	 */
	private String userName = "";
	private int schoolId;
	private int classId;
	private String className = "";
	private String schoolName = "";
	private String studentUuid = "";
	/**
	 * ServiceMgr keys its per-student ServiceFactory by this id, so a different id selects a
	 * different set of managers; a fresh instance has 0.
	 */
	private int studentId;
	private String studentName = "";
	/**
	 * Defaults to -1, unlike the other numeric fields, which default to 0.
	 */
	private long gradeId = -1;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public int getSchoolId() {
		return schoolId;
	}

	public void setSchoolId(int schoolId) {
		this.schoolId = schoolId;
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

	public String getSchoolName() {
		return schoolName;
	}

	public void setSchoolName(String schoolName) {
		this.schoolName = schoolName;
	}

	public String getStudentUuid() {
		return studentUuid;
	}

	public void setStudentUuid(String studentUuid) {
		this.studentUuid = studentUuid;
	}

	public int getStudentId() {
		return studentId;
	}

	public void setStudentId(int studentId) {
		this.studentId = studentId;
	}

	public String getStudentName() {
		return studentName;
	}

	public void setStudentName(String studentName) {
		this.studentName = studentName;
	}

	public long getGradeId() {
		return gradeId;
	}

	public void setGradeId(long gradeId) {
		this.gradeId = gradeId;
	}
}
