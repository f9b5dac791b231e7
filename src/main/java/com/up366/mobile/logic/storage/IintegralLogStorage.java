/*
 * Contract for scored log entries: save one, set a status on a list, load the entries to upload
 * and read the local total. Reads answer through IIntegralRuleMgr callbacks.
 */
package com.up366.mobile.logic.storage;

import com.up366.mobile.logic.integral.IIntegralRuleMgr;
import com.up366.mobile.logic.integral.IntegralLog;

import java.util.List;

public interface IintegralLogStorage {
    void saveIntegral(IntegralLog integral);
    void updateIntegralStatus(List<IntegralLog> logs, int stat);
    void loadUplaodList(IIntegralRuleMgr.IntegralUploadResult result);
    void getLocalIntegral(IIntegralRuleMgr.LocalInteResult result);
}
