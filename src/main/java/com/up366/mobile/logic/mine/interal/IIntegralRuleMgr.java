/*
 * Declares the points (integral) service: fetching rules and the user's total from the server,
 * logging earned points by rule type, uploading queued logs, and reading cached scores,
 * descriptions, totals and voucher counts.
 */
package com.up366.mobile.logic.mine.interal;

import com.up366.mobile.db.model.mine.Integral;

import java.util.List;

/**
 * 积分系统rule管理分发类
 */
public interface IIntegralRuleMgr {
    interface LocalInteResult{
        void onResult(long intergral);
    }
    interface IntegralUploadResult{
        void onResult(List<Integral> intergralList);
    }
    void loadRuleFromWeb();
    void saveIntegralLog(String ruleType);
    void uploadIntegral();
    void loadMyIntegralFromWeb();
    int getMyIntegralFromPre();
    int getScoreByRuleType(String ruleType);
    String getDescByRuleType(String ruleType);

    int getMyVoucherFromPre();
}
