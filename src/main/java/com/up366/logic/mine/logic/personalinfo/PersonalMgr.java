/*
 * Fetches the signed-in user's profile from the server and merges it into the UserInfo held by
 * IAuthMgr, which is then saved to preferences and announced with a UserInfoUpdate event. A
 * private fetch method serves both the plain refresh and the login path. The login path also
 * stores the username and posts AuthLoginSuccess, or logs out and posts AuthLoginFailed. After
 * every handled fetch response the client id is sent to the server. Photo upload runs as a file
 * upload followed by a request naming the stored object.
 */
package com.up366.logic.mine.logic.personalinfo;

import com.alibaba.fastjson.JSON;
import com.up366.common.exception.NetException;
import com.up366.common.file.FileUplaodMgr;
import com.up366.common.file.FileUploadRequestFaceBack;
import com.up366.common.file.StorageObject;
import com.up366.common.global.GB;
import com.up366.common.httpV10.HttpMgrV10;
import com.up366.common.httpV10.request.ErrInfo;
import com.up366.common.httpV10.request.RequestCommon;
import com.up366.common.log.Logger;
import com.up366.common.utils.EventBusUtils;
import com.up366.common.StringUtils;
import com.up366.logic.common.config.GbConfig;
import com.up366.mobile.common.event.AuthLoginFailed;
import com.up366.mobile.common.event_bus.AuthLoginSuccess;
import com.up366.mobile.common.event_bus.UserInfoUpdate;
import com.up366.logic.common.logic.callback.CommonCallBack;
import com.up366.logic.common.logic.log.UMeng;
import com.up366.logic.common.logic.service.BaseMgr;
import com.up366.logic.common.logic.service.ContextMgr;
import com.up366.logic.common.logic.service.MgrFactory;
import com.up366.logic.homework.logic.markservice.util.StringUtil;
import com.up366.logic.mine.logic.authlogin.AuthInfo;
import com.up366.logic.mine.logic.authlogin.IAuthMgr;

import java.io.File;
import java.util.Map;

public class PersonalMgr extends BaseMgr implements IPersonalMgr {
    public PersonalMgr(MgrFactory factory) {
        super(factory);
    }

    public void saveOrUpdatePersonalInfo(UserInfo userInfo, final SyncInfoResult result) {
        String url = "updateUser";
        HttpMgrV10.getString(url, new RequestCommon<ErrInfo>() {
            @Override
            public void initParams(Map<String, String> params) {

            }

            @Override
            public ErrInfo hanleResponse(ErrInfo err, String body) {
                return null;
            }
        });
    }

    /**
     * Requests the current user with status=1 and hands the raw body and response code to
     * callBack. When the request fails, callBack gets a null body and no client id upload follows.
     */
    private void loadPersonInfoFromWeb(final CommonCallBack<String> callBack) {
        String userInfoUrl = "https://app.example/client/user/currentuser";
        HttpMgrV10.getString(userInfoUrl, new RequestCommon<Void>() {
            @Override
            public void initParams(Map<String, String> params) {
                super.initParams(params);
                params.put("status", "1");
            }

            @Override
            public Void hanleResponse(ErrInfo err, String result) {
                // callBack runs before uploadClientId, and uploadClientId runs whatever code the
                // response carries.
                callBack.onResult(err.getCode(), err.getInfo(), result);
                PersonalMgr.this.uploadClientId();
                return null;
            }

            @Override
            public void onErrorResponse(ErrInfo errInfo) {
                super.onErrorResponse(errInfo);
                callBack.onResult(errInfo.getCode(), errInfo.getInfo(), null);
            }
        });
    }

    @Override
    public void getResetPwdUserInfoFromWeb(final CommonCallBack<UrlUserInfo> callBack) {
        String userInfoUrl = "https://app.example/client/user/currentuser";
        HttpMgrV10.getString(userInfoUrl, new RequestCommon<UrlUserInfo>() {
            @Override
            public void initParams(Map<String, String> params) {
                super.initParams(params);
                params.put("status", "1");
            }

            @Override
            public UrlUserInfo hanleResponse(ErrInfo err, String result) {
                UrlUserInfo urlUserInfo = JSON.parseObject(result, UrlUserInfo.class);
                return urlUserInfo;
            }

            @Override
            public void onResponse(ErrInfo err, UrlUserInfo userInfo) {
                callBack.onResult(err.getCode(), err.getInfo(), userInfo);
            }

            @Override
            public void onErrorResponse(ErrInfo errInfo) {
                super.onErrorResponse(errInfo);
                callBack.onResult(errInfo.getCode(), errInfo.getInfo(), null);
            }
        });
    }

    @Override
    public void loadPersonInfoOnManuallyLoginSSOSuccess() {
        loadPersonInfoFromWeb(new CommonCallBack<String>() {
            @Override
            public void onResult(int code, String errInfo, String result) {
                // The profile is merged and saved before AuthLoginSuccess is posted, so listeners
                // of that event read the new data.
                if (code == 0) {
                    UrlUserInfo urlUserInfo = JSON.parseObject(result, UrlUserInfo.class);
                    assert urlUserInfo != null;
                    UserInfo uInfo = ContextMgr.getService(IAuthMgr.class).getUserInfo();
                    uInfo.parse(urlUserInfo.getUserInfo());
                    uInfo.save();
                    EventBusUtils.post(new UserInfoUpdate());

                    // The username kept by the auth manager is taken from the freshly merged
                    // profile.
                    ContextMgr.getService(IAuthMgr.class).saveUserNameByPersonInfoUserName(uInfo.getUsername());
                    EventBusUtils.post(new AuthLoginSuccess());
                    UMeng.newEvent("login_success");
                } else {
                    Logger.error("登录时获取用户信息出错：" + errInfo);
                    IAuthMgr authMgr = ContextMgr.getService(IAuthMgr.class);
                    authMgr.logout();
                    EventBusUtils.post(new AuthLoginFailed(code, errInfo));
                }
            }
        });
    }

    @Override
    public void loadPersonInfoFromWeb() {
        // Does nothing when not authenticated; a failed fetch is only logged and leaves the stored
        // profile as it was.
        if (AuthInfo.isAuth()) {
            loadPersonInfoFromWeb(new CommonCallBack<String>() {
                @Override
                public void onResult(int code, String errInfo, String result) {
                    if (code == 0) {
                        UrlUserInfo urlUserInfo = JSON.parseObject(result, UrlUserInfo.class);
                        assert urlUserInfo != null;
                        UserInfo uInfo = ContextMgr.getService(IAuthMgr.class).getUserInfo();
                        uInfo.parse(urlUserInfo.getUserInfo());
                        uInfo.save();
                        EventBusUtils.post(new UserInfoUpdate());
                    } else {
                        Logger.error("获取用户信息出错：" + errInfo);
                    }
                }
            });
        }
    }

    @Override
    public void uploadPhoto(final String photoPath, final SyncInfoResult callBack) {
        // A null or empty path means no upload happens and callBack is never called.
        if (!StringUtils.isEmptyOrNull(photoPath)) {
            FileUploadRequestFaceBack requst = new FileUploadRequestFaceBack() {
                @Override
                public void onFailure(NetException netException, String e) {
                    Logger.error("上传头像文件失败！ " + e, netException);
                    // File upload failures report code -1 with the failure text.
                    callBack.onResult(-1,e);
                }

                @Override
                public void onSuccess(final StorageObject result) {
                    Logger.info("上传头像文件成功！ " + JSON.toJSONString(result));
                    HttpMgrV10.getString("https://app.example/client/user/photo/update",
                            new RequestCommon<String>() {
                        @Override
                        public void initParams(Map<String, String> params) {
                            // The second request links the uploaded object to the user through its
                            // object id.
                            params.put("photoId", String.valueOf(result.getObjectId()));
                        }
                        @Override
                        public String hanleResponse(ErrInfo err, String s) throws Exception {
                            return null;
                        }
                        @Override
                        public void onResponse(ErrInfo err, String o) {
                            // Success reports the server's code with a fixed message; the local
                            // UserInfo photoUrl is not changed here.
                            callBack.onResult(err.getCode(), "上传成功");
                        }
                        @Override
                        public void onErrorResponse(ErrInfo err1) {
                            super.onErrorResponse(err1);
                            callBack.onResult(err1.getCode(), err1.getInfo());
                        }
                    });
                }
            };
            final File uploadFile = new File(photoPath);
            // The upload type comes from GbConfig; the callbacks above fire only after this call
            // has started the upload.
            FileUplaodMgr.uploadFile(GbConfig.getConfig("BUILD_CONFIG_UPLOAD_TYPE_PICTURE"), uploadFile, requst);
        }
    }

    @Override
    public UserInfo loadUserInfo() {
        // Reloads the object from getUserInfo with the stored preference text in place, then
        // returns what getUserInfo gives; no network call is made.
        ContextMgr.getService(IAuthMgr.class).getUserInfo().load();
        return ContextMgr.getService(IAuthMgr.class).getUserInfo();
    }

    private void uploadClientId() {
        final String guid = AuthInfo.getUUID();
        final String clientId = GB.getCallBack().getClientId();
        // Skips the request when either the user uuid or the client id is empty or null.
        if (StringUtil.isEmptyOrNull(guid) || StringUtil.isEmptyOrNull(clientId)) {
            Logger.debug("has upload user clientid");
            return;
        }
        String url = "https://app.example/client/user/updateUserClientId";
        HttpMgrV10.postString(url, new RequestCommon<String>() {
            @Override
            public void initPostParams(Map<String, String> params) {
                // Client type is sent as 1 along with the client id; the reply is ignored.
                params.put("clientType", String.valueOf(1));
                params.put("clientId", clientId);
            }

            @Override
            public String hanleResponse(ErrInfo err, String s) {
                return null;
            }
        });
    }
}
