/*
 * Decides and records whether a book is purchased. onBuyResult applies a purchase result to a
 * BookInfo: it marks the book valid and, for a time-limited book, moves its end time forward by
 * its validity period in days. The two hasBuy overloads then read the same valid, validTime and
 * endTime fields against the NTP-based current time to decide whether a book or a chapter can be
 * used.
 */
package com.up366.logic.mine.logic.account.buystate;

import com.up366.common.log.Logger;
import com.up366.logic.common.utils.TimeUtils;
import com.up366.logic.flipbook.db.BookInfo;
import com.up366.logic.flipbook.db.ChapterInfo;
import com.up366.pay.eventbus.BuyResult;

public class BuyStateUtil {

    /**
     * 购买结果回调到各个模块:第一个返回结果是是否满足flipbook的业务逻辑，满足会修改flipbook对象，否则不修改
     *
     * @return
     */
    public static boolean onBuyResult(BookInfo flipbook, BuyResult buyResult) {
        boolean success = true;
        // Only codes 21 and 31 are applied. When a check inside the do-while breaks out, control
        // falls through into default, so a rejected result returns false and leaves the book
        // unchanged.
        switch (buyResult.getCode()) {
            case 21:
            case 31:
                do {
                    if (null == flipbook) {
                        Logger.info("BuyResult book : info == null || flipbook == null");
                        break;
                    }
                    if (!("9".equals(buyResult.getSpid())
                            || "11".equals(buyResult.getSpid()))) {
                        Logger.info("BuyResult book : Product.FLIPBOOK_SPID.equals(info.getSpid()) = false");
                        break;
                    }
                    if (flipbook.getProductId() != buyResult.getProductId()) {
                        Logger.info("BuyResult book : flipbook.getProductId() != info.getProductId()");
                        break;
                    }
                    success = true;
                    flipbook.setValid(1);
                    if (flipbook.getValidTime() > 0) {
                        long endTime = flipbook.getEndTime();
                        // 1L forces long arithmetic: a 30-day period is 2,592,000,000 ms, which is
                        // larger than an int can hold. A positive end time is extended from its
                        // current value; zero or less starts the period from now.
                        if (0 < endTime) { // 已经续费过
                            // 最大可用时间往后面延时
                            endTime += (1L * flipbook.getValidTime() * 24 * 3600 * 1000);
                        } else { // 首次购买,默认服务器时间
                            endTime = TimeUtils.getCurrentTimeNtpInMillis() + (1L * flipbook.getValidTime() * 24 * 3600 * 1000);
                        }
                        // The start time is reset to now on every applied purchase, including a
                        // renewal that keeps the old end time as its base.
                        flipbook.setStartTime(TimeUtils.getCurrentTimeNtpInMillis());
                        flipbook.setEndTime(endTime);
                    }
                    return success;
                } while (false);

            default:
                success = false;
                break;
        }
        return success;
    }

    /**
     * 书是否购买的接口
     *
     * @return true : 已经购买 false : 未购买
     */
    public static boolean hasBuy(BookInfo bookInfo) {
        boolean result = false;
        do {
            // The checks run in order. An invalid book is never bought. A valid book with no
            // validity period or no end time counts as bought with no expiry. Otherwise it is
            // bought until its end time passes: an endTime one hour ahead gives true, one hour
            // behind gives false.
            if (bookInfo.getValid() == 0) {
                break;
            }
            if (bookInfo.getValidTime() <= 0) {
                result = true;
                break;
            }
            long startTime = bookInfo.getEndTime(); // 要购买时间大于此时间
            if (startTime <= 0) {
                result = true;
                break;
            }

            long curDate = TimeUtils.getCurrentTimeNtpInMillis();
            if (startTime >= curDate) {
                result = true;
                break;
            }
        } while (false);
        return result;
    }

    /**
     * 章节是否购买
     *
     * @return true : 已经购买 false : 未购买
     */
    public static boolean hasBuy(BookInfo book, ChapterInfo chapterInfo) {
        // The ternary wraps the whole || expression, so the result is true when the book is bought
        // or the chapter's isFree equals 1.
        return hasBuy(book) || chapterInfo.getIsFree() == 1 ? true : false;
    }
}
