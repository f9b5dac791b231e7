/*
 * Plain holder of eleven profile values, each a String that stays null until set, with setters
 * that store values unchanged. Unlike the PersonalInfo in logic.personalinfo, it keeps sex as text
 * and names its fields fullName, dob and tel. The two classes share a simple name but are not
 * interchangeable, so an import must pick the right package.
 */
package com.up366.mobile.logic.mine.personalinfo;

/**
 * The user's profile (getUserInfoV10); PersonalInfoRecoder keeps it in preferences.
 */
public class PersonalInfo {
    private String student_uuid;
    private String fullName;
    private String email;
    /**
     * tel and phone are two separate fields, and setting one leaves the other as it was.
     */
    private String tel;
    private String phone;
    private String idCard;
    /**
     * dob is free text, and nothing here parses it or checks it as a date.
     */
    private String dob;
    private String sex;
    private String qq;
    /**
     * gradeId is a String here, while StudentInfo keeps a long gradeId, so moving a value between
     * them needs a conversion.
     */
    private String gradeId;
    private String photoUrl;

    public String getStudent_uuid() {
        return student_uuid;
    }

    public void setStudent_uuid(String student_uuid) {
        this.student_uuid = student_uuid;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getGradeId() {
        return gradeId;
    }

    public void setGradeId(String gradeId) {
        this.gradeId = gradeId;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }
}
