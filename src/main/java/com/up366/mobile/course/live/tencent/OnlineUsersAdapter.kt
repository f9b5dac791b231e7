/*
 * Lists online users. Rows of view type 1 carry a TxLiveUserBean in their o field and are shown by
 * an OnlineUserItemView, while other view types are created by the base adapter's defaultHandler.
 */
package com.up366.mobile.course.live.tencent

import androidx.recyclerview.widget.RecyclerView
import android.view.ViewGroup
import com.up366.mobile.common.base.BaseRecyclerAdapter
import com.up366.mobile.common.base.USV5RecyclerAdapter
import com.up366.mobile.course.live.tencent.view.OnlineUserItemView

/**
 * 在线用户列表适配器
 */
class OnlineUsersAdapter : USV5RecyclerAdapter() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            1 -> BaseRecyclerAdapter.BaseViewHolder(OnlineUserItemView(parent.context))
            else -> defaultHandler(parent, viewType)!!
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val data = datas[position]
        // Rows of any type other than 1 are left unbound here.
        when (data.viewType) {
            1 -> {
                val view = holder.itemView as OnlineUserItemView
                view.setUser(data.o as TxLiveUserBean)
            }
            else -> {
            }
        }
    }
}
