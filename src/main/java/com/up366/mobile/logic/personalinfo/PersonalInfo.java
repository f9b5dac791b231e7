/*
 * Plain holder of eleven profile values whose setters store values unchanged. Every field is an
 * object type and starts null, which is what lets null stand for a value that was not given.
 */
package com.up366.mobile.logic.personalinfo;

/**
 * The student's profile as the server and the local preferences keep it. A null field means "not
 * given" (left out of an update); sex is -1 when unknown.
 */
public class PersonalInfo {
	private String uuid;
	private String photourl;
	private String realname;
	private String email;
	private String telphone;
	private String fixedphone;
	private String idCard;
	private String birthday;
	/**
	 * sex is an Integer, not an int, so null (not given) stays apart from every number, -1
	 * included. Unboxing getSex into an int throws NullPointerException when it is null.
	 */
	private Integer sex;
	private String qq;
	/**
	 * gradeid is text here, as in the other PersonalInfo, while StudentInfo keeps a long gradeId.
	 */
	private String gradeid;

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getPhotourl() {
		return photourl;
	}

	public void setPhotourl(String photourl) {
		this.photourl = photourl;
	}

	public String getRealname() {
		return realname;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getTelphone() {
		return telphone;
	}

	public void setTelphone(String telphone) {
		this.telphone = telphone;
	}

	public String getFixedphone() {
		return fixedphone;
	}

	public void setFixedphone(String fixedphone) {
		this.fixedphone = fixedphone;
	}

	public String getIdCard() {
		return idCard;
	}

	public void setIdCard(String idCard) {
		this.idCard = idCard;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public Integer getSex() {
		return sex;
	}

	public void setSex(Integer sex) {
		this.sex = sex;
	}

	public String getQq() {
		return qq;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public String getGradeid() {
		return gradeid;
	}

	public void setGradeid(String gradeid) {
		this.gradeid = gradeid;
	}
}
