/*
 * Contract for profile operations: a web refresh, a local read returned through
 * PersonalInfoResult, and a save and a photo upload that report a code and message via
 * SyncInfoResult.
 */
package com.up366.mobile.logic.mine.personalinfo;

public interface IPersonalMgr {

    interface PersonalInfoResult {
        void onResult(PersonalInfo result);
    }

    interface SyncInfoResult {
        void onResult(int code, String info);
    }

    void loadPersonInfoFromWeb();

    void loadLocalPersonInfo(PersonalInfoResult result);

    void saveOrUpdatePersonalInfo(PersonalInfo p, SyncInfoResult result);

    void uploadPhoto(String photoPath, SyncInfoResult result);
}
