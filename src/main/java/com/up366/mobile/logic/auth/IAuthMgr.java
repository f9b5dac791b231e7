package com.up366.mobile.logic.auth;

import com.up366.mobile.logic.IReleaseable;

/**
 * @Description auth manger interface
 *
 */
public interface IAuthMgr extends IReleaseable {
	/**
	 * @Description get auth info
	 * @return auth info : username/password/isauthed(login)
	 */
	AuthInfo getAuthInfo();

	/**
	 * @Description get student info
	 * @return student info:schoolId/classId/studentName/studentUuid/className/studentId
	 */
	StudentInfo getStudentInfo();

	/**
	 * @Description interface of login failed
	 *
	 */
	public static interface AuthFailedListener{
		void onAuthFailed();
	}

	/**
	 * @Description set login failed listener
	 * @param listener : AuthFailedListener
	 */
	void setAuthFailedListener(AuthFailedListener listener);

	/**
	 * @Description if have remember password and is authed then automatic login
	 */
	void autoLogin();

	/**
	 * @param userName
	 * @param password
	 * @param isRememberPWD
	 * @Description manually login => if isRememberPWD than remember password
	 */
	void login(String userName, String password, boolean isRememberPWD);

	/**
	 * @Description logout => remove auth information
	 */
	void logout();

	/**
	 * @param isRememberPWD
	 * @Description remember password setting current status is remember it
	 */
	void setRememberPassword(boolean isRememberPWD);

	/**
	 * @param gradeId
	 * @Description update student grade id
	 */
	void updateStudentGradeId(long gradeId);

	/**
	 *
	 * @param userName
	 * @param pwd
	 * @param studentName
	 * @Description after register success call it to login at once
	 */
	void autoLoginAfterRegister(String userName, String pwd, String studentName);

	/**
	 *
	 * @param schoolName student school name
	 * @param className student class name
	 * @Description if change school change this info
	 */
	void changeClass(String schoolName, String className);
}
