/*
 * Keeps the signed-in user's profile and grade map in two private SharedPreferences files, and
 * fetches the profile photo to external storage. Profile fields are read and written under
 * PersonalEnums preference keys plus a uuid key. saveLocalPersonalInfo merges only non-null
 * fields, so a partial PersonalInfo never erases stored ones, while loadLocalPersonalInfo fills
 * missing keys with empty strings, or -1 for sex. initUserInfo asks the IPersonalMgr service for
 * the web profile when online, and its callback starts a download of the photo URL to
 * getPhotoPath. Grade data is replaced wholesale by putGradeInfo and copied out by getGradeInfo.
 */
package com.up366.mobile.logic.personalinfo;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.up366.mobile.Up366Application;
import com.up366.common.utils.FileUtils;
import com.up366.common.utils.NetworkStatus;
import com.up366.mobile.common.PersonalEnums;
import com.up366.common.StringUtils;
import com.up366.mobile.common.download.IDownloadMgr;
import com.up366.common.log.Logger;
import com.up366.mobile.logic.ServiceMgr;
import com.up366.mobile.logic.auth.IAuthMgr;

import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

/**
 * SharedPreferences 储存个人信息，头像
 *
 */
public class PersonalInfoRecoder {
    // 使用一个sharedPreferences文件储存
    private static final String PERSONAL_INFO_SECTION = "com.up366.mobile" + "_preferences";
    // 年级信息单独一个文件储存
    private static final String GRADE_INFO_SECTION = "com.up366.mobile" + "_gradeInfo_preferences";
    /**
     * Key for the user id; it lives in the same file as the PersonalEnums profile keys.
     */
    private static final String PERSONAL_INFO_UUID = "pref_uuid";
    /**
     * 头像相对于外置sd卡的目录
     */
    private static final String IMG_RELATIVE_PATH = "/Up366Mobile/photo/";

    /**
     * Starts an asynchronous web load and returns before any data is stored; when offline it does
     * nothing at all.
     */
    public static void initUserInfo() {
        new PersonalInfoRecoder().initLoadData();
    }

    /**
     * Replaces the whole grade file with the given map. The file is cleared and committed first,
     * then every entry is written and committed in a second step, so an empty map leaves the file
     * empty and old keys missing from the map are gone.
     */
    public static void putGradeInfo(Map<String, String> grade) {
        Iterator<Entry<String, String>> iterator = grade.entrySet().iterator();
        // 直接用参数覆盖
        getGradeEdit().clear().commit();
        Editor edit = getGradeEdit();
        while (iterator.hasNext()) {
            Entry<String, String> entty = iterator.next();
            edit.putString(entty.getKey(), entty.getValue());
        }
        edit.commit();
    }

    /**
     * Fills the caller's map in place instead of returning one, dropping whatever it held before;
     * the cast relies on the file holding only strings, as putGradeInfo writes.
     */
    public static void getGradeInfo(Map<String, String> grade) {
        SharedPreferences info = getShareGrade();
        grade.clear();
        grade.putAll((Map<? extends String, ? extends String>) info.getAll());
    }

    /**
     * 加载本地缓存的用户信息
     *
     * @return
     */
    public static PersonalInfo loadLocalPersonalInfo() {
        // Never returns null; a key never saved yields an empty string, so an empty uuid shows
        // that saveLocalPersonalInfo has not stored one. Sex is kept as text and parsed back with
        // a default of -1; a stored value that is not a decimal integer makes Integer.valueOf
        // throw NumberFormatException.
        PersonalInfo personalInfo = new PersonalInfo();
        SharedPreferences info = getShare();
        // 用户id，作为和获取不一致的标志
        personalInfo.setUuid(info.getString(PERSONAL_INFO_UUID, ""));
        // 照片url
        personalInfo.setPhotourl(info.getString(PersonalEnums.PHOTO.getPreKey(), ""));
        // 真实姓名
        personalInfo.setRealname(info.getString(PersonalEnums.REALNAME.getPreKey(), ""));
        // 邮箱
        personalInfo.setEmail(info.getString(PersonalEnums.EMAIL.getPreKey(), ""));
        // 移动电话
        personalInfo.setTelphone(info.getString(PersonalEnums.TELPHONE.getPreKey(), ""));
        // 固定电话
        personalInfo.setFixedphone(info.getString(PersonalEnums.FIXEDPHONE.getPreKey(), ""));
        // ID
        personalInfo.setIdCard(info.getString(PersonalEnums.IDCARD.getPreKey(), ""));
        // 出生日期
        personalInfo.setBirthday(info.getString(PersonalEnums.BIRTHDAY.getPreKey(), ""));
        // 性别
        personalInfo.setSex(Integer.valueOf(info.getString(PersonalEnums.SEX.getPreKey(), "-1")));
        // qq
        personalInfo.setQq(info.getString(PersonalEnums.QQ.getPreKey(), ""));
        // 年级id
        personalInfo.setGradeid(info.getString(PersonalEnums.GRADE.getPreKey(), ""));

        return personalInfo;
    }

    /**
     * 保存服务器上的用户信息
     *
     * @param personalInfo
     * @return
     */
    public static boolean saveLocalPersonalInfo(PersonalInfo personalInfo) {
        // A missing uuid is rejected, so a PersonalInfo built from a failed web response writes
        // nothing.
        if (personalInfo == null || personalInfo.getUuid() == null) {
            return false;
        }
        // A uuid shorter than 10 characters is also rejected; for example "12345" (length 5)
        // leaves the stored profile untouched.
        if (personalInfo.getUuid().length() < 10) {
            return false;
        }
        // Each field below is written only when non-null, so this is a merge: a null field keeps
        // the value saved before, while an empty string overwrites it.
        Editor edit = getEdit();
        // 用户id，作为和获取不一致的标志
        if (personalInfo.getUuid() != null) {
            edit.putString(PERSONAL_INFO_UUID, personalInfo.getUuid());
        }
        // 照片url
        if (personalInfo.getPhotourl() != null) {
            edit.putString(PersonalEnums.PHOTO.getPreKey(), personalInfo.getPhotourl());
        }
        // 真实姓名
        if (personalInfo.getRealname() != null) {
            edit.putString(PersonalEnums.REALNAME.getPreKey(), personalInfo.getRealname());
        }
        // 邮箱
        if (personalInfo.getEmail() != null) {
            edit.putString(PersonalEnums.EMAIL.getPreKey(), personalInfo.getEmail());
        }
        // 移动电话
        if (personalInfo.getTelphone() != null) {
            edit.putString(PersonalEnums.TELPHONE.getPreKey(), personalInfo.getTelphone());
        }
        // 固定电话
        if (personalInfo.getFixedphone() != null) {
            edit.putString(PersonalEnums.FIXEDPHONE.getPreKey(), personalInfo.getFixedphone());
        }
        // ID
        if (personalInfo.getIdCard() != null) {
            edit.putString(PersonalEnums.IDCARD.getPreKey(), personalInfo.getIdCard());
        }
        // 出生日期
        if (personalInfo.getBirthday() != null) {
            edit.putString(PersonalEnums.BIRTHDAY.getPreKey(), personalInfo.getBirthday());
        }
        // 性别
        if (personalInfo.getSex() != null) {
            // Sex is saved as its decimal text, for example 1 becomes "1", which is the form
            // loadLocalPersonalInfo parses.
            edit.putString(PersonalEnums.SEX.getPreKey(), String.valueOf(personalInfo.getSex()));
        }
        // qq
        if (personalInfo.getQq() != null) {
            edit.putString(PersonalEnums.QQ.getPreKey(), personalInfo.getQq());
        }
        // 年级id
        if (personalInfo.getGradeid() != null) {
            edit.putString(PersonalEnums.GRADE.getPreKey(), personalInfo.getGradeid());
        }
        // commit writes synchronously; the method returns false on every path, whether or not
        // anything was written.
        edit.commit();
        return false;
    }

    /**
     * 获取特定属性的值
     *
     * @param key
     * @return
     */
    public static String getPersonalInfoString(String key, String defValue) {
        // Reads from the same file as the profile fields, so a PersonalEnums key here returns the
        // value saved by saveLocalPersonalInfo.
        SharedPreferences info = getShare();
        return info.getString(key, defValue);
    }

    /**
     * 设置属性的值
     *
     * @param key
     * @return
     */
    public static boolean setPersonalInfoString(String key, String value) {
        // A null key skips the write but still commits, and false is returned either way.
        Editor edit = getEdit();
        if (key != null) {
            edit.putString(key, value);
        }
        edit.commit();

        return false;
    }

    /**
     * 获取特定属性的值
     *
     * @param key 
     * @return
     */
    public static int getPersonalInfoInt(String key, int defValue) {
        // SharedPreferences throws ClassCastException when getInt meets a key stored as a string,
        // as the profile fields are, so this suits only keys written by setPersonalInfoInt.
        SharedPreferences info = getShare();
        return info.getInt(key, defValue);
    }

    /**
     * 设置属性的值
     *
     * @param key
     * @return
     */
    public static boolean setPersonalInfoInt(String key, int value) {
        // Same null-key and return rule as setPersonalInfoString.
        Editor edit = getEdit();
        if (key != null) {
            edit.putInt(key, value);
        }
        edit.commit();

        return false;
    }

    /**
     * Each call opens a fresh Editor, so edits made through separate calls are committed
     * separately.
     */
    private static Editor getEdit() {
        return Up366Application.getGlobalContext()
                .getSharedPreferences(PERSONAL_INFO_SECTION, Up366Application.MODE_PRIVATE).edit();
    }
    
    private static Editor getGradeEdit() {
        return Up366Application.getGlobalContext()
                .getSharedPreferences(GRADE_INFO_SECTION, Up366Application.MODE_PRIVATE).edit();
    }

    private static SharedPreferences getShare() {
        return Up366Application.getGlobalContext()
                .getSharedPreferences(PERSONAL_INFO_SECTION, Up366Application.MODE_PRIVATE);
    }

    private static SharedPreferences getShareGrade() {
        return Up366Application.getGlobalContext()
                .getSharedPreferences(GRADE_INFO_SECTION, Up366Application.MODE_PRIVATE);
    }

    /**
     * 加载personalInfo 数据,保存在sharePreference里面
     */
    private void initLoadData() {
        // The callback only downloads the photo; storing the profile and posting the update
        // notification happen inside loadPersonInfoFromWeb first. When that request fails the
        // manager passes the cached local profile instead, so the cached photo URL is downloaded.
        IPersonalMgr.PersonalInfoResult infoResult = new IPersonalMgr.PersonalInfoResult() {
            @Override
            public void onResult(PersonalInfo person) {

                if (person != null && !StringUtils.isEmptyOrNull(person.getPhotourl())) {
                    Logger.debug("personal  photo url :" + person.getPhotourl());
                    loadPersonalPhoto(person.getPhotourl());
                }
            }
        };
        // Starting offline skips the request, so no callback runs and no photo is fetched.
        if (NetworkStatus.getInstance().isConnected()) {
            ServiceMgr.getService(IPersonalMgr.class).loadPersonInfoFromWeb(infoResult);
        }
    }

    /**
     * 加载用户头像，保存到外置sd卡
     *
     * @param picUrl
     */
    private void loadPersonalPhoto(String picUrl) {
        // Connectivity is checked again because the callback can run after the network state
        // changed; the image is saved to the current user's getPhotoPath file.
        if (NetworkStatus.getInstance().isConnected()) {
            ServiceMgr.getService(IDownloadMgr.class).downloadImage(picUrl, getPhotoPath(),null);
        }
    }

    /**
     * Creates the photo directory first, then builds a per-user name: a student uuid of abc gives
     * combineFilePath of the external storage dir and the relative path, followed by abc.jpg. An
     * auth service with a loaded student is required.
     */
    public static String getPhotoPath(){
        FileUtils.makeDirUnderExternalStorage(IMG_RELATIVE_PATH);
        String uid = String.valueOf(ServiceMgr.getService(IAuthMgr.class).getStudentInfo().getStudentUuid());
        // An empty uuid falls back to a fixed file name, so every such user shares one photo file.
        if(StringUtils.isEmptyOrNull(uid)){
            uid = "xxxx";// 不应该运行到这里
        }
        return FileUtils.combineFilePath(FileUtils.getExternalStorageDir(),IMG_RELATIVE_PATH) +uid+".jpg";
    }

}
