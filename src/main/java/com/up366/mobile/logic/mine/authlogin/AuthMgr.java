/*
 * Keeps the user's login credentials and the current student's profile in memory, loading both
 * from two private SharedPreferences files at construction and writing them back after each
 * change. Manual login, auto-login from remembered credentials and login after registration all
 * reach doLogin. doLogin sends an asynchronous request; a matching response stores the returned
 * tokens and profile, records statistics and posts a success event, while errors either clear the
 * authed flag or post a failure event. The loginMethod field is shared between the entry point and
 * the response callback. Logout clears the authed flag and the student identity, then posts a
 * logout event.
 */
package com.up366.mobile.logic.mine.authlogin;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.alibaba.fastjson.JSON;
import com.igexin.sdk.PushManager;
import com.up366.common.digest.MD5;
import com.up366.common.httpV10.HttpMgrV10;
import com.up366.common.httpV10.request.ErrInfo;
import com.up366.common.httpV10.request.RequestCommon;
import com.up366.common.log.Logger;
import com.up366.common.utils.EventBusUtils;
import com.up366.common.utils.NetworkStatus;
import com.up366.mobile.Up366Application;
import com.up366.mobile.common.event_bus.AuthLoginFailed;
import com.up366.mobile.common.event_bus.AuthLoginSuccess;
import com.up366.mobile.common.event_bus.AuthLogout;
import com.up366.mobile.common.utils.PreferenceUtils;
import com.up366.mobile.common.utils.TimeUtils;
import com.up366.logic.common.logic.log.UMeng;
import com.up366.mobile.logic.mine.interal.IIntegralRuleMgr;
import com.up366.mobile.logic.mine.personalinfo.IPersonalMgr;
import com.up366.mobile.logic.service.ContextMgr;
import com.up366.mobile.logic.statistic.StatisticMgr;

import java.util.Map;
import java.util.UUID;

/**
 * authInfo is final and changed in place, but studentInfo is replaced by the object parsed from
 * the login response, so a caller holding an earlier getStudentInfo() result keeps the old object.
 */
public class AuthMgr implements IAuthMgr {
    private final static String AUTH_SETTING_SECTION = "com.up366.mobile.auth";
    private final static String AUTH_SETTING_USER_NAME = "userName";
    private final static String AUTH_SETTING_PASSWORD = "password";
    private final static String AUTH_SETTING_IS_AUTHED = "isAuthed";
    private final static String AUTH_SETTING_REMEMBER_PASSWORD = "rememberPassword";
    private final static String AUTH_SETTING_ACCESS_TOKEN = "accessToken";

    /**
     * gradeid is written with putLong and read with getLong, so saveStudentInfo,
     * updateStudentGradeId and initStudentInfo must keep using the same type for it.
     */
    private final static String STUDENT_SETTING_SECTION = "com.up366.mobile.student";
    private final static String STUDENT_SETTING_STUDENT_UUID = "studentUuid";
    private final static String STUDENT_SETTING_STUDENT_ID = "studentId";
    private final static String STUDENT_SETTING_STUDENT_NAME = "studentName";
    private final static String STUDENT_SETTING_GRADE_ID = "gradeid";
    private final static String STUDENT_SETTING_CLASS_ID = "classId";
    private final static String STUDENT_SETTING_CLASS_NAME = "className";
    private final static String STUDENT_SETTING_SCHOOL_ID = "schoolId";
    private final static String STUDENT_SETTING_USER_TYPE = "userType";
    private final static String STUDENT_SETTING_SCHOOL_NAME = "schoolName";

    /**
     * Records which entry point started the current login; the response callbacks read it to
     * choose the statistic and to decide whether a non -1 error is reported.
     */
    private final static int LoginMethodManually = 1;
    private final static int LoginMethodAutoLogin = 2;
    private int loginMethod = LoginMethodManually;

    private final AuthInfo authInfo;
    private StudentInfo studentInfo;

    public AuthMgr(Context appContext) {
        authInfo = new AuthInfo();
        studentInfo = new StudentInfo();

        // Credentials are loaded first because initStudentInfo branches on the authed flag just
        // read.
        initAuthInfo(appContext);
        initStudentInfo(appContext);

        // A remembered account that was authed is marked as auto-login at startup, so a response
        // triggered by autoLogin is logged as automatic.
        if(authInfo.isRememberPassword() && authInfo.isAuthed()) {
            loginMethod = LoginMethodAutoLogin;
        }
    }

    private void initAuthInfo(Context appContext) {
        SharedPreferences authSetting = appContext.getSharedPreferences(AUTH_SETTING_SECTION, Context.MODE_PRIVATE);
        authInfo.setUserName(authSetting.getString(AUTH_SETTING_USER_NAME, ""));
        authInfo.setPassword(authSetting.getString(AUTH_SETTING_PASSWORD, ""));
        authInfo.setAuthed(authSetting.getBoolean(AUTH_SETTING_IS_AUTHED, false));
        // On a fresh install rememberPassword defaults to true while authed defaults to false, so
        // autoLogin does nothing until a login succeeds.
        authInfo.setRememberPassword(authSetting.getBoolean(AUTH_SETTING_REMEMBER_PASSWORD, true));
        authInfo.setAccessToken(authSetting.getString(AUTH_SETTING_ACCESS_TOKEN, ""));

        // The session id is not persisted: each construction makes a new one from the MD5 of a
        // random UUID, and a successful login response later overwrites it.
        final String randomString = UUID.randomUUID().toString();
        authInfo.setSessionId(MD5.md5(randomString));
    }

    private void initStudentInfo(Context appContext) {
        // When not authed the stored profile is not read; instead the fresh StudentInfo with id 0
        // is written over the student file.
        if(!authInfo.isAuthed()) {
            studentInfo.setStudentId(0);
            saveStudentInfo();
        }
        else {
            SharedPreferences studentSetting = appContext.getSharedPreferences(STUDENT_SETTING_SECTION, Context.MODE_PRIVATE);
            studentInfo.setUserType(studentSetting.getInt(STUDENT_SETTING_USER_TYPE,
                    1030410));
            studentInfo.setSchoolId(studentSetting.getInt(STUDENT_SETTING_SCHOOL_ID, 0));
            studentInfo.setClassId(studentSetting.getInt(STUDENT_SETTING_CLASS_ID, 0));
            studentInfo.setClassName(studentSetting.getString(STUDENT_SETTING_CLASS_NAME, ""));
            studentInfo.setStudentUuid(studentSetting.getString(STUDENT_SETTING_STUDENT_UUID, "NOT-LOGIN-USER"));
            studentInfo.setStudentId(studentSetting.getInt(STUDENT_SETTING_STUDENT_ID, 0));
            studentInfo.setStudentName(studentSetting.getString(STUDENT_SETTING_STUDENT_NAME, ""));
            studentInfo.setGradeId(studentSetting.getLong(STUDENT_SETTING_GRADE_ID, -1));
            studentInfo.setSchoolName(studentSetting.getString(STUDENT_SETTING_SCHOOL_NAME, ""));
        }
    }

    /**
     * Uses the application's global context rather than the constructor's, and apply() writes
     * asynchronously, so the in-memory authInfo holds the current values until the write
     * completes.
     */
    private void saveAuthInfo() {
        SharedPreferences setting =
                Up366Application.getGlobalContext().getSharedPreferences(AUTH_SETTING_SECTION, Context.MODE_PRIVATE);

        SharedPreferences.Editor edit = setting.edit();
        edit.putString(AUTH_SETTING_USER_NAME, authInfo.getUserName());
        // When rememberPassword is false the password is stored blank, so after a restart no
        // password is available; autoLogin also skips because the flag is false.
        edit.putString(AUTH_SETTING_PASSWORD, authInfo.isRememberPassword() ? authInfo.getPassword() : "");
        edit.putBoolean(AUTH_SETTING_IS_AUTHED, authInfo.isAuthed());
        edit.putBoolean(AUTH_SETTING_REMEMBER_PASSWORD, authInfo.isRememberPassword());
        edit.putString(AUTH_SETTING_ACCESS_TOKEN, authInfo.getAccessToken());
        edit.apply();
    }

    /**
     * Keeps the pref_account_auto_login key in the default preferences equal to the remember flag;
     * only manuallyLogin calls this, so setRememberPassword leaves that key unchanged.
     */
    private void syncPreferenceRememberPasswordValue() {
        final Context context = Up366Application.getGlobalContext();
        final SharedPreferences shp = PreferenceManager.getDefaultSharedPreferences(context);
        final SharedPreferences.Editor editor = shp.edit();
        editor.putBoolean(
                "pref_account_auto_login",
                authInfo.isRememberPassword()
        );
        editor.apply();
    }

    private void saveStudentInfo() {
        SharedPreferences setting =
                Up366Application.getGlobalContext().getSharedPreferences(STUDENT_SETTING_SECTION, Context.MODE_PRIVATE);

        SharedPreferences.Editor edit = setting.edit();
        edit.putInt(STUDENT_SETTING_USER_TYPE, studentInfo.getUserType());
        edit.putInt(STUDENT_SETTING_SCHOOL_ID, studentInfo.getSchoolId());
        edit.putInt(STUDENT_SETTING_CLASS_ID, studentInfo.getClassId());
        edit.putString(STUDENT_SETTING_CLASS_NAME, studentInfo.getClassName());
        edit.putString(STUDENT_SETTING_STUDENT_UUID, studentInfo.getStudentUuid());
        edit.putInt(STUDENT_SETTING_STUDENT_ID, studentInfo.getStudentId());
        edit.putString(STUDENT_SETTING_STUDENT_NAME, studentInfo.getStudentName());
        edit.putLong(STUDENT_SETTING_GRADE_ID, studentInfo.getGradeId());
        edit.putString(STUDENT_SETTING_SCHOOL_NAME,studentInfo.getSchoolName());
        edit.apply();
    }

    @Override
    public AuthInfo getAuthInfo() {
        return authInfo;
    }

    @Override
    public StudentInfo getStudentInfo() {
        return studentInfo;
    }

    @Override
    public void autoLogin() {
        // Runs only for an account that is both remembered and authed, and uses the credentials
        // currently held in authInfo.
        if(authInfo.isRememberPassword() && authInfo.isAuthed()) {
            doLogin(authInfo.getUserName(), authInfo.getPassword());
        }
    }

    @Override
    public void login(String userName, String password, boolean rememberPassword) {
        manuallyLogin(userName, password, rememberPassword);
    }

    @Override
    public void logout() {
        doLogout();
    }

    /**
     * Only the authed flag changes in the credentials; user name, password and remember flag are
     * kept. Both files are saved before the logout event is posted.
     */
    private void doLogout() {
        authInfo.setAuthed(false);
        saveAuthInfo();
        studentInfo.setStudentId(0);
        studentInfo.setStudentUuid("NOT-LOGIN");
        saveStudentInfo();

        EventBusUtils.post(new AuthLogout());
    }

    private void manuallyLogin(final String userName, final String password, final boolean rememberPassword) {
        loginMethod = LoginMethodManually;

        // Credentials are replaced and marked unauthed only when they differ from the held pair,
        // so entering the same pair keeps the authed flag; the new pair is also what the response
        // check later compares against.
        if(!authInfo.isSame(userName, password)) {
            authInfo.setUserName(userName);
            authInfo.setPassword(password);
            authInfo.setAuthed(false);
        }

        authInfo.setRememberPassword(rememberPassword);
        // The remember choice is synced and saved before the request, so it persists even if the
        // device is offline and doLogin returns early.
        syncPreferenceRememberPasswordValue();
        saveAuthInfo();
        doLogin(userName, password);
    }

    private void doLogin(final String userName, final String password) {
        // The event is counted before the connectivity check; with no connection the method
        // returns without posting a success or failure event.
        UMeng.newEvent("login");

        if(!NetworkStatus.isConnected()) {
            return;
        }

        RequestCommon<UrlStudentInfo> req = new RequestCommon<UrlStudentInfo>() {
            @Override
            public void initParams(Map<String, String> params) {
                params.put("username", userName);
                params.put("password", password);
                params.put("appid", "2");
                params.put("clientid", PushManager.getInstance().getClientid(Up366Application.getGlobalContext()));
            }

            @Override
            public UrlStudentInfo hanleResponse(ErrInfo error, String json) {

                // drop responses for a user other than the current one
                if(authInfo.isSame(userName, password) == false) {
                    Logger.error("login result for user:" + userName + ", but auth user is:"
                            + authInfo.getUserName() + ", this response was dropped");
                }
                else {
                    // The parsed response supplies the tokens copied into authInfo, and its
                    // StudentInfo then becomes the current student object.
                    UrlStudentInfo infoU = JSON.parseObject(json, UrlStudentInfo.class);
                    StudentInfo info = infoU.getStudentInfo();
                    authInfo.setAccessToken(info.getAccessToken());
                    authInfo.setSessionId(info.getSessionId());
                    authInfo.setToken(info.getToken());
                    authInfo.setAuthed(true);
                    studentInfo = info;

                    // Both files are saved before listeners are notified, so the stored state
                    // already matches memory when AuthLoginSuccess arrives.
                    saveAuthInfo();
                    saveStudentInfo();

                    ContextMgr.getService(IPersonalMgr.class).loadPersonInfoFromWeb();
                    // Only manual logins run the daily login check; autoLoginAfterRegister sets
                    // the manual method, so logins after registration count as manual.
                    if(loginMethod == LoginMethodAutoLogin) {
                        StatisticMgr.getInstance().logAppEnterInto(StatisticMgr.LOG_LOGIN_AUTO, "");
                    } else {
                        StatisticMgr.getInstance().logAppEnterInto(StatisticMgr.LOG_LOGIN_MANUALLY, "");
                        checkThreeDayLogin();
                    }
                    UMeng.newEvent("login_success");
                    EventBusUtils.post(new AuthLoginSuccess());
                }
                return null;
            }

            @Override
            public void onErrorResponse(ErrInfo error) {
                // Code -1 clears and saves the authed flag, so autoLogin will not retry these
                // credentials, and posts reason 1 for any login method. Other errors leave auth
                // state unchanged and post reason 2 only for manual logins, so a failed auto-login
                // raises no event.
                if(error.getCode() == -1) {
                    UMeng.newEvent("login_failed");
                    authInfo.setAuthed(false);
                    saveAuthInfo();
                    EventBusUtils.post(new AuthLoginFailed(1));
                }
                else {
                    if(LoginMethodManually == loginMethod) {
                        EventBusUtils.post(new AuthLoginFailed(2));
                    }
                }
            }
        };

        // The callbacks run when the request completes, and they read loginMethod at that time,
        // not at send time.
        HttpMgrV10.getString("loginV10", req);
    }

    @Override
    public void setRememberPassword(boolean rememberPassword) {
        // Saves only the auth file; when the flag is false the stored password is rewritten blank.
        authInfo.setRememberPassword(rememberPassword);
        saveAuthInfo();
    }

    @Override
    public void updateStudentGradeId(long gradeId) {
        // Writes the grade straight to disk without updating the in-memory studentInfo, so
        // getStudentInfo() keeps the old grade until the profile is loaded again.
        SharedPreferences setting =
                Up366Application.getGlobalContext().getSharedPreferences(STUDENT_SETTING_SECTION, Context.MODE_PRIVATE);

        SharedPreferences.Editor edit = setting.edit();
        edit.putLong(STUDENT_SETTING_GRADE_ID, gradeId);
        edit.apply();
    }

    @Override
    public void autoLoginAfterRegister(String userName, String pwd,String studentName) {
        // Sets remember and authed to true so the autoLogin guard passes, without saving first.
        // The student name set here is replaced when the response assigns a new studentInfo.
        loginMethod = LoginMethodManually;
        authInfo.setUserName(userName);
        authInfo.setRememberPassword(true);
        authInfo.setPassword(pwd);
        authInfo.setAuthed(true);
        studentInfo.setStudentName(studentName);
        autoLogin();
    }


    @Override
    public void changeClass(String schoolName,String className) {
        // Only the names change; the stored school and class ids stay as they were.
        studentInfo.setSchoolName(schoolName);
        studentInfo.setClassName(className);
        saveStudentInfo();
    }

    // records login days per student and awards the integral for the day
    private void checkThreeDayLogin() {
        // Login days are kept per student uuid as a comma-joined string of TimeUtils.getCurDay()
        // values, and its first 10 characters are dropped once it exceeds 30. Example: with stored
        // ",101,102" and today 103, the string becomes ",101,102,103", both 102 and 101 are found,
        // and the three-day rule is logged. A second call on day 103 does nothing.
        String key = "ctdr_" + studentInfo.getStudentUuid();
        String days = PreferenceUtils.getString(key, "");
        if (days.length() > 30) {
            days = days.substring(10);
        }
        final int day = TimeUtils.getCurDay();
        if (!days.contains("" + day)) {
            days += "," + TimeUtils.getCurDay();
            PreferenceUtils.putString(key, days);
            if (days.contains("" + (day - 1)) && days.contains("" + (day - 2))) {
                // 连续3天
                ContextMgr.getService(IIntegralRuleMgr.class).saveIntegralLog("010004");
            } else {
                ContextMgr.getService(IIntegralRuleMgr.class).saveIntegralLog("010001");
            }
        }
    }
}
