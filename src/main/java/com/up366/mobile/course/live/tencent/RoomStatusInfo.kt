package com.up366.mobile.course.live.tencent

// 教室状态
data class RoomStatusInfo @JvmOverloads constructor(
    var isSilence: Int = 0,
    var cameraStatus: Int = 0,
    var microphoneStatus: Int = 0,
    var status: Int = 1,
    var startTime: Long = 0,
    var channel: Int = 0
)
