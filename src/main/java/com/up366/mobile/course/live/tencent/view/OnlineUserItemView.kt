/*
 * Renders one row of the online-user list. The constructor inflates the data-binding layout, and
 * setUser fills in the name, a role label and the avatar from a TxLiveUserBean. Glide loads the
 * avatar asynchronously, so the image can appear after setUser returns.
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
import com.up366.mobile.R
import com.up366.mobile.course.live.tencent.TxLiveUserBean
import com.up366.mobile.databinding.ItemTxLiveOnlineUserBinding

/**
 * 在线用户的item
 */
class OnlineUserItemView : FrameLayout {

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        onlineUserItemBinding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.item_tx_live_online_user,
            this,
            true
        )
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context) : this(context, null)

    /**
     * Assigned in the three-argument constructor, which the other two delegate to; as a lateinit
     * with no initializer, its place below the constructors does not affect when it is set.
     */
    private lateinit var onlineUserItemBinding: ItemTxLiveOnlineUserBinding

    /**
     * Role 2 hides the role label. Roles 1, 3 and 4 show it and set its text and
     * colour, and any other role leaves the label as it was.
     */
    fun setUser(userBean: TxLiveUserBean) {
        // The name is overwritten on every call, while the role label depends on the branch below.
        onlineUserItemBinding.tvUserName.text = userBean.realname
        when (userBean.role) {
            1 -> {
                //老师
                onlineUserItemBinding.tvUserRole.visibility = View.VISIBLE
                onlineUserItemBinding.tvUserRole.text = "老师"
                onlineUserItemBinding.tvUserRole.setTextColor(Color.parseColor("#FF5656"))
            }
            3 -> {
                //助教
                onlineUserItemBinding.tvUserRole.visibility = View.VISIBLE
                onlineUserItemBinding.tvUserRole.text = "助教"
                onlineUserItemBinding.tvUserRole.setTextColor(Color.parseColor("#20C9A0"))
            }
            2 -> {
                //学生
                onlineUserItemBinding.tvUserRole.visibility = View.GONE
            }
            4 -> {
                //家长
                onlineUserItemBinding.tvUserRole.visibility = View.VISIBLE
                onlineUserItemBinding.tvUserRole.text = "家长"
                onlineUserItemBinding.tvUserRole.setTextColor(Color.parseColor("#EF7C4C"))
            }

        }
        //头像
        val requestOptions =
            RequestOptions()
                .placeholder(R.drawable.head_tx_live_online_user)
                .error(R.drawable.head_tx_live_online_user)
        // One drawable serves as the placeholder while loading and as the error image if headPhoto
        // fails to load. Glide.with(context) ties the request to this view's context, and loading
        // into ivUserHead replaces any earlier request for that image view.
        Glide.with(context)
            .load(userBean.headPhoto)
            .apply(requestOptions)
            .into(onlineUserItemBinding.ivUserHead)
    }
}
