/*
 * Pairs an integer code with a message, both defaulted for Java callers.
 */
package com.up366.mobile.course.live.tencent

data class TxLiveErrorMsg @JvmOverloads constructor(
    var code: Int=0,
    var msg: String=""
)
