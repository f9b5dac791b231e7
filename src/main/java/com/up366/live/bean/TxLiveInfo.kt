/*
 * Holds room, group and user-signature strings, and every field defaults to empty.
 */
package com.up366.live.bean

data class TxLiveInfo @JvmOverloads constructor(var roomId:String="",var groupId:String="",var lcName:String="",var lcId:String="",var userSig:String="")
