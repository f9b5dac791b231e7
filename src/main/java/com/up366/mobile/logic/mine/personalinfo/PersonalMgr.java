/*
 * Implements the profile operations by combining PersonalInfoRecoder's local storage with requests
 * made through HttpMgr and HttpMgrV10. A save sends only the non-null fields of the given
 * PersonalInfo to the update endpoint. It writes the same object to local storage only when the
 * server answers with result code 0, and that happens before the caller's callback runs. A web
 * load fetches the current student's profile, stores it locally, posts a UserInfoUpdate event and
 * preloads the photo. A photo upload posts the file as a multipart body and reports the server's
 * nested code and message, or -1 and the exception message on network failure.
 */
package com.up366.mobile.logic.mine.personalinfo;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.up366.common.bitmap.BitmapMgr;
import com.up366.common.exception.NetException;
import com.up366.common.http.HttpMgr;
import com.up366.common.http.request.RequestCommon;
import com.up366.common.http.request.XhttpRequestCommon;
import com.up366.common.httpV10.HttpMgrV10;
import com.up366.common.httpV10.request.ErrInfo;
import com.up366.common.log.Logger;
import com.up366.common.utils.EventBusUtils;
import com.up366.common.StringUtils;
import com.up366.mobile.common.event_bus.UserInfoUpdate;
import com.up366.mobile.logic.mine.authlogin.AuthMgr;
import com.up366.mobile.logic.service.BaseMgr;
import com.up366.mobile.logic.service.ContextMgr;
import com.up366.mobile.logic.service.MgrFactory;

import java.io.File;
import java.util.Map;

public class PersonalMgr extends BaseMgr implements IPersonalMgr {
    public PersonalMgr(MgrFactory factory) {
        super(factory);
    }

    @Override
    public void loadLocalPersonInfo(PersonalInfoResult result) {
        PersonalInfo personInfo = PersonalInfoRecoder.loadLocalPersonalInfo();
        result.onResult(personInfo);
    }

    @Override
    public void saveOrUpdatePersonalInfo(final PersonalInfo personalInfo, final SyncInfoResult result) {
        HttpMgr.getString("updateUser", new RequestCommon<ErrInfo>() {

            @Override
            public void initParams(Map<String, String> params) {
                // Only non-null fields become parameters, and the photo URL and uuid are never
                // sent here. An object from loadLocalPersonalInfo has every field non-null, so all
                // nine are sent, with "" for blanks.
                if (personalInfo.getFullName() != null) {
                    params.put("fullName", personalInfo.getFullName());
                }
                if (personalInfo.getEmail() != null) {
                    params.put("email", personalInfo.getEmail());
                }
                if (personalInfo.getTel() != null) {
                    params.put("tel", personalInfo.getTel());
                }
                if (personalInfo.getPhone() != null) {
                    params.put("phone", personalInfo.getPhone());
                }
                if (personalInfo.getIdCard() != null) {
                    params.put("idCard", personalInfo.getIdCard());
                }
                if (personalInfo.getDob() != null) {
                    params.put("dob", personalInfo.getDob());
                }
                if (personalInfo.getSex() != null) {
                    params.put("sex", personalInfo.getSex() + "");
                }
                if (personalInfo.getQq() != null) {
                    params.put("qq", personalInfo.getQq());
                }
                if (personalInfo.getGradeId() != null) {
                    params.put("gradeId", personalInfo.getGradeId());
                }

            }

            @Override
            public ErrInfo hanleResponse(String response) {
                JSONObject jsObj = JSON.parseObject(response);
                ErrInfo e = new ErrInfo();
                // A body that parses to JSON null leaves e with the code and info a new ErrInfo
                // starts with.
                if (jsObj != null) {
                    e.setCode(jsObj.getIntValue("result"));
                    e.setInfo(jsObj.getString("info"));
                }
                int code = e.getCode();
                // Local storage is written only on code 0, so a rejected update leaves stored
                // values as they were. The write still needs a uuid of at least 10 characters on
                // personalInfo.
                if(code == 0){
                    PersonalInfoRecoder.saveLocalPersonalInfo(personalInfo);
                }
                return e;
            }

            @Override
            public void onResponse(ErrInfo errInfo) {
                // A null result is allowed here; the save then runs without notification.
                if(result != null){
                    result.onResult(errInfo.getCode(),errInfo.getInfo());
                }
            }
        });
    }

    @Override
    public void loadPersonInfoFromWeb() {
        HttpMgrV10.getString("getUserInfoV10", new com.up366.common.httpV10.request.RequestCommon<Void>() {
            @Override
            public void initParams(Map<String, String> params) {
                // Requires AuthMgr to already hold a student, whose current uuid is sent.
                params.put("student_uuid", ContextMgr.getService(AuthMgr.class).getStudentInfo().getStudentUuid());
            }

            @Override
            public Void hanleResponse(ErrInfo e, String response) {
                // The body is bound straight to PersonalInfo. The save keeps only non-null fields
                // and is skipped when the uuid is shorter than 10 characters.
                PersonalInfo userInfo = JSON.parseObject(response, PersonalInfo.class);
                PersonalInfoRecoder.saveLocalPersonalInfo(userInfo);
                // Posted after the save has committed, so a listener that reads
                // PersonalInfoRecoder at that point gets the stored values. It is posted even when
                // the uuid guard skipped the write.
                EventBusUtils.post(new UserInfoUpdate());
                BitmapMgr.loadImage(userInfo.getPhotoUrl());
                return null;
            }
        });
    }

    @Override
    public void uploadPhoto(final String photoPath, final SyncInfoResult result) {
        // A null or empty path sends nothing and never calls result.
        if (!StringUtils.isEmptyOrNull(photoPath)) {
            HttpMgr.upload("uploadPhotoV10", new XhttpRequestCommon<ErrInfo, String>() {
                @Override
                public void initParams(RequestParams params) {
                    params.addBodyParameter("uploadfile", new File(photoPath));
                }

                @Override
                public ErrInfo handleResponse(ResponseInfo<String> response) {
                    ErrInfo e = new ErrInfo();
                    JSONObject jsObj = JSON.parseObject(response.result);
                    // getString serves as a presence check for "result", whose value is then read
                    // as a nested object holding code and msg.
                    if (jsObj != null && jsObj.getString("result") != null) {
                        JSONObject jsResult = jsObj.getJSONObject("result");
                        e.setCode(jsResult.getIntValue("code"));
                        e.setInfo(jsResult.getString("msg"));
                    }
                    return e;
                }

                @Override
                public void onSuccess(ErrInfo e) {
                    // result is called without a null check on both paths, so callers must pass
                    // one.
                    result.onResult(e.getCode(), e.getInfo());
                }

                @Override
                public void onFailure(NetException exception, String error) {
                    // Network failures are reported as code -1 with the exception's message.
                    result.onResult(-1, exception.getMessage());
                    Logger.error("上传 头像："+"uploadPhoto onFailure：" + error,exception);
                }
            });
        }
    }
}
