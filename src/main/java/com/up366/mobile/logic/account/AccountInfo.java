/*
 * Groups int constants for a starting price input and add/subtract-one codes.
 */
package com.up366.mobile.logic.account;

public class AccountInfo {
    public static final int INIT_MONEY = 20; //输入价格初始值
    public static final int HANDLE_ADD = 1; //加 1
    public static final int HANDLE_SUB = 2; //减 1
}
