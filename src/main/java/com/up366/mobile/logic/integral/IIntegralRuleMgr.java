/*
 * Declares the points service: syncing rules and the student's total from the server, reading
 * cached totals, logging point events and uploading them, plus callback types for storage results.
 */
package com.up366.mobile.logic.integral;

import java.util.List;

/**
 *
 * 根据服务端接口可知于所能提供服务为以下 2项 ，添加日志，获取我的积分
 * 具体实现，逻辑，多线程的控制，则封装其内部
 */
public interface IIntegralRuleMgr {
    /**
     * 同步服务器的积分规则
     */
    void loadRuleFromWeb();
    /**
     * Returns the points the cached rule grants for a rule code.
     */
    int getScoreByRuleType(String ruleType);

    /**
     * 获取我的所有积分操作
     */
    void loadMyIntegralFromWeb();

    /**
     * 获得我的全部积分
     */
    int getMyIntegralFromPre();

    /**
     * 根据学生UUID获得我的优惠券数量
     */
    int getMyVoucherFromPre();


    /**
     * 添加一个积分操作记录
     */
    void saveIntegralLog(String ruleType);
    void UploadIntegral();
    interface IntegralUploadResult
    {
        void onResult(List<IntegralLog> logList);
    }
    interface LocalInteResult
    {
        void onResult(long score);
    }
}
