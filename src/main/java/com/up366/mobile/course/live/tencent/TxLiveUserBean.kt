/*
 * Holds one user's profile and status flags, all defaulting to zero or empty. The online-users
 * list reads role.
 */
package com.up366.mobile.course.live.tencent

data class TxLiveUserBean @JvmOverloads constructor(
    var uid: Int = 0,
    var username: String = "",
    var realname: String = "",
    var role: Int = 0,
    var headPhoto: String = "",
    var status: Int = 0, // 在线状态
    var isSilence: Int = 0, // 禁言
    var cameraStatus: Int = 0,
    var microphoneStatus: Int = 0
)
