// Stand-in for the WeChat SDK (not served): an app's handle on WeChat.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    /** False when the request can't reach WeChat. */
    boolean sendReq(BaseReq req);
}
