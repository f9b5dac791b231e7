/*
 * Shows chat messages in a RecyclerView, one row per ChatBean, with sender name, time, message
 * text and an avatar chosen from the sender's user id. The whole list is swapped through
 * mChatList, whose setter redraws every row. Rows are inflated from chat_list_item and filled in
 * onBindViewHolder, which looks up their views by id each time.
 */
package com.up366.live.ui

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.up366.live.R
import com.up366.live.bean.ChatBean
import com.up366.live.utils.LiveEmotionUtil

/**
 * The context is kept only for converting message text in onBindViewHolder; inflation uses the
 * parent's context.
 */
class ChatListAdapter(val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>(){

    /**
     * Assigning a new list refreshes all rows, but adding to or removing from the current list in
     * place sends no notification, so such a change needs its own notify call.
     */
    var mChatList:MutableList<ChatBean> = mutableListOf()
    set(value) {
        field = value
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        // With a null parent, the layout_width and layout_height set on the row's root are not
        // applied to the row.
        val itemLayout = LayoutInflater.from(parent.context).inflate(R.layout.chat_list_item,null)

        // This plain anonymous holder carries only itemView, so each bind looks the views up
        // again.
        val viewHolder = object :RecyclerView.ViewHolder(itemLayout){}

        return viewHolder
    }

    override fun getItemCount(): Int {
      return mChatList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemLayout = holder.itemView
        itemLayout.findViewById<TextView>(R.id.user_chat_name).text = mChatList[position].userName
        itemLayout.findViewById<TextView>(R.id.user_chat_time).text = mChatList[position].chatTime
        // The TextView gets whatever handlerMsg returns for the content and context, not the raw
        // chatContent.
        itemLayout.findViewById<TextView>(R.id.user_chat_content).text = LiveEmotionUtil.handlerMsg(mChatList[position].chatContent,context)
        val userId = mChatList[position].userId
        // An empty user id gets the default avatar, head10, as a freshly inflated row shows.
        if(!TextUtils.isEmpty(userId)) {
            // avatar is chosen by the last character of the user id
            val lastStr = userId.substring(userId.lastIndex, userId.length)
            // Example: user id "u1023" ends in "3" and shows head3, while a trailing "0" or a
            // non-digit shows head10. Every branch sets an image, so a recycled row never keeps
            // its previous user's avatar.
            when(lastStr) {
                "0" -> {
                    itemLayout.findViewById<ImageView>(R.id.user_chat_head).setImageResource(R.drawable.head10)
                }
                "1" -> {
                    itemLayout.findViewById<ImageView>(R.id.user_chat_head).setImageResource(R.drawable.head1)
                }
                "2" -> {
                    itemLayout.findViewById<ImageView>(R.id.user_chat_head).setImageResource(R.drawable.head2)
                }
                "3" -> {
                    itemLayout.findViewById<ImageView>(R.id.user_chat_head).setImageResource(R.drawable.head3)
                }
                "4" -> {
                    itemLayout.findViewById<ImageView>(R.id.user_chat_head).setImageResource(R.drawable.head4)
                }
                "5" -> {
                    itemLayout.findViewById<ImageView>(R.id.user_chat_head).setImageResource(R.drawable.head5)
                }
                "6" -> {
                    itemLayout.findViewById<ImageView>(R.id.user_chat_head).setImageResource(R.drawable.head6)
                }
                "7" -> {
                    itemLayout.findViewById<ImageView>(R.id.user_chat_head).setImageResource(R.drawable.head7)
                }
                "8" -> {
                    itemLayout.findViewById<ImageView>(R.id.user_chat_head).setImageResource(R.drawable.head8)
                }
                "9" -> {
                    itemLayout.findViewById<ImageView>(R.id.user_chat_head).setImageResource(R.drawable.head9)
                }
                else -> {
                    itemLayout.findViewById<ImageView>(R.id.user_chat_head).setImageResource(R.drawable.head10)
                }
            }
        } else {
            itemLayout.findViewById<ImageView>(R.id.user_chat_head).setImageResource(R.drawable.head10)
        }
    }
}
