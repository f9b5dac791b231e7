// Stand-in for Tencent IM (com.tencent.imsdk.v2): a message, with the local fields the app sets on it.
package com.tencent.imsdk.v2;

public class V2TIMMessage {
    public static final int V2TIM_PRIORITY_NORMAL = 2;
    public static final int V2TIM_ELEM_TYPE_TEXT = 1;

    private final V2TIMTextElem textElem;
    private final long timestamp;
    private String sender;
    private String nickName;
    private String groupID;
    private String localCustomData;
    private int localCustomInt;

    /** A text message made on this device. */
    V2TIMMessage(V2TIMTextElem textElem, long timestamp) {
        this.textElem = textElem;
        this.timestamp = timestamp;
    }

    public V2TIMTextElem getTextElem() {
        return textElem;
    }

    public int getElemType() {
        return V2TIM_ELEM_TYPE_TEXT;
    }

    /** Seconds. */
    public long getTimestamp() {
        return timestamp;
    }

    public boolean isSelf() {
        // This is always true here, because no message ever gets a sender set. The SDK instead
        // tells whether the logged-in user sent the message.
        return sender == null;
    }

    public String getSender() {
        return sender;
    }

    public String getNickName() {
        return nickName;
    }

    public String getGroupID() {
        return groupID;
    }

    public String getLocalCustomData() {
        return localCustomData;
    }

    public void setLocalCustomData(String localCustomData) {
        this.localCustomData = localCustomData;
    }

    public int getLocalCustomInt() {
        return localCustomInt;
    }

    public void setLocalCustomInt(int localCustomInt) {
        this.localCustomInt = localCustomInt;
    }
}
