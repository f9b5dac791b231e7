/*
 * Four display states of a camera picture, from available to unavailable.
 */
package com.up366.mobile.course.live.tencent

enum class VideoState {
    AVAILABLE,     // 画面可用，默认状态，可显示摄像头默认图像
    LOADING,       // 画面加载中，摄像头打开时的临时状态，即开启流或关闭流时
    FIRST_FRAME_OK, // 摄像头首帧已就绪，此时直接显示首帧图像
    UNAVAILABLE    // 画面不可用，摄像头关闭状态
}
