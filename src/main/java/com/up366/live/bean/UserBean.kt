/*
 * Plain data holder for a user's ids, name, role and status byte.
 */
package com.up366.live.bean

data class UserBean(var uid: Int = 0,var userName:String = "",var role:Int = 0,var lcId:Int = 0,var groupId:Int = 0,var status:Byte = 0) {
}
