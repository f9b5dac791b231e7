/*
 * Shows chat messages. Each row's viewType picks a received-message view, a sent-message view, or
 * a ChatHistoryMsgError view for type -1, and any other type goes to the base adapter's
 * defaultHandler for both creation and binding. Message rows hold a V2TIMMessage in o and a
 * Boolean in o2, which are passed together to the item view.
 */
package com.up366.mobile.course.live.tencent

import androidx.recyclerview.widget.RecyclerView
import android.view.ViewGroup
import com.tencent.imsdk.v2.V2TIMMessage
import com.up366.mobile.common.base.BaseRecyclerAdapter
import com.up366.mobile.common.base.USV5RecyclerAdapter
import com.up366.mobile.course.live.tencent.view.ChatHistoryMsgError
import com.up366.mobile.course.live.tencent.view.TxReceiveMsgItemView
import com.up366.mobile.course.live.tencent.view.TxSendMsgItemView

/**
 * 聊天消息适配器
 */
open class TxChatMsgAdapter : USV5RecyclerAdapter() {

    companion object {
        /**
         * The two message row types; rows must be added with these values for the when branches
         * below to match them.
         */
        const val TYPE_RECEIVE_MSG = -9900
        const val TYPE_SEND_MSG = -9899
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_RECEIVE_MSG -> BaseRecyclerAdapter.BaseViewHolder(TxReceiveMsgItemView(parent.context))
            TYPE_SEND_MSG -> BaseRecyclerAdapter.BaseViewHolder(TxSendMsgItemView(parent.context))
            -1 -> BaseRecyclerAdapter.BaseViewHolder(ChatHistoryMsgError(parent.context))
            else -> defaultHandler(parent, viewType)!!
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val data = datas[position]
        // Type -1 rows get no binding, since the error view is created with nothing to fill in.
        when (data.viewType) {
            TYPE_RECEIVE_MSG -> {
                val view = holder.itemView as TxReceiveMsgItemView
                view.setChatMessage(
                    data.o as V2TIMMessage,
                    data.o2 as Boolean
                )
            }
            TYPE_SEND_MSG -> {
                val view = holder.itemView as TxSendMsgItemView
                view.setChatMessage(
                    data.o as V2TIMMessage,
                    data.o2 as Boolean
                )
            }
            -1 -> {
            }
            else -> {
                defaultHandler(holder, position)
            }
        }
    }
}
