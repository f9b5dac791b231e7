/*
 * Derives the app variant from the application id when the class loads, with mobile student as the
 * default when no id matches. judgeCanLogin checks the logged-in user's type against that variant:
 * the three student variants accept only USER_TYPE_STUDENT, and the three teacher variants accept
 * only USER_TYPE_TEACHER. isTeacher looks only at the application id and ignores the user's type.
 */
package com.up366.logic.common.config;

import com.up366.common.global.GB;
import com.up366.logic.common.logic.service.ContextMgr;
import com.up366.logic.mine.logic.authlogin.IAuthMgr;
import com.up366.logic.mine.logic.personalinfo.UserInfo;

public class CommonConfigMethod {
    public final static int TYPE_MOBILE_STUDENT = 1;
    public final static int TYPE_MOBILE_TEACHER = 2;
    public final static int TYPE_ISMART_STUDENT = 3;
    public final static int TYPE_ISMART_TEACHER = 4;
    public final static int TYPE_QINGHUA_STUDENT = 5;
    public final static int TYPE_QINGHUA_TEACHER = 6;

    /**
     * Computed once, by the static block below, on first use of this class.
     */
    public static int TYPE_MODLE = TYPE_MOBILE_STUDENT;
    static {
        if("com.up366.mobile".equals(GB.getCallBack().getApplicationId())){
            TYPE_MODLE = TYPE_MOBILE_STUDENT;
        }
        if("com.up366.mobileTeacher".equals(GB.getCallBack().getApplicationId())){
            TYPE_MODLE = TYPE_MOBILE_TEACHER;
        }

        if("com.up366.ismart".equals(GB.getCallBack().getApplicationId())){
            TYPE_MODLE = TYPE_ISMART_STUDENT;
        }
        if("com.up366.ismartteacher".equals(GB.getCallBack().getApplicationId())){
            TYPE_MODLE = TYPE_ISMART_TEACHER;
        }

        if("com.vhomework.tsinghua".equals(GB.getCallBack().getApplicationId())){
            TYPE_MODLE = TYPE_QINGHUA_STUDENT;
        }
        if("com.vhomework.tsinghuaTeacher".equals(GB.getCallBack().getApplicationId())){
            TYPE_MODLE = TYPE_QINGHUA_TEACHER;
        }

    }

    /**
     * Example: if TYPE_MODLE is TYPE_ISMART_TEACHER and the user's utype is 102
     * (USER_TYPE_STUDENT), the TYPE_ISMART_TEACHER case sets false. If TYPE_MODLE held a value
     * outside the six cases, the result would stay true. The user info is fetched before the
     * switch, so it must already be available when this is called.
     */
    public static boolean judgeCanLogin() {
        boolean isUserTypePass = true;
        UserInfo userInfo = ContextMgr.getService(IAuthMgr.class).getUserInfo();
        switch (TYPE_MODLE) {
            case TYPE_MOBILE_STUDENT:
                if(userInfo.getUtype() == Constants.USER_TYPE_STUDENT){
                    isUserTypePass = true;
                }else {
                    isUserTypePass = false;
                }
                break;
            case TYPE_ISMART_STUDENT:
                if(userInfo.getUtype() == Constants.USER_TYPE_STUDENT){
                    isUserTypePass = true;
                }else {
                    isUserTypePass = false;
                }
                break;
            case TYPE_QINGHUA_STUDENT:
                if(userInfo.getUtype() == Constants.USER_TYPE_STUDENT){
                    isUserTypePass = true;
                }else {
                    isUserTypePass = false;
                }
                break;
            case TYPE_MOBILE_TEACHER:
                if(userInfo.getUtype() == Constants.USER_TYPE_TEACHER){
                    isUserTypePass = true;
                }else {
                    isUserTypePass = false;
                }
                break;

            case TYPE_ISMART_TEACHER:
                if(userInfo.getUtype() == Constants.USER_TYPE_TEACHER){
                    isUserTypePass = true;
                }else {
                    isUserTypePass = false;
                }
                break;

            case TYPE_QINGHUA_TEACHER:
                if(userInfo.getUtype() == Constants.USER_TYPE_TEACHER){
                    isUserTypePass = true;
                }else {
                    isUserTypePass = false;
                }
                break;
        }
        return isUserTypePass;
    }

    /**
     * True for exactly the three teacher application ids; every other id, including unknown ones,
     * gives false.
     */
    public static boolean isTeacher(){
        boolean isTeacher = false;
        if("com.up366.mobileTeacher".equals(GB.getCallBack().getApplicationId())
                ||"com.up366.ismartteacher".equals(GB.getCallBack().getApplicationId())
                ||"com.vhomework.tsinghuaTeacher".equals(GB.getCallBack().getApplicationId())  ){
            isTeacher = true;
        }
        return isTeacher;
    }

}
