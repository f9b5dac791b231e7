/*
 * Formats the current user's saved progress for this book as JSON text through a MessageFormat
 * template. The study time is replaced by "未开始" (not started) when either the last study time or
 * the page id is missing.
 */
package com.up366.mobile.book.helper;

import com.up366.common.StringUtils;
import com.up366.mobile.book.model.BookInfoStudy;
import com.up366.mobile.book.model.BookScheduleInfo;
import com.up366.mobile.common.logic.Auth;

import java.text.MessageFormat;

public class BookStudyInfoHelper {
    private final BookInfoStudy book;

    public BookStudyInfoHelper(BookInfoStudy book) {
        this.book = book;
    }

    public String getLatestStudyInfo() {
        // MessageFormat needs '{' and '}' quoted to print literal braces; {0} to {4} are replaced.
        // The page name is JSON-escaped; the other values go in as is.
        String templ = "  '{'\n" +
                "     \"fullPageName\" : \"{0}\", \n" +
                "     \"chapterId\" : \"{1}\",    \n" +      //上次学习的章节id
                "     \"pageId\" : \"{2}\",      \n" +       //上次学习的页面id
                "     \"bookId\" : \"{3}\" ,      \n" +      //最近学习的书id
                "     \"studyTime\" : \"{4}\"     \n" +     //上次学习时间
                "  '}'                        \n";

        // The returned progress is dereferenced directly, so a record must exist for this book id.
        BookScheduleInfo bookScheduleInfo = Auth.cur().bookProgress().get(book.getBookId());
        String studyTime = bookScheduleInfo.getLastStudyTimeStr();
        // A study time without a page id also counts as not started.
        if (StringUtils.isEmptyOrNull(studyTime) || StringUtils.isEmptyOrNull(bookScheduleInfo.getPageId())) {
            studyTime = "未开始";
        }

        String retVal = MessageFormat.format(templ, escapeJson(bookScheduleInfo.getShortSchedule()),
                bookScheduleInfo.getChapterId(),
                bookScheduleInfo.getPageId(),
                bookScheduleInfo.getBookId(),
                studyTime);
        return retVal;
    }

    /**
     * Backslashes are doubled before quotes are escaped, so the backslash added before a quote is
     * not doubled again; for example, a"b\c becomes a\"b\\c. A null value stays null, and
     * MessageFormat prints it as the text null.
     */
    private static String escapeJson(Object value) {
        if (value == null) {
            return null;
        }
        return String.valueOf(value).replace("\\", "\\\\").replace("\"", "\\\"");
    }

}
