/*
 * Builds the school and class label shown for the current student, falling back to the prompt
 * "请加入班级" (please join a class) when no class is set.
 */
package com.up366.mobile.logic.mine.joinclass;

import com.up366.common.StringUtils;
import com.up366.mobile.logic.mine.authlogin.IAuthMgr;
import com.up366.mobile.logic.mine.authlogin.StudentInfo;
import com.up366.mobile.logic.service.ContextMgr;

import java.util.Locale;

public class ClassNameUtil {

    public static String getUserClassName(){
        StudentInfo sInfo = ContextMgr.getService(IAuthMgr.class).getStudentInfo();
        String school = sInfo.getSchoolName();
        String className = sInfo.getClassName();
        String org = school + " " +className;
        // A class name that is empty, or contains "null" in any letter case such as "NULL", counts
        // as no class.
        if (StringUtils.isEmptyOrNull(className) || className.toLowerCase(Locale.ENGLISH).contains("null")) {
            org = "请加入班级";
        } else {
            if (StringUtils.isEmptyOrNull(org)) org = "请加入班级";
        }
        return org;
    }
}
