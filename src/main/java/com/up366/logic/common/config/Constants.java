/*
 * Shared constant codes for the app: build-config key names, service-provider ids, download,
 * recharge, question, live-course, client, account-status, user-type, lookup and device-type
 * codes. The static initializer reads the app's first signing certificate into sign when the class
 * first loads.
 */
package com.up366.logic.common.config;

import android.content.pm.PackageManager;

import com.up366.common.global.GB;
import com.up366.common.log.Logger;

public class Constants {

    /**
     * Each BUILD_CONFIG key's value is its own name, used as a lookup key rather than as data.
     */
    public static final String BUILD_CONFIG_ROOT_DIR = "BUILD_CONFIG_ROOT_DIR";

    public static final String BUILD_CONFIG_BUTCKET1 = "BUILD_CONFIG_BUTCKET1";

    public static final String BUILD_CONFIG_SERVER_URL = "BUILD_CONFIG_SERVER_URL";

    public static final String BUILD_CONFIG_UPLOAD_TYPE_FILE = "BUILD_CONFIG_UPLOAD_TYPE_FILE";

    public static final String BUILD_CONFIG_UPLOAD_TYPE_PICTURE = "BUILD_CONFIG_UPLOAD_TYPE_PICTURE";

    public static final String BUILD_CONFIG_APP_NAME = "BUILD_CONFIG_APP_NAME";

    public static final String BUILD_CONFIG_APP_MODEL = "BUILD_CONFIG_APP_MODEL";

    public static final String CHECK_FILE = "checkFile";

    public static final String ACTIVITY_MESSAGE = "MESSAGE_ACTIVITY";

    /**
     * The SPIDs are strings, so compare them with equals rather than as numbers.
     */
    public static final String DEFAULT_SPID = "0001";

    public static final String FLIPBOOK_SPID = "9";

    public static final String MARKET_FLIPBOOK_SPID = "11";

    public static final String VCOURSE_SPID = "10";

    /**
     * Download type codes are distinct but not sequential (0, 1, 2, 3, 4, 5, 7, 8, 12, 13), so
     * they should not be used as array indexes or ranges.
     */
    public static final int DOWN_COURSE = 0;
    public static final int DOWN_BOOK = 1;
    public static final int DOWN_CHAPTER = 2;
    public static final int DOWN_MSG_NETS = 4;
    public static final int DOWN_HOMEWORK = 7;
    public static final int DOWN_BOOK_VIDEO = 12;
    public static final int DOWN_BOOK_SPEECH_MP3 = 3;
    public static final int DOWN_HOMEWORK_VIDEO = 8;
    public static final int DOWN_LDX_VIDEO = 5;
    public static final int DOWN_ATTACH_RES = 13;

    /**
     * Not final, unlike most fields here, so its value can be reassigned at runtime.
     */
    public static String DRAWBLE_LAUNCHER = "DRAWBLE_LAUNCHER";

    /**
     * Recharge kinds are 1, 2 and 6, written in hex.
     */
    public static final int RECHARGE_FLIPBOOK = 0x01;
    public static final int RECHARGE_VCOURSE  = 0x02;
    public static final int RECHARGE_USERINFO = 0x06;

    /**
     * Failure codes are negative (-101 here, -100 below), so they cannot collide with the positive
     * type codes.
     */
    public static final int FAIL_GET_SERVICENAME = -101;

    /**
     * Source platform codes 1 to 3.
     */
    public static final int FROM_ISMART = 1;
    public static final int FROM_UP366 = 2;
    public static final int FROM_QINGHUA = 3;

    // 班级管理界面，获取当前班级还是历史班级 valuse
    public static final int USER_CLASS_MANAGER_CURRENT = 1;
    public static final int USER_CLASS_MANAGER_PAST = 2;

    public static final int FAIL_ONERRORINTHREAD = -100;

    // 0表示全部提问
    public static final int COURSE_QUES_ASK_TYPE_ALL = 0;
    // 自己提问的
    public static final int COURSE_QUES_ASK_TYPE_MINE = 1;
    // 邀请自己回答的
    public static final int COURSE_QUES_ASK_TYPE_INVITEME = 2;
    // 与我相关
    public static final int COURSE_QUES_ASK_TYPE_RELATIVE = 3;

    // 问题未解决
    public static final int COURSE_QUES_NOT_DONE = 1;
    // 问题已经解决
    public static final int COURSE_QUES_DONE = 2;
    // 不需要去解决
    public static final int COURSE_QUES_NO_NEED = 3;

    // 点赞
    public static final int COURSE_QUES_IS_LIKE = 1;
    // 取消点赞
    public static final int COURSE_QUES_IS_NOT_LIKE = 2;

    // 当前直播
    public static final int COURSE_ACT_TYPE_CURRENT = 1;
    // 直播回放
    public static final int COURSE_ACT_TYPE_OVER = 2;
    // 未直播
    public static final int COURSE_ACT_TYPE_NOUP = 3;

    //终端类型 Android
    public static final short CLIENT_TYPE_ANDROID = 1;
    //终端类型 IOS
    public static final short CLIENT_TYPE_IOS = 2;
    //终端类型 PC
    public static final short CLIENT_TYPE_PC = 3;

    //帐号启用
    public static final byte USER_STATUS_ENABLE = 1;
    //帐号禁用
    public static final byte USER_STATUS_DISABLE = 0;


    //用户类型 401管理员
    public static final short USER_TYPE_ADMIN = 401;
    //用户类型 104学校管理员
    public static final short USER_TYPE_SCHOOL_ADMIN = 104;
    //用户类型 101教师
    public static final short USER_TYPE_TEACHER = 101;
    //用户类型 102学生
    public static final short USER_TYPE_STUDENT = 102;
    //用户类型 103家长
    public static final short USER_TYPE_PARENT = 103;

    /**
     * Values repeat across groups: TYPE_ACCOUNT and TYPE_EMAIL are both 1, and TYPE_PHONE and
     * TYPE_NAME are both 2, so the code alone cannot tell which group a value belongs to; the
     * calling context must.
     */
    public static final int TYPE_ACCOUNT = 1;
    public static final int TYPE_PHONE = 2;
    public static final int TYPE_EMAIL = 1;
    public static final int TYPE_NAME = 2;

    public static final int TYPE_STUID = 6;

    public static final int TYPE_CLASS = 5;

    /**
     * Holds the bytes of the first signing certificate. It stays null if the package lookup throws
     * NameNotFoundException.
     */
    public static byte[] sign;

    static {
        // Runs once at class load, so GB's callback and context must already be set before
        // anything touches Constants.
        try {
            sign = GB.getCallBack().getContext().getPackageManager().getPackageInfo(GB.getCallBack().getContext().getPackageName(),
                    PackageManager.GET_SIGNATURES).signatures[0].toByteArray();//0表示第一个签名
        } catch (PackageManager.NameNotFoundException e) {
            Logger.error(e.getMessage(), e);
        }
    }

    /**
     * Device type codes 1 to 5.
     */
    public static final int DeviceType_androidPad = 1;
    public static final int DeviceType_androidMobile = 2;
    public static final int DeviceType_iPhone = 3;
    public static final int DeviceType_BROWSER = 4;
    public static final int DeviceType_PC = 5;

}
