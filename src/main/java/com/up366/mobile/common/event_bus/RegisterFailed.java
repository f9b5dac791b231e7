/*
 * Event carrying an info string about the failure, returned unchanged by getInfo.
 */
package com.up366.mobile.common.event_bus;

/**
 * 注册失败发送消息 ; 用来提示服务错误
 */
public class RegisterFailed {

    private String info;

    public RegisterFailed(String info) {
        this.info = info;
    }

    public String getInfo() {
        return this.info;
    }

}
