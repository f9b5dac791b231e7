// Stand-in for Tencent IM (com.tencent.imsdk.v2): offline push settings of a message.
package com.tencent.imsdk.v2;

public class V2TIMOfflinePushInfo {
}
