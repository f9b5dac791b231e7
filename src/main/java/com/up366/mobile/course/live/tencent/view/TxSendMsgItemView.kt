/*
 * Fills one sent live-chat message into its own layout the same way as the received item, but
 * without a role badge: the name, emoji-expanded text, an optional time label and a Glide avatar.
 */
package com.up366.mobile.course.live.tencent.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.tencent.imsdk.v2.V2TIMMessage
import com.up366.mobile.R
import com.up366.mobile.course.live.tencent.emoji.EmojiManager
import com.up366.mobile.course.live.tencent.utils.TxIMUtils
import com.up366.mobile.databinding.ItemTxSendMsgBinding

class TxSendMsgItemView : FrameLayout {
    constructor(context: Context) : this(context, null, 0)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        val inflater = LayoutInflater.from(context)
        itemBinding = DataBindingUtil.inflate(inflater, R.layout.item_tx_send_msg, this, true)
    }
    /**
     * Set in the three-argument constructor, which both other constructors reach, before
     * setChatMessage can run.
     */
    private lateinit var itemBinding: ItemTxSendMsgBinding

    fun setChatMessage(
        message: V2TIMMessage,
        showTime: Boolean
    ) {
        itemBinding.tvUserName.text = message.nickName
        itemBinding.stvMessage.text = EmojiManager.getSpannableByPattern(context, TxIMUtils.getChatData(message))
        // Visibility is set in both branches, so hiding the time undoes an earlier call that
        // showed it.
        if(showTime) {
            itemBinding.tvMessageTime.setVisibility(VISIBLE)
            // Multiplying by 1000 turns a seconds timestamp into milliseconds, so 5 becomes 5000.
            itemBinding.tvMessageTime.text = TxIMUtils.getLiveMessageTime(message.timestamp * 1000)
        } else {
            itemBinding.tvMessageTime.setVisibility(GONE)
        }
        // One default head drawable serves as both the placeholder and the error image for the
        // avatar.
        val options = RequestOptions()
            .placeholder(R.drawable.head_tx_live_online_user)
            .error(R.drawable.head_tx_live_online_user)
        Glide.with(context)
            .load(message.localCustomData)
            .apply(options)
            .into(itemBinding.ivUserHead)
    }
}
