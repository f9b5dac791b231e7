package com.up366.mobile.course.live.tencent.view

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import com.up366.mobile.R
import com.up366.mobile.databinding.ItemLiveHistoryMessageErrorViewBinding

/**
 * The row at the top of the chat when older messages failed to load; pulling down loads them again.
 */
class ChatHistoryMsgError(context: Context) : FrameLayout(context) {
    init {
        DataBindingUtil.inflate<ItemLiveHistoryMessageErrorViewBinding>(LayoutInflater.from(context),
            R.layout.item_live_history_message_error_view, this, true)
    }
}
