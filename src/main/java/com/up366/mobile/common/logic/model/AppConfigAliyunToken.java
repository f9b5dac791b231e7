/*
 * Bean pairing a business name (biz) with the bucket details for it, so the bucket for a given
 * business can be found by matching biz.
 */
package com.up366.mobile.common.logic.model;

/**
 * OSS access of one business (biz) from the app configuration.
 */
public class AppConfigAliyunToken {
    private String biz;
    private AppConfigOssBucketInfo ossBucketInfo;

    public AppConfigAliyunToken() {
    }

    public String getBiz() {
        return biz;
    }

    public void setBiz(String biz) {
        this.biz = biz;
    }

    public AppConfigOssBucketInfo getOssBucketInfo() {
        return ossBucketInfo;
    }

    public void setOssBucketInfo(AppConfigOssBucketInfo ossBucketInfo) {
        this.ossBucketInfo = ossBucketInfo;
    }
}
