// Stand-in for Umeng share (com.umeng.socialize, not served): the platforms the app names.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ, QZONE;

    /** The package of the client app that serves this platform. */
    public String getClientPackage() {
        return this == QQ || this == QZONE ? "com.tencent.mobileqq" : "com.tencent.mm";
    }
}
