/*
 * Holds one resource's purchase state as persisted columns, sealed by an MD5 over every field plus
 * the logged-in student's uuid. Callers set the fields and then call encrypt(), which updates the
 * offline counter and recomputes the checksum. getBuyState() first runs verify(), which turns the
 * state into ERR when the checksum no longer matches. It then reports EXPIRED for a positive state
 * once more than 100 updates were made offline or the end time has passed.
 */
package com.up366.mobile.logic.account.buystate;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Transient;
import com.up366.common.digest.MD5;
import com.up366.common.utils.NetworkStatus;
import com.up366.common.StringUtils;
import com.up366.mobile.common.utils.TimeUtils;
import com.up366.mobile.logic.mine.authlogin.IAuthMgr;
import com.up366.mobile.logic.service.ContextMgr;

import java.io.Serializable;

/**
 * 购买状态，带MD5校验；离线更新次数超过100次或已过截止时间时视为过期
 */
public class BuyState implements Serializable {

    private static final long serialVersionUID = 6338270184483998246L;
    /**
     * Read from the current login when the object is built and kept out of the table; because it
     * enters the hash, a row sealed for one student fails verify() when loaded under another.
     */
    @Transient
    private String stuUuid = ContextMgr.getService(IAuthMgr.class).getStudentInfo().getStudentUuid();

    /**
     * BuyStateUtil.hasBuy counts GRANT and HAS_BUY as bought (both are at least 2), while EXPIRED,
     * NO_BUY and ERR are not.
     */
    public static final int EXPIRED = 1;
    public static final int GRANT = 2;
    public static final int HAS_BUY = 3;
    public static final int ERR = -1;
    public static final int NO_BUY = 0;

    @Column(column = "b_guid")
    private String bGuid;

    @Column(column = "b_buy_state")
    private int bBuyState = 0;

    @Column(column = "b_buy_time")
    private int bBuyTime = 0;

    @Column(column = "b_grant_time")
    private int bGrantTime = 0;

    @Column(column = "b_end_time")
    private int bEndTime = 0;

    @Column(column = "b_update_time")
    private int bUpdateTime = 0;

    /**
     * Number of consecutive encrypt() calls made while offline; set back to 0 by any encrypt()
     * done online.
     */
    @Column(column = "b_count")
    private int bCount;

    @Column(column = "b_encrypt")
    private String bEncrypt;

    /**
     * Copies stuUuid as well, so the copy's checksum still matches without calling encrypt()
     * again.
     */
    public BuyState(BuyState info) {
        this.stuUuid = info.stuUuid;
        this.bGuid = info.bGuid;
        this.bBuyState = info.bBuyState;
        this.bBuyTime = info.bBuyTime;
        this.bGrantTime = info.bGrantTime;
        this.bEndTime = info.bEndTime;
        this.bCount = info.bCount;
        this.bUpdateTime = info.bUpdateTime;
        this.bEncrypt = info.bEncrypt;
    }

    public BuyState() {
    }

    public String getbGuid() {
        return bGuid;
    }

    public void setbGuid(String bGuid) {
        this.bGuid = bGuid;
    }

    /**
     * 购买状态
     */
    public int getbBuyState() {
        return bBuyState;
    }

    public void setbBuyState(int bBuyState) {
        this.bBuyState = bBuyState;
    }

    /**
     * 购买时间
     */
    public int getbBuyTime() {
        return bBuyTime;
    }

    public void setbBuyTime(int bBuyTime) {
        this.bBuyTime = bBuyTime;
    }

    /**
     * grant时间
     */
    public int getbGrantTime() {
        return bGrantTime;
    }

    public void setbGrantTime(int bGrantTime) {
        this.bGrantTime = bGrantTime;
    }

    /**
     * 截止时间
     */
    public int getbEndTime() {
        return bEndTime;
    }

    public void setbEndTime(int bEndTime) {
        this.bEndTime = bEndTime;
    }

    public int getbCount() {
        return this.bCount;
    }

    public void setbCount(int count) {
        this.bCount = count;
    }

    public int getbUpdateTime() {
        return this.bUpdateTime;
    }

    public void setbUpdateTime(int bUpdateTime) {
        this.bUpdateTime = bUpdateTime;
    }

    public String getbEncrypt() {
        return bEncrypt;
    }

    public void setbEncrypt(String bEncrypt) {
        this.bEncrypt = bEncrypt;
    }

    public int getBuyState() {
        // verify() may overwrite bBuyState with ERR (-1), which then skips the expiry check below
        // because it is not positive.
        verify();
        int buyState = bBuyState;
        if (bBuyState > 0) {
            // Only positive states can expire, and an end time of 0 means no deadline; e.g.
            // HAS_BUY with bCount 101 returns EXPIRED even before the end time.
            if (bCount > 100
                || (bEndTime != 0
                && TimeUtils.getRealCurrentTimeInSeconds() > bEndTime)) {
                buyState = EXPIRED;
            }
        }
        return (buyState);
    }

    public boolean verify() {
        boolean result = true;
        String orgEncrypt = bEncrypt;
        String encrypt;
        // Field order here must match encrypt() exactly, or every stored record fails
        // verification.
        encrypt = MD5.md5(bGuid + stuUuid + bBuyTime + bGrantTime + bEndTime
                          + bCount + bUpdateTime + bBuyState);

        // A record that was never sealed has a null bEncrypt and also fails here.
        if (!encrypt.equals(orgEncrypt)) {
            bBuyState = ERR;
            result = false;
        }

        return (result);
    }

    public void encrypt() {
        // The guid must be set before sealing; an empty or null guid throws.
        if (StringUtils.isEmptyOrNull(bGuid)) {
            throw new IllegalStateException("bGuid can not be null...");
        }
        // Each offline save adds one to bCount; e.g. 101 saves in a row with no network make
        // getBuyState() return EXPIRED.
        if (NetworkStatus.isConnected()) {
            bCount = 0;
        } else {
            bCount++;
        }
        bEncrypt = MD5.md5(bGuid + stuUuid + bBuyTime + bGrantTime + bEndTime
                           + bCount + bUpdateTime + bBuyState);

    }
}
