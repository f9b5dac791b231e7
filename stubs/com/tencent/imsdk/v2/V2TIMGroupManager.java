// Stand-in for Tencent IM (com.tencent.imsdk.v2): group members; listing them needs the service and fails.
package com.tencent.imsdk.v2;

public class V2TIMGroupManager {
    public void getGroupMemberList(String groupID, int filter, long nextSeq, V2TIMValueCallback<V2TIMGroupMemberInfoResult> callback) {
        V2TIMManager.fail(callback);
    }
}
