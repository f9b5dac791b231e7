/*
 * Holds one chat message; an omitted chatTime defaults to the construction time, formatted.
 */
package com.up366.live.bean

import com.up366.live.utils.Constant

data class ChatBean @JvmOverloads constructor(var userId: String = "", var userName: String = "", var chatTime: String = Constant.formatTime(System.currentTimeMillis()),var chatContent: String = "")
