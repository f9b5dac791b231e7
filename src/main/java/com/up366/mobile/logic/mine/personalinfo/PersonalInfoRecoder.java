/*
 * Persists the personal profile and a grade table in two private SharedPreferences files, both
 * opened through the application's global context. Profile fields are stored as strings under each
 * PersonalEnums preference key, plus a separate uuid key. loadLocalPersonalInfo reads each of them
 * back with "" as the default, so the object it returns has no null fields. saveLocalPersonalInfo
 * merges: it writes only non-null fields and keeps the earlier stored values for the rest. The
 * grade table is replaced wholesale on each put and copied into a caller-supplied map on each get,
 * and all writes use commit, so they finish before the method returns.
 */
package com.up366.mobile.logic.mine.personalinfo;

import android.content.Context;
import android.content.SharedPreferences;

import com.up366.mobile.Up366Application;

import java.util.Iterator;
import java.util.Map;

public class PersonalInfoRecoder {

    private final static String PERSONAL_INFO_SECTION = "com.up366.mobile_preferences";
    private final static String GRADE_INFO_SECTION = "com.up366.mobile_gradeInfo_preferences";
    private final static String PERSONAL_INFO_UUID = "pref_uuid";


    /**
     * The clear is committed on its own editor, then every entry is written through a second
     * editor, so the stored table ends up equal to the map. An empty map leaves it empty, and
     * between the two commits the file is briefly empty.
     */
    public static void putGradeInfo(Map<String, String> grade) {
        Iterator<Map.Entry<String, String>> iterator = grade.entrySet().iterator();
        getGradeEdit().clear().commit();
        SharedPreferences.Editor edit = getGradeEdit();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entty = iterator.next();
            String key = entty.getKey();
            edit.putString(key, entty.getValue());
        }
        edit.commit();
    }

    /**
     * Fills the caller's map in place: its existing entries are removed, then every stored entry
     * is copied in. The cast assumes all stored values are strings, as putGradeInfo writes them.
     */
    public static void getGradeInfo(Map<String, String> grade) {
        SharedPreferences info = getShareGrade();
        grade.clear();
        grade.putAll((Map<? extends String, ? extends String>) info.getAll());
    }


    public static PersonalInfo loadLocalPersonalInfo() {
        PersonalInfo personalInfo = new PersonalInfo();
        SharedPreferences info = getShare();
        personalInfo.setStudent_uuid(info.getString(PERSONAL_INFO_UUID, ""));
        personalInfo.setPhotoUrl(info.getString(PersonalEnums.PHOTO.getPreKey(), ""));
        personalInfo.setFullName(info.getString(PersonalEnums.REALNAME.getPreKey(), ""));
        personalInfo.setEmail(info.getString(PersonalEnums.EMAIL.getPreKey(), ""));
        personalInfo.setTel(info.getString(PersonalEnums.TELPHONE.getPreKey(), ""));
        personalInfo.setPhone(info.getString(PersonalEnums.FIXEDPHONE.getPreKey(), ""));
        personalInfo.setIdCard(info.getString(PersonalEnums.IDCARD.getPreKey(), ""));
        personalInfo.setDob(info.getString(PersonalEnums.BIRTHDAY.getPreKey(), ""));
        // Sex is read as a string, matching the String.valueOf form that saveLocalPersonalInfo
        // writes.
        personalInfo.setSex(info.getString(PersonalEnums.SEX.getPreKey(), ""));
        personalInfo.setQq(info.getString(PersonalEnums.QQ.getPreKey(), ""));
        personalInfo.setGradeId(info.getString(PersonalEnums.GRADE.getPreKey(), ""));
        return personalInfo;
    }


    public static boolean saveLocalPersonalInfo(PersonalInfo personalInfo) {
        // Nothing is written unless a uuid of at least 10 characters is present; a shorter or null
        // uuid, or a null object, leaves storage untouched.
        if (personalInfo != null && personalInfo.getStudent_uuid() != null && personalInfo.getStudent_uuid().length() >= 10) {
            SharedPreferences.Editor edit = getEdit();
            if (personalInfo.getStudent_uuid() != null) {
                edit.putString(PERSONAL_INFO_UUID, personalInfo.getStudent_uuid());
            }
            if (personalInfo.getPhotoUrl() != null) {
                edit.putString(PersonalEnums.PHOTO.getPreKey(), personalInfo.getPhotoUrl());
            }
            if (personalInfo.getFullName() != null) {
                edit.putString(PersonalEnums.REALNAME.getPreKey(), personalInfo.getFullName());
            }
            if (personalInfo.getEmail() != null) {
                edit.putString(PersonalEnums.EMAIL.getPreKey(), personalInfo.getEmail());
            }
            if (personalInfo.getTel() != null) {
                edit.putString(PersonalEnums.TELPHONE.getPreKey(), personalInfo.getTel());
            }
            if (personalInfo.getPhone() != null) {
                edit.putString(PersonalEnums.FIXEDPHONE.getPreKey(), personalInfo.getPhone());
            }
            if (personalInfo.getIdCard() != null) {
                edit.putString(PersonalEnums.IDCARD.getPreKey(), personalInfo.getIdCard());
            }
            if (personalInfo.getDob() != null) {
                edit.putString(PersonalEnums.BIRTHDAY.getPreKey(), personalInfo.getDob());
            }
            if (personalInfo.getSex() != null) {
                edit.putString(PersonalEnums.SEX.getPreKey(), String.valueOf(personalInfo.getSex()));
            }
            if (personalInfo.getQq() != null) {
                edit.putString(PersonalEnums.QQ.getPreKey(), personalInfo.getQq());
            }
            if (personalInfo.getGradeId() != null) {
                edit.putString(PersonalEnums.GRADE.getPreKey(), personalInfo.getGradeId());
            }
            edit.commit();
        }
        // Returns false on every path, whether or not the write happened.
        return false;
    }

    public static String getPersonalInfoString(String key, String defValue) {
        SharedPreferences info = getShare();
        return info.getString(key, defValue);
    }

    /**
     * A null key skips the put, but the empty edit is still committed; the result is false in all
     * cases.
     */
    public static boolean setPersonalInfoString(String key, String value) {
        SharedPreferences.Editor edit = getEdit();
        if (key != null) {
            edit.putString(key, value);
        }
        edit.commit();
        return false;
    }

    /**
     * Reads through getInt, so the key must have been written as an int, for example by
     * setPersonalInfoInt. The profile fields above are stored as strings, and reading one of them
     * here makes SharedPreferences throw ClassCastException.
     */
    public static int getPersonalInfoInt(String key, int defValue) {
        SharedPreferences info = getShare();
        return info.getInt(key, defValue);
    }

    public static boolean setPersonalInfoInt(String key, int value) {
        SharedPreferences.Editor edit = getEdit();
        if (key != null) {
            edit.putInt(key, value);
        }
        edit.commit();
        return false;
    }

    /**
     * Each call opens the profile file and returns a fresh editor, so changes are saved only by
     * committing that same editor.
     */
    private static SharedPreferences.Editor getEdit() {
        return Up366Application.getGlobalContext().getSharedPreferences(PERSONAL_INFO_SECTION, Context.MODE_PRIVATE).edit();
    }

    private static SharedPreferences.Editor getGradeEdit() {
        return Up366Application.getGlobalContext().getSharedPreferences(GRADE_INFO_SECTION, Context.MODE_PRIVATE).edit();
    }

    private static SharedPreferences getShare() {
        return Up366Application.getGlobalContext().getSharedPreferences(PERSONAL_INFO_SECTION, Context.MODE_PRIVATE);
    }

    private static SharedPreferences getShareGrade() {
        return Up366Application.getGlobalContext().getSharedPreferences(GRADE_INFO_SECTION, Context.MODE_PRIVATE);
    }
}
