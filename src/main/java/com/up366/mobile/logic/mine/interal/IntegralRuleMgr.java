/*
 * Keeps the points (integral) system in step between device and server. Rules fetched from the
 * server are cached in preferences as a score and a description per rule code. saveIntegralLog
 * turns a rule code into a log task queued through ILogMgr, adds its score to the cached per-user
 * total at once, and then calls uploadIntegral, which drains the queue into one POST. A successful
 * upload marks those tasks complete and reloads the server total, which replaces the locally
 * raised value; a failed upload marks them failed.
 */
package com.up366.mobile.logic.mine.interal;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.up366.common.httpV10.HttpMgrV10;
import com.up366.common.httpV10.request.ErrInfo;
import com.up366.common.httpV10.request.RequestCommon;
import com.up366.common.log.Logger;
import com.up366.common.utils.EventBusUtils;
import com.up366.common.StringUtils;
import com.up366.common.utils.TimeUtils;
import com.up366.mobile.common.event_bus.IntegralIncrease;
import com.up366.mobile.common.event_bus.UserInfoUpdate;
import com.up366.mobile.common.utils.PreferenceUtils;
import com.up366.mobile.db.model.mine.Integral;
import com.up366.mobile.logic.log.ILogMgr;
import com.up366.mobile.logic.mine.authlogin.IAuthMgr;
import com.up366.mobile.logic.service.BaseMgr;
import com.up366.mobile.logic.service.ContextMgr;
import com.up366.mobile.logic.service.MgrFactory;
import com.up366.mobile.model.IntegralRule;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class IntegralRuleMgr extends BaseMgr implements IIntegralRuleMgr {
    /**
     * Preference key prefixes: a rule's score is stored under INTEGRAL_RULE_SECTION plus its rule
     * code, and a user's total under USER_INTEGRAL plus the student UUID.
     */
    private static final String INTEGRAL_RULE_SECTION = "integral_rule_";
    private static final String USER_INTEGRAL = "user_integral_";

    public IntegralRuleMgr(MgrFactory factory) {
        super(factory);
    }

    @Override
    public void loadRuleFromWeb() {
        HttpMgrV10.getString("mobileGetIntegralRuleV10", new RequestCommon<String>() {
            @Override
            public String hanleResponse(ErrInfo e, String response) {
                // The error info is not checked here; rules are read from the integralRuleList
                // field, and a null or empty result leaves earlier cached rules in place.
                JSONObject resultObj = JSON.parseObject(response);
                String jsonArray = resultObj.getString("integralRuleList");
                List<IntegralRule> integralRuleList = JSON.parseArray(jsonArray, IntegralRule.class);
                if (integralRuleList != null && integralRuleList.size() > 0) {
                    saveRules(integralRuleList);
                }
                return null;
            }
        });
    }

    @Override
    public void saveIntegralLog(String ruleType) { //保存积分记录为日志任务，在uploadIntegral（）进行上传
        Integral log = new Integral();
        // The GUID is a random UUID with its dashes removed, and it also serves as the task key in
        // ILogMgr.
        log.setGuid(UUID.randomUUID().toString().replaceAll("-", ""));
        log.setRuleid(ruleType);
        log.setAddtime("" + TimeUtils.getCurrentTimeInMillSeconds());
        // The score comes from the cached rule, so a rule code never loaded from the server scores
        // 0.
        log.setScore(getScoreByRuleType(ruleType));

        ContextMgr.getService(ILogMgr.class).saveOneTask(log.getGuid(), log);
        Logger.debug("IIIII - saveIntegralLog " + log.getGuid());

        // The total is raised locally before any upload, e.g. a cached total of 120 and a rule
        // worth 5 gives 125; the next successful upload replaces it with the server's figure.
        saveMyIntegralToPre(getMyIntegralFromPre() + log.getScore());
        // The increase event is posted only for an authenticated user, but the log is queued and
        // the total raised either way.
        if(ContextMgr.getService(IAuthMgr.class).getAuthInfo().isAuthed())
            EventBusUtils.post(new IntegralIncrease(log));
        uploadIntegral();
    }

    @Override
    public void loadMyIntegralFromWeb() {
        HttpMgrV10.getString("mobileGetUserIntegralV10", new RequestCommon<Boolean>() {
            @Override
            public Boolean hanleResponse(ErrInfo e, String response) {
                JSONObject resultObj = JSON.parseObject(response);
                int integration = resultObj.getIntValue("integration");
                saveMyIntegralToPre(integration);
                return true;
            }

            @Override
            public void onResponse(ErrInfo e, Boolean response) {
                EventBusUtils.post(new UserInfoUpdate());
            }
        });
    }


    @Override
    public synchronized void uploadIntegral() {
        Logger.debug("IIIII - uploadIntegral ");
        final String userId = ContextMgr.getService(IAuthMgr.class).getStudentInfo().getStudentUuid();
        final ILogMgr logMgr = ContextMgr.getService(ILogMgr.class);
        List<Integral> logList = new ArrayList<>();
        Integral one;
        // Collects every task getOneTask hands back until it returns null, so one upload carries
        // the whole backlog.
        while ((one = logMgr.getOneTask(Integral.class)) != null) {
            logList.add(one);
        }
        if (logList.size() > 0) {
            JSONArray jsonArray = new JSONArray();
            for (final Integral log : logList) {
                // Each log is serialized with the current student UUID and marked running before
                // the request is sent.
                jsonArray.add(log.toJsonObject(userId));
                logMgr.updateStateRunning(log.getGuid());
            }
            toUploadList(logList, jsonArray);
        }
    }

    private void toUploadList(final List<Integral> logList, final JSONArray integralArray) {
        Logger.debug("IIIII - toUploadList size:" + logList.size());
        final ILogMgr logMgr = ContextMgr.getService(ILogMgr.class);
        HttpMgrV10.postString("mobileExchangeIntegralV10", new RequestCommon<String>(){
            @Override
            public void initParams(Map<String, String> params) {
                // A random r value makes each request URL different.
                params.put("r", String.valueOf(Math.random()));
            }

            @Override
            public void initPostParams(Map<String, String> postParams) {
                String exchangeJSON = integralArray.toString();
                Logger.debug("exchangeJSON=" + exchangeJSON);
                postParams.put("exchangeJSON", exchangeJSON);
            }

            @Override
            public String hanleResponse(ErrInfo e, String response) {
                // On success every task in this batch is marked complete and the server total is
                // reloaded.
                for (Integral iLog : logList) {
                    logMgr.updateStateComplate(iLog.getGuid());
                }
                Logger.debug("IIIII - toUploadList success size:" + logList.size());
                loadMyIntegralFromWeb();
                return null;
            }
            @Override
            public void onErrorResponse(ErrInfo error) {
                Logger.error("UploadIntegral error ... ");
                super.onErrorResponse(error);
                // On failure the batch's tasks are marked failed, while the locally added points
                // stay in the cached total.
                for (Integral iLog : logList) {
                    logMgr.updateStatefailed(iLog.getGuid());
                }
            }
        });
    }


    private void saveRules(List<IntegralRule> rules) {
        for (IntegralRule rule : rules) {
            // Rules without a rule code are skipped, since the code forms the preference key.
            if (StringUtils.isEmptyOrNull(rule.getRulecode())) continue;
            PreferenceUtils.putString(INTEGRAL_RULE_SECTION + rule.getRulecode(), "" + rule.getIntegration());
            PreferenceUtils.putString("rule_desc_"+rule.getRulecode(), rule.getRuledesc());
        }
    }

    @Override
    public int getScoreByRuleType(String ruleType) {
        // Unknown rule types fall back to "0", giving a score of 0.
        return Integer.parseInt(PreferenceUtils.getString(INTEGRAL_RULE_SECTION + ruleType, "0"));
    }

    @Override
    public String getDescByRuleType(String ruleType) {
        return PreferenceUtils.getString("rule_desc_" + ruleType, "");
    }

    private void saveMyIntegralToPre(int integral) {
        // Totals are keyed per student UUID, so each logged-in user keeps a separate cached
        // figure.
        String userId = getServiceFactory().getService(IAuthMgr.class).getStudentInfo().getStudentUuid();
        PreferenceUtils.putInt(USER_INTEGRAL + userId, integral);
    }

    @Override
    public int getMyIntegralFromPre() {
        String userId = getServiceFactory().getService(IAuthMgr.class).getStudentInfo().getStudentUuid();
        return PreferenceUtils.getInt(USER_INTEGRAL + userId, 0);
    }
    @Override
    public int getMyVoucherFromPre() {
        String userId = getServiceFactory().getService(IAuthMgr.class).getStudentInfo().getStudentUuid();
        // Reads a per-user coupon count under its own key; nothing in this class writes that key.
        return PreferenceUtils.getInt("my_coupons_count_" + userId, 0);
    }
}
