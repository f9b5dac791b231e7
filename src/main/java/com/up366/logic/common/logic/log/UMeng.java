/*
 * Wraps MobclickAgent analytics calls in static methods that record a named event, optionally with
 * string attributes and an int value. It also holds the event-name constants those calls take.
 * Each sending method first fills the shared static context from GB.getCallBack() if it is still
 * null, then hands it to MobclickAgent, so no setup call is needed before the first event. buyLog
 * only adds a price entry to a map.
 */
package com.up366.logic.common.logic.log;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.up366.common.global.GB;

import java.util.HashMap;
import java.util.Map;

public class UMeng {

    /**
     * Shared by all three sending methods. It is filled on the first call and kept from then on,
     * so every later event reuses the same Context without asking GB.getCallBack() again.
     */
    private static Context context;


    /**
     * Records an event with no attributes, under the string passed in: passing LOGIN records
     * "login".
     */
    public static void newEvent(String event) {
        if (context == null) {
            context = GB.getCallBack().getContext();
        }
        MobclickAgent.onEvent(context, event);
    }

    /**
     * Fills the context the same lazy way as newEvent(String), then sends each key/value pair of
     * map as an attribute of the event.
     */
    public static void newEvent(String event, Map<String, String> map) {
        if (context == null) {
            context = GB.getCallBack().getContext();
        }
        MobclickAgent.onEvent(context, event, map);
    }

    /**
     * Passes value unchanged to MobclickAgent.onEventValue along with the attributes, after the
     * same lazy context fill.
     */
    public static void newEventValue(String event, Map<String, String> map, int value) {
        if (context == null) {
            context = GB.getCallBack().getContext();
        }
        MobclickAgent.onEventValue(context, event, map, value);
    }

    /**
     * A null map is replaced with a new empty HashMap; otherwise the caller's map is changed in
     * place. The price goes under "amount" as its String.valueOf text, so 12.5 becomes "12.5" and
     * 10 becomes "10.0", overwriting any earlier "amount" entry.
     */
    public static void buyLog(int id, Map<String, String> map, double price) {
        if (map == null) {
            map = new HashMap<String, String>();
        }


        String key = "amount";
        String value = String.valueOf(price);

        map.put(key, value);
    }

    /**
     * Each string value, not the constant name, is what newEvent passes on. Changing a value
     * changes the id events are recorded under, while renaming a constant does not.
     */
    public static final String LOGIN = "login";               // 登录
    public static final String LOGIN_ME = "login_me";         // 我的界面-登录
    public static final String LOGIN_BOOK = "login_book";
    public static final String LOGIN_SUCCESS = "login_success";   //登录成功
    public static final String LOGIN_FAILED = "login_failed";   //登录失败

    public static final String REGISTER = "register";           //注册
    public static final String REGISTER_ME = "register_me";     // 我的界面-注册
    public static final String REGISTER_BOOK = "register_book";
    public static final String REGISTER_SUCCESS = "register_success";   //注册成功
    public static final String REGISTER_FAILED = "register_failed";   //注册失败

    public static final String CLICK_COURSE_ITEM = "click_course_item";               // 点击课程
    public static final String CLICK_VIEW_COURSE = "click_view_course";               // 点击浏览课程
    public static final String CLICK_DOWNLOAD_COURSE = "click_download_course";       // 点击下载课程
    public static final String CLICK_EDIT_COURSE_BUTTON = "click_edit_course_button";       // 点击编辑课程按钮

    public static final String CLICK_DELETE_COURSE_BUTTON = "click_delete_course_button";       // 点击删除课程按钮

    public static final String CLICK_BUY_BOOK = "click_buy_book";                     // 点击教材报名
    public static final String CLICK_BUY_COURSE = "click_buy_course";                 // 点击自主选课

    public static final String CLICK_BOOK = "click_book";                             // 点击电子书
    public static final String CLICK_CHAPTER = "click_chapter";                       // 点击电子书章节
    public static final String CLICK_SUBJECT = "click_subject";                       // 点击电子书专题
    public static final String CLICK_SUBJECT_TAG = "click_subject_tag";               // 点击电子书专题课
    public static final String CLICK_NEXT_CHAPTER = "click_next_chapter";             // 点击电子书下一章节
    public static final String CLICK_BACK_CATALOG = "click_back_catalog";             // 点击电子书目录
    public static final String BIG_AUDIO = "big_audio";                               // 点击专题课
    public static final String BIG_AUDIO_PLAY = "big_audio_play";                   // 点击专题课播放
    public static final String BIG_AUDIO_PAUSE = "big_audio_pause";                 // 点击专题课暂停
    public static final String BIG_AUDIO_NEXT = "big_audio_next";                   // 点击专题课下一首
    public static final String BIG_AUDIO_LAST = "big_audio_last";                   // 点击专题课上一首
    public static final String SMALL_AUDIO = "small_audio";                           // 点击单词有声书
    public static final String SMALL_AUDIO_PLAY = "small_audio_play";               // 点击单词有声书播放
    public static final String SMALL_AUDIO_PAUSE = "small_audio_pause";             // 点击单词有声书暂停
    public static final String FILE_LOST = "file_lost";                               // 文件缺失
    public static final String BUY_BOOK_SUCCESS = "buy_book_success";     // 购买成功-教材报名
    public static final String BUY_COURSE_SUCCESS = "buy_course_success"; // 购买成功-自主选课


    public static final String USER_INFO = "user_info";  //查看 - 个人信息
    public static final String USER_PHOTO = "user_photo";  //查看 - 修改头像
    public static final String USER_PHOTO_SUCCESS = "user_photo_success";  //成功 - 修改头像
    public static final String USER_PHOTO_FAILED = "user_photo_failed";  //失败 - 修改头像
    public static final String USER_FIND_CLASS = "user_find_class";  //查看 - 找可该班班级
    public static final String USER_FIND_CLASS_YES = "user_find_class_yes";  //成功 - 找可该班班级
    public static final String USER_FIND_CLASS_NO = "user_find_class_no";  //失败 - 找可该班班级
    public static final String USER_CHANGE_CLASS = "user_change_class";  //更换班级

    public static final String USER_MESSAGE_CENTER = "user_message_center"; // 查看 - 消息
    public static final String USER_MESSAGE_PAGE = "user_message_page"; // 查看 - 班级消息列表
    public static final String USER_MESSAGE_FIRST_READ = "user_message_first_read"; // 成功 - 首次阅读消息
    public static final String USER_MESSAGE_RE_READ = "user_message_re_read"; // 成功 - 重复阅读消息

    //商城
    public static final String USER_MY_VOUCHER = "user_my_voucher";

    public static final String DO_ANSWER = "do_answer";  //作答


    public static final String DO_BLANK_ANSWER = "do_blank_answer";  //作答-一填空
    public static final String QR_SCAN_WEBVIEW = "qr_scan_webview";  //消息推送 - 二维码

    public static final String ENTER_SYXY = "enter_syxy";   //进入实验学院
    public static final String VIEW_TEXT = "view_text";  //查看教材原文
    public static final String SUBMIT_TASK = "submin_task";  //提交作业

    public static final String WATCH_COURSE = "watch_course";  //看课文件
    public static final String VIEW_ANSWER = "view_answer";  //查看作答结果
    //流程交互
    public static final String UPDATE_TIP = "update_tip";   //更新弹窗
    public static final String UPDATE_CLICK = "update_click";  //点击更新选项
    public static final String UPDATE_DOWNLOAD = "update_download";  //开始下载
    public static final String UPDATE_DOWNLOAD_SUCCESS = "update_download_success";  //下载完毕

    //充值
    public static final String CLICK_RECHARGE_BUTTON = "click_recharge_button";  //充值按钮
    public static final String RECHARGE_SUCCESS = "recharge_success";  //充值成功

    public static final String SELECT_COURSE = "select_course";  //选课界面
}
