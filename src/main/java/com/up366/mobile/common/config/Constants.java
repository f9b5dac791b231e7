/*
 * Groups of app-wide constants: download file kinds, recharge request kinds, backend result codes
 * held as strings, local failure codes, device types and user types. Each group is numbered on its
 * own, so a value only has meaning inside its group.
 */
package com.up366.mobile.common.config;

/**
 * File: Constants.java
 * Description: 常量配置
 */
public class Constants {

    /**
     * Download kinds take 0, 1, 3, 4, 5 and 6 with no 2, so a new kind needs a number not already
     * used in this group.
     */
    public static final int DOWN_COURSE = 0; //下载的文件是课程
    public static final int DOWN_BOOK = 1; //下载的文件是书籍
    public static final int DOWN_BOOK_SPEECH_MP3 = 3; //下载的文件是书籍电子点读文件
    public static final int DOWN_MSG_NETS = 4;  //下载的文件是消息文件

    public static final int DOWN_LDX_VIDEO = 5; //下载的文件是流动学生的视频
    public static final int DOWN_TREE_CHAPTER = 6; //下载的是知识树的章节

    // 充值的类型: 获取用户信息 get_user_info
    public static final int RECHARGE_USERINFO = 6;

    /**
     * RECHARGE_USERINFO is 6, the same number as DOWN_TREE_CHAPTER, so a bare 6 can't tell which
     * group it came from.
     */
    public static final int RECHARGE_VCOURSE = 2;

    public static final int RECHARGE_FLIPBOOK = 1;

    /**
     * Result codes are strings, so compare them with equals rather than ==.
     */
    public static final String SUCCSE_CODE = "0"; //后台返回成功
    public static final String ERROR_CALL_CODE = "1"; //后台调用程序错误
    public static final String ERROR_PARAM_CODE = "2"; //传递的参数错误

    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    public static final String MCH_ID = "YOUR_MCH_ID";
    public static final String API_KEY = "YOUR_API_KEY"; //API密钥，在商户平台设置

    public static final String CHECK_FILE = "checkFile"; //登录检查文件是否存在
    public static final int FAIL_ONERRORINTHREAD = -100; //异常
    public static final int FAIL_GET_SERVICENAME = -101; //获取本地服务的SERVICENAME，错误

    public static final int DeviceType_androidPad = 1; //安卓平板
    public static final int DeviceType_PC = 2; //PC
    public static final int DeviceType_androidMobile = 3; //安卓手机
    public static final int DeviceType_iPhone = 4; //苹果手机

    public static final int UserType_Student = 1030410; //学生
    public static final int UserType_Teacher = 1030420; //老师

}
