package com.up366.logic.resources.db;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.up366.logic.resources.db.PublicResourcesInfo;

/**
 * A public resource as the server sends it.
 */
public class UrlResourcesInfo extends PublicResourcesInfo {

    /**
     * The PublicResourcesInfo row to store, with what the server sent.
     */
    @JSONField(serialize = false)
    public PublicResourcesInfo getResourcesInfo() {
        return JSON.parseObject(JSON.toJSONString(this), PublicResourcesInfo.class);
    }
}
