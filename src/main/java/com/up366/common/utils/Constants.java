package com.up366.common.utils;

/**
 * File: Constants.java
 * Description: 通用常量
 */
public class Constants {

    /**
     * Deleted flag values are 1 and 0. Compare against these constants, not against any nonzero
     * value.
     */
    public static final int HAS_DELETED = 1; //删除该记录

    public static final int NOT_DELETED = 0; //没有删除

    //unit  阅读开始
    public static final int NOT_START = 0; // 未开始

    public static final int HAS_START = 1; //已开始

    //unit  阅读结束
    public static final int HAS_UPLOAD = 2; //已交卷,或已预览

    public static final int HAS_MARK = 3; //已批改

    public static final int END_NO_ANSWER = 4; //未交卷，但是会自动解锁答案

    /**
     * NOT_UPLOAD takes 5, after END_NO_ANSWER, so every status code from 0 to 5 stays distinct.
     */
    public static final int NOT_UPLOAD = 5;

}
