/*
 * Field-less event with a no-argument constructor; its type alone is the message.
 */
package com.up366.mobile.common.event_bus;

/**
 * 个人信息修改成功后发送消息
 */

public class UserInfoUpdate {

    public UserInfoUpdate() {
    }

}
