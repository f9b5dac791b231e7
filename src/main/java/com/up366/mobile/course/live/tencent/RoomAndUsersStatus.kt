package com.up366.mobile.course.live.tencent

// 教室与用户状态
data class RoomAndUsersStatus @JvmOverloads constructor(
    var roomInfo: RoomStatusInfo? = null,
    var userList: List<TxLiveUserBean>? = null
)
