// Stand-in for Tencent IM (com.tencent.imsdk.v2): a group member.
package com.tencent.imsdk.v2;

public class V2TIMGroupMemberInfo {
    private String userID;
    private String nickName;

    public String getUserID() {
        return userID;
    }

    public String getNickName() {
        return nickName;
    }
}
