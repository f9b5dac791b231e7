/*
 * Lists users in a RecyclerView, each with a name tagged by role and an avatar chosen from the
 * uid. The list is either replaced through mUserBeanList, whose setter refreshes every row, or
 * extended with addDatas. Rows come from user_list_item and are filled in onBindViewHolder.
 */
package com.up366.live.ui

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.up366.live.R
import com.up366.live.bean.UserBean

class UserListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>(){

    /**
     * Replacing the list refreshes all rows. Because addDatas appends to whatever list was
     * assigned here, it also changes the caller's list object.
     */
    var mUserBeanList :MutableList<UserBean> = arrayListOf()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    fun addDatas(userBeans:List<UserBean>) {
        mUserBeanList.addAll(userBeans)
        // The whole list is redrawn even though only new items were appended at the end.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        // With a null parent, the root's layout_width and layout_height are not applied.
        val itemLayout = LayoutInflater.from(parent.context).inflate(R.layout.user_list_item,null)

        val viewHolder = object : RecyclerView.ViewHolder(itemLayout) {

        }

        return viewHolder
    }

    override fun getItemCount(): Int {
       return mUserBeanList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemLayout = holder.itemView
        val userBean = mUserBeanList[position]
        var name = userBean.userName
        // Role 1 appends "|主讲" and role 3 appends "|助教", while other roles show the bare name.
        // Example: userName "Tom" with role 3 shows "Tom|助教".
        if(userBean.role == 1) {
            name += "|主讲"
        }
        if(userBean.role == 3) {
            name += "|助教"
        }
        itemLayout.findViewById<TextView>(R.id.user_list_name).text = name

        // The template turns uid into text, so uid 1024 ends in "4" and shows head4, while a
        // trailing "0" or a non-digit shows head10.
        val userId = "${mUserBeanList[position].uid}"
        if(!TextUtils.isEmpty(userId)) {
            // avatar is chosen by the last digit of the user id
            val lastStr = userId.substring(userId.lastIndex,userId.length)
            when(lastStr){
                "0" -> {
                    itemLayout.findViewById<ImageView>(R.id.user_list_head).setImageResource(R.drawable.head10)
                }
                "1" -> {
                    itemLayout.findViewById<ImageView>(R.id.user_list_head).setImageResource(R.drawable.head1)
                }
                "2" -> {
                    itemLayout.findViewById<ImageView>(R.id.user_list_head).setImageResource(R.drawable.head2)
                }
                "3" -> {
                    itemLayout.findViewById<ImageView>(R.id.user_list_head).setImageResource(R.drawable.head3)
                }
                "4" -> {
                    itemLayout.findViewById<ImageView>(R.id.user_list_head).setImageResource(R.drawable.head4)
                }
                "5" -> {
                    itemLayout.findViewById<ImageView>(R.id.user_list_head).setImageResource(R.drawable.head5)
                }
                "6" -> {
                    itemLayout.findViewById<ImageView>(R.id.user_list_head).setImageResource(R.drawable.head6)
                }
                "7" -> {
                    itemLayout.findViewById<ImageView>(R.id.user_list_head).setImageResource(R.drawable.head7)
                }
                "8" -> {
                    itemLayout.findViewById<ImageView>(R.id.user_list_head).setImageResource(R.drawable.head8)
                }
                "9" -> {
                    itemLayout.findViewById<ImageView>(R.id.user_list_head).setImageResource(R.drawable.head9)
                }
                else -> {
                    itemLayout.findViewById<ImageView>(R.id.user_list_head).setImageResource(R.drawable.head10)
                }
            }
        }
    }
}
