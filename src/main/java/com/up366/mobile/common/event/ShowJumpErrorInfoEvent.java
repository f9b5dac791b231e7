/*
 * Holds the error text in a public final field set once by the constructor.
 */
package com.up366.mobile.common.event;

/**
 * 跳转失败，显示信息
 */
public class ShowJumpErrorInfoEvent {
    public final String errorInfo;

    public ShowJumpErrorInfoEvent(String errorInfo) {
        this.errorInfo = errorInfo;
    }
}
