/*
 * Helpers for live-room messages and devices: formatting message timestamps by their age, picking
 * chat messages out of IM history, extracting the chat payload, and checking for a front or back
 * camera. A message counts as chat when its text element parses as JSON and its cmd field equals
 * TxLiveConstant.CHAT. TxIMManager's history paging relies on filterChatMessage to skip non-chat
 * history.
 */
package com.up366.mobile.course.live.tencent.utils

import android.hardware.Camera
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONException
import com.tencent.imsdk.v2.V2TIMMessage
import com.up366.common.TimeUtils
import com.up366.common.log.Logger
import com.up366.mobile.common.utils.TimeUtilsApp

object TxIMUtils {
    /**
     * Branches are checked in order, so today and yesterday win before the weekday window is
     * tried. The window bound is the value getDailyStartTime returns for the current NTP time,
     * minus six days (518,400,000 ms). The comparison is strict, so a time exactly at that bound
     * falls through to MM-dd HH:mm.
     */
    fun getLiveMessageTime(time: Long): String {
        return when {
            TimeUtilsApp.isToday(time) -> {
                TimeUtils.formatTime(time, "HH:mm")
            }
            TimeUtilsApp.isYesterday(time) -> {
                "昨天：" + TimeUtils.formatTime(time, "HH:mm")
            }
            time > TimeUtilsApp.getDailyStartTime(TimeUtils.getCurrentNtpTimeInMillisecond()) - 6 * 24 * 60 * 60 * 1000 -> {
                "${TimeUtilsApp.getWeek(time)}: ${TimeUtils.formatTime(time, "HH:mm")}"
            }
            else -> {
                TimeUtils.formatTime(time, "MM-dd HH:mm")
            }
        }
    }

    /**
     * Always returns a new mutable list that keeps the input order, and an empty one for null or
     * empty input. Callers may reverse or change it without touching the source list.
     */
    fun filterChatMessage(messages: List<V2TIMMessage>?): MutableList<V2TIMMessage> {
        messages?.let { it ->
            if (it.isNotEmpty()) {
                val messageList = ArrayList<V2TIMMessage>()
                it.forEach {
                    if (isChatMessage(it)) {
                        messageList.add(it)
                    }
                }
                return messageList
            }
        }

        return ArrayList()
    }

    /**
     * Any exception while parsing or reading cmd is logged and gives false, so text that is not
     * JSON counts as non-chat. A missing cmd becomes an empty string and also gives false.
     */
    fun isChatMessage(message: V2TIMMessage): Boolean {
        message.textElem.text.let {
            try {
                val cmd = JSON.parseObject(it).getString("cmd")
                return TextUtils.equals(cmd ?: "", TxLiveConstant.CHAT)
            } catch (e: Exception) {
                Logger.error("Tx IM message isChatMessage JSON JSONException")
            }
            return false
        }
    }

    /**
     * Returns data only when cmd equals CHAT. For example, {"cmd":"CHAT","data":"hi"} gives hi,
     * while {"cmd":"START_LIVE"} gives an empty string. A null parse result or a missing data
     * field also gives an empty string. Only JSONException is caught here, unlike isChatMessage,
     * which catches every exception.
     */
    fun getChatData(message: V2TIMMessage): String {
        message.textElem.text.let {
            try {
                val jsonObject = JSON.parseObject(it) ?: return ""
                val cmd = jsonObject.getString("cmd")
                if (TextUtils.equals(cmd, TxLiveConstant.CHAT)) {
                    return jsonObject.getString("data") ?: ""
                } else {
                    return ""
                }
            } catch (e: JSONException) {
                Logger.error("Tx IM message getChatData JSON JSONException")
            }
            return ""
        }
    }

    /**
     * Scans camera ids from 0 to count-1 and returns on the first one whose facing matches. With
     * no cameras it returns false.
     */
    fun checkHaveCamera(front: Boolean): Boolean {
        //获取摄像头个数
        val numberOfCameras = Camera.getNumberOfCameras()
        (0 until numberOfCameras).forEach {
            val cameraInfo = Camera.CameraInfo()
            Camera.getCameraInfo(it, cameraInfo)

            if (front) {
                //检测前置摄像头是否存在
                if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    return true
                }
            } else {
                //检测后置摄像头是否存在
                if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    return true
                }
            }
        }
        return false
    }

}
