package com.up366.logic.market.logic.urlmodel;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.up366.logic.market.logic.FlowPic;

/**
 * A banner picture as the server sends it, with the banner it belongs to (type).
 */
public class UrlFlowPic extends FlowPic {
    private int type;

    @JSONField(serialize = false)
    public FlowPic getFlowPic() {
        return JSON.parseObject(JSON.toJSONString(this), FlowPic.class);
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
