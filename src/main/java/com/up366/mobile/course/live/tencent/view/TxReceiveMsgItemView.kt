/*
 * Fills one received live-chat message into its inflated layout: the sender name, a role badge
 * picked from localCustomInt, the emoji-expanded text, an optional time label and an avatar loaded
 * by Glide from localCustomData. Each setChatMessage call rewrites all of these fields.
 */
package com.up366.mobile.course.live.tencent.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.tencent.imsdk.v2.V2TIMMessage
import com.up366.mobile.R
import com.up366.mobile.course.live.tencent.emoji.EmojiManager
import com.up366.mobile.course.live.tencent.utils.TxIMUtils
import com.up366.mobile.databinding.ItemTxChatReceiveMsgBinding

class TxReceiveMsgItemView : FrameLayout {
    constructor(context: Context) : this(context, null, 0)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        val inflater = LayoutInflater.from(context)
        itemBinding = DataBindingUtil.inflate(inflater, R.layout.item_tx_chat_receive_msg, this, true)
    }

    /**
     * Assigned in the three-argument constructor, which both shorter constructors delegate to, so
     * it is set before any call to setChatMessage.
     */
    private lateinit var itemBinding: ItemTxChatReceiveMsgBinding

    fun setChatMessage(
        message: V2TIMMessage,
        showTime: Boolean
    ) {
        itemBinding.tvUserName.text = message.nickName
        // message.localCustomInt is the sender's role: 1 teacher, 3 assistant, 4 parent; any other value hides the badge
        when(message.localCustomInt) {
            1 -> {
                itemBinding.tvUserRole.visibility = View.VISIBLE
                itemBinding.tvUserRole.text = "老师"
                itemBinding.tvUserRole.setTextColor(Color.parseColor("#FF5656"))
            }
            2 -> {
                itemBinding.tvUserRole.visibility = View.GONE
            }
            3 -> {
                itemBinding.tvUserRole.visibility = View.VISIBLE
                itemBinding.tvUserRole.text = "助教"
                itemBinding.tvUserRole.setTextColor(Color.parseColor("#20C9A0"))
            }
            4 -> {
                itemBinding.tvUserRole.visibility = View.VISIBLE
                itemBinding.tvUserRole.text = "家长"
                itemBinding.tvUserRole.setTextColor(Color.parseColor("#EF7C4C"))
            }
            else -> {
                itemBinding.tvUserRole.visibility = View.GONE
            }
        }
        itemBinding.stvMessage.text = EmojiManager.getSpannableByPattern(context, TxIMUtils.getChatData(message))
        if(showTime) {
            itemBinding.tvMessageTime.setVisibility(VISIBLE)
            // The timestamp is multiplied by 1000 before formatting, so a value of 5 is passed on
            // as 5000, which turns seconds into milliseconds.
            itemBinding.tvMessageTime.text = TxIMUtils.getLiveMessageTime(message.timestamp * 1000)
        } else {
            itemBinding.tvMessageTime.setVisibility(GONE)
        }
        // Placeholder and error use the same default head, so the avatar slot shows it while
        // loading and also if loading localCustomData fails.
        val options = RequestOptions()
            .placeholder(R.drawable.head_tx_live_online_user)
            .error(R.drawable.head_tx_live_online_user)
        Glide.with(context)
            .load(message.localCustomData)
            .apply(options)
            .into(itemBinding.ivUserHead)
    }
}
