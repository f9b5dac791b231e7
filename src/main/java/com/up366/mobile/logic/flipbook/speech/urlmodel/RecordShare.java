/*
 * Holds the metadata of one shared recording as a plain bean with camelCase accessors;
 * UrlListOfRecordShare.getData fills every field of a new instance. Getters and setters only read
 * and write their field, with no checks or conversion, so null strings and zero numbers pass
 * through unchanged.
 */
package com.up366.mobile.logic.flipbook.speech.urlmodel;

public class RecordShare {
	private int classId; // 班级id
	private String bookId; // 书id
	private String chapterId; // 内容id
	/**
	 * Copied unchanged from upload_time; no unit or time zone is applied here.
	 */
	private long uploadTime; // 添加时间
	private String recordId; // 录音id
	private String pageId; // 页id
	private int schoolId; // 学校id
	private String name;
	private String guid; // 每题的Id
	private String uploadUrl; // 云存储的文件名
	private String photoUrl; // 录音界面照片文件名
	private int recordScore; // 录音的得分
	private String studentUuid;

	public int getClassId() {
		return classId;
	}

	public void setClassId(int classId) {
		this.classId = classId;
	}

	public String getBookId() {
		return bookId;
	}

	public void setBookId(String bookId) {
		this.bookId = bookId;
	}

	public long getUploadTime() {
		return uploadTime;
	}

	public void setUploadTime(long uploadTime) {
		this.uploadTime = uploadTime;
	}

	public String getRecordId() {
		return recordId;
	}

	public void setRecordId(String recordId) {
		this.recordId = recordId;
	}

	public String getPageId() {
		return pageId;
	}

	public void setPageId(String pageId) {
		this.pageId = pageId;
	}

	public int getSchoolId() {
		return schoolId;
	}

	public void setSchoolId(int schoolId) {
		this.schoolId = schoolId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getGuid() {
		return guid;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public String getUploadUrl() {
		return uploadUrl;
	}

	public void setUploadUrl(String uploadUrl) {
		this.uploadUrl = uploadUrl;
	}

	public int getRecordScore() {
		return recordScore;
	}

	public void setRecordScore(int recordScore) {
		this.recordScore = recordScore;
	}

	public String getPhotoUrl() {
		return photoUrl;
	}

	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}

	public String getChapterId() {
		return chapterId;
	}

	public void setChapterId(String chapterId) {
		this.chapterId = chapterId;
	}

	public String getStudentUuid() {
		return studentUuid;
	}

	public void setStudentUuid(String studentUuid) {
		this.studentUuid = studentUuid;
	}
}
