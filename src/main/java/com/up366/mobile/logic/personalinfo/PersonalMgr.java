/*
 * Carries out the profile operations against the server through HttpMgr and keeps the
 * PersonalInfoRecoder cache in step. Each network method pairs an anonymous task, which names a
 * server action and its parameters, with an anonymous JSON handler. Results reach the caller by
 * posting a Task to the main executor. Network failures report code -8, except the profile load,
 * which falls back to the cached profile. A successful update and a profile load both save to the
 * cache, and the load also posts a "UserInfoUpdate" notification.
 */
package com.up366.mobile.logic.personalinfo;

import com.up366.common.StringUtils;
import com.up366.mobile.common.http.HttpParameters;
import com.up366.common.log.Logger;
import com.up366.mobile.common.notification.NotificationCenter;
import com.up366.mobile.common.task.Task;
import com.up366.mobile.common.task.TaskUtils;
import com.up366.mobile.logic.BaseMgr;
import com.up366.mobile.logic.ServiceFactory;
import com.up366.mobile.logic.http.HttpGetTaskInfo;
import com.up366.mobile.logic.http.HttpJsonResponseHandler;
import com.up366.mobile.logic.http.HttpMgr;
import com.up366.mobile.logic.http.HttpMultiPartPostTaskInfo;

import org.apache.http.HttpResponse;
import org.json.JSONObject;

/**
 * 个人信息模块的业务实现类
 *
 */
public class PersonalMgr extends BaseMgr implements IPersonalMgr {

    /**
     * Hands the factory to BaseMgr; no state of its own is kept, and each call works only from its
     * arguments.
     */
    public PersonalMgr(ServiceFactory factory) {
        super(factory);
    }

    @Override
    public void loadLocalPersonInfo(PersonalInfoResult result) {

        // Runs synchronously on the caller's thread and calls back directly, unlike the web
        // methods, which post to the main executor; result must not be null here.
        PersonalInfo personInfo = PersonalInfoRecoder.loadLocalPersonalInfo();

        result.onResult(personInfo);
    }

    @Override
    public void saveOrUpdatePersonalInfo(final PersonalInfo personalInfo,final SyncInfoResult result) {
        // Sends the update as an HTTP GET to the updateUser action. Only non-null fields become
        // parameters, so the server gets a partial update, which the local merge below mirrors.
        HttpMgr.get(new HttpGetTaskInfo("updateUser") {

            @Override
            public void initParameters(HttpParameters params) {
                // 真实姓名
                if (personalInfo.getRealname() != null) {
                    params.addParameter("fullName", personalInfo.getRealname());
                }
                // 邮箱
                if (personalInfo.getEmail() != null) {
                    params.addParameter("email", personalInfo.getEmail());
                }
                // 固定电话
                if (personalInfo.getFixedphone() != null) {
                    params.addParameter("tel", personalInfo.getFixedphone());
                }
                // 移动电话
                if (personalInfo.getTelphone() != null) {
                    params.addParameter("phone", personalInfo.getTelphone());
                }
                // ID
                if (personalInfo.getIdCard() != null) {
                    params.addParameter("idCard", personalInfo.getIdCard());
                }
                // 出生日期
                if (personalInfo.getBirthday() != null) {
                    params.addParameter("dob", personalInfo.getBirthday());
                }
                // 性别
                if (personalInfo.getSex() != null) {
                    // Sex is sent as its decimal text, for example 2 becomes "2".
                    params.addParameter("sex", personalInfo.getSex()+"");
                }
                // qq
                if (personalInfo.getQq() != null) {
                    params.addParameter("qq", personalInfo.getQq());
                }
                // 年级id
                if (personalInfo.getGradeid() != null) {
                    params.addParameter("gradeId", personalInfo.getGradeid());
                }
            }

        }, new HttpJsonResponseHandler() {

            @Override
            public void onJsonResponse(String jsonContent) throws Exception {
                Logger.debug("saveOrUpdatePersonalInfo:"+jsonContent);
                JSONObject json = new JSONObject(jsonContent);

                // This action answers with a top-level integer result and an info string, unlike
                // getUserInfo, whose code is nested under result; a missing key makes the
                // JSONObject getters throw.
                int res = json.getInt("result");
                final String info = json.getString("info");
                // 如果服务器更新成功 ， 更新本地数据
                if (result != null) {
                    // The callback runs later on the main executor, so it is not ordered with the
                    // local save below, which runs here right away.
                    TaskUtils.getMainExecutor().post(new Task() {

                        @Override
                        public void run() throws Exception {
                            result.onResult(res,info);
                            
                        }
                    });
                }
                // Only result 0 updates the cache, reusing the PersonalInfo that was sent, so the
                // stored copy matches what the server accepted; its uuid must be set and at least
                // 10 characters long, or nothing is written.
                if(res==0){// 修改SharedPreferences中的数据
                    PersonalInfoRecoder.saveLocalPersonalInfo(personalInfo);
                }
              }

            @Override
            public void onErrorInThreadPool(Exception ex, HttpResponse response) {
                // A failure reports a fixed -8 code and a fixed message instead of the exception,
                // and the cache stays untouched.
                Logger.debug("update personInfomation onErrorInThreadPool " + ex.getMessage());

                if (result != null) {
                    TaskUtils.getMainExecutor().post(new Task() {

                        @Override
                        public void run() throws Exception {
                            result.onResult(-8, "网络连接失败");
                        }
                    });
                }

            }
        });
    }

    @Override
    public void loadPersonInfoFromWeb(final PersonalInfoResult result) {
        // Fetches the profile with a GET to the getUserInfo action that takes no parameters.
        HttpMgr.get(new HttpGetTaskInfo("getUserInfo") {

            @Override
            public void initParameters(HttpParameters params) {
            }

        }, new HttpJsonResponseHandler() {

            @Override
            public void onJsonResponse(String jsonContent) throws Exception {
                // The person is created before parsing, so when the server code is not 0 an empty
                // PersonalInfo is still saved, notified and passed on; its null uuid makes
                // saveLocalPersonalInfo skip the write, and the cache keeps its old values.
                final PersonalInfo person = new PersonalInfo();
                // 用json格式解析
                JSONObject obj = new JSONObject(jsonContent);
                if (obj != null) {
                    // 首先解析result ,如果result不为0，则不更新数据
                    int res = obj.getJSONObject("result").getInt("code");
                    // A non-zero code is only logged, and the caller then receives a profile whose
                    // fields are all null.
                    if (res != 0) {
                        Logger.debug("getuserinfo error code:" + res);
                    } else {
                        JSONObject user = obj.getJSONObject("user");
                        // student_uuid is read with getString and no null check, so a response
                        // without it throws JSONException before anything is saved or called back.
                        person.setUuid(user.getString("student_uuid"));
                        // Absent or JSON-null fields stay null, which makes the later save keep
                        // their cached values instead of blanking them.
                        if (!user.isNull("fullName")) {
                            person.setRealname(user.getString("fullName"));
                        }
                        if (!user.isNull("email")) {
                            person.setEmail(user.getString("email"));
                        }
                        if (!user.isNull("phone")) {
                            person.setTelphone(user.getString("phone"));
                        }
                        if (!user.isNull("tel")) {
                            person.setFixedphone(user.getString("tel"));
                        }
                        if (!user.isNull("idCard")) {
                            person.setIdCard(user.getString("idCard"));
                        }
                        if (!user.isNull("dob")) {
                            person.setBirthday(user.getString("dob"));
                        }
                        if (!user.isNull("sex")) {
                            // sex is the one field read with getInt rather than getString.
                            person.setSex(user.getInt("sex"));
                        }
                        if (!user.isNull("qq")) {
                            person.setQq(user.getString("qq"));
                        }
                        if (!user.isNull("photoUrl")) {
                            person.setPhotourl(user.getString("photoUrl"));
                        }
                        if (!user.isNull("gradeId")) {
                            person.setGradeid(user.getString("gradeId"));
                        }
                    }
                }
                // 更新本地信息
                PersonalInfoRecoder.saveLocalPersonalInfo(person);
                // 发送更新通知
                NotificationCenter.post("UserInfoUpdate", null);
                // 交互界面更新信息
                if (result != null) {
                    // The save and notification above are issued before this callback is posted to
                    // the main executor.
                    TaskUtils.getMainExecutor().post(new Task() {
                        @Override
                        public void run() throws Exception {
                            result.onResult(person);
                        }
                    });
                }

            }

            @Override
            public void onErrorInThreadPool(Exception ex, HttpResponse response) {
                Logger.debug("load personInfomation onErrorInThreadPool " + ex.getMessage());
                // The cached profile is delivered instead, through loadLocalPersonInfo on the main
                // executor, so the callback alone does not tell a network error from a fresh load.
                if (result != null) {
                    TaskUtils.getMainExecutor().post(new Task() {
                        @Override
                        public void run() throws Exception {
                            loadLocalPersonInfo(result);// 加载本地信息
                        }
                    });
                }

            }
        });
    }

    @Override
    public void uploadPhoto(final String photoPath,final SyncInfoResult result) {
        // A null or empty path returns at once without calling result, so a caller waiting on it
        // gets no reply.
        if (StringUtils.isEmptyOrNull(photoPath)) {
            return;
        }
        // Sends the file as a multipart POST to the uploadPhoto action under the field name
        // uploadfile; the cached photo URL and the downloaded image are not changed here.
        HttpMgr.normalMultiPartPost(new HttpMultiPartPostTaskInfo("uploadPhoto") {
            @Override
            public void initParameters(HttpParameters param) {
                param.addParameterForFile("uploadfile", photoPath);
            }
        }, new HttpJsonResponseHandler() {
            @Override
            public void onJsonResponse(String jsonContent) throws Exception {
                // 用json格式解析
                JSONObject json = new JSONObject(jsonContent);

                // The reply has the same form as updateUser's: result is the code and info is the
                // message, and both go straight to the callback.
                int res = json.getInt("result");
                final String info = json.getString("info");
                if (result != null) {
                    TaskUtils.getMainExecutor().post(new Task() {

                        @Override
                        public void run() throws Exception {
                            result.onResult(res,info);
                            
                        }
                    });
                }
            }

            @Override
            public void onErrorInThreadPool(Exception ex, HttpResponse response) {
                // Failure is reported with the same -8 code as in saveOrUpdatePersonalInfo.
                Logger.debug("upload photo onErrorInThreadPool " + ex.getMessage());
                if (result != null) {
                    TaskUtils.getMainExecutor().post(new Task() {
                        @Override
                        public void run() throws Exception {
                            result.onResult(-8, "网络连接失败");
                        }
                    });
                }
            }
        });
    }
}
