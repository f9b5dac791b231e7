/*
 * Shape of the JSON stored for old "UploadLog" entries, which fastjson parses in
 * UpdateOldLogDBCompat. The migration reads only configUrl and postParams, and postParams is
 * itself a JSON object string of POST fields.
 */
package com.up366.logic.common.compat;

class UploadLog {
    private String configUrl;
    private String guid;

    private String params;
    private String postParams;

    public String getConfigUrl() {
        return configUrl;
    }

    public void setConfigUrl(String configUrl) {
        this.configUrl = configUrl;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public String getPostParams() {
        return postParams;
    }

    public void setPostParams(String postParams) {
        this.postParams = postParams;
    }
}
