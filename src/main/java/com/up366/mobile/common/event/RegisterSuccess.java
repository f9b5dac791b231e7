package com.up366.mobile.common.event;

/**
 * 注册成功之后的回调
 */
public class RegisterSuccess {
}
