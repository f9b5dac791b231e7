package com.up366.logic.vcourse.logic.urlmodel;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.up366.logic.vcourse.db.SubjectTagInfo;

/**
 * A knowledge tag as the store's dictionary sends it.
 */
public class UrlDictOfKnowtag extends SubjectTagInfo {

    /**
     * The SubjectTagInfo row to store, with what the server sent.
     */
    @JSONField(serialize = false)
    public SubjectTagInfo getSubjectTagInfo() {
        return JSON.parseObject(JSON.toJSONString(this), SubjectTagInfo.class);
    }
}
