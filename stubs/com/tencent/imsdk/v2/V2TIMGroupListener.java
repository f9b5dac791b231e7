// Stand-in for Tencent IM (com.tencent.imsdk.v2): group events.
package com.tencent.imsdk.v2;

public abstract class V2TIMGroupListener {
}
