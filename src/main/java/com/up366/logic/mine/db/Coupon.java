/*
 * Maps a voucher to the xUtils table coupon, one row per couponId; each column annotation names
 * the column its field is stored in, while viewType is marked Transient and so is never saved or
 * loaded.
 */
package com.up366.logic.mine.db;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;

/**
 * A voucher of the student: worth bonusMoney, usable from usePriceLine up, until endTime.
 */
@Table(name = "coupon")
public class Coupon {
    /**
     * The table's key is a string, so xUtils cannot generate it and it must be set before the
     * voucher is saved.
     */
    @Id(column = "coupon_id")
    private String couponId;
    /**
     * bonusMoney and usePriceLine are doubles, so sums and comparisons of amounts carry binary
     * rounding, for example 0.1 + 0.2 is not exactly 0.3.
     */
    @Column(column = "bonus_money")
    private double bonusMoney;
    @Column(column = "use_desc")
    private String useDesc;
    @Column(column = "use_price_line")
    private double usePriceLine;
    @Column(column = "end_time")
    private long endTime;
    @Column(column = "use_status")
    private int useStatus;
    /**
     * Not a column, so it comes back as 0 on every voucher read from the table and holds a value
     * only while the object is in memory.
     */
    @Transient
    private int viewType;

    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public double getBonusMoney() {
        return bonusMoney;
    }

    public void setBonusMoney(double bonusMoney) {
        this.bonusMoney = bonusMoney;
    }

    public String getUseDesc() {
        return useDesc;
    }

    public void setUseDesc(String useDesc) {
        this.useDesc = useDesc;
    }

    public double getUsePriceLine() {
        return usePriceLine;
    }

    public void setUsePriceLine(double usePriceLine) {
        this.usePriceLine = usePriceLine;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getUseStatus() {
        return useStatus;
    }

    public void setUseStatus(int useStatus) {
        this.useStatus = useStatus;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
