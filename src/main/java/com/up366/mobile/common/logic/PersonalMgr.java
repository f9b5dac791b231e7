/*
 * Wraps the user profile, message, parent-binding, account-cancel and head-photo services behind
 * one manager. Each method sends one HTTP post through an anonymous RequestParams: initParams
 * fills in its parameters where needed, handleResponse turns the body into a typed value, and
 * onResponse hands that value on as an EventBus event or to the caller's callback. The methods
 * share the signed-in user object from Auth, the greenDAO session in db (mainly the messages
 * table), and preference keys for the balance, the cached photo list, the badge switch and the
 * last client id upload. Message methods post the local table first, then merge server data and
 * recompute the launcher badge.
 */
package com.up366.mobile.common.logic;

import com.alibaba.fastjson.JSON;
import com.igexin.sdk.PushManager;
import com.up366.common.EventBusUtilsUp;
import com.up366.common.StringUtils;
import com.up366.common.TimeUtils;
import com.up366.common.callback.ICallbackResponse;
import com.up366.common.global.GB;
import com.up366.common.http.HttpUtilsUp;
import com.up366.common.http.RequestParams;
import com.up366.common.http.Response;
import com.up366.common.log.Logger;
import com.up366.common.task.TaskUtils;
import com.up366.greendao.DaoSession;
import com.up366.greendao.MessagesDao;
import com.up366.mobile.common.event.AccountUpdate;
import com.up366.mobile.common.event.HeadPhotoListEvent;
import com.up366.mobile.common.event.LoadParentQcodeEvent;
import com.up366.mobile.common.event.MeHeadPhotoUpdateEvent;
import com.up366.mobile.common.event.MeRealNameUpdateEvent;
import com.up366.mobile.common.event.MessageInfoLoad;
import com.up366.mobile.common.event.MessageLoad;
import com.up366.mobile.common.event.RefreshUserInfo;
import com.up366.mobile.common.logic.model.Messages;
import com.up366.mobile.common.logic.model.ParentQcode;
import com.up366.mobile.common.logic.model.ParentQcodeResponse;
import com.up366.mobile.common.logic.model.UserParent;
import com.up366.mobile.common.logic.model.UserPhoto;
import com.up366.mobile.common.logic.user.UserClassInfo;
import com.up366.mobile.common.logic.user.UserInfo;
import com.up366.mobile.common.onlinelog.LocalLogTool;
import com.up366.mobile.common.utils.PreferenceUtils;
import com.up366.mobile.common.utils.ResponseUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.leolin.shortcutbadger.ShortcutBadger;

public class PersonalMgr {
    private final Manager manager;
    /**
     * Session taken from the manager at construction; every message query and write below goes
     * through it.
     */
    final DaoSession db;

    public PersonalMgr(Manager manager) {
        this.manager = manager;
        this.db = manager.db();
    }

    /**
     * The overload has already applied any successful response and posted RefreshUserInfo; this
     * callback re-reads the user object and posts a second RefreshUserInfo with it.
     */
    public void fetchPersonInfo() {
        fetchPersonInfo((resp, result) -> {
            UserInfo userInfo = Auth.getUserInfo();
            EventBusUtilsUp.post(new RefreshUserInfo(resp, userInfo));
        });
    }

    /**
     * 刷新个人信息
     */
    public void fetchPersonInfo(ICallbackResponse<String> callback) {
        // The user object is filled from the body only when the response is not an error, but the
        // event and the callback fire on every response, so after a failure listeners get the old
        // values; the callback must not be null because it is invoked unconditionally.
        final String URL = "http://user-api.service.example/client/user/currentuser";
        HttpUtilsUp.post(new RequestParams<String>(URL) {
            @Override
            public void onResponse(Response resp, String result) {
                UserInfo userInfo = Auth.getUserInfo();
                if (!resp.isError()) {
                    userInfo.initWithJSONStr(result);
                }
                EventBusUtilsUp.post(new RefreshUserInfo(resp, userInfo));
                callback.onResult(resp, result);
            }
        });
    }

    /**
     * 获取班级信息
     */
    public void fetchUserClassInfo() {
        final String URL = "http://user-api.service.example/client/user/class/info";
        HttpUtilsUp.post(new RequestParams<UserClassInfo>(URL) {
            @Override
            public UserClassInfo handleResponse(Response resp, String result) {
                // The raw JSON is stored under a key built from the parsed uid, then class name,
                // id and code are copied onto the signed-in user object.
                UserClassInfo classInfo = com.alibaba.fastjson.JSON.parseObject(result, UserClassInfo.class);
                PreferenceUtils.putText("UserClassInfo_" + classInfo.getUid(), result);
                Auth.getUserInfo().setClassName(classInfo.getClassName());
                Auth.getUserInfo().setClassId(classInfo.getClassId());
                Auth.getUserInfo().setClassCode(classInfo.getClassCode());
                // The profile redraws with the class, which may come after the person info.
                EventBusUtilsUp.post(new RefreshUserInfo(resp, Auth.getUserInfo()));
                return classInfo;
            }
        });
    }

    /**
     * 获取验证码
     */
    public void getVerificationCode(String mobile, ICallbackResponse<Object> callBack) {
        final String URL = "http://user-api.service.example/front/user/verify/send";
        // The ut value is derived from the number with StringUtils.getUt before the request is
        // built and is sent alongside it, with checkExists set to 1.
        final String ut = StringUtils.getUt(mobile, 33);
        HttpUtilsUp.post(new RequestParams<Object>(URL) {
            @Override
            public void initParams(Map<String, Object> params) {
                params.put("mobile", mobile);
                params.put("ut", ut);
                params.put("checkExists", 1);
            }

            @Override
            public void onResponse(Response resp, Object result) {
                callBack.onResult(resp, result);
            }
        });
    }

    /**
     * 更新用户手机号码
     */
    public void updateUserPhone(String userPhone, String verificationCode, ICallbackResponse<Object> callback) {
        final String URL = "http://user-api.service.example/client/user/mobile/update";
        HttpUtilsUp.post(new RequestParams<Object>(URL) {
            @Override
            public void initParams(Map<String, Object> params) {
                params.put("mobile", userPhone);
                params.put("verifyCode", verificationCode);
            }

            @Override
            public void onResponse(Response resp, Object result) {
                callback.onResult(resp, result);
            }
        });
    }

    /**
     * 更新用户真实姓名
     */
    public void updateUserRealName(String name) {
        final String URL = "http://user-api.service.example/client/user/info/update";
        HttpUtilsUp.post(new RequestParams<Object>(URL) {
            @Override
            public void initParams(Map<String, Object> params) {
                params.put("realname", name);
            }

            @Override
            public Object handleResponse(Response resp, String result) {
                // On success the new name is set on the user object and updateJson is called so
                // its stored JSON matches; the base handleResponse still produces the returned
                // value.
                if (!resp.isError()) {
                    Auth.getUserInfo().setRealname(name);
                    Auth.getUserInfo().updateJson();
                }
                return super.handleResponse(resp, result);
            }

            @Override
            public void onResponse(Response resp, Object result) {
                if (resp.getCode() == -9) {
                    // 返回码 -9 时也按更新成功处理
                    Auth.getUserInfo().setRealname(name);
                    Auth.getUserInfo().updateJson();
                }
                // Posted whatever the outcome, carrying resp so listeners can tell success from
                // failure.
                EventBusUtilsUp.post(new MeRealNameUpdateEvent(resp));
            }
        });
    }

    /**
     * 获取用户账户余额
     */
    public void fetchUserInfoMyAccount() {
        // Returns before any request when no one is signed in, so the stored balance is neither
        // read nor written.
        if (!Auth.isAuth()) return;
        final String URL = "http://mall-api.service.example/client/account/my-balance";
        HttpUtilsUp.post(new RequestParams<Double>(URL) {
            @Override
            public Double handleResponse(Response resp, String result) {
                // The balance is read from the raw response text rather than from result, stored,
                // and announced with AccountUpdate before the value is returned.
                Double account = com.alibaba.fastjson.JSON.parseObject(resp.getResponse()).getDouble("balance");
                updateMyAccountFromPre(account);
                EventBusUtilsUp.post(new AccountUpdate(resp));
                return account;
            }
        });
    }

    public void updateMyAccountFromPre(double account) {
        // Stored as whole cents under a key that includes the user uuid. A positive amount is
        // rounded half up: 12.345 gives 1234.5 + 0.5 = 1235.0, which casts to 1235. For negative
        // amounts the int cast truncates toward zero.
        PreferenceUtils.putInt("USER_ACOUNT-" + Auth.getUserInfo().getUuid(), (int) (account * 100 + 0.5));
    }

    public double getMyAccountFromPre() {
        // Reverses the cent encoding: 1235 reads back as 12.35, and with nothing stored the
        // default 0 gives 0.0.
        return PreferenceUtils.getInt("USER_ACOUNT-" + Auth.getUserInfo().getUuid(), 0) / 100.0;
    }

    /**
     * 获取本地消息
     */
    public void loadMessageList() {
        // The query runs in a global background task and posts MessageLoad without a response,
        // newest send time first. loadUnreadCount is started right after and does not wait for the
        // query.
        TaskUtils.postGlobalTask(() -> {
            List<Messages> result = db.getMessagesDao().queryBuilder()
                    .orderDesc(MessagesDao.Properties.SendTime).list();
            EventBusUtilsUp.post(new MessageLoad(result));
        });

        loadUnreadCount();
    }

    /**
     * 从网络获取消息数据
     */
    public void fetchUserMessageList() {
        // Scheduled as a lazy global task under a fixed name. The local list is posted first, so
        // the screen fills before the network answer arrives.
        TaskUtils.postLazyTaskGlobal("fetchUserMessageList", () -> {

            loadMessageList();

            final String URL = "http://msg-api.service.example/client/msg/list";
            HttpUtilsUp.post(new RequestParams<List<Messages>>(URL) {
                @Override
                public List<Messages> handleResponse(Response resp, String result) {
                    Logger.info("PersonalMgr fetchUserMessageList result = " + result);
                    // Server messages are merged with insertOrReplaceInTx, so rows with the same
                    // key are overwritten and the others are kept. When parsing yields null,
                    // nothing is written but the stored list is still returned.
                    List<Messages> messages = com.alibaba.fastjson.JSON.parseArray(result, Messages.class);
                    LocalLogTool.onReceiveMessages(messages);
                    if (messages != null) {
                        db.getMessagesDao().insertOrReplaceInTx(messages);
                    }

                    // Recounted after the merge, so the badge includes newly stored unread rows.
                    loadUnreadCount();

                    // The value returned is the whole local table sorted by send time, not just
                    // the server batch, and it is this list that onResponse posts.
                    return db.getMessagesDao().queryBuilder()
                            .orderDesc(MessagesDao.Properties.SendTime).list();
                }

                @Override
                public void onResponse(Response resp, List<Messages> result) {
                    EventBusUtilsUp.post(new MessageLoad(resp, result));
                }
            });
        });
    }

    /**
     * 获取消息内容
     */
    private void loadMessageInfo(String msgId, int type) {
        TaskUtils.postGlobalTask(() -> {
            // Looked up by PushId; when no row matches, greenDAO's unique() gives null, and that
            // null is posted.
            Messages result = db.getMessagesDao().queryBuilder()
                    .where(MessagesDao.Properties.PushId.eq(msgId)).unique();
            EventBusUtilsUp.post(new MessageInfoLoad(result));
        });
    }

    public void fetchUserMessageInfo(String msgId, int type) {
        // The locally stored copy is posted first, and the server copy follows as a second
        // MessageInfoLoad that carries the response.
        loadMessageInfo(msgId, type);
        final String URL = "http://msg-api.service.example/client/msg/info";
        HttpUtilsUp.post(new RequestParams<Messages>(URL) {
            @Override
            public void initParams(Map<String, Object> params) {
                params.put("msgId", msgId);
                params.put("type", type);
            }

            @Override
            public Messages handleResponse(Response resp, String result) {
                return com.alibaba.fastjson.JSON.parseObject(result, Messages.class);
            }

            @Override
            public void onResponse(Response resp, Messages result) {
                EventBusUtilsUp.post(new MessageInfoLoad(resp, result));
            }
        });


    }

    public void updateMessage(Messages m) {
        // Inside one background task, the local row is written before the server is told the
        // message was read.
        TaskUtils.postGlobalTask(() -> {
            db.insertOrReplace(m);
            updateMarkRead(m);
        });
    }

    /**
     * 更新已读
     */
    public void updateMarkRead(final Messages message) {
        // A null message is ignored. Otherwise only its msgId is sent, and a failure is logged
        // with no retry and no local change.
        if (message == null) {
            return;
        }
        final String URL = "http://msg-api.service.example/client/msg/read";
        HttpUtilsUp.post(new RequestParams<Object>(URL) {
            @Override
            public void initParams(Map<String, Object> params) {
                params.put("msgId", message.getMsgId());
            }

            @Override
            public void onResponse(Response resp, Object result) {
                if (resp.isError()) {
                    Logger.error("updateMarkRead error:" + resp.getInfo());
                }
            }
        });

    }

    /**
     * 全部标记已读
     */
    public void updateMarkReadAllMessage(ICallbackResponse<Object> callback) {
        // Only the server is told; local read flags are not changed here, so the badge still
        // counts the stored unread rows.
        final String URL = "http://msg-api.service.example/client/msg/read-all";
        HttpUtilsUp.post(new RequestParams<Object>(URL) {
            @Override
            public void onResponse(Response resp, Object result) {
                callback.onResult(resp, result);
            }
        });
    }

    /**
     * 保存用户消息
     */
    public void saveUserMessage(Messages messages) {
        // Runs on the caller's thread, unlike the task-based writers, and then schedules a badge
        // recount.
        db.insertOrReplace(messages);
        loadUnreadCount();
    }

    final void loadUnreadCount() {
        // The switch defaults to true. It is turned off for good once the badger reports it cannot
        // execute, and from then on this method returns at once.
        if (!PreferenceUtils.getBoolean("canShowUnreadCount", true)) {
            return;
        }

        TaskUtils.postLazyTaskGlobal("loadUnreadCount", () -> {
            try {
                // Counts rows whose ReadFlag is 0: a positive count is applied to the badge, and
                // zero removes it.
                long num = db.getMessagesDao().queryBuilder().where(MessagesDao.Properties.ReadFlag.eq(0)).count();
                if (num > 0)
                    ShortcutBadger.applyCountOrThrow(GB.get().getApplicationContext(), (int) num);
                else
                    ShortcutBadger.removeCount(GB.get().getApplicationContext());
            } catch (Exception e) {
                // Only a failure whose message contains this text disables the badge; other
                // exceptions are just logged, and the next call tries again.
                if (e.getMessage() != null && e.getMessage().contains("Unable to execute badge")) {
                    PreferenceUtils.putBoolean("canShowUnreadCount", false);
                }
                Logger.error("loadUnreadCount:" + e.getMessage());
            }
        });
    }

    /**
     * 个推的clientId
     */
    public void uploadClientId() {
        // Both the user uuid and the push client id must be non-empty; otherwise the pair is
        // logged and nothing is sent.
        final String uid = Auth.getUserInfo().getUuid();
        final String clientId = PushManager.getInstance().getClientid(GB.get().getApplicationContext());
        if (StringUtils.isEmptyOrNull(uid) || StringUtils.isEmptyOrNull(clientId)) {
            Logger.error("upload user clientid error " + uid + "  clientId " + clientId);
            return;
        }

        HttpUtilsUp.post(new RequestParams<String>("http://user-api.service.example/client/user/clientId/update") {
            @Override
            public void initParams(Map<String, Object> params) {
                params.put("clientType", 1);
                params.put("clientId", clientId);
            }

            @Override
            public void onResponse(Response resp, String result) {
                if (resp.isError()) {
                    Logger.error("uploadClientId error:" + resp.getInfo() + " client id " + clientId);
                } else {
                    // The upload time, taken from NTP time, is recorded only after a successful
                    // response.
                    PreferenceUtils.putLong("uploadClientId", TimeUtils.getCurrentNtpTimeInMillisecond());
                }
            }
        });
    }

    public long getLastUploadClientTime() {
        // Before any successful upload, the default is the current NTP time, so the result is
        // roughly now.
        return PreferenceUtils.getLong("uploadClientId", TimeUtils.getCurrentNtpTimeInMillisecond());
    }

    /**
     * 删除消息
     */
    public void deleteMessages(Messages messages) {
        TaskUtils.postGlobalTask(() -> {
            // deleteInTx removes the given row, then loadMessageList reposts the list and recounts
            // the badge.
            db.getMessagesDao().deleteInTx(messages);
            loadMessageList();
        });
    }

    public void updateAll(List<Messages> selectedList) {
        // Writes in the background; no event is posted and the badge is not recounted afterward.
        TaskUtils.postGlobalTask(() -> db.getMessagesDao().insertOrReplaceInTx(selectedList));
    }

    public void fetchBindingParentList(final ICallbackResponse<List<UserParent>> callback) {
        final String URL = "http://user-api.service.example/client/user/follower/list";
        HttpUtilsUp.post(new RequestParams<List<UserParent>>(URL) {
            @Override
            public void initParams(Map<String, Object> params) {
            }

            @Override
            public List<UserParent> handleResponse(Response resp, String result) {
                return com.alibaba.fastjson.JSON.parseArray(result, UserParent.class);
            }

            @Override
            public void onResponse(Response resp, List<UserParent> result) {
                // The code is forced to 0 before the callback, so callers see code 0 whatever the
                // server returned.
                resp.setCode(0);
                callback.onResult(resp, result);
            }
        });
    }

    public void fetchParentQcode() {
        final String URL = "http://wechat-api.service.example/client/watching/wechat/qrcode-v2";
        HttpUtilsUp.post(new RequestParams<List<ParentQcode>>(URL) {
            @Override
            public List<ParentQcode> handleResponse(Response resp, String result) {
                return JSON.parseArray(result, ParentQcode.class) ;
            }

            @Override
            public void onResponse(Response resp, List<ParentQcode> result) {

                List<ParentQcodeResponse> responseList = new ArrayList<>();
                // At least two codes are needed: the first two are used in order and any extra
                // ones are ignored. Otherwise two defaults are built, TYPE_PUBLIC then
                // TYPE_PROGRAME, so the event carries exactly two entries either way.
                if(result != null && result.size() >= 2){
                    responseList.add(new ParentQcodeResponse(resp, result.get(0).initDefaultData()));
                    responseList.add(new ParentQcodeResponse(resp, result.get(1).initDefaultData()));
                }else{
                    responseList.add(new ParentQcodeResponse(resp, new ParentQcode(ParentQcode.TYPE_PUBLIC).initDefaultData()));
                    responseList.add(new ParentQcodeResponse(resp, new ParentQcode(ParentQcode.TYPE_PROGRAME).initDefaultData()));
                }

                EventBusUtilsUp.post(new LoadParentQcodeEvent(resp, responseList));
            }
        });
    }

    public void applyCancelAccount(final ICallbackResponse<Object> response) {
        final String URL = "http://user-api.service.example/client/user/account/cancel/apply";
        HttpUtilsUp.post(new RequestParams<Object>(URL) {
            @Override
            public void onResponse(Response resp, Object result) {
                response.onResult(resp, result);
            }
        });
    }

    public void fetchApplyCancelAccountStatus(final ICallbackResponse<Integer> response) {
        final String URL = "http://user-api.service.example/client/user/account/cancel/status";
        HttpUtilsUp.post(new RequestParams<Integer>(URL) {
            @Override
            public Integer handleResponse(Response resp, String result) {
                // The body must be a plain integer; anything else makes parseInt throw
                // NumberFormatException.
                return Integer.parseInt(result);
            }

            @Override
            public void onResponse(Response resp, Integer result) {
                response.onResult(resp, result);
            }
        });
    }

    public void bindWechatOrQq(String openId, int type, final ICallbackResponse<Object> response) {
        final String URL = "http://user-api.service.example/client/user/wechat/bind";
        HttpUtilsUp.post(new RequestParams<Object>(URL) {
            @Override
            public void initParams(Map<String, Object> params) {
                // super.initParams runs first so the base parameters are kept, then openId and
                // type are added.
                super.initParams(params);
                params.put("openId", openId);
                params.put("type", type);
            }

            @Override
            public Object handleResponse(Response resp, String result) {
                // The raw body is passed through unparsed as the result.
                return result;
            }

            @Override
            public void onResponse(Response resp, Object result) {
                response.onResult(resp, result);
            }
        });
    }

    public void unBindWechatOrQq(int type, final ICallbackResponse<Object> response) {
        final String URL = "http://user-api.service.example/client/user/third-party/cancel/bind";
        HttpUtilsUp.post(new RequestParams<Object>(URL) {
            @Override
            public void initParams(Map<String, Object> params) {
                super.initParams(params);
                params.put("type", type);
            }

            @Override
            public Object handleResponse(Response resp, String result) {
                // As with binding, the raw body is the result.
                return result;
            }

            @Override
            public void onResponse(Response resp, Object result) {
                response.onResult(resp, result);
            }
        });
    }

    public void updateUserPhoto(UserPhoto photoData) {
        final String URL = "http://user-api.service.example/client/user/head-photo/update";
        HttpUtilsUp.post(new RequestParams<String>(URL) {
            @Override
            public void initParams(Map<String, Object> params) {
                params.put("headPhoto", photoData.getUrl());
            }

            @Override
            public String handleResponse(Response resp, String result) {
                // The new photo URL is applied to the user object only on success; the event below
                // still goes out on every response with the chosen photo.
                if (!resp.isError()) {
                    Auth.getUserInfo().setPhotoUrl(photoData.getUrl());
                }
                return super.handleResponse(resp, result);
            }

            @Override
            public void onResponse(Response resp, String result) {
                EventBusUtilsUp.post(new MeHeadPhotoUpdateEvent(resp, photoData));
            }
        });
    }

    public void fetchPhotoList() {
        final String URL = "http://user-api.service.example//client/platform/head-portrait/list";
        HttpUtilsUp.post(new RequestParams<List<UserPhoto>>(URL) {
            @Override
            public List<UserPhoto> handleResponse(Response resp, String result) {
                // Each parsed photo gets initState, and the raw JSON is cached so that
                // loadUserPhotoList can rebuild the same list offline.
                List<UserPhoto> dataS = ResponseUtil.parseArray(result, UserPhoto.class);
                for (UserPhoto p : dataS) {
                    p.initState();
                }
                PreferenceUtils.putString("fetchPhotoListData", result);
                return dataS;
            }

            @Override
            public void onResponse(Response resp, List<UserPhoto> result) {
                EventBusUtilsUp.post(new HeadPhotoListEvent(resp, result));
            }
        });
    }

    public void loadUserPhotoList() {
        // Rebuilds the list from the cached JSON, defaulting to an empty array, and posts it with
        // a null response to mark it as local data.
        List<UserPhoto> photos = ResponseUtil.parseArray(PreferenceUtils.getString("fetchPhotoListData", "[]"), UserPhoto.class);
        for (UserPhoto p : photos) {
            p.initState();
        }
        EventBusUtilsUp.post(new HeadPhotoListEvent(null, photos));
    }

}
