/*
 * Shared constants for the live room, plus two small helpers. String commands name room and device
 * events; CHAT is the one TxIMUtils matches against a message's cmd field. Integer codes cover
 * room, mic, camera, online and silence states, user roles, video bitrates and frame rate. The
 * negative ERROR_ codes are what TxIMManager passes to its callers' onError, and the LOG_PAGE_
 * names are OpLog page keys. formatTime renders timestamps, and logAndReport sends one message to
 * both the local log and OpLog.
 */
package com.up366.mobile.course.live.tencent.utils

import com.up366.common.log.Logger
import com.up366.mobile.common.onlinelog.OpLog
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object TxLiveConstant {
    //直播间禁言
    const val LIVE_ROOM_SPEECH = "DISABLE_CHAT"
    const val LIVE_ROOM_NO_SPEECH = "ENABLE_CHAT"
    const val CHANGE_SILENCE = "isSilence"
    /**
     * Room silence flags use 1 for silenced and 0 for not silenced; the user-level USER_SILENCE
     * pair uses the same numbers.
     */
    const val ROOM_SILENCE = 1
    const val ROOM_SILENCE_NO = 0

    //暂停直播间
    const val PAUSE_LIVE = "PAUSE_LIVE"
    //开始直播间
    const val START_LIVE = "START_LIVE"
    //结束直播间
    const val STOP_LIVE = "STOP_LIVE"
    //进入直播间
    const val ENTER_ROOM = "ENTER_ROOM"
    //退出直播间
    const val EXIT_ROOM = "LEAVE_ROOM"

    //聊天类型
    const val CHAT = "CHAT"

    //老师打开学生摄像头
    const val TEACHER_OPEN_STUDENT_CAMERA = "OPEN_CAMERA"
    //老师关闭学生摄像头
    const val TEACHER_CLOSE_STUDENT_CAMERA = "CLOSE_CAMERA"
    //老师打开学生麦克风
    const val TEACHER_OPEN_STUDENT_MIC = "OPEN_MIC"
    //老师关闭学生麦克风
    const val TEACHER_CLOSE_STUDENT_MIC = "CLOSE_MIC"

    //学生告诉老师自己打开了麦克风
    const val OPEN_MIC_BY_MYSELF = "OPEN_MIC_SELF"
    //学生告诉老师自己关闭了麦克风
    const val CLOSE_MIC_BY_MYSELF = "CLOSE_MIC_SELF"

    //学生告诉老师自己打开了摄像头
    const val OPEN_CAMERA_BY_MYSELF = "OPEN_CAMERA_SELF"
    //学生告诉老师自己关闭了摄像头
    const val CLOSE_CAMERA_BY_MYSELF = "CLOSE_CAMERA_SELF"

    //老师给学生点赞
    const val TEACHER_PRAISE_STUDENT = "TEACHER_PRAISE_STUDENT"

    //老师切换课件线
    const val LIVE_CHANGE_LINE = "900"


    /**
     * For the room mic, camera and course flags, 0 means open or started and 1 means closed or not
     * started. This is the reverse of the silence flags.
     */
    const val ROOM_MIC_OPEN = 0
    const val ROOM_MIC_CLOSE = 1
    const val ROOM_CAMERA_OPEN = 0
    const val ROOM_CAMERA_CLOSE = 1
    const val ROOM_COURSE_START = 0
    const val ROOM_COURSE_NO_START = 1

    //麦克风默认状态
    const val MIC_STATE_DEFAULT = 0
    //外教关闭麦克风
    const val MIC_STATE_DISABLE = 1
    //外教同意麦克风打开
    const val MIC_STATE_OK = 2

    /**
     * Per-user mic state also records who made the change: 1 and 2 for the teacher, 3 and 4 for
     * the user, and 0 as the default. The USER_CAMERA_ codes use the same numbering.
     */
    const val USER_MIC_DEFAULT = 0
    const val USER_MIC_OPENED_BY_TEACHER = 1
    const val USER_MIC_CLOSED_BY_TEACHER = 2
    const val USER_MIC_OPENED_BY_MYSELF = 3

    const val USER_MIC_CLOSED_BY_MYSELF = 4

    const val USER_CAMERA_DEFAULT = 0
    const val USER_CAMERA_OPENED_BY_TEACHER = 1
    const val USER_CAMERA_CLOSED_BY_TEACHER = 2
    const val USER_CAMERA_OPENED_BY_MYSELF = 3
    const val USER_CAMERA_CLOSED_BY_MYSELF = 4

    const val USER_ONLINE = 0
    const val USER_OFFLINE = 1

    const val USER_SILENCE = 1
    const val USER_SILENCE_NO = 0

    /**
     * Bitrates rise with the resolution named in each constant, from 250 at 320x180 to 1500 at
     * 720x1280. RTC_VIDEO_BITRATE and VIDEO_FPS are single values not tied to a resolution.
     */
    const val LIVE_320_180_VIDEO_BITRATE = 250
    const val LIVE_270_480_VIDEO_BITRATE = 400
    const val LIVE_360_640_VIDEO_BITRATE = 900
    const val LIVE_540_960_VIDEO_BITRATE = 1200
    const val LIVE_720_1280_VIDEO_BITRATE = 1500
    const val RTC_VIDEO_BITRATE = 550
    const val VIDEO_FPS = 15

    const val BEAUTY_STYLE_SMOOTH = 0
    const val BEAUTY_STYLE_NATURE = 1


    //用户身份
    const val TEACHER = 1
    const val STUDENT = 2
    const val TEACHER_HELP = 3
    const val PARENT = 4

    //直播间id
    const val LIVE_ID = "live_id"
    const val LIVE_NAME = "live_name"

    /**
     * Error codes are all negative. Codes -2 to -4 are what TxIMManager sends for a failed IM
     * connection, a failed login and a kick from another device. fetchOldGroupMessage passes SDK
     * codes through unchanged instead.
     */
    const val ERROR_GET_LIVE_INFO = -1
    const val ERROR_INIT_IM = -2
    const val ERROR_IM_LOGIN = -3
    const val ERROR_IM_KICKED_OFFLINE = -4
    const val ERROR_IM_GET_HISTORY_MESSAGE = -5
    const val ERROR_TRTC_ENTER_ROOM = -10
    const val ERROR_NO_CAMERA_DEVICE = -11
    const val ERROR_TEACHER_NO_CAMERA_DEVICE = -12

    /**
     * Page keys for OpLog.report. logAndReport uses LOG_PAGE_LIVE_COMMON when no page is given,
     * and TxIMManager files connection failures and kicks under LOG_PAGE_IM_LOGIN_ERROR.
     */
    const val LOG_PAGE_LIVE_COMMON = "live_1v1_common"
    const val LOG_PAGE_ENTER_LIVE = "live_1v1_enter"
    const val LOG_PAGE_EXIT_LIVE = "live_1v1_exit"
    const val LOG_PAGE_LIVE_STATE = "live_1v1_state"
    const val LOG_PAGE_LIVE_ERROR = "live_1v1_error"
    const val LOG_PAGE_IM_LOGIN = "live_1v1_im_login"
    const val LOG_PAGE_IM_LOGIN_ERROR = "live_1v1_im_login_error"
    const val LOG_PAGE_IM_MESSAGE = "live_1v1_im_message"
    const val LOG_PAGE_GET_LIVE_INFO = "live_1v1_get_info"
    const val LOG_PAGE_TRTC_ENTER = "live_1v1_trtc_enter"
    const val LOG_PAGE_TRTC_STATE_CHANGE = "live_1v1_trtc_state_change"

    /**
     * Uses the pattern HH:mm:ss; for example, 3,661,000 ms shows as 01:01:01 on a device whose
     * time zone is UTC.
     */
    fun formatTime(milliSeconds: Long): String {
        return formatTime(milliSeconds, "HH:mm:ss")
    }

    fun formatTime(milliSeconds: Long, pattern: String): String {
        // A new SimpleDateFormat is built on each call, so no instance of this non-thread-safe
        // class is shared. Locale.ENGLISH fixes any text fields regardless of device language,
        // while the time zone stays the device default.
        val formatter = SimpleDateFormat(pattern, Locale.ENGLISH)
        return formatter.format(Date(milliSeconds))
    }

    /**
     * Writes to the local log first, then reports the same text to OpLog under the given page,
     * with e attached when one is passed.
     */
    fun logAndReport(msg: String, oplogPage: String = LOG_PAGE_LIVE_COMMON, e: Throwable? = null){
        Logger.info(msg)
        OpLog.report(oplogPage, msg, e)
    }
}
