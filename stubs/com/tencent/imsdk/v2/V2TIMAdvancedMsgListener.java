// Stand-in for Tencent IM (com.tencent.imsdk.v2): new messages; does nothing unless overridden.
package com.tencent.imsdk.v2;

public abstract class V2TIMAdvancedMsgListener {
    public void onRecvNewMessage(V2TIMMessage msg) {
    }
}
