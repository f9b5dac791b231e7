/*
 * Runs a one-to-one live class screen. The launch intent supplies the live id and user identity.
 * The room info call supplies room, group and signature values. Those start the IM SDK, whose
 * connect callback logs in, loads group members and only then enters the video room and registers
 * the group message listener. Video callbacks show the teacher's sub-stream full screen and the
 * local camera in a draggable window. groupUsers (roles from member custom data),
 * currentOnlineUsers and mChatList are shared by the listeners and the panels, and liveInfo must
 * be set before any group call reads it.
 */
package com.up366.live.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Rect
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
import com.up366.common.NetworkUtilsUp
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

class TxLive1V1Activity : TxLiveBaseActivity() {

    /**
     * Set in handleIntent and used as the IM login id, the video room user id and the sender id of
     * locally echoed chat messages.
     */
    private lateinit var mUserId: String
    private var mUserName = ""
    /**
     * Live id taken from the intent; a value of 0 makes handleIntent finish the activity.
     */
    private var lcId = 0
    /**
     * True while the teacher stream and local preview are shown; showControl uses it to decide
     * whether the speech controls appear along with the control bar.
     */
    private var localVideoStart = false
    /**
     * Main-thread handler that holds only the delayed control-hiding runnables, so
     * removeCallbacksAndMessages(null) cancels every pending hide.
     */
    private val mHandler = Handler(Looper.getMainLooper())
    lateinit var binding: ActivityTxLiveRoomBinding
    /**
     * Time of the last back press that showed the exit hint, used for the 2000 ms double-press
     * exit.
     */
    private var mLastPressedBackTime = 0L
    /**
     * Assigned only after enterRoomNotify returns non-empty roomId, groupId and userSig; group
     * member loading, message filtering and sending all read it.
     */
    private lateinit var liveInfo: TxLiveInfo
    /**
     * Members whose custom info carries member_role, rebuilt from scratch on every member fetch;
     * role 1 is what isTeacher looks for.
     */
    private val groupUsers: MutableList<UserBean> = mutableListOf()
    /**
     * Backs the user panel and its count; starts with the local user as role 2, gains known
     * members at the front as they enter, and loses the first role-1 entry in stopLive.
     */
    private val currentOnlineUsers: MutableList<UserBean> = mutableListOf()
    lateinit var roomManager: LiveRoomManager
    /**
     * Shared by incoming and sent messages and handed to ChatListAdapter by reference, kept at
     * most 1024 entries by dropping the oldest.
     */
    private val mChatList = mutableListOf<ChatBean>()
    /**
     * Touch position inside the dragged view recorded on ACTION_DOWN, used as the origin for move
     * offsets.
     */
    private var lastX = 0
    private var lastY = 0

    companion object {
        const val TAG = "TxLive1V1Activity"

        @JvmStatic
        fun startTxLive1V1Activity(
            context: Context,
            lcId: Int,
            userId: String,
            userName: String
        ) {
            // Passes the live id, user id and user name under the keys that handleIntent reads
            // back.
            val intent = Intent(context, TxLive1V1Activity::class.java)
            intent.putExtra(Constant.LIVE_ID, lcId)
            intent.putExtra(Constant.USER_ID, userId)
            intent.putExtra(Constant.USER_NAME, userName)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Window features and flags are set before setContentView, since a title feature request
        // is rejected once content exists.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_tx_live_room)
        // The room manager exists before any SDK callback can need it, because getLiveInfo starts
        // the asynchronous chain right after.
        roomManager = LiveRoomManager(this)
        handleIntent()
        initView()

        // The progress dialog stays up until onEnterRoom reports success or the teacher's stream
        // starts.
        showProgress("直播连接中...")
        getLiveInfo()

    }

    private fun handleIntent() {
        intent?.let {
            lcId = it.getIntExtra(Constant.LIVE_ID, 0)
            mUserId = it.getStringExtra(Constant.USER_ID).orEmpty()
            mUserName = it.getStringExtra(Constant.USER_NAME).orEmpty()
            // The local user is listed only when the id parses as an integer, e.g. "1024" becomes
            // UserBean(1024, name, 2) while "u1" adds nobody.
            mUserId.toIntOrNull()?.let { uid -> currentOnlineUsers.add(UserBean(uid, mUserName, 2)) }
        }
        // A zero live id or an empty user id ends the activity.
        if (lcId == 0 || TextUtils.isEmpty(mUserId)) {
            Logger.error("TxLive1V1Activity  handleIntent error lcId=$lcId userId=$mUserId userName=$mUserName")
            finish()
        }
        Logger.info("TxLive1V1Activity  handleIntent lcId=$lcId userId=$mUserId userName=$mUserName")
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initView() {
        binding.handBtn.visibility = View.GONE
        binding.speechClose.visibility = View.GONE
        // Returning true consumes every touch on the student window so that all move events reach
        // the drag handler.
        binding.studentVideoContainer.setOnTouchListener { v, event ->
            handleStudentViewLocation(v, event)
            true
        }
        binding.userBtn.setOnClickListener {
            showUserListLayout()
        }
        binding.chatBtn.setOnClickListener {
            showChatLayout()
        }
        // Taps on either the placeholder layer or the video toggle the control bar.
        binding.defaultLayer.setOnClickListener {
            showControl()
        }
        binding.videoContent.setOnClickListener {
            showControl()
        }
        binding.sendBtn.setOnClickListener {
            val msg = binding.chatInputContent.text.toString()
            // The input is cleared before sending; sendMessage drops empty text, so pressing send
            // on an empty box does nothing.
            binding.chatInputContent.setText("")
            sendMessage(msg)
        }
        binding.backBtn.setOnClickListener {
            onBackPressed()
        }
        binding.speechSwitchCamera.setOnClickListener {
            roomManager.switchCamera()
        }
        binding.defaultLayer.visibility = View.VISIBLE
    }

    private fun getLiveInfo() {
        // First async step: room info for the live id, whose success continues through
        // TXLiveKit.init and SDKListener.
        HttpManager.enterRoomNotify(lcId, object : ICallbackResponse<TxLiveInfo> {
            override fun onResult(resp: Response?, data: TxLiveInfo?) {
                if (resp?.isError == true) {
                    showToast("直播课信息获取失败，请重新进入")
                    return
                }
                data?.let {
                    // All three of roomId, groupId and userSig are required; if any is empty, a
                    // toast is shown and the chain stops with the progress dialog still visible.
                    if (TextUtils.isEmpty(it.roomId) || TextUtils.isEmpty(it.groupId) || TextUtils.isEmpty(
                            it.userSig
                        )
                    ) {
                        showToast("直播课信息获取失败，请重新进入")
                        return
                    }
                    // The response can arrive after the activity is gone; stopping here avoids
                    // starting the SDK for a destroyed screen.
                    if (isDestroyed) {
                        return
                    }
                    liveInfo = it
                    // The SDK connection result arrives in SDKListener.onConnectSuccess, which
                    // continues with login.
                    TXLiveKit.init(this@TxLive1V1Activity, SDKListener(this@TxLive1V1Activity))
                } ?: run {
                    showToast("直播课信息获取失败，请重新进入")
                }
            }

        })
    }

    /**
     * Hides the chat, user and speech panels but leaves the control bar untouched.
     */
    private fun hideView() {
        binding.chatLayout.visibility = View.GONE
        binding.userLayout.visibility = View.GONE
        binding.speechLayout.visibility = View.GONE
    }

    private fun delayedHideControl(delayMillis: Long) {
        // Cancels any earlier scheduled hide so only the latest delay applies; a delay of 0 hides
        // the controls on the next loop pass.
        mHandler.removeCallbacksAndMessages(null)
        mHandler.postDelayed({
            binding.speechLayout.visibility = View.GONE
            binding.controlLayout.visibility = View.GONE
            binding.applySpeechLayout.visibility = View.GONE
        }, delayMillis)
    }

    private fun showControl() {
        // While the keyboard is up, a tap only closes it and does not toggle the controls.
        if (Constant.isSoftShowing(this)) {
            binding.chatInputContent.clearFocus()
            val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(binding.chatInputContent.windowToken, 0)
        } else {
            hideView()
            // Toggles the control bar; showing it also schedules an automatic hide after 20
            // seconds.
            if (binding.controlLayout.visibility == View.VISIBLE) {
                binding.controlLayout.visibility = View.GONE
                binding.speechLayout.visibility = View.GONE
                binding.applySpeechLayout.visibility = View.GONE
            } else {
                binding.controlLayout.visibility = View.VISIBLE
                if (localVideoStart) {
                    binding.speechLayout.visibility = View.VISIBLE
                }
                delayedHideControl(20000)
            }
        }
    }


    /**
     * Drags the student window by margins. Event coordinates are relative to the view, so the
     * offset is measured against the ACTION_DOWN point. Example: left 100, down at x=30, move at
     * x=50 gives dx=20 and leftMargin 120, which puts the finger back at x=30 inside the view.
     */
    private fun handleStudentViewLocation(v: View, event: MotionEvent) {
        val x = event.x.toInt()
        val y = event.y.toInt()
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                val layoutParams = v.layoutParams as FrameLayout.LayoutParams
                // Gravity is cleared so the margins alone position the view inside the
                // FrameLayout.
                layoutParams.gravity = Gravity.NO_GRAVITY
                v.layoutParams = layoutParams
                lastX = x
                lastY = y
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = x - lastX
                val dy = y - lastY
                val layoutParams = v.layoutParams as FrameLayout.LayoutParams
                layoutParams.gravity = Gravity.NO_GRAVITY
                layoutParams.leftMargin = v.left + dx
                layoutParams.topMargin = v.top + dy
                // Margins are clamped to the visible frame: with frame width 1080 and view width
                // 300, a computed leftMargin of 900 becomes 780, and negative margins become 0.
                if (layoutParams.leftMargin < 0) {
                    layoutParams.leftMargin = 0
                }
                if (layoutParams.topMargin < 0) {
                    layoutParams.topMargin = 0
                }
                // Reuses activityRect on each move instead of allocating a new Rect.
                window.decorView.getWindowVisibleDisplayFrame(activityRect)
                if (layoutParams.leftMargin + v.width > activityRect.width()) {
                    layoutParams.leftMargin = activityRect.width() - v.width
                }
                if (layoutParams.topMargin + v.height > activityRect.height()) {
                    layoutParams.topMargin = activityRect.height() - v.height
                }
                v.layoutParams = layoutParams
            }
        }
    }

    /**
     * Scratch rectangle filled by getWindowVisibleDisplayFrame during drags.
     */
    private val activityRect = Rect()

    /**
     * 显示聊天列表
     */
    private fun showChatLayout() {
        // The adapter is built once; each later call only rebinds the list and scrolls. Message
        // callbacks call this again to refresh the panel when it is visible.
        hideView()
        delayedHideControl(0)
        binding.chatLayout.visibility = View.VISIBLE
        if (binding.chatListRecycler.adapter == null) {
            val adapter = ChatListAdapter(this)
            binding.chatListRecycler.layoutManager = LinearLayoutManager(this)
            // The list is given at least the screen height as its minimum height.
            binding.chatListRecycler.minimumHeight = resources.displayMetrics.heightPixels
            binding.chatListRecycler.addItemDecoration(
                DividerItemDecoration(
                    this, DividerItemDecoration.VERTICAL
                )
            )
            binding.chatListRecycler.adapter = adapter
        }
        binding.chatListRecycler.adapter?.let {
            (it as ChatListAdapter).mChatList = mChatList
            // Scrolls to the newest message only when there is more than one.
            if (mChatList.size > 1) {
                binding.chatListRecycler.smoothScrollToPosition(mChatList.size - 1)
            }
        }

    }

    /**
     * 显示用户列表
     */
    private fun showUserListLayout() {
        // Members are fetched only when none are loaded and liveInfo exists; the fetch is
        // asynchronous, so the panel shown now uses the current lists.
        if (groupUsers.isEmpty() && ::liveInfo.isInitialized) {
            getGroupUserList()
        }
        hideView()
        delayedHideControl(0)
        binding.userLayout.visibility = View.VISIBLE
        // The count comes from currentOnlineUsers, not from all group members.
        binding.popTitleUser.text = "在线: ${currentOnlineUsers.size}人"
        if (binding.userListRecycler.adapter == null) {
            val adapter = UserListAdapter()
            binding.userListRecycler.layoutManager = LinearLayoutManager(this)
            binding.userListRecycler.minimumHeight = resources.displayMetrics.heightPixels
            binding.userListRecycler.addItemDecoration(
                DividerItemDecoration(
                    this, DividerItemDecoration.VERTICAL
                )
            )
            binding.userListRecycler.adapter = adapter
        }
        binding.userListRecycler.adapter?.let {
            (it as UserListAdapter).mUserBeanList = currentOnlineUsers
            binding.userListRecycler.scrollToPosition(it.itemCount - 1)
        }

    }

    override fun onBackPressed() {
        // First press, or any press more than 2000 ms after the last hint, records the time and
        // shows a hint. A press within the window releases room, listener and SDK and closes the
        // screen 2 seconds later. Example: presses at 0 and 1500 ms exit, while a press at 2500 ms
        // shows the hint again.
        if (System.currentTimeMillis() - mLastPressedBackTime > 2000) {
            mLastPressedBackTime = System.currentTimeMillis()
            showToast("再按一次退出直播间")
        } else {
            mHandler.removeCallbacksAndMessages(null)
            roomManager.exitRoom()
            V2TIMManager.getInstance().removeSimpleMsgListener(simpleMsgListener)
            TXLiveKit.unInit()
            showProgress("资源释放中...")
            Handler(Looper.getMainLooper()).postDelayed({
                finish()
            }, 2000)
        }
    }

    private fun startRemoteView(remoteUserId: String) {
        // Only a role-1 member gets rendered; an unknown id triggers a member refresh and then
        // this method runs again with the new list.
        if (isTeacher(remoteUserId)) {
            this.dismissConfirmOrOkDialog()
            this.dismissProgress()
            delayedHideControl(20000)
            binding.defaultLayer.visibility = View.GONE
            binding.speechLayout.visibility = View.VISIBLE
            // The teacher's sub-stream fills the main video area and the local camera goes into
            // the draggable student window.
            roomManager.startRemoteSubStreamView(remoteUserId, binding.videoContent);
            roomManager.startLocalPreview(true, binding.studentVideoContainer)
            localVideoStart = true

        } else {
            getGroupUserList(callback = {
                startRemoteView(remoteUserId)
            })
        }
    }

    private fun stopRemoteView(remoteUserId: String) {
        // Undoes startRemoteView: the placeholder layer comes back and both the remote sub-stream
        // and the local preview stop.
        this@TxLive1V1Activity.dismissConfirmOrOkDialog()
        this@TxLive1V1Activity.dismissProgress()
        binding.defaultLayer.visibility = View.VISIBLE
        binding.speechLayout.visibility = View.GONE
        roomManager.stopRemoteSubStreamView(remoteUserId)
        roomManager.stopLocalPreview()
        localVideoStart = false
    }

    /**
     * Registered only after the video room is entered. It keeps text from the current group and
     * skips the administrator sender.
     */
    private val simpleMsgListener = object : V2TIMSimpleMsgListener() {
        override fun onRecvGroupTextMessage(
            msgID: String?,
            groupID: String?,
            sender: V2TIMGroupMemberInfo?,
            text: String?
        ) {
            super.onRecvGroupTextMessage(msgID, groupID, sender, text)
            Logger.info("TxLive1V1Activity onRecvGroupTextMessage sendUserId= ${sender?.userID} msg=${text}")
            if (TextUtils.equals(groupID, liveInfo.groupId)) {
                val msgFormat = text.orEmpty()
                val userId = sender?.userID.orEmpty()
                if (!TextUtils.equals(userId, "administrator")) {
                    val userName = sender?.nickName.orEmpty()
                    val chatBean = ChatBean(
                        userId,
                        userName,
                        Constant.formatTime(System.currentTimeMillis()),
                        msgFormat
                    )
                    mChatList.add(chatBean)
                    // Adding the 1025th message drops the oldest, so the list stays at 1024.
                    if (mChatList.size > 1024) {
                        mChatList.removeFirst()
                    }
                    // The panel is refreshed only while open; otherwise the new messages appear
                    // the next time it opens.
                    if (binding.chatLayout.visibility == View.VISIBLE) {
                        showChatLayout()
                    }
                }
            }

        }
    }

    /**
     * Runs on any remote leave: it restores the placeholder and removes the first role-1 user from
     * the online list, leaving the video views to stopRemoteView.
     */
    private fun stopLive() {
        Logger.info("TxLive1V1Activity stopLive")
        hideView()
        binding.defaultLayer.visibility = View.VISIBLE
        val user = currentOnlineUsers.firstOrNull {
            it.role == 1
        }
        if (user != null) {
            currentOnlineUsers.remove(user)
        }
    }

    private fun isTeacher(remoteUserId: String): Boolean {
        // Compares against the uid text of role-1 members from the last fetch; with no members
        // loaded the result is false.
        for (item in groupUsers.filter { it.role == 1 }) {
            if (TextUtils.equals(remoteUserId, item.uid.toString())) {
                return true
            }
        }
        return false
    }

    private fun sendMessage(msg: String) {
        if (!TextUtils.isEmpty(msg)) {
            // Sent to the group in liveInfo with priority argument 3. The local copy is appended
            // only on success, so failed sends never show and are only logged.
            V2TIMManager.getInstance()
                .sendGroupTextMessage(
                    msg,
                    liveInfo.groupId,
                    3,
                    object : V2TIMValueCallback<V2TIMMessage> {
                        override fun onSuccess(message: V2TIMMessage?) {
                            val chatBean = ChatBean(
                                mUserId,
                                mUserName,
                                Constant.formatTime(System.currentTimeMillis()),
                                msg
                            )
                            mChatList.add(chatBean)
                            if (mChatList.size > 1024) {
                                mChatList.removeFirst()
                            }
                            if (binding.chatLayout.visibility == View.VISIBLE) {
                                showChatLayout()
                            }
                        }

                        override fun onError(error: Int, msg: String?) {
                            Logger.error("TxLive1V1Activity sendMessage onError code=$error msg=$msg")
                        }

                    })
        }
    }

    /**
     * The enterRoom flag is set only by the IM login success path. The callback runs after both
     * success and error, so the callers that retry always get control back.
     */
    private fun getGroupUserList(enterRoom: Boolean = false, callback: (() -> Unit)? = null) {
        GroupManager.getGroupUserList(
            liveInfo.groupId,
            object :
                V2TIMValueCallback<MutableList<V2TIMGroupMemberFullInfo>> {
                override fun onSuccess(fullInfos: MutableList<V2TIMGroupMemberFullInfo>?) {
                    groupUsers.clear()
                    fullInfos?.forEach {
                        // member_role is read as text and parsed to an int; members without it are
                        // left out, and userID must parse as an integer.
                        val role = it.customInfo["member_role"]
                        if (role != null) {
                            val userBean =
                                UserBean(it.userID.toInt(), it.nickName, role.decodeToString().toInt())
                            groupUsers.add(userBean)
                        }
                    }
                    if (enterRoom) {
                        // Room entry waits for the member list so that the video callbacks can
                        // tell the teacher apart immediately.
                        roomManager.enterRoom(
                            mUserId,
                            liveInfo.roomId,
                            liveInfo.userSig,
                            TRTCCloudImplListener(this@TxLive1V1Activity)
                        )
                        // Removing the listener before adding it keeps it registered once, even if
                        // this path runs again.
                        V2TIMManager.getInstance().removeSimpleMsgListener(simpleMsgListener)
                        V2TIMManager.getInstance().addSimpleMsgListener(simpleMsgListener)

                    }
                    callback?.invoke()
                }

                override fun onError(code: Int, msg: String?) {
                    Logger.error("TxLive1V1Activity getGroupUserList onError code=$code msg=$msg")
                    showToast("获取群成员失败")
                    callback?.invoke()
                }
            })
    }

    /**
     * Releases the same resources as the confirmed back press: pending hides, room, message
     * listener and SDK.
     */
    override fun onDestroy() {
        super.onDestroy()
        mHandler.removeCallbacksAndMessages(null)
        roomManager.exitRoom()
        V2TIMManager.getInstance().removeSimpleMsgListener(simpleMsgListener)
        TXLiveKit.unInit()
    }


    /**
     * IM connection listener passed to TXLiveKit.init. It reaches the activity through a weak
     * reference for UI calls.
     */
    inner class SDKListener(activity: TxLive1V1Activity) : V2TIMSDKListener() {

        val mContext: WeakReference<TxLive1V1Activity> =
            WeakReference<TxLive1V1Activity>(activity)

        override fun onConnectSuccess() {
            super.onConnectSuccess()
            Logger.info("TxLive1V1Activity SdkListener onConnectSuccess")
            mContext.get()?.dismissConfirmOrOkDialog()
            // Logs in with the intent user id and the room signature; success loads members with
            // enterRoom=true, which enters the video room.
            UserManager.login(
                mUserId,
                liveInfo.userSig,
                object : V2TIMCallback {
                    override fun onError(code: Int, msg: String?) {
                        Logger.error("TxLive1V1Activity IM login error code=$code msg=$msg")
                        mContext.get()?.showToast("登录失败请重新进入")
                    }

                    override fun onSuccess() {
                        Logger.info("TxLive1V1Activity login onSuccess")
                        mContext.get()?.getGroupUserList(true)
                    }
                }
            )
        }

        override fun onConnectFailed(code: Int, error: String?) {
            super.onConnectFailed(code, error)
            Logger.error("TxLive1V1Activity SdkListener onConnectFailed")
            // The toast tells a server-side failure apart from a device without a network
            // connection.
            if (NetworkUtilsUp.isConnected()) {
                mContext.get()?.showToast("直播无法连接,请重新进入")
            } else {
                mContext.get()?.showToast("网络无法连接")
            }
        }

        /**
         * Only shows a notice when the account is signed in elsewhere; the room is not left here.
         */
        override fun onKickedOffline() {
            super.onKickedOffline()
            Logger.error("TxLive1V1Activity  SdkListener onKickedOffline")
            mContext.get()?.showToast("检测到您的账号在异地登录...")
        }

    }

    /**
     * Video room callbacks, registered on room entry; they reach the activity through a weak
     * reference.
     */
    inner class TRTCCloudImplListener(activity: TxLive1V1Activity) : TRTCCloudListener() {
        private val mContext: WeakReference<TxLive1V1Activity> =
            WeakReference<TxLive1V1Activity>(activity)

        /**
         * Camera stream changes are only logged; the teacher's picture is taken from the
         * sub-stream.
         */
        override fun onUserVideoAvailable(userId: String, available: Boolean) {
            super.onUserVideoAvailable(userId, available)
            Logger.info("TxLive1V1Activity onUserVideoAvailable userId=$userId available=$available")

        }

        override fun onUserSubStreamAvailable(userId: String, available: Boolean) {
            super.onUserSubStreamAvailable(userId, available)
            Logger.info("TxLive1V1Activity onUserSubStreamAvailable userId=$userId available=$available")
            mContext.get()?.apply {
                // For a known teacher the view starts at once. An unknown id refreshes members
                // once and starts only if it is then a teacher. Losing the stream stops the views
                // only for a known teacher.
                if (available) {
                    if (isTeacher(userId)) {
                        startRemoteView(userId)
                    } else {
                        getGroupUserList(callback = {
                            if (isTeacher(userId)) startRemoteView(userId)
                        })
                    }
                } else {
                    if (isTeacher(userId))
                        stopRemoteView(userId)
                }
            }

        }

        /**
         * 进入房间
         */
        override fun onEnterRoom(result: Long) {
            super.onEnterRoom(result)
            // A positive result dismisses the progress dialog; zero or negative shows an entry
            // failure toast.
            if (result > 0) {
                mContext.get()?.dismissProgress()
            } else {
                mContext.get()?.showToast("直播课进入失败，请重新进入")
            }

        }

        override fun onRemoteUserEnterRoom(remoteUserId: String) {
            super.onRemoteUserEnterRoom(remoteUserId)
            Logger.info("TxLive1V1Activity TRTCCloudImplListener onRemoteUserEnterRoom userId=$remoteUserId")
            // Only ids already in groupUsers are added, at the front of the online list, and the
            // open user panel is refreshed.
            groupUsers.firstOrNull { it.uid.toString() == remoteUserId }?.let {
                currentOnlineUsers.add(0, it)
                mContext.get()?.let { activity ->
                    if (binding.userLayout.visibility == View.VISIBLE) {
                        activity.showUserListLayout()
                    }
                }

            }
        }

        override fun onRemoteUserLeaveRoom(userId: String?, reason: Int) {
            super.onRemoteUserLeaveRoom(userId, reason)
            Logger.info("TxLive1V1Activity TRTCCloudImplListener  onRemoteUserLeaveRoom userId=$userId")
            // Every remote leave, whoever it is, calls stopLive.
            mContext.get()?.stopLive()
        }

        override fun onError(errCode: Int, errMsg: String?, extraInfo: Bundle?) {
            super.onError(errCode, errMsg, extraInfo)
            Logger.error("TxLive1V1Activity TRTCCloudImplListener onError code=$errCode msg=$errMsg")
            // Room errors are logged and shown as a general toast without leaving the room.
            mContext.get()?.showToast("直播房间出错")
        }

    }
}
