/*
 * Returns the logged-in student's school and class joined by a space, or a prompt to join a class
 * when there is no usable class name.
 */
package com.up366.mobile.activity.joinclass;

import com.up366.common.StringUtils;
import com.up366.mobile.logic.ServiceMgr;
import com.up366.mobile.logic.auth.IAuthMgr;
import com.up366.mobile.logic.auth.StudentInfo;

import java.util.Locale;

public class ClassNameUtil {
	
	public static String getUserClassName() {
		StudentInfo sInfo = ServiceMgr.getService(IAuthMgr.class)
				.getStudentInfo();
		String school = sInfo.getSchoolName();
		String className = sInfo.getClassName();
		String org = school + " " + className;
		// Lowercasing first means "NULL" or "Null" in the class name also gives the prompt.
		if (StringUtils.isEmptyOrNull(className)
				|| className.toLowerCase(Locale.ENGLISH).contains("null")) {
			org = "请加入班级";
		} else if (StringUtils.isEmptyOrNull(org)) {
			org = "请加入班级";
		}

		return org;
	}
}
