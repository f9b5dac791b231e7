/*
 * Holds the signed-in user's profile and persists it as fastjson text under the preference key
 * user_info. load and parse copy values into the existing instance instead of replacing it, so
 * code that keeps a reference sees the change. userDoLoginOut resets the fields to logged-out
 * values, clears HTTP cookies and saves the result. isTeacher is static and reads the instance
 * held by IAuthMgr.
 */
package com.up366.logic.mine.logic.personalinfo;

import com.alibaba.fastjson.JSON;
import com.up366.common.httpV10.HttpMgrV10;
import com.up366.logic.common.logic.service.ContextMgr;
import com.up366.logic.common.utils.PreferenceUtils;
import com.up366.logic.mine.logic.authlogin.AuthInfo;
import com.up366.logic.mine.logic.authlogin.IAuthMgr;

public class UserInfo {
    /**
     * 0 is also the value userDoLoginOut writes.
     */
    private int uid = 0;

    /**
     * Has a setter but no getter, so fastjson leaves it out of the saved text. It must be set
     * before parse or load, because parse calls it at the end.
     */
    private AuthInfo authInfo;

    private String classCode;

    public void setAuthInfo(AuthInfo authInfo) {
        this.authInfo = authInfo;
    }

    private int birthDay;

    private int birthMonth;

    private int birthYear;

    private String email;

    private int gender;

    private int organId;

    private String organName;

    private String realname;

    private int schoolType;

    private String username;

    /**
     * Defaults to 102; isTeacher checks for 101, and logout writes 0.
     */
    private int utype = 102;

    private String uuid;

    private String photoUrl;

    private String mobile;

    private String stuId;

    private int classId;

    private String className;

    public void setClassCode(String classCode){
        this.classCode = classCode;
    }

    public String getClassCode() {
        return classCode;
    }

    public void setBirthDay(int birthDay){
        this.birthDay = birthDay;
    }
    public int getBirthDay(){
        return birthDay;
    }

    public void setBirthMonth(int birthMonth){
        this.birthMonth = birthMonth;
    }
    public int getBirthMonth(){
        return birthMonth;
    }

    public void setBirthYear(int birthYear){
        this.birthYear = birthYear;
    }
    public int getBirthYear(){
        return birthYear;
    }

    public void setEmail(String email){
        this.email = email;
    }
    public String getEmail(){
        return email;
    }

    public void setGender(int gender){
        this.gender = gender;
    }
    public int getGender(){
        return gender;
    }

    public void setOrganId(int organId){
        this.organId = organId;
    }
    public int getOrganId(){
        return organId;
    }

    public void setOrganName(String organName){
        this.organName = organName;
    }
    public String getOrganName(){
        return organName;
    }

    public void setRealname(String realname){
        this.realname = realname;
    }
    public String getRealname(){
        return realname;
    }

    public void setSchoolType(int schoolType){
        this.schoolType = schoolType;
    }
    public int getSchoolType(){
        return schoolType;
    }

    public void setUid(int uid){
        this.uid = uid;
    }
    public int getUid(){
        return uid;
    }

    public void setUsername(String username){
        this.username = username;
    }
    public String getUsername(){
        return username;
    }

    public void setUtype(int utype){
        this.utype = utype;
    }
    public int getUtype(){
        return utype;
    }

    public void setUuid(String uuid){
        this.uuid = uuid;
    }
    public String getUuid(){
        return uuid;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public int getClassId() {
        return classId;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getClassName() {
        return className;
    }

    public void save(){
        // fastjson writes each property that has a getter, which covers every field except
        // authInfo.
        String saveStr = JSON.toJSONString(this);
        PreferenceUtils.putTextSync("user_info", saveStr);
    }

    public void load(){
        // With nothing stored, parsing {} gives a UserInfo with field defaults, so uid 0, utype
        // 102 and null strings are copied in.
        String defaultUserInfo = "{}";
        String saveStr = PreferenceUtils.getText("user_info", defaultUserInfo);
        UserInfo uInfo = JSON.parseObject(saveStr,UserInfo.class);
        parse(uInfo);
    }

    /**
     * Every field, nulls included, is overwritten from uInfo, which must be non-null; authInfo is
     * kept.
     */
    public void parse(UserInfo uInfo){
        setClassCode(uInfo.getClassCode());
        setBirthDay(uInfo.getBirthDay());
        setBirthMonth(uInfo.getBirthMonth());
        setBirthYear(uInfo.getBirthYear());
        setEmail(uInfo.getEmail());
        setGender(uInfo.getGender());
        setOrganId(uInfo.getOrganId());
        setOrganName(uInfo.getOrganName());
        setRealname(uInfo.getRealname());
        setSchoolType(uInfo.getSchoolType());
        setUid(uInfo.getUid());
        setUsername(uInfo.getUsername());
        setUtype(uInfo.getUtype());
        setUuid(uInfo.getUuid());
        setMobile(uInfo.getMobile());
        setPhotoUrl(uInfo.getPhotoUrl());
        setClassId(uInfo.getClassId());
        setClassName(uInfo.getClassName());
        setStuId(uInfo.getStuId());
        authInfo.isAuthed();
    }

    public static boolean isTeacher() {
        // False when not authenticated; otherwise decided by the utype of the instance IAuthMgr
        // holds.
        if (AuthInfo.isAuth()) {
            // 101 is the teacher user type
            if (ContextMgr.getService(IAuthMgr.class).getUserInfo().getUtype() == 101)
                return true;
        }
        return false;
    }

    public String getStuId() {
        return stuId;
    }

    public void setStuId(String stuId) {
        this.stuId = stuId;
    }

    public void userDoLoginOut() {
        setUid(0);
        // Logged-out marker; after logout the stored copy holds uid 0 and this uuid.
        setUuid("NOT-LOGIN");

        HttpMgrV10.clearCookies();

        // utype becomes 0 here, not the field default 102.
        setUtype(0);
        setGender(0);
        setOrganId(0);
        setClassId(0);
        setBirthDay(0);
        setBirthYear(0);
        setBirthMonth(0);
        setSchoolType(0);
        setEmail("");
        setStuId("");
        setMobile("");
        setRealname("");
        setUsername("");
        setPhotoUrl("");
        setClassName("");
        setClassCode("");
        setOrganName("");

        // Saving makes the next load return the logged-out values instead of the previous user's.
        save();
    }
}
