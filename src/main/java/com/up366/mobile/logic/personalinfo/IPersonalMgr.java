package com.up366.mobile.logic.personalinfo;

/**
 * 个人信息模块接口
 *
 */
public interface IPersonalMgr {
    /**
     * 获取本地的缓存信息
     * @param result
     */
    public void loadLocalPersonInfo(PersonalInfoResult result);

    /**
     * 保存或更新用户信息
     * @param personalInfo
     */
    public void saveOrUpdatePersonalInfo(PersonalInfo personalInfo,SyncInfoResult result);

    /**
     * 从网络加载个人信息，并回调
     * @param result
     */
    public void loadPersonInfoFromWeb(PersonalInfoResult result);

    /**
     * 上传用户头像，并回调
     * @param photoPath
     * @param result
     */
    public void uploadPhoto(String photoPath,SyncInfoResult result);

    /**
     * PersonalMgr delivers this on the main executor for web loads and web failures, but on the
     * caller's own thread for loadLocalPersonInfo.
     */
    public interface PersonalInfoResult{
        public void onResult(PersonalInfo person);
    }
    /**
     * 用户更新信息后回调
     */
    public interface SyncInfoResult{
        /**
         * 0成功
         * 其他错误
         * @param res
         */
        public void onResult(int res, String msg);
    }

}
