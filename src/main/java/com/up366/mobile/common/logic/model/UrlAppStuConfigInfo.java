/*
 * Holds a configuration payload of lists and scalar values, and turns the models and aliyuntoken
 * lists into lookup maps on request. Both map methods build a new HashMap from the current list on
 * each call. Edits to a returned map therefore leave this object unchanged, and a later setter
 * call shows up in the next map built.
 */
package com.up366.mobile.common.logic.model;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UrlAppStuConfigInfo {
    private long currentTime;
    private List<AppConfigMiniCloud> minicloud;
    private List<String> funcClose;
    private String up366token;
    private List<AppConfigBanner> banner;
    private List<AppConfigAliyunToken> aliyuntoken;

    private List<AppConfigUpdateModel> models;

    /**
     * This is a non-static inner class, so each instance is tied to an enclosing
     * UrlAppStuConfigInfo. It pairs a model name with its last version.
     */
    public class AppConfigUpdateModel{
        private String modelName;
        private AppConfigLastVersion lastVersion;

        public AppConfigLastVersion getLastVersion() {
            return lastVersion;
        }

        public void setLastVersion(AppConfigLastVersion lastVersion) {
            this.lastVersion = lastVersion;
        }

        public String getModelName() {
            return modelName;
        }

        public void setModelName(String modelName) {
            this.modelName = modelName;
        }
    }

    /**
     * Maps modelName to lastVersion. A null list gives an empty map, and when two models share a
     * name the later one in the list wins because put overwrites.
     */
    public Map<String, AppConfigLastVersion> getModelMap(){
        Map<String, AppConfigLastVersion> map = new HashMap<>();
        if(models != null) {
            for (AppConfigUpdateModel model : models) {
                map.put(model.modelName, model.lastVersion);
            }
        }
        return map;
    }

    public long getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    public List<AppConfigMiniCloud> getMinicloud() {
        return minicloud;
    }

    public void setMinicloud(List<AppConfigMiniCloud> minicloud) {
        this.minicloud = minicloud;
    }

    public List<AppConfigUpdateModel> getModels() {
        return models;
    }

    public void setModels(List<AppConfigUpdateModel> models) {
        this.models = models;
    }

    public List<String> getFuncClose() {
        return funcClose;
    }

    public void setFuncClose(List<String> funcClose) {
        this.funcClose = funcClose;
    }

    public List<AppConfigBanner> getBanner() {
        return banner;
    }

    public void setBanner(List<AppConfigBanner> banner) {
        this.banner = banner;
    }

    public String getUp366token() {
        return up366token;
    }

    public void setUp366token(String up366token) {
        this.up366token = up366token;
    }

    public List<AppConfigAliyunToken> getAliyuntoken() {
        return aliyuntoken;
    }

    /**
     * Keys each OSS bucket info by its biz value, with the same rules as getModelMap: a null list
     * gives an empty map and later duplicates overwrite earlier ones.
     */
    public Map<String, AppConfigOssBucketInfo> getAliYunTokenMap(){
        Map<String, AppConfigOssBucketInfo> map = new HashMap<>();
        if(aliyuntoken != null) {
            for (AppConfigAliyunToken aliyunToken : aliyuntoken) {
                map.put(aliyunToken.getBiz(), aliyunToken.getOssBucketInfo());
            }
        }
        return map;
    }
    public void setAliyuntoken(List<AppConfigAliyunToken> aliyuntoken) {
        this.aliyuntoken = aliyuntoken;
    }
}
