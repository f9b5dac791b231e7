/*
 * Maps one account history entry to the xUtils table transaction_detail keyed by recId, with plain
 * getters and setters and no logic.
 */
package com.up366.logic.mine.db;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

/**
 * One entry of the account's history: money in or out.
 */
@Table(name = "transaction_detail")
public class Transaction {
    @Id(column = "rec_id")
    private String recId;
    @Column(column = "title")
    private String title;
    /**
     * Nothing here ties its sign to type; the class stores both exactly as given.
     */
    @Column(column = "money")
    private double money;
    @Column(column = "type")
    private int type;
    /**
     * A long kept as given; no unit or time zone is applied in this class.
     */
    @Column(column = "create_time")
    private long createTime;

    public String getRecId() {
        return recId;
    }

    public void setRecId(String recId) {
        this.recId = recId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
