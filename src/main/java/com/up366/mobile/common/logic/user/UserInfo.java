/*
 * Holds the signed-in user's profile. It is loaded from a JSON string that is also saved under the
 * "user-info" preference each time it is applied. Profile fields come from the JSON itself, while
 * class code, id and name are taken from a separate preference entry keyed by the uid just parsed.
 * updateJson sends the current fields through JSON and back, so the saved copy matches changes
 * made with the setters, and isTeacher compares utype with the teacher constant.
 */
package com.up366.mobile.common.logic.user;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.up366.common.StringUtils;
import com.up366.mobile.common.utils.PreferenceUtils;

public class UserInfo {
    /**
     * These short constants are compared against the int utype; any other value, including 0 from
     * JSON lacking "utype", makes isTeacher false.
     */
    public static final short USER_TYPE_TEACHER = 101;
    public static final short USER_TYPE_STUDENT = 102;

    private int birthDay;
    private int birthMonth;
    private int birthYear;
    private String email;
    private int gender;
    private String classCode;
    /**
     * Written and read under the JSON key "headPhoto", which differs from the field name;
     * initWithJSONStr reads the same key by hand.
     */
    @JSONField(name = "headPhoto")
    private String photoUrl;
    private String mobile;
    private int organId;//组织id
    private String organName;//组织名称
    private String realname;
    /**
     * The defaults 3 here and student on utype last only until initWithJSONStr runs: getIntValue
     * yields 0 for a missing key, so JSON without "schoolType" or "utype" sets them to 0.
     */
    private int schoolType = 3;
    private int uid = 0;
    private String username;
    private int utype = USER_TYPE_STUDENT;
    private String uuid;
    private int classId;
    private String className;
    private String qqOpenid;//QQ微信
    private String weixinOpenid;


    private String reserved1;

    public UserInfo() {
    }

    public UserInfo(String jsonStr) {
        initWithJSONStr(jsonStr);
    }


    /**
     * Serializes this object and feeds the text back through initWithJSONStr, which saves it and
     * reparses it; class code, id and name are then reloaded from the per-uid class preference, so
     * values set on them directly are replaced by whatever that entry holds.
     */
    public void updateJson() {
        initWithJSONStr(JSON.toJSONString(this));
    }

    public void initWithJSONStr(String jsonStr) {
        // Null or empty input leaves every field and the stored preference untouched.
        if (StringUtils.isEmptyOrNull(jsonStr)) {
            return;
        }
        // Saved before parsing, so the raw text is stored even if it is not valid JSON and parsing
        // throws.
        PreferenceUtils.putText("user-info", jsonStr);
        JSONObject jsObj = JSON.parseObject(jsonStr);
        // Integer fields become 0 and string fields null when their key is absent.
        this.birthDay = jsObj.getIntValue("birthDay");
        this.birthMonth = jsObj.getIntValue("birthMonth");
        this.birthYear = jsObj.getIntValue("birthYear");
        this.email = jsObj.getString("email");
        this.gender = jsObj.getIntValue("gender");
        this.photoUrl = jsObj.getString("headPhoto");
        this.mobile = jsObj.getString("mobile");
        this.organId = jsObj.getIntValue("organId");
        this.organName = jsObj.getString("organName");
        this.realname = jsObj.getString("realname");
        this.schoolType = jsObj.getIntValue("schoolType");
        this.uid = jsObj.getIntValue("uid");
        this.username = jsObj.getString("username");
        this.utype = jsObj.getIntValue("utype");
        this.uuid = jsObj.getString("uuid");
        this.reserved1 = jsObj.getString("reserved1");
        this.qqOpenid = jsObj.getString("qqOpenid");
        this.weixinOpenid = jsObj.getString("weixinOpenid");

        // The key depends on the uid parsed above: uid 5012 reads "UserClassInfo_5012", and JSON
        // with no uid reads "UserClassInfo_0". A missing entry falls back to "{}", an empty
        // object.
        String ucStr = PreferenceUtils.getText("UserClassInfo_"+this.uid, "{}");
        UserClassInfo userClassInfo =  JSON.parseObject(ucStr,UserClassInfo.class);

        // Class fields are assigned only when parsing yields an object; otherwise they keep their
        // previous values.
        if(userClassInfo != null){
            this.classCode = userClassInfo.getClassCode();
            this.classId = userClassInfo.getClassId();
            this.className = userClassInfo.getClassName();
        }
    }

    public String getClassCode() {
        return classCode;
    }

    public void setClassCode(String classCode) {
        this.classCode = classCode;
    }

    public void setBirthDay(int birthDay) {
        this.birthDay = birthDay;
    }

    public int getBirthDay() {
        return this.birthDay;
    }

    public void setBirthMonth(int birthMonth) {
        this.birthMonth = birthMonth;
    }

    public int getBirthMonth() {
        return this.birthMonth;
    }

    public void setBirthYear(int birthYear) {
        this.birthYear = birthYear;
    }

    public int getBirthYear() {
        return this.birthYear;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getEmail() {
        return this.email;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getGender() {
        return this.gender;
    }

    public void setOrganId(int organId) {
        this.organId = organId;
    }

    public int getOrganId() {
        return this.organId;
    }

    public void setOrganName(String organName) {
        this.organName = organName;
    }

    public String getOrganName() {
        return this.organName;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getRealname() {
        return this.realname;
    }

    public void setSchoolType(int schoolType) {
        this.schoolType = schoolType;
    }

    public int getSchoolType() {
        return this.schoolType;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getUid() {
        return this.uid;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUsername() {
        return this.username;
    }

    public void setUtype(int utype) {
        this.utype = utype;
    }

    public int getUtype() {
        return this.utype;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getUuid() {
        return this.uuid;
    }

    public String getPhotoUrl() {
        return this.photoUrl;
    }

    public int getClassId() {
        return this.classId;
    }

    public String getMobile() {
        return this.mobile;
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
        return this.className;
    }

    public String getReserved1() {
        return reserved1;
    }

    public void setReserved1(String reserved1) {
        this.reserved1 = reserved1;
    }

    public boolean isTeacher() {
        return utype == USER_TYPE_TEACHER;
    }

    public String getQqOpenid() {
        return qqOpenid;
    }

    public void setQqOpenid(String qqOpenid) {
        this.qqOpenid = qqOpenid;
    }

    public String getWeixinOpenid() {
        return weixinOpenid;
    }

    public void setWeixinOpenid(String weixinOpenid) {
        this.weixinOpenid = weixinOpenid;
    }
}
