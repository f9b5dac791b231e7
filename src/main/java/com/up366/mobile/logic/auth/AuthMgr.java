/*
 * Keeps the signed-in account and the student profile in two private SharedPreferences sections,
 * loads them when constructed and runs login and logout against the server. The public entry
 * points login, autoLogin and logout run their work directly on the main thread, or post it to the
 * main executor when called from another thread. The HTTP response is parsed in a task posted back
 * to the main executor, which checks the reply still belongs to the current credentials before
 * updating AuthInfo and StudentInfo and saving both. The loginMethod field is shared state: it is
 * set before each request and read in the callbacks to decide whether to drop a reply, which
 * statistic to log and whether network errors are reported. Outcomes are broadcast through
 * NotificationCenter using the AuthNotifications keys.
 */
package com.up366.mobile.logic.auth;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.igexin.sdk.PushManager;
import com.up366.mobile.Up366Application;
import com.up366.common.http.DataCache;
import com.up366.mobile.common.http.HttpParameters;
import com.up366.common.log.Logger;
import com.up366.mobile.common.notification.NotificationCenter;
import com.up366.mobile.common.task.Task;
import com.up366.mobile.common.task.TaskUtils;
import com.up366.mobile.logic.ServiceMgr;
import com.up366.mobile.logic.http.HttpGetTaskInfo;
import com.up366.mobile.logic.http.HttpJsonResponseHandler;
import com.up366.mobile.logic.http.HttpMgr;
import com.up366.logic.common.logic.log.UMeng;
import com.up366.mobile.logic.notbook.INotBookMgr;
import com.up366.mobile.logic.personalinfo.PersonalInfoRecoder;
import com.up366.mobile.logic.statistic.StatisticMgr;

import org.apache.http.HttpResponse;
import org.json.JSONException;
import org.json.JSONObject;

public class AuthMgr implements IAuthMgr {

	// auth information save key : userName/password/isAuthed/rememberPassword/accessToken
	private static final String AUTH_SETTING_SECTION = "com.up366.mobile.auth";
	private static final String AUTH_SETTING_USER_NAME = "userName";
	private static final String AUTH_SETTING_PASSWORD = "password";
	private static final String AUTH_SETTING_IS_AUTHED = "isAuthed";
	private static final String AUTH_SETTING_REMEMBER_PASSWORD = "rememberPassword";
	private static final String AUTH_SETTING_ACCESS_TOKEN = "accessToken";

	// student Information save key: schoolId/classId/studentUuid/studentId
	// studentName/username/classname/schoolname/gradeid
	private static final String STUDENT_SETTING_SECTION = "com.up366.mobile.student";
	private static final String STUDENT_SETTING_SCHOOL_ID = "schoolId";
	private static final String STUDENT_SETTING_CLASS_ID = "classId";

	private static final String STUDENT_SETTING_CLASS_NAME = "className";
	private static final String STUDENT_SETTING_SCHOOL_NAME = "schoolName";

	private static final String STUDENT_SETTING_STUDENT_UUID = "studentUuid";
	private static final String STUDENT_SETTING_STUDENT_ID = "studentId";
	private static final String STUDENT_SETTING_STUDENT_NAME = "studentName";
	private static final String STUDENT_SETTING_GRADE_ID = "gradeid";

	/**
	 * Values held in loginMethod and sent as the "loginMethod" extra of the success intent.
	 */
	public static final int LoginMethodManually = 1;
	public static final int LoginMethodAutoLogin = 2;
	private int loginMethod = LoginMethodManually;

	private AuthInfo authInfo = new AuthInfo();
	private StudentInfo studentInfo = new StudentInfo();
	private AuthFailedListener listener = null;

	/**
	 * Auth info must load first because initStudentInfo branches on isAuthed; a remembered, authed
	 * session starts in auto mode.
	 */
	public AuthMgr(Context context) {
		initAuthInfo(context);
		initStudentInfo(context);

		if (authInfo.isRememberPassword() && authInfo.isAuthed()) {
			loginMethod = LoginMethodAutoLogin;
		}
	}

	@Override
	public void release() {
	}

	@Override
	public AuthInfo getAuthInfo() {
		return authInfo;
	}

	@Override
	public StudentInfo getStudentInfo() {
		return studentInfo;
	}

	/**
	 * An absent rememberPassword key defaults to true. Because saveAuthInfo stores an empty
	 * password when remembering is off, a reload then yields "".
	 */
	private void initAuthInfo(Context context) {
		SharedPreferences authSetting = context.getSharedPreferences(
				AUTH_SETTING_SECTION, Context.MODE_PRIVATE);
		authInfo.setUserName(authSetting.getString(AUTH_SETTING_USER_NAME, ""));
		authInfo.setPassword(authSetting.getString(AUTH_SETTING_PASSWORD, ""));
		authInfo.setAuthed(authSetting.getBoolean(AUTH_SETTING_IS_AUTHED,
				false));
		authInfo.setRememberPassword(authSetting.getBoolean(
				AUTH_SETTING_REMEMBER_PASSWORD, true));
		authInfo.setAccessToken(authSetting.getString(
				AUTH_SETTING_ACCESS_TOKEN, ""));
	}

	/**
	 * When not authed, the stored student section is not read: studentId is set to 0 and the whole
	 * in-memory StudentInfo is written over it. When authed, missing keys fall back to 0 ids,
	 * "NOT-LOGIN-USER" uuid and grade -1.
	 */
	private void initStudentInfo(Context context) {
		if (!authInfo.isAuthed()) {
			studentInfo.setStudentId(0);
			saveStudentInfo();
		} else {
			SharedPreferences studentSetting = context.getSharedPreferences(
					STUDENT_SETTING_SECTION, Context.MODE_PRIVATE);
			studentInfo.setUserName(studentSetting.getString("userName", ""));
			studentInfo.setSchoolId(studentSetting.getInt(
					STUDENT_SETTING_SCHOOL_ID, 0));
			studentInfo.setClassId(studentSetting.getInt(
					STUDENT_SETTING_CLASS_ID, 0));
			studentInfo.setClassName(studentSetting.getString(
					STUDENT_SETTING_CLASS_NAME, ""));
			studentInfo.setStudentUuid(studentSetting.getString(
					STUDENT_SETTING_STUDENT_UUID, "NOT-LOGIN-USER"));
			studentInfo.setStudentId(studentSetting.getInt(
					STUDENT_SETTING_STUDENT_ID, 0));
			studentInfo.setStudentName(studentSetting.getString(
					STUDENT_SETTING_STUDENT_NAME, ""));
			studentInfo.setGradeId(studentSetting.getLong(
					STUDENT_SETTING_GRADE_ID, -1));
			studentInfo.setSchoolName(studentSetting.
					getString(STUDENT_SETTING_SCHOOL_NAME, ""));
		}
	}

	/**
	 * The password is written only while rememberPassword is true. For example, with remembering
	 * off the section holds "" although the in-memory password is kept. commit() writes
	 * synchronously.
	 */
	private void saveAuthInfo() {
		SharedPreferences setting = Up366Application.getGlobalContext()
				.getSharedPreferences(AUTH_SETTING_SECTION,
						Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = setting.edit();

		edit.putString(AUTH_SETTING_USER_NAME, authInfo.getUserName());
		edit.putString(AUTH_SETTING_PASSWORD,
				authInfo.isRememberPassword() ? authInfo.getPassword() : "");
		edit.putBoolean(AUTH_SETTING_IS_AUTHED, authInfo.isAuthed());
		edit.putBoolean(AUTH_SETTING_REMEMBER_PASSWORD,
				authInfo.isRememberPassword());
		edit.putString(AUTH_SETTING_ACCESS_TOKEN, authInfo.getAccessToken());
		edit.commit();
	}

	/**
	 * Mirrors the remember flag into the default preferences under "pref_account_auto_login",
	 * separate from the auth section.
	 */
	private void syncPreferenceRememberPasswordValue() {
		Context context = Up366Application.getGlobalContext();
		SharedPreferences shp = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = shp.edit();
		editor.putBoolean("pref_account_auto_login",
				authInfo.isRememberPassword());
		editor.commit();
	}

	private void saveStudentInfo() {
		SharedPreferences setting = Up366Application.getGlobalContext()
				.getSharedPreferences(STUDENT_SETTING_SECTION,
						Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = setting.edit();
		edit.putString("userName", studentInfo.getUserName());
		edit.putInt(STUDENT_SETTING_SCHOOL_ID, studentInfo.getSchoolId());
		edit.putInt(STUDENT_SETTING_CLASS_ID, studentInfo.getClassId());
		edit.putString(STUDENT_SETTING_CLASS_NAME, studentInfo
				.getClassName());
		edit.putString(STUDENT_SETTING_STUDENT_UUID, studentInfo
				.getStudentUuid());
		edit.putInt(STUDENT_SETTING_STUDENT_ID, studentInfo.getStudentId());
		edit.putString(STUDENT_SETTING_STUDENT_NAME, studentInfo
				.getStudentName());
		edit.putLong(STUDENT_SETTING_GRADE_ID, studentInfo.getGradeId());
		edit.putString(STUDENT_SETTING_SCHOOL_NAME, studentInfo.getSchoolName());
		edit.commit();
	}

	@Override
	public void setAuthFailedListener(AuthFailedListener listener) {
		this.listener = listener;
	}

	/**
	 * Auto mode is set before the request, so onErrorInThreadPool stays silent on network errors
	 * and the response check below can drop replies once authed turns false.
	 */
	@Override
	public void autoLogin() {
		// auto login when remember password and is authed
		if (authInfo.isRememberPassword() && authInfo.isAuthed()) {
			loginMethod = LoginMethodAutoLogin;

			if (TaskUtils.isMainThread()) {
				doLogin(authInfo.getUserName(), authInfo.getPassword());
			} else {
				TaskUtils.getMainExecutor().post(new Task() {
					@Override
					public void run() throws Exception {
						doLogin(authInfo.getUserName(), authInfo.getPassword());
					}
				});
			}
		}
	}

	@Override
	public void login(final String userName, final String password,
			final boolean isRememberPWD) {
		if (TaskUtils.isMainThread()) {
			manuallyLogin(userName, password, isRememberPWD);
		} else {
			TaskUtils.getMainExecutor().post(new Task() {
				@Override
				public void run() throws Exception {
					manuallyLogin(userName, password, isRememberPWD);
				}
			});
		}
	}

	@Override
	public void logout() {
		if (TaskUtils.isMainThread()) {
			doLogout();
		} else {
			TaskUtils.getMainExecutor().post(new Task() {
				@Override
				public void run() throws Exception {
					doLogout();
				}
			});
		}
	}

	/**
	 * Username, password and token are kept. Only the authed flag and the student id/uuid are
	 * reset and saved before the logout notification is posted with a null intent.
	 */
	private void doLogout() {
		authInfo.setAuthed(false);
		saveAuthInfo();

		studentInfo.setStudentId(0);
		studentInfo.setStudentUuid("NOT-LOGIN-USER");
		saveStudentInfo();

		NotificationCenter.post(AuthNotifications.AuthLogoutNotification, null);
	}

	/**
	 * If the credentials match the current ones, the existing authed flag survives. A different
	 * account clears it. The remember flag is saved before the request, so it persists even if
	 * login fails.
	 */
	private void manuallyLogin(final String userName, final String password,
			final boolean isRememberPWD) {
		loginMethod = LoginMethodManually;

		if (!authInfo.isSame(userName, password)) {// change account
			authInfo.setUserName(userName);
			authInfo.setPassword(password);
			authInfo.setAuthed(false);
		}
		authInfo.setRememberPassword(isRememberPWD);
		syncPreferenceRememberPasswordValue();
		saveAuthInfo();

		doLogin(userName, password);
	}

	/**
	 * 发起登录的http请求
	 * 
	 * @param userName
	 * @param password
	 */
	private void doLogin(final String userName, final String password) {

		UMeng.newEvent("login");
		HttpGetTaskInfo httpTaskInfo = new HttpGetTaskInfo("login") {
			@Override
			public void initParameters(HttpParameters parameters) {
				parameters.addParameter("username", userName);
				parameters.addParameter("password", password);
				parameters.addParameter("appid", "2");
				parameters.addParameter("clientid", PushManager.getInstance()
						.getClientid(Up366Application.getGlobalContext()));
			}
		};

		HttpJsonResponseHandler responseHandler = new HttpJsonResponseHandler() {
			@Override
			public void onJsonResponse(final String jsonContent) throws Exception {
				
				// Drops an auto-login reply when authed is already false. For example, if logout
				// ran while the request was in flight, the late success does not re-authenticate.
				if (loginMethod == LoginMethodAutoLogin
						&& !authInfo.isAuthed()) {
					Logger.debug("------------------- error state ");
					return;
				}
				Logger.debug("AAAAA - login response received");
				// get some info save to local
				TaskUtils.getMainExecutor().post(new Task() {
					@Override
					public void run() throws Exception {
						// Guards against a reply for an older request. For example, an auto login
						// for user "a" is in flight when the user manually logs in as "b"; the
						// reply for "a" is discarded without saving anything.
						if (!authInfo.isSame(userName, password)) {
							Logger.error("login result for user:" + userName
									+ ", but auth user is:"
									+ authInfo.getUserName()
									+ ", this response was dropped");
							return;
						}
						try {
							// Missing "result", "student", "studentUuid", "studentId",
							// "studentName" or "accessToken" makes a getter throw JSONException,
							// which lands in the catch and marks the login as not authed.
							JSONObject json = new JSONObject(jsonContent);
							JSONObject result = json.getJSONObject("result");
							if (result != null) {
								int resultCode = result.getInt("code");
								Logger.debug(authInfo.getUserName()
										+ " login result:" + resultCode);
								// A nonzero code only clears authed; the previous student info is
								// left in place and is saved again below.
								if (resultCode != 0) {// login failed
									authInfo.setAuthed(false);
								} else {
									JSONObject student = json
											.getJSONObject("student");
									
									//更新studentInfo
									studentInfo.setUserName(authInfo.getUserName());
									if(student.has("schoolId")){
										studentInfo.setSchoolId(student.getInt("schoolId"));
									}
									if(student.has("classId")){
										studentInfo.setClassId(student.getInt("classId"));
									}
									if(student.has("className")){
										studentInfo.setClassName(student.getString("className"));
									}
									// Unlike schoolId, classId, className and gradeId, which keep
									// their earlier values when absent, schoolName is reset to ""
									// when the reply lacks it.
									studentInfo.setSchoolName(student.has("schoolName") ? student.getString("schoolName") : "");
									studentInfo.setStudentUuid(student.getString("studentUuid"));
									studentInfo.setStudentId(student.getInt("studentId"));
									Logger.error("studentId :" + student.getInt("studentId"));
									studentInfo.setStudentName(student.getString("studentName"));
									if(student.has("gradeId")){
										studentInfo.setGradeId(student.optLong("gradeId"));
									}
									
									// save access token
									authInfo.setAccessToken(student.getString("accessToken"));
									// mark as authed
									authInfo.setAuthed(true);
								}
							} 
						} catch (JSONException exception) {
							Logger.error("auth", exception);
							authInfo.setAuthed(false);
						}

						// Both sections are saved for every parsed outcome, so a failure also
						// persists authed=false.
						saveAuthInfo();
						saveStudentInfo();
						// update surface
						if (authInfo.isAuthed()) {
							UMeng.newEvent("login_success");
							if (loginMethod == LoginMethodAutoLogin) {
								StatisticMgr.getInstance().logAppEnterInto(StatisticMgr.LOG_LOGIN_AUTO, "");
							} else {
								StatisticMgr.getInstance().logAppEnterInto(StatisticMgr.LOG_LOGIN_MANUALLY, "");
							}
							Intent it = new Intent();
							it.putExtra("loginMethod", loginMethod);
							// The method is copied into the intent before being reset to auto.
							// Until the next manual login, later replies and errors are therefore
							// treated as automatic.
							loginMethod = LoginMethodAutoLogin;
							NotificationCenter.post(
									AuthNotifications.AuthSuccessNotification, it);
							// The cache flags are set and the caches and global executor queue are
							// cleared before the book query and profile refresh are started.
							DataCache.addCacheFlag("queryFlipBooksToStorage", -1);
							DataCache.addCacheFlag("loadBooksPriceFromWeb", -1);
							// 清空自定义缓冲
							DataCache.clearCache();
							// 清空后台任务队列
							TaskUtils.clearGlobalExecutorQueen();
							//加载书本信息
							ServiceMgr.getService(INotBookMgr.class).queryFlipBooksToStorage();
							//刷新个人信息
							PersonalInfoRecoder.initUserInfo();
						} else {
							// Reason 1 marks a rejected or unparsable reply, while
							// onErrorInThreadPool uses 2 for request errors.
							UMeng.newEvent("login_failed");
							if (listener != null) {
								listener.onAuthFailed();
							}
							
							Intent it = new Intent();
							it.putExtra(AuthNotifications.AuthFailedReasonKey, 1);
							NotificationCenter.post(AuthNotifications.AuthFailedNotification, it);
						}
					}
				});
			}
			
			// Errors are reported only in manual mode. The report is posted to the main executor,
			// where the listener is called first and then AuthFailedNotification is sent with
			// reason 2.
			@Override
			public void onErrorInThreadPool(Exception ex, HttpResponse response) {
				// only manual login reports network failures
				if (LoginMethodManually == loginMethod) {
					TaskUtils.getMainExecutor().post(new Task() {
						@Override
						public void run() throws Exception {
							if(listener != null){
								listener.onAuthFailed();
							}
							
							Intent it = new Intent();
							it.putExtra(AuthNotifications.AuthFailedReasonKey, 2);
							NotificationCenter.post(
									AuthNotifications.AuthFailedNotification, it);
						}
					});
				}
			}
		};
		HttpMgr.get(httpTaskInfo, responseHandler);
	}

	/**
	 * Saves immediately. Turning remembering off therefore blanks the stored password at once,
	 * although the default-preferences mirror is not updated here.
	 */
	@Override
	public void setRememberPassword(boolean rememberPassword) {
		authInfo.setRememberPassword(rememberPassword);
		saveAuthInfo();
	}

	/**
	 * Writes only the grade key instead of rewriting the whole student section, then updates
	 * memory.
	 */
	@Override
	public void updateStudentGradeId(long gradeId) {
		SharedPreferences setting = Up366Application.getGlobalContext()
				.getSharedPreferences(STUDENT_SETTING_SECTION,
						Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = setting.edit();
		edit.putLong(STUDENT_SETTING_GRADE_ID, gradeId);
		edit.commit();
		studentInfo.setGradeId(gradeId);
	}

	/**
	 * Authed is set to true in memory without saving so that autoLogin's guard passes. The request
	 * then runs in auto mode, so network errors are not reported to the listener.
	 */
	@Override
	public void autoLoginAfterRegister(String userName, String pwd,
			String studentName) {
		authInfo.setUserName(userName);
		authInfo.setRememberPassword(true);
		authInfo.setPassword(pwd);
		authInfo.setAuthed(true);
		studentInfo.setStudentName(studentName);
		
		autoLogin();
	}

	/**
	 * Only the names change and are saved; schoolId and classId keep their values.
	 */
	@Override
	public void changeClass(String schoolName, String className) {
		studentInfo.setSchoolName(schoolName);
		studentInfo.setClassName(className);
		saveStudentInfo();
	}
}
