/*
 * Wraps the Tencent IM SDK's group calls: joining a group, installing a group listener and
 * fetching a group's full member list. The member fetch pages through the SDK. The public entry
 * starts at sequence 0 with an empty list. The private overload appends each page to that same
 * list and calls itself with the returned sequence until the SDK returns 0. It then hands the
 * gathered list to the caller's callback once.
 */
package com.up366.live.manager

import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMGroupListener
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo
import com.tencent.imsdk.v2.V2TIMGroupMemberInfoResult
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMValueCallback
import com.up366.common.log.Logger

object GroupManager {
    private val TAG = "GroupManager"

    @JvmStatic
    fun joinGroup(userId: String,callback: V2TIMCallback){
        V2TIMManager.getInstance().joinGroup(userId,"",callback)
    }

    @JvmStatic
    fun getGroupUserList(groupId: String, callback: V2TIMValueCallback<MutableList<V2TIMGroupMemberFullInfo>>) {
        // Starting at sequence 0 requests the first page, and this fresh list collects the members
        // of every page.
        getGroupUserList(groupId, 0L, ArrayList<V2TIMGroupMemberFullInfo>(), callback)
    }


    @JvmStatic
    private fun getGroupUserList(
        groupId: String,
        nextSeq: Long,
        fullInfos: MutableList<V2TIMGroupMemberFullInfo>,
        callback: V2TIMValueCallback<MutableList<V2TIMGroupMemberFullInfo>>
    ) {
        V2TIMManager.getGroupManager().getGroupMemberList(groupId,
            V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_FILTER_ALL, nextSeq,
            object : V2TIMValueCallback<V2TIMGroupMemberInfoResult> {
                override fun onError(code: Int, msg: String?) {
                    Logger.error(TAG + " getGroupUserList onError code=" + code + " mag=" + msg)
                    // A failure after members were gathered still reports success with the partial
                    // list; only a failure while the list is still empty reaches onError.
                    if (fullInfos.isNullOrEmpty()) {
                        callback.onError(code, msg)
                    } else {
                        callback.onSuccess(fullInfos)
                    }
                }

                override fun onSuccess(result: V2TIMGroupMemberInfoResult?) {
                    Logger.info(TAG + " getGroupUserList onSuccess")
                    result?.let {
                        result.memberInfoList?.let {
                            fullInfos.addAll(it)
                            // A nextSeq of 0 marks the last page; any other value is the cursor
                            // for the next request, e.g. pages returning 100 then 0 mean two
                            // requests and one onSuccess.
                            if (result.nextSeq == 0L) {
                                callback.onSuccess(fullInfos)
                            } else {
                                getGroupUserList(groupId, result.nextSeq, fullInfos, callback)
                            }
                        }
                    }

                }

            })
    }


    fun groupListener(groupListener: V2TIMGroupListener) {
        V2TIMManager.getInstance().setGroupListener(groupListener)
    }


}
