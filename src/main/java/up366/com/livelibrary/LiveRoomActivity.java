/*
 * Runs a live classroom screen. It reads room and user details from the launching Intent, connects
 * to the live SDK and logs into the room. It then plays, in the teacher video area, the stream
 * whose status carries role "1", or failing that one whose user_extend is empty. SDK listeners
 * registered in initBuka feed chat, user counts, remote commands and stream add/delete events back
 * into shared fields such as mTeacherStatus, mStudentStream, mChatList and mUserList. A student
 * raises a hand by broadcasting an RPC; when a teacher RPC names this session, publishStream shows
 * the camera in the student container until stopPublish ends it.
 */
package up366.com.livelibrary;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.up366.common.NetworkUtilsUp;
import com.up366.common.global.GB;
import com.up366.common.log.Logger;
import com.up366.common.task.TaskUtils;
import com.up366.live.bean.ChatBean;
import com.up366.live.ui.ChatListAdapter;
import com.up366.live.utils.LiveEmotionUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.webrtc.SurfaceViewRenderer;

import tv.buka.sdk.BukaSDK;
import tv.buka.sdk.BukaSDKManager;
import tv.buka.sdk.entity.Num;
import tv.buka.sdk.entity.Room;
import tv.buka.sdk.entity.Rpc;
import tv.buka.sdk.entity.Session;
import tv.buka.sdk.entity.Status;
import tv.buka.sdk.entity.Stream;
import tv.buka.sdk.entity.User;
import tv.buka.sdk.listener.ChatListener;
import tv.buka.sdk.listener.ConnectListener;
import tv.buka.sdk.listener.LogListener;
import tv.buka.sdk.listener.ReceiptListener;
import tv.buka.sdk.listener.RpcListener;
import tv.buka.sdk.listener.StatusListener;
import tv.buka.sdk.listener.UserListener;
import tv.buka.sdk.v3.manager.MediaManager;

import up366.com.livelibrary.utils.LiveHeadSetUtil;
import up366.com.livelibrary.utils.LiveHttpUtil;
import up366.com.livelibrary.utils.LiveLogUtil;
import up366.com.livelibrary.utils.LiveSDKInitUtil;
import up366.com.livelibrary.view.DragRelativeLayout;

/**
 * 视频直播间
 */
public class LiveRoomActivity extends LiveBaseActivity {
    /**
     * Built in initData from the Intent extras; bukaLogListener appends SDK errors to it and
     * onDestroy uploads what it collected.
     */
    LiveLogUtil mLiveLogUtil;
    String mCourseId;
    String mLiveName;
    String mRoomId;
    String mTeacherName;
    String mUserName;
    String mUserID;
    /**
     * Set only by onUserNumChanged and shown in the user panel title, so it stays 0 until the SDK
     * reports a count and can differ from mUserList.size().
     */
    long mUserNumber;

    FrameLayout mConroller;
    RelativeLayout mTeachervideoContent;
    /**
     * Status of the stream being played, set only after startPlay succeeds. Non-null acts as "live
     * has started": raiseHand checks it, a reconnect replays it, and onStop releases only when it
     * is set.
     */
    private Status mTeacherStatus;
    /**
     * Non-null only while this student is publishing; switchCamera and stopPublish return early
     * when it is null, so a second stopPublish does nothing.
     */
    private Stream mStudentStream;//学生推流
    /**
     * Created during field initialisation, so it posts to the thread that builds the activity; it
     * carries the controller hide runnable and the delayed steps of release.
     */
    private final Handler mHandler = new Handler();
    /**
     * 20 * 1000 = 20000 ms, the idle time before the controller hides itself.
     */
    private final int mAutoHideControllerTime = 20 * 1000;
    /**
     * Read by switchController to decide whether a tap hides or shows the controller; only
     * showController and mHideRunnable change it.
     */
    private boolean mControllerVisible = true;
    /**
     * Alternates between 0 and 1 on each switchCamera call, starting at 0.
     */
    private int mCameraId = 0;
    LinearLayout mStudentVideoContent;//学生容器
    ImageView mBackBtn, mHandBtn, mUserBtn, mChatBtn;
    RelativeLayout mRaiseHandContainer, mAlertpublicTips, mDefaultLayer;//举手提示布局
    TextView mRaiseHandCancleBtn;//取消请求发言
    TextView mAlertPublicSwitchCameraBtn;//开启发言后 切换摄像头按钮
    TextView mAlertPublicCancleBtn;//开启发言后 关闭摄像头按钮
    /**
     * Starts at 0, so the first back press always differs from now by more than 2000 ms and only
     * shows the hint toast.
     */
    long mLastPressedBackTime = 0;
    /**
     * Capped at 1024 entries by the chat listener, which drops the oldest once the cap is passed.
     */
    List<ChatBean> mChatList = new ArrayList<>();
    /**
     * Filled by addUserList, which skips entries already contained (by UserBean equality);
     * showUserList sorts it in place by UserBean's natural order.
     */
    List<UserBean> mUserList = new ArrayList<>();
    RecyclerView mChatListRecView;
    RecyclerView mUserListRecView;
    DragRelativeLayout mChatListContainer;
    DragRelativeLayout mUserListContainer;
    EditText mChatInputEdit;
    TextView mChatSendBtn;//发言按钮 当房间被禁言后，改为 已禁言
    /**
     * Copied into the login payload as "1" or "0" and updated by onMute, whether the mute came
     * from an RPC or from the mute-state query after a reconnect.
     */
    boolean mPersonMute = false;
    TextView mUserListUserNum; // 在线人数
    LiveHeadSetUtil mLiveHeadSetUtil;


    /**
     * initData must run before initBuka, because connecting and login use mUserID and mRoomId.
     * initView must also run before it, because SDK callbacks write to the views it looks up. A
     * failing headset registration is logged and does not stop the screen from opening.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//点亮屏幕
        setContentView(R.layout.activity_live_room);
        GB.getCallBack().setCurrentActivity(this);
        LiveSDKInitUtil.init(getApplication());
        mLiveHeadSetUtil = new LiveHeadSetUtil();
        try {
            mLiveHeadSetUtil.register(this);
        } catch (Exception e) {
            Logger.error(e);
        }
        initData();
        initView();
        initBuka();
        // Emotion data is loaded through TaskUtils.postGlobleTask rather than inline in onCreate.
        TaskUtils.postGlobleTask(() -> LiveEmotionUtil.INSTANCE.initEmotion(this));
    }

    /**
     * Reads the Intent extras into fields. A missing room or user ID only opens the exit dialog:
     * onCreate still goes on to initView and initBuka, and the activity closes once the user
     * confirms.
     */
    private void initData() {
        Intent intent = getIntent();
        mCourseId = intent.getStringExtra("courseId");
        mLiveName = intent.getStringExtra("liveName");
        mRoomId = intent.getStringExtra("roomId");
        mTeacherName = intent.getStringExtra("teacherName");
        mUserName = intent.getStringExtra("userName");
        mUserID = intent.getStringExtra("userId");
        mLiveLogUtil = new LiveLogUtil(mRoomId, mLiveName, mUserName, mUserID, mUserName);
        // Null and empty strings are both rejected; when this fires, stopPublish and stopPlay
        // inside onError return at once because nothing is playing yet.
        if (mRoomId == null || mRoomId.length() == 0 || mUserID == null || mUserID.length() == 0) {
            onError("缺少房间ID或用户ID，无法进入直播间");
        }
    }

    /**
     * Looks up every view and binds each control to its handler. It also requests immersive mode
     * with the navigation bar hidden through the window attributes; showController and
     * mHideRunnable later replace these flags on the decor view.
     */
    private void initView() {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        window.setAttributes(params);
        mChatInputEdit = findViewById(R.id.chat_input_content);
        mChatSendBtn = findViewById(R.id.send_btn);
        mRaiseHandCancleBtn = findViewById(R.id.alert_hand_cancel_btn);
        mRaiseHandContainer = findViewById(R.id.alert_hand_layout);

        mAlertPublicSwitchCameraBtn = findViewById(R.id.alert_publish_switch_camera_btn);
        mAlertPublicCancleBtn = findViewById(R.id.alert_publish_close_btn);
        mAlertpublicTips = findViewById(R.id.alert_public_layout);

        mBackBtn = findViewById(R.id.back_btn);
        mHandBtn = findViewById(R.id.hand_btn);
        mUserBtn = findViewById(R.id.user_btn);
        mChatBtn = findViewById(R.id.chat_btn);

        mConroller = findViewById(R.id.controller);
        mChatListRecView = findViewById(R.id.chat_list_recycler);
        mUserListRecView = findViewById(R.id.user_list_recycler);

        mChatListContainer = findViewById(R.id.chat_layout);
        mUserListContainer = findViewById(R.id.user_layout);
        mTeachervideoContent = findViewById(R.id.video_content);
        mStudentVideoContent = findViewById(R.id.student_video_container);
        mUserListUserNum = findViewById(R.id.pop_title_user);
        mDefaultLayer = findViewById(R.id.default_layer);
        // Tapping the teacher video toggles the controller and also closes any open user or chat
        // panel.
        mTeachervideoContent.setOnClickListener(v -> switchController());
        mBackBtn.setOnClickListener(v -> onBackPressed());
        mHandBtn.setOnClickListener(v -> raiseHand());//举手
        mUserBtn.setOnClickListener(v -> showUserList());
        mChatBtn.setOnClickListener(v -> showChatList());
        mRaiseHandCancleBtn.setOnClickListener(v -> cancleRaiseHand());
        mAlertPublicCancleBtn.setOnClickListener(v -> stopPublish());
        mAlertPublicSwitchCameraBtn.setOnClickListener(v -> switchCamera());
        mChatSendBtn.setOnClickListener(v -> sendMessage());
    }

    /**
     * Turns a user_extend JSON string into a UserBean and adds it unless an equal one is present.
     * A missing "role" key makes toString throw, and any parse failure is logged and the entry
     * skipped. The open panel is refreshed in either case.
     */
    private void addUserList(String user_extend) {
        try {
            JSONObject jsonObject = JSONObject.parseObject(user_extend);
            // get(...).toString() accepts a numeric or string role alike, giving "1" for both 1
            // and "1".
            String role = jsonObject.get("role").toString();
            String userID = jsonObject.getString("user_id");
            UserBean userBean = new UserBean();
            userBean.setUser_nickname(jsonObject.getString("user_nickname"));
            userBean.setRole(role);
            userBean.setLogin_id(jsonObject.getString("login_id"));
            userBean.setUser_id(userID);
            if (!mUserList.contains(userBean))
                mUserList.add(userBean);
        } catch (Exception e) {
            log("addUserList#用户列表解析异常");
        }
        if (mUserListContainer.getVisibility() == View.VISIBLE)
            showUserList();
    }

    /**
     * An empty list only shows a toast and leaves the panel closed. Otherwise it sorts, opens the
     * panel and hides the controller 200 ms later. The adapter and its layout manager and divider
     * are created on the first call only; later calls just hand over the list.
     */
    private void showUserList() {
        if (mUserList == null || mUserList.size() == 0) {
            showToast("暂未获取到用户数据");
            return;
        }
        Collections.sort(mUserList);
        delayedHideControl(200);
        mUserListContainer.setVisibility(View.VISIBLE);
        // With mUserNumber = 35 the title reads 在线：35人.
        mUserListUserNum.setText(String.format("在线：%d人", mUserNumber));
        if (mUserListRecView.getAdapter() == null) {
            UserListAdapter recyclerAdapter = new UserListAdapter(this);
            mUserListRecView.setLayoutManager(new LinearLayoutManager(this));
            // Minimum height is the full screen height in pixels, so the panel's list fills the
            // screen even with few rows.
            mUserListRecView.setMinimumHeight(getResources().getDisplayMetrics().heightPixels);
            mUserListRecView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
            mUserListRecView.setAdapter(recyclerAdapter);
        }
        ((UserListAdapter) mUserListRecView.getAdapter()).setDatas(mUserList);
    }

    /**
     * Without a network it goes straight to onError and registers nothing. Listeners are added
     * before BukaSDK.start and connect, so callbacks fired while connecting find them in place. A
     * successful connect leads into bukaLogin; a failed one dismisses the progress and opens the
     * exit dialog.
     */
    private void initBuka() {
        if (!NetworkUtilsUp.isConnected()) {
            onError("网络异常，请检查网络连接");
            return;
        }
        showProgress("正在连接..");
        //监听服务器连接 断开，连接
        BukaSDKManager.getConnectManager().addListener(bukaConnectListener);
        //监听用户信息 登入登出
        BukaSDKManager.getUserManager().addListener(bukaUserListener);
        //监听直播间聊天消息
        BukaSDKManager.getChatManager().addListener(bukaChatListener);
        //监听命令接收
        BukaSDKManager.getRpcManager().addListener(bukaRpcListener);
        //监听流状态，如新增流、流更新、流删除等
        BukaSDKManager.getStatusManager().addListener(bukaStatusListener);
        BukaSDKManager.getLogManager().addListener(bukaLogListener);
        BukaSDK.start();
        // Connects as mUserID with an empty second argument; the progress dialog stays up until
        // bukaLogin or a later step dismisses it.
        BukaSDKManager.getConnectManager().connect(mUserID, "", new ReceiptListener() {
            @Override
            public void onSuccess(Object o) {
                log("服务器连接成功");
                bukaLogin();
            }

            @Override
            public void onError() {
                dissmissProgress();
                log("服务器连接失败");
                LiveRoomActivity.this.onError("服务器连接失败");
            }
        });
    }

    /**
     * Logs into mRoomId with this user serialised as JSON and attaches the session id only when a
     * session exists. On success it adds this user to mUserList, then picks a stream to play from
     * the "stream" statuses. If none fits, it reports that the live has not started.
     */
    private void bukaLogin() {
        showProgress("正在登录...");
        UserBean user = new UserBean();
        user.setUser_nickname(mUserName);
        user.setRole("2");
        user.setUser_id(mUserID);
        user.setLogin_id(mUserID); // user自己的ID
        user.setSdk("3");
        // Carries the current mute flag into the login payload, so after a login that follows a
        // mute the server gets "1".
        user.getPrivilege().setPerson_mute(mPersonMute ? "1" : "0"); //禁言
        Session session = BukaSDKManager.getConnectManager().getSession();
        if (session != null)
            user.setSessionId(session.getSession_id());
        BukaSDKManager.getUserManager().login(mRoomId, JSON.toJSONString(user), new ReceiptListener<Room>() {
            @Override
            public void onSuccess(Room room) {
                BukaSDKManager.getUserManager().getSelfUser(new ReceiptListener<User>() {
                    @Override
                    public void onSuccess(User user) {
                        addUserList(user.getUser_extend());
                    }

                    @Override
                    public void onError() {
                    }
                });
                // A null or empty status list means no stream exists yet, so the not-started layer
                // and dialog are shown.
                List<Status> statusList = BukaSDKManager.getStatusManager().getStatusArr("stream");
                if (statusList == null || statusList.size() == 0) {
                    onLiveNotStart();//老师直播未开始
                    return;
                }
                // First pass: the first status whose nested user_extend has role "1" is played. A
                // status that fails to parse leaves role null and is passed over.
                for (Status status : statusList) {
                    String role = null;
                    try {
                        JSONObject jsonObject = JSONObject.parseObject(status.getStatus_extend());
                        String user_extend = jsonObject.getString("user_extend");
                        JSONObject userJson = JSONObject.parseObject(user_extend);
                        role = userJson.getString("role");
                    } catch (Exception e) {
                        log("登录成功后解析Status失败了");
                    }
                    if ("1".equals(role)) {
                        playStream(status);
                        return;
                    }
                }
                // Second pass, reached only when no status has role "1": it plays a status whose
                // user_extend is exactly "". A missing key makes getString return null, which does
                // not match.
                for (Status status : statusList) {
                    try {
                        JSONObject jsonObject = JSONObject.parseObject(status.getStatus_extend());
                        String user_extend = jsonObject.getString("user_extend");
                        if ("".equals(user_extend)) {
                            playStream(status);
                            return;
                        }
                    } catch (Exception e) {
                        log("登录成功后解析Status失败了");
                    }
                }
                onLiveNotStart();//老师直播未开始
            }

            @Override
            public void onError() {
                dissmissProgress();
                LiveRoomActivity.this.onError("登录失败");
            }
        });
    }

    /**
     * Flips mCameraId between 0 and 1 and asks the media manager to reopen the camera for the
     * current publish, reusing its audio and video ids and renderer. The cast assumes
     * getMediaManager returns the v3 MediaManager.
     */
    private void switchCamera() {
        if (mStudentStream == null) return;
        mCameraId = mCameraId == 0 ? 1 : 0;

        MediaManager mediaManager = (MediaManager) BukaSDKManager.getMediaManager();
        mediaManager.switchCamera(mCameraId, mStudentStream.getAid(), mStudentStream.getVid(),
                mCameraId, 180, 320, 10, mStudentStream.getSvr());
    }

    /**
     * Dismisses any open dialog (for example "直播尚未开始"), adds the stream owner to the user list and
     * starts playback. mTeacherStatus is recorded only in the success callback, so a failed play
     * leaves the previous value untouched.
     */
    private void playStream(Status status) {
        dismissConfirmOrOkDialog();
        showProgress("正在加载...");
        try {
            JSONObject jsonObject = JSONObject.parseObject(status.getStatus_extend());
            String user_extend = jsonObject.getString("user_extend");
            addUserList(user_extend);
        } catch (Exception e) {
            log("playStream#解析教师信息失败");
        }
        // A status the media manager cannot map to a stream opens an error dialog and skips
        // playback.
        Stream stream = BukaSDKManager.getMediaManager().getStreamByStatus(status);
        if (stream == null) {
            showConfirmDialog("确定", "直播加载异常...", v -> dismissConfirmOrOkDialog());
            return;
        }
        BukaSDKManager.getMediaManager().startPlay(stream.getAid(), stream.getVid(), new ReceiptListener<SurfaceViewRenderer>() {
            @Override
            public void onSuccess(SurfaceViewRenderer surfaceViewRenderer) {
                log("播流成功");
                mTeacherStatus = status;
                // Old renderers are removed first, so replaying after a reconnect shows one view
                // instead of stacking a second on top.
                mTeachervideoContent.removeAllViews();
                mTeachervideoContent.addView(surfaceViewRenderer);
                dissmissProgress();
            }

            @Override
            public void onError() {
                log("播流失败");
                dissmissProgress();
            }
        });
    }

    /**
     * Stops the current teacher stream and clears its view. mTeacherStatus is nulled 1000 ms
     * later, so checks against it in that second still see the old stream.
     */
    private void stopPlay() {
        if (mTeacherStatus == null) return;
        Stream stream = BukaSDKManager.getMediaManager().getStreamByStatus(mTeacherStatus);
        BukaSDKManager.getMediaManager().stopPlay(stream.getAid(), stream.getVid(), null);
        mTeachervideoContent.removeAllViews();
        TaskUtils.postMainTaskDelay(1000L, () -> mTeacherStatus = null);
    }

    /**
     * Two async steps: fetch this user, then publish with a status_extend of {session_id,
     * user_extend}. This is the same nesting that bukaLogin and onStatusAdd read roles from.
     * Either failure restores the hand button and hides both tips.
     */
    private void publishStream() {
        BukaSDKManager.getUserManager().getSelfUser(new ReceiptListener<User>() {
            @Override
            public void onSuccess(User user) {
                JSONObject staStatusExtend = new JSONObject();
                staStatusExtend.put("session_id", BukaSDKManager.getConnectManager().getSession().getSession_id());
                staStatusExtend.put("user_extend", user.getUser_extend());
                BukaSDKManager.getMediaManager().startPulish(staStatusExtend.toString(), new ReceiptListener<Stream>() {
                    @Override
                    public void onSuccess(Stream stream) {
                        log("publishStream#推流成功了");
                        mStudentStream = stream;
                        mStudentVideoContent.setVisibility(View.VISIBLE);
                        mStudentVideoContent.removeAllViews();
                        // Puts the student's SurfaceView above the teacher's SurfaceView, which
                        // would otherwise cover it.
                        stream.getSvr().setZOrderMediaOverlay(true);
                        mStudentVideoContent.addView(stream.getSvr());
                        // While publishing, the hand button and waiting tip are hidden and the
                        // publish tip with its switch-camera and close buttons is shown.
                        mHandBtn.setVisibility(View.GONE);
                        mRaiseHandContainer.setVisibility(View.GONE);
                        mAlertpublicTips.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onError() {
                        log("publishStream#推流失败了");
                        mHandBtn.setVisibility(View.VISIBLE);
                        mRaiseHandContainer.setVisibility(View.GONE);
                        mAlertpublicTips.setVisibility(View.GONE);
                        showToast("发言失败");
                    }
                });
            }

            @Override
            public void onError() {
                mHandBtn.setVisibility(View.VISIBLE);
                mRaiseHandContainer.setVisibility(View.GONE);
                mAlertpublicTips.setVisibility(View.GONE);
                showToast("发言失败");
            }
        });
    }

    /**
     * Does nothing unless publishing. Otherwise it stops the publish, empties and hides the
     * student container and restores the hand button. It restarts the 20 s hide timer that
     * raiseHand had pushed out, clears mStudentStream and sends both end notices.
     */
    private void stopPublish() {
        if (mStudentStream == null) return;
        BukaSDKManager.getMediaManager().stopPulish(mStudentStream.getAid(), mStudentStream.getVid(), null);
        mStudentVideoContent.removeAllViews();
        mStudentVideoContent.setVisibility(View.GONE);
        mHandBtn.setVisibility(View.VISIBLE);
        mAlertpublicTips.setVisibility(View.GONE);
        delayedHideControl(mAutoHideControllerTime);
        mStudentStream = null;
        sendRpc(1006);//停止推流通知
        sendRpc(1010);//学生停止发言通知
    }

    /**
     * Shows the placeholder layer and hides the controller at once before the not-started dialog.
     */
    private void onLiveNotStart() {
        mDefaultLayer.setVisibility(View.VISIBLE);
        dissmissProgress();
        delayedHideControl(0);
        showConfirmDialog("确定", "直播尚未开始...", v -> dismissConfirmOrOkDialog());
    }

    /**
     * Called when the teacher's stream status is deleted: it stops playback and leaves the
     * placeholder layer over the empty video area.
     */
    private void onLiveFinish() {
        dissmissProgress();
        delayedHideControl(0);
        stopPlay();
        showConfirmDialog("确认", "老师已停止直播", v -> dismissConfirmOrOkDialog());
        mDefaultLayer.setVisibility(View.VISIBLE);
    }

    /**
     * Broadcasts a command whose message is, by default, this session's id, which the receiving
     * side compares against. Nothing is sent when there is no session. Type 1031 instead sends a
     * hand-built JSON string; with session "abc" and user "u1" it is {"sessionId": "abc",
     * "loginId": "u1", "signId" : 0}.
     */
    private void sendRpc(long type) {
        log("sendRpc#" + type);
        Session session = BukaSDKManager.getConnectManager().getSession();
        if (session == null) return;
        String message = session.getSession_id();
        //非标准Rpc指令特殊处理
        if (1031L == type) {
            message = "{\"sessionId\": \"" + session.getSession_id() + "\", \"loginId\": \"" + mUserID + "\", " + "\"signId\" : " + 0 + "}";
        }
        BukaSDKManager.getRpcManager().sendBroadcastRpc(message, type, 0);
    }

    /**
     * RPCs are broadcast to the room, so only a message equal to this session's id targets this
     * student; any other value is ignored.
     */
    private void onTeacherAsk(Rpc rpc) {
        Session session = BukaSDKManager.getConnectManager().getSession();
        if (session == null || session.getSession_id() == null)
            return;
        if (session.getSession_id().equals(rpc.getMessage())) {
            log("onTeacherAsk#开始推流");
            publishStream();
        }
    }

    /**
     * Ends an active publish in two cases. If the message is this session's id, a toast first says
     * the speech was cancelled. If it equals the playing teacher status's session id, the publish
     * stops without a toast.
     */
    private void onTeacherStopAsk(Rpc rpc) {
        Session session = BukaSDKManager.getConnectManager().getSession();
        if (session == null || session.getSession_id() == null)
            return;
        if (TextUtils.equals(session.getSession_id(), rpc.getMessage())) { //特殊处理 老师操作取消举手、取消发言、断流
            if (mStudentStream != null) {
                showToast("发言已被取消");
                stopPublish();
            }
        }
        if (mTeacherStatus != null && TextUtils.equals(mTeacherStatus.getSession_id(), rpc.getMessage())) {
            if (mStudentStream != null) //特殊处理 老师操作取消举手、取消发言、断流
                stopPublish();
        }
    }

    /**
     * Same session-id match as onTeacherAsk, but it dismisses any progress dialog before
     * publishing.
     */
    private void onTeacherAgreeSpeak(Rpc rpc) {
        Session session = BukaSDKManager.getConnectManager().getSession();
        if (session == null || session.getSession_id() == null)
            return;
        if (session.getSession_id().equals(rpc.getMessage())) {
            dissmissProgress();//取消进度框
            publishStream();
        }
    }

    /**
     * Type 1016 reads room_speak from the JSON message. Type 1017 reads id and speak, and returns
     * without change when id is another session's; for example {"id":"abc","speak":"1"} mutes
     * session abc. A parse failure leaves isMuted false, so onMute re-enables chat.
     */
    private void onRoomMute(Rpc rpc) {
        Session session = BukaSDKManager.getConnectManager().getSession();
        if (session == null || session.getSession_id() == null) return;
        boolean isMuted = false;
        if (1016L == rpc.getType()) { //老师开启、关闭全体禁言
            try {
                String j = rpc.getMessage();
                JSONObject jsonObject = JSONObject.parseObject(j);
                isMuted = "1".equals(jsonObject.getString("room_speak"));
            } catch (Exception e) {
                log("房间禁言状态解析失败");
            }
        }
        if (1017L == rpc.getType()) { // 个人禁言
            try {
                String j = rpc.getMessage();
                JSONObject jsonObject = JSONObject.parseObject(j);
                if (!session.getSession_id().equals(jsonObject.getString("id")))
                    return;
                isMuted = "1".equals(jsonObject.getString("speak")); // 1是禁言
            } catch (Exception e) {
                log("个人禁言状态解析失败");
            }
        }
        onMute(isMuted);
    }

    /**
     * Stores the flag for the next login payload and toggles the chat input and send button, whose
     * label switches between 已禁言 and 发送.
     */
    private void onMute(Boolean isMuted) {
        mPersonMute = isMuted;
        if (isMuted) {
            log("禁言中");
            mChatInputEdit.setEnabled(false);
            mChatSendBtn.setEnabled(false);
            mChatSendBtn.setText("已禁言");
        } else {
            mChatInputEdit.setEnabled(true);
            mChatSendBtn.setEnabled(true);
            mChatSendBtn.setText("发送");
            log("解除禁言");
        }
    }

    /**
     * Goes through onError, so leaving waits for the user to confirm the dialog, which then calls
     * release.
     */
    private void onkickOut() {
        log("踢出房间");
        onError("你已被踢出房间");
    }

    /**
     * Only confirming the check-in dialog sends the 1031 broadcast; dismissing it any other way
     * sends nothing.
     */
    private void onCheckIn() {
        showCheckInDialog(v -> {
            showToast("签到成功");
            sendRpc(1031);
            dissmissCheckInDialog();
        });
    }

    /**
     * 请求发言
     */
    private void raiseHand() {
        // Refuses while no teacher stream is playing. The Integer.MAX_VALUE delay (about 24.8
        // days) keeps the controller up while waiting, until stopPublish or cancleRaiseHand
        // restores the 20 s timer.
        if (mTeacherStatus == null) {
            showToast("直播尚未开始，请稍后再试");
            return;
        }
        log("请求发言");
        sendRpc(1004);
        delayedHideControl(Integer.MAX_VALUE);
        mHandBtn.setVisibility(View.GONE);
        mRaiseHandContainer.setVisibility(View.VISIBLE);
    }

    /**
     * 取消请求发言
     */
    private void cancleRaiseHand() {
        // Sends both cancel commands, 1010 then 1011, restores the hand button and restarts the 20
        // s hide timer.
        log("取消请求发言");
        showToast("已取消请求发言");
        sendRpc(1010); // 取消举手
        sendRpc(1011); // 取消发言
        mHandBtn.setVisibility(View.VISIBLE);
        mRaiseHandContainer.setVisibility(View.GONE);
        delayedHideControl(mAutoHideControllerTime);
    }

    /**
     * Opens the chat panel, hides the controller 200 ms later, and creates the adapter on the
     * first call only. Each call hands over the current list and scrolls to its last item, so new
     * messages show at the bottom.
     */
    private void showChatList() {
        delayedHideControl(200);
        mChatListContainer.setVisibility(View.VISIBLE);
        if (mChatListRecView.getAdapter() == null) {
            ChatListAdapter recyclerAdapter = new ChatListAdapter(this);
            mChatListRecView.setLayoutManager(new LinearLayoutManager(this));
            mChatListRecView.setMinimumHeight(getResources().getDisplayMetrics().heightPixels);
            mChatListRecView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
            mChatListRecView.setAdapter(recyclerAdapter);
        }
        ((ChatListAdapter) mChatListRecView.getAdapter()).setMChatList(mChatList);
        mChatListRecView.scrollToPosition(mChatListRecView.getAdapter().getItemCount() - 1);
    }

    /**
     * 发送消息
     */
    private void sendMessage() {
        String message = mChatInputEdit.getText().toString();
        if (message.length() == 0) {
            showToast("请输入内容");
            return;
        }
        BukaSDKManager.getChatManager().sendBroadcastChat(message, new ReceiptListener() {
            @Override
            public void onSuccess(Object o) {
                mChatInputEdit.setText("");
            }

            @Override
            public void onError() {
                showToast("消息发送失败");
            }
        });
    }

    /**
     * Hides the controller when shown and shows it when hidden. It always closes an open user
     * panel, and for an open chat panel it first hides the soft keyboard so it does not outlive
     * the panel.
     */
    private void switchController() {
        if (mControllerVisible)
            delayedHideControl(0);
        else
            showController();
        if (mUserListContainer.getVisibility() == View.VISIBLE)
            mUserListContainer.setVisibility(View.GONE);
        if (mChatListContainer.getVisibility() == View.VISIBLE) {
            InputMethodManager inputM = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputM != null) inputM.hideSoftInputFromWindow(mChatListContainer.getWindowToken(), 0);
            mChatListContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the controller in a layout that still hides the navigation bar, and restarts the 20 s
     * auto-hide.
     */
    private void showController() {
        if (getWindow() != null) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
        mConroller.setVisibility(View.VISIBLE);
        delayedHideControl(mAutoHideControllerTime);
        mControllerVisible = true;
    }

    /**
     * Removes any pending hide before posting, so only one is ever queued and each call resets the
     * countdown; a delay of 0 hides on the next loop pass.
     */
    private void delayedHideControl(int delayMillis) {
        mHandler.removeCallbacks(mHideRunnable);
        mHandler.postDelayed(mHideRunnable, delayMillis);
    }

    /**
     * Hides the controller and sets sticky immersive full-screen flags, so bars swiped in by the
     * user hide again by themselves.
     */
    private final Runnable mHideRunnable = new Runnable() {
        @Override
        public void run() {
            mConroller.setVisibility(View.GONE);
            mControllerVisible = false;
            if (getWindow() != null)
                getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                                View.SYSTEM_UI_FLAG_LOW_PROFILE |
                                View.SYSTEM_UI_FLAG_FULLSCREEN |
                                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    };

    /**
     * 出错时弹窗提示，确认后退出
     */
    private void onError(String error) {
        dissmissProgress();
        stopPublish();
        stopPlay();
        delayedHideControl(0);
        showConfirmDialog("退出", error, v -> release());
    }

    /**
     * 释放资源，退出
     */
    private void release() {
        showProgress("正在释放所占资源...");
        delayedHideControl(0);
        stopPublish();
        stopPlay();
        sendRpc(1020);//离开房间通知
        //延时确保消息发出
        mHandler.postDelayed(() -> {
            BukaSDKManager.getChatManager().clearListener();
            BukaSDKManager.getRpcManager().clearListener();
            BukaSDKManager.getStatusManager().clearListener();
            BukaSDKManager.getUserManager().clearListener();
            BukaSDKManager.getConnectManager().clearListener();
            BukaSDKManager.getLogManager().clearListener();
            BukaSDKManager.getConnectManager().disconnect();
            mStudentVideoContent.removeAllViews();
            mTeachervideoContent.removeAllViews();
        }, 500);
        mHandler.postDelayed(() -> {
            dissmissProgress();
            finish();
        }, 1000);
    }

    /**
     * Only the user-count event changes state; the other callbacks just log.
     */
    UserListener bukaUserListener = new UserListener() {
        @Override
        public void onUserOut(User user) {
            log("UserListener#onUserOut");
        }

        @Override
        public void onUserDisconnect(User user) {
            log("UserListener#onUserDisconnect");
        }

        @Override
        public void onUserIn(User user) {
            log("UserListener#onUserIn");
        }

        @Override
        public void onUserChanged(User userOld, User userNew) {
            log("UserListener#onUserChanged");
        }

        @Override
        public void onUserNumChanged(Num num) {
            // Refreshes the open user panel so the 在线 count follows the SDK, which also re-sorts
            // the list.
            mUserNumber = num.getValue();
            if (mUserListContainer.getVisibility() == View.VISIBLE)
                showUserList();
            log("UserListener#onUserNumChanged");
        }

        @Override
        public void onSelfDisconnect() {
            log("UserListener#onSelfDisconnect");
        }

        @Override
        public void onSelfConnect(Room room) {
            log("UserListener#onSelfConnect");
        }
    };

    /**
     * Resolves the sender's session id to a user before building the entry, so a message from an
     * unknown sender or one without user_extend is dropped. The time shown is the local receive
     * time, not the send time. Adding the 1025th entry removes index 0, keeping 1024.
     */
    ChatListener bukaChatListener = chat -> {
        String sessionId = chat.getSend_session_id();
        BukaSDKManager.getUserManager().getUser(sessionId, new ReceiptListener<User>() {
            @Override
            public void onSuccess(User user) {
                if (user == null || user.getUser_extend() == null) return;
                try {
                    JSONObject jsonObject = JSON.parseObject(user.getUser_extend());
                    ChatBean chatBean = new ChatBean();
                    chatBean.setUserName(jsonObject.getString("user_nickname"));
                    chatBean.setUserId(jsonObject.getString("user_id"));
                    chatBean.setChatTime(new SimpleDateFormat("HH:mm:ss").format(new Date(System.currentTimeMillis())));
                    chatBean.setChatContent(chat.getMessage());
                    mChatList.add(chatBean);
                    int size = 1024;
                    if (mChatList.size() > size)
                        mChatList.remove(0);
                } catch (Exception e) {
                    log("聊天信息解析异常！");
                    return;
                }
                if (mChatListContainer.getVisibility() == View.VISIBLE)
                    showChatList();
            }

            @Override
            public void onError() {
            }
        });
    };

    /**
     * The long type is narrowed to int for the switch; types not listed here are logged and
     * otherwise ignored.
     */
    RpcListener bukaRpcListener = rpc -> {
        log("RpcListener#onRpcReceive:" + rpc.getType());
        int type = (int) rpc.getType();
        switch (type) {
            case 1005:
                //老师允许举手
                onTeacherAsk(rpc);
                break;
            case 1006:
                //老师停止断流
                onTeacherStopAsk(rpc);
                break;
            case 1012:
                //老师同意发言
                onTeacherAgreeSpeak(rpc);
                break;
            case 1015: //踢出房间
                onkickOut();
                break;
            case 1016:
            case 1017:
                //全体禁言、个人禁言
                onRoomMute(rpc);
                break;
            case 1030:
                //老师要求签到
                onCheckIn();
                break;
        }
    };

    /**
     * A new status plays when its nested role is "1", or when nothing is playing yet and its
     * user_extend is exactly "". A parse failure leaves jsonObject empty, so neither branch plays.
     * A role "1" status has non-empty user_extend, so the two branches cannot both fire for one
     * status.
     */
    StatusListener bukaStatusListener = new StatusListener() {
        @Override
        public void onStatusAdd(Status status) {
            log("StatusListener#onStatusAdd");
            String user_extend = "";
            String role = null;
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject = JSONObject.parseObject(status.getStatus_extend());
                user_extend = jsonObject.getString("user_extend");
                JSONObject userJson = JSONObject.parseObject(user_extend);
                role = userJson.getString("role");
            } catch (Exception e) {
                log("StatusListener#onStatusAdd#Status解析失败");
            }
            if ("1".equals(role)) {//老师
                playStream(status);
            }
            if (mTeacherStatus == null && "".equals(jsonObject.getString("user_extend"))) {//不带用户信息，首次进入直播间
                playStream(status);
            }
        }

        @Override
        public void onStatusChanged(Status statusOld, Status statusNew) {
            log("StatusListener#onStatusChanged");
        }

        // Deleting the teacher's status ends the live. Deleting a status with empty user_extend
        // ends it only if no "stream" statuses remain.
        @Override
        public void onStatusDelete(Status status) {
            log("StatusListener#onStatusDelete");
            String user_extend = "";
            String role = null;
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject = JSONObject.parseObject(status.getStatus_extend());
                user_extend = jsonObject.getString("user_extend");
                JSONObject userJson = JSONObject.parseObject(user_extend);
                role = userJson.getString("role");
            } catch (Exception e) {
                log("StatusListener#onStatusAdd#Status解析失败");
            }
            if ("1".equals(role)) {//老师
                onLiveFinish();
            }
            if ("".equals(jsonObject.getString("user_extend"))) {//不带用户信息，首次进入直播间
                if (BukaSDKManager.getStatusManager().getStatusArr("stream").size() == 0) {
                    onLiveFinish();
                }
            }
        }
    };

    /**
     * A dropped session shows a reconnecting progress. On reconnect it replays the last teacher
     * stream and refetches the mute state over HTTP, since mute RPCs sent while disconnected were
     * missed. A session taken over elsewhere opens the exit dialog.
     */
    ConnectListener bukaConnectListener = new ConnectListener() {
        @Override
        public void onSessionDisconnected() {
            log("ConnectListener#onSessionDisconnected");
            showProgress("连接断开，重连中...");
        }

        @Override
        public void onSessionConnected() {
            log("ConnectListener#onSessionConnected");
            dissmissProgress();
            if (mTeacherStatus!= null) {
                playStream(mTeacherStatus);
            }
            LiveHttpUtil.getRoomMuteState(mUserID, mRoomId, isMuted -> onMute(isMuted));
        }

        @Override
        public void onSessionOff() {
            onError("检测到您的账号在异地登录...");
            log("ConnectListener#onSessionOff");
        }

        @Override
        public void onSessionPackageLost() {
            log("ConnectListener#onSessionPackageLost");
        }

        @Override
        public void onServerArrChanged() {
            log("ConnectListener#onServerArrChanged");
        }
    };

    /**
     * Each SDK error goes to logcat and is appended to the log file as a MM-dd HH:mm:ss:SSS
     * timestamp, "---" and the message.
     */
    LogListener bukaLogListener = new LogListener() {
        @Override
        public void onError(int level, int code, String msg) {
            log("bukaLogListener#onError#" + msg);
            mLiveLogUtil.writToFile(new SimpleDateFormat("MM-dd HH:mm:ss:SSS").format(new Date()) + "---" + msg);
        }
    };

    /**
     * Cancels all pending handler work, including release's delayed steps and the hide runnable,
     * so none run after destruction. It also clears every SDK listener, even when release already
     * did, uploads the collected logs and unregisters the headset receiver, logging any error.
     */
    @Override
    protected void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        BukaSDKManager.getChatManager().clearListener();
        BukaSDKManager.getRpcManager().clearListener();
        BukaSDKManager.getStatusManager().clearListener();
        BukaSDKManager.getUserManager().clearListener();
        BukaSDKManager.getConnectManager().clearListener();
        BukaSDKManager.getLogManager().clearListener();
        mLiveLogUtil.uploadLogs();
        try {
            mLiveHeadSetUtil.unRegister(this);
        } catch (Exception e) {
            Logger.error(e);
        }
        super.onDestroy();
    }

    /**
     * Each return to the foreground shows the controller and restarts its 20 s hide timer.
     */
    @Override
    protected void onResume() {
        super.onResume();
        showController();
    }

    /**
     * Leaving the foreground fully releases the room once a teacher stream has played; before
     * that, stopping does nothing here.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (mTeacherStatus!=null)
            release();
    }

    /**
     * Every message is written at error level under one fixed tag.
     */
    private void log(String msg) {
        Log.e("LiveRoomActivity: ", msg);
    }

    /**
     * A press at t=10000 ms shows the hint and records the time. A second press at 11500 ms (1500
     * ≤ 2000) releases the room, while one at 12500 ms (2500 > 2000) only shows the hint again.
     */
    @Override
    public void onBackPressed() {
        if ((System.currentTimeMillis() - mLastPressedBackTime) > 2000) {//两秒内再按一次back键才退出
            mLastPressedBackTime = System.currentTimeMillis();
            showToast("再按一次退出直播间");
        } else {
            release();
        }
    }

    /**
     * Back goes through onBackPressed's double-press check. The volume keys adjust the voice-call
     * stream, not the default media stream, and show the system volume UI. Returning true consumes
     * these keys, and all others fall through to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                onBackPressed();//处理返回事件
                return true;
            case KeyEvent.KEYCODE_VOLUME_UP:
                AudioManager audioManager1 = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                if (audioManager1 != null) {
                    audioManager1.adjustStreamVolume(AudioManager.STREAM_VOICE_CALL, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                }
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                AudioManager audioManager2 = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                if (audioManager2 != null) {
                    audioManager2.adjustStreamVolume(AudioManager.STREAM_VOICE_CALL, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                }
                return true;
            default:
                return super.onKeyDown(keyCode, event);//处理其他事件
        }
    }
}
