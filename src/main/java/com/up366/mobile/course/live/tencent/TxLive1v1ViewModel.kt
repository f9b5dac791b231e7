/*
 * Runs the student side of a one-to-one Tencent live class and publishes its state to the UI
 * through LiveData fields. Setup is a fixed chain: getLiveInfo fetches room credentials,
 * getRoomAndUserState loads room and member status, imLogin signs into IM, and the TRTC room is
 * entered; the successful onEnterRoom then calls initLiveRoomAndUser. IM text messages in the
 * class group are split into chat, which is queued as unread, and JSON signalling commands, which
 * change live, camera, mic and praise state. TRTC callbacks in TRTCCloudImplListener update the
 * teacher's audio, video and screen-share states. liveInfo, teacherUser and currentUser are
 * lateinit, so the public methods that use them only work after the relevant setup step has
 * completed.
 */
package com.up366.mobile.course.live.tencent

import android.app.Application
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMSendCallback
import com.tencent.imsdk.v2.V2TIMValueCallback
import com.tencent.rtmp.ui.TXCloudVideoView
import com.tencent.trtc.TRTCCloudDef
import com.tencent.trtc.TRTCCloudListener
import com.up366.common.callback.ICallbackResponse
import com.up366.common.http.Response
import com.up366.mobile.common.logic.Auth
import com.up366.mobile.course.live.tencent.manager.LiveRoomHttpManager
import com.up366.mobile.course.live.tencent.manager.LiveRoomManager
import com.up366.mobile.course.live.tencent.manager.TxIMManager
import com.up366.mobile.course.live.tencent.utils.TxIMUtils
import com.up366.mobile.course.live.tencent.utils.TxLiveConstant.logAndReport

/**
 * Every update goes through LiveData.setValue, which Android allows only on the main thread, so
 * the HTTP, IM and TRTC callbacks that reach this class are expected to run there.
 */
class TxLive1v1ViewModel(application: Application) : AndroidViewModel(application) {

    private val TAG = "TxLive1v1ViewModel"

    /**
     * Error codes used here: -1 for failed info or status fetch, -5 for failed history load, -10
     * for room entry or room errors, -11 for no camera; an IM login failure passes the SDK's own
     * code through.
     */
    val errorMsg = MutableLiveData<TxLiveErrorMsg>()

    //老师是否在线
    val teacherImState = MutableLiveData<Boolean>()

    //直播状态
    val liveState = MutableLiveData<LiveState>()

    //开始直播时间,记录流逝时间
    val liveStartTime = MutableLiveData<Long>()

    //老师屏幕共享状态
    val teacherSubStreamState = MutableLiveData<VideoState>()

    //老师音频状态
    val teacherAudioState = MutableLiveData<VideoState>()

    //老师视频状态
    val teacherVideoState = MutableLiveData<VideoState>()

    //学生视频状态
    val studentVideoState = MutableLiveData<VideoState>()

    //学生音频状态
    val studentAudioState = MutableLiveData<Boolean>()

    //老师点赞学生
    val studentPraise = MutableLiveData<Int>()

    //已经显示的消息
    val msgDataLiveData = MutableLiveData<MutableList<V2TIMMessage>>()

    //往前翻记录的消息
    val msgHistoryLiveData = MutableLiveData<MutableList<V2TIMMessage>>()

    //未读消息
    val msgUnReadLiveData = MutableLiveData<MutableList<V2TIMMessage>>()

    //学生是否能够发言
    val studentSpeech = MutableLiveData<Boolean>()

    //老师和学生
    private lateinit var teacherUser: TxLiveUserBean
    private lateinit var currentUser: TxLiveUserBean
    /**
     * Full member list from the status request, replaced per uid by ENTER_ROOM signals; LEAVE_ROOM
     * does not shrink it, and it is the lookup used to tag messages with a sender's role and
     * photo.
     */
    val groupUsers = mutableListOf<TxLiveUserBean>()
    /**
     * Assigned only when getLiveInfo succeeds; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var liveInfo: TxLiveInfo
    /**
     * Keeps its defaults unless the status response carries roomInfo; START_LIVE later overwrites
     * its startTime.
     */
    private var roomStatusInfo: RoomStatusInfo = RoomStatusInfo()

    //在线用户列表
    val onlineUsersLiveData = MutableLiveData<MutableList<TxLiveUserBean>>()

    //用来初始化是否成功
    val initSuccess = MutableLiveData<Boolean>()

    //房间管理
    private var roomManager: LiveRoomManager

    /**
     * Seeding the lists with empty mutable lists lets the !! reads and in-place adds further down
     * work before any message arrives.
     */
    init {
        msgDataLiveData.value = mutableListOf()
        msgHistoryLiveData.value = mutableListOf()
        msgUnReadLiveData.value = mutableListOf()
        onlineUsersLiveData.value = mutableListOf()
        liveState.value = LiveState.NO_START
        roomManager = LiveRoomManager(application)
    }

    /**
     * First step of the setup chain; a response without roomId, groupId or userSig is rejected
     * here because the later steps need all three.
     */
    fun getLiveInfo(lcId: Int) {
        LiveRoomHttpManager.enterRoomNotify(lcId, object : ICallbackResponse<TxLiveInfo> {
            override fun onResult(response: Response?, info: TxLiveInfo?) {
                if (response!!.isError || info == null || info.roomId.isNullOrEmpty() || info.groupId.isNullOrEmpty() || info.userSig.isNullOrEmpty()) {
                    errorMsg.value = TxLiveErrorMsg(-1, "直播课信息获取失败，请重新进入")
                } else {
                    liveInfo = info
                    logAndReport("$TAG getLiveInfo liveInfo = $liveInfo", "live_1v1_get_info")
                    getRoomAndUserState()
                }
            }
        })
    }

    /**
     * 获取房间状态，用户状态
     */
    private fun getRoomAndUserState() {
        // Second step, reached only after liveInfo is set.
        LiveRoomHttpManager.getRoomAndUsersStatus(liveInfo.roomId,
            object : ICallbackResponse<RoomAndUsersStatus> {
                override fun onResult(response: Response?, info: RoomAndUsersStatus?) {
                    if (response!!.isError) {
                        errorMsg.value = TxLiveErrorMsg(-1, "直播课信息获取失败，请重新进入")
                    } else {
                        logAndReport("$TAG getRoomAndUserState info=$info", "live_1v1_get_info")
                        // A null roomInfo or userList leaves the previous value in place instead
                        // of clearing it.
                        info!!.roomInfo?.let {
                            roomStatusInfo = it
                        }
                        info.userList?.let {
                            // The member list is replaced wholesale, so a repeated call does not
                            // duplicate users.
                            groupUsers.clear()
                            groupUsers.addAll(it)
                        }
                        // IM login is started only after the status call succeeds, so groupUsers
                        // is filled before any message needs it.
                        imLogin()
                    }
                }
            })
    }

    /**
     * The local mic is muted at once; when notifyServer is true, microphoneStatus is reported as 4
     * for muted or 3 for open, and only after the server accepts it is a self signal broadcast and
     * studentAudioState changed. With notifyServer false, studentAudioState is left to the caller.
     */
    fun muteLocalAudio(mute: Boolean, notifyServer: Boolean) {
        logAndReport("${TAG} student stop audio = $mute by self=$notifyServer", "live_1v1_trtc_state_change")
        roomManager.muteLocalAudio(mute)
        if (notifyServer) {
            LiveRoomHttpManager.changeUserStatus(liveInfo.roomId,
                "microphoneStatus", if (mute) 4 else 3,
                object : ICallbackResponse<String> {
                    override fun onResult(response: Response?, result: String?) {
                        if (!response!!.isError) {
                            sendMessage(if (mute) "CLOSE_MIC_SELF" else "OPEN_MIC_SELF", "")
                            studentAudioState.value = !mute
                        }
                    }
                })
        }
    }

    /**
     * 开启本地视频预览
     */
    fun startLocalVideo(videoView: TXCloudVideoView) {
        logAndReport("$TAG start local video", "live_1v1_trtc_state_change")
        // The flag that finds a camera is the one passed to startLocalPreview, so the preview
        // opens the camera that was detected; with neither present only the -11 error is posted.
        if (TxIMUtils.checkHaveCamera(true)) {
            roomManager.startLocalPreview(true, videoView)
        } else if (TxIMUtils.checkHaveCamera(false)) {
            roomManager.startLocalPreview(false, videoView)
        } else {
            errorMsg.value = TxLiveErrorMsg(-11, "未检测到摄像头设备")
        }
    }

    /**
     * 反转摄像头
     */
    fun changeLocalCamera() {
        logAndReport("$TAG student change camera", "live_1v1_trtc_state_change")
        roomManager.switchCamera()
    }

    /**
     * 开启老师辅流摄像头该画面
     */
    fun startRemoteSubStream(videoView: TXCloudVideoView) {
        // Needs teacherUser, which is set in initLiveRoomAndUser or by an ENTER_ROOM signal.
        roomManager.startRemoteSubStreamView(teacherUser.uid.toString(), videoView)
    }

    fun startRemoteVideo(videoView: TXCloudVideoView) {
        roomManager.startRemoteView(teacherUser.uid.toString(), videoView)
    }

    private fun imLogin() {
        // The same uid string is used as the IM login id and as the TRTC user id in enterRoom
        // below.
        val userId = Auth.getUserInfo().uid.toString()
        TxIMManager.login(getApplication<Application>(), userId, liveInfo.userSig, object : V2TIMCallback {
            override fun onSuccess() {
                logAndReport("$TAG login onSuccess userId=${Auth.getUserInfo().uid}", "live_1v1_im_login")
                // Registered before history is fetched and the room is entered, and removed again
                // in exitRoom.
                V2TIMManager.getMessageManager().addAdvancedMsgListener(advancedMsgListener)
                // No anchor message is passed, which asks for the first page of group history.
                fetchOldGroupMessage(null)
                // Entering succeeds through onEnterRoom of the new listener, which runs
                // initLiveRoomAndUser.
                roomManager.enterRoom(userId, liveInfo.roomId, liveInfo.userSig, TRTCCloudImplListener())
            }

            override fun onError(code: Int, desc: String?) {
                errorMsg.value = TxLiveErrorMsg(code, desc!!)
            }
        })
    }

    /**
     * Requires groupUsers to hold a member with role 1 and a member whose uid is the logged-in
     * user; first throws NoSuchElementException otherwise.
     */
    private fun initLiveRoomAndUser() {
        teacherUser = groupUsers.first { it.role == 1 }
        // Status 0 marks a member as online, the same test used for the online list below.
        teacherImState.value = teacherUser.status == 0
        // 4 is the muted microphone value, the same one muteLocalAudio reports to the server.
        if (teacherUser.microphoneStatus == 4) {
            // 老师禁音频
            teacherAudioState.value = VideoState.UNAVAILABLE
        }

        currentUser = groupUsers.first { it.uid == Auth.getUserInfo().uid }
        studentSpeech.value = roomStatusInfo.isSilence == 0
        // Only cameraStatus 2 marks the student camera as off; any other value, including 0,
        // counts as on.
        studentVideoState.value = if (currentUser.cameraStatus == 2) {
            VideoState.UNAVAILABLE
        } else {
            VideoState.AVAILABLE
        }
        val stream = currentUser.microphoneStatus
        // Microphone values 0, 1 and 3 count as open; for example 4 gives false and so does 2.
        studentAudioState.value = stream == 3 || stream == 1 || stream == 0

        // If the class is already running on entry, local streams are started now and screen share
        // is marked available before any TRTC callback arrives.
        liveState.value = LiveState.getState(roomStatusInfo.status)
        if (liveState.value == LiveState.STARTED) {
            handleStartLive()
            teacherSubStreamState.value = VideoState.AVAILABLE
        }
        // filter builds a new list, so the online list is a separate snapshot; LEAVE_ROOM edits
        // this snapshot and not groupUsers.
        onlineUsersLiveData.value = groupUsers.filter { it.status == 0 } as MutableList<TxLiveUserBean>
        // Set last, once every other field above has its value.
        initSuccess.value = true
    }

    /**
     * Sends a group text message whose body is the JSON object {"cmd": cmd, "data": msg}; needs
     * liveInfo and currentUser. localCustomData and localCustomInt are the same local-only fields
     * that incoming messages get from their sender's photo and role.
     */
    fun sendMessage(cmd: String, msg: String) {
        val json = JSONObject()
        json["cmd"] = cmd
        json["data"] = msg
        val jsonO = V2TIMManager.getMessageManager().createTextMessage(json.toJSONString())
        jsonO.localCustomData = currentUser.headPhoto
        jsonO.localCustomInt = 2
        V2TIMManager.getMessageManager()
            .sendMessage(jsonO, null, liveInfo.groupId, V2TIMMessage.V2TIM_PRIORITY_NORMAL, false, null, object : V2TIMSendCallback<V2TIMMessage> {
                        override fun onSuccess(v2TIMMessage: V2TIMMessage) {
                            logAndReport("$TAG send Message: ${(v2TIMMessage.textElem).text}", "live_1v1_im_message")
                            // Only CHAT commands are echoed into the unread list so the student's
                            // own chat shows up; signalling commands stay invisible.
                            if (cmd == "CHAT") {
                                msgUnReadLiveData.value!!.add(v2TIMMessage)
                                // add changes the list in place without notifying observers, so
                                // the same list is assigned back to trigger them.
                                msgUnReadLiveData.value = msgUnReadLiveData.value
                            }
                        }

                        override fun onError(code: Int, desc: String?) {
                            logAndReport("$TAG sendMessage onError message=${json.toJSONString()} code=$code desc=$desc", "live_1v1_error")
                        }

                        override fun onProgress(i: Int) {}
                    })
    }

    /**
     * Loads the page of group history before lastMsg and tags each message with its sender's role
     * and photo from groupUsers. Senders missing from groupUsers stay untagged, and
     * msgHistoryLiveData receives just this page, replacing the previous one rather than
     * appending.
     */
    fun fetchOldGroupMessage(lastMsg: V2TIMMessage?) {
        logAndReport("$TAG student get old group message")
        TxIMManager.fetchOldGroupMessage(liveInfo.groupId, lastMsg, object : V2TIMValueCallback<MutableList<V2TIMMessage>> {
            override fun onSuccess(msgList: MutableList<V2TIMMessage>) {
                for (message in msgList) {
                    val user = groupUsers.firstOrNull { message.sender == it.uid.toString() }
                    user?.let {
                        message.localCustomInt = it.role
                        message.localCustomData = it.headPhoto
                    }
                }
                msgHistoryLiveData.value = msgList
            }

            override fun onError(code: Int, desc: String?) {
                errorMsg.value = TxLiveErrorMsg(-5, "加载失败，请稍后再试")
            }
        })
    }

    /**
     * Moves unread messages into the displayed list: msgDataLiveData receives a copy of them and
     * unread becomes a new empty list. With 3 unread, msgData gets those 3 and unread drops to 0;
     * with none unread nothing is posted.
     */
    fun readMessage() {
        logAndReport("$TAG student read message")
        if (msgUnReadLiveData.value!!.isNotEmpty()) {
            val temp = mutableListOf<V2TIMMessage>()
            temp.addAll(msgUnReadLiveData.value!!)
            msgDataLiveData.value = temp
            msgUnReadLiveData.value = mutableListOf()
        }
    }

    /**
     * Ignores messages from other groups and non-text elements; chat text is tagged with the
     * sender's role and photo and queued as unread, and all other text is treated as a signal.
     */
    private val advancedMsgListener = object : V2TIMAdvancedMsgListener() {
        override fun onRecvNewMessage(msg: V2TIMMessage?) {
            super.onRecvNewMessage(msg)
            msg?.let {
                if (TextUtils.equals(liveInfo.groupId, msg.groupID)) {
                    if (msg.elemType == V2TIMMessage.V2TIM_ELEM_TYPE_TEXT) {
                        logAndReport("$TAG onRecvNewMessage sender:" + msg.sender + " data: " + (msg.textElem).text, "live_1v1_im_message")
                        if (TxIMUtils.isChatMessage(msg)) {
                            //根据 msg.sender 查找该学生信息
                            val user = groupUsers.firstOrNull { it.uid.toString() == msg.sender }
                            user?.let {
                                msg.localCustomInt = it.role
                                msg.localCustomData = it.headPhoto
                            }
                            msgUnReadLiveData.value!!.add(msg)
                            msgUnReadLiveData.value = msgUnReadLiveData.value
                        } else {
                            handleSignalling(msg)
                        }
                    }
                }
            }
        }
    }

    /**
     * Dispatches on the "cmd" field of the JSON text; unknown commands fall through the when
     * untouched, and any exception from parsing or handling is logged and dropped. Mic and camera
     * commands need the teacher as sender here, pause and stop check the sender inside their
     * handlers, and the other commands are accepted from any sender.
     */
    private fun handleSignalling(message: V2TIMMessage?) {
        try {
            val signalling = (message!!.textElem).text
            val json = JSON.parseObject(signalling)
            when (json.getString("cmd")) {
                "ENTER_ROOM" -> {//进入房间
                    handleEnterRoomSignal(json.getJSONObject("data"))
                }
                "LEAVE_ROOM" -> {//离开房间
                    handleExitRoomSignal(json.getJSONObject("data"))
                }
                "START_LIVE" -> {//开始上课
                    handleStartLiveSignal(message, json.getJSONObject("data"))
                }
                "PAUSE_LIVE" -> {//暂停上课
                    handlePauseLiveSingle(message)
                }
                "STOP_LIVE" -> {//结束上课
                    handleStopLiveSignal(message)
                }
                "OPEN_MIC" -> {
                    if (isSentByTeacher(message)) {
                        handleTeacherOpenStudentMicSignal(json.getJSONObject("data"))
                    }
                }
                "CLOSE_MIC" -> {
                    if (isSentByTeacher(message)) {
                        handleTeacherCloseStudentMicSignal(json.getJSONObject("data"))
                    }
                }
                "OPEN_CAMERA" -> {
                    if (isSentByTeacher(message)) {
                        handleTeacherOpenStudentCameraSignal(json.getJSONObject("data"))
                    }
                }
                "CLOSE_CAMERA" -> {
                    if (isSentByTeacher(message)) {
                        handleTeacherCloseStudentCameraSignal(json.getJSONObject("data"))
                    }
                }
                "TEACHER_PRAISE_STUDENT" -> {//点赞学生
                    handleTeacherPraiseStudentSignal(json.getJSONObject("data"))
                }
                "ENABLE_CHAT" -> {//全员禁言
                    studentSpeech.value = false
                }
                "DISABLE_CHAT" -> {//全员解除禁言
                    studentSpeech.value = true
                }
            }
        } catch (e: Exception) {
            logAndReport("$TAG handleSignalling 信令解析错误 ${e.message}", "live_1v1_error")
        }
    }

    /**
     * Compares the IM sender id with the teacher's uid as a string.
     */
    private fun isSentByTeacher(message: V2TIMMessage): Boolean {
        return TextUtils.equals(message.sender, teacherUser.uid.toString())
    }

    /**
     * Builds a fresh member with status 0, empty strings for missing text fields and 0 for missing
     * numbers. An existing entry with the same uid is removed and the new one appended, so each
     * uid appears at most once; for a new member the teacher test uses the signalled role, for a
     * known member the stored role.
     */
    private fun handleEnterRoomSignal(data: JSONObject) {
        val uid = data.getIntValue("uid")
        val user = groupUsers.firstOrNull { it.uid == uid }
        val new = TxLiveUserBean(
            uid, data.getString("username") ?: "", data.getString("realname") ?: "", data.getIntValue("role"), data.getString("headPhoto") ?: "", 0, data.getIntValue("isSilence"), data.getIntValue("cameraStatus"), data.getIntValue("microphoneStatus")
        )
        if (user == null) {
            groupUsers.add(new)
            if (new.role == 1) {
                teacherUser = new
                teacherImState.value = true
            }
        } else {
            groupUsers.remove(user)
            groupUsers.add(new)
            if (user.role == 1) {
                teacherUser = new
                teacherImState.value = true
            }
        }
        // The online list is rebuilt from groupUsers rather than edited in place.
        onlineUsersLiveData.value = groupUsers.filter { it.status == 0 } as MutableList<TxLiveUserBean>
    }

    /**
     * Removes the member from the online list only; groupUsers keeps the entry.
     */
    private fun handleExitRoomSignal(data: JSONObject) {
        val uid = data.getIntValue("uid")
        val user = onlineUsersLiveData.value?.firstOrNull { it.uid == uid }
        //正常在线列表应该有成员，避免意外
        if (user != null) {
            onlineUsersLiveData.value!!.remove(user)
            onlineUsersLiveData.value = onlineUsersLiveData.value
            // A teacher leaving is shown as offline only before class starts; during or after
            // class teacherImState keeps its value.
            if (user.role == 1 && liveState.value == LiveState.NO_START) {
                //直播还没未开始，老师下线
                teacherImState.value = false
            }
        }
    }

    private fun handleStartLiveSignal(msg: V2TIMMessage?, data: JSONObject?) {
        // The signal gives seconds and the timer needs milliseconds: 1,000 s becomes 1,000,000 ms.
        val startTime = data!!.getLongValue("starttime")
        roomStatusInfo.startTime = startTime * 1000 //秒转毫秒

        // A repeated START_LIVE only updates startTime; the timer and streams are not restarted.
        if (liveState.value != LiveState.STARTED) {
            handleStartLive()
        }
    }

    /**
     * 设置计时器开始时间
     */
    private fun setLiveStartTime(time: Long) {
        // Turns a wall-clock start time into an elapsedRealtime base for a chronometer. With now
        // 100,000 ms and start 40,000 ms, elapsed is 60,000; if elapsedRealtime is 500,000, the
        // base becomes 440,000 and the timer shows 60 s. A start of 0 or in the future counts from
        // now.
        val cTime = System.currentTimeMillis()
        if (time < cTime && time != 0L) {
            val elapsed = cTime - time
            liveStartTime.value = SystemClock.elapsedRealtime() - elapsed
        } else {
            liveStartTime.value = SystemClock.elapsedRealtime()
        }
    }

    private fun handlePauseLiveSingle(msg: V2TIMMessage?) {
        val sender = msg!!.sender
        // Only a pause sent by the teacher moves the state to PAUSE and stops the streams.
        if (TextUtils.equals(sender, teacherUser.uid.toString())) {
            //老师暂停直播
            liveState.value = LiveState.PAUSE
            stopAllRemoteVideoAndLocalSteam()
        }
    }

    private fun handleStopLiveSignal(msg: V2TIMMessage?) {
        val sender = msg!!.sender
        // Same sender check as pause; the stop moves the state to FINISHED.
        if (TextUtils.equals(sender, teacherUser.uid.toString())) {
            //老师终止直播
            liveState.value = LiveState.FINISHED
            stopAllRemoteVideoAndLocalSteam()
        }
    }

    private fun handleTeacherOpenStudentCameraSignal(data: JSONObject?) {
        val stuid: String? = data!!.getString("stuid")
        // Matches the signal's stuid string against the current user's uid; other students'
        // commands are ignored.
        if (TextUtils.equals(stuid, (currentUser?.uid).toString())) {
            studentVideoState.value = VideoState.AVAILABLE
        }
    }

    private fun handleTeacherCloseStudentCameraSignal(data: JSONObject?) {
        val stuid: String? = data!!.getString("stuid")
        if (TextUtils.equals(stuid, (currentUser?.uid).toString())) {
            studentVideoState.value = VideoState.UNAVAILABLE
            // Closing also stops the local preview, while opening only changes studentVideoState
            // and starts no preview in this class.
            roomManager.stopLocalPreview()
        }
    }

    /**
     * @See [handleTeacherCloseStudentMicSignal]
     */
    private fun handleTeacherOpenStudentMicSignal(data: JSONObject?) {
        val stuid: String? = data!!.getString("stuid")
        if (TextUtils.equals(stuid, currentUser?.uid.toString())) {
            studentAudioState.value = true
            // notifyServer is false, so no status report or OPEN_MIC_SELF signal goes out; the
            // state is set directly on the line above.
            muteLocalAudio(false, false)
        }
    }

    /**
     * 老师关闭学生的麦克风
     */
    private fun handleTeacherCloseStudentMicSignal(data: JSONObject?) {
        val stuid: String? = data!!.getString("stuid")
        if (TextUtils.equals(stuid, currentUser?.uid.toString())) {
            studentAudioState.value = false
            // Same as opening: muted locally with no server report or CLOSE_MIC_SELF signal.
            muteLocalAudio(true, false)
        }
    }

    private fun handleTeacherPraiseStudentSignal(data: JSONObject?) {
        val stuid: String? = data!!.getString("stuid")
        if (TextUtils.equals(stuid, currentUser?.uid.toString())) {
            // The praise type from the signal is passed through unchanged.
            studentPraise.value = data.getIntValue("type")
        }
    }

    /**
     * Used on entry into a running class, on START_LIVE and on the teacher's first screen share,
     * and needs liveInfo-era setup to be complete.
     */
    private fun handleStartLive() {
        logAndReport("$TAG handleStateLive student start push stream", "live_1v1_trtc_state_change")
        liveState.value = LiveState.STARTED
        //开启摄像头
        roomManager.muteLocalVideo(false)
        //开启麦克风
        roomManager.startLocalAudio()
        //是否静音
        muteLocalAudio(studentAudioState.value == false, false)
        // The timer is based on the last known start time, which may still be 0 and then counts
        // from now.
        setLiveStartTime(roomStatusInfo.startTime)
    }

    /**
     * Needs teacherUser; stops local capture and both of the teacher's remote views but leaves the
     * TRTC room joined.
     */
    private fun stopAllRemoteVideoAndLocalSteam() {
        logAndReport("$TAG stopAllRemoteVideoAndLocalSteam stop all stream", "live_1v1_trtc_state_change")
        //关闭本地摄像头
        roomManager.muteLocalVideo(true)
        //关闭本地麦克风
        roomManager.stopLocalAudio()
        //关闭老师的辅流
        roomManager.stopRemoteSubStreamView(teacherUser.uid.toString())
        roomManager.stopRemoteView(teacherUser.uid.toString())
    }

    /**
     * Leaves TRTC, unregisters the IM listener so no more messages reach this model, then logs out
     * of IM with the caller's callback.
     */
    fun exitRoom(callback: V2TIMCallback?) {
        roomManager.exitRoom()
        V2TIMManager.getMessageManager().removeAdvancedMsgListener(advancedMsgListener)
        TxIMManager.logout(callback)
    }

    /**
     * Only events whose user id matches the teacher change teacher state; the student's own first
     * frame is told apart by a null user id.
     */
    inner class TRTCCloudImplListener : TRTCCloudListener() {
        override fun onUserVideoAvailable(userId: String, available: Boolean) {
            super.onUserVideoAvailable(userId, available)
            logAndReport("$TAG onUserVideoAvailable userId=$userId available=$available", "live_1v1_trtc_state_change")
            if (TextUtils.equals(userId, teacherUser.uid.toString())) {
                if (available) {
                    teacherVideoState.value = VideoState.AVAILABLE
                } else {
                    // The remote view is stopped whenever video goes away, but the state changes
                    // to UNAVAILABLE only while class is running.
                    roomManager.stopRemoteView(userId)
                    if (liveState.value == LiveState.STARTED) {
                        teacherVideoState.value = VideoState.UNAVAILABLE
                    }
                }
            }
        }

        override fun onUserSubStreamAvailable(userId: String, available: Boolean) {
            super.onUserSubStreamAvailable(userId, available)
            logAndReport("$TAG onUserSubStreamAvailable userId=$userId available=$available", "live_1v1_trtc_state_change")
            if (TextUtils.equals(userId, teacherUser.uid.toString())) {
                if (available) {
                    // Screen share can appear before the START_LIVE signal, so its arrival starts
                    // the class locally.
                    if (liveState.value != LiveState.STARTED) {//出现老师开启辅流，还没有信令消息
                        handleStartLive()
                    }
                    teacherSubStreamState.value = VideoState.AVAILABLE
                } else {
                    roomManager.stopRemoteSubStreamView(userId)
                    if (liveState.value == LiveState.STARTED) {
                        // Losing screen share during class shows LOADING rather than UNAVAILABLE;
                        // outside class the state is kept.
                        teacherSubStreamState.value = VideoState.LOADING
                    }
                }
            }
        }

        override fun onUserAudioAvailable(userId: String, available: Boolean) {
            super.onUserAudioAvailable(userId, available)
            logAndReport("$TAG onUserAudioAvailable userId=$userId available=$available", "live_1v1_trtc_state_change")
            if (TextUtils.equals(userId, teacherUser.uid.toString())) {
                if (available) {
                    teacherAudioState.value = VideoState.AVAILABLE
                } else {
                    teacherAudioState.value = VideoState.UNAVAILABLE
                }
            }
        }

        override fun onFirstVideoFrame(userId: String?, streamType: Int, width: Int, height: Int) {
            super.onFirstVideoFrame(userId, streamType, width, height)
            logAndReport("$TAG onFirstVideoFrame userId=$userId  streamType=$streamType width=$width height=$height")
            if (userId == null) {//本地流
                studentVideoState.value = VideoState.FIRST_FRAME_OK
            } else {//远程流
                if (TextUtils.equals(userId, teacherUser.uid.toString())) {
                    // The sub-stream type marks the teacher's screen share; any other stream type
                    // is treated as the main camera.
                    if (streamType == TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_SUB) {
                        teacherSubStreamState.value = VideoState.FIRST_FRAME_OK
                    } else {
                        teacherVideoState.value = VideoState.FIRST_FRAME_OK
                    }
                }
            }
        }

        override fun onEnterRoom(result: Long) {
            super.onEnterRoom(result)
            logAndReport("$TAG onEnterRoom result=$result", "live_1v1_trtc_enter")
            // A result above zero goes to setup; zero or below is treated as a failed entry.
            if (result > 0) {
                //进房成功
                initLiveRoomAndUser()
            } else {
                //进房失败
                errorMsg.value = TxLiveErrorMsg(-10, "进入直播播间错误,请重新进入")
                initSuccess.value = false
            }
        }

        override fun onRemoteUserEnterRoom(remoteUserId: String) {
            super.onRemoteUserEnterRoom(remoteUserId)
            logAndReport("$TAG TRTCCloudImplListener onRemoteUserEnterRoom userId=$remoteUserId")
        }

        override fun onRemoteUserLeaveRoom(userId: String?, reason: Int) {
            super.onRemoteUserLeaveRoom(userId, reason)
            logAndReport("$TAG TRTCCloudImplListener  onRemoteUserLeaveRoom userId=$userId")
        }

        override fun onError(errCode: Int, errMsg: String?, extraInfo: Bundle?) {
            super.onError(errCode, errMsg, extraInfo)
            logAndReport("$TAG TRTCCloudImplListener onError code=$errCode msg=$errMsg", "live_1v1_error")
            // Every TRTC error is reported to the UI as the same -10 message, with the real code
            // only in the log.
            errorMsg.value = TxLiveErrorMsg(-10, "直播房间发生错误，请重新进入")
        }
    }
}
