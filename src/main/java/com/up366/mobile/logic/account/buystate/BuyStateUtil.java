/*
 * Fills the purchase fields of book and chapter models from their server flags and seals them with
 * encrypt(), then reads them back through getBuyState() to decide whether content is bought.
 */
package com.up366.mobile.logic.account.buystate;

import com.up366.mobile.common.utils.TimeUtils;
import com.up366.mobile.db.model.flipbook.FlipBookInfo;
import com.up366.mobile.db.model.flipbook.TreeChapterInfo;
import com.up366.mobile.db.model.vkinfo.VCourseInfo;

public class BuyStateUtil {

    /**
     * 用BookInfo的数据初始化BuyState信息
     *
     * @param info
     */
    public static void initBuyState(FlipBookInfo info) {
        String resId = info.getBookId();
        int buyState = BuyState.NO_BUY;
        // Flags 1 and 2 both give HAS_BUY, and 3 or any other value gives NO_BUY; valid 0 then
        // overrides this, so flag 1 with valid 0 becomes EXPIRED.
        switch (info.getFlag()) {
            case 1:
                buyState = BuyState.HAS_BUY;
                break;
            case 2:
                buyState = BuyState.HAS_BUY;
                break;
            case 3:
                buyState = BuyState.NO_BUY;
                break;
        }
        switch (info.getValid()) {
            case 0:
                buyState = BuyState.EXPIRED;
                break;
        }
        info.setbGuid(resId);
        info.setbBuyTime(0);
        // The book's end date becomes the deadline that getBuyState() checks.
        info.setbEndTime(info.getEndDate());
        info.setbGrantTime(0);
        info.setbBuyState(buyState);
        // All fields are set before encrypt(), because the hash covers each of them.
        info.setbUpdateTime(TimeUtils.getRealCurrentTimeInSeconds());
        info.encrypt();
    }

    /**
     * 用ChapterInfo的数据初始化BuyState信息
     *
     * @param info
     */
    public static void initBuyState(TreeChapterInfo info) {
        String resId = info.getId();
        int buyState = BuyState.NO_BUY;
        // isFree 1 gives HAS_BUY and any other value NO_BUY; the end time of 0 below means a
        // chapter never expires by date.
        switch (info.getIsFree()) {
            case 0:
                buyState = BuyState.NO_BUY;
                break;
            case 1:
                buyState = BuyState.HAS_BUY;
                break;
        }
        info.setbGuid(resId);
        info.setbBuyTime(0);
        info.setbEndTime(0);
        info.setbGrantTime(0);
        info.setbBuyState(buyState);
        info.setbUpdateTime(TimeUtils.getRealCurrentTimeInSeconds());
        info.encrypt();
    }

    public static void initBuyState(VCourseInfo info) {
    }

    /**
     * 获取Resource Book的buystate值
     *
     * @param flipbook Resource Book对象
     * @return true - buystate 大于等于2
     * false - book为null
     * buystate小于2
     */
    public static boolean hasBuy(FlipBookInfo flipbook) {
        // GRANT (2) and HAS_BUY (3) pass; EXPIRED, NO_BUY and ERR, including a failed checksum, do
        // not.
        return flipbook != null && flipbook.getBuyState() >= 2;
    }

    /**
     * 获取Resource Book或章节的buystate值
     * 课本和章节只要其中一个已经购买，就算已经购买
     *
     * @param flipbook Resource Book对象
     * @return true - buystate 大于等于2
     * false - book或chapter为null
     * buystate小于2
     */
    public static boolean hasBuy(FlipBookInfo flipbook, TreeChapterInfo chapter) {
        // Both objects must be non-null, but a bought book or a bought chapter is enough.
        return flipbook != null && chapter != null
               && (chapter.getBuyState() >= 2 || flipbook.getBuyState() >= 2);
    }


}
