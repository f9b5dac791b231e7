/*
 * Field-less event signalling logout; its type alone carries the meaning.
 */
package com.up366.mobile.common.event_bus;

/**
 * 退出登录消息
 */

public class AuthLogout {

    public AuthLogout() {
        super();
    }

}
