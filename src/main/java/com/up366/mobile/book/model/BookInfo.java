/*
 * Groups int constants for purchase state, a market course id, shelf state, pack kinds and book
 * kinds. It has nothing but these constants.
 */
package com.up366.mobile.book.model;

public class BookInfo {


    public static final int NO_BUY = 0;
    public static final int HAS_BUY = 1;

    /**
     * Below 1, so AnswerEleAttrInfo.init ignores it and leaves courseId unset.
     */
    public static final int COURSE_ID_MARKET = -1;

    public static final int SHELF_NO = 0;
    /**
     * Matches the value that BookDetailInfo.isShelf() tests for.
     */
    public static final int SHELF_YES = 1;

//	## 书包种类
    public static final int PACK_TYPE_L = 1;
    public static final int PACK_TYPE_VLS = 2;
    public static final int PACK_TYPE_S = 3;
    public static final int PACK_TYPE_LDX = 4;
    public static final int PACK_TYPE_LS = 5;
    public static final int PACK_TYPE_GJS = 6;
    public static final int PACK_TYPE_TX = 7;

    //## 用来区分课本，课外书
    public static final int TYPE_STANDARD = 1;  //课本
    public static final int TYPE_SCHOOL = 2;    //课外书

}
