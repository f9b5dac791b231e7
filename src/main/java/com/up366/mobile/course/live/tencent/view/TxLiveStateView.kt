/*
 * Overlays a live session with at most one status panel at a time. setLiveState first hides the
 * network-error, tip, finished and loading panels, then shows the one that matches the LIVE_STATE_
 * code. The network-error branch also wires two buttons: one opens the help page and the other
 * invokes the callback property.
 */
package com.up366.mobile.course.live.tencent.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.airbnb.lottie.LottieAnimationView
import androidx.databinding.DataBindingUtil
import com.up366.mobile.R
import com.up366.mobile.commonui.LookHelpActivity
import com.up366.mobile.databinding.ViewTxLiveStateBinding
import android.widget.FrameLayout

/**
 * 直播异常状态显示
 */
class TxLiveStateView : FrameLayout {

    /**
     * Invoked by the try-again button in the network-error panel; while it is null, that button
     * does nothing.
     */
    var callback: (() -> Unit)? = null
    private lateinit var txLiveStateBinding: ViewTxLiveStateBinding

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        txLiveStateBinding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.view_tx_live_state,
            this,
            true
        )
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context) : this(context, null)

    /**
     * 设置直播状态,不同的状态会显示不同的给用户的提示
     */
    fun setLiveState(state: Int) {
        // Clearing every panel first means at most one panel is visible after each call; a code
        // with no branch leaves all of them hidden.
        txLiveStateBinding.esvNetError.visibility = View.GONE
        txLiveStateBinding.llLiveState.visibility = View.GONE
        txLiveStateBinding.llLiveStateOver.visibility = View.GONE
        txLiveStateBinding.loadingTip.visibility = View.GONE
        when (state) {
            LIVE_STATE_NET_ERROR -> {
                //网络错误显示
                setNetErrorState()
            }
            LIVE_STATE_INFO_LOADING -> {
                //信息加载中
                txLiveStateBinding.loadingTip.visibility = View.VISIBLE
            }
            LIVE_STATE_TEACHER_COMING -> {
                txLiveStateBinding.llLiveState.visibility = View.VISIBLE
                txLiveStateBinding.tvTipsMessage.text = "老师正在快马加鞭的赶来…"
            }

            LIVE_STATE_TEACHER_PREPARING -> {
                txLiveStateBinding.llLiveState.visibility = View.VISIBLE
                txLiveStateBinding.tvTipsMessage.text = "老师正在准备中…"
            }
            LIVE_STATE_TEACHER_SUB_PAUSE -> {
                txLiveStateBinding.llLiveState.visibility = View.VISIBLE
                txLiveStateBinding.tvTipsMessage.text = "稍事休息,马上回来！"
            }
            LIVE_STATE_FINISH -> {
                txLiveStateBinding.llLiveStateOver.visibility = View.VISIBLE
            }

        }
    }

    /**
     * 网络异常书显示
     */
    private fun setNetErrorState() {
        // takes over this view's own visibility
        txLiveStateBinding.esvNetError.visibility = visibility
        // Each network-error call sets both listeners again, and each new listener replaces the
        // previous one, so repeated calls do not stack handlers.
        txLiveStateBinding.btLookHelp.setOnClickListener {
            LookHelpActivity.openPage(context)
        }
        txLiveStateBinding.btTryAgain.setOnClickListener {
            callback?.invoke()
        }
    }


    /**
     * LIVE_STATE_INFO_LOADING and the small positive codes reuse numbers that are also
     * VIDEO_STATE_ codes in LiveUserVideoView, with different meanings; for example, 1 here means
     * the teacher is on the way, while there it means preparing.
     */
    companion object {
        const val LIVE_STATE_NET_ERROR = -1

        const val LIVE_STATE_INFO_LOADING = 0
        const val LIVE_STATE_TEACHER_COMING = 0x01
        const val LIVE_STATE_TEACHER_PREPARING = 0x02
        const val LIVE_STATE_TEACHER_SUB_PAUSE = 0x03
        const val LIVE_STATE_FINISH = 0x04
    }

}
