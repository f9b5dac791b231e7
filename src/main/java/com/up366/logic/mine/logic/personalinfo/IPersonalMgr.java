package com.up366.logic.mine.logic.personalinfo;

import com.up366.logic.common.logic.callback.CommonCallBack;
import com.up366.logic.common.logic.service.IBaseMgr;

public interface IPersonalMgr extends IBaseMgr {
    void getResetPwdUserInfoFromWeb(CommonCallBack<UrlUserInfo> callBack);

    void loadPersonInfoFromWeb();

    void loadPersonInfoOnManuallyLoginSSOSuccess();

    void uploadPhoto(String photoPath, SyncInfoResult callBack);

    UserInfo loadUserInfo();

    /**
     * For uploadPhoto, code is -1 when the file upload fails, otherwise the code of the
     * photo/update response.
     */
    public interface SyncInfoResult {
        void onResult(int code, String errorInfo);
    }
}
