/*
 * Lists the editable personal-profile fields, each with a numeric index, a preference key and an
 * Android input type, and maps between them and PersonalInfo. The index-based helpers read, write
 * and validate one field at a time, and the key lookup turns a preference key back into its
 * constant. Every helper tests the constants one by one in if/else chains, so a new field needs
 * its own branch in each chain that should handle it.
 */
package com.up366.mobile.common;

import android.content.Context;
import android.text.InputType;

import com.up366.mobile.R;
import com.up366.common.StringUtils;
import com.up366.common.ValidateUtilsUp;
import com.up366.mobile.logic.personalinfo.PersonalInfo;

public enum PersonalEnums
{
    PHOTO(0, "pref_photo", InputType.TYPE_CLASS_TEXT),
    REALNAME(1, "pref_realname", InputType.TYPE_CLASS_TEXT),
    EMAIL(2, "pref_email", InputType.TYPE_CLASS_TEXT),
    TELPHONE(3, "pref_telphone", InputType.TYPE_CLASS_PHONE),
    FIXEDPHONE(4, "pref_fixedphone", InputType.TYPE_CLASS_PHONE),
    IDCARD(5, "pref_idcard", InputType.TYPE_CLASS_TEXT),
    BIRTHDAY(6, "pref_birthday", InputType.TYPE_CLASS_TEXT),
    QQ(7, "pref_qq", InputType.TYPE_CLASS_NUMBER),
    SEX(8, "", InputType.TYPE_CLASS_TEXT),
    GRADE(9, "pref_grade", InputType.TYPE_CLASS_TEXT);

    /**
     * The number that the static helpers dispatch on; callers pass it instead of the constant
     * itself.
     */
    private int index;
    private String preKey;
    /**
     * An android.text.InputType class value, e.g. TYPE_CLASS_PHONE for both phone fields.
     */
    private int inputType;

    private PersonalEnums(int index, String preKey, int inputType)
    {
        this.index = index;
        this.preKey = preKey;
        this.inputType = inputType;
    }

    public int getIndex()
    {
        return index;
    }

    public String getPreKey()
    {
        return preKey;
    }

    public int getInputType()
    {
        return inputType;
    }

    public static PersonalEnums fromKeyGetEnum(String key)
    {
        // QQ is the fallback. Any key matching no branch gets QQ, including QQ's own key, PHOTO's
        // key, and null.
        PersonalEnums em = QQ;
        if (PersonalEnums.REALNAME.preKey.equals(key))
            em = PersonalEnums.REALNAME;
        else if (PersonalEnums.EMAIL.preKey.equals(key))
            em = PersonalEnums.EMAIL;
        else if (PersonalEnums.TELPHONE.preKey.equals(key))
            em = PersonalEnums.TELPHONE;
        else if (PersonalEnums.FIXEDPHONE.preKey.equals(key))
            em = PersonalEnums.FIXEDPHONE;
        else if (PersonalEnums.IDCARD.preKey.equals(key))
            em = PersonalEnums.IDCARD;
        else if (PersonalEnums.GRADE.preKey.equals(key))
            em = PersonalEnums.GRADE;
        else if (PersonalEnums.SEX.preKey.equals(key))
            em = PersonalEnums.SEX;
        else if (PersonalEnums.BIRTHDAY.preKey.equals(key))
            em = PersonalEnums.BIRTHDAY;
        return em;
    }

    /**
     * 根据索引创建带有该字段值的个人信息对象
     */
    public static PersonalInfo getPersonalInfo(String uid, String value, int index)
    {
        PersonalInfo vinfo = new PersonalInfo();
        vinfo.setUuid(uid);
        // An index with no branch, such as PHOTO's 0, leaves only the uid set.
        setPersonInfoValue(value, index, vinfo);
        return vinfo;
    }

    /**
     * 根据索引获取个人信息对应的值
     */
    public static String getPersonInfoValue(int index, PersonalInfo vinfo)
    {
        // PHOTO and unknown indexes yield an empty string. SEX is the int turned into text, e.g. 1
        // gives "1".
        String value = "";
        if (PersonalEnums.REALNAME.index == index)
            value = vinfo.getRealname();
        else if (PersonalEnums.EMAIL.index == index)
            value = vinfo.getEmail();
        else if (PersonalEnums.TELPHONE.index == index)
            value = vinfo.getTelphone();
        else if (PersonalEnums.FIXEDPHONE.index == index)
            value = vinfo.getFixedphone();
        else if (PersonalEnums.IDCARD.index == index)
            value = vinfo.getIdCard();
        else if (PersonalEnums.BIRTHDAY.index == index)
            value = vinfo.getBirthday();
        else if (PersonalEnums.QQ.index == index)
            value = vinfo.getQq();
        else if (PersonalEnums.SEX.index == index)
            value = vinfo.getSex() + "";
        else if (PersonalEnums.GRADE.index == index)
            value = vinfo.getGradeid();
        return value;
    }

    /**
     * 根据索引设置PersonalInfo属性
     */
    public static void setPersonInfoValue(String value, int index, PersonalInfo vinfo)
    {
        // SEX parses the value as an int, so text such as "girl" throws NumberFormatException out
        // of this method and out of getPersonalInfo. PHOTO and unknown indexes change nothing.
        if (PersonalEnums.REALNAME.index == index)
            vinfo.setRealname(value);
        else if (PersonalEnums.EMAIL.index == index)
            vinfo.setEmail(value);
        else if (PersonalEnums.TELPHONE.index == index)
            vinfo.setTelphone(value);
        else if (PersonalEnums.FIXEDPHONE.index == index)
            vinfo.setFixedphone(value);
        else if (PersonalEnums.IDCARD.index == index)
            vinfo.setIdCard(value);
        else if (PersonalEnums.BIRTHDAY.index == index)
            vinfo.setBirthday(value);
        else if (PersonalEnums.QQ.index == index)
            vinfo.setQq(value);
        else if (PersonalEnums.SEX.index == index)
            vinfo.setSex(Integer.parseInt(value));
        else if (PersonalEnums.GRADE.index == index)
            vinfo.setGradeid(value);
    }

    /**
     * 根据字段属性验证输入的正确性
     */
    public static String validateValue(Context context, String value, int index)
    {
        // An empty result means the value is valid. Name, email and mobile are required; fixed
        // phone, ID card and QQ are checked only when filled in; every other field always passes.
        String error = "";

        if (PersonalEnums.REALNAME.index == index)
        {
            error = StringUtils.isEmptyOrNull(value) ? context.getString(R.string.pref_personal_v_name) : "";
        }
        else if (PersonalEnums.EMAIL.index == index)
        {
            if (StringUtils.isEmptyOrNull(value))
            {
                error = context.getString(R.string.pref_personal_v_email);
            }
            else if (!ValidateUtilsUp.isMail(value))
            {
                error = context.getString(R.string.pref_personal_v_email_format);
            }
        }
        else if (PersonalEnums.TELPHONE.index == index)
        {
            if (StringUtils.isEmptyOrNull(value))
            {
                error = context.getString(R.string.pref_personal_v_telphone);
            }
            else if (!ValidateUtilsUp.isMobile(value))
            {
                error = context.getString(R.string.pref_personal_v_telphone_format);
            }
        }
        else if (PersonalEnums.FIXEDPHONE.index == index)
        {
            if (!StringUtils.isEmptyOrNull(value))
            {
                error = ValidateUtilsUp.isTel(value) ? "" : context.getString(R.string.pref_personal_v_fixed);
            }
        }
        else if (PersonalEnums.IDCARD.index == index)
        {
            if (!StringUtils.isEmptyOrNull(value))
            {
                error = ValidateUtilsUp.isIdCardNo(value) ? "" : context.getString(R.string.pref_personal_v_idcard);
            }
        }
        else if (PersonalEnums.QQ.index == index)
        {
            if (!StringUtils.isEmptyOrNull(value))
            {
                error = ValidateUtilsUp.isQQ(value) ? "" : context.getString(R.string.pref_personal_v_qq);
            }
        }

        return error;
    }

    public static String getSexString(Context context, int key)
    {
        // Keys 0 and 1 pick the two sex strings. Any other value, such as -1, keeps this first
        // string.
        String sexString = context.getString(R.string.pref_personal_scrite);
        switch (key)
        {
            case 0:
                sexString = context.getString(R.string.pref_personal_boy);
                break;
            case 1:
                sexString = context.getString(R.string.pref_personal_girl);
                break;
            default:
                break;
        }
        return sexString;
    }
}
