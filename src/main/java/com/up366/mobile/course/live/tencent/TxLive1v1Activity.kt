package com.up366.mobile.course.live.tencent

import android.animation.Animator
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.tencent.imsdk.v2.V2TIMCallback
import com.up366.common.EventBusUtilsUp
import com.up366.common.NetworkUtilsUp
import com.up366.mobile.R
import com.up366.mobile.common.base.BaseActivity
import com.up366.mobile.common.dialog.AppDialog
import com.up366.mobile.common.dialog.LoadingDialog
import com.up366.mobile.common.logic.Auth
import com.up366.mobile.common.utils.ToastPopupUtil
import com.up366.mobile.common.views.QMUITabIndicatorV2
import com.up366.mobile.course.live.tencent.utils.TxLiveConstant
import com.up366.mobile.course.live.tencent.utils.TxLiveConstant.LIVE_ID
import com.up366.mobile.course.live.tencent.utils.TxLiveConstant.LIVE_NAME
import com.up366.mobile.course.live.tencent.view.LiveUserVideoView
import com.up366.mobile.course.live.tencent.view.TxLiveStateView
import com.up366.mobile.databinding.Activity1v1LiveTencentBinding
import com.up366.qmui.util.QMUIDisplayHelper
import com.up366.qmui.widget.tab.QMUIBasicTabSegment

class TxLive1v1Activity : BaseActivity() {
    private lateinit var binding : Activity1v1LiveTencentBinding
    private lateinit var viewModel : TxLive1v1ViewModel
    private var lcId = 0
    private val logTag = "TxLive1v1Activity"

    /**
     * Bound to the main looper because both messages touch views. Everything queued here is
     * dropped in onDestroy.
     */
    private val mHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                HANDLER_WHAT_HIDE_TITLE -> {
                    TxLIveUIHelper.titleShowOrHide(binding.flRoot,binding.flLiveTitle)
                }
                HANDLER_WHAT_TOAST_WAIT -> {
                    ToastPopupUtil.show("当前网络不太好，请尝试跟换网络继续观看")
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before setContentView below, because Android rejects window features requested
        // after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        viewModel = ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory(application)).get(TxLive1v1ViewModel::class.java)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_1v1_live_tencent)
        // Needs the inflated binding, and must set lcId before getLiveInfo(lcId) runs on the next
        // lines.
        handleIntent()
        initView()
        initDataObserver()
        viewModel.getLiveInfo(lcId)
        // Shows a slow-network toast after 15 s unless it is cancelled first. initSuccess or error
        // code -1 cancels it, and onDestroy clears it.
        mHandler.sendEmptyMessageDelayed(HANDLER_WHAT_TOAST_WAIT, 15 * 1000)
    }

    private fun initView() {
        binding.liveState.setLiveState(TxLiveStateView.LIVE_STATE_INFO_LOADING)
        binding.liveState.callback = {
            binding.liveState.visibility = View.VISIBLE
            binding.liveState.setLiveState(TxLiveStateView.LIVE_STATE_INFO_LOADING)
            viewModel.getLiveInfo(lcId)
        }
        binding.flLiveMain.setOnClickListener {
            // Clears any pending auto-hide first, so an older timer cannot hide a title that was
            // just toggled back on. A new 10 s hide is armed only when the title toggle returns
            // true and the live has STARTED.
            mHandler.removeMessages(HANDLER_WHAT_HIDE_TITLE)
            if (TxLIveUIHelper.titleShowOrHide(binding.flRoot,binding.flLiveTitle)) {
                if (viewModel.liveState.value == LiveState.STARTED) {
                    mHandler.sendEmptyMessageDelayed(HANDLER_WHAT_HIDE_TITLE, 10 * 1000)
                }
            }
        }
        binding.ibChatUserClose.setOnClickListener {
            TxLIveUIHelper.chatUsersShowOrHide(binding.flRoot, binding.rlChatUsers)
        }
        binding.btOpenChat.setOnClickListener {
            viewModel.readMessage()
            //打开后默认选择聊天tab
            binding.tabSegment.selectTab(0)
            TxLIveUIHelper.chatUsersShowOrHide(binding.flRoot, binding.rlChatUsers)
        }
        binding.btOpenUsers.setOnClickListener {
            //打开后默认选择成员tab
            binding.tabSegment.selectTab(1)
            TxLIveUIHelper.chatUsersShowOrHide(binding.flRoot, binding.rlChatUsers)
        }
        binding.ibBack.setOnClickListener {
            finishDialog()
        }
        binding.studentVideo.setVideoState(LiveUserVideoView.VIDEO_STATE_LOADING)
        binding.studentVideo.setMicStateListener {
            viewModel.muteLocalAudio(!it,true)
        }
        binding.teacherVideo.setVideoState(LiveUserVideoView.VIDEO_STATE_TEACHER_NO_ENTER)
        // Posted so clMinVideo is already measured. The panel is that width plus 50 dp, and an
        // equal negative end margin parks it off screen. For example, 300 px plus 150 px (50 dp at
        // density 3) gives a width of 450 and a margin of -450.
        binding.clMinVideo.post {
            val chatUserWidth = binding.clMinVideo.width + QMUIDisplayHelper.dpToPx(50)
            val layoutParams = binding.rlChatUsers.layoutParams as FrameLayout.LayoutParams
            layoutParams.width = chatUserWidth
            layoutParams.marginEnd = -chatUserWidth
            binding.rlChatUsers.layoutParams = layoutParams
            // Tabs are added here, after layout, so their order 0 = chat and 1 = members holds
            // before selectTab(1) in btOpenUsers relies on it.
            initChatUsersTab()
        }
        binding.studentVideo.setChangeCameraListener {
            viewModel.changeLocalCamera()
        }
        binding.lavStudentPraise.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator?) {

            }

            override fun onAnimationEnd(animation: Animator?) {
                binding.llStudentPraise.visibility = View.GONE
            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationRepeat(animation: Animator?) {
            }
        })
    }

    private fun initChatUsersTab() {
        val tabBuilder = binding.tabSegment.tabBuilder()
            .setNormalColor(Color.parseColor("#7D7D8F"))
            .setSelectColor(Color.parseColor("#C2C2D3"))
            .setTextSize(QMUIDisplayHelper.sp2px(this, 14), QMUIDisplayHelper.sp2px(this, 14))
            .setGravity(Gravity.CENTER)
            .setTypeface(
                Typeface.create(Typeface.DEFAULT, Typeface.NORMAL),
                Typeface.create(Typeface.DEFAULT, Typeface.NORMAL)
            )
        // Tab index follows the order of addTab: 0 is "讨论" and 1 is "成员". onTabSelected and both
        // open buttons depend on this order.
        binding.tabSegment.addTab(tabBuilder.setText("讨论").build(this))
        binding.tabSegment.addTab(tabBuilder.setText("成员").build(this))
        val qmuiTabIndicator = QMUITabIndicatorV2()
        qmuiTabIndicator
            .setmIndicatorHeight(QMUIDisplayHelper.dp2px(this, 12))
            .setmIndicatorWidth(QMUIDisplayHelper.dp2px(this, 24))
            .setmIndicatorTop(false)
            .setmIsIndicatorWidthFollowContent(false)
            .setmFixedColorAttr(-0x00000001)
            .setmShouldReGetFixedColor(false)
        binding.tabSegment.setIndicator(qmuiTabIndicator)
        binding.tabSegment.addOnTabSelectedListener(object : QMUIBasicTabSegment.OnTabSelectedListener{
            override fun onTabSelected(index: Int) {
                // Choosing the chat tab also marks messages as read, so the unread badge does not
                // count messages already on screen.
                if (index == 0) {
                   viewModel.readMessage()
                   showFragment(R.id.fl_chat_or_users,TxLiveChatFragment::class.java)
                }
                else {
                    showFragment(R.id.fl_chat_or_users,TxLiveOnlineUsersFragment::class.java)
                }
            }

            override fun onTabUnselected(index: Int) {
            }

            override fun onTabReselected(index: Int) {
            }

            override fun onDoubleTap(index: Int) {
            }

        })
        binding.tabSegment.selectTab(0)
    }

    private fun handleIntent() {
        intent?.run {
            // A missing id falls back to 0, and a missing name shows as an empty title.
            lcId = getIntExtra(LIVE_ID,0)
            binding.tvLiveName.text = getStringExtra(LIVE_NAME)?:""
            binding.studentVideo.setOnlineState(true, 2, Auth.getRealName())
        }
    }

    private fun initDataObserver() {
        initTeacherStateObserve()
        initStudentStateObserve()
        viewModel.initSuccess.observe(this) {
            mHandler.removeMessages(HANDLER_WHAT_TOAST_WAIT)
        }
        viewModel.onlineUsersLiveData.observe(this) {
            //视频中  只展示一个老师
            it.find { it.role == 1 }?.let {
                binding.teacherVideo.setOnlineState(true, 1, it.realname)
            }
            if (it.find { it.role == 1 } == null) {
                //老师不在线 此时需要更改页面展示
                binding.teacherVideo.setOnlineState(false, 1, "")
            }
        }
        viewModel.msgUnReadLiveData.observe(this) {
            // An empty unread list resets the badge to "0" and hides it.
            if (it.isEmpty()) {
                //没有未读数据则隐藏未读消息气泡
                binding.tvMsgUnreadNumber.text = "0"
                binding.tvMsgUnreadNumber.visibility = View.GONE
                return@observe
            }
            //当前聊天面板展示
            if (TxLIveUIHelper.chatUiShow(binding.rlChatUsers, binding.tabSegment)) {
                //清除
                viewModel.readMessage()
            } else {
                //未展示则显示未读消息数
                binding.tvMsgUnreadNumber.visibility = View.VISIBLE
                // The badge is capped. 42 unread shows "42" and 150 shows "99+".
                if (it.size > 99) {
                    binding.tvMsgUnreadNumber.text = "99+"
                } else {
                    binding.tvMsgUnreadNumber.text = it.size.toString()
                }
            }
        }
        viewModel.liveState.observe(this) {
            changeViewByLiveState(it)
        }
        viewModel.liveStartTime.observe(this) {
            binding.tvNoStartTips.visibility = View.GONE
            binding.chronTime.visibility = View.VISIBLE
            // Chronometer.base uses the SystemClock.elapsedRealtime timebase, so liveStartTime
            // must be given in that timebase.
            binding.chronTime.base = it
            binding.chronTime.start()
        }
        viewModel.errorMsg.observe(this) {
            TxLiveConstant.logAndReport("$logTag error code=${it.code} msg=${it.msg}","live_1v1_error")
            when(it.code) {
                -11 -> {
                    binding.studentVideo.setVideoState(LiveUserVideoView.VIDEO_STATE_CAMERA_ERROR)
                    //设置麦克风为关闭状态
                    binding.studentVideo.setMicState(1)
                }
                -4 -> {
                    // Leaves the room without waiting for a callback, posts the error to the bus,
                    // then closes at once.
                    viewModel.exitRoom(null)
                    EventBusUtilsUp.post(it)
                    finish()
                }
                -1 -> {
                    // The wait toast is cancelled because the retry state is now on screen. Both
                    // videos are marked -1 only when the device has no connection.
                    mHandler.removeMessages(HANDLER_WHAT_TOAST_WAIT)
                    binding.liveState.visibility = View.VISIBLE
                    binding.liveState.setLiveState(TxLiveStateView.LIVE_STATE_NET_ERROR)
                    if (!NetworkUtilsUp.isConnected()) {
                        binding.teacherVideo.setVideoState(LiveUserVideoView.VIDEO_STATE_NET_ERROR)
                        binding.studentVideo.setVideoState(LiveUserVideoView.VIDEO_STATE_NET_ERROR)
                    }
                }
                else -> {
                    ToastPopupUtil.showError(this, it.msg)
                }
            }
        }
    }



    private fun initStudentStateObserve() {
        viewModel.studentVideoState.observe(this) {
            TxLiveConstant.logAndReport("$logTag user video state change state=${it}","live_1v1_trtc_state_change")
            when(it) {
                VideoState.AVAILABLE -> {
                    binding.studentVideo.setVideoState(LiveUserVideoView.VIDEO_STATE_LOADING)
                    // The local preview starts only once the student stream reports AVAILABLE,
                    // drawing into the student view.
                    viewModel.startLocalVideo(binding.studentVideo.getVideoView())
                }
                VideoState.UNAVAILABLE -> {
                    binding.studentVideo.setVideoState(LiveUserVideoView.VIDEO_STATE_CLOSE_BY_TEACHER)
                }
                VideoState.FIRST_FRAME_OK -> {
                    binding.studentVideo.setVideoState(LiveUserVideoView.VIDEO_STATE_START)
                }
                else -> {
                }
            }
        }
        viewModel.studentAudioState.observe(this) {
            TxLiveConstant.logAndReport("$logTag user audio state change state=${it}","live_1v1_trtc_state_change")
            if (it){
                binding.studentVideo.setMicState(2)
            }else{
                binding.studentVideo.setMicState(1)
            }
        }
        viewModel.studentPraise.observe(this) {
            binding.llStudentPraise.visibility = View.VISIBLE
            // Values 0, 1 and 2 each load one praise animation. Any other value replays whatever
            // animation was loaded last. The praise layout is hidden again in onAnimationEnd.
            when(it) {
                0 -> {
                    binding.lavStudentPraise.setAnimation("live_teacher_praise_oil.zip")

                }
                1 -> {
                    binding.lavStudentPraise.setAnimation("live_teacher_praise_great.zip")
                }
                2 -> {
                    binding.lavStudentPraise.setAnimation("live_teacher_praise_advance.zip")
                }
            }
            binding.lavStudentPraise.playAnimation()
        }
    }

    private fun initTeacherStateObserve() {
        viewModel.teacherImState.observe(this) {
            TxLiveConstant.logAndReport("$logTag teacher im state change state=${it}","live_1v1_trtc_state_change")
            binding.liveState.visibility = View.VISIBLE
            binding.liveState.setLiveState(if (it) TxLiveStateView.LIVE_STATE_TEACHER_PREPARING else TxLiveStateView.LIVE_STATE_TEACHER_COMING)
            binding.teacherVideo.setVideoState(if (it) LiveUserVideoView.VIDEO_STATE_TEACHER_PREPARING else LiveUserVideoView.VIDEO_STATE_TEACHER_NO_ENTER)
        }
        viewModel.teacherSubStreamState.observe(this) {
            TxLiveConstant.logAndReport("$logTag teacher sub video state change state=${it}","live_1v1_trtc_state_change")
            when(it) {
                VideoState.FIRST_FRAME_OK -> {
                    binding.liveState.visibility = View.GONE
                }
                VideoState.AVAILABLE -> {
                    // Re-arms the title auto-hide. Removing it first keeps only one pending hide.
                    mHandler.removeMessages(HANDLER_WHAT_HIDE_TITLE)
                    mHandler.sendEmptyMessageDelayed(HANDLER_WHAT_HIDE_TITLE,10* 1000)
                    binding.liveState.visibility = View.VISIBLE
                    binding.liveState.setLiveState(TxLiveStateView.LIVE_STATE_INFO_LOADING)
                    // The teacher's sub stream is attached only when it reports AVAILABLE. The
                    // loading state stays until FIRST_FRAME_OK hides it.
                    viewModel.startRemoteSubStream(binding.teacherSubStream)
                }
                VideoState.LOADING -> { //辅流在加载中
                    binding.liveState.visibility = View.VISIBLE
                    binding.liveState.setLiveState(TxLiveStateView.LIVE_STATE_INFO_LOADING)
                }
                else -> {
                }
            }
        }
        viewModel.teacherAudioState.observe(this) {
            TxLiveConstant.logAndReport("$logTag teacher audio state change state=${it}","live_1v1_trtc_state_change")
            when(it) {
                VideoState.AVAILABLE -> {
                    binding.teacherVideo.setMicState(2)
                }
                VideoState.UNAVAILABLE -> {
                    binding.teacherVideo.setMicState(1)
                }
                else -> {
                }
            }
        }
        viewModel.teacherVideoState.observe(this) {
            TxLiveConstant.logAndReport("$logTag teacher video state change state=${it}","live_1v1_trtc_state_change")
            when(it) {
                VideoState.AVAILABLE -> {
                    binding.teacherVideo.setVideoState(LiveUserVideoView.VIDEO_STATE_LOADING)
                    viewModel.startRemoteVideo(binding.teacherVideo.getVideoView())
                }
                VideoState.UNAVAILABLE -> {
                    binding.teacherVideo.setVideoState(LiveUserVideoView.VIDEO_STATE_CAMERA_NO_OPENED)
                }
                VideoState.FIRST_FRAME_OK -> {
                    binding.teacherVideo.setVideoState(LiveUserVideoView.VIDEO_STATE_START)
                }
                else -> {
                }
            }
        }
    }

    private fun changeViewByLiveState(it: LiveState) {
        TxLiveConstant.logAndReport("$logTag live state change state=${it}","live_1v1_state")
        binding.liveState.visibility = View.VISIBLE
        when(it){
            LiveState.STARTED-> {
                // Starts the 10 s title auto-hide when the live begins.
                mHandler.sendEmptyMessageDelayed(HANDLER_WHAT_HIDE_TITLE,10* 1000)
                binding.ivTitleLiveStart.visibility = View.VISIBLE
                binding.liveState.setLiveState(TxLiveStateView.LIVE_STATE_INFO_LOADING)
                binding.teacherVideo.setVideoState(LiveUserVideoView.VIDEO_STATE_CAMERA_NO_OPENED)
            }
            LiveState.PAUSE-> {
                binding.teacherVideo.setVideoState(LiveUserVideoView.VIDEO_STATE_PAUSE)
                binding.liveState.setLiveState(TxLiveStateView.LIVE_STATE_TEACHER_SUB_PAUSE)
            }
            LiveState.FINISHED ->{
                binding.ivTitleLiveStart.visibility = View.GONE
                binding.tvNoStartTips.visibility = View.VISIBLE
                binding.tvNoStartTips.text = "已结束"
                binding.chronTime.stop()
                binding.chronTime.visibility = View.GONE
                binding.liveState.setLiveState(TxLiveStateView.LIVE_STATE_FINISH)
                binding.teacherVideo.setVideoState(LiveUserVideoView.VIDEO_STATE_OVER)

            }
            else -> {
            }
        }
    }

    /**
     * Back goes through the same exit path as the back button. The inner return false leaves the
     * method before super is reached, so the key never finishes the activity directly.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishDialog()
            return false
        } else {
            super.onKeyDown(keyCode, event)
        }
    }
    private fun finishDialog() {
        TxLiveConstant.logAndReport("$logTag user exit 1v1  live finish=${viewModel.liveState.value != LiveState.FINISHED}","live_1v1_exit")
        // A null liveState also counts as not finished, so the confirm dialog appears before any
        // state arrives.
        if (viewModel.liveState.value != LiveState.FINISHED) {
            AppDialog.create(this, R.style.AppDialogTheme_Black)
                .title("温馨小提示", Color.parseColor("#C2C2D3"), 18)
                .message("课程还未结束，确定要退出吗？", Color.parseColor("#7D7D8F"), 14)
                .left("确定", View.OnClickListener {
                    releaseResource()
                })
                .right("取消", View.OnClickListener {

                }).show()
        } else {
            releaseResource()
        }
    }

    private fun releaseResource() {
        // Not cancelable, so the user cannot close it while the room is being left.
        val dialog = LoadingDialog(this).setText("资源释放中...")
        dialog.setCancelable(false)
        dialog.show()
        viewModel.exitRoom(object : V2TIMCallback {
            override fun onSuccess() {
                // finish runs only after exitRoom reports success, 1.5 s later. If the activity is
                // destroyed first, onDestroy drops this runnable.
                mHandler.postDelayed({
                    dialog.dismiss()
                    finish()
                },1500)
            }

            override fun onError(code: Int, desc: String?) {
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        TxLiveConstant.logAndReport("$logTag onDestroy live 1v1","live_1v1_exit")
        // Clears both message kinds and posted runnables, so none of them touch the binding after
        // destroy.
        mHandler.removeCallbacksAndMessages(null)
    }
    companion object {
        const val TAG = "TxLive1V1Activity"
        /**
         * Distinct message codes for mHandler, also used with removeMessages to cancel one kind
         * without the other.
         */
        const val HANDLER_WHAT_HIDE_TITLE = 100
        const val HANDLER_WHAT_TOAST_WAIT = 101
        @JvmStatic
        fun startTxLive1V1Activity(context: Context, lcId: Int, lcName: String) {
            val intent = Intent(context, TxLive1v1Activity::class.java)
            intent.putExtra(LIVE_ID,lcId)
            intent.putExtra(LIVE_NAME,lcName)
            context.startActivity(intent)
        }
    }
}
