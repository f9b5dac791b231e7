/*
 * Serializable carrier for the parameters of opening a book: the screen it was opened from, plus
 * book, chapter, page and course identifiers and a page range. castFrom turns a source string into
 * one of the FROM_ constants, and the isFrom methods test the stored value.
 */
package com.up366.mobile.flipbook.gjsbook;

import java.io.Serializable;

public class BookData implements Serializable {
    public static final int FROM_COURSE = 0;
    public static final int FROM_MARKET = 1;
    public static final int FROM_QUESTION = 2;
    public static final int FROM_ASK = 3;
    public static final int FROM_POST_CHAPTER = 4;
    public static final int FROM_QR_CODE = 5;

    public int     from;
    public String  bookId;
    public String  bookName;
    public int     pageEnd;
    public String  pageId;
    /**
     * Starts at -1 rather than 0, so an unset course is distinguishable from course 0.
     */
    public int     courseId = -1;
    public String  chapterId;
    public int     pageStart;
    public int     openPage;
    public String  chapterName;

    /**
     * Matching is exact and case-sensitive. No string maps to FROM_ASK, so castFrom never sets it.
     * Null or any unlisted string throws IllegalStateException and leaves from unchanged.
     */
    public void castFrom(String from){
        if( "market".equals(from)){
            this.from = FROM_MARKET;
        }else if("course".equals(from)){
            this.from = FROM_COURSE;
        }else if("question".equals(from)){
            this.from = FROM_QUESTION;
        }else if("postChapter".equals(from)){
            this.from = FROM_POST_CHAPTER;
        }else if("qrCode".equals(from)){
            this.from = FROM_QR_CODE;
        }else{
            throw new IllegalStateException("状态错误！");
        }
    }

    public boolean isFromMarket(){
        return from == FROM_MARKET;
    }

    public boolean isFromCourse(){
        return from == FROM_COURSE;
    }

    public boolean isFromQuestion(){
        return from == FROM_QUESTION;
    }

    public boolean isFromPostChapter(){
        return from == FROM_POST_CHAPTER;
    }

    public boolean isFromQRCode(){
        return from == FROM_QR_CODE;
    }
}
