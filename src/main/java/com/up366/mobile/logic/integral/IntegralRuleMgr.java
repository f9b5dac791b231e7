/*
 * Manages points for the signed-in student. Server rules are cached as per-code scores in
 * preferences, and each points event is stored as a pending log while its score is added to a
 * cached per-student total. Rules must be synced by loadRuleFromWeb before saveIntegralLog can
 * award anything, because a code with no cached rule scores 0. loadMyIntegralFromWeb rebuilds the
 * cached total from the server value plus the local score from storage. A static flag keeps one
 * upload in flight, and the upload path clears it when it finishes, fails or finds nothing to
 * send.
 */
package com.up366.mobile.logic.integral;

import android.content.Intent;

import com.up366.mobile.common.utils.PreferenceUtils;
import com.up366.common.StringUtils;
import com.up366.common.utils.TimeUtils;
import com.up366.mobile.common.http.HttpParameters;
import com.up366.common.log.Logger;
import com.up366.mobile.common.notification.NotificationCenter;
import com.up366.mobile.logic.BaseMgr;
import com.up366.mobile.logic.ServiceFactory;
import com.up366.mobile.logic.ServiceMgr;
import com.up366.mobile.logic.auth.IAuthMgr;
import com.up366.mobile.logic.http.HttpGetTaskInfo;
import com.up366.mobile.logic.http.HttpJsonResponseHandler;
import com.up366.mobile.logic.http.HttpMgr;
import com.up366.mobile.logic.http.HttpMgrUtils;
import com.up366.mobile.logic.http.HttpPostTaskInfo;
import com.up366.mobile.logic.storage.IStorageMgr;
import com.up366.mobile.logic.storage.IintegralLogStorage;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.apache.http.HttpResponse;
import org.json.JSONArray;
import org.json.JSONObject;

public class IntegralRuleMgr extends BaseMgr implements IIntegralRuleMgr {

    /**
     * A rule's score is stored under this prefix plus its rule code.
     */
    private final static String INTEGRAL_RULE_SECTION = "integral_rule_";
    /**
     * Suffixed with the student UUID, so each student keeps a separate cached total.
     */
    private final static String USER_INTEGRAL = "user_integral_";

    private IintegralLogStorage storage = null;
    /**
     * Static, so it blocks overlapping uploads across instances as well as calls.
     */
    private static boolean havingUpload = false;

    public IntegralRuleMgr(ServiceFactory serviceFactory) {
        super(serviceFactory);
        final IStorageMgr mgr = getServiceFactory().getService(IStorageMgr.class);
        storage = mgr.getIintegralStorage();
    }

    @Override
    public void loadRuleFromWeb() {

        // Skips the request when the time since the stored fetch time is below
        // HttpMgrUtils.PERIOD; the time is only stored after a JSON response, so a failed request
        // is retried on the next call.
        int lastGetTime = PreferenceUtils.getInt("last_get_loadRuleFromWeb_time",0);
        long getPeriod = TimeUtils.getPeriodWithLastTimeInSeconds(lastGetTime);
        if(getPeriod < HttpMgrUtils.PERIOD)
        {
            return;
        }
        HttpGetTaskInfo get = new HttpGetTaskInfo("mobileGetIntegralRule"){

            @Override
            public void initParameters(HttpParameters params) {
                params.addParameter("spid", "0001");
            }
        };

        HttpMgr.get(get, new HttpJsonResponseHandler() {

            @Override
            public void onJsonResponse(String jsonContent) throws Exception {
                JSONObject jsonObject = new JSONObject(jsonContent);
                JSONObject resultCode = jsonObject.getJSONObject("result");
                int code = resultCode.getInt("code");
                if (code == 0) {
                    ArrayList<IntegralRule> rules = new ArrayList<IntegralRule>();
                    // Each entry becomes an IntegralRule; saveRules overwrites scores for codes in
                    // the list and leaves other cached codes untouched.
                    JSONArray jsonObjs = resultCode.getJSONArray("integralRuleList");
                    for (int i = 0; i < jsonObjs.length(); i++) {
                        IntegralRule rule = new IntegralRule(jsonObjs.getJSONObject(i));
                        rules.add(rule);
                    }
                    saveRules(rules);
                } else {
                    Logger.error("loadRuleFromWeb error code :" + code + " jsonContent:" + jsonContent);
                }
                // Stored for non-zero codes too, so a server error code still starts a new
                // throttle window.
                PreferenceUtils.putInt("last_get_loadRuleFromWeb_time", TimeUtils.getCurrentTimeInSeconds());
            }

            @Override
            public void onErrorInThreadPool(Exception ex, HttpResponse response) {
                super.onErrorInThreadPool(ex, response);
                Logger.error("loadRuleFromWeb error : " + ex.getMessage(), ex);
            }
        });
    }

    @Override
    public void saveIntegralLog(String ruleType) {

        // Status 0 marks a log not yet uploaded; a successful upload sets it to 2.
        IntegralLog log = new IntegralLog();
        log.setRuleid(ruleType);
        log.setAddtime(""+TimeUtils.getCurrentTimeInMillSeconds());
        log.setGuid(UUID.randomUUID().toString().replaceAll("-", ""));
        // An unknown rule code gives 0, and the log is still stored.
        log.setScore(getScoreByRuleType(ruleType));
        log.setStatus(0);
        storage.saveIntegral(log);

        // Updates the cached total at once; for example, a total of 100 and a rule worth 5 stores
        // 105.
        int myIntegral = getMyIntegralFromPre();
        saveMyIntegralToPre(myIntegral + log.getScore());

        // 通知UI显示积分弹窗
        IAuthMgr authMgr =  ServiceMgr.getService(IAuthMgr.class);
        // Only the UI notification depends on being authed; the log and total are saved either
        // way.
        if(authMgr.getAuthInfo().isAuthed()) {
            Intent intent = new Intent();
            intent.putExtra("ruleId", ruleType);
            intent.putExtra("score",getScoreByRuleType(ruleType));
            intent.putExtra("sendtime",TimeUtils.getCurrentTimeInMillSeconds());
            NotificationCenter.post(IntegralNotifications.Have_new_integral, intent);
        }

    }

    @Override
    public void loadMyIntegralFromWeb() {

        HttpGetTaskInfo get = new HttpGetTaskInfo("mobileGetUserIntegral"){

            @Override
            public void initParameters(HttpParameters params) {
            }
        };
        HttpMgr.get(get, new HttpJsonResponseHandler() {


            @Override
            public void onJsonResponse(String jsonContent) throws Exception {
                JSONObject jsonObject = new JSONObject(jsonContent);
                JSONObject resultCode = jsonObject.getJSONObject("result");
                int code = resultCode.getInt("code");
                if (code == 0) {
                    // An empty value leaves the cached total unchanged, and a non-numeric one
                    // makes parseInt throw.
                    String integral = resultCode.getString("integration");
                    if (!StringUtils.isEmptyOrNull(integral))
                        saveAddNoUploadIntegral(Integer.parseInt(integral));
                } else {
                    Logger.error("loadMyIntegralFromWeb error code :" + code + " jsonContent:" + jsonContent);
                }
            }

        });
    }

    /**
     * 获取本地积分累加和添加积分
     */
    private void saveAddNoUploadIntegral(final int webIntegral) {
        // Adds the local score reported by storage to the server total and caches the sum. For
        // example, 120 from the server plus 15 locally stores 135; the long sum is cast to int.
        final IStorageMgr storage = ServiceMgr.getService(IStorageMgr.class);
        storage.getIintegralStorage().getLocalIntegral(new LocalInteResult() {

            @Override
            public void onResult(long score) {
                final int total = (int) (webIntegral + score);
                saveMyIntegralToPre(total);
            }
        });
    }

    @Override
    public synchronized void UploadIntegral() {

        // The check and the set happen under the method's lock, so later calls return at once
        // until the flag is cleared.
        if(havingUpload)
            return;
        havingUpload = true;

        // Every log in this batch is serialized with the UUID of the student current at call time.
        String uuid = ServiceMgr.getService(IAuthMgr.class).getStudentInfo().getStudentUuid();
        storage.loadUplaodList(new IntegralUploadResult() {

            @Override
            public void onResult(List<IntegralLog> logList) {

                // A null list clears the flag here; any other list, empty or not, is posted and
                // hands the flag to toUploadList.
                if (logList != null) {
                    JSONArray jsonArray = new JSONArray();
                    for (IntegralLog log : logList) {
                        jsonArray.put(log.toJsonObject(uuid));
                    }
                    toUploadList(logList, jsonArray);
                    return;
                }
                havingUpload = false;
            }
        });
    }

    /**
     * 同步回服务器
     */
    private void toUploadList(final List<IntegralLog> logList, final JSONArray integralArray) {

        // With no configured address, the upload is abandoned and the flag is cleared so that a
        // later call can retry.
        if (HttpMgrUtils.getServiceAddress("mobileExchangeIntegral") == null)
        {
            havingUpload = false;
            return;
        }
        HttpPostTaskInfo post = new HttpPostTaskInfo("mobileExchangeIntegral"){

            @Override
            public void initParameters(HttpParameters params) {
                params.addParameter("exchangeJSON", integralArray.toString());
                Logger.error("exchangeJSON : "+ integralArray.toString());
            }
        };
        HttpMgr.post(post, new HttpJsonResponseHandler() {

            @Override
            public void onJsonResponse(String jsonContent) throws Exception {
                Logger.debug("UploadIntegral :" + jsonContent);

                JSONObject jsonObject = new JSONObject(jsonContent);
                JSONObject resultCode = jsonObject.getJSONObject("result");
                int code = resultCode.getInt("code");
                if (code == 0) {
                    // Marks only the logs that were sent; logs saved after the list was read keep
                    // status 0 for the next upload.
                    storage.updateIntegralStatus(logList, 2);
                } else {
                    Logger.error("UploadIntegral error : " + jsonContent);

                }
                havingUpload = false;
            }

            @Override
            public void onErrorInThreadPool(Exception ex,
                                            HttpResponse response) {
                super.onErrorInThreadPool(ex, response);
                Logger.error("toUpload IntegralList error :" + ex.getMessage(), ex);
                // The sent logs stay unmarked, so the next UploadIntegral call sends them again.
                havingUpload = false;
            }
        });
    }

    private void saveRules(ArrayList<IntegralRule> rules) {

        for (IntegralRule rule : rules) {
            // A rule is skipped when its type or its score is empty.
            if (StringUtils.isEmptyOrNull(rule.getType())
                    || StringUtils.isEmptyOrNull(rule.getScore()))
                continue;
            PreferenceUtils.putString(
                    INTEGRAL_RULE_SECTION + rule.getType(), rule.getScore());
        }
    }

    @Override
    public int getScoreByRuleType(String ruleType) {

        // A missing rule yields 0; a stored score that is not an integer makes parseInt throw
        // NumberFormatException.
        return Integer.parseInt(PreferenceUtils.getString(INTEGRAL_RULE_SECTION + ruleType, "0"));
    }

    private void saveMyIntegralToPre(int integral) {

        IAuthMgr mgr = getServiceFactory().getService(IAuthMgr.class);
        String uuid = mgr.getStudentInfo().getStudentUuid();
        PreferenceUtils.putInt(USER_INTEGRAL + uuid, integral);
    }

    @Override
    public int getMyIntegralFromPre() {

        IAuthMgr mgr = getServiceFactory().getService(IAuthMgr.class);
        String uuid = mgr.getStudentInfo().getStudentUuid();
        return PreferenceUtils.getInt(USER_INTEGRAL + uuid, 0);
    }

    @Override
    public int getMyVoucherFromPre() {
        IAuthMgr mgr = getServiceFactory().getService(IAuthMgr.class);
        String uuid = mgr.getStudentInfo().getStudentUuid();
        // Reads a per-student coupon count under its own key, which nothing in this class writes.
        return PreferenceUtils.getInt("my_coupons_count_" + uuid, 0);
    }

}
