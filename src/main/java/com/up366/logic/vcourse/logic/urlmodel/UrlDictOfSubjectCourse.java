package com.up366.logic.vcourse.logic.urlmodel;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.up366.logic.homework.db.dictdata.SubjectVCInfo;

/**
 * A subject as the store's dictionary sends it.
 */
public class UrlDictOfSubjectCourse extends SubjectVCInfo {

    /**
     * The SubjectVCInfo row to store, with what the server sent.
     */
    @JSONField(serialize = false)
    public SubjectVCInfo getSubject() {
        return JSON.parseObject(JSON.toJSONString(this), SubjectVCInfo.class);
    }
}
