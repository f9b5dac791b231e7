/*
 * Shows one participant's live video tile, made of a Tencent cloud video view with overlays for
 * microphone state, the user's name, camera switching and status tips, all inflated from one
 * data-binding layout in the constructor. Callers pass plain integer codes. setMicState picks a
 * microphone icon and stores a tag that the listener from setMicStateListener reads on each click.
 * setVideoState maps the VIDEO_STATE_ constants to a tip panel through normalHeadTips, and
 * setOnlineState labels the user by role. Mic clicks do nothing until setMicState has run, because
 * the listener ignores clicks while the tag is still null.
 */
package com.up366.mobile.course.live.tencent.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.airbnb.lottie.LottieAnimationView
import com.tencent.rtmp.ui.TXCloudVideoView
import androidx.databinding.DataBindingUtil
import com.up366.mobile.R
import com.up366.mobile.databinding.ViewTxLiveUserVideoBinding
import android.widget.FrameLayout

open class LiveUserVideoView : FrameLayout {

    /**
     * Assigned in the three-argument constructor, which the two shorter constructors delegate to;
     * attachToRoot true makes the inflated layout a child of this frame.
     */
    private lateinit var liveUserVideoBinding: ViewTxLiveUserVideoBinding

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        liveUserVideoBinding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.view_tx_live_user_video,
            this,
            true
        )
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context) : this(context, null)

    /**
     * Codes 0 and 1 both store tag 0 and differ only in their icon, so the click listener cannot
     * tell them apart; any other code changes neither the tag nor the icon.
     */
    fun setMicState(state: Int) {
        when (state) {
            0 -> {
                liveUserVideoBinding.ivMicState.tag = 0
                liveUserVideoBinding.ivMicState.setImageResource(R.drawable.mic_state_default)
            }
            1 -> {
                liveUserVideoBinding.ivMicState.tag = 0
                liveUserVideoBinding.ivMicState.setImageResource(R.drawable.mic_state_disable)
            }
            2 -> {
                liveUserVideoBinding.ivMicState.tag = 2
                liveUserVideoBinding.ivMicState.setImageResource(R.drawable.mic_state_ok)
            }
        }
    }

    fun setChangeCameraListener(listener: OnClickListener) {
        liveUserVideoBinding.ibChangeCamera.setOnClickListener(listener)
    }

    /**
     * The callback gets the opposite of the stored state: tag 2 reports false and any other tag
     * reports true, so after setMicState(2) a click yields false, and after setMicState(0) or
     * setMicState(1) it yields true.
     */
    fun setMicStateListener(callback: (open: Boolean) -> Unit) {
        liveUserVideoBinding.ivMicState.setOnClickListener {
            if (liveUserVideoBinding.ivMicState.tag != null) {
                if (liveUserVideoBinding.ivMicState.tag as Int == 2)
                    callback(false)
                else
                    callback(true)
            }
        }
    }

    /**
     * Exposes the inner video view from the binding, so rendering can target it directly instead
     * of this frame.
     */
    fun getVideoView(): TXCloudVideoView {
        return liveUserVideoBinding.txVideoView
    }

    /**
     * Codes with no branch, such as 7, leave the current overlay unchanged; VIDEO_STATE_START is
     * the only branch that hides the tip panel, which lets the video show through.
     */
    fun setVideoState(state: Int) {
        when (state) {
            VIDEO_STATE_TEACHER_NO_ENTER -> {
                normalHeadTips(true, "未进入课堂")
            }
            VIDEO_STATE_TEACHER_PREPARING -> {
                normalHeadTips(true, "正在准备中")
            }
            VIDEO_STATE_CAMERA_NO_OPENED -> {
                normalHeadTips(true, "摄像头未开启")
            }
            VIDEO_STATE_LOADING -> {
                loadingTips()
            }
            VIDEO_STATE_START -> {
                liveUserVideoBinding.llErrorTips.visibility = View.GONE
                liveUserVideoBinding.loadingTip.visibility = View.GONE
            }
            VIDEO_STATE_NET_ERROR -> {
                normalHeadTips(false, "网络中断")
            }
            VIDEO_STATE_CAMERA_ERROR -> {
                normalHeadTips(false, "未检测到摄像头或驱动")
            }
            VIDEO_STATE_CLOSE_BY_TEACHER -> {
                normalHeadTips(true, "摄像头被老师关闭")
            }
            VIDEO_STATE_PAUSE -> {
                normalHeadTips(true, "稍事休息")
            }
            VIDEO_STATE_OVER -> {
                normalHeadTips(false, "课程已结束")
            }
        }
    }

    /**
     * Shows the tip panel with the given text and always hides the loading animation; haveHead
     * decides whether the head image appears with the text.
     */
    private fun normalHeadTips(haveHead: Boolean, tips: String) {
        liveUserVideoBinding.llErrorTips.visibility = View.VISIBLE
        liveUserVideoBinding.loadingTip.visibility = View.GONE
        if (haveHead)
            liveUserVideoBinding.ivErrorHead.visibility = View.VISIBLE
        else
            liveUserVideoBinding.ivErrorHead.visibility = View.GONE

        liveUserVideoBinding.tvErrorTips.text = tips
    }

    private fun loadingTips() {
        // This call must come before the next line, because normalHeadTips hides loadingTip; in
        // the reverse order the animation would end up hidden.
        normalHeadTips(false, "加载中")
        liveUserVideoBinding.loadingTip.visibility = View.VISIBLE
    }

    /**
     * 用户在线状态和用户名
     */
    fun setOnlineState(online: Boolean, role: Int, name: String) {
        // For role 1, online sets the checked state and the prefix appears only while online, so
        // online with name X shows 老师:X and offline shows just X. Role 2 ignores online, removes
        // the compound drawables and shows the camera switch button. Any other role changes
        // nothing.
        when (role) {
            1 -> {
                //老师
                liveUserVideoBinding.rbUserName.isChecked = online
                liveUserVideoBinding.rbUserName.text = "${if (online) "老师:" else ""}$name"
            }
            2 -> {
                //学生
                liveUserVideoBinding.rbUserName.setCompoundDrawables(null, null, null, null)
                liveUserVideoBinding.rbUserName.text = "学生:$name"
                liveUserVideoBinding.ibChangeCamera.visibility = View.VISIBLE
            }
        }
    }

    /**
     * setVideoState matches these codes by value; 7 to 9 have no constant. The same small numbers
     * mean different states among the LIVE_STATE_ codes in TxLiveStateView, so the two sets must
     * not be mixed.
     */
    companion object {
        const val VIDEO_STATE_TEACHER_NO_ENTER = 0 //未进入课堂
        const val VIDEO_STATE_TEACHER_PREPARING = 1 //准备中
        const val VIDEO_STATE_CAMERA_NO_OPENED = 2//摄像头未准备好
        const val VIDEO_STATE_LOADING = 3//加载中
        const val VIDEO_STATE_START = 4 //开始直播
        const val VIDEO_STATE_CLOSE_BY_TEACHER = 5 //老师关闭
        const val VIDEO_STATE_PAUSE = 6//休息
        const val VIDEO_STATE_OVER = 10//结束

        const val VIDEO_STATE_NET_ERROR = -1 //网络出错
        const val VIDEO_STATE_CAMERA_ERROR = -2 //摄像头错误
    }

}
