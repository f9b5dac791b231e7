/*
 * Maps each editable profile field to a numeric index, a SharedPreferences key and an input type,
 * and routes reads, writes and checks of PersonalInfo fields by that index. Callers holding an
 * index use getPersonInfoValue and setPersonInfoValue to move a single field between a string and
 * the PersonalInfo object. They use validateValue to get a localized error message, which is empty
 * when the value passes. fromKeyGetEnum turns a preference key back into a constant, and
 * getSexString turns the stored sex code into display text. PHOTO has an index and a key but no
 * branch in the value helpers, so its value only travels through PersonalInfoRecoder's direct use
 * of its key.
 */
package com.up366.mobile.logic.mine.personalinfo;

import android.content.Context;

import com.up366.common.StringUtils;
import com.up366.common.ValidateUtilsUp;
import com.up366.mobile.R;

public enum PersonalEnums {
    PHOTO(0, "pref_photo", 1),
    REALNAME(1, "pref_realname", 1),
    EMAIL(2, "pref_email", 1),
    TELPHONE(3, "pref_telphone", 3),
    FIXEDPHONE(4, "pref_fixedphone", 3),
    IDCARD(5, "pref_idcard", 1),
    BIRTHDAY(6, "pref_birthday", 1),
    QQ(7, "pref_qq", 2),
    SEX(8, "pref_sex", 1),
    GRADE(9, "pref_grade", 1);


    /**
     * Matches declaration order 0..9; every helper below compares against this field, not
     * ordinal().
     */
    private int index;
    /**
     * Key under which PersonalInfoRecoder stores this field in the profile preferences file.
     */
    private String preKey;
    /**
     * Returned as is by getInputType; nothing in this type interprets it.
     */
    private int inputType;

    PersonalEnums(int index, String preKey, int inputType) {
        this.index = index;
        this.preKey = preKey;
        this.inputType = inputType;
    }


    public int getIndex() {
        return index;
    }

    public String getPreKey() {
        return preKey;
    }

    public int getInputType() {
        return inputType;
    }

    /**
     * Linear search over the known keys. Any key that is not matched falls through to the QQ
     * default, including null, "pref_photo" and "pref_qq" itself. Example: "pref_email" returns
     * EMAIL, while "pref_uuid" returns QQ.
     */
    public static PersonalEnums fromKeyGetEnum(String key) {
        PersonalEnums em = QQ;
        if (REALNAME.preKey.equals(key)) {
            em = REALNAME;
        } else if (EMAIL.preKey.equals(key)) {
            em = EMAIL;
        } else if (TELPHONE.preKey.equals(key)) {
            em = TELPHONE;
        } else if (FIXEDPHONE.preKey.equals(key)) {
            em = FIXEDPHONE;
        } else if (IDCARD.preKey.equals(key)) {
            em = IDCARD;
        } else if (GRADE.preKey.equals(key)) {
            em = GRADE;
        } else if (SEX.preKey.equals(key)) {
            em = SEX;
        } else if (BIRTHDAY.preKey.equals(key)) {
            em = BIRTHDAY;
        }
        return em;
    }

    /**
     * Builds a fresh PersonalInfo that carries the uid plus the one field selected by index, and
     * leaves the other fields untouched. An index with no setter branch, such as PHOTO's 0, yields
     * just the uid.
     */
    public static PersonalInfo getPersonalInfo(String uid,String value,int index){
        PersonalInfo vinfo = new PersonalInfo();
        vinfo.setStudent_uuid(uid);
        setPersonInfoValue(value, index, vinfo);
        return vinfo;
    }


    /**
     * Returns "" for an index with no branch, such as PHOTO's 0 or any out-of-range number. For
     * SEX the value is concatenated with "", so a null sex becomes the text "null".
     */
    public static String getPersonInfoValue(int index, PersonalInfo vinfo) {
        String value = "";
        if (REALNAME.index == index) {
            value = vinfo.getFullName();
        } else if (EMAIL.index == index) {
            value = vinfo.getEmail();
        } else if (TELPHONE.index == index) {
            value = vinfo.getTel();
        } else if (FIXEDPHONE.index == index) {
            value = vinfo.getPhone();
        } else if (IDCARD.index == index) {
            value = vinfo.getIdCard();
        } else if (BIRTHDAY.index == index) {
            value = vinfo.getDob();
        } else if (QQ.index == index) {
            value = vinfo.getQq();
        } else if(SEX.index == index){
            value = vinfo.getSex()+"";
        }else if(GRADE.index == index){
            value = vinfo.getGradeId();
        }
        return value;
    }

    /**
     * Mirror of getPersonInfoValue. An index with no branch leaves vinfo unchanged, and SEX passes
     * the string straight to setSex.
     */
    public static void setPersonInfoValue(String value, int index, PersonalInfo vinfo) {
        if (REALNAME.index == index) {
            vinfo.setFullName(value);
        } else if (EMAIL.index == index) {
            vinfo.setEmail(value);
        } else if (TELPHONE.index == index) {
            vinfo.setTel(value);
        } else if (FIXEDPHONE.index == index) {
            vinfo.setPhone(value);
        } else if (IDCARD.index == index) {
            vinfo.setIdCard(value);
        } else if (BIRTHDAY.index == index) {
            vinfo.setDob(value);
        } else if (QQ.index == index) {
            vinfo.setQq(value);
        } else if(SEX.index == index){
            vinfo.setSex(value);
        } else if(GRADE.index == index){
            vinfo.setGradeId(value);
        }
    }

    /**
     * Returns "" when the value passes or when the index has no rule (PHOTO, BIRTHDAY, SEX,
     * GRADE). Name, email and mobile are required; fixed phone, ID card and QQ are optional and
     * only format-checked when non-empty. Example: EMAIL with "" gives the required-field message,
     * while EMAIL with a value that isMail rejects gives the format message.
     */
    public static String validateValue(Context context, String value, int index) {
        String error = "";
        if (REALNAME.index == index) {
            if (StringUtils.isEmptyOrNull(value)) {
                error = context.getString(R.string.pref_personal_v_name);
            }
        } else if (EMAIL.index == index) {
            if (StringUtils.isEmptyOrNull(value)) {
                error = context.getString(R.string.pref_personal_v_email);
            } else if (!ValidateUtilsUp.isMail(value)) {
                error = context.getString(R.string.pref_personal_v_email_format);
            }
        } else if (TELPHONE.index == index) {
            if (StringUtils.isEmptyOrNull(value)) {
                error = context.getString(R.string.pref_personal_v_telphone);
            } else if (!ValidateUtilsUp.isMobile(value)) {
                error = context.getString(R.string.pref_personal_v_telphone_format);
            }
        } else if (FIXEDPHONE.index == index) {
            // An empty optional value is accepted and leaves error as "".
            if (!StringUtils.isEmptyOrNull(value)) {
                if (ValidateUtilsUp.isTel(value)) {
                    error = "";
                } else {
                    error = context.getString(R.string.pref_personal_v_fixed);
                }
            }
        } else if (IDCARD.index == index) {
            if (!StringUtils.isEmptyOrNull(value)) {
                if (ValidateUtilsUp.isIdCardNo(value)) {
                    error = "";
                } else {
                    error = context.getString(R.string.pref_personal_v_idcard);
                }
            }
        } else if (QQ.index == index) {
            if (!StringUtils.isEmptyOrNull(value)) {
                if (ValidateUtilsUp.isQQ(value)) {
                    error = "";
                } else {
                    error = context.getString(R.string.pref_personal_v_qq);
                }
            }
        }
        return error;
    }

    /**
     * 0 selects the first string and 1 the second; any other code keeps the default string read
     * before the switch.
     */
    public static String getSexString(Context context,int key){
        String sexString = context.getString(R.string.pref_personal_scrite);
        switch (key){
            case 0:
                sexString = context.getString(R.string.pref_personal_boy);
                break;
            case 1:
                sexString = context.getString(R.string.pref_personal_girl);
                break;
        }
        return sexString;
    }
}
