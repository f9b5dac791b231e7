/*
 * Groups five string fields, all defaulting to empty for partial construction.
 */
package com.up366.mobile.course.live.tencent

data class TxLiveInfo @JvmOverloads constructor(
    var roomId: String="",
    var groupId: String="",
    var lcName: String="",
    var lcId: String="",
    var userSig: String="",

)
