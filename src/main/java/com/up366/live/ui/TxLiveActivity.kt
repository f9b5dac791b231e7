/*
 * Runs a full-screen live classroom screen that reads the live id and user from its intent, asks
 * the server for room, group and signature data, and then initializes the IM SDK with SDKListener.
 * When the IM connection succeeds, the listener logs in, loads group members, enters the real-time
 * room with TRTCCloudImplListener, and registers simpleMsgListener for group text. Remote stream
 * callbacks show or remove the teacher's video, and a remote user leaving ends the live view.
 * Sending and receiving share mChatList, which is capped at 1024 entries, and mHandler times the
 * auto-hide of the control layers. onDestroy cancels pending hides, leaves the room, removes the
 * message listener and uninitializes the kit.
 */
package com.up366.live.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMSDKListener
import com.tencent.imsdk.v2.V2TIMSimpleMsgListener
import com.tencent.imsdk.v2.V2TIMValueCallback
import com.tencent.trtc.TRTCCloudListener
import com.up366.common.callback.ICallbackResponse
import com.up366.common.http.Response
import com.up366.common.log.Logger
import com.up366.live.R
import com.up366.live.TXLiveKit
import com.up366.live.bean.ChatBean
import com.up366.live.bean.TxLiveInfo
import com.up366.live.bean.UserBean
import com.up366.live.databinding.ActivityTxLiveRoomBinding
import com.up366.live.manager.GroupManager
import com.up366.live.manager.HttpManager
import com.up366.live.manager.LiveRoomManager
import com.up366.live.manager.UserManager
import com.up366.live.utils.Constant
import java.lang.ref.WeakReference

class TxLiveActivity : TxLiveBaseActivity() {

    companion object {
        const val TAG = "TxLiveActivity"

        @JvmStatic
        fun startTxLiveActivity(context: Context, lcId: String, userId: String, userName: String) {
            val intent = Intent(context, TxLiveActivity::class.java)
            //直播间按整数读取直播ID
            intent.putExtra(Constant.LIVE_ID, lcId.toIntOrNull() ?: 0)
            intent.putExtra(Constant.USER_ID, userId)
            intent.putExtra(Constant.USER_NAME, userName)
            context.startActivity(intent)
        }
    }

    /**
     * lastX and lastY hold the touch position from ACTION_DOWN, and each ACTION_MOVE measures its
     * offset from that point.
     */
    private var lastX = 0
    private var lastY = 0
    private var lcId = 0
    private var mUserName = ""
    lateinit var mUserId: String
    private var localVideoStart = false
    /**
     * Starting at 0 makes the first back press always fall into the toast branch of onBackPressed.
     */
    private var mLastPressedBackTime = 0L
    /**
     * Assigned in getLiveInfo only after the server returns a non-empty roomId, groupId and
     * userSig; sendMessage, getGroupUserList, SDKListener and simpleMsgListener all read it.
     */
    lateinit var liveInfo: TxLiveInfo
    lateinit var roomManager: LiveRoomManager
    /**
     * Main-looper handler used only for the delayed hiding of control layers, so clearing all of
     * its callbacks cancels nothing else.
     */
    private val mHandler = Handler(Looper.getMainLooper())
    /**
     * Refilled in place by getGroupUserList; the user list adapter is given this same list
     * instance.
     */
    private val groupUsers = mutableListOf<UserBean>()
    private val currentOnlineUsers = mutableListOf<UserBean>()
    lateinit var binding: ActivityTxLiveRoomBinding
    /**
     * One list feeds the chat adapter for both sent and received messages; both paths drop the
     * oldest entry once the size passes 1024.
     */
    val mChatList = mutableListOf<ChatBean>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        // The binding must exist before initView and every later UI method reads it.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_tx_live_room)
        // Created before any SDK callback can arrive, since TRTCCloudImplListener and onDestroy
        // call into it.
        roomManager = LiveRoomManager(this)
        handleIntent()
        initView()
        // The progress indicator stays up until startRemoteView dismisses it when a remote stream
        // becomes available.
        showProgress("直播连接中...")
        getLiveInfo()
    }

    private fun handleIntent() {
        intent?.also {
            lcId = it.getIntExtra(Constant.LIVE_ID, 0)
            mUserId = it.getStringExtra(Constant.USER_ID) ?: ""
            mUserName = it.getStringExtra(Constant.USER_NAME) ?: ""
        }
        // A zero live id, either missing or unparsable, or an empty user id, is logged and the
        // activity is finished.
        if (lcId == 0 || TextUtils.isEmpty(mUserId)) {
            Logger.error("$TAG  handleIntent error lcId=$lcId userId=$mUserId userName=$mUserName")
            finish()
        }
        Logger.info("$TAG  handleIntent lcId=$lcId userId=$mUserId userName=$mUserName")
    }

    private fun initView() {
        binding.handBtn.visibility = View.GONE
        binding.speechClose.visibility = View.GONE
        //拖动小窗口位置
        binding.studentVideoContainer.setOnTouchListener { v, event ->
            handleStudentViewLocation(v, event)
            // Returning true consumes ACTION_DOWN, so the same view keeps receiving the
            // ACTION_MOVE events that drag it.
            true
        }
        //显示在线用户
        binding.userBtn.setOnClickListener {
            showUserListLayout()
        }
        //显示直播聊天
        binding.chatBtn.setOnClickListener {
            showChatLayout()
        }
        //点击直播间屏幕
        binding.defaultLayer.setOnClickListener {
            showControl()
        }
        // A tap on either the waiting layer or the video area toggles the controls the same way.
        binding.videoContent.setOnClickListener {
            showControl()
        }

        //发送聊天内容到房间
        binding.sendBtn.setOnClickListener {
            val inputText = binding.chatInputContent.text.toString()
            // The field is cleared before the send result is known, and an empty text is then
            // ignored inside sendMessage.
            binding.chatInputContent.setText("")
            sendMessage(inputText)
        }
        //返回键
        binding.backBtn.setOnClickListener {
            onBackPressed()
        }

        binding.speechSwitchCamera.setOnClickListener {
            roomManager.switchCamera()
        }
        //显示等待页
        binding.defaultLayer.visibility = View.VISIBLE
    }

    /**
     * 请求用户IM登陆信息
     */
    private fun getLiveInfo() {
        // Accepts the result only when the response is not an error, the result is non-null, and
        // roomId, groupId and userSig are all non-empty; each other case shows the exit dialog.
        HttpManager.enterRoomNotify(lcId, object : ICallbackResponse<TxLiveInfo> {
            override fun onResult(resp: Response, result: TxLiveInfo?) {
                if (resp.isError) {
                    errorExitActivity("直播课信息获取失败，请重新进入")
                } else if (result != null) {
                    if (TextUtils.isEmpty(result.roomId) || TextUtils.isEmpty(result.groupId) || TextUtils.isEmpty(
                            result.userSig
                        )
                    ) {
                        errorExitActivity("直播课信息获取失败，请重新进入")
                    } else {
                        // Skips initializing the SDK when the response arrives after the activity
                        // is already destroyed.
                        if (isDestroyed) {
                            return
                        }
                        liveInfo = result
                        // The rest of the startup continues in SDKListener.onConnectSuccess once
                        // the IM connection is made.
                        TXLiveKit.init(this@TxLiveActivity, SDKListener(this@TxLiveActivity))
                    }
                } else {
                    errorExitActivity("直播课信息获取失败，请重新进入")
                }
            }
        })
    }

    /**
     * 隐藏所有页面
     */
    private fun hideView() {
        binding.chatLayout.visibility = View.GONE
        binding.userLayout.visibility = View.GONE
        binding.speechLayout.visibility = View.GONE
    }

    /**
     * 延时隐藏全部控制层
     */
    private fun delayedHideControl(delayMillis: Long) {
        // Dropping every pending callback means only the latest delay takes effect; for example,
        // showControl schedules 20000 ms, a later showChatLayout passes 0, and the controls hide
        // at once.
        mHandler.removeCallbacksAndMessages(null)
        mHandler.postDelayed({
            binding.speechLayout.visibility = View.GONE
            binding.controlLayout.visibility = View.GONE
            binding.applySpeechLayout.visibility = View.GONE
        }, delayMillis)
    }

    /**
     * 显示直播间的控制UI,再次点击或超时后消失
     */
    private fun showControl() {
        //如果软件盘在显示,则隐藏
        if (Constant.isSoftShowing(this)) {
            binding.chatInputContent.clearFocus()
            //隐藏软键盘
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(binding.chatInputContent.windowToken, 0)
            // A tap while the keyboard is showing only closes the keyboard and leaves the controls
            // as they are.
            return
        } else {
            hideView()
        }
        // The control layer toggles: a visible layer hides together with its speech panels, and a
        // hidden one shows and auto-hides after 20 seconds.
        if (binding.controlLayout.visibility == View.VISIBLE) {
            binding.controlLayout.visibility = View.GONE
            binding.speechLayout.visibility = View.GONE
            binding.applySpeechLayout.visibility = View.GONE
        } else {
            binding.controlLayout.visibility = View.VISIBLE
            // The speech layer is shown only while localVideoStart is true.
            if (localVideoStart) {
                binding.speechLayout.visibility = View.VISIBLE
            }
            delayedHideControl(20000L)
        }
    }


    //处理画面位置拖动事件
    private fun handleStudentViewLocation(v: View, event: MotionEvent) {
        // Coordinates are relative to the dragged view, so the offset is how far the finger moved
        // from where it went down inside the view.
        val x = event.x.toInt()
        val y = event.y.toInt()
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                var mLeftMargin = v.layoutParams as FrameLayout.LayoutParams
                // Clearing gravity makes leftMargin and topMargin place the view absolutely inside
                // the FrameLayout.
                mLeftMargin.gravity = Gravity.NO_GRAVITY
                v.layoutParams = mLeftMargin
                lastX = x
                lastY = y
            }
            MotionEvent.ACTION_MOVE -> {
                var offsetX = x - lastX
                var offsetY = y - lastY
                val layoutParams = v.layoutParams as FrameLayout.LayoutParams
                layoutParams.gravity = Gravity.NO_GRAVITY
                // For example, with v.left 100 and the finger moved from x=30 to x=45, leftMargin
                // becomes 115; negative margins are clamped to 0, and the right and bottom edges
                // are not clamped.
                layoutParams.leftMargin = v.left + offsetX
                layoutParams.topMargin = v.top + offsetY
                if (layoutParams.leftMargin < 0) layoutParams.leftMargin = 0
                if (layoutParams.topMargin < 0) layoutParams.topMargin = 0
                v.layoutParams = layoutParams
            }
        }
    }

    /**
     * 显示直播聊天室页面
     */
    fun showChatLayout() {
        // Also serves as the refresh path, because new chat messages call this again while the
        // chat layer is visible.
        hideView()
        delayedHideControl(0)
        binding.chatLayout.visibility = View.VISIBLE
        // The adapter and its decoration are created only on the first call, so the divider is
        // added once.
        if (binding.chatListRecycler.adapter == null) {
            val recyclerAdapter = ChatListAdapter(this)
            binding.chatListRecycler.layoutManager = LinearLayoutManager(this)
            binding.chatListRecycler.minimumHeight = resources.displayMetrics.heightPixels
            binding.chatListRecycler.addItemDecoration(
                DividerItemDecoration(
                    this,
                    DividerItemDecoration.VERTICAL
                )
            )
            binding.chatListRecycler.adapter = recyclerAdapter
        }
        binding.chatListRecycler.adapter?.also {
            (it as ChatListAdapter).mChatList = mChatList
            binding.chatListRecycler.scrollToPosition(it.itemCount - 1)
        }
    }

    /**
     * 显示群成员列表
     */
    private fun showUserListLayout() {
        // With no members loaded yet, the method only shows a toast and starts a fetch, so the
        // user must tap again to see the list.
        if (groupUsers.isEmpty()) {
            showToast("暂未获取到用户数据")
            getGroupUserList()
            return
        }
        hideView()
        delayedHideControl(0)
        binding.userLayout.visibility = View.VISIBLE
        // The count shown is the size of the fetched group member list.
        binding.popTitleUser.text = "在线: ${groupUsers.size}人"
        if (binding.userListRecycler.adapter == null) {
            val recyclerAdapter = UserListAdapter()
            binding.userListRecycler.layoutManager = LinearLayoutManager(this)
            binding.userListRecycler.minimumHeight = resources.displayMetrics.heightPixels
            binding.userListRecycler.addItemDecoration(
                DividerItemDecoration(
                    this,
                    DividerItemDecoration.VERTICAL
                )
            )
            binding.userListRecycler.adapter = recyclerAdapter
        }
        binding.userListRecycler.adapter?.also {
            (it as UserListAdapter).mUserBeanList = groupUsers
        }
    }

    override fun onBackPressed() {
        // Exit needs two presses within 2000 ms: a press at 10000 stores that time and shows the
        // toast, and a second press at 11500 (a 1500 ms gap) exits.
        if (System.currentTimeMillis() - mLastPressedBackTime > 2000) {
            mLastPressedBackTime = System.currentTimeMillis()
            showToast("再按一次退出直播间")
            return
        }
        super.onBackPressed()
    }

    /**
     * Reaches the activity through a WeakReference, so each callback does nothing once the
     * activity has been collected.
     */
    inner class TRTCCloudImplListener(activity: TxLiveActivity) : TRTCCloudListener() {
        private val mContext = WeakReference(activity)

        override fun onUserVideoAvailable(userId: String, available: Boolean) {
            super.onUserVideoAvailable(userId, available)
            Logger.info("$TAG onUserVideoAvailable userId=$userId available=$available")
            val liveActivity = mContext.get()
            liveActivity?.also {
                if (available) {
                    // Main-stream and sub-stream availability both go to the same startRemoteView
                    // or stopRemoteView for that user.
                    it.startRemoteView(userId)
                } else {
                    it.roomManager.stopRemoteView(userId)
                }
            }
        }

        override fun onUserSubStreamAvailable(userId: String, available: Boolean) {
            super.onUserSubStreamAvailable(userId, available)
            Logger.info("$TAG onUserSubStreamAvailable userId=$userId available=$available")
            val liveActivity = mContext.get()
            liveActivity?.also {
                if (available) {
                    it.startRemoteView(userId)
                } else {
                    it.roomManager.stopRemoteView(userId)
                }
            }
        }

        override fun onEnterRoom(result: Long) {
            super.onEnterRoom(result)
            // The room SDK reports a positive elapsed time on success and a value of zero or below
            // on failure, which leads to the exit dialog.
            if (result <= 0) {
                mContext.get()?.errorExitActivity("直播课进入失败，请重新进入")
            }
        }

        override fun onRemoteUserEnterRoom(userId: String) {
            super.onRemoteUserEnterRoom(userId)
            Logger.info("$TAG TRTCCloudImplListener onRemoteUserEnterRoom userId=$userId")
        }

        override fun onRemoteUserLeaveRoom(userId: String?, reason: Int) {
            super.onRemoteUserLeaveRoom(userId, reason)
            Logger.info("$TAG TRTCCloudImplListener  onRemoteUserLeaveRoom userId=$userId")
            // Any remote user leaving, whatever the reason code, ends the live view.
            mContext.get()?.stopLive()
        }

        override fun onError(errCode: Int, errMsg: String?, extraInfo: Bundle?) {
            super.onError(errCode, errMsg, extraInfo)
            Logger.error("$TAG TRTCCloudImplListener onError code=$errCode msg=$errMsg")
            mContext.get()?.errorExitActivity("直播房间出错，请重新进入")
        }
    }


    private fun startRemoteView(remoteUserId: String) {
        //防止再次连接对话框存在情况
        dismissConfirmOrOkDialog()
        // Dismisses the progress shown in onCreate, swaps the waiting layer for the video, and
        // schedules the controls to hide after 20 seconds.
        dismissProgress()
        delayedHideControl(20000L)
        binding.defaultLayer.visibility = View.GONE
        binding.speechLayout.visibility = View.VISIBLE
        roomManager.startRemoteView(remoteUserId, binding.videoContent)
    }

    /**
     * Shows the waiting layer and a dialog that only dismisses itself, so the activity stays open
     * and a later stream can resume through startRemoteView.
     */
    private fun stopLive() {
        roomManager.stopLocalPreview()
        localVideoStart = false
        hideView()
        binding.defaultLayer.visibility = View.VISIBLE
        showConfirmDialog("确认", "老师已停止直播") {
            dismissConfirmOrOkDialog()
        }
        Logger.info("$TAG stopLive")
    }

    /**
     * The activity finishes only when the user confirms the dialog.
     */
    fun errorExitActivity(msg: String) {
        showConfirmDialog("退出", msg) {
            dismissConfirmOrOkDialog()
            finish()
        }
    }


    /**
     * 发送消息到群里
     */
    private fun sendMessage(text: String) {
        // Blank text is never sent, and nothing is added locally until the server reports success.
        if (!TextUtils.isEmpty(text)) {
            V2TIMManager.getInstance()
                .sendGroupTextMessage(text, liveInfo.groupId, 3,
                    object : V2TIMValueCallback<V2TIMMessage> {
                        override fun onSuccess(msg: V2TIMMessage?) {
                            //本地更新数据
                            val chatBean = ChatBean(mUserId, mUserName,
                                Constant.formatTime(System.currentTimeMillis()), text
                            )
                            // The local echo uses the current user's id and name with the time of
                            // the success callback.
                            mChatList.add(chatBean)
                            // When the 1025th message is added, the oldest one is removed, which
                            // keeps the list at 1024 entries.
                            if (mChatList.size > 1024) {
                                mChatList.removeFirst()
                            }
                            if (binding.chatLayout.visibility == View.VISIBLE) {   //刷新聊天页面
                                showChatLayout()
                            }
                        }

                        override fun onError(code: Int, msg: String?) {
                            Logger.error("$TAG sendMessage onError code=$code msg=$msg")
                        }
                    })
        }
    }

    /**
     * 获取用户群列表
     */
    fun getGroupUserList() {
        // On success the list is cleared and rebuilt, with each member's userID converted by
        // toInt; on failure the old contents stay and a toast is shown.
        GroupManager.getGroupUserList(liveInfo.groupId, object :
            V2TIMValueCallback<MutableList<V2TIMGroupMemberFullInfo>> {
            override fun onSuccess(fullInfos: MutableList<V2TIMGroupMemberFullInfo>) {
                groupUsers.clear()
                for (ms in fullInfos) {
                    groupUsers.add(
                        UserBean(ms.userID.toInt(), ms.nickName)
                    )
                }
            }

            override fun onError(code: Int, msg: String?) {
                Logger.error("$TAG getGroupUserList onError code=$code msg=$msg")
                showToast("获取群成员失败")
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pending hide callbacks are removed first, so none of them touches the views after
        // destruction.
        mHandler.removeCallbacksAndMessages(null)
        roomManager.stopLocalPreview()
        roomManager.exitRoom()
        V2TIMManager.getInstance().removeSimpleMsgListener(simpleMsgListener)
        TXLiveKit.unInit()
    }

    /**
     * Drives the login step: a successful connection logs in with mUserId and the server-issued
     * userSig, and each failure path shows the exit dialog.
     */
    inner class SDKListener(activity: TxLiveActivity) : V2TIMSDKListener() {
        val mContext = WeakReference(activity)
        override fun onConnectSuccess() {
            super.onConnectSuccess()
            Logger.info("$TAG SdkListener onConnectSuccess")
            UserManager.login(mUserId, liveInfo.userSig, object : V2TIMCallback {
                override fun onSuccess() {
                    Logger.info("$TAG login onSuccess")
                    mContext.get()?.also {
                        // After login, members are fetched, the room is entered with a new
                        // TRTCCloudImplListener, and chat listening starts, in that order.
                        it.getGroupUserList()
                        //登录成功连接直播间
                        it.roomManager.enterRoom(mUserId, liveInfo.roomId, liveInfo.userSig,
                            TRTCCloudImplListener(it))
                        //监听消息
                        V2TIMManager.getInstance().removeSimpleMsgListener(it.simpleMsgListener)
                        V2TIMManager.getInstance().addSimpleMsgListener(it.simpleMsgListener)
                    }
                }

                override fun onError(code: Int, msg: String?) {
                    Logger.error("$TAG IM login error code=$code msg=$msg")
                    mContext.get()?.errorExitActivity("登录失败请重新进入")
                }

            })
        }

        override fun onConnectFailed(code: Int, error: String?) {
            super.onConnectFailed(code, error)
            Logger.error("$TAG SdkListener onConnectFailed")
            mContext.get()?.errorExitActivity("直播无法连接,请重新进入")
        }

        override fun onKickedOffline() {
            super.onKickedOffline()
            Logger.error("$TAG  SdkListener onKickedOffline")
            mContext.get()?.errorExitActivity("检测到您的账号在异地登录...")
        }

    }

    /**
     * 收到群成员聊天信息
     */
    val simpleMsgListener = object : V2TIMSimpleMsgListener() {
        //文本消息
        override fun onRecvGroupTextMessage(
            msgID: String?,
            groupID: String?,
            sender: V2TIMGroupMemberInfo?,
            content: String?
        ) {
            super.onRecvGroupTextMessage(msgID, groupID, sender, content)
            Logger.info("$TAG onRecvGroupTextMessage sendUserId= ${sender?.userID} msg=$content")
            if (content != null && TextUtils.equals(groupID, liveInfo.groupId)) {
                val chatbean = ChatBean(sender!!.userID, sender.nickName,
                    Constant.formatTime(System.currentTimeMillis()), content
                )
                mChatList.add(chatbean)
                if (mChatList.size > 1024) {
                    mChatList.removeFirst()
                }
                if (binding.chatLayout.visibility == View.VISIBLE) {
                    showChatLayout()
                }
            }
        }

        // Custom group messages are passed to the base implementation and not recorded in the chat
        // list.
        override fun onRecvGroupCustomMessage(
            msgID: String?,
            groupID: String?,
            sender: V2TIMGroupMemberInfo?,
            customData: ByteArray?
        ) {
            super.onRecvGroupCustomMessage(msgID, groupID, sender, customData)
        }
    }
}
